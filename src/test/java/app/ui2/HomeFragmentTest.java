package app.ui2;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyretra.essenzaapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.VendorApiTestSupport;
import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends VendorApiTestSupport {

    @Test
    public void gridShowsTheModules() throws Exception {
        startAppAndWaitForPayload();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.home_module_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println("TILE " + i + " " + ((TextView) tile.findViewById(R.id.home_module_grid_item_name)).getText()
                + " loading=" + tile.findViewById(R.id.home_module_grid_item_loading).getVisibility()
                + " badge=" + tile.findViewById(R.id.home_module_grid_item_new_badge).getVisibility());
        }
        assertEquals(2, grid.getAdapter().getCount());
    }
}
