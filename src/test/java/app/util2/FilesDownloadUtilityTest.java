/*
 * Runs the file download listeners against the vendor API and checks the files they leave on disk.
 * These are the hero and drawer images, the tutorial pages, the client stylesheet, and each module
 * at its payload version with its main file runnable. A second run follows with the server stopped
 * and the in-memory module cache cleared. It must still report every module ready and post no
 * hero-image update. The second test serves a copy of the stub data that already holds hero.png,
 * points the hero location at that path, and expects the update event with the file on disk.
 * Callbacks are counted with atomic counters; events are read from the shared recorder.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.data.VendorApiTestSupport;
import app.events.DrawerHeaderImageEvent;
import app.events.HeroImageUpdatedEvent;
import app.events.TutorialReadyEvent;
import config.AppBuildConfig;
import org.apache.commons.io.FileUtils;
import vendorapi.VendorApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilesDownloadUtilityTest extends VendorApiTestSupport {

    @Test
    public void downloadsEverythingOnceThenSkipsWhatIsCurrent() throws Exception {
        startAppAndWaitForPayload();
        List<PartnerClientModule> modules = PayloadRepository.getPayload().getPartnerClient().getModules();
        RequestQueue queue = Volley.newRequestQueue(app);
        AtomicInteger modulesReady = new AtomicInteger();
        AtomicInteger assetsReady = new AtomicInteger();

        // The two callbacks count modules ready and assets ready; each call adds one.
        new FilesDownloadListeners(app, queue, modulesReady::incrementAndGet, assetsReady::incrementAndGet).start();
        // Waits for the payload's last module to be stored, all modules to be runnable, one assets
        // callback, and all three events.
        waitFor(() -> ModuleRepository.hasModule(modules.get(modules.size() - 1).getModuleID()) && ModuleRepository.areAllRunnable()
                && assetsReady.get() > 0 && recorder.has(HeroImageUpdatedEvent.class)
                && recorder.has(DrawerHeaderImageEvent.class) && recorder.has(TutorialReadyEvent.class));

        File files = app.getFilesDir();
        assertTrue(new File(files, "images/hero.png").length() > 0);
        assertTrue(new File(files, "images/drawer_header.png").length() > 0);
        for (String page : PayloadRepository.getPayload().getAppSettings().getHelpTutorialConfiguration()) {
            assertTrue(page, new File(files, "tutorial/" + page).isFile());
        }
        assertTrue(new File(files, "assets/client/client.css").isFile());
        for (PartnerClientModule module : modules) {
            // Each module's downloaded version must equal its payload version. Its manifest's main
            // file must exist under its runnable path.
            assertEquals(module.getVersion(), (int) ModuleRepository.getVersionCurrentlyDownloaded(module.getModuleID()));
            assertTrue(new File(ModuleRepository.getRunnablePath(module.getModuleID()), module.getManifestObject().getMain()).isFile());
        }
        // The staging directory must exist, or `list` returns null, and must be empty once every
        // download has finished.
        assertFalse(new File(files, "modulesBeingDownloaded").list().length > 0);

        // Second run, as after a restart, with nothing to fetch: the server is gone.
        server.stop();
        // Stopping the queue ends any request left from the first run.
        queue.stop();
        Field cache = ModuleRepository.class.getDeclaredField("modules");
        cache.setAccessible(true);
        // Clearing the static cache means the second run cannot rely on what the first run kept in
        // memory.
        cache.set(null, null);
        // Events and counters are reset so that only the second run's callbacks and events are
        // counted.
        recorder.events.clear();
        modulesReady.set(0);
        assetsReady.set(0);
        queue = Volley.newRequestQueue(app);
        new FilesDownloadListeners(app, queue, modulesReady::incrementAndGet, assetsReady::incrementAndGet).start();
        // Every module must be reported ready at least once again, with no server to fetch from.
        waitFor(() -> modulesReady.get() >= modules.size() && assetsReady.get() > 0 && recorder.has(TutorialReadyEvent.class));
        for (PartnerClientModule module : modules) {
            assertTrue(ModuleRepository.isModuleRunnable(module.getModuleID()));
        }
        // The hero image already on disk is current, so no update event may be posted.
        assertFalse(recorder.has(HeroImageUpdatedEvent.class));
        queue.stop();
    }

    @Test
    public void imageWhosePathEndsInItsNameOnDiskIsKept() throws Exception {
        // The stub data is copied to a temporary directory so the hero.png added here never
        // touches the shared stub files.
        File data = Files.createTempDirectory("vendorapi").toFile();
        FileUtils.copyDirectory(new File("stubs/vendorapi/data"), data);
        FileUtils.copyFile(new File(data, "files/images/partner-hero.png"), new File(data, "files/images/hero.png"));
        server.stop();
        // The property is set only around `start` and cleared right after, so later servers in the
        // same JVM do not read it.
        System.setProperty("vendorapi.data", data.getPath());
        server = VendorApiServer.start(0);
        System.clearProperty("vendorapi.data");
        // Port 0 gives any free port, so the app's API base is pointed at this new server.
        AppBuildConfig.API_BASE = server.apiBase();
        startAppAndWaitForPayload();
        // The hero location is set to the same relative path as the file already on disk.
        PayloadRepository.getPayload().getAppSettings().setAndroidHeroImageFileLocation("images/hero.png");

        RequestQueue queue = Volley.newRequestQueue(app);
        // Both callbacks do nothing; this test waits only for the hero event.
        new FilesDownloadListeners(app, queue, () -> { }, () -> { }).start();
        waitFor(() -> recorder.has(HeroImageUpdatedEvent.class));
        assertTrue(new File(app.getFilesDir(), "images/hero.png").length() > 0);
        queue.stop();
        FileUtils.deleteDirectory(data);
    }
}
