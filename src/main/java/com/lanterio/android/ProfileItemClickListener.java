/*
 * Tapping a profile in the settings list asks for confirmation. Yes passes the tapped position to
 * ProfileDeleteListener, and No only closes the dialog.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * List Item Click
 */

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity settings;

    ProfileItemClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each tap makes a new listener tied to that tap's position.
        DialogInterface.OnClickListener listener = new ProfileDeleteListener(this, position);
        new AlertDialog.Builder(settings)
                .setMessage(settings.getString(R.string.delete_profiles_note))
                .setPositiveButton(settings.getString(R.string.yes), listener)
                .setNegativeButton(settings.getString(R.string.no), null)
                .show();
    }
}
