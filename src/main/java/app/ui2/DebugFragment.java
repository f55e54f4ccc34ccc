/*
 * Shows a developer screen that prints the debug log file's text and offers buttons to refresh,
 * clear and share it, to flip three logging or web-view flags, to show or hide the control panel,
 * and to drop the stored user auth. onCreateView inflates the layout and keeps the log view and
 * the three toggle buttons in fields, because the helper methods read them later. It fills the log
 * text and the toggle labels once, then wires each listener. Each toggle listener flips its flag
 * by reading it and writing the negation, then reads it back for the log line, the toast and the
 * labels.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cyretra.essenzaapp.BrimevioApplication;

import edu.cmich.membership.R;

import app.util2.DebugLogger;

public class DebugFragment extends Fragment {

    /**
     * Set in onCreateView; refreshLogOutput returns early while it is still null.
     */
    private TextView outputView;
    /**
     * The three toggle buttons are fields, unlike the other buttons, because updateToggleLabels
     * rewrites their text after every toggle.
     */
    private Button consoleLogsButton;
    private Button webViewDebugButton;
    private Button saveLogsButton;

    /**
     * Deletes the file through DebugLogger, then reloads the view from getLogFileContents so the
     * screen matches the file.
     */
    private void clearLogs() {
        DebugLogger.deleteLogFile();
        refreshLogOutput();
    }

    private void updateToggleLabels() {
        // Each label names the action a tap takes: with verbose logging on the button reads
        // "Disable Console Logs", with it off "Enable Console Logs".
        consoleLogsButton.setText(String.format("%s Console Logs", DebugLogger.isVerbose() ? "Disable" : "Enable"));
        webViewDebugButton.setText(String.format("%s Webview Debugging", WebViewDebugging.isWebViewDebuggingEnabled() ? "Disable" : "Enable"));
        saveLogsButton.setText(String.format("%s Save Logs For Debug", DebugLogger.isSaveLogsEnabled() ? "Disable" : "Enable"));
    }

    private void refreshLogOutput() {
        if (outputView == null) {
            return;
        }
        // Replaces the whole text with the current file contents each time; nothing is appended.
        outputView.setText(DebugLogger.getLogFileContents());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_debug, container, false);

        outputView = (TextView)root.findViewById(R.id.debug_output);
        final Button refreshButton = (Button) root.findViewById(R.id.refresh_debug_log_button);
        final Button clearButton = (Button)root.findViewById(R.id.clear_debug_log_button);
        final Button shareButton = (Button)root.findViewById(R.id.share_debug_log_button);
        consoleLogsButton = (Button)root.findViewById(R.id.toggle_console_logs_button);
        webViewDebugButton = (Button)root.findViewById(R.id.toggle_webview_debugging_button);
        final Button toggleControlsButton = (Button)root.findViewById(R.id.toggle_controls_button);
        saveLogsButton = (Button)root.findViewById(R.id.toggle_save_logs_button);

        final View controlsContainer = root.findViewById(R.id.debug_controls_container);
        final Button clearAuthButton = (Button)root.findViewById(R.id.clear_user_auth_button);

        // Fills the log and labels before any listener exists, so the first display shows the
        // current state.
        refreshLogOutput();
        updateToggleLabels();

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshLogOutput();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearLogs();
                refreshLogOutput();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Shares the log file as a content: URI of the app's file provider, readable by
                // the receiver, with type text/plain. The chooser lets the user pick the receiving app.
                Uri logUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", DebugLogger.getLogFile());
                shareIntent.putExtra(Intent.EXTRA_STREAM, logUri);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is shown on every tap, even when the user has a default app for
                // text/plain.
                startActivity(Intent.createChooser(shareIntent, "Share log..."));
            }
        });

        consoleLogsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read, negate, write: if verbose was on it is set off. The value read back
                // afterwards drives the log line, the toast and the label.
                DebugLogger.setVerbose(!DebugLogger.isVerbose());
                DebugLogger.logDebug("DebugFragment", "toggling console logging enabled: " + DebugLogger.isVerbose());
                Toast.makeText(getActivity(), DebugLogger.isVerbose() ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();

                updateToggleLabels();
            }
        });

        webViewDebugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same read-negate-write pattern as the console toggle, applied to the
                // WebViewDebugging flag.
                WebViewDebugging.setWebViewDebuggingEnabled(!WebViewDebugging.isWebViewDebuggingEnabled());
                DebugLogger.logDebug("DebugFragment", "toggling webview debugging enabled: " + WebViewDebugging.isWebViewDebuggingEnabled());
                Toast.makeText(getActivity(), WebViewDebugging.isWebViewDebuggingEnabled() ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();

                updateToggleLabels();
            }
        });

        saveLogsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Same pattern for the save-logs flag, but this toggle also reloads the log
                    // text afterwards, so the output view shows the file as it stands after the
                    // switch.
                    DebugLogger.setSaveLogsEnabled(!DebugLogger.isSaveLogsEnabled());
                    DebugLogger.logDebug("DebugFragment", "toggling save logs for debug enabled: " + DebugLogger.isSaveLogsEnabled());
                    Toast.makeText(getActivity(), DebugLogger.isSaveLogsEnabled() ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();
                    updateToggleLabels();

                    refreshLogOutput();

            }
        });

        toggleControlsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE switches to VISIBLE; any other state, including INVISIBLE, switches to
                // GONE.
                controlsContainer.setVisibility(controlsContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        clearAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the activity's Application to be a BrimevioApplication; null
                // is passed to setUserAuth.
                BrimevioApplication app = (BrimevioApplication) getActivity().getApplication();
                app.setUserAuth(null);
            }
        });
        return root;
    }
}
