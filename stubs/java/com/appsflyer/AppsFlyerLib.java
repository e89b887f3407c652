// Stand-in for the AppsFlyer SDK (attribution service), whose servers cannot be reached here.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nothing is sent anywhere. Events are printed on one line to System.out, and the conversion
 * answer is whatever data was given through setConversionData, delivered later on the main
 * thread after registerConversionListener; with none given it is a conversion failure.
 */
public class AppsFlyerLib {

    static final String NO_DATA_MESSAGE = "AppsFlyer stand-in: no conversion data was given";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private Map<String, Object> conversionData;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * A fixed text, not a version number as the real SDK gives.
     */
    public String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Keeps nothing and answers nothing: the conversion answer only follows
     * registerConversionListener.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // The real SDK delivers conversion data to the listener given here; this one never calls
        // it.
        return this;
    }

    /**
     * Does nothing; there is no session to start.
     */
    public void startTracking(Application application) {
    }

    /**
     * Posts one delivery to the main thread. It reports the data given at delivery time, and is
     * dropped if this listener was unregistered or replaced in between.
     */
    public void registerConversionListener(Context context, final AppsFlyerConversionListener listener) {
        conversionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(listener);
            }
        });
    }

    public void unregisterConversionListener() {
        conversionListener = null;
    }

    /**
     * Prints the event and its values on one line, for example
     * "AppsFlyer trackEvent game_app_start {}"; a null map prints as {}.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        System.out.println("AppsFlyer trackEvent " + eventName + " " + (eventValues == null ? "{}" : eventValues));
    }

    /**
     * Sets the conversion data that the next delivery reports, taken from the run's input or a
     * test; null clears it, so the delivery reports a failure again.
     */
    public void setConversionData(Map<String, Object> data) {
        conversionData = data == null ? null : new LinkedHashMap<>(data);
    }

    private void deliver(AppsFlyerConversionListener listener) {
        if (conversionListener != listener) {
            return;
        }
        if (conversionData != null) {
            listener.onConversionDataSuccess(new LinkedHashMap<>(conversionData));
        } else {
            listener.onConversionDataFail(NO_DATA_MESSAGE);
        }
    }
}
