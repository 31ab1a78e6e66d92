/*
 * Runs when the user agrees to overwrite a game pad profile whose name already exists. It deletes
 * the stored profile and then saves the activity's current gamePadProfile under the same name.
 */
package com.lanterio.android;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanterio.android.util.ProfileStore;

class OverwriteProfileListener implements DialogInterface.OnClickListener {
    final SaveProfileClickListener parent;
    final String name;

    OverwriteProfileListener(SaveProfileClickListener parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deleting first frees the name for save. If the delete fails, nothing is saved, the name
        // dialog stays open and edit mode stays on.
        boolean result = ProfileStore.getInstance().delete(name);
        if (result) {
            result = ProfileStore.getInstance().save(parent.activity.gamePadProfile);
            if (result) {
                // parent.dialog is the name-entry dialog, and it is closed only when the save
                // succeeds.
                parent.dialog.dismiss();
                Toast.makeText(parent.activity, R.string.profile_updated, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.activity, "Save profile error!", Toast.LENGTH_LONG).show();
            }

            // resume the webview
            parent.activity.mWebView.onResume();
            // The web view is resumed and edit mode is turned off after any save attempt, even a
            // failed one.
            parent.activity.mGameController.setEditMode(false);
        } else {
            Toast.makeText(parent.activity, "Delete Profile error!", Toast.LENGTH_LONG).show();
        }
    }
}
