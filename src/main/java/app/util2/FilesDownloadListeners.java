package app.util2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyretra.essenzaapp.data.models.core.Asset;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.listeners.ReadyListener;
import app.result.ProcessResult;

/**
 * Starts a FilesDownloadUtility run and finishes what it downloads: each module zip is unpacked
 * into its runnable folder and its version recorded in ModuleRepository, each asset's version is
 * recorded in the saved asset version map. The ready listeners are told on the main thread.
 */
public class FilesDownloadListeners {
    private static final String TAG = "FilesDownloadListeners";
    private static final String ASSET_VERSIONS_KEY = "FilesDownload_AssetVersions_Key";

    private final Context context;
    private final RequestQueue requestQueue;
    private final ReadyListener modulesReadyListener;
    private final ReadyListener assetsReadyListener;
    private final ConcurrentHashMap<Integer, Integer> assetVersions;
    private FilesDownloadUtility filesDownloadUtility;

    public FilesDownloadListeners(Context context, RequestQueue requestQueue, ReadyListener modulesReadyListener, ReadyListener assetsReadyListener) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.modulesReadyListener = modulesReadyListener;
        this.assetsReadyListener = assetsReadyListener;
        ConcurrentHashMap<Integer, Integer> saved = PreferenceStore.getObject(ASSET_VERSIONS_KEY, new TypeToken<ConcurrentHashMap<Integer, Integer>>() {});
        this.assetVersions = saved != null ? saved : new ConcurrentHashMap<Integer, Integer>();
    }

    /**
     * Call on the main thread with a ready payload; the downloads' results are delivered there
     * after this returns.
     */
    public FilesDownloadUtility start() {
        filesDownloadUtility = FilesDownloadUtility.start(new FilesDownloadParams(requestQueue, context,
                new ModuleListener(), new ErrorListener("module"), new AssetListener(), new ErrorListener("asset"),
                modulesReadyListener, assetVersions, assetsReadyListener));
        return filesDownloadUtility;
    }

    private class ModuleListener implements Response.Listener<PartnerClientModule> {
        @Override
        public void onResponse(PartnerClientModule module) {
            ProcessResult result = filesDownloadUtility.processModuleFileDownloadComplete(module);
            if (!result.isSuccess()) {
                DebugLogger.logErrorWithException(TAG, result.getMessage(), result.getThrowable());
                CrashReporter.logMessage(result.getMessage());
                return;
            }
            ModuleRepository.setVersionCurrentlyDownloaded(module.getModuleID(), module.getVersion());
            ModuleRepository.saveModules();
            modulesReadyListener.onReady();
        }
    }

    private class AssetListener implements Response.Listener<Asset> {
        @Override
        public void onResponse(Asset asset) {
            assetVersions.put(asset.getID(), asset.getVersion());
            PreferenceStore.putObject(ASSET_VERSIONS_KEY, assetVersions);
            if (PayloadRepository.getPayload().getPartnerClient().areAllAssetsDownloaded(assetVersions)) {
                assetsReadyListener.onReady();
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private final String kind;

        ErrorListener(String kind) {
            this.kind = kind;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            DebugLogger.logErrorWithException(TAG, "Error downloading " + kind + " file. Message: " + error.getMessage(), error.getCause());
        }
    }
}
