/*
 * Web chrome client that turns page JavaScript alert, confirm and prompt calls into native
 * AlertDialogs. Each button gets a small listener that completes the page's JsResult. Console
 * messages are logged, and each received page title is shown as a toast.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import dolphin.webkit.JsPromptResult;
import dolphin.webkit.JsResult;
import dolphin.webkit.WebChromeClient;
import dolphin.webkit.WebView;

class FlashChromeClient extends WebChromeClient {
    final FlashBrowserActivity activity;

    FlashChromeClient(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Console output from the page goes to the debug log together with its line number and
        // source.
        Log.d("FlashBrowserActivity", "msg:" + message + ", at line:" + lineNumber + ", sourceID:" + sourceID);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new JsAlertOkListener(this, result))
                .show();
        // Returning true tells the web view that this client handles the dialog. The script's
        // alert stays waiting until JsAlertOkListener confirms the result.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Yes confirms and No cancels, which gives the page's confirm() call its true or false
        // answer.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new JsConfirmOkListener(this, result))
                .setNegativeButton(R.string.no, new JsConfirmCancelListener(this, result))
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        final EditText input = new EditText(activity);
        // The default value is shown only as a hint, not as typed text. JsPromptOkListener uses it
        // when the user leaves the field empty.
        if (!TextUtils.isEmpty(defaultValue)) {
            input.setHint(defaultValue);
        }
        input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new AlertDialog.Builder(activity)
                .setMessage(message == null ? "No Msg" : message)
                .setView(input)
                .setPositiveButton(R.string.yes,
                        new JsPromptOkListener(this, input, defaultValue, result))
                .setNegativeButton(R.string.no, new JsPromptCancelListener(this, result))
                .show();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Every title the web view reports is shown as a short toast, including titles that follow
        // navigation inside the page.
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }
}
