/*
 * Loads the URL typed into the field after trimming it, and records it as the activity's
 * initialUrl.
 */
package com.lanterio.android;

import android.view.View;
import android.widget.EditText;

class UrlGoClickListener implements View.OnClickListener {
    final FlashBrowserActivity activity;
    final EditText urlField;

    UrlGoClickListener(FlashBrowserActivity activity, EditText urlField) {
        this.activity = activity;
        this.urlField = urlField;
    }

    @Override
    public void onClick(View v) {
        String inputUrl = urlField.getText().toString().trim();
        activity.loadUrl(inputUrl, false);
        // initialUrl is set to the text as typed, even if the load does not finish.
        activity.initialUrl = inputUrl;
    }
}
