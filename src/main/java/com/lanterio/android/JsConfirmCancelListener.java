/*
 * Handles No on a confirm dialog. Cancelling the JsResult makes the page's confirm() call return
 * false.
 */
package com.lanterio.android;

import android.content.DialogInterface;

import dolphin.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final FlashChromeClient owner;
    final JsResult result;

    JsConfirmCancelListener(FlashChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
