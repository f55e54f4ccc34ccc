package results;

import android.app.Activity;
import android.content.Intent;

import com.cyretra.essenzaapp.MainActivity;

/**
 * Reads the result of an activity that MainActivity started for a module page.
 */
public class ActivityResultParser {

    /**
     * Null for a request this parser does not know or a result that is not OK.
     */
    public static ActivityResultData parse(int requestCode, int resultCode, Intent data) {
        // Only an OK answer to the share request yields data, and the intent itself is never read.
        if (requestCode != MainActivity.SHARE_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        return new ActivityResultData("Success");
    }
}
