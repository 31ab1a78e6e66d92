/*
 * Deletes the profile at a list position in the settings screen. It removes the profile from the
 * adapter first and then from ProfileStore. If the store fails, the profile is still gone from the
 * list and an error toast is shown.
 */
package com.lanterio.android;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lanterio.android.util.ProfileStore;

class ProfileDeleteListener implements DialogInterface.OnClickListener {
    final ProfileItemClickListener owner;
    final int position;

    ProfileDeleteListener(ProfileItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position was captured when the item was tapped, so it must still point to the same
        // item when Yes is pressed.
        GamePadProfile profile = (GamePadProfile) owner.settings.profileAdapter.getItem(position);
        owner.settings.profileAdapter.remove(profile);

        boolean result = ProfileStore.getInstance().delete(profile.name);
        if (!result) {
            String msg = "Sorry, Error while touch the profile database!";
            Toast.makeText(owner.settings, msg, Toast.LENGTH_LONG).show();
        }

        // The profile dialog closes once its last profile is removed.
        if (owner.settings.profileAdapter.isEmpty()) {
            owner.settings.profileDialog.dismiss();
        }
    }
}
