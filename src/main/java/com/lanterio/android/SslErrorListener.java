/*
 * Handles the SSL error dialog. Positive sets the activity's sslErrorAccepted flag and continues
 * loading. Any other button cancels the request.
 */
package com.lanterio.android;

import android.content.DialogInterface;

import dolphin.webkit.SslErrorHandler;

class SslErrorListener implements DialogInterface.OnClickListener {
    final FlashWebViewClient owner;
    final SslErrorHandler handler;

    SslErrorListener(FlashWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The flag is set before proceed, so any later SSL error in this activity continues
            // without a dialog.
            owner.activity.sslErrorAccepted = true;
            handler.proceed();
        } else {
            handler.cancel();
        }
    }
}
