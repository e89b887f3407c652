/*
 * Singleton bridge between the AppsFlyer SDK and an AppsFlyerReturnListener. preInit starts
 * tracking, replays any cached attribution to the listener, then registers the conversion
 * listener. Live conversion data is classified as organic or non-organic; for non-organic data the
 * media_source field sets isBuyFb or the safe-channel flag, which is persisted and sent as an
 * event. isGetCache records whether a cache existed at startup and then suppresses most live
 * listener callbacks. appsFlayerIsOrganicIsSafeChannel reads the persisted flags back.
 */
package os.sdk.usersource.usersourcesdk.AppsFlyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import os.sdk.playpay.billingmodule.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;
import os.sdk.usersource.usersourcesdk.params.AppsFlayerQueryParam;
import os.sdk.usersource.usersourcesdk.params.EventName;
import os.sdk.usersource.usersourcesdk.utils.ConversionDataFormatter;
import os.sdk.usersource.usersourcesdk.utils.SharePreferencesProxy;

public class AppsFlyerProxy {

    private final static String TAG = "AppsFlyerProxy";
    private static AppsFlyerProxy sInstance;
    private Context mContext;
    private boolean isGetCache = false;

    private AppsFlyerReturnListener returnListener;

    private String gameName = "";

    private boolean mIsSafeChannel = false;

    private boolean isBuyFb = false;

    /**
     * LogUtil stays silent until preInit enables debug, so if the singleton is created first, only
     * the unconditional Log.d line appears.
     */
    private AppsFlyerProxy() {
        LogUtil.d(TAG, "SDK Version---AF--->" + AppsFlyerLib.getInstance().getSdkVersion());
        Log.d(TAG, "BUILD: usersource-v1.1.1-git8c8ef11-s2020-06-18 18:33");
    }

    /**
     * mContext is set only in preInit, so the listener and appsFlayerIsOrganicIsSafeChannel depend
     * on preInit having run on this instance.
     */
    public static AppsFlyerProxy getsInstance() {
        if (sInstance == null) {
            synchronized (AppsFlyerProxy.class) {
                sInstance = new AppsFlyerProxy();
            }
        }
        return sInstance;
    }

    private void onDestory() {
        AppsFlyerLib.getInstance().unregisterConversionListener();
        returnListener = null;
    }

    public void preInit(Application application, String appsFlyDevKey, String appName, boolean isDebug,
                        AppsFlyerReturnListener returnListener) {
        // mContext and returnListener must be set before getCacheData, which uses both
        // synchronously to replay cached attribution.
        mContext = application.getApplicationContext();
        this.returnListener = returnListener;

        LogUtil.setDebugLog(isDebug);
        EventName.setGameName(appName);
        AppsFlyerLib.getInstance().init(appsFlyDevKey, conversionDataListener, application);
        AppsFlyerLib.getInstance().startTracking(application);

        // The replay runs on this thread right after tracking starts, which sets isGetCache before
        // any callback on the conversion listener checks it.
        getCacheData();

        AppsFlyerLib.getInstance().registerConversionListener(mContext, conversionDataListener);
    }


