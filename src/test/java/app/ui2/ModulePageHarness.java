package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyretra.essenzaapp.MainActivity;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;
import com.cyretra.essenzaapp.plugins.BrimevioCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import config.AppBuildConfig;
import vendorapi.VendorApiServer;

/**
 * For the bridge tests: MainActivity on the vendor API stand-in, a module screen opened from the
 * drawer, and a module page's calls into the plugin as Cordova delivers them.
 */
public class ModulePageHarness {
    /**
     * Shared by every harness in the process and started only once; each constructor re-points the
     * app's URLs at it.
     */
    public static VendorApiServer server;
    private static ActivityController<MainActivity> controller;

    public MainActivity activity;
    public PartnerClientModule module;
    public File runnableFolder;
    /** What the page's callbacks received. */
    public final List<PluginResult> results = new ArrayList<>();
    private int resultsBeforeCall;

    public ModulePageHarness() {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = VendorApiServer.start(0);
        }
        // Set before the activity is built, so its first requests go to this server.
        AppBuildConfig.API_BASE = server.apiBase();
        AppBuildConfig.USER_INFO_URL = server.userInfoUrl();
        // Destroys the previous activity first, so only one MainActivity is on the event bus.
        close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The payload (and its device) must come from this stand-in.
        waitFor(() -> {
            // A payload whose device this server has no record of came from elsewhere, so it is
            // fetched again.
            if (PayloadRepository.isPayloadReady() && !knowsDevice()) {
                PayloadRepository.requestPayload();
            }
            // Also waits out the device refresh, so a test's first role update is not dropped.
            return PayloadRepository.isPayloadReady() && knowsDevice() && !PayloadRepository.isDeviceRefreshing();
        });
    }

    /** Destroys the activity, so that it leaves the event bus (a test's @After). */
    public static void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * True only when the payload has a device and the server holds a record under that device's
     * id.
     */
    private static boolean knowsDevice() {
        return PayloadRepository.getPayload().getDevice() != null
                && server.device(PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString()) != null;
    }

    public String deviceId() {
        return PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString();
    }

    /** Opens the module as the drawer does, its page in a runnable folder of its own. */
    public ModulePageHarness open(PartnerClientModule module) throws IOException {
        this.module = module;
        // One folder per module, e.g. ModuleID 399 gives runnableModules/399-test.
        runnableFolder = new File(activity.getFilesDir(), "runnableModules/" + module.getModuleID() + "-test");
        runnableFolder.mkdirs();
        // The page file takes the manifest's main name, e.g. index.html.
        try (FileWriter page = new FileWriter(new File(runnableFolder, module.getManifestObject().getMain()))) {
            page.write("<html><body>module page</body></html>");
        }
        // Path and runnable flag are set before selection, so the screen loads from this folder.
        ModuleRepository.setRunnablePath(module.getModuleID(), runnableFolder.getAbsolutePath());
        ModuleRepository.setRunnable(module.getModuleID(), true);
        activity.onModuleSelected(module);
        // Lets the fragment and its web view come up before webView() is asked for them.
        idle();
        return this;
    }

    public ModulePageHarness openFirstModule() throws IOException {
        // Throws if the payload lists no modules.
        return open(PayloadRepository.getPayload().getPartnerClient().getModules().get(0));
    }

    public CordovaWebViewImpl webView() {
        // Looked up by the module's ID, not its ModuleID.
        return WebViewRegistry.getWebView(module.getID());
    }

    /** The page's cordova.exec(ok, fail, "Brimevio", action, args); true when the action is supported. */
    public boolean call(String action, String jsonArgs) throws JSONException {
        // awaitResult only counts results that arrive after this point.
        resultsBeforeCall = results.size();
        BrimevioCordovaPlugin plugin = (BrimevioCordovaPlugin) webView().getPluginManager().getPlugin(WebViewDebugging.PLUGIN_SERVICE);
        // Results are recorded here instead of going to the page; the count keeps each callback id
        // distinct.
        boolean supported = plugin.execute(action, jsonArgs, new CallbackContext("Brimevio" + results.size(), webView()) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                results.add(pluginResult);
            }
        });
        // Runs whatever the plugin posted to the main looper.
        idle();
        return supported;
    }

    /** The message the page received for the last call, once it came. */
    public String awaitResult() {
        // With several answers to one call, the latest one is returned.
        waitFor(() -> results.size() > resultsBeforeCall);
        return results.get(results.size() - 1).getStrMessage();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s, polling every 20 ms; a condition that already holds returns without
        // sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Fails the test rather than letting it hang.
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
