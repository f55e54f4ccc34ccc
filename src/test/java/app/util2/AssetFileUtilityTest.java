/*
 * Starts the asset copy on first launch and polls until the copy-done marker and the first and
 * last walkthrough pages exist with content. Between checks it idles the main looper and sleeps
 * briefly, and it fails after twenty seconds.
 */
package app.util2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetFileUtilityTest {

    @Test
    public void firstStartCopiesTheBundledWalkthroughAndSystemAssets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The preference store is given the application before the copy is started.
        PreferenceStore.setContext(app);
        File files = app.getFilesDir();
        File marker = new File(files, "assets/system/DiskAssetsAlreadyCopied-v2.2.0");
        File firstPage = new File(files, "tutorial/modules.html");
        File lastPage = new File(files, "tutorial/welcome.html");

        AssetFileUtility.copyAssetsAsync(app);
        // Each round runs work posted to the main looper, then sleeps 10 ms so background work can
        // progress. The assert fails the test once the deadline has passed.
        long end = System.currentTimeMillis() + 20000;
        while (!(marker.length() > 0 && firstPage.length() > 0 && lastPage.length() > 0)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