    /**
     * This field is initialized when the proxy is constructed, so it already exists when preInit
     * hands it to init and registerConversionListener.
     */
    private AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            // Null data is ignored entirely: no flag is saved, no event is sent and no callback
            // fires.
            if (conversionData != null) {

                // Marks that AppsFlyer has answered at least once;
                // appsFlayerIsOrganicIsSafeChannel reads this key.
                SharePreferencesProxy.getInstance(mContext).saveBoolean("sp_Is_AppsFlyerReturn", true);

                // Classification runs first, so onAppsFlyerReturnChannel reaches the listener
                // before onAppsFlyerReturnSuccess, and isBuyFb is already updated when it is read
                // below.
                getNewData(conversionData);

                String af_succToServer = ConversionDataFormatter.format(conversionData);
                Map<String, Object> map = new HashMap<>();
                map.put("af_success", af_succToServer);

                LogUtil.d(TAG, "AF_SUCC------>" + EventName.getAfSucc());
                AppsFlyerLib.getInstance().trackEvent(mContext, EventName.getAfSucc(), map);

                // When a cache was replayed at startup, the listener already heard success then,
                // so live data only updates events and storage.
                if (!isGetCache) {
                    returnListener.onAppsFlyerReturnSuccess(conversionData);
                    returnListener.onAppsFlyerReturnIsBuyFb(isBuyFb);
                }
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {

        }

        @Override
        public void onAttributionFailure(String errorMessage) {

        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            LogUtil.d(TAG, "onConversionDataFail errorMessage " + errorMessage);

            Map<String, Object> map = new HashMap<>();
            map.put("af_fail", errorMessage);

            LogUtil.d(TAG, "gameName--fail------>" + EventName.getAfFail());
            AppsFlyerLib.getInstance().trackEvent(mContext, EventName.getAfFail(), map);

            // A failure is reported to the listener only when no cache was replayed; after a
            // cached start it is tracked as an event but stays silent.
            if (!isGetCache) {
                returnListener.onAppsFlyerReturnFailure(errorMessage);
            }
        }
    };

    /**
     * 获取新数据和根据上次数据判断是否为安全渠道
     */
    private void getNewData(Map<String, Object> conversionData) {
        if (conversionData != null) {
            // af_status must be present, because equals is called on the value get returns. Values
            // other than the two literals produce no channel callback.
            if (conversionData.get("af_status").equals("Organic")) {
                if (!isGetCache) {
                    // Organic installs report (true, false): organic and not a safe channel.
                    returnListener.onAppsFlyerReturnChannel(true, false);
                }

            } else if (conversionData.get("af_status").equals("Non-organic")) {
                if (!isGetCache) {
                    returnAdMediaSource(conversionData);
                }
            }
        }
    }

    /**
     * 返回渠道 和iscatch判断是否为安全渠道
     */
    private void returnAdMediaSource(Map<String, Object> conversionData) {

        //AppsFlyer 返回媒体渠道 adset参数
        if (conversionData.get("adset") != null && !TextUtils.isEmpty((CharSequence) conversionData.get("adset"))) {
            //获取adset参数
            String af_adset = (String) conversionData.get("adset");
            //将adset值回传给渠道接收函数
            returnListener.onAppsFlyerReturnAdSet(af_adset);
        }

        //AppsFlyer 返回媒体渠道 media_source参数
        String af_media_source = (String) conversionData.get("media_source");

        // Without media_source neither flag is recomputed, so the final callback carries whatever
        // mIsSafeChannel held before, false unless an earlier call set it.
        if (af_media_source != null) {
            LogUtil.d(TAG, "AF_SafeChannel---Af_media_source:" + af_media_source);

            // The first test is case-sensitive, unlike the list below, which lowercases first.
            // is_fb matches only the String "true", because a Boolean true is not equal to a
            // String.
            if ((af_media_source.indexOf("Facebook") != -1) || (conversionData.get("is_fb") != null && conversionData.get("is_fb").equals("true"))) {
                LogUtil.d(TAG, "isBuyFb--key-->" + af_media_source);
                // isBuyFb is only ever set to true and never reset, so it stays true for the life
                // of the process once any call sees such a source.
                isBuyFb = true;

                mIsSafeChannel = false;
            } else {
                //判断是否为安全渠道
                if (af_media_source.toLowerCase().indexOf("unity") != -1
                        || af_media_source.toLowerCase().indexOf("ironsource") != -1
                        || af_media_source.toLowerCase().indexOf("applovin") != -1
                        || af_media_source.toLowerCase().indexOf("bytedance") != -1
                        || af_media_source.toLowerCase().indexOf("adcolony") != -1
                        || af_media_source.toLowerCase().indexOf("vungle") != -1) {

                    mIsSafeChannel = true;
                    // Only true is persisted; the false branches leave an earlier stored true in
                    // place, so the stored flag can differ from mIsSafeChannel.
                    SharePreferencesProxy.getInstance(mContext).saveBoolean("sp_is_safechannel", mIsSafeChannel);

                    Map<String, Object> map = new HashMap<>();
                    map.put("media_source", af_media_source);

                    //向AF平台发送安全渠道激活事件
                    LogUtil.d(TAG, "EventName AF_SafeChannel------>" + EventName.getAfSafeChannel() + "--Af_media_source:" + af_media_source);
                    // This also runs during the startup cache replay, so the safe-channel event is
                    // sent again on each launch while the cache exists.
                    AppsFlyerLib.getInstance().trackEvent(mContext, EventName.getAfSafeChannel(), map);
                } else {
                    mIsSafeChannel = false;
                }
            }

            // During the startup replay isGetCache is true, so the map just read is not written
            // back. Live data reaches here only when no cache existed, and then it becomes the
            // cache.
            if (!isGetCache) {
                boolean isPutHashMapData = SharePreferencesProxy.getInstance(mContext).putHashMapData(conversionData);
                LogUtil.d(TAG, "Cache onInstallConversionDataLoaded: isPutHashMapData--->" + isPutHashMapData);
            }
        }

        LogUtil.d(TAG, "mIsSafeChannel:" + mIsSafeChannel);
        // Called on every pass through here, the cache replay included, so the listener gets
        // (false, flag) for each non-organic result.
        returnListener.onAppsFlyerReturnChannel(false, mIsSafeChannel);

    }

