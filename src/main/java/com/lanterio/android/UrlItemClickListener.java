/*
 * Handles a tap on a detected Flash URL. A remote URL opens the download dialog, and a local file
 * URL only shows a toast.
 */
package com.lanterio.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class UrlItemClickListener implements AdapterView.OnItemClickListener {
    final FlashBrowserActivity activity;

    UrlItemClickListener(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String url = (String) activity.flashAdapter.getItem(position);
        if (!url.startsWith("file://") && !url.startsWith("/")) {
            activity.showDownloadDialog(url);
        } else {
            Toast.makeText(activity, R.string.not_working_for_local_file, Toast.LENGTH_SHORT).show();
        }
    }
}
