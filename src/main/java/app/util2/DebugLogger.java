/*
 * Routes log messages to up to three sinks and manages the on-disk log file. Every level method
 * prints to the debug console in debug builds and appends to a file in the external cache dir. The
 * file is written only after setContext and only while the saved-logs preference is on. logInfo
 * also goes to Logcat when verbose is set. The preference is read through PreferenceStore, so that
 * class needs its own context as well.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import app.console.DebugConsole;
import config.AppBuildConfig;
import org.joda.time.DateTime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DebugLogger {
    /**
     * Set by setContext; while it is null, file writes and deletes are skipped and
     * getLogFileContents returns a message instead of content.
     */
    private static Context appContext;
    private static boolean verbose;

    /**
     * The debug, warning, notice, event and error levels all take this same path; only logInfo
     * differs.
     */
    public static void logDebug(String tag, String message) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
    }

    public static void deleteLogFile() {
        if (appContext == null) {
            return;
        }
        File logFile = getLogFile();
        if (!logFile.exists()) {
            return;
        }
        logFile.delete();
    }

    public static void logWarning(String tag, String message) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
    }

    public static void logErrorWithException(String tag, String message, Throwable throwable) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
    }

    /**
     * The log file's lines, each ended by a line break (readLine strips them).
     */
    public static String getLogFileContents() {
        StringBuilder sb = new StringBuilder();
        // Problems come back as text in the returned string rather than as null.
        if (appContext == null) {
            return "in getLogFileContents: Context is null, can not get file contents";
        }
        File logFile = getLogFile();
        if (!logFile.exists()) {
            return "in getLogFileContents: File does not exist.";
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(logFile));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error the lines read so far are kept and the error text follows them.
            sb.append("ERROR in getLogFileContents: IOException getting file contents\r\n");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    sb.append("ERROR in getLogFileContents: IOException trying to close BufferedReader\r\n");
                }
            }
        }
        return sb.toString();
    }

    public static void logInfo(String tag, String message) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
        // Logcat output is opt-in through setVerbose and applies only to this level.
        if (verbose) {
            Log.i(tag, message);
        }
    }

    public static boolean isSaveLogsEnabled() {
        return PreferenceStore.getBoolean("enableSaveLogsForDebug", false);
    }

    private static void printToConsole(String tag, String message) {
        if (AppBuildConfig.DEBUG) {
            DebugConsole.print(String.format("%s - %s", tag, message));
        }
    }

    public static void setSaveLogsEnabled(boolean enabled) {
        PreferenceStore.putBoolean("enableSaveLogsForDebug", enabled);
    }

    public static void logNotice(String tag, String message) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
    }

    public static void logEvent(String tag, String message) {
        printToConsole(tag, message);
        writeToLogFile(tag, message);
    }

    /**
     * Opens the file in append mode on each call and writes one line such as "<ISO time> - Tag:
     * message"; closing the writer flushes it.
     */
    public static void writeToLogFile(String tag, String message) {
        BufferedWriter bufferedWriter = null;
        if (appContext == null) {
            return;
        }
        if (!isSaveLogsEnabled()) {
            return;
        }
        try {
            File logFile = getLogFile();
            bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
            bufferedWriter.append(String.format("%s - %s: %s", DateTime.now().toString(), tag, message));
            bufferedWriter.newLine();
        } catch (IOException e) {
            // Failures while writing the log are ignored.
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Requires appContext to be set; callers in this class check it first.
     */
    public static File getLogFile() {
        return new File(appContext.getExternalCacheDir(), "debug-log.txt");
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static void setVerbose(boolean enabled) {
        verbose = enabled;
    }
}
