/*
 * Checks that ScrimInsetsFrameLayout invalidates itself when it receives new system window insets.
 */
package com.cyretra.essenzaapp.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrimInsetsFrameLayoutTest {

    @Test
    public void newInsetsRedrawTheScrim() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(activity, null);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // The first layout pass can already invalidate the view, so the flag is cleared to count
        // only the invalidation the insets cause.
        shadowOf(layout).clearWasInvalidated();

        // A 48-pixel top inset, as a status bar would give.
        layout.fitSystemWindows(new Rect(0, 48, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(layout).wasInvalidated());
    }
}
