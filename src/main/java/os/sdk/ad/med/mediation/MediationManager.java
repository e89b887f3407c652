/*
 * Entry point for showing ads: init wires up AdConfig and the AppLovin SDK, and once the SDK
 * reports ready the callback preloads rewarded videos and builds three InterstitialAd slots. Show
 * and hide calls are then gated by the initialized flag and by the stopType code set through
 * stopAds; interstitials are also gated by canShowInterstitial's first-resume skip and cooldowns.
 * stopType blocks interstitials for 1, 4 and 5, rewarded videos for 2, 5 and 6 and banners for 3,
 * 4 and 6, while 0 blocks nothing. The singleton and the static fields hold this state for every
 * caller.
 */
package os.sdk.ad.med.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.analytics.AnalyticsManager;
import os.sdk.ad.med.analytics.EventNames;
import os.sdk.ad.med.listener.AdListener;
import os.sdk.ad.med.listener.RewardCallback;
import os.sdk.ad.med.mediation.applovin.AdNetworkManager;
import os.sdk.ad.med.mediation.applovin.BannerAdManager;
import os.sdk.ad.med.adapter.placement.AdPlacement;
import os.sdk.ad.med.util.AdHolder;
import os.sdk.ad.med.util.AdLog;
import os.sdk.ad.med.util.TaskRunner;

public class MediationManager
{

    public static AdType adType;
    /**
     * The first Resume request that reaches canShowInterstitial clears this flag, and that request
     * is refused.
     */
    public static boolean skipFirstInterstitial = true;
    /**
     * Read by the NextLevel cooldown check in canShowInterstitial; while a timestamp is null, its
     * part of that check passes.
     */
    public static Date lastInterstitialTime;
    public static Date lastRewardTime;
    private static MediationManager instance;
    private final Context context;
    /**
     * The SDK callback fills this list in the order splash, resume, game end, and
     * showInterstitialAd uses a placement's integer value directly as the index, so that order
     * must match AdPlacement's numbering.
     */
    private static List<InterstitialAd> interstitialAds = new ArrayList<>();
    /**
     * When true, canShowInterstitial refuses every placement.
     */
    private boolean paused = false;
    /**
     * Starts at 0, and in this class only stopAds with its first argument true changes it.
     */
    private int stopType = 0;
    /**
     * Set at the start of init, before the SDK finishes, so show calls can pass this check while
     * interstitialAds is still empty.
     */
    private static boolean initialized = false;

    //冷却时间（秒），奖励冷却为0时不检查
    private int rewardCooldownSeconds = 0;
    /**
     * Default minimum gap of 60 seconds between interstitials, applied only to the NextLevel
     * placement.
     */
    private int interstitialCooldownSeconds = 60;

