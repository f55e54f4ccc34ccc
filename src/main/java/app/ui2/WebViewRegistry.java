/*
 * Keeps a process-wide map from integer id to WebViewSession in a ConcurrentHashMap, so threads
 * can share it. getOrCreate makes sessions on first use, and both setters go through it, while the
 * getters return null for unknown ids. getShareText falls back to the payload's default share
 * text. removeAllExcept, remove and clear drop sessions.
 */
package app.ui2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.cordova.CordovaWebViewImpl;

import app.data.PayloadRepository;

public class WebViewRegistry {
    private static final ConcurrentMap<Integer, WebViewSession> sessions;

    static {
        sessions = new ConcurrentHashMap<>();
    }

    /**
     * The ConcurrentHashMap key set is weakly consistent, so removing entries while iterating does
     * not throw. With a null id, equals is false for every key, so all sessions are removed.
     */
    public static void removeAllExcept(Integer id) {
        for (Integer sessionId : sessions.keySet()) {
            if (!sessionId.equals(id)) {
                sessions.remove(sessionId);
            }
        }
    }

    public static WebViewSession getOrCreate(Integer id) {
        WebViewSession session = find(id);

        if (session == null) {
            session = new WebViewSession();
            // A session another thread put in first is kept.
            WebViewSession existing = sessions.putIfAbsent(id, session);
            if (existing != null) {
                session = existing;
            }
        }

        return session;
    }

    /**
     * If another thread removes the entry between the two calls, get returns null, the same result
     * as a missing id.
     */
    private static WebViewSession find(Integer id) {
        if (sessions.containsKey(id)) {
            return sessions.get(id);
        }

        return null;
    }

    public static void clear() {
        sessions.clear();
    }

    public static void remove(Integer id) {
        sessions.remove(id);
    }

    public static String getPluginName(Integer id) {
        WebViewSession session = find(id);

        if (session == null) {
            return null;
        }

        return session.getPluginName();
    }

    public static CordovaWebViewImpl getWebView(Integer id) {
        WebViewSession session = find(id);

        if (session == null) {
            return null;
        }

        return session.getWebView();
    }

    public static void setWebView(Integer id, CordovaWebViewImpl webView) {
        WebViewSession session = getOrCreate(id);
        session.setWebView(webView);
        sessions.put(id, session);
    }

    /**
     * Sets the text the share menu uses while the module of this web view is shown.
     */
    public static void setShareText(CordovaWebViewImpl webView, String text) {
        // Matches by reference, so every session holding this exact web view object gets the text.
        for (WebViewSession session : sessions.values()) {
            if (session.getWebView() == webView) {
                session.setShareText(text);
            }
        }
    }

    /**
     * The text a module page set for its module (the id may be null), else the app's default.
     */
    public static String getShareText(Integer id) {
        WebViewSession session = id == null ? null : find(id);

        if (session != null && session.getShareText() != null && !session.getShareText().isEmpty()) {
            return session.getShareText();
        }

        // Needs a loaded payload, since getPayload is called here without a readiness check.
        return PayloadRepository.getPayload().getAppSettings().getDefaultShareText();
    }

    public static void setPluginName(Integer id, String pluginName) {
        WebViewSession session = getOrCreate(id);
        session.setPluginName(pluginName);
        sessions.put(id, session);
    }
}
