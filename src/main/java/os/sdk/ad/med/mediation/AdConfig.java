/*
 * Loads an encrypted JSON asset, decrypts and parses it into a static config object, and then
 * splits one section of it into per-slot lists of ad entries that other classes in the package
 * read through static getters. loadConfig must run before init, because init reads the parsed
 * config without loading it. init must run before the getters return lists rather than null. All
 * parsed state is static, so each init call replaces the slot lists for every caller.
 */
package os.sdk.ad.med.mediation;

import android.content.Context;

import androidx.annotation.RequiresApi;

import java.lang.ref.SoftReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.sdk.ad.med.analytics.EventNames;
import os.sdk.ad.med.util.AdLog;
import os.sdk.ad.med.util.AppUtils;
import os.sdk.ad.med.util.AssetReader;
import os.sdk.ad.med.util.ConfigCrypto;

public class AdConfig
{
    private static AdConfig instance;
    /**
     * Used only by loadConfig, to read the asset and, when the JSON gives no appName, to look up
     * the app name.
     */
    private final Context context;

    /*Ad配置信息*/
    private static List<AdEntry> rewardVideoAds;
    /**
     * Like rewardVideoAds, these slot lists stay null until init runs, and each init assigns a
     * freshly parsed list to every one of them.
     */
    private static List<AdEntry> splashAds;
    private static List<AdEntry> resumeAds;
    private static List<AdEntry> gameEndAds;
    private static List<AdEntry> bannerAds;
    /**
     * Collects the adId of every entry whose adPlatform equals "Unity" ignoring case, across all
     * slots that parseAds handles; nothing here ever clears it.
     */
    private static List<String> unityAdIds = new LinkedList<>();

    /**
     * Set by loadConfig; if decryption or parsing throws, it keeps its previous value, which is
     * null on first use.
     */
    private static JSONObject config;
    private static Map<String, Object> cache = new HashMap<>();
    private static List<String> adIdList = new LinkedList<>();

    /**
     * Assigned at the start of init, so getContext called before init dereferences null.
     */
    private static SoftReference<Context> contextRef;

    /**
     * Starts true, but applyTestMode overwrites it on every init, so after init it is true only if
     * both the caller and AppUtils allow test mode.
     */
    public static boolean testMode = true;

