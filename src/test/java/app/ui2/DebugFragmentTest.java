package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        NavigationItem.setEnableDebugView(true);
        startAppAndWaitForPayload();
        launchActivity();
        tapDrawerItem("Debug");

        TextView output = activity.findViewById(R.id.debug_output);
        Button saveLogs = activity.findViewById(R.id.toggle_save_logs_button);
        assertEquals("Enable Save Logs For Debug", saveLogs.getText().toString());
        saveLogs.performClick();
        assertEquals("Disable Save Logs For Debug", saveLogs.getText().toString());
        assertTrue(output.getText().toString().contains("toggling save logs for debug enabled: true"));
        DebugLogger.logDebug("Test", "second line");
        activity.findViewById(R.id.refresh_debug_log_button).performClick();
        String[] lines = output.getText().toString().split("\n");
        assertTrue(lines[lines.length - 2].contains("toggling save logs for debug enabled: true"));
        assertTrue(lines[lines.length - 1].endsWith("Test: second line"));

        boolean verbose = DebugLogger.isVerbose();
        Button console = activity.findViewById(R.id.toggle_console_logs_button);
        console.performClick();
        assertEquals(!verbose, DebugLogger.isVerbose());
        assertEquals((verbose ? "Enable" : "Disable") + " Console Logs", console.getText().toString());
        console.performClick();

        boolean webViewDebugging = WebViewDebugging.isWebViewDebuggingEnabled();
        Button webView = activity.findViewById(R.id.toggle_webview_debugging_button);
        webView.performClick();
        assertEquals(!webViewDebugging, WebViewDebugging.isWebViewDebuggingEnabled());
        assertEquals((webViewDebugging ? "Enable" : "Disable") + " Webview Debugging", webView.getText().toString());
        webView.performClick();

        activity.findViewById(R.id.clear_debug_log_button).performClick();
        assertEquals("in getLogFileContents: File does not exist.", output.getText().toString());
        activity.findViewById(R.id.toggle_controls_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.debug_controls_container).getVisibility());
    }
}
