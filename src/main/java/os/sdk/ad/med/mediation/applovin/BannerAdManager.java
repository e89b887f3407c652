/*
 * Adds an AppLovin MAX banner as an overlay on the activity's content and lets the game show or
 * hide it. show builds the view, sizes and places it, attaches it and starts its load, while the
 * listener callbacks only log load results.
 */
package os.sdk.ad.med.mediation.applovin;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import os.sdk.ad.med.mediation.MediationManager;
import os.sdk.ad.med.util.AdLog;

/**
 * Places one AppLovin MAX banner over the activity's content, at its top or bottom edge.
 */
public class BannerAdManager implements MaxAdViewAdListener
{
    /**
     * Banner height in dp.
     */
    private static final int BANNER_HEIGHT = 50;

    private static BannerAdManager instance;
    private MaxAdView adView;

    public static synchronized BannerAdManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new BannerAdManager();
        }
        return instance;
    }

    private BannerAdManager()
    {
    }

    /**
     * Offset 0 places the banner at the top, any other offset at the bottom.
     */
    public void show(Activity activity, MediationManager.BannerPosition position, String adId)
    {
        // Each call makes and attaches a new view; the field then holds only the latest one, so
        // setVisible and hide act on that view alone.
        adView = new MaxAdView(adId, activity);
        adView.setListener(this);
        // Converts 50 dp to pixels: at density 2.75 that is 137.5, which the cast truncates to
        // 137.
        int height = (int) (BANNER_HEIGHT * activity.getResources().getDisplayMetrics().density);
        int gravity = position.getOffset() == 0 ? Gravity.TOP : Gravity.BOTTOM;
        // Full width; the gravity takes effect because the activity's content parent is a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
        activity.addContentView(adView, params);
        adView.loadAd();
    }

    public void setVisible(boolean visible)
    {
        // Before the first show there is no view, and the call does nothing.
        if (adView != null)
        {
            adView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hide()
    {
        // Hides without detaching or destroying the view, so setVisible(true) brings it back.
        setVisible(false);
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        AdLog.debug("AlMaxBanner", "onAdLoaded " + ad.getAdUnitId());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        AdLog.debug("AlMaxBanner", "onAdLoadFailed " + adUnitId + " code " + error.getCode());
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
    }
}
