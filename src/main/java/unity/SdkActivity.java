/*
 * Hosts the Unity player and acts as its native bridge. Unity-callable methods drive ads through
 * MediationManager, purchases through BillingManager, vibration, the version-name lookup and the
 * AppsFlyer organic status. Each result returns to Unity as a UnitySendMessage to the object named
 * in unityObjectName. Purchases cache SkuRowData per sku: the first request queries the sku and
 * the billing callback then starts the purchase, while later requests purchase directly. The
 * AppsFlyer reply is sent by whichever comes second, the Unity query or the attribution callback
 * in UnityApplication.
 */
package unity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import debug.log.DebugLog;
import os.sdk.ad.med.analytics.AnalyticsManager;
import os.sdk.ad.med.listener.ErrorListener;
import os.sdk.ad.med.listener.AdListener;
import os.sdk.ad.med.listener.RewardCallback;
import os.sdk.ad.med.mediation.MediationManager;
import os.sdk.ad.med.util.AdHolder;
import os.sdk.playpay.billingmodule.billing.ActivityReturnListener;
import os.sdk.playpay.billingmodule.billing.BillingManager;
import os.sdk.playpay.billingmodule.billing.BillingProvider;
import os.sdk.playpay.billingmodule.billing.MainActivityViewController;
import os.sdk.playpay.billingmodule.row.SkuRowData;
import os.sdk.playpay.billingmodule.utils.LogUtil;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.params.AppsFlayerQueryParam;

public class SdkActivity extends UnityPlayerActivity implements ErrorListener, RewardCallback, ActivityReturnListener, BillingProvider {

    /**
     * Set in onCreate. The runOnUiThread helpers and UnityApplication's channel callback reach the
     * live activity through this static reference.
     */
    public static SdkActivity activity;
    /**
     * Set once Unity has asked for the AppsFlyer status; UnityApplication reads it to decide
     * whether to push the status when attribution arrives.
     */
    public static boolean isQueryAfStatus;
    private static final String TAG = "SdkActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initPurchase();
        AdHolder.init(this);
        MediationManager.getInstance(this).init(true);
        // The banner is shown at the bottom as soon as mediation is initialised; showBanner and
        // hideBanner toggle it later.
        MediationManager.getInstance(this).showBanner(this, MediationManager.BannerPosition.Bottom);
        MediationManager.getInstance(this).setInterstitialCooldown(60);
        MediationManager.getInstance(this).setRewardCooldown(60);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MediationManager.getInstance(this).pauseAds(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash request runs on every resume, not only on first launch.
        MediationManager.getInstance(this).showSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediationManager.getInstance(this).destroy();
    }

    @Override
    public void onServiceRetry(int retry, long delay) {

    }

    @Override
    public void alert(int buttonIndex, @Nullable Object data) {

    }

    @Override
    public void displayAnErrorIfNeeded() {

    }


    /**
     * Records the request before checking readiness. If attribution has already arrived, Unity is
     * answered at once; otherwise UnityApplication's channel callback answers later because this
     * flag is set.
     */
    public void queryAppsflyerStatus() {
        isQueryAfStatus = true;
        if (UnityApplication.isInitAfStatus) {
            onAppsFlyerReturnStatus();
        }
    }

    /**
     * Sends Unity "0" for organic and "1" otherwise, which matches INT_AF_STATUS_ORGANIC and
     * INT_AF_STATUS_NON_ORGANIC. It is reached from queryAppsflyerStatus or from
     * UnityApplication's channel callback.
     */
    public void onAppsFlyerReturnStatus() {
        AppsFlayerQueryParam param = AppsFlyerProxy.getsInstance().appsFlayerIsOrganicIsSafeChannel();
        DebugLog.log(TAG, "onAppsFlyerReturnChannel: isAppsFlyerReturn+" + param.isAppsFlyerReturn());
        DebugLog.log(TAG, "onAppsFlyerReturnChannel: isOrgainc+" + param.isOrganic());

        UnityPlayer.UnitySendMessage(unityObjectName, "OnAppsFlyerReturnStatus", param.isOrganic() ? "0" : "1");

    }

