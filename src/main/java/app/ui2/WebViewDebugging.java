package app.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.MainActivity;
import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;
import com.cyretra.essenzaapp.plugins.BrimevioCordovaPlugin;
import com.google.gson.Gson;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

import java.io.File;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.useraction.StateManager;
import auth.login.OAuthHelper;
import auth.login.TokenCallback;

/**
 * The module screen: one PartnerClientModule's page in a Cordova web view, loaded from the
 * module's runnable folder. The page calls native code through BrimevioCordovaPlugin.
 */
public class WebViewDebugging extends Fragment {
    /** The service name module pages pass to cordova.exec (res/xml/config.xml). */
    public static final String PLUGIN_SERVICE = "Brimevio";
    private static final String MODULE_ARG = "module";
    /** The login module's page ends on a callback URL that carries the id token. */
    private static final boolean LOGIN_USE_ID_TOKEN = true;
    /** The id token claim that holds the sign-in name. */
    private static final String LOGIN_CLAIM_KEY = "wli_profileid";

    /**
     * Static, so it is one setting for every module screen. setWebContentsDebuggingEnabled applies
     * to all WebViews of the app.
     */
    private static boolean webViewDebuggingEnabled;

    private PartnerClientModule module;
    private CordovaWebViewImpl webView;

    public static WebViewDebugging newInstance(PartnerClientModule module) {
        Bundle args = new Bundle();
        args.putSerializable(MODULE_ARG, module);
        WebViewDebugging fragment = new WebViewDebugging();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isWebViewDebuggingEnabled() {
        return webViewDebuggingEnabled;
    }

    public static void setWebViewDebuggingEnabled(boolean enabled) {
        webViewDebuggingEnabled = enabled;
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public PartnerClientModule getModule() {
        return module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets.
        module = (PartnerClientModule) getArguments().getSerializable(MODULE_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (webView != null) {
            // Back from a screen put over this one (the back stack keeps the fragment): the page
            // and its pending calls stay.
            ViewGroup parent = (ViewGroup) webView.getView().getParent();
            // Detach first, because a view that still has a parent cannot be added to a new one.
            if (parent != null) {
                parent.removeView(webView.getView());
            }
            return webView.getView();
        }
        MainActivity activity = (MainActivity) requireActivity();
        // Each new page takes its preferences and plugin entries from the app's config.xml.
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(activity);

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, config.getPreferences()));
        webView.init(activity.getCordovaInterface(), config.getPluginEntries(), config.getPreferences());
        SystemWebViewEngine engine = (SystemWebViewEngine) webView.getEngine();
        WebView view = (WebView) engine.getView();
        // Replaces Cordova's default client so that login callback URLs can be caught.
        view.setWebViewClient(new ModuleWebViewClient(engine));
        view.getSettings().setBuiltInZoomControls(module.isAllowPinchZoom());
        // Pinch zoom, where the module allows it, works without the on-screen zoom buttons.
        view.getSettings().setDisplayZoomControls(false);

        // Registered under the module id before the page loads, so the page's first native call
        // can find this view.
        WebViewRegistry.setWebView(module.getID(), webView);
        // The plugin gets the same id, which ValueAction turns back into this view through
        // WebViewRegistry.
        WebViewRegistry.setPluginName(module.getID(), PLUGIN_SERVICE);
        ((BrimevioCordovaPlugin) webView.getPluginManager().getPlugin(PLUGIN_SERVICE)).setPluginId(module.getID());

        // The page is the manifest's main file inside the module's runnable folder, loaded as a
        // file URL.
        String runnablePath = ModuleRepository.getRunnablePath(module.getModuleID());
        webView.loadUrl(Uri.fromFile(new File(runnablePath, module.getManifestObject().getMain())).toString());
        return webView.getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // keepRunning is true, so the page's JavaScript timers are not paused while the screen is
        // hidden.
        webView.handlePause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.handleResume(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No view exists when the screen is destroyed before onCreateView ran.
        if (webView == null) {
            return;
        }
        // Removes the entry only while it still points at this view, so a newer screen for the
        // same module keeps its registration.
        if (WebViewRegistry.getWebView(module.getID()) == webView) {
            WebViewRegistry.remove(module.getID());
        }
        webView.handleDestroy();
    }

    private boolean isLoginModule() {
        // Case is ignored, so "Login" also matches.
        return "login".equalsIgnoreCase(module.getSystemType());
    }

    /**
     * Hands the login module's callback URL to OAuthHelper, which signs the user in; the page
     * hears of it through its onTokens, onSuccess and onError functions.
     */
    private void handleLoginCallback(String url) {
        OAuthHelper.handleCallback(url, LOGIN_CLAIM_KEY, LOGIN_USE_ID_TOKEN,
                PayloadRepository.getPayload().getDevice().getBrimevioUniqueId(), new TokenCallback() {
                    @Override
                    public void onTokens(String json) {
                        callPage("onTokens", json);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // getActivity is null once the fragment is detached. The user is then not
                        // stored, but the page is still called.
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            ((BrimevioApplication) activity.getApplication()).setUserAuth((User) data);
                            new StateManager(activity).updateState();
                        }
                        // Gson's JSON output is already a JavaScript expression, so it can be used
                        // as the argument directly.
                        callPage("onSuccess", new Gson().toJson(data));
                    }

                    @Override
                    public void onError(String message) {
                        // quote makes the message a quoted, escaped string literal, so quotes
                        // inside it cannot break the call.
                        callPage("onError", JSONObject.quote(message));
                    }
                });
    }

    private void callPage(String function, String argument) {
        // Builds a call such as onError("denied") and runs it. Its return value is ignored.
        webView.getEngine().evaluateJavascript(String.format("%s(%s)", function, argument), null);
    }

    private class ModuleWebViewClient extends SystemWebViewClient {
        ModuleWebViewClient(SystemWebViewEngine engine) {
            super(engine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both token kinds are checked. Returning true stops the WebView from loading the
            // callback URL.
            if (isLoginModule() && (OAuthHelper.containsToken(url, true) || OAuthHelper.containsToken(url, false))) {
                handleLoginCallback(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
