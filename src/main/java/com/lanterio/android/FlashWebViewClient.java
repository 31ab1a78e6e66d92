/*
 * Tracks page loading for the browser activity. onPageStarted clears the list of Flash URLs,
 * resets the Flash button, shows the URL and sets progress to 16. Milestones 2 to 5 move progress
 * to 34, 51, 68 and 85, and onPageFinished sets 100 and hides the bar. In between, onLoadResource
 * adds every .swf resource URL to the activity's shared flashUrls list and marks the Flash button.
 * Load errors and SSL errors open dialogs.
 */
package com.lanterio.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;

import dolphin.webkit.SslErrorHandler;
import dolphin.webkit.WebView;
import dolphin.webkit.WebViewClient;

import java.util.Locale;

class FlashWebViewClient extends WebViewClient {
    final FlashBrowserActivity activity;

    FlashWebViewClient(FlashBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d("onLoadResource", "val s=" + url);
        // Lowercasing with Locale.US keeps the match from depending on the device locale.
        String lowUrl = url.toLowerCase(Locale.US);
        if (lowUrl.startsWith("http") && lowUrl.contains(".swf")) {
            activity.flashUrls.add(url);
            activity.flashButton.setImageResource(R.drawable.flash_yes);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingProgress.setProgress(100);
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPageMilestoneChanged(WebView view, String url, int milestone) {
        // Each milestone raises the bar by 17 points; milestones outside 2 to 5 leave it
        // unchanged.
        switch (milestone) {
            case 2:
                activity.loadingProgress.setProgress(34);
                break;
            case 3:
                activity.loadingProgress.setProgress(51);
                break;
            case 4:
                activity.loadingProgress.setProgress(68);
                break;
            case 5:
                activity.loadingProgress.setProgress(85);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The list is cleared when a page starts, so it only holds Flash resources of the page now
        // loading.
        activity.flashUrls.clear();

        activity.flashButton.setImageResource(R.drawable.flash_no);
        activity.toolBarUrl.setText(url);

        // 16 is the first step of the same 17-point scale that the milestones use.
        activity.loadingProgress.setProgress(16);
        activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shows the raw error code, description and failing URL. The OK button has no listener, so
        // it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage("Code:" + errorCode + ", des:" + description + "\nURL:" + failingUrl)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onReceivedResource(WebView view, String url, int code, int i1) {
        Log.d("onReceivedResource", "val s=" + url + ", code=" + code + ", i1=" + i1);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        /* once the user has accepted an SSL error, proceed without asking again */
        if (activity.sslErrorAccepted) {
            handler.proceed();
        } else {
            // One listener serves both buttons; it checks which button was pressed to either
            // proceed or cancel.
            SslErrorListener listener = new SslErrorListener(this, handler);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.ssl_error_note)
                    .setMessage(R.string.ssl_error_msg)
                    .setPositiveButton(R.string.yes, listener)
                    .setNegativeButton(R.string.no, listener)
                    .show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Leaves every URL to the default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
