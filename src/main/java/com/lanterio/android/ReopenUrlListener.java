/*
 * Starts FlashBrowserActivity with the stored URL as the intent's data, whichever dialog button
 * was pressed.
 */
package com.lanterio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ReopenUrlListener implements DialogInterface.OnClickListener {
    final FlashBrowserActivity activity;
    final String url;

    ReopenUrlListener(FlashBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, FlashBrowserActivity.class);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
