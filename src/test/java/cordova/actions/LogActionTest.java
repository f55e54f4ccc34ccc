/*
 * Opens a module page, turns on saving logs and sends a log call from the page. It then switches
 * to the debug screen and checks that the screen's output shows the message.
 */
package cordova.actions;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItemType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.ModulePageHarness;
import app.util2.DebugLogger;
import edu.cmich.membership.R;

/** A module page's log call reaches the app's log, which the debug screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LogActionTest {

    @After
    public void closePage() {
        ModulePageHarness.close();
    }

    @Test
    public void pageMessageShowsInTheDebugScreensLog() throws Exception {
        ModulePageHarness page = new ModulePageHarness().openFirstModule();
        // Enabled before the call so that the message is saved for the debug screen to show.
        DebugLogger.setSaveLogsEnabled(true);

        // The log action's call must report success.
        assertTrue(page.call("log", "[\"Regatta page loaded\"]"));
        // Selecting the debug item switches the activity to the screen that holds
        // R.id.debug_output.
        page.activity.onItemTypeSelected(NavigationItemType.DEBUG);

        TextView output = page.activity.findViewById(R.id.debug_output);
        assertTrue(output.getText().toString().contains("Regatta page loaded"));
    }
}
