/* Stand-in for the Flash-capable web engine's answer to a JS prompt: it answers Android's. */
package dolphin.webkit;

public class JsPromptResult extends JsResult {
    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        ((android.webkit.JsPromptResult) result).confirm(value);
    }
}
