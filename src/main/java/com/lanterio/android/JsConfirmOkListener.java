/*
 * Handles Yes on a confirm dialog. Confirming the JsResult makes the page's confirm() call return
 * true.
 */
package com.lanterio.android;

import android.content.DialogInterface;

import dolphin.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final FlashChromeClient owner;
    final JsResult result;

    JsConfirmOkListener(FlashChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
