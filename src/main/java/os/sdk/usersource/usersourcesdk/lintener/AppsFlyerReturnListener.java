package os.sdk.usersource.usersourcesdk.lintener;

import java.util.Map;

/**
 * Receives the attribution results that AppsFlyerProxy derives from AppsFlyer's conversion data,
 * either live or replayed from the cache at startup.
 */
public interface AppsFlyerReturnListener {

    /**
     * The conversion data as AppsFlyer sent it, or the cached fields when replayed.
     */
    void onAppsFlyerReturnSuccess(Map<String, Object> conversionData);

    void onAppsFlyerReturnFailure(String errorMessage);

    /**
     * Only sent for a non-organic install whose adset is present and not empty.
     */
    void onAppsFlyerReturnAdSet(String adSet);

    void onAppsFlyerReturnIsBuyFb(boolean isBuyFb);

    /**
     * isSafeChannel is always false for an organic install.
     */
    void onAppsFlyerReturnChannel(boolean isOrganic, boolean isSafeChannel);

    /**
     * Sent on every status query; AppsFlyerProxy passes (isAppsFlyerReturn, isOrganic,
     * isSafeChannel) in that order.
     */
    void onAppsFlayerIsOrganicIsSafeChannel(boolean isAppsFlyerReturn, boolean isOrganic, boolean isSafeChannel);
}
