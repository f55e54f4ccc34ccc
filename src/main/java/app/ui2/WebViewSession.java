/*
 * Holds the mutable state kept for one web view id: plugin name, Cordova web view, share text, and
 * active and retained flags. Instances are plain objects without synchronization; WebViewRegistry
 * stores and looks them up.
 */
package app.ui2;

import org.apache.cordova.CordovaWebViewImpl;

public class WebViewSession {

    private String pluginName;
    private CordovaWebViewImpl webView;
    private boolean active;
    /**
     * Both flags start false, retained explicitly and active by Java's field default.
     */
    private boolean retained = false;
    private String shareText;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setRetained(boolean retained) {
        this.retained = retained;
    }

    public void setWebView(CordovaWebViewImpl webView) {
        this.webView = webView;
    }

    public CordovaWebViewImpl getWebView() {
        return webView;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public boolean isRetained() {
        return retained;
    }
}
