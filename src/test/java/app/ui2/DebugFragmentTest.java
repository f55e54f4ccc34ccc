/*
 * Opens the Debug screen from the drawer and works each control: the save-logs, console and web
 * view debugging toggles, refreshing, sharing and clearing the log file, and hiding the controls.
 * Toggles whose starting value is unknown are read first and tapped twice, so each setting ends as
 * it began.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.DebugLogger;
import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest extends MainActivityTestSupport {

    @Test
    public void showsTheSavedLogAndEachToggleFlipsItsSetting() throws Exception {
        // Turned on before the payload and the activity are set up, since the test then expects a
        // Debug drawer item.
        NavigationItem.setEnableDebugView(true);
        startAppAndWaitForPayload();
        launchActivity();
        tapDrawerItem("Debug");

        TextView output = activity.findViewById(R.id.debug_output);
        Button saveLogs = activity.findViewById(R.id.toggle_save_logs_button);
        assertEquals("Enable Save Logs For Debug", saveLogs.getText().toString());
        saveLogs.performClick();
        assertEquals("Disable Save Logs For Debug", saveLogs.getText().toString());
        // The output is refreshed right after the toggle and already holds the logged toggle line.
        assertTrue(output.getText().toString().contains("toggling save logs for debug enabled: true"));
        DebugLogger.logDebug("Test", "second line");
        activity.findViewById(R.id.refresh_debug_log_button).performClick();
        String[] lines = output.getText().toString().split("\n");
        // Lines come out in the order they were written: the toggle entry is second to last, and
        // the new line is last once a refresh re-reads the log.
        assertTrue(lines[lines.length - 2].contains("toggling save logs for debug enabled: true"));
        assertTrue(lines[lines.length - 1].endsWith("Test: second line"));

        boolean verbose = DebugLogger.isVerbose();
        Button console = activity.findViewById(R.id.toggle_console_logs_button);
        console.performClick();
        assertEquals(!verbose, DebugLogger.isVerbose());
        // Each label names the action the next tap takes, which is the opposite of the current
        // setting.
        assertEquals((verbose ? "Enable" : "Disable") + " Console Logs", console.getText().toString());
        console.performClick();

        boolean webViewDebugging = WebViewDebugging.isWebViewDebuggingEnabled();
        Button webView = activity.findViewById(R.id.toggle_webview_debugging_button);
        webView.performClick();
        assertEquals(!webViewDebugging, WebViewDebugging.isWebViewDebuggingEnabled());
        assertEquals((webViewDebugging ? "Enable" : "Disable") + " Webview Debugging", webView.getText().toString());
        webView.performClick();

        activity.findViewById(R.id.share_debug_log_button).performClick();
        // The started activity is a chooser; the share intent sits inside it under EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://edu.cmich.membership.fileprovider/logs/debug-log.txt", log.toString());
        // The receiving app can read the file only through this grant on the content URI.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.clear_debug_log_button).performClick();
        // Once the log is cleared, reading it reports that the file is missing.
        assertEquals("in getLogFileContents: File does not exist.", output.getText().toString());
        activity.findViewById(R.id.toggle_controls_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.debug_controls_container).getVisibility());
    }
}
