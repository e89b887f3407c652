package debug.log;

import android.util.Log;

/**
 * Debug messages of the Unity bridge, written to Android's log.
 */
public class DebugLog {

    /**
     * Unlike AdLog, this logs every message, with no debug switch.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
