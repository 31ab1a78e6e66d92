/* Stand-in for the Flash-capable web engine's page client; WebView joins it to Android's client. */
package dolphin.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;

/**
 * Page callbacks that do nothing by default, except that SSL errors are cancelled and URL loads
 * are never overridden.
 */
public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageMilestoneChanged(WebView view, String url, int milestone) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedResource(WebView view, String url, int code, int i1) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
