package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * Stand-in for the Mintegral SDK's logger (ad SDK internals): writes to Android's log.
 */
public class g {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
