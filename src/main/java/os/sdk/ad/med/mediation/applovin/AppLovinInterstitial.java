package os.sdk.ad.med.mediation.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import os.sdk.ad.med.adapter.base.AdAdapter;
import os.sdk.ad.med.adapter.base.AdManager;
import os.sdk.ad.med.mediation.AdConfig;
import os.sdk.ad.med.util.AdHolder;
import os.sdk.ad.med.util.AdLog;

/**
 * One AppLovin MAX interstitial ad unit in an AdManager's chain. It reports loads, shows and
 * clicks to its manager and the app's callback, and loads the next ad after each hide.
 */
public class AppLovinInterstitial extends AdAdapter implements MaxAdListener
{
    private static final String AD_SOURCE = AdConfig.AdPlatform.APPLOVIN.getDisplayName();
    /**
     * Delay in milliseconds before loading again after a failed load.
     */
    private static final int RETRY_DELAY = 10000;

    private final MaxInterstitialAd interstitialAd;
    // Placement of the last displayAt, used for the show events; 0 until displayAt is called.
    private int position;

    public AppLovinInterstitial(Activity activity, AdManager manager, String adId, int index)
    {
        super(activity, manager, adId, index);
        this.status = AdConfig.AdPlatform.APPLOVIN;
        interstitialAd = new MaxInterstitialAd(adId, activity);
        interstitialAd.setListener(this);
    }

    @Override
    public void retryLoad()
    {
        AdLog.debug("AlMaxInter", "load " + adUnitId);
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady()
    {
        return interstitialAd.isReady();
    }

    @Override
    public void displayNow()
    {
        interstitialAd.showAd();
    }

    @Override
    public void displayAt(int position)
    {
        this.position = position;
        interstitialAd.showAd();
    }

    @Override
    public void destroy()
    {
        interstitialAd.destroy();
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Passes the last displayAt position, which is 0 before any.
        manager.onAdLoaded(AD_SOURCE, adUnitId, position);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // The parameter shadows the inherited field of the same name.
        AdLog.debug("AlMaxInter", "onAdLoadFailed " + adUnitId + " code " + error.getCode());
        // Each failed load schedules another attempt after RETRY_DELAY (10000 ms, so 10 s).
        scheduleRetry(RETRY_DELAY);
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        manager.trackAdDisplayed(AD_SOURCE, adUnitId, position);
        // AdHolder.init must have run first, since getCallback returns null before that.
        AdHolder.getCallback().onInterstitialAdStarted();
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        AdHolder.getCallback().onInterstitialAdClosed();
        // The next ad is requested right after the close, without the retry delay.
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        manager.trackAdClick(AD_SOURCE, adUnitId, position);
    }
}