    /**
     * The first caller's context is kept, and the SDK callback in init casts it to Activity, so it
     * must be an Activity.
     */
    public static MediationManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (MediationManager.class)
            {
                instance = new MediationManager(context);
            }
        }
        return instance;
    }

    private MediationManager(Context context)
    {
        this.context = context;
    }

    public void init(boolean testMode)
    {
        // testMode drives debug logging and, through AdConfig, which ad section is used, subject
        // to AppUtils allowing test mode.
        AdLog.setDebug(testMode);
        // AdConfig.init below reads the config that AdConfig.loadConfig must already have parsed,
        // and it stores the application context rather than this one.
        initialized = true;
        Log.d("AlMaxMgr", "BUILD: ad.med-v1.2.6-git47b4982-s2020-06-29 15:34");
        // 初始化
        AdConfig.getInstance(context).init(context.getApplicationContext(), testMode);
        // Selects MAX mediation before initializeSdk starts.
        AppLovinSdk.getInstance(context).setMediationProvider("max");

        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

                AdLog.debug("AlMaxMgr", "initializeSdk--getConsentDialogState-->" + configuration.getConsentDialogState());

                // stopType is read when the SDK calls back rather than when init runs, so a
                // stopAds call made in between still takes effect here.
                if (stopType != 2 && stopType != 5 && stopType != 6)
                {
                    //preload广告
                    preloadAds();
                }
                //是否停止插屏广告
                if (stopType == 1 || stopType == 4 || stopType == 5)
                {
                    // With interstitials stopped at this point, no slots are built, so even if
                    // stopAds later clears the code, showInterstitialAd finds no slot and only
                    // logs that the placement is not ready.
                    return;
                }
                //初始化插屏广告
                // 创建InterstitialAd (参数==》Activity: 触发广告的上下文;adIdList:triggerList 广告id列表; autoReload)
                //游戏结束广告
                InterstitialAd gameEnd = new InterstitialAd((Activity) context, AdConfig.getGameEndAds(), false);

                //恢复广告
                InterstitialAd appResume = new InterstitialAd((Activity) context, AdConfig.getResumeAds(), false);

                //开屏广告
                InterstitialAd splashEnd = new InterstitialAd((Activity) context, AdConfig.getSplashAds(), false);

                // The slots are created with autoReload false, so their loading is left to
                // scheduleAllRetries in the constructor; the add order here, not the creation
                // order, sets each slot's index.
                interstitialAds.add(splashEnd);
                interstitialAds.add(appResume);
                interstitialAds.add(gameEnd);
            }
        });
    }

    /**
     * @return void
     * @Title: MediationManager.java
     * @Description: 显示BannerAd
     */
    public void showBanner(Activity activity, BannerPosition bp)
    {
        // Only the first configured banner entry is used, and this method does not check
        // initialized.
        List<AdEntry> bannerList = AdConfig.getBannerAds();
        if (bannerList == null || bannerList.size() == 0)
            return;
        AdEntry entry = bannerList.get(0);
        if (entry == null || TextUtils.isEmpty(entry.getAdId()))
        {
            return;
        }
        AdLog.info("AlMaxMgr", "create banner ad ");
        if (stopType == 3 || stopType == 4
                || stopType == 6)
        {
            return;
        }
        String bannerId = entry.getAdId();
        BannerAdManager.getInstance(context).show(activity, bp, bannerId);
    }

    /**
     * @Title: preloadAds
     * @Description: 预加载广告
     */
    public void preloadAds()
    {
        //预加载视频广告
        List<AdEntry> watchList = AdConfig.getRewardVideoAds();
        // Requests every configured rewarded video id up front and reports each one as a type 2
        // request, the same type code the rewarded trigger events use.
        for (AdEntry entry : watchList)
        {
            AdNetworkManager.getInstance(context).loadRewardVideo(entry.getAdId());
            AnalyticsManager.getInstance().trackAdRequest("2", entry.getAdPlatform(), entry.getAdId());
        }
    }

    /**
     * @param entry 触发位置
     * @Title: showInterstitial
     * @Description: 显示插屏广告
     */
    public void showInterstitial(int entry)
    {
        // showNow matters only when the slot cannot show at once, where it goes to setPendingShow;
        // only SplashEnd passes true.
        boolean showNow = entry == AdPlacement.SplashEnd.getValue();
        showInterstitialAd(entry, showNow);
    }

    public void showInterstitialAd(int entry, boolean showNow)
    {
        if (!initialized)
        {
            return;
        }
        // canShowInterstitial has a side effect (it consumes skipFirstInterstitial), so it runs
        // once per request, before any event is tracked.
        AdLog.verbose("AlMaxMgr", " showInterstitialAd category " + entry);
        // 判断广告是否被允许展示
        if (!canShowInterstitial(entry))
        {
            return;
        }
        Map<String, Object> event_data = new HashMap<>();
        event_data.put("entry", String.valueOf(entry));
        event_data.put("_Ad_TYPE", "1");
        // Both trigger events carry the same data, the entry and _Ad_TYPE 1, and are sent even
        // when no slot exists yet.
        AnalyticsManager.getInstance().trackEvent(EventNames.adTriggerShowEvent(), event_data);
        AnalyticsManager.getInstance().trackEvent(EventNames.interstitialTriggerShowEvent(), event_data);
        // False before the SDK callback has filled interstitialAds, or when interstitials were
        // stopped at that moment; the request is then dropped with a log.
        if (interstitialAds.size() > entry)
        {
            EventNames.setState(entry);
            // When no resume ads are configured, a Resume request is served by the NextLevel slot,
            // while the state given to EventNames stays Resume.
            if (AdConfig.getResumeAds().size() == 0)
            {
                AdLog.debug("AlMaxMgr", "realShowMaxInterstitialAd: getResumeAdIds == null");
                if (entry == AdPlacement.Resume.getValue())
                {
                    entry = AdPlacement.NextLevel.getValue();
                    EventNames.setState(AdPlacement.Resume.getValue());
                }
            }
            // Copied into a final local because entry may have been reassigned and the runnable
            // must capture a fixed value.
            final int index = entry;
            TaskRunner.post(new Runnable()
            {
                @Override
                public void run()
                {
                    final InterstitialAd interstitialAd = interstitialAds.get(index);
                    // showAtAll gets the slot index; when it returns false, the request is parked
                    // with setPendingShow instead of being dropped.
                    if (!interstitialAd.showAtAll(index))
                    {
                        interstitialAd.setPendingShow(showNow);
                    }
                }
            });
        }
        else
        {
            AdLog.verbose("ad inter", " " + entry + " is not ready");
        }
    }

    /**
     * @param entry 触发位置
     * @Title: MediationManager.java
     * @Description: 显示奖励广告
     */
    public void showRewardVideo(int entry)
    {
        if (!initialized)
        {
            return;
        }
        // Uses the same codes as the preload check in init, so a blocked reward is neither
        // preloaded nor shown.
        if (stopType == 2 || stopType == 5 || stopType == 6)
        {
            return;
        }
        AdLog.verbose("AlMaxMgr", "showRewadedVideo:");
        Map<String, Object> event_data = new HashMap<>();
        event_data.put("entry", String.valueOf(entry));
        event_data.put("_Ad_TYPE", "2");
        AnalyticsManager.getInstance().trackEvent(EventNames.adTriggerShowEvent(), event_data);
        AnalyticsManager.getInstance().trackEvent(EventNames.videoTriggerShowEvent(), event_data);
        // The entry is passed through unchanged, and no cooldown or first-show rule applies to
        // rewarded videos here.
        AdNetworkManager.getInstance(context).showRewardVideo(entry);
    }

    /**
     * 控制Banner显示与隐藏
     */
    public void setBannerVisible(boolean visible)
    {
        if (!initialized)
        {
            return;
        }
        // Uses the same stop codes as showBanner, so a stopped banner cannot be made visible until
        // stopAds sets another code.
        if (stopType == 3 || stopType == 4
                || stopType == 6)
        {
            return;
        }
        AdLog.info("AlMaxMgr", "inited " + initialized);
        BannerAdManager.getInstance(context).setVisible(visible);
    }

    /**
     * 隐藏Banner
     */
    public void hideBanner()
    {
        if (!initialized)
        {
            return;
        }
        // Not gated by stopType, so hiding works whatever stop code is set.
        BannerAdManager.getInstance(context).hide();
    }

    //启动插屏广告
    public void showSplash()
    {
        // The resume analytics call comes before the initialized check, so it is recorded even
        // before init.
        AnalyticsManager.onAppResume();
        if (!initialized)
        {
            return;
        }
        // Goes through showInterstitial with the Resume placement, so the first such call after
        // start is refused by the skipFirstInterstitial rule.
        showInterstitial(AdPlacement.Resume.getValue());
    }


    public void pauseAds(Context context)
    {
        if (!initialized)
        {
            return;
        }
        // Only the leave event is recorded; paused is not set here.
        AnalyticsManager.onAppLeave();
    }

    /**
     * @param entry 触发位置
     * @return 是否允许展示
     * @Title: canShowInterstitial
     * @Description: 检测广告是否允许展示
     */
    private boolean canShowInterstitial(int entry)
    {
        // paused, or stop codes 1, 4 and 5, refuse every placement before the per-placement rules
        // run.
        if (paused || stopType == 1
                || stopType == 4
                || stopType == 5)
        {
            AdLog.debug("AlMaxMgr", "canShowInterstitialAd:false:1");
            return false;
        }
        AdLog.debug("AlMaxMgr", "canShowInterstitialAd:true:1");
        // Resume ignores both cooldowns; only its very first request is refused.
        if (entry == AdPlacement.Resume.getValue())
        {
            //第一次不显示
            if (skipFirstInterstitial)
            {
                skipFirstInterstitial = false;
                return false;
            }
        }
        else if (entry == AdPlacement.NextLevel.getValue())
        {
            Date now = new Date();
            // With a reward time set and a non-zero reward cooldown, both gaps must pass; e.g.
            // with 30 s reward and 60 s interstitial cooldowns, a reward 40 s ago passes, but an
            // interstitial 45 s ago fails because 45000 is not above 60000. A negative reward
            // cooldown always passes its part, leaving only the interstitial gap.
            if (lastRewardTime != null && rewardCooldownSeconds != 0)
            {
                long rewardTime = now.getTime() - lastRewardTime.getTime();
                AdLog.debug("AlMaxMgr", "Reward cd time:" + rewardTime / 1000);
                // The comparison is strict, so an elapsed time of exactly the cooldown still
                // fails.
                boolean cooldownPassed = rewardTime > rewardCooldownSeconds * 1000;
                if (cooldownPassed)
                {
                    if (lastInterstitialTime != null)
                    {
                        long interstitialTime = now.getTime() - lastInterstitialTime.getTime();
                        AdLog.debug("AlMaxMgr", "Interstitial cd time:" + interstitialTime / 1000);
                        cooldownPassed = interstitialTime > interstitialCooldownSeconds * 1000;
                        if (!cooldownPassed)
                        {
                            AdLog.debug("AlMaxMgr", "Interstitial cd is not allowed");
                        }
                    }
                }
                else
                {
                    AdLog.debug("AlMaxMgr", "Reward cd is not allowed");
                }
                return cooldownPassed;
            }
            else if (lastInterstitialTime != null)
            {
                // With no reward time or a zero reward cooldown, only the interstitial gap is
                // checked; if there is no interstitial time either, the method falls through to
                // true.
                long interstitialTime = now.getTime() - lastInterstitialTime.getTime();
                AdLog.debug("AlMaxMgr", "Interstitial cd time:" + interstitialTime / 1000);
                boolean cooldownPassed = interstitialTime > interstitialCooldownSeconds * 1000;
                if (!cooldownPassed)
                {
                    AdLog.debug("AlMaxMgr", "Interstitial cd is not allowed");
                }
                return cooldownPassed;
            }
        }
        // Placements other than Resume and NextLevel pass whenever the stop checks pass.
        return true;
    }

    /**
     * @Title: notifyRewardVideoReward
     * @Description: 处理回调奖励
     */
    public static void notifyRewardVideoReward()
    {
        ((RewardCallback) AdHolder.getCallback()).rewardVideoReward();
    }

    /**
     * @Title: notifyRewardVideoClose
     * @Description: 处理回调
     */
    public static void notifyRewardVideoClose()
    {
        ((RewardCallback) AdHolder.getCallback()).rewardVideoClose();
    }

    /**
     * @Title: destroy
     * @Description: 销毁广告
     */
    public void destroy()
    {
        //销毁全局视频广告
        AdNetworkManager.getInstance(context).destroy(context);
        // Destroys the shared video manager and then each interstitial slot; the list itself is
        // left as it is.
        for (int i = 0; i < interstitialAds.size(); i++)
        {
            interstitialAds.get(i).destroy(context);
        }
    }

    /**
     * @param adListener 广告回调
     * @Title: setAdListener
     * @Description: 设置全局广告回调接口
     */
    public synchronized void setAdListener(AdListener adListener)
    {
        // Registers the listener on AdNetworkManager only; the interstitial slots are not given it
        // here.
        AdNetworkManager.getInstance(context).setAdListener(adListener);
    }

    /**
     * @param stopBannerAndInterstitial 是否是停止 BannerAd和InterstitialAd
     * @return void
     * @Title: MediationManager.java
     * @Description: 是否禁用 BannerAd ,InterstitialAd,RewardAd
     */
    public void stopAds(boolean stopBannerAndInterstitial, int stopAdType)
    {
        AdLog.debug("AlMaxMgr", "stopBannerAndInterstitial:" + stopBannerAndInterstitial + "==stopAdType:" + stopAdType);
        // With the flag false the call only logs and stopType stays unchanged; to lift a stop,
        // pass true with code 0.
        if (stopBannerAndInterstitial)
        {
            stopType = stopAdType;
            // Banner codes hide the banner at once, while interstitial and reward codes take
            // effect at the next show call or SDK callback.
            if (stopAdType == 3 || stopAdType == 4
                    || stopAdType == 6)
            {
                //隐藏Banner
                BannerAdManager.getInstance(context).hide();
            }
        }
    }

    /**
     * @param seconds 秒数
     * 0为不检查奖励冷却，负数则为无冷却
     */
    public void setRewardCooldown(int seconds)
    {
        // Zero skips the reward part of the NextLevel check, and a negative value makes that part
        // always pass, as traced in canShowInterstitial.
        rewardCooldownSeconds = seconds;
    }

    public void setInterstitialCooldown(int seconds)
    {
        // Compared as seconds times 1000 against elapsed milliseconds, and only for the NextLevel
        // placement.
        interstitialCooldownSeconds = seconds;
    }

    public enum AdType
    {
        Intertitial, Incentivized
    }

    /**
     * Banner位置偏移值
     */
    public enum BannerPosition
    {
        /**
         * Top carries 0.0 and Bottom 1.0 as the offset value.
         */
        Top(0.0f), Bottom(1.0f);

        private float offset;

        BannerPosition(float offset)
        {
            this.offset = offset;
        }

        public float getOffset()
        {
            return this.offset;
        }
    }
}
