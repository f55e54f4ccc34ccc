/*
 * Hides the on-screen keyboard for an activity, logging and returning early when the activity, the
 * input service or the focused view is missing.
 */
package app.util2;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtility {
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            DebugLogger.logNotice("SoftKeyboardUtility", "activity is null, returning");
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager == null) {
            DebugLogger.logNotice("SoftKeyboardUtility", "inputMethodManager is null, returning");
        } else if (activity.getCurrentFocus() == null) {
            DebugLogger.logNotice("SoftKeyboardUtility", "activity.getCurrentFocus() is null, returning");
        } else {
            // The focused view's window token tells the service which window's input to close;
            // flag 0 asks for no extra hide options.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
