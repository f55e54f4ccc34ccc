package util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The versionName of this app's package, or null when the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no optional package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
