/*
 * Stand-in for the Flash-capable web engine, a renderer that can't be had here. It hands on to Android's own
 * android.webkit.WebView (viewImpl()) and joins the engine's clients to it through Android clients.
 */
package dolphin.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;

public class WebView {
    private final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        view = new android.webkit.WebView(context);
        settings = new WebSettings(view.getSettings());
    }

    public View viewImpl() {
        return view;
    }

    public WebSettings getSettings() {
        return settings;
    }

    /**
     * The Android client built here passes on neither shouldOverrideUrlLoading nor
     * onPageMilestoneChanged or onReceivedResource, so a client's overrides of these are never
     * called in this stub, and every link loads in this view.
     */
    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView v, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler handler,
                                           SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                client.onConsoleMessage(message.message(), message.lineNumber(), message.sourceId());
                return true;
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView v, String url, String message,
                                     android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView v, String url, String message,
                                       android.webkit.JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView v, String url, String message, String defaultValue,
                                      android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
            }
        });
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void stopLoading() {
        view.stopLoading();
    }

    public void reload() {
        view.reload();
    }

    public String getTitle() {
        return view.getTitle();
    }

    public String getUrl() {
        return view.getUrl();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public boolean canGoForward() {
        return view.canGoForward();
    }

    public void goForward() {
        view.goForward();
    }

    public void onPause() {
        view.onPause();
    }

    public void onResume() {
        view.onResume();
    }

    public void destroy() {
        view.destroy();
    }
}
