/*
 * Handles the save button of the name dialog for a game pad profile. An empty name is rejected, a
 * name that already exists is sent to OverwriteProfileListener after a confirmation, and a new
 * name is saved directly. The name dialog is only closed by an explicit dismiss after a successful
 * save.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanterio.android.util.ProfileStore;

class SaveProfileClickListener implements View.OnClickListener {
    final FlashBrowserActivity activity;
    final EditText nameField;
    final AlertDialog dialog;

    SaveProfileClickListener(FlashBrowserActivity activity, EditText nameField, AlertDialog dialog) {
        this.activity = activity;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed first, so a name made only of spaces counts as empty.
        String name = nameField.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.must_have_a_name)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            // The profile is built before the existence check, because OverwriteProfileListener
            // saves activity.gamePadProfile later.
            activity.gamePadProfile = new GamePadProfile(name);
            // The profile refers to the controller's live game pad and button list; nothing is
            // copied.
            activity.gamePadProfile.gamePad = activity.mGameController.gamePad;
            activity.gamePadProfile.buttons = activity.mGameController.buttons;

            boolean exists = ProfileStore.getInstance().exists(name);
            if (exists) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.profiles_already_exists)
                        .setPositiveButton(R.string.yes, new OverwriteProfileListener(this, name))
                        .setNegativeButton(R.string.no, null)
                        .show();
            } else {
                boolean result = ProfileStore.getInstance().save(activity.gamePadProfile);
                if (result) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Save profile error!", Toast.LENGTH_LONG).show();
                }

                // resume the webview
                activity.mWebView.onResume();
                activity.mGameController.setEditMode(false);
            }
        }
    }
}
