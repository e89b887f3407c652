package os.sdk.ad.med.util;

import android.util.Log;

/**
 * Ad and analytics logging through Android's log. Off by default; every method is silent until
 * setDebug(true) is called.
 */
public class AdLog {
    /**
     * Static, so setDebug switches all tags together. Messages sent while off are dropped, not
     * queued.
     */
    private static boolean debug = false;

    private AdLog() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }
}
