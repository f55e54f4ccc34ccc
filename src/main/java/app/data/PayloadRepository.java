/*
 * Holds the app's current payload in a lazily created singleton and keeps it in step with a
 * bundled asset file, the preference-store cache and the network. Callers pass a context to init
 * and then call initialize, which reads the asset payload, loads the cached one on a background
 * task, and either accepts the cache or asks for a fresh copy through a Volley queue. The
 * sandboxLoading flag marks any payload load in progress and, together with hasPayloadError,
 * decides isPayloadReady, which gates the device calls. Listener inner classes apply responses,
 * save them to the preference store and report each outcome as an EventBus event.
 */
package app.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyretra.essenzaapp.data.models.core.Device;
import com.cyretra.essenzaapp.data.models.core.DeviceAddRemoveRolesModel;
import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import deviceevents.DeviceRefreshErrorEvent;
import deviceevents.DeviceRefreshedEvent;

import de.greenrobot.event.EventBus;

import app.util2.DebugLogger;
import app.util2.AssetFileUtility;
import app.util2.CrashReporter;
import app.util2.FilesDownloadUtility;
import app.util2.PreferenceStore;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import payloadevents.PayloadErrorEvent;
import payloadevents.PayloadLoadedEvent;
import payloadevents.SandboxLoadingEvent;
import payloadevents.SandboxPayloadErrorEvent;
import payloadevents.ThemeChangedEvent;

import app.brimevio.request.DeviceAddRemoveRolesRequest;
import app.brimevio.request.DeviceByUniqueIdRequest;
import app.brimevio.request.DeviceClearUserAuthRequest;
import app.brimevio.request.MobileAppIdRequest;
import app.brimevio.request.MobileAppSandboxRequest;
import app.brimevio.request.SetUnreadNotificationCountRequest;

import java.util.List;

import org.joda.time.DateTime;

public class PayloadRepository {
        /**
         * Volatile so the double-checked locking in getInstance hands out a fully built instance.
         */
        private static volatile PayloadRepository instance;

        private Context context;
        private RequestQueue requestQueue;
        private MobileAppPayload initialPayload;
        private MobileAppPayload payload;

        private boolean initialized;
        /**
         * True while any payload request is running, not only sandbox ones. initializeOnce and
         * requestSandboxPayload set it; postPayloadLoadedEvent and the listeners' error handlers
         * clear it.
         */
        private boolean sandboxLoading;
        /**
         * Set while a device request is pending. The public device calls return early until
         * DeviceRefreshListener clears it.
         */
        private boolean deviceRefreshing;
        private boolean hasPayloadError;

        /**
         * With a non-empty code this asks for a sandbox payload; otherwise it asks for the payload
         * of the current partner client id. Falling back to initialPayload when payload is null
         * gives the second branch a partner client to read, for example after the cache was
         * discarded or clearPayloadAndRefresh set payload to null.
         */
        private void requestSandboxPayload(String code) {
            sandboxLoading = true;

            if (payload == null) {
                payload = initialPayload;
            }

            if (code != null && !code.isEmpty()) {
                PayloadRequestListener l = new SandboxPayloadRequestListener();
                MobileAppSandboxRequest appReq = new MobileAppSandboxRequest(code, l, l, context);
                requestQueue.add(appReq);
            } else {
                PayloadRequestListener l = new PayloadRequestListener();
                MobileAppIdRequest appReq = new MobileAppIdRequest(payload.getPartnerClient().getID(), l, l, context);
                requestQueue.add(appReq);
            }
        }

        /**
         * This replaces the asset copy that loadInitialPayloadFromAssets just set. If the parse
         * yields null, payload is null afterwards, and verifyPayloadLoadedFromCache then fetches
         * from the network.
         */
        private void loadPayloadFromCache() {
            String json = PreferenceStore.getString("Payload_Key");
            payload = MobileAppPayload.GetFromJsonString(json);

            // Discard a cached payload whose first module is missing or has no package name.
            if(payload != null && payload.getPartnerClient() != null && payload.getPartnerClient().getModules() != null && payload.getPartnerClient().getModules().size() > 0) {
                PartnerClientModule module = payload.getPartnerClient().getModules().get(0);
                if(module == null || module.getPackageName() == null || module.getPackageName().isEmpty()) {
                    payload = null;
                }
            }
        }

