package os.sdk.ad.med.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

/**
 * Small helpers about the app itself: its label, its build type, the clock and the first launch.
 */
public class AppUtils {
    private static final String PREFS_NAME = "ad_med_app";
    private static final String KEY_LAUNCHED = "launched";

    private AppUtils() {
    }

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * The application's label, as the launcher shows it.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * True when the app is debuggable.
     */
    public static boolean isTestModeAllowed(Context context) {
        // Tests the FLAG_DEBUGGABLE bit, which comes from the manifest's debuggable attribute.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The current time in milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * True on the first call after install, false from then on: the first call records the launch
     * in preferences, so call it once per launch.
     */
    public static boolean isFirstInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so an absent entry means the first launch.
        if (prefs.getBoolean(KEY_LAUNCHED, false)) {
            return false;
        }
        // commit writes synchronously, so the flag is stored before true is returned. Clearing app
        // data makes this true again.
        prefs.edit().putBoolean(KEY_LAUNCHED, true).commit();
        return true;
    }

    /**
     * True in a debuggable build, the same signal as test mode, so that test traffic is not sent
     * to AppsFlyer.
     */
    public static boolean isBlocked(Context context) {
        return isTestModeAllowed(context);
    }
}
