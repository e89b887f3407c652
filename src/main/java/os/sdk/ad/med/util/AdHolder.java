package os.sdk.ad.med.util;

import os.sdk.ad.med.listener.ErrorListener;

/**
 * Keeps the app's ad callback for the ad classes. The host passes one object that also implements
 * RewardCallback, which MediationManager casts to.
 */
public class AdHolder {
    private static ErrorListener callback;

    /**
     * A later init replaces the callback for every ad class at once.
     */
    public static void init(ErrorListener listener) {
        callback = listener;
    }

    /**
     * Null until init has run.
     */
    public static ErrorListener getCallback() {
        return callback;
    }
}
