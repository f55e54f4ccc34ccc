/*
 * Base class for the data-layer tests. Before each test it starts VendorApiServer on a free port,
 * points AppBuildConfig.API_BASE at it, gives the static helpers the Robolectric application, and
 * registers a Recorder on the default EventBus. After each test it unregisters the recorder, stops
 * the repository and stops the server. startApp removes any earlier PayloadRepository through
 * reflection before initializing a new one, and waitFor runs the main looper so asynchronous
 * results get delivered.
 */
package app.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.util2.DebugLogger;
import app.util2.PreferenceStore;
import config.AppBuildConfig;
import de.greenrobot.event.EventBus;
import vendorapi.VendorApiServer;

/**
 * Runs the data layer as the application starts it, against the vendor API stand-in on a free
 * port, and records the events it posts.
 */
public abstract class VendorApiTestSupport {
    protected VendorApiServer server;
    protected Application app;
    protected final Recorder recorder = new Recorder();

    /** Records every event of the data layer that is posted. */
    public static class Recorder {
        /**
         * Copy-on-write, so has can iterate while an event is being added without a
         * ConcurrentModificationException.
         */
        public final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * EventBus of this kind finds subscriber methods named onEvent by their parameter type, so
         * each event type to record needs its own overload.
         */
        public void onEvent(payloadevents.PayloadLoadedEvent e) { events.add(e); }
        public void onEvent(payloadevents.PayloadErrorEvent e) { events.add(e); }
        public void onEvent(payloadevents.ThemeChangedEvent e) { events.add(e); }
        public void onEvent(deviceevents.DeviceRefreshedEvent e) { events.add(e); }
        public void onEvent(app.events.HeroImageUpdatedEvent e) { events.add(e); }
        public void onEvent(app.events.DrawerHeaderImageEvent e) { events.add(e); }
        public void onEvent(app.events.TutorialReadyEvent e) { events.add(e); }

        /**
         * Matches subclasses too, because the check uses isInstance.
         */
        public boolean has(Class<?> type) {
            for (Object e : events) {
                if (type.isInstance(e)) return true;
            }
            return false;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port; apiBase reports the address actually used.
        server = VendorApiServer.start(0);
        AppBuildConfig.API_BASE = server.apiBase();
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.setContext(app);
        DebugLogger.setContext(app);
        ModuleRepository.setContext(app);
        // Clears ModuleRepository's static module list so modules loaded in an earlier test are
        // not reused.
        setStatic(ModuleRepository.class, "modules", null);
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stopServer() throws Exception {
        // The default EventBus outlives the test, so unregistering keeps it from holding this
        // test's recorder.
        EventBus.getDefault().unregister(recorder);
        stopRepository();
        server.stop();
    }

    /** What BrimevioApplication.onCreate does for the payload, on a fresh repository. */
    protected void startApp() throws Exception {
        // PayloadRepository keeps its instance in a static field, so starting again within one
        // test needs the old instance removed and its request queue stopped first.
        stopRepository();
        // Only events from this start should satisfy the waits that follow.
        recorder.events.clear();
        PayloadRepository.init(app);
        PayloadRepository.initialize();
    }

    protected void startAppAndWaitForPayload() throws Exception {
        startApp();
        waitFor(() -> recorder.has(payloadevents.PayloadLoadedEvent.class));
    }

    /** Runs the main looper (Volley and AsyncTask deliver there) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows twenty seconds in all. Each round runs the pending main-looper tasks, checks the
        // condition, then sleeps 10 ms so background threads can move on.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    public static void stopRepository() throws Exception {
        // instance and requestQueue are private and reached by reflection. A null instance means
        // there is nothing to stop.
        Field instance = PayloadRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object repository = instance.get(null);
        if (repository != null) {
            Field queue = PayloadRepository.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(repository) != null) {
                ((RequestQueue) queue.get(repository)).stop();
            }
            // Nulling the static instance makes the next init build a new repository.
            instance.set(null, null);
        }
    }

    /**
     * Writes a static field whatever its access; the null receiver is accepted because the field
     * is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
