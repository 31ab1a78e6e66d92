/*
 * Dialog button handler that closes the settings screen's profile dialog, whichever button was
 * pressed.
 */
package com.lanterio.android;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener {
    final SettingsActivity settings;

    SettingsDismissListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.profileDialog.dismiss();
    }
}
