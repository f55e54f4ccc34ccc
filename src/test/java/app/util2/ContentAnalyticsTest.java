/*
 * Starts the app against the vendor API and clears the device id held by the analytics singleton.
 * It then opens the launcher activity and clicks the first home tile. It then checks that Firebase
 * recorded exactly one select-content event. That event must carry the payload device's unique id,
 * the tile's module name and the content type "tile".
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.cyretra.essenzaapp.MainActivity;
import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.data.PayloadRepository;
import app.data.VendorApiTestSupport;
import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class ContentAnalyticsTest extends VendorApiTestSupport {

    @Test
    public void openingATileLogsOneSelectContent() throws Exception {
        // The payload must be loaded; its device id is the expected item id.
        startAppAndWaitForPayload();
        // As in a fresh process: drop a device id cached while an earlier test's device was current.
        Field itemId = ContentAnalytics.class.getDeclaredField("itemId");
        itemId.setAccessible(true);
        // Writes the private field on the same instance that `getInstance` returns to the app.
        itemId.set(ContentAnalytics.getInstance(), null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.home_module_grid);
        // The grid's adapter is filled asynchronously, so the click waits until it has at least
        // one tile.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        NavigationItem tile = (NavigationItem) grid.getAdapter().getItem(0);
        // A view for position 0 is built to hand to `performItemClick`, which invokes the grid's
        // item-click listener with that position and item id.
        View tileView = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(tileView, 0, grid.getAdapter().getItemId(0));

        List<FirebaseAnalytics.LoggedEvent> selects = new ArrayList<>();
        // Only select-content events are kept, so other events logged during startup do not affect
        // the count of one.
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (event.name.equals(FirebaseAnalytics.Event.SELECT_CONTENT)) selects.add(event);
        }
        assertEquals(1, selects.size());
        assertEquals(PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString(), selects.get(0).params.getString(FirebaseAnalytics.Param.ITEM_ID));
        assertEquals(tile.getPartnerClientModule().getName(), selects.get(0).params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals("tile", selects.get(0).params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }
}
