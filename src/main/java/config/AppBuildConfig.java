package config;

/**
 * The app's build settings. Each reads a system property first, so the start command and the
 * tests can point the app at a server on this machine.
 */
public class AppBuildConfig {

    /** Base of every vendor API request; ends with a slash. */
    public static String API_BASE = System.getProperty("api.base", "https://api.vendor.example/v1/");

    /** The sign-in server's userinfo endpoint. */
    public static String USER_INFO_URL = System.getProperty("userinfo.url", "https://login.partner.example/connect/userinfo");

    public static int REQUEST_TIMEOUT_MS = Integer.getInteger("request.timeout.ms", 30000);

    public static boolean DEBUG = Boolean.parseBoolean(System.getProperty("app.debug", "false"));

    public static boolean CRASH_REPORTING_ENABLED = Boolean.parseBoolean(System.getProperty("crash.reporting", "true"));
}
