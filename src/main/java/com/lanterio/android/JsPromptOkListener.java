/*
 * Handles Yes on a prompt dialog and sends the typed text back to the page's prompt() call.
 */
package com.lanterio.android;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import dolphin.webkit.JsPromptResult;

class JsPromptOkListener implements DialogInterface.OnClickListener {
    final FlashChromeClient owner;
    final EditText field;
    final String defaultValue;
    final JsPromptResult result;

    JsPromptOkListener(FlashChromeClient owner, EditText field, String defaultValue, JsPromptResult result) {
        this.owner = owner;
        this.field = field;
        this.defaultValue = defaultValue;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = field.getText().toString();
        // Since the default value was only shown as a hint, an empty field falls back to it. For
        // example, with a default of "abc" and nothing typed, the page receives "abc". The default
        // itself may be null or empty.
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        result.confirm(value);
    }
}
