package app.console;

/**
 * The debug console: standard output (logcat's System.out on a device).
 */
public class DebugConsole {
    /**
     * Prints each message on its own line. A null message prints "null".
     */
    public static void print(String message) {
        System.out.println(message);
    }
}