    /**
     * 获取缓存数据
     */
    private void getCacheData() {
        // 解析APPFLYER返回数据
        if (SharePreferencesProxy.getInstance(mContext).isAppsFlyerStatusCached()) {
            // A cache hit sets isGetCache before calling the listener, which marks that later live
            // results must not notify it again.
            Map<String, Object> cacheHashMapData = SharePreferencesProxy.getInstance(mContext).getCacheHashMapData();

            isGetCache = true;
            // Replay order is success first, then adset and channel; the live path delivers the
            // channel before success.
            returnListener.onAppsFlyerReturnSuccess(cacheHashMapData);
            returnAdMediaSource(cacheHashMapData);
        } else {
            isGetCache = false;
        }
    }

    /**
     * 返回是否接收过AF返回数据和是否有开场标识安全渠道
     *
     * @return AF是否有返回
     */
    public AppsFlayerQueryParam appsFlayerIsOrganicIsSafeChannel() {
        boolean isAppsFlyerReturn = SharePreferencesProxy.getInstance(mContext).getSavedBoolean("sp_Is_AppsFlyerReturn", false);
        // Organic is inferred only from the absence of a cache, and only non-organic data with a
        // media_source gets cached. So before any attribution, or after an organic result, this
        // reads true.
        boolean isOrganic = !SharePreferencesProxy.getInstance(mContext).isAppsFlyerStatusCached();
        boolean isSafeChannel = SharePreferencesProxy.getInstance(mContext).getSavedBoolean("sp_is_safechannel", false);

        LogUtil.d(TAG, "AppsFlayerQueryParam mIsAppsFlyerReturn:" + isAppsFlyerReturn);
        LogUtil.d(TAG, "AppsFlayerQueryParam mIsOrganic:" + isOrganic);
        LogUtil.d(TAG, "AppsFlayerQueryParam mIsSafeChannel:" + isSafeChannel);

        AppsFlayerQueryParam appsFlayQueryParam = new AppsFlayerQueryParam();
        appsFlayQueryParam.setAppsFlyerReturn(isAppsFlyerReturn);
        appsFlayQueryParam.setOrganic(isOrganic);
        appsFlayQueryParam.setSafeChannel(isSafeChannel);

        // The same values are returned whether or not a listener is set; the callback is an
        // optional extra.
        if (returnListener != null) {
            returnListener.onAppsFlayerIsOrganicIsSafeChannel(isAppsFlyerReturn, isOrganic, isSafeChannel);
        }
        return appsFlayQueryParam;
    }

    private void TouTiao_SetAppsFlyerLibId(Context mContext) {
    }

}
