/*
 * Starts the app while the module files can't be fetched, and checks that the home grid shows two
 * tiles still loading and that tapping one stays on home. It then brings the server back and
 * refreshes, checks that the module opened once it became runnable, and checks which tiles keep
 * their new badge.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import app.util2.FragmentUtility;
import edu.cmich.membership.R;
import vendorapi.VendorApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends MainActivityTestSupport {

    @Test
    public void tilesLoadUntilRunnableThenOpenAndLoseTheirNewBadge() throws Exception {
        startAppAndWaitForPayload();
        // Kept so the server can come back on the port the app already uses.
        int port = URI.create(server.apiBase()).getPort();
        server.stop(); // the module files can't be fetched yet
        launchActivity();

        GridView grid = activity.findViewById(R.id.home_module_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.home_module_grid_item_loading).getVisibility());
        // A loading tile shows its loading view in place of its name.
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.home_module_grid_item_name).getVisibility());

        grid.performItemClick(tile(grid, 0), 0, 0); // a loading tile's module waits for its files
        assertTrue(FragmentUtility.isHomeFragment());

        // Restarted on the same port, so the stored base URL reaches it again.
        server = VendorApiServer.start(port);
        tapDrawerItem(activity.getString(R.string.action_refresh));
        waitFor(() -> "News".equals(activity.getTitle().toString())); // opened once runnable
        tapDrawerItem(activity.getString(R.string.title_home));
        GridView home = activity.findViewById(R.id.home_module_grid);
        // Waits until both tiles show their names rather than their loading views.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() == 2 && isShown(home, 0) && isShown(home, 1));
        assertEquals("News", name(home, 0));
        assertEquals("Events", name(home, 1));
        assertEquals(View.GONE, badge(home, 0));
        // News, opened above, has lost its new badge; Events, never opened, keeps it.
        assertEquals(View.VISIBLE, badge(home, 1));
    }

    private static View tile(GridView grid, int position) {
        // Builds a fresh view with no recycled one, so each call shows the adapter's current
        // state.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static boolean isShown(GridView grid, int position) {
        return tile(grid, position).findViewById(R.id.home_module_grid_item_name).getVisibility() == View.VISIBLE;
    }

    private static String name(GridView grid, int position) {
        return ((TextView) tile(grid, position).findViewById(R.id.home_module_grid_item_name)).getText().toString();
    }

    private static int badge(GridView grid, int position) {
        return tile(grid, position).findViewById(R.id.home_module_grid_item_new_badge).getVisibility();
    }
}
