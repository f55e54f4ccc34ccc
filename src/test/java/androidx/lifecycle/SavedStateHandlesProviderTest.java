/*
 * Checks under Robolectric how SavedStateHandle values travel through an activity's saved-state
 * bundle across simulated process deaths. One test recreates the activity without ever asking for
 * the view model, saves again and then recreates once more, expecting the value to survive the
 * life in which it was never read. The other reads the restored entry straight from the provider
 * to show that taking a key removes it, so a view model created afterwards starts with an empty
 * handle.
 */
package androidx.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A view model's SavedStateHandle outlives the process through the activity's saved state. */
@RunWith(RobolectricTestRunner.class)
public class SavedStateHandlesProviderTest {

    /**
     * Public, static and taking a single SavedStateHandle, so the default factory can build it and
     * pass in the handle.
     */
    public static class FormModel extends ViewModel {
        final SavedStateHandle handle;

        public FormModel(SavedStateHandle handle) {
            this.handle = handle;
        }
    }

    /** Saves the activity's state as the system does before killing the process. */
    private static Bundle saveAndDestroy(ActivityController<ComponentActivity> controller) {
        Bundle state = new Bundle();
        // The steps run in lifecycle order, and the bundle filled by saveInstanceState is what a
        // relaunched process would receive.
        controller.pause().saveInstanceState(state).stop().destroy();
        return state;
    }

    /**
     * Requested by class alone, so it uses the default key, and repeated calls on one activity
     * return the same instance.
     */
    private static FormModel model(ComponentActivity activity) {
        return new ViewModelProvider(activity).get(FormModel.class);
    }

    @Test
    public void handleValuesComeBackAfterProcessDeathEvenIfNotAskedForInBetween() {
        ActivityController<ComponentActivity> first = Robolectric.buildActivity(ComponentActivity.class).setup();
        model(first.get()).handle.set("query", "library hours");
        Bundle state = saveAndDestroy(first);

        // The second life never asks for the view model, so its restored entry is saved again unread.
        Bundle again = saveAndDestroy(Robolectric.buildActivity(ComponentActivity.class).setup(state));

        // Setting up with the second saved bundle stands for a relaunch after a second process
        // death.
        ComponentActivity third = Robolectric.buildActivity(ComponentActivity.class).setup(again).get();
        assertEquals("library hours", model(third).handle.get("query"));
    }

    @Test
    public void eachRestoredKeyIsHandedOutOnce() {
        ActivityController<ComponentActivity> first = Robolectric.buildActivity(ComponentActivity.class).setup();
        model(first.get()).handle.set("query", "x");
        Bundle state = saveAndDestroy(first);

        ComponentActivity second = Robolectric.buildActivity(ComponentActivity.class).setup(state).get();
        SavedStateHandlesProvider provider = SavedStateHandleSupport.getSavedStateHandlesProvider(second);
        // This is the default key the provider uses for a model requested by class alone, and the
        // handle's state is stored under it.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + FormModel.class.getCanonicalName();
        assertNotNull(provider.consumeRestoredStateForKey(key));
        // A second take of the same key finds nothing.
        assertNull(provider.consumeRestoredStateForKey(key));
        // The view model gets an empty handle because its restored entry has already been taken.
        assertNull(model(second).handle.get("query"));
    }
}
