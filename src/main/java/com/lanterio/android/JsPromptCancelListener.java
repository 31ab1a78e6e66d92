/*
 * Handles No on a prompt dialog. Cancelling the JsPromptResult ends the page's prompt() call
 * without giving it any text.
 */
package com.lanterio.android;

import android.content.DialogInterface;

import dolphin.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final FlashChromeClient owner;
    final JsPromptResult result;

    JsPromptCancelListener(FlashChromeClient owner, JsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
