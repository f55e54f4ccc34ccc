/*
 * Cordova bridge that turns each JavaScript call into a ValueAction built by ActionFactory and
 * starts it. Only the latest action is kept, and the plugin registers itself as Cordova's activity
 * result callback on every execute, so results from launched activities are routed to that action.
 */
package com.cyretra.essenzaapp.plugins;

import android.content.Intent;

import app.util2.DebugLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;

import app.action.ValueAction;

import v0.ActionFactory;

public class BrimevioCordovaPlugin extends CordovaPlugin {
    private ValueAction handler;
    private String pluginId;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        // Calls with the "log" action leave no notice; every other action is logged together with
        // the plugin id.
        if (!action.equals("log")) {
            DebugLogger.logNotice("BrimevioCordovaPlugin", String.format("In execute. action: %s pluginId: %s", action, this.pluginId));
        }
        // This replaces any earlier handler, so an activity result started by an older action now
        // reaches the newer one.
        this.handler = ActionFactory.create(action, this.pluginId, this.cordova, args, callbackContext);
        this.cordova.setActivityResultCallback(this);
        // Returning false tells Cordova that the action is not recognised.
        if (this.handler == null) {
            return false;
        }
        this.handler.start();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.handler != null) {
            this.handler.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The id is stored as its decimal string, so 7 becomes "7"; until this is called it stays null
     * when passed to ActionFactory.
     */
    public void setPluginId(int pluginId) {
        this.pluginId = Integer.toString(pluginId);
    }
}
