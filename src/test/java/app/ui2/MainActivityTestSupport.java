/*
 * Base class for activity tests: launchActivity builds MainActivity and starts it fully,
 * tapDrawerItem waits for a named drawer entry and clicks it, and the @After method tears the
 * activity down. Call launchActivity before tapDrawerItem, since the drawer lookup uses the
 * activity it sets.
 */
package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyretra.essenzaapp.MainActivity;
import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.data.VendorApiTestSupport;
import edu.cmich.membership.R;

/**
 * Starts MainActivity as Android does, against the vendor API stand-in, and taps the drawer as a
 * user would. The activity is destroyed after each test, so it leaves the event bus.
 */
public abstract class MainActivityTestSupport extends VendorApiTestSupport {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launchActivity() {
        // setup carries the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void destroyActivity() {
        // Null when the test never launched an activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void tapDrawerItem(String name) throws Exception {
        ListView list = activity.findViewById(R.id.navigation_drawer_list);
        // The drawer may fill in later, so this waits until the entry exists.
        waitFor(() -> positionOf(list, name) >= 0);
        int position = positionOf(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Runs the work the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int positionOf(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter ends the loop at once, and the method returns -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NavigationItem && name.equals(((NavigationItem) item).getName())) {
                return i;
            }
        }
        return -1;
    }
}
