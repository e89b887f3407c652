/*
 * Singleton that sends app and ad events to AppsFlyer, each named through EventNames and logged
 * first. init loads AdConfig, starts a five-minute user-params timer and a thirty-minute heartbeat
 * timer, and sends the start and install events. onAppResume and onAppLeave bracket a session by
 * resetting and reading startTime. The ad helpers build string maps with the same keys AdManager
 * uses and pick per-source event names. Context is static and set only by init, so any event sent
 * before init passes a null context.
 */
package os.sdk.ad.med.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import os.sdk.ad.med.mediation.AdConfig;
import os.sdk.ad.med.util.AdLog;
import os.sdk.ad.med.util.AppUtils;
import os.sdk.ad.med.util.TaskScheduler;

public class AnalyticsManager {
    private static Context context;
    private static long startTime = AppUtils.now();
    /**
     * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
     */
    private static int interval = 1000 * 60 * 30;
    private TaskScheduler userTimer;
    /**
     * Five minutes in milliseconds: 300,000.
     */
    private final int userInterval = 1000 * 60 * 5;
    /**
     * Holds 0 until the first heartbeat reports it, then stays at 1. So only the first live event
     * carries "0" and every later one carries "1".
     */
    private static int liveCount = 0;
    private static TaskScheduler heartbeatTimer;
    /**
     * Sent unchanged with each user event. When it is null, trackEvent logs only the name and
     * passes null on.
     */
    static Map<String, Object> userParams;

    private static volatile AnalyticsManager instance;

    private AnalyticsManager() {
    }

    /**
     * Uses double-checked locking. The volatile field makes the constructed instance visible to
     * other threads.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the static context through this. The EventNames calls made here read its shared
     * buffer, so EventNames.setAppName has to run before init.
     */
    public void init(Context context) {
        this.context = context;

        AdConfig.getInstance(context).loadConfig();
        getInstance().startUserTimer();
        getInstance().trackEventName(EventNames.appStartEvent());
        startLiveTimer();

        Map map = new HashMap();
        map.put("install", AppUtils.isFirstInstall(context) ? String.valueOf(1) : String.valueOf(0));
        getInstance().trackEvent(EventNames.facebookInstallEvent(), map);
    }

    public void trackEventJson(String event, String json) {
        Map<String, Object> map = null;
        // A null json skips parsing, so the event goes out with a null map.
        if (json != null) {
            Gson gson = new Gson();
            map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } else {
            AdLog.info("AnalyzeMgr", "eventName" + event);
        }
        trackEvent(event, map);
    }


    public void trackEvent(String event, Map value) {
        AdLog.debug("AnalyzeMgr", "eventName--->" + event);
        Bundle bundle = new Bundle();
        // Each entry is turned into strings for the log line and the Bundle. A null key or value
        // throws here.
        if (value != null) {
            StringBuilder sbJson = new StringBuilder(event + "   ");
            for (Object entry : value.entrySet()) {
                sbJson.append(((Map.Entry) entry).getKey() + ":" + ((Map.Entry) entry).getValue() + "   ");
                bundle.putString(((Map.Entry) entry).getKey().toString(), ((Map.Entry) entry).getValue().toString());
            }
            AdLog.info("AnalyzeMgr", sbJson.toString());
        } else {
            AdLog.info("AnalyzeMgr", "eventName  " + event);
        }

        // The same map passed in, not the Bundle, goes to AppsFlyer. It is sent only when
        // AppUtils.isBlocked returns false for this context.
        if (!AppUtils.isBlocked(context)) {
            AppsFlyerLib.getInstance().trackEvent(context, event, value);
        }
    }

    public void trackEventName(String event) {
        trackEvent(event, null);
    }

    public static void onAppResume() {
        startTime = AppUtils.now();
        getInstance().trackEventName(EventNames.appResumeEvent());
    }

    public static void onAppLeave() {
        // Measures the time since the last onAppResume, or since class load if no resume has
        // happened, and sends it as a string.
        long time = AppUtils.now() - startTime;
        Map map = new HashMap();
        map.put("time", "" + time);
        getInstance().trackEvent(EventNames.appLeaveEvent(), map);
    }

    private void startUserTimer() {
        userTimer = new TaskScheduler(userInterval, new TimerTask() {
            @Override
            public void run() {
                getInstance().trackEvent(EventNames.userEvent(), userParams);
            }
        });
        userTimer.start();
    }

    private static void startLiveTimer() {
        heartbeatTimer = new TaskScheduler(interval, new TimerTask() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("live", "" + liveCount);
                liveCount = 1;
                getInstance().trackEvent(EventNames.appLiveEvent(), map);
            }
        });
        heartbeatTimer.start();
    }


    public void trackAdFill(String adCause, String type, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_cause", adCause);
        map.put("_Ad_TYPE", type);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        getInstance().trackEvent(EventNames.adFillEvent(), map);
    }

    public void trackAdRequestDetail(String adCause, String type, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_cause", adCause);
        map.put("_Ad_TYPE", type);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        // The request is reported twice: once under the shared banner-load name and once under the
        // per-source name. The per-source name is the empty string when the source matches
        // nothing.
        getInstance().trackEvent(EventNames.adBannerLoadEvent(), map);
        getInstance().trackEvent(EventNames.adBannerLoadEventFor(adSource), map);
    }

    /**
     * Most sources are compared as exact names. facebook, mintegral and adcolony match
     * case-insensitively anywhere in the name, so "Facebook Bidding" hits the facebook branch. A
     * source with no match sends nothing. adSource must be non-null, because the second test calls
     * toLowerCase on it.
     */
    public void trackAdShowBySource(String adSource, Map<String, String> map) {
        if ("Unity Ads".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowUnityEvent(), map);
        } else if (adSource.toLowerCase().indexOf("facebook") != -1) {
            getInstance().trackEvent(EventNames.adShowFacebookEvent(), map);
        } else if ("IronSource".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowIronSourceEvent(), map);
        } else if ("AppLovin".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowAppLovinEvent(), map);
        } else if ("Google AdMob".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowAdMobEvent(), map);
        } else if ("Chartboost".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowChartboostEvent(), map);
        } else if (adSource.toLowerCase().indexOf("mintegral") != -1) {
            getInstance().trackEvent(EventNames.adShowMintegralEvent(), map);
        } else if ("Vungle".equals(adSource)) {
            getInstance().trackEvent(EventNames.adShowVungleEvent(), map);
        } else if (adSource.toLowerCase().indexOf("adcolony") != -1) {
            getInstance().trackEvent(EventNames.adShowAdColonyEvent(), map);
        }
    }

    public void trackAdRequest(String adType, String adSource, String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("_Ad_TYPE", adType);
        map.put("ad_source", adSource);
        map.put("ad_id", adId);
        getInstance().trackEvent(EventNames.adRequestEvent(), map);
    }

}
