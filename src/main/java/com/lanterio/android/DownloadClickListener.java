/*
 * Handles a dialog button by handing the URL to the system DownloadManager, which saves it in the
 * public Downloads folder under the URL's last path segment and keeps a notification while it runs
 * and after it completes; the dialog and the button pressed do not change what it does.
 */
package com.lanterio.android;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final FlashBrowserActivity activity;
    final String url;

    DownloadClickListener(FlashBrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
