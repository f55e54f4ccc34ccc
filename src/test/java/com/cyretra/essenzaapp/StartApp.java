/*
 * Starts the vendor API server and points the app's API settings at it, then launches the
 * manifest's launcher activity under Robolectric with native graphics. It pumps the main looper
 * until the payload is ready and every module is runnable, or until 30 seconds pass. It then
 * renders the decor view to a PNG and walks the view tree to dump its visible text, and it stops
 * the server in a finally block.
 */
package com.cyretra.essenzaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import config.AppBuildConfig;
import vendorapi.VendorApiServer;

/**
 * The start command (see README, "Start"), not a test: runs the vendor API stand-in, then the app
 * as Android starts it (the manifest's application, then the launcher activity), lets it load its
 * payload and downloads, and writes target/start-app.png and target/start-app.txt (the screen's
 * text). Surefire runs it only when named: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 leaves the port to the server; the URLs below are read back from it, so the app
        // uses whatever address it bound.
        VendorApiServer server = VendorApiServer.start(0);
        try {
            // Set before RuntimeEnvironment.getApplication, because with lazy application loading
            // that call creates the application and runs its startup code.
            AppBuildConfig.API_BASE = server.apiBase();
            AppBuildConfig.USER_INFO_URL = server.userInfoUrl();

            Application app = RuntimeEnvironment.getApplication();
            // Resolving the launcher through the package manager starts the activity a home screen
            // would, without naming it here.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            // Idling runs posted main-looper callbacks and the sleep gives background threads
            // time; after 30000 ms the loop gives up and whatever is shown is captured.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end && !(PayloadRepository.isPayloadReady() && ModuleRepository.areAllRunnable())) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // About one more second of idling lets the views react to the data that just arrived.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // The start.out system property can redirect the output directory.
            File out = new File(System.getProperty("start.out", "target"));
            out.mkdirs();
            try (OutputStream png = new FileOutputStream(new File(out, "start-app.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            try (PrintWriter text = new PrintWriter(new File(out, "start-app.txt"), "UTF-8")) {
                writeText(window, text);
            }
            System.out.println("Wrote " + new File(out, "start-app.png").getAbsolutePath() + " and start-app.txt");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first in child order; an invisible or gone view is skipped with all its descendants.
     */
    private static void writeText(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                writeText(group.getChildAt(i), out);
            }
        }
    }
}