        /**
         * The cache is read off the main thread. onPostExecute runs the verification back on the
         * main thread, so the events it posts are sent from there.
         */
        private void loadPayloadFromCacheAsync() {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    loadPayloadFromCache();

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    verifyPayloadLoadedFromCache();
                }
            }.execute();
        }

        /**
         * Initialize with the app context
         */
        public static void init(Context context) {
            // Only the first context is kept and later calls are ignored, so the context used for
            // the queue and for asset reads does not change once set.
            if (getInstance().context != null) {
                return;
            }

            getInstance().context = context;
        }

        /**
         * Order matters: the asset read sets both payload and initialPayload first, and the cache
         * result, if it is usable, then replaces payload.
         */
        private void loadInitialPayload() {
            loadInitialPayloadFromAssets();
            loadPayloadFromCacheAsync();
        }

        /**
         * Needs the context from init, which both Volley and the asset reader use. sandboxLoading
         * is raised before loading starts, so requestPayload, loadSandboxPayload and the device
         * calls hold off until the cache check or a network response settles it.
         */
        private void initializeOnce() {
            if (initialized) {
                return;
            }

            initialized = true;
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }

            sandboxLoading = true;
            loadInitialPayload();
        }

        /**
         * Both flags are cleared before posting, so subscribers reacting to PayloadLoadedEvent
         * already see isPayloadReady return true.
         */
        private void postPayloadLoadedEvent() {
            sandboxLoading = false;
            hasPayloadError = false;

            EventBus.getDefault().post(new PayloadLoadedEvent());
            postThemeChangedEvent();
        }

        /**
         * validatePayload runs first and throws on a bad payload, and then ThemeChangedEvent is
         * not posted. When this is reached from postPayloadLoadedEvent, PayloadLoadedEvent has
         * already gone out.
         */
        private void postThemeChangedEvent() {
            validatePayload();
            EventBus.getDefault().post(new ThemeChangedEvent());
        }

        public static void clearPayloadAndRefresh(){
            getInstance().clearPayloadAndRefreshInstance();
        }

        /**
         * Skipped while a load is running. Client-specific files are deleted first, and only the
         * completion callback drops the payload and fetches again. With payload null, the fetch
         * falls back to initialPayload, so the request uses the bundled partner client id.
         */
        private void clearPayloadAndRefreshInstance(){
            if (sandboxLoading) {
                return;
            }

            FilesDownloadUtility.deleteClientSpecificFilesInBackground(context, new Runnable() {
                @Override
                public void run() {
                    payload = null;

                    fetchPayloadFromNetwork();
                }
            });
        }

        public static void refreshDevice() {
            PayloadRepository r = getInstance();

            if (!isPayloadReady()) {
                return;
            }

            if(!r.deviceRefreshing) {
                r.requestDeviceRefresh();
            }
        }

        public static void requestPayload() {
            PayloadRepository r = getInstance();

            if (r.sandboxLoading) {
                return;
            }

            r.fetchPayloadFromNetwork();
        }

        /**
         * A payload that is not stale still posts ThemeChangedEvent, which re-runs validation. A
         * stale one goes through requestPayload and its in-flight guard.
         */
        public static void refreshPayloadIfStale() {
            PayloadRepository r = getInstance();

            if(!isPayloadReady()) {
                return;
            }

            if(!r.payload.isStale()) {
                r.postThemeChangedEvent();
                return;
            }

            DebugLogger.logNotice("PayloadRespository", "In refreshPayloadIfStale - payload is stale! Refreshing now...");

            requestPayload();
        }

        /**
         * SandboxLoadingEvent is posted before the code is checked. A null or empty code lowers
         * the flag again at once and reports SandboxPayloadErrorEvent instead of sending a
         * request.
         */
        public static void loadSandboxPayload(String code) {
            PayloadRepository r = getInstance();

            if (r.sandboxLoading) {
                return;
            }

            r.sandboxLoading = true;
            r.postSandboxLoading();

            if (code != null && !code.isEmpty()) {
                r.requestSandboxPayload(code);
            } else {
                r.sandboxLoading = false;

                r.postEvent(new SandboxPayloadErrorEvent("Sandbox code empty", null));
            }
        }

        /**
         * Stores the device's unique id as text, so getBrimevioUniqueId can return it even when no
         * payload is loaded.
         */
        private void saveBrimevioUniqueId() {
            if (payload == null || payload.getDevice() == null) {
                return;
            }

            String brimevioUnqiueId = payload.getDevice().getBrimevioUniqueId().toString();
            PreferenceStore.putString("BrimevioUniqueId_Key", brimevioUnqiueId);
        }

        /**
         * Only updates the token in the in-memory payload and the cache; no request is sent here.
         * When the payload is not ready or a device request is pending, the token is not recorded.
         */
        public static void updateNotificationToken(String deviceToken) {
            PayloadRepository r = getInstance();

            if (!isPayloadReady()) {
                return;
            }

            if (r.deviceRefreshing) {
                return;
            }

            r.payload.getDevice().setNotificationDeviceToken(deviceToken);

            r.savePayload();
        }

        /**
         * Unlike updateNotificationToken, this also sends the count to the server. That request is
         * queued without listeners, so its outcome is not observed here.
         */
        public static void updateUnreadNotificationCount(int count) {
            PayloadRepository r = getInstance();

            if (!isPayloadReady()) {
                return;
            }

            if (r.deviceRefreshing) {
                return;
            }

            r.payload.getDevice().setUnreadNotificationCount(count);

            r.savePayload();
            r.sendUnreadCount(count);
        }

        /**
         * The back-compat check may set payload to null first. isCacheValid then decides: a
         * present, fresh payload with a partner client and a device is announced as loaded, and
         * anything else starts a network fetch, which keeps sandboxLoading raised until it
         * answers.
         */
        private void verifyPayloadLoadedFromCache() {
            verifyPayloadLoadedFromCacheBackCompat();

            if (isCacheValid()) {
                DebugLogger.logInfo("PayloadRespository", "In verifyPayloadLoadedFromCache, cache was valid! Calling postPayloadLoadedEvent.");
                postPayloadLoadedEvent();
            } else {
                DebugLogger.logInfo("PayloadRespository", "In verifyPayloadLoadedFromCache, cache was not valid or was stale, loading data from disk, then api.");
                fetchPayloadFromNetwork();
            }
        }

        /**
         * A payload without app settings or a partner client, or without a non-empty API key and
         * phone secret, is discarded.
         */
        private void verifyPayloadLoadedFromCacheBackCompat() {
            if(payload == null) {
                return;
            }
            if(payload.getAppSettings() != null && payload.getPartnerClient() != null && payload.getPartnerClient().getAPIKey() != null && !payload.getPartnerClient().getAPIKey().isEmpty() && payload.getPartnerClient().getAPIPhoneSecret() != null && !payload.getPartnerClient().getAPIPhoneSecret().isEmpty()) {
                // valid
                return;
            }
            DebugLogger.logNotice("PayloadRespository", "verifyPayloadLoadedFromCacheBackCompat found an issue with the payload for back compat reasons, nulling the payload!");
            payload = null;
        }

        /**
         * Needs appSettings to be non-null. It throws when a merchant id is set but the
         * client-side encryption key or the commerce button text is null or empty; for example,
         * merchant id "m1" with button text "" throws. With no merchant id, only the share text is
         * required.
         */
        private void validatePayload() {
            // Braintree key handing
            String merchantId = payload.getAppSettings().getBraintreeMerchantId();

            if (merchantId != null && !merchantId.isEmpty()) {
                String csEncKey = payload.getAppSettings().getBraintreeClientSideEncryptionKey();
                String buttonText = payload.getAppSettings().getDefaultCommerceButtonText();

                if (csEncKey == null || csEncKey.isEmpty() || buttonText == null || buttonText.isEmpty()) {
                    throw new RuntimeException(String.format("Braintree merchant id is populated but missing other braintree keys: csEncKey: %s, buttonText: %s", csEncKey, buttonText));
                }
            }

            String shareText = payload.getAppSettings().getDefaultShareText();

            if (shareText == null || shareText.isEmpty()) {
                throw new RuntimeException("Payload DefaultShareText is null or empty.");
            }
        }

        /**
         * Like the other device calls, this sends nothing and never runs the callback when the
         * payload is not ready or a device request is pending.
         */
        public static void updateDeviceRoles(List<String> addRoles, List<String> removeRoles, Runnable callback) {
            PayloadRepository r = getInstance();

            if (!isPayloadReady()) {
                return;
            }

            if (r.deviceRefreshing) {
                return;
            }

            r.sendDeviceRolesUpdate(addRoles, removeRoles, callback);
        }

        /**
         * The model also asks the server to update notification channels. The returned device
         * replaces the payload's device in DeviceRefreshListener.
         */
        private void sendDeviceRolesUpdate(List<String> addRoles, List<String> removeRoles, Runnable callback) {
            deviceRefreshing = true;

            DeviceAddRemoveRolesModel model = new DeviceAddRemoveRolesModel();
            model.setAddRoles(addRoles);
            model.setRemoveRoles(removeRoles);
            model.setBrimevioUniqueId(payload.getDevice().getBrimevioUniqueId());
            model.setUpdateNotificationChannels(true);

            DeviceRefreshListener l = new DeviceRefreshListener(callback);
            DeviceAddRemoveRolesRequest deviceAddRemoveRolesRequest = new DeviceAddRemoveRolesRequest(model, l, l);
            requestQueue.add(deviceAddRemoveRolesRequest);
        }

        /**
         * The callback runs only after a successful response that finds the payload ready. On an
         * error response it is not run.
         */
        public static void refreshDeviceThen(Runnable callback) {
            PayloadRepository r = getInstance();

            if (!isPayloadReady()) {
                return;
            }

            if (r.deviceRefreshing) {
                return;
            }

            r.requestDeviceUpdate(callback);
        }

        private  void requestDeviceUpdate(Runnable callback) {
            deviceRefreshing = true;

            DeviceRefreshListener l = new DeviceRefreshListener(callback);
            DeviceClearUserAuthRequest deviceClearUserAuthRequest = new DeviceClearUserAuthRequest(payload.getDevice().getBrimevioUniqueId(), l, l);
            requestQueue.add(deviceClearUserAuthRequest);
        }

        private static PayloadRepository getInstance() {
            if (instance == null) {
                synchronized (PayloadRepository.class) {
                    if (instance == null) {
                        instance = new PayloadRepository();
                    }
                }
            }

            return instance;
        }

        public static String getBrimevioUniqueId() {
            return PreferenceStore.getString("BrimevioUniqueId_Key");
        }

        /**
         * Parses the cached JSON on each call, separately from the in-memory payload, so the two
         * can differ until savePayload runs.
         */
        public static MobileAppPayload getSavedPayload() {
            String json = PreferenceStore.getString("Payload_Key");

            return MobileAppPayload.GetFromJsonString(json);
        }

        /**
         * No callback is passed, so only the posted events report the result.
         */
        private void requestDeviceRefresh() {
            deviceRefreshing = true;

            DeviceRefreshListener l = new DeviceRefreshListener(null);
            DeviceByUniqueIdRequest req = new DeviceByUniqueIdRequest(l, l, payload.getDevice().getBrimevioUniqueId());
            requestQueue.add(req);
        }

        /**
         * Reads the asset file lazily when needed. That read also overwrites payload with the
         * asset copy, so calling this before initialize replaces any in-memory payload.
         */
        public static MobileAppPayload getInitialPayload() {
            if (getInstance().initialPayload == null) {
                getInstance().loadInitialPayloadFromAssets();
            }

            return getInstance().initialPayload;
        }

        /**
         * Needs the context from init to open the asset.
         */
        private void loadInitialPayloadFromAssets() {
            String json = AssetFileUtility.readAssetAsString(context, "initialPayload.json");
            payload = MobileAppPayload.GetFromJsonString(json);
            initialPayload = MobileAppPayload.GetFromJsonString(json);
        }

        public static MobileAppPayload getPayload() {
            return getInstance().payload;
        }

        private void fetchPayloadFromNetwork() {
            requestSandboxPayload(null);
        }

        /**
         * Compares the partner client id of the bundled asset payload with that of the current
         * payload. It is true once a sandbox or refreshed payload names a different client.
         */
        public static boolean isPartnerClientChanged() {
            if(!isPayloadReady() || (getInitialPayload() == null)) {
                return false;
            }

            return getInitialPayload().getPartnerClient().getID() != getPayload().getPartnerClient().getID();
        }

        public static boolean hasPayloadError() {
            return getInstance().hasPayloadError;
        }

        /**
         * All three must hold: a payload exists, no payload request is running, and the last
         * normal payload request did not fail. A sandbox failure does not set the error flag.
         */
        public static boolean isPayloadReady() {
            return getInstance().payload != null && !getInstance().sandboxLoading && !getInstance().hasPayloadError;
        }

        /**
         * A missing payload, partner client or device, or a payload whose own isStale reports
         * true, makes the cache unusable.
         */
        private boolean isCacheValid() {
            if (payload == null) {
                return false;
            }

            if (payload.isStale()) {
                return false;
            }

            if (payload.getPartnerClient() == null) {
                return false;
            }

            if (payload.getDevice() == null) {
                return false;
            }

            return true;
        }

        public static boolean isDeviceRefreshing() {
            return getInstance().deviceRefreshing;
        }

        private void postDeviceRefreshError() {
            EventBus.getDefault().post(new DeviceRefreshErrorEvent());
        }

        private void postDeviceRefreshed() {
            EventBus.getDefault().post(new DeviceRefreshedEvent());
        }

        private void postEvent(PayloadErrorEvent errorEvent) {
            EventBus.getDefault().post(errorEvent);
        }

        private void postSandboxLoading() {
            EventBus.getDefault().post(new SandboxLoadingEvent());
        }

        /**
         * Needs a non-null payload and writes the whole payload as JSON, including the current
         * device.
         */
        private void savePayload() {
            PreferenceStore.putString("Payload_Key", payload.toJsonString());
        }

        private void sendUnreadCount(int unreadNotificationCount) {
            SetUnreadNotificationCountRequest req = new SetUnreadNotificationCountRequest(payload.getDevice().getBrimevioUniqueId(), unreadNotificationCount);
            requestQueue.add(req);
        }

        /**
         * Needs initialize to have created the queue first. The predicate matches every request,
         * so device and payload requests are all cancelled.
         */
        public static void cancelRequests() {
            getInstance().requestQueue.cancelAll(request -> true);
        }

        public static void initialize() {
            getInstance().initializeOnce();
        }

        /**
         * Handles every device request. Both paths clear deviceRefreshing first, so the next
         * device call is allowed.
         */
        private class DeviceRefreshListener implements Response.Listener<Device>, Response.ErrorListener {
            Runnable callback;

            @Override
            public void onErrorResponse(VolleyError error) {
                deviceRefreshing = false;
                postDeviceRefreshError();
                DebugLogger.logErrorWithException("DeviceRefreshRequestListener", "Error calling device api. Message: " + error.getMessage(), error.getCause());
                CrashReporter.logMessage("Error in DeviceRefreshRequestListener");
            }

            @Override
            public void onResponse(Device device) {
                deviceRefreshing = false;

                // A device answer that arrives while a payload load runs, or when there is no
                // payload, is discarded and reported as an error, not written into a payload that
                // is about to be replaced.
                if (sandboxLoading || payload == null) {
                    postDeviceRefreshError();
                    DebugLogger.logWarning("DeviceRefreshRequestListener", "Error after successful device refresh: payload is not ready! Might be refreshing payload currently?");

                    return;
                }

                payload.setDevice(device);
                savePayload();
                saveBrimevioUniqueId();
                postDeviceRefreshed();

                if(callback != null){
                    callback.run();
                }
            }

            private DeviceRefreshListener(Runnable callback) {
                this.callback = callback;
            }
        }

        /**
         * Overrides only the error path. A sandbox failure clears the loading flag and reports
         * SandboxPayloadErrorEvent without setting hasPayloadError, so the payload held before the
         * request stays usable. Success is handled the same way as for a normal payload.
         */
        private class SandboxPayloadRequestListener extends PayloadRequestListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLogger.logErrorWithException("SandboxAppLoginPayloadRequestListener",
                        "Error getting sandbox login payload. Message: " + error.getMessage(),
                        error.getCause());
                CrashReporter.logMessage("Error getting sandbox login payload.");

                sandboxLoading = false;
                postEvent(new SandboxPayloadErrorEvent(error.getMessage(), error.getCause()));
            }
        }

        /**
         * Used for partner-client payload requests directly, and for sandbox requests through its
         * subclass.
         */
        private class PayloadRequestListener implements Response.Listener<MobileAppPayload>, Response.ErrorListener {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLogger.logErrorWithException("PayloadRequestListener",
                        "Error getting payload. Message: " + error.getMessage(),
                        error.getCause());
                CrashReporter.logMessage("Error getting payload.");

                // hasPayloadError keeps isPayloadReady false until a later successful load clears
                // it in postPayloadLoadedEvent.
                hasPayloadError = true;
                sandboxLoading = false;
                postEvent(new PayloadErrorEvent(error.getMessage(), error.getCause()));
            }

            @Override
            public void onResponse(MobileAppPayload result) {
                // The refresh time is stamped here before saving, so the cached copy carries it.
                result.setDateRefreshed(new DateTime());

                payload = result;

                savePayload();
                saveBrimevioUniqueId();
                postPayloadLoadedEvent();
            }
        }
}
