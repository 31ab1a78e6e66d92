/* Stand-in for the Flash-capable web engine's answer to a JS dialog: it answers Android's. */
package dolphin.webkit;

public class JsResult {
    final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
