package app.util2;

import android.content.Context;

import app.listeners.ReadyListener;
import com.cyretra.essenzaapp.data.models.core.Asset;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the request queue, context, callbacks and shared asset version map used by one
 * FilesDownloadUtility run.
 */
public class FilesDownloadParams {
    private final Context context;
    private final g0.n_2.a_2 assetErrorListener;
    private final g0.n_2.b_2<Asset> assetListener;
    private ReadyListener eventBus;
    /**
     * Maps an asset id to the version on disk. The downloader writes to this map and clears it
     * from a background thread, so a concurrent map is used here.
     */
    private ConcurrentHashMap<Integer, Integer> assetVersions;
    private final g0.n_2.a_2 moduleErrorListener;
    private final g0.n_2.b_2<PartnerClientModule> moduleListener;
    private ReadyListener modulesReadyCallback;
    private final g0.m_2 requestQueue;

    /**
     * The last argument, bus, is the listener called once all assets are ready. It is not an event
     * bus object.
     */
    public FilesDownloadParams(g0.m_2 requestQueue, Context context, g0.n_2.b_2<PartnerClientModule> moduleListener, g0.n_2.a_2 moduleErrorListener, g0.n_2.b_2<Asset> assetListener, g0.n_2.a_2 assetErrorListener, ReadyListener modulesReadyCallback, ConcurrentHashMap<Integer, Integer> assetVersions, ReadyListener bus) {
        this.requestQueue = requestQueue;
        this.context = context;
        this.moduleListener = moduleListener;
        this.moduleErrorListener = moduleErrorListener;
        this.assetListener = assetListener;
        this.assetErrorListener = assetErrorListener;
        this.modulesReadyCallback = modulesReadyCallback;
        this.assetVersions = assetVersions;
        this.eventBus = bus;
    }

    public g0.n_2.a_2 getAssetErrorListener() {
        return this.assetErrorListener;
    }

    public g0.n_2.b_2<Asset> getAssetListener() {
        return this.assetListener;
    }

    public ReadyListener getEventBus() {
        return this.eventBus;
    }

    public Context getContext() {
        return this.context;
    }

    public ConcurrentHashMap<Integer, Integer> getAssetVersions() {
        return this.assetVersions;
    }

    public g0.n_2.a_2 getModuleErrorListener() {
        return this.moduleErrorListener;
    }

    public g0.n_2.b_2<PartnerClientModule> getModuleListener() {
        return this.moduleListener;
    }

    public ReadyListener getModulesReadyCallback() {
        return this.modulesReadyCallback;
    }

    public g0.m_2 getRequestQueue() {
        return this.requestQueue;
    }
}
