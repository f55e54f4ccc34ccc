/*
 * Opens the app under Robolectric with a plain Application and reads resources through its
 * context. It checks the package name, that R's app string resolves the same through context and
 * resources, that a library's string resolves under the app, and that one drawable id has a fixed
 * number.
 */
package edu.cmich.membership;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import startup.res.StringResources;

/** The resource step: aapt's R and resource apk reach Robolectric, numeric ids keep their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesResolveByNameAndPinnedId() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("edu.cmich.membership", context.getPackageName());
        assertEquals(context.getString(R.string.app_name), context.getResources().getString(R.string.app_name));
        // A library's string, reached through its own resource class, still resolves under the
        // app's context.
        assertEquals("androidx.startup", context.getString(StringResources.androidx_startup));
        // Pins the drawable id to one number, so a renumbering of resource ids fails here.
        assertEquals(R.drawable.home_hero_default, 2131230834);
    }
}