    /**
     * The first caller's context is the one kept; once the instance exists, later context
     * arguments are ignored.
     */
    public static AdConfig getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (AdConfig.class)
            {
                instance = new AdConfig(context);
            }
        }
        return instance;
    }

    private AdConfig(Context context)
    {
        this.context = context;
    }

    public void loadConfig()
    {
        // The asset text is decrypted with ConfigCrypto and then parsed as JSON; each checked
        // crypto or JSON failure is only printed, leaving config unchanged.
        String adInfo = AssetReader.readAsset(context, "adInfo.json");
        try
        {
            adInfo = ConfigCrypto.decrypt(adInfo);
            config = new JSONObject(adInfo);
            String app_name;
            // isNull is true both for a missing key and an explicit JSON null, so either case
            // falls back to AppUtils; a configured name is lowercased, the fallback is not.
            if (config.isNull("appName"))
            {
                app_name = AppUtils.getAppName(context);
            }
            else
            {
                app_name = config.optString("appName", "").toLowerCase();
            }
            AdLog.debug("AdConfig", "appName---->" + app_name);
            EventNames.setAppName(app_name);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param testMode 测试模式
     * @return void
     * @Title: init
     * @Description: AdConfig初始化
     */
    public void init(Context context, boolean testMode)
    {
        // This must come before applyTestMode, which reads the context back through getContext to
        // ask AppUtils whether test mode is allowed.
        contextRef = new SoftReference<>(context);
        applyTestMode(testMode);
        JSONObject adInfo;
        // Reads the effective mode after applyTestMode, so init(ctx, true) still selects the
        // adInfo section when AppUtils disallows test mode.
        if (AdConfig.testMode)
        {
            adInfo = config.optJSONObject("adInfo_test");
        }
        else
        {
            adInfo = config.optJSONObject("adInfo");
        }

        // optJSONArray returns null for a missing key, and parseAds turns null into an empty list,
        // so an absent slot yields an empty list, not null.
        JSONArray splashAdIds = adInfo.optJSONArray("interstitialSplash");
        JSONArray appResumeAdIds = adInfo.optJSONArray("interstitialResume");
        JSONArray gameEndAdIds = adInfo.optJSONArray("interstitialGameend");

        JSONArray watchAdIds = adInfo.optJSONArray("rewardVideo");

        JSONArray bannerAdIds = adInfo.optJSONArray("bannerAd");

        splashAds = parseAds(splashAdIds);
        resumeAds = parseAds(appResumeAdIds);
        gameEndAds = parseAds(gameEndAdIds);
        rewardVideoAds = parseAds(watchAdIds);
        bannerAds = parseAds(bannerAdIds);
    }

    /**
     * InterstitialAd compares these display names, ignoring case, with each entry's adPlatform
     * string.
     */
    public enum AdPlatform
    {
        UNKNOW("Unknow"),
        UNITY_ADS("Unity Ads"),
        FACEBOOK("Facebook"),
        IRONSROUCE("IronSource"),
        APPLOVIN("AppLovin");

        private String displayName;

        AdPlatform(String displayName)
        {
            this.displayName = displayName;
        }

        public String getDisplayName()
        {
            return this.displayName;
        }
    }

    /**
     * @Title: getRewardVideoAds
     * @Description: 获取奖励视频广告配置
     */
    static List<AdEntry> getRewardVideoAds()
    {
        return rewardVideoAds;
    }

    /**
     * @Title: getSplashAds
     * @Description: 获取开屏广告配置(InterstitialAd)
     */
    static List<AdEntry> getSplashAds()
    {
        return splashAds;
    }

    /**
     * @Title: getResumeAds
     * @Description: 获取后台恢复广告配置(InterstitialAd)
     */
    static List<AdEntry> getResumeAds()
    {
        return resumeAds;
    }

    /**
     * @Title: getGameEndAds
     * @Description: 获取游戏结束广告配置(InterstitialAd)
     */
    static List<AdEntry> getGameEndAds()
    {
        return gameEndAds;
    }

    /**
     * @Title: getBannerAds
     * @Description: 获取BannerAd配置
     */
    static List<AdEntry> getBannerAds()
    {
        return bannerAds;
    }

    public static Context getContext()
    {
        // Returns null once the system has cleared the soft reference.
        return contextRef.get();
    }

    /**
     * @param elements 广告 entry
     * @return 广告配置列表
     * @Title: parseAds
     * @Description: 解析广告触发位置ID
     */
    private static List<AdEntry> parseAds(JSONArray elements)
    {
        List<AdEntry> entries = new LinkedList<>();
        // Each call builds a new list, and null input returns it empty.
        if (elements == null)
        {
            return entries;
        }
        for (int i = 0; i < elements.length(); i++)
        {
            JSONObject object = elements.optJSONObject(i);
            AdEntry entry = new AdEntry();
            // optString yields an empty string for a missing key, so an entry without adId is
            // still kept here; InterstitialAd skips entries whose adId AppUtils.isEmpty reports as
            // empty.
            entry.setAdId(object.optString("adId"));
            entry.setAdPlatform(object.optString("adPlatform"));

            entries.add(entry);
            // Matching is case-insensitive on the literal "Unity", so "unity" or "UNITY" are
            // collected too.
            if (entry.getAdPlatform().equalsIgnoreCase("Unity"))
            {
                unityAdIds.add(entry.getAdId());
            }
        }

        return entries;
    }

    /**
     * @param testMode 是否是测试模式
     * @return void
     * @Title: applyTestMode
     * @Description: 仅在允许时启用测试模式
     */
    @RequiresApi(api = 4)
    private static void applyTestMode(boolean testMode)
    {
        // Stores the request first, then forces false when AppUtils rejects test mode for the
        // stored context.
        AdConfig.testMode = testMode;
        if (!AppUtils.isTestModeAllowed(AdConfig.getContext()))
        {
            AdConfig.testMode = false;
        }
    }
}
