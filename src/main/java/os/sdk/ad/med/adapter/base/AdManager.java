/*
 * Holds an ordered list of adapters for one ad kind and tries them in list order. showFirstReady
 * and showAtAll stop at the first adapter whose show call succeeds. When nothing is ready,
 * queueShow sets pendingShow, so the next onAdLoaded call tries again at the loaded ad's position
 * and clears the flag. scheduleAllRetries staggers reloads across adapters, and the track methods
 * turn display and click callbacks into analytics events.
 */
package os.sdk.ad.med.adapter.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.mediation.MediationManager;
import os.sdk.ad.med.adapter.placement.AdPlacement;
import os.sdk.ad.med.analytics.AnalyticsManager;
import os.sdk.ad.med.analytics.EventNames;
import os.sdk.ad.med.util.AdLog;

public abstract class AdManager {

    /**
     * Set by queueShow when no adapter could show, and consumed once by onAdLoaded.
     */
    protected boolean pendingShow = false;

    protected boolean autoLoad = false;

    protected List<AdAdapter> adapters = new ArrayList();
    protected int currentIndex = 0;
    protected Activity activity;

    public void init(Context context) {
    }

    protected AdManager(final Activity activity, boolean autoLoad) {
        this.activity = activity;
        this.autoLoad = autoLoad;
        this.pendingShow = false;
    }

    /**
     * Static, and reset at each call, so each call staggers its adapters from the same start.
     */
    private static int requestCounter = 0;

    protected void scheduleAllRetries() {
        requestCounter = 0;
        if (hasAdapters()) {
            for (int i = 0; i < adapters.size(); i++) {
                // each retry is scheduled a little later than the previous one
                requestCounter++;
                // Delays grow by 500 ms from 2500, so three adapters get 2500, 3000 and 3500 ms.
                int delay = ((requestCounter * 500) + 2000);
                adapters.get(i).scheduleRetry(delay);
            }
        }
    }

    /**
     * List order decides which adapter wins: index 0 is tried first. Only this path stamps
     * lastInterstitialTime; showAtAll does not.
     */
    public boolean showFirstReady() {
        if (hasAdapters()) {
            for (int i = 0; i < adapters.size(); i++) {
                if (adapters.get(i).show()) {
                    MediationManager.lastInterstitialTime = new Date();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean showAtAll(int position) {
        if (hasAdapters()) {
            int i = 0;
            while (i < adapters.size()) {
                AdLog.info("AdProxy", "tryShow for：" + i);
                if (adapters.get(i).showAt(position)) {
                    return true;
                } else {
                    i++;
                }
            }
        }
        return false;
    }

    /**
     * Returns false and arms pendingShow when no adapter is ready, so the display happens later
     * from onAdLoaded.
     */
    public boolean queueShow() {
        if (!showFirstReady()) {
            pendingShow = true;
            return false;
        }
        return true;
    }

    public void setPendingShow(boolean pending) {
        pendingShow = pending;
    }

    protected boolean hasAdapters() {
        return adapters.size() > 0;
    }


    /**
     * Each display raises the generic show event, the interstitial show event and the per-source
     * event. It then raises one placement event chosen from position.
     */
    public void trackAdDisplayed(String adSource, String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("entry", "" + position);
        map.put("_Ad_TYPE", "1");
        map.put("ad_source", adSource);
        map.put("ad_id", id);

        AnalyticsManager.getInstance().trackEvent(EventNames.adShowEvent(), map);
        AnalyticsManager.getInstance().trackEvent(EventNames.interstitialShowEvent(), map);
        AnalyticsManager.getInstance().trackAdShowBySource(adSource, map);

        AdLog.debug("AdProxy", "onAdDisplayed index:" + position);
        // Position 0 maps to the start event and 1 to the resume event. Any other value, including
        // NextLevel (2), falls to interstitialPlaceEndEvent, which checks the EventNames state
        // itself.
        if (position == AdPlacement.SplashEnd.getValue()) {
            AnalyticsManager.getInstance().trackEvent(EventNames.interstitialPlaceStartEvent(), map);
        } else if (position == AdPlacement.Resume.getValue()) {
            AnalyticsManager.getInstance().trackEvent(EventNames.interstitialPlaceResumeEvent(), map);
        } else {
            AnalyticsManager.getInstance().trackEvent(EventNames.interstitialPlaceEndEvent(), map);
        }
    }

    public void trackAdClick(String adSource, String id, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("entry", String.valueOf(position));
        map.put("_Ad_TYPE", "1");
        map.put("ad_source", adSource);
        map.put("ad_id", id);
        AnalyticsManager.getInstance().trackEvent(EventNames.adClickEvent(), map);
    }

    public void onAdLoaded(String adSource, String id, int position) {
        AdLog.info("AdProxy", " onAdLoaded " + adSource);
        // The flag is cleared before showAtAll, so one load answers one queued request even if
        // showAtAll finds no adapter ready.
        if (pendingShow) {
            AdLog.info("AdProxy", "ad loaded to show " + adSource);
            pendingShow = false;
            showAtAll(position);
        }
    }

    /**
     * Destroys every adapter; the manager should not be used afterwards.
     */
    public void destroy(Context context) {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).destroy();
        }
    }

}
