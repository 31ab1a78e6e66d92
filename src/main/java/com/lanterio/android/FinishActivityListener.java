/*
 * Dialog button handler that closes the browser activity, whichever button was pressed.
 */
package com.lanterio.android;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final FlashBrowserActivity activity;

    FinishActivityListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
