/*
 * Stand-in for the Flash-capable web engine's settings: what Android's settings have goes to them, the
 * Flash-only settings are kept here.
 */
package dolphin.webkit;

public class WebSettings {
    public enum PluginState {ON, ON_DEMAND, OFF}

    private final android.webkit.WebSettings settings;
    /**
     * These fields are only written by the setters below and read nowhere in these stubs, so
     * plugin, double-tap and Flash modes have no effect here, unlike the engine, which acts on
     * them.
     */
    PluginState pluginState = PluginState.OFF;
    boolean doubleTapInMobileSite, flashGameMode, flashFullscreenMode;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setDisplayZoomControls(boolean enabled) {
        settings.setDisplayZoomControls(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setUserAgentString(String userAgent) {
        settings.setUserAgentString(userAgent);
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }

    public void setEnableDoubleTapInMobileSite(boolean enabled) {
        doubleTapInMobileSite = enabled;
    }

    public void setFlashGameModeEnabled(boolean enabled) {
        flashGameMode = enabled;
    }

    public void setFlashFullscreenModeEnabled(boolean enabled) {
        flashFullscreenMode = enabled;
    }
}
