/*
 * Application entry point that enables MultiDex, initialises analytics, and starts AppsFlyer with
 * a listener whose callbacks mostly log. The channel callback does more work: it tracks a
 * "savegarden_af_channel" event carrying the integer af_status code and sets isInitAfStatus. If
 * Unity has already asked through SdkActivity.queryAppsflyerStatus, it pushes the status to the
 * activity right away. The two static flags, this class's isInitAfStatus and
 * SdkActivity.isQueryAfStatus, make sure Unity is answered whichever of the two events happens
 * first.
 */
package unity;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import debug.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import os.sdk.ad.med.analytics.AnalyticsManager;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;
import os.sdk.usersource.usersourcesdk.params.AppsFlyerReturnParams;

public class UnityApplication extends Application {

    public static final String GameName = "savegarden";
    public static UnityApplication unityApplication;

    /**
     * Becomes true when the first channel result arrives; SdkActivity.queryAppsflyerStatus reads
     * it to answer Unity immediately.
     */
    public static boolean isInitAfStatus;


    private static final String TAG = "AFApplication";

    String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate and its SDK setup run.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        unityApplication = this;
        DebugLog.log(TAG, "onCreate ");

        AppsFlyerReturnListener appsFlyerReturnListener = new AppsFlyerReturnListener() {
            @Override
            public void onAppsFlyerReturnSuccess(Map<String, Object> conversionData) {
                for (String key : conversionData.keySet()) {
                    DebugLog.log(TAG, "onAppsFlyerReturnSuccess " + key + " = " + conversionData.get(key));
                }
            }

            @Override
            public void onAppsFlyerReturnFailure(String errorMessage) {
                DebugLog.log(TAG, " onAppsFlyerReturnFailure error getting conversiondata: " + errorMessage);
            }

            @Override
            public void onAppsFlyerReturnAdSet(String adSet) {
                DebugLog.log(TAG, "onAppsFlyerReturnAdSet:" + adSet);
            }

            @Override
            public void onAppsFlyerReturnIsBuyFb(boolean isBuyFb) {
                DebugLog.log(TAG, "onAppsFlyerReturnIsBuyFb:" + isBuyFb);
            }

            @Override
            public void onAppsFlyerReturnChannel(boolean isOrganic, boolean isSafeChannel) {
                Map<String, Object> attribution = new HashMap<>();
                // The event carries the integer code from AppsFlyerReturnParams, 0 or 1, under the
                // key af_status, not the status string.
                attribution.put("af_status", isOrganic ? AppsFlyerReturnParams.INT_AF_STATUS_ORGANIC : AppsFlyerReturnParams.INT_AF_STATUS_NON_ORGANIC);// Organic 自然用户 Non-organic 不是自然用户
                AnalyticsManager.getInstance().trackEvent("savegarden_af_channel", attribution);
                DebugLog.log(TAG, "onAppsFlyerReturnChannel:" + isOrganic + isSafeChannel);
                // Setting the flag before the check means a Unity query arriving afterwards
                // answers itself, while a query already made is answered here.
                isInitAfStatus = true;
                if (SdkActivity.isQueryAfStatus) {
                    SdkActivity.activity.onAppsFlyerReturnStatus();
                }
            }

            @Override
            public void onAppsFlayerIsOrganicIsSafeChannel(boolean isAppsFlyerReturn, boolean isOrganic, boolean isSafeChannel) {
                DebugLog.log(TAG, "onAppsFlyerIsOrganicIsSafeChannel:" + isAppsFlyerReturn + isOrganic + isSafeChannel);

            }
        };

        // Analytics is initialised before AppsFlyer preInit, so AnalyticsManager is ready when the
        // channel callback calls trackEvent.
        AnalyticsManager.getInstance().init(this);
        AppsFlyerProxy.getsInstance().preInit(this, AF_DEV_KEY, GameName, false, appsFlyerReturnListener);

    }

}
