/*
 * Drives PayloadRepository through application start, cache reuse, sandbox login and logout,
 * device updates and a server error, against the local VendorApiServer that VendorApiTestSupport
 * starts. Each test starts the repository through startApp and waits on the main looper for posted
 * events. It then checks the repository's static state, the JSON cached under the Payload_Key
 * preference, and what the server recorded for the device. Several tests edit that cached JSON
 * between starts to send the repository down its paths for fetching again.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyretra.essenzaapp.data.models.core.MobileAppPayload;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util2.AssetFileUtility;
import app.util2.PreferenceStore;
import config.AppBuildConfig;
import payloadevents.PayloadErrorEvent;
import payloadevents.PayloadLoadedEvent;
import payloadevents.SandboxPayloadErrorEvent;
import payloadevents.ThemeChangedEvent;
import vendorapi.VendorApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadRepositoryTest extends VendorApiTestSupport {

    @Test
    public void firstStartFetchesThePartnerPayloadAndSavesIt() throws Exception {
        // On a clean start there is no cached payload, so the payload has to come from the server.
        startAppAndWaitForPayload();

        assertTrue(recorder.has(ThemeChangedEvent.class));
        assertTrue(PayloadRepository.isPayloadReady());
        assertEquals("partner-key-1001", PayloadRepository.getInitialPayload().getPartnerClient().getAPIKey());
        MobileAppPayload saved = PayloadRepository.getSavedPayload();
        assertEquals(1001, saved.getPartnerClient().getID());
        assertEquals(server.fileServerUrl(), saved.getFileServerUrl());
        // A payload saved just now is not stale.
        assertFalse(saved.isStale());
        String uniqueId = PayloadRepository.getBrimevioUniqueId();
        // The unique id comes from the saved payload's device, and the server holds that device
        // under it with the app's package name.
        assertEquals(saved.getDevice().getBrimevioUniqueId().toString(), uniqueId);
        assertEquals(app.getPackageName(), server.device(uniqueId).get("AppName").getAsString());
    }

    @Test
    public void secondStartUsesAFreshCacheAndRefreshesAStaleOne() throws Exception {
        startAppAndWaitForPayload();
        // The cached JSON is kept so the next start can be shown to leave it untouched.
        String cached = PreferenceStore.getString("Payload_Key");

        // With the server stopped, the second start can only succeed by using the fresh cache
        // without any request.
        server.stop();
        startAppAndWaitForPayload();
        assertTrue(PayloadRepository.isPayloadReady());
        assertEquals(cached, PreferenceStore.getString("Payload_Key"));

        MobileAppPayload stale = PayloadRepository.getSavedPayload();
        // Dating the last refresh two days back makes the cached payload stale, so the next start
        // has to fetch again.
        stale.setDateRefreshed(DateTime.now().minusDays(2));
        PreferenceStore.putString("Payload_Key", stale.toJsonString());
        // The new server picks a new free port, so API_BASE must point at it again before the next
        // start.
        server = VendorApiServer.start(0);
        AppBuildConfig.API_BASE = server.apiBase();
        startAppAndWaitForPayload();
        assertFalse(PayloadRepository.getSavedPayload().isStale());
        // The file server URL now matches the new server, which shows the payload came from a
        // fetch and not from the cache.
        assertEquals(server.fileServerUrl(), PayloadRepository.getPayload().getFileServerUrl());
    }

    @Test
    public void cachedPayloadWithoutSecretOrModulePackageIsFetchedAgain() throws Exception {
        startAppAndWaitForPayload();
        MobileAppPayload cached = PayloadRepository.getSavedPayload();
        // The three edits below each leave the cache incomplete in a different way: an empty phone
        // secret, a module without a package name, and no partner client at all. Each start after
        // an edit must fetch again and restore the server's values.
        cached.getPartnerClient().setAPIPhoneSecret("");
        PreferenceStore.putString("Payload_Key", cached.toJsonString());
        startAppAndWaitForPayload();
        assertEquals("partner-secret-1001", PayloadRepository.getPayload().getPartnerClient().getAPIPhoneSecret());

        cached = PayloadRepository.getSavedPayload();
        cached.getPartnerClient().getModules().get(0).setPackageName(null);
        PreferenceStore.putString("Payload_Key", cached.toJsonString());
        startAppAndWaitForPayload();
        assertNotNull(PayloadRepository.getPayload().getPartnerClient().getModules().get(0).getPackageName());

        cached = PayloadRepository.getSavedPayload();
        cached.setPartnerClient(null);
        PreferenceStore.putString("Payload_Key", cached.toJsonString());
        startAppAndWaitForPayload();
        assertEquals("partner-secret-1001", PayloadRepository.getPayload().getPartnerClient().getAPIPhoneSecret());
    }

    @Test
    public void sandboxLoginAndLogout() throws Exception {
        startAppAndWaitForPayload();

        // An empty sandbox code posts SandboxPayloadErrorEvent and leaves the payload already
        // loaded in place.
        PayloadRepository.loadSandboxPayload("");
        assertTrue(recorder.has(SandboxPayloadErrorEvent.class));
        assertTrue(PayloadRepository.isPayloadReady());

        recorder.events.clear();
        // A valid sandbox code loads a different partner client, id 2002, and sets the
        // partner-client-changed flag.
        PayloadRepository.loadSandboxPayload("SANDBOX42");
        waitFor(() -> recorder.has(PayloadLoadedEvent.class));
        assertEquals(2002, PayloadRepository.getPayload().getPartnerClient().getID());
        assertTrue(PayloadRepository.isPartnerClientChanged());

        recorder.events.clear();
        // Clearing the payload fetches the regular partner client, 1001, again and clears the
        // changed flag.
        PayloadRepository.clearPayloadAndRefresh();
        waitFor(() -> recorder.has(PayloadLoadedEvent.class));
        assertEquals(1001, PayloadRepository.getSavedPayload().getPartnerClient().getID());
        assertFalse(PayloadRepository.isPartnerClientChanged());
    }

    @Test
    public void deviceUpdatesReachTheServer() throws Exception {
        startAppAndWaitForPayload();
        String uniqueId = PayloadRepository.getBrimevioUniqueId();

        AtomicBoolean rolesUpdated = new AtomicBoolean();
        // The callback runs once the update has completed. After that, both the saved payload and
        // the server's device record hold the new roles list.
        PayloadRepository.updateDeviceRoles(Arrays.asList("member"), Collections.singletonList("guest"), () -> rolesUpdated.set(true));
        waitFor(rolesUpdated::get);
        assertEquals(Arrays.asList("member"), PayloadRepository.getSavedPayload().getDevice().getRolesArray());
        assertEquals("[\"member\"]", server.device(uniqueId).get("RolesArray").toString());

        AtomicBoolean cleared = new AtomicBoolean();
        // This variant reports completion only through its callback, so the test waits on the flag
        // the callback sets.
        PayloadRepository.refreshDeviceThen(() -> cleared.set(true));
        waitFor(cleared::get);
        assertFalse(PayloadRepository.getPayload().getDevice().getRolesArray().contains("member"));

        PayloadRepository.updateUnreadNotificationCount(4);
        // The count reaches the server asynchronously, so the test waits on the server's record
        // instead of asserting at once.
        waitFor(() -> server.device(uniqueId).get("UnreadNotificationCount").getAsInt() == 4);
        assertEquals(4, PayloadRepository.getSavedPayload().getDevice().getUnreadNotificationCount());

        recorder.events.clear();
        // The refresh without a callback reports through DeviceRefreshedEvent. The refreshed
        // device carries the count the server now holds.
        PayloadRepository.refreshDevice();
        waitFor(() -> recorder.has(deviceevents.DeviceRefreshedEvent.class));
        assertEquals(4, PayloadRepository.getPayload().getDevice().getUnreadNotificationCount());
    }

    @Test
    public void serverErrorSetsPayloadError() throws Exception {
        MobileAppPayload unknownClient = MobileAppPayload.GetFromJsonString(AssetFileUtility.readAssetAsString(app, "initialPayload.json"));
        // Caches a payload for partner client 999. The start below ends in PayloadErrorEvent and
        // never in PayloadLoadedEvent.
        unknownClient.getPartnerClient().setID(999);
        PreferenceStore.putString("Payload_Key", unknownClient.toJsonString());

        // Plain startApp, because waiting for PayloadLoadedEvent here would only time out.
        startApp();
        waitFor(() -> recorder.has(PayloadErrorEvent.class));
        assertTrue(PayloadRepository.hasPayloadError());
        assertFalse(PayloadRepository.isPayloadReady());
        assertFalse(recorder.has(PayloadLoadedEvent.class));
    }
}
