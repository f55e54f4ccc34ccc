/*
 * Static helpers that report which fragment the MainActivity content frame shows, judged by
 * fragment tags, and that look up specific fragments by tag. Every method except setActivity reads
 * the stored activity, so setActivity must be called first. getCurrentFragmentTitle supplies the
 * tag that the checks compare.
 */
package app.util2;

import androidx.fragment.app.Fragment;

import com.cyretra.essenzaapp.MainActivity;

import app.ui2.CommerceTransactionFragment;
import app.ui2.HomeFragment;
import app.ui2.WebViewDebugging;
import edu.cmich.membership.R;

public class FragmentUtility {
    /**
     * Set only through setActivity. The other methods dereference it, so a null value throws,
     * except in executePendingTransactions, where the exception is caught and logged.
     */
    private static MainActivity activity = null;

    public static void executePendingTransactions() {
        try {
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            CrashReporter.logThrowable(e);
            DebugLogger.logErrorWithException("FragmentUtility", "Error calling executePendingTransactions!", e);
        }
    }

    /**
     * Returns null when no fragment has this tag; a fragment found under the tag is cast without a
     * type check.
     */
    public static CommerceTransactionFragment getCommerceTransactionFragment() {
        Fragment commerceTransactionFrag = activity.getSupportFragmentManager().findFragmentByTag("Commerce_Transaction_Fragment");
        if (commerceTransactionFrag == null) {
            return null;
        }
        return (CommerceTransactionFragment) commerceTransactionFrag;
    }

    /**
     * Returns the content fragment's tag, or an empty string when the frame holds no fragment, so
     * every exact tag check then returns false.
     */
    public static String getCurrentFragmentTitle() {
        Fragment fragment = getContentFragment();
        if (fragment != null) {
            return fragment.getTag();
        }
        return "";
    }

    public static WebViewDebugging getModuleFragment() {
        if (!isInModuleFragmentOrNotification()) {
            return null;
        }
        return (WebViewDebugging) getContentFragment();
    }

    public static HomeFragment getHomeFragment() {
        Fragment homeFrag = activity.getSupportFragmentManager().findFragmentByTag("Home_Fragment");
        if (homeFrag == null) {
            return null;
        }
        return (HomeFragment) homeFrag;
    }

    public static boolean isCommerceTransactionFragment() {
        return isFragmentTag("Commerce_Transaction_Fragment");
    }

    public static boolean isHomeFragment() {
        return isFragmentTag("Home_Fragment");
    }

    /**
     * True only for a module fragment whose module is non-null and reports the home-page system
     * type.
     */
    public static boolean isHomePage() {
        WebViewDebugging moduleFrag = getModuleFragment();
        return isModuleFragment() && moduleFrag != null && moduleFrag.getModule() != null && moduleFrag.getModule().isHomePageSystemType();
    }

    public static boolean isNotificationHistoryFragment() {
        return isFragmentTag("Notification_History_Fragment");
    }

    public static boolean isSettingsFragment() {
        return isFragmentTag("Settings_Fragment");
    }

    public static Fragment getContentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void setActivity(MainActivity value) {
        activity = value;
    }

    /**
     * Compares ignoring case. isModuleFragment instead matches a case-sensitive prefix, so any tag
     * that starts with Module_Fragment counts.
     */
    public static boolean isFragmentTag(String tag) {
        return getCurrentFragmentTitle().equalsIgnoreCase(tag);
    }

    public static boolean isInModuleFragmentOrNotification() {
        return isModuleFragment() || isNotificationScreen();
    }

    public static boolean isModuleFragment() {
        return getCurrentFragmentTitle().startsWith("Module_Fragment");
    }

    /**
     * Returns true for the settings, notification history, commerce transaction or debug tag.
     */
    public static boolean isSpecialFragment() {
        return isSettingsFragment() || isNotificationScreen() || isCommerceTransactionFragment() || isFragmentTag("Debug_Fragment");
    }

    public static boolean isNotificationScreen() {
        return isNotificationHistoryFragment();
    }
}
