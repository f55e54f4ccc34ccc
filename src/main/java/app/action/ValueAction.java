package app.action;

import android.app.Activity;
import android.content.Intent;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewImpl;

import app.ui2.WebViewRegistry;
import app.useraction.StateManager;
import app.useraction.UserManager;

/**
 * Base of every action a module page calls through BrimevioCordovaPlugin. ActionFactory makes one
 * per call and hands it the page's arguments and callback.
 */
public abstract class ValueAction {
    private String pluginId;
    private CordovaInterface cordova;
    private CordovaArgs args;
    private CallbackContext callbackContext;

    /**
     * Must run before start(), since every getter reads these fields. getWebView parses pluginId
     * with Integer.valueOf, so a non-numeric id throws NumberFormatException.
     */
    public void init(String pluginId, CordovaInterface cordova, CordovaArgs args, CallbackContext callbackContext) {
        this.pluginId = pluginId;
        this.cordova = cordova;
        this.args = args;
        this.callbackContext = callbackContext;
    }

    /**
     * Cordova calls the plugin off the main thread; the action runs on it.
     */
    public void start() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * The route through which activity results reach this action. Subclasses override
     * onActivityResult, which does nothing by default.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected abstract void execute();

    protected CordovaArgs getArgs() {
        return args;
    }

    protected void sendResult(String value) {
        callbackContext.success(value);
    }

    protected Activity getActivity() {
        return cordova.getActivity();
    }

    protected MainActivity getHostActivity() {
        // Throws ClassCastException when the Cordova activity is not a MainActivity.
        return (MainActivity) cordova.getActivity();
    }

    protected CordovaWebViewImpl getWebView() {
        return WebViewRegistry.getWebView(Integer.valueOf(pluginId));
    }

    protected UserManager getUserManager() {
        // A new manager on each call. It keeps no state beyond the application it wraps.
        return new UserManager((BrimevioApplication) getActivity().getApplication());
    }

    protected StateManager getStateManager() {
        return new StateManager(getHostActivity());
    }
}
