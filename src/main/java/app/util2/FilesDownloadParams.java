/*
 * Bundles what FilesDownloadUtility needs: the Volley request queue, a context, the success and
 * error listeners passed to module and asset download requests, two ready callbacks, and the asset
 * version map. Every value is set once in the constructor and read back through getters. The class
 * has no setters.
 */
package app.util2;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import android.content.Context;

import app.listeners.ReadyListener;
import com.cyretra.essenzaapp.data.models.core.Asset;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import java.util.concurrent.ConcurrentHashMap;

public class FilesDownloadParams {
    private final Context context;
    private final Response.ErrorListener assetErrorListener;
    private final Response.Listener<Asset> assetListener;
    private ReadyListener assetsReadyCallback;
    /**
     * Maps asset ID to the version recorded for it. FilesDownloadUtility adds entries to this map
     * and clears it on its worker thread, so a caller holding the same map sees those changes.
     */
    private ConcurrentHashMap<Integer, Integer> assetVersions;
    private final Response.ErrorListener moduleErrorListener;
    private final Response.Listener<PartnerClientModule> moduleListener;
    private ReadyListener modulesReadyCallback;
    private final RequestQueue requestQueue;

    /**
     * The last argument is the listener called once all assets are ready.
     */
    public FilesDownloadParams(RequestQueue requestQueue, Context context, Response.Listener<PartnerClientModule> moduleListener, Response.ErrorListener moduleErrorListener, Response.Listener<Asset> assetListener, Response.ErrorListener assetErrorListener, ReadyListener modulesReadyCallback, ConcurrentHashMap<Integer, Integer> assetVersions, ReadyListener assetsReadyCallback) {
        // Stores each argument as given and rejects no nulls here. FilesDownloadUtility's path
        // setup throws IllegalArgumentException when the context is null.
        this.requestQueue = requestQueue;
        this.context = context;
        this.moduleListener = moduleListener;
        this.moduleErrorListener = moduleErrorListener;
        this.assetListener = assetListener;
        this.assetErrorListener = assetErrorListener;
        this.modulesReadyCallback = modulesReadyCallback;
        this.assetVersions = assetVersions;
        this.assetsReadyCallback = assetsReadyCallback;
    }

    public Response.ErrorListener getAssetErrorListener() {
        return this.assetErrorListener;
    }

    public Response.Listener<Asset> getAssetListener() {
        return this.assetListener;
    }

    public ReadyListener getAssetsReadyCallback() {
        return this.assetsReadyCallback;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the map itself, so the caller and FilesDownloadUtility read and write one shared set
     * of entries.
     */
    public ConcurrentHashMap<Integer, Integer> getAssetVersions() {
        return this.assetVersions;
    }

    public Response.ErrorListener getModuleErrorListener() {
        return this.moduleErrorListener;
    }

    public Response.Listener<PartnerClientModule> getModuleListener() {
        return this.moduleListener;
    }

    public ReadyListener getModulesReadyCallback() {
        return this.modulesReadyCallback;
    }

    public RequestQueue getRequestQueue() {
        return this.requestQueue;
    }
}
