/*
 * Applies the game pad profile chosen from the activity's profile list to the on-screen
 * controller, then closes the dialog and redraws.
 */
package com.lanterio.android;

import android.view.View;
import android.widget.AdapterView;

class ProfileSelectListener implements AdapterView.OnItemClickListener {
    final FlashBrowserActivity activity;

    ProfileSelectListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is a special entry: it lays out the game pad with layoutGamePad(false) and
        // shows the controller without loading a stored profile.
        if (position == 0) {
            activity.layoutGamePad(false);
            activity.mGameController.setVisibility(View.VISIBLE);
        } else {
            activity.gamePadProfile = (GamePadProfile) activity.profileAdapter.getItem(position);
            activity.mGameController.setVisibility(View.VISIBLE);

            ButtonMode mode = activity.gamePadProfile.gamePad;
            // The type is assigned directly and then passed to setType together with the size.
            activity.mGameController.gamePad.type = mode.type;
            activity.mGameController.gamePad.setType(mode.type, mode.size);
            activity.mGameController.setColor(mode.color);
            activity.mGameController.setStyle(mode.style);
            activity.mGameController.gamePad.setKeys(mode.upKey, mode.downKey, mode.leftKey, mode.rightKey);

            // The controller's buttons are replaced by the profile's own marker objects, not
            // copies. Later edits to the controller's buttons therefore change the profile's
            // markers too.
            activity.mGameController.buttons.clear();
            for (CircleMarker marker : activity.gamePadProfile.buttons) {
                activity.mGameController.buttons.add(marker);
            }

            // applyAlpha runs after the buttons are replaced, so the new markers get the current
            // controller alpha.
            activity.applyAlpha();
        }

        activity.profileDialog.dismiss();
        activity.mGameController.invalidate();
    }

}
