/*
 * Builds one interstitial slot from configured entries, creating an adapter for each AppLovin
 * entry that has an id and leaving loading and retry scheduling to the AdManager base. Every entry
 * with a non-empty id is reported as a type 1 request, even when its platform gets no adapter.
 */
package os.sdk.ad.med.mediation;

import android.app.Activity;

import java.util.List;

import os.sdk.ad.med.analytics.AnalyticsManager;
import os.sdk.ad.med.mediation.applovin.AppLovinInterstitial;
import os.sdk.ad.med.adapter.base.AdAdapter;
import os.sdk.ad.med.adapter.base.AdManager;
import os.sdk.ad.med.util.AdLog;
import os.sdk.ad.med.util.AppUtils;

public class InterstitialAd extends AdManager
{
    private boolean isReady = false;
    private boolean isLoading = false;
    private int retryCount = 0;

    /**
     * Intersitial 构造方法
     *
     * @param activity   上下文
     * @param adEntry    广告触发位置id
     * @param autoReload 广告是否自动加载
     */
    public InterstitialAd(Activity activity, List<AdEntry> adEntry, boolean autoReload)
    {
        super(activity, true);
        if (adEntry == null || adEntry.size() == 0)
        {
            // A null or empty list returns before scheduleAllRetries, so the slot has no adapters.
            return;
        }
        for (int i = 0; i < adEntry.size(); i++)
        {
            AdEntry entry = adEntry.get(i);
            String platform = entry.getAdPlatform();
            if (AppUtils.isEmpty(entry.getAdId()))
                continue;
            if (platform.equalsIgnoreCase(AdConfig.AdPlatform.APPLOVIN.getDisplayName()))
            {
                // adapters.size() before the add gives each adapter its list position, e.g. 0 for
                // the first AppLovin entry and 1 for the second.
                this.adapters.add(new AppLovinInterstitial(activity, this, entry.getAdId(), adapters.size()));
            }
            // 统计筛选到的adId
            AnalyticsManager.getInstance().trackAdRequest("1", platform, entry.getAdId());
        }
        AdLog.verbose("Intersitial size ", this.adapters.size() + " ");
        //加载广告
        if (autoReload)
            for (AdAdapter adapter : this.adapters)
                adapter.retryLoad();
        // Runs whether or not autoReload triggered the immediate loads above.
        this.scheduleAllRetries();
    }
}
