/*
 * Keeps one shared manager for AppLovin MAX reward videos. loadRewardVideo creates each ad unit
 * with the Activity given to getInstance, stores it by unit id in insertion order and starts its
 * load, with this object as the listener of every unit. setAdListener answers readiness at once
 * and is told of each later load, and showRewardVideo shows the first ready unit. Rewards and
 * closes go out through MediationManager's static notifiers, and each hidden unit loads again so
 * it can be shown next time.
 */
package os.sdk.ad.med.mediation.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import os.sdk.ad.med.listener.AdListener;
import os.sdk.ad.med.mediation.MediationManager;
import os.sdk.ad.med.util.AdLog;

/**
 * Loads and shows the AppLovin MAX reward videos, one per configured ad unit, and reports
 * readiness, rewards and closes to the game.
 */
public class AdNetworkManager implements MaxRewardedAdListener
{
    private static AdNetworkManager instance;
    private final Context context;
    // Keyed by ad unit id, in load order; showRewardVideo shows the first ready one.
    private final Map<String, MaxRewardedAd> rewardedAds = new LinkedHashMap<>();
    private AdListener adListener;

    /**
     * Synchronized so that concurrent first calls build only one manager; the context of the first
     * call is kept and the context of any later call is ignored.
     */
    public static synchronized AdNetworkManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AdNetworkManager(context);
        }
        return instance;
    }

    private AdNetworkManager(Context context)
    {
        this.context = context;
    }

    /**
     * The context given to getInstance must be an Activity.
     */
    public void loadRewardVideo(String adId)
    {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adId, (Activity) context);
        rewardedAd.setListener(this);
        // Registering an id again replaces the map value, but a LinkedHashMap keeps the key in its
        // original position in the show order.
        rewardedAds.put(adId, rewardedAd);
        rewardedAd.loadAd();
    }

    public void showRewardVideo(int entry)
    {
        // Scans in load order, so with units A then B both loaded, A is shown; if none is ready,
        // only a log line results and no callback fires.
        for (MaxRewardedAd rewardedAd : rewardedAds.values())
        {
            if (rewardedAd.isReady())
            {
                AdLog.debug("AlMaxReward", "showRewardVideo entry " + entry);
                rewardedAd.showAd();
                return;
            }
        }
        AdLog.debug("AlMaxReward", "showRewardVideo entry " + entry + " is not ready");
    }

    /**
     * Answers isReady at once; rewardVideoReady follows for each later load.
     */
    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
        // Called straight away, so the listener must not be null; with nothing loaded yet it gets
        // false and learns of later loads through onAdLoaded.
        adListener.isReady(isReady());
    }

    private boolean isReady()
    {
        for (MaxRewardedAd rewardedAd : rewardedAds.values())
        {
            if (rewardedAd.isReady())
            {
                return true;
            }
        }
        return false;
    }

    public void destroy(Context context)
    {
        for (MaxRewardedAd rewardedAd : rewardedAds.values())
        {
            rewardedAd.destroy();
        }
        rewardedAds.clear();
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        AdLog.debug("AlMaxReward", "onAdLoaded " + ad.getAdUnitId());
        if (adListener != null)
        {
            adListener.rewardVideoReady();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        AdLog.debug("AlMaxReward", "onAdLoadFailed " + adUnitId + " code " + error.getCode());
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        AdLog.debug("AlMaxReward", "onAdDisplayed " + ad.getAdUnitId());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        // Stamped before the notify, so anything run by the reward callback already sees this
        // reward's time.
        MediationManager.lastRewardTime = new Date();
        MediationManager.notifyRewardVideoReward();
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        MediationManager.notifyRewardVideoClose();
        // Reloads the same unit after it closes; after destroy the map is empty, get returns null
        // and nothing reloads.
        MaxRewardedAd rewardedAd = rewardedAds.get(ad.getAdUnitId());
        if (rewardedAd != null)
        {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        AdLog.debug("AlMaxReward", "onAdClicked " + ad.getAdUnitId());
    }
}
