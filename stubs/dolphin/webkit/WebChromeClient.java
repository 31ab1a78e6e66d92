/* Stand-in for the Flash-capable web engine's browser client; WebView joins it to Android's client. */
package dolphin.webkit;

public class WebChromeClient {
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