    /**
     * Passes a Unity event name and its value string unchanged to AnalyticsManager.trackEventJson.
     */
    public void LogEvent(String event, String value) {
        AnalyticsManager.getInstance().trackEventJson(event, value);
    }

    private Vibrator vibrator;
    /**
     * GameObject in the Unity scene that receives every UnitySendMessage from this class.
     */
    private String unityObjectName = "CrossAndroidObject";

    /**
     * Looks up the system Vibrator only on first use; initedVibrator stops later calls from
     * repeating the lookup.
     */
    private void checkVibrator() {
        if (!initedVibrator) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            initedVibrator = true;
        }
    }

    /**
     * vibratorModes is the on/off timing pattern, and repeat is the index to loop from; with -1
     * the pattern plays once, as Vibrator.vibrate(long[], int) defines.
     */
    public void startVibrator(long[] vibratorModes, int repeat) {
        checkVibrator();
        vibrator.vibrate(vibratorModes, repeat);
    }

    /**
     * 停止震动
     *
     */
    public void stopVibrator() {
        checkVibrator();
        vibrator.cancel();
    }

    /**
     * android.test.purchased is Google Play Billing's reserved static test product id; APP_NAME
     * and APP_ID are passed to BillingManager in initPurchase.
     */
    public final static String SKU_ID = "android.test.purchased";
    public final static String APP_NAME = "savegarden";
    public final static String APP_ID = "YOUR_APP_ID";

    private BillingManager mBillingManager;
    private BillingProvider mBillingProvider;
    private MainActivityViewController mViewController;

    private List<SkuRowData> mInLists;
    private boolean isWaitingShow = false;
    /**
     * Queried SKU rows keyed by sku id; showRefreshedUi fills it and requestPurchaseSku reads it,
     * so a purchased sku is queried only once per activity instance.
     */
    private Map<String, SkuRowData> skuRowDataMap = new HashMap<>();
    private Boolean initedVibrator = false;


    /**
     * Chooses what showRefreshedUi does with the next query result: true reports the price to
     * Unity, false caches the row and starts the purchase.
     */
    private boolean isUpUI = false;

    /**
     * Builds the view controller with this activity in both constructor slots, then hands
     * BillingManager the controller's update listener.
     */
    private void initPurchase() {

        mViewController = new MainActivityViewController(this, this);

        mBillingManager = new BillingManager(this,
                APP_NAME,
                APP_ID,
                true,
                mViewController.getUpdateListener());

        mBillingProvider = this;
        mBillingManager.setTestExpect("0");
    }

    /**
     * Purchases immediately when the sku's row is cached; otherwise it queries first and the
     * purchase starts from showRefreshedUi.
     */
    private void requestPurchaseSku(String sku) {
        Log.i(TAG, "requestPurchaseSku: " + sku);
        if (skuRowDataMap.containsKey(sku)) {
            purchaseSku(sku);
        } else {
            querySkuData(sku);
        }
    }

    /**
     * Queries a sku only to report its price; the row is not cached, so a later purchase of the
     * same sku still queries again.
     */
    private void requestUpUISku(String sku) {
        upSkuData(sku);
    }

    private void querySkuData(String sku) {
        Log.i(TAG, "querySkuData: " + sku);
        // The flag must be set before the query, because showRefreshedUi reads it when the result
        // comes back.
        isUpUI = false;
        mBillingManager.handleManagerAndUiReady(this, sku);
    }

    private void upSkuData(String sku) {
        Log.i(TAG, "upSkuData: " + sku);
        isUpUI = true;
        mBillingManager.handleManagerAndUiReady(this, sku);
    }

    /**
     * Shows Unity's loading overlay before starting the flow; the update, cancel and error
     * callbacks below hide it again.
     */
    private void purchaseSku(String sku) {
        Log.i(TAG, "purchaseSku: " + sku);
        showPurchaseLoading();
        mBillingManager.initiatePurchaseFlow(skuRowDataMap.get(sku), null);
    }

    private void showPurchaseLoading() {
        mUnityPlayer.UnitySendMessage(unityObjectName, "ShowPurchaseLoading", "");
    }

    private void hidePurchaseLoading() {
        mUnityPlayer.UnitySendMessage(unityObjectName, "HidePurchaseLoading", "");
    }

    @Override
    public void showRefreshedUi(List<SkuRowData> data) {
        // Only the first row is read, so data must hold at least one row.
        SkuRowData dataItem = data.get(0);
        if (isUpUI) {
            Log.i(TAG, "showRefreshedUiForUp: " + dataItem.getSku() + "_" + dataItem.getPrice());
            // Unity receives the sku and price joined by an underscore, e.g. sku "gems_100" at
            // "$0.99" gives "gems_100_$0.99".
            mUnityPlayer.UnitySendMessage(unityObjectName, "QuerySkuDataCompleted", dataItem.getSku() + "_" + dataItem.getPrice());
        } else {
            skuRowDataMap.put(dataItem.getSku(), dataItem);
            Log.i(TAG, "showRefreshedUi: " + dataItem.getSku());
            purchaseSku(dataItem.getSku());
        }
    }

    @Override
    public void MainPurchasesUpdated(Purchase p) {
        // Hides the overlay opened in purchaseSku, then tells Unity which sku was bought.
        hidePurchaseLoading();
        Log.i(TAG, "MainPurchasesUpdated, sku id is:" + p.getSku() + " order Id is:" + p.getOrderId());
        mUnityPlayer.UnitySendMessage(unityObjectName, "PurchasedSkuCompleted", p.getSku());
    }

    @Override
    public void onBillingManagerSetupFinished() {
        Log.i(TAG, "onBillingManagerSetupFinished: ");
    }

    @Override
    public void onPurchaseUserCancelled(BillingResult billingResult) {
        // Cancelling also hides the overlay, so Unity's loading window does not stay open.
        hidePurchaseLoading();
        Log.i(TAG, "onPurchaseUserCancelled-->" + billingResult.getDebugMessage());
    }

    @Override
    public void onPurchaseAnyOtherError(BillingResult billingResult) {
        hidePurchaseLoading();
        Log.i(TAG, "onPurchaseAnyOtherError-->" + billingResult.getDebugMessage());
    }

    @Override
    public void onServicePurchaseState(Purchase purchase, int state) {
        Log.i(TAG, "onServicePurchaseState");
    }

    @Override
    public BillingManager getBillingManager() {
        Log.i(TAG, "BillingProvider ----->getBillingManager");
        return this.mBillingManager;
    }

    @Override
    public boolean isPremiumPurchased() {
        Log.i(TAG, "BillingProvider ----->isPremiumPurchased");
        return mViewController.isPremiumPurchased();
    }

    @Override
    public boolean isGoldMonthlySubscribed() {
        Log.d(TAG, "BillingProvider ----->isGoldMonthlySubscribed");
        return mViewController.isGoldMonthlySubscribed();
    }

    @Override
    public boolean isGoldYearlySubscribed() {
        Log.d(TAG, "BillingProvider ----->isGoldYearlySubscribed");
        return mViewController.isGoldYearlySubscribed();
    }

    @Override
    public boolean isTankFull() {
        Log.d(TAG, "BillingProvider ----->isTankFull");
        return mViewController.isTankFull();
    }

    /**
     * showBanner, hideBanner, stopBannerAndInterstitial and showInterstitial return at once and
     * make their mediation call later on the UI thread, so Unity gets no result back from them.
     */
    public void showBanner()
    {
        Log.d(TAG, "BillingProvider ----->showBanner");
        SdkActivity.activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                MediationManager.getInstance(SdkActivity.activity).setBannerVisible(true);
            }
        });
    }

    public void stopBannerAndInterstitial(boolean bStop)
    {
        Log.d(TAG, "BillingProvider ----->stopBannerAndInterstitial..."+bStop);
        SdkActivity.activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                MediationManager.getInstance(SdkActivity.activity).stopAds(bStop, 4);
            }
        });
    }

    public void setOrganicBlockInterstitial(boolean bStop, boolean Organic)
    {
        Log.d(TAG, "BillingProvider ----->setOrganicBlockInterstitial.."+bStop+".."+Organic);
    }

    public void hideBanner()
    {
        Log.d(TAG, "BillingProvider ----->hideBanner");
        SdkActivity.activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                MediationManager.getInstance(SdkActivity.activity).hideBanner();
            }
        });
    }

    public void showInterstitial(final int pos)
    {
        LogUtil.d(TAG, "showInterstitial");
        Log.d(TAG, "showInterstitial");
        SdkActivity.activity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                MediationManager.getInstance(SdkActivity.activity).showInterstitial(pos);
            }
        });
    }

    public void showRewardVideo(int entry) {
        queryAd(entry);
    }

    /**
     * Registers a listener that captures entry and shows nothing by itself. The video plays when
     * MediationManager calls isReady(true), or, after isReady(false) has opened the loading
     * window, when rewardVideoReady follows.
     */
    public void queryAd(final int entry) {
        LogUtil.d(TAG, "queryAd");
        AdListener listener = new AdListener() {
            @Override
            public void isReady(boolean ready) {
                if (ready) {
                    MediationManager.getInstance(SdkActivity.activity).showRewardVideo(entry);
                } else {
                    showLoadingVideo();
                }
            }

            @Override
            public void rewardVideoReady() {
                // Only a pending request, marked by showLoadingVideo, lets a later ready notice
                // show the video; readiness alone shows nothing.
                if (isLoadingVideo) {
                    LogUtil.d(TAG, "rewardVideoReady");
                    hideLoadingVideo();
                    MediationManager.getInstance(SdkActivity.activity).showRewardVideo(entry);
                }
            }
        };
        MediationManager.getInstance(this).setAdListener(listener);
    }

    /**
     * True while Unity shows the reward loading window; showLoadingVideo sets it and
     * hideLoadingVideo clears it.
     */
    boolean isLoadingVideo = false;

    private void showLoadingVideo() {
        LogUtil.d(TAG, "showLoadingVideo");
        isLoadingVideo = true;
        mUnityPlayer.UnitySendMessage(unityObjectName, "ShowLoadingRewardVideoWindow", "");
    }

    private void hideLoadingVideo() {
        LogUtil.d(TAG, "hideLoadingVideo");
        isLoadingVideo = false;
        mUnityPlayer.UnitySendMessage(unityObjectName, "HideLoadingRewardVideoWindow", "");
    }

    @Override
    public void rewardVideoReward() {
        LogUtil.d(TAG, "rewardVideoReward");
        // Unity's cue to grant the reward for a fully watched video.
        mUnityPlayer.UnitySendMessage(unityObjectName, "WatchRewardVideoComplete", "");

    }

    @Override
    public void rewardVideoClose() {
        LogUtil.d(TAG, "rewardVideoReward");
    }

    @Override
    public void onInterstitialAdStarted() {
        LogUtil.d(TAG, "onInterstitialAdStarted");
        mUnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdStarted", "");
    }

    @Override
    public void onInterstitialAdClosed() {
        LogUtil.d(TAG, "onInterstitialAdClosed");
        mUnityPlayer.UnitySendMessage(unityObjectName, "OnInterstitialAdClosed", "");
    }

    /**
     * Posts the lookup to the UI thread; the result reaches Unity as OnGetVersionName.
     */
    public void StartVersionName() {
        Log.d(TAG, "StartVersionName");
        SdkActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReturnVersionName();
            }
        });
    }

    private void ReturnVersionName() {

        String versionName = getVersionName(this);
        LogUtil.d(TAG, "VersionName=======" + versionName);
        mUnityPlayer.UnitySendMessage(unityObjectName, "OnGetVersionName", versionName);
    }

    // apk version Name
    private static String getVersionName(Context context) {
        // getting packagemanager object from context
        PackageManager packageManager = context.getPackageManager();

        try {
            // getting PackageInfo object from packagemanager
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // logging the error.
            e.printStackTrace();
        }
        // Reached only when getPackageInfo throws NameNotFoundException; ReturnVersionName then
        // passes null on to Unity.
        return null;
    }


}
