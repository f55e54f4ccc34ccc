/*
 * Checks androidx.startup's AppInitializer under Robolectric in four ways: the
 * InitializationProvider starting the initializers the application declares, direct
 * initializeComponent calls on small Initializer classes defined here, metadata parsing, and
 * refusal of a dependency cycle. Database and Sync append to the shared static list created when
 * they run, so tests can assert creation order. The @After method clears that list and the
 * process-wide EmojiCompat setting, so each test starts from nothing. Ping and Pong depend on each
 * other to form the cycle.
 */
package androidx.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's AppInitializer starts the manifest's Initializers, dependencies first, and refuses a cycle. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static and shared by every test and by the initializers' create methods. Entries appear in
     * the order create ran, so the list must be cleared after each test.
     */
    static final List<String> created = new ArrayList<>();

    public static class Database implements Initializer<String> {
        @Override public String create(Context context) { created.add("database"); return "db"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.emptyList(); }
    }

    public static class Sync implements Initializer<String> {
        @Override public String create(Context context) { created.add("sync"); return "sync"; }
        /**
         * Sync names Database as its only dependency, so initializing Sync has to create Database
         * first.
         */
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Database.class); }
    }

    public static class Ping implements Initializer<String> {
        @Override public String create(Context context) { return "ping"; }
        /**
         * Ping and Pong each list the other, a two-member cycle that AppInitializer must refuse
         * instead of recursing without end.
         */
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Pong.class); }
    }

    public static class Pong implements Initializer<String> {
        @Override public String create(Context context) { return "pong"; }
        @Override public List<Class<? extends Initializer<?>>> dependencies() { return Collections.singletonList(Ping.class); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetEmojiCompat() {
        // The library initializer configures EmojiCompat process-wide; later tests start without it.
        EmojiCompat.reset((EmojiCompat) null);
        // Because created is static, entries left by one test would otherwise show up in the next
        // test's order assertions.
        created.clear();
    }

    @Test
    public void providerStartsTheInitializersNamedInTheManifest() {
        // Creating the provider runs its onCreate, which starts the declared initializers before
        // any assertion below.
        Robolectric.setupContentProvider(InitializationProvider.class);
        AppInitializer initializer = AppInitializer.getInstance(app);
        assertTrue(initializer.isEagerlyInitialized(ProcessLifecycleInitializer.class));
        assertTrue(initializer.isEagerlyInitialized(EmojiCompatInitializer.class));
        assertTrue(EmojiCompat.isConfigured());
        // Asking again for an initializer that already ran gives back its stored result instead of
        // creating it a second time, so the same ProcessLifecycleOwner comes back.
        assertSame(ProcessLifecycleOwner.get(), initializer.initializeComponent(ProcessLifecycleInitializer.class));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }

    @Test
    public void dependenciesRunFirstAndEachInitializerOnce() {
        // A new AppInitializer rather than the shared instance, so nothing has been initialized
        // yet.
        AppInitializer initializer = new AppInitializer(app);
        assertEquals("sync", initializer.initializeComponent(Sync.class));
        // Database already ran as Sync's dependency; this call returns its stored result, so
        // created holds a single database entry.
        assertEquals("db", initializer.initializeComponent(Database.class));
        assertEquals(List.of("database", "sync"), created);
        // Starting a component through initializeComponent does not mark it eager; only metadata
        // discovery does.
        assertFalse(initializer.isEagerlyInitialized(Sync.class));
    }

    @Test
    public void metadataNamesOnlyValuesMarkedForStartupAndUnknownClassesFail() {
        AppInitializer initializer = new AppInitializer(app);
        Bundle metadata = new Bundle();
        metadata.putString(Sync.class.getName(), "androidx.startup");
        metadata.putString(Ping.class.getName(), "something else");
        metadata.putString(String.class.getName(), "androidx.startup");
        // Only entries whose value is androidx.startup are taken. String's entry names a class
        // that is not an Initializer, yet parsing still finishes, as the assertions after it show.
        initializer.parseMetadata(metadata);
        assertTrue(initializer.isEagerlyInitialized(Sync.class));
        assertFalse(initializer.isEagerlyInitialized(Ping.class));
        // Parsing starts what it discovers at once, so Sync and its dependency Database have
        // already run.
        assertEquals(List.of("database", "sync"), created);

        Bundle unknown = new Bundle();
        unknown.putString("com.example.Missing", "androidx.startup");
        // A class name that cannot be loaded comes out as a StartupException whose cause is the
        // ClassNotFoundException.
        StartupException error = assertThrows(StartupException.class, () -> new AppInitializer(app).parseMetadata(unknown));
        assertTrue(error.getCause() instanceof ClassNotFoundException);
    }

    @Test
    public void aDependencyCycleIsRefused() {
        StartupException error = assertThrows(StartupException.class, () -> new AppInitializer(app).initializeComponent(Ping.class));
        // The IllegalStateException can sit several wrappers deep, so the loop follows the cause
        // chain to its last link.
        Throwable root = error;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        assertTrue(root instanceof IllegalStateException);
        assertEquals("Cannot initialize " + Ping.class.getName() + ". Cycle detected.", root.getMessage());
    }
}
