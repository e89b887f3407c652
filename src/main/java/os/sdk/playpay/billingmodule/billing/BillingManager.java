/*
 * Wraps the Play billing client for one activity: it connects on construction and reports queries,
 * purchases and consumptions to a BillingUpdatesListener. Every request goes through
 * executeServiceRequest, which posts it to the main thread and either runs it or queues it until
 * setup succeeds. A purchase flows from initiatePurchaseFlow through onPurchasesUpdated to
 * handlePurchase, which consumes non-subscription purchases using the type recorded when the flow
 * was launched. Disconnects trigger reconnects after a delay that grows by one second per retry,
 * up to a minute.
 */
package os.sdk.playpay.billingmodule.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.playpay.billingmodule.row.ProductCatalog;
import os.sdk.playpay.billingmodule.row.SkuRowData;
import os.sdk.playpay.billingmodule.utils.LogUtil;

/**
 * Talks to the billing client and reports queries, purchases and consumptions to the
 * BillingUpdatesListener. All state is used on the main thread only.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    private static final long RETRY_DELAY_MS = 1000;
    private static final long RETRY_MAX_DELAY_MS = 60 * 1000;

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests made while not connected; run in order once the setup succeeds.
     */
    private final List<Runnable> mPendingRequests = new ArrayList<>();
    /**
     * Billing type of each sku whose purchase flow was launched.
     */
    private final Map<String, String> mPurchaseTypes = new HashMap<>();
    /**
     * True only between a successful setup and the next disconnect; requests run directly only
     * while it is true.
     */
    private boolean mIsServiceConnected;
    /**
     * True from startConnection, or a scheduled reconnect, until the setup answers.
     */
    private boolean mIsConnecting;
    /**
     * Counts disconnects since the last successful setup; it sets the reconnect delay and resets
     * to 0 on success.
     */
    private int mRetryCount;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * Gets the consumed token and the response code of the consume, whether or not it
         * succeeded.
         */
        void onConsumeFinished(String token, int result);

        /**
         * Receives at least one row, each tagged with the type the sku was queried as.
         */
        void getPurchasesData(List<SkuRowData> skuRowDataList);

        void displayAnErrorIfNeeded();

        /**
         * Called only for purchases in the PURCHASED state, and before their consume starts.
         */
        void onPurchasesUpdated(Purchase purchases);

        void onPurchaseUserCancelled(BillingResult billingResult);

        void onPurchaseAnyOtherError(BillingResult billingResult);

        void onServiceRetry(int retryNum, long timeOut);

        /**
         * Called first for every purchase in a successful update, whatever its state, pending ones
         * included.
         */
        void onServicePurchaseState(Purchase purchases, int state);
    }

    public BillingManager(Activity activity, String appName, String appId, boolean isDebug,
                          BillingUpdatesListener updatesListener) {
        LogUtil.setDebugLog(isDebug);
        LogUtil.d(TAG, "Creating Billing client for " + appName + " (" + appId + ")");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // Because the connection starts right away, requests made soon after construction queue
        // and run once setup succeeds.
        startServiceConnection();
    }

    /**
     * Logged only; it grants nothing.
     */
    public void setTestExpect(String value) {
        LogUtil.d(TAG, "setTestExpect: " + value);
    }

    /**
     * Queries the details of one sku, as a subscription if the catalog lists it as one, and hands
     * them to getPurchasesData.
     */
    public void handleManagerAndUiReady(BillingProvider provider, String sku) {
        // The type is fixed before the request is posted: a sku listed among the catalog's
        // subscription ids is queried as SUBS, and any other sku as INAPP.
        final String type = new ProductCatalog(provider, sku).getProductIdsByType(SkuType.SUBS).contains(sku)
                ? SkuType.SUBS : SkuType.INAPP;
        executeServiceRequest(() -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Collections.singletonList(sku))
                    .setType(type)
                    .build();
            mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                // An empty answer is a failure too: the listener expects at least one row.
                if (billingResult.getResponseCode() != BillingResponseCode.OK
                        || skuDetailsList == null || skuDetailsList.isEmpty()) {
                    LogUtil.w(TAG, "Unsuccessful query for " + sku + ". Error code: "
                            + billingResult.getResponseCode());
                    mBillingUpdatesListener.displayAnErrorIfNeeded();
                    return;
                }
                List<SkuRowData> rows = new ArrayList<>();
                for (SkuDetails details : skuDetailsList) {
                    rows.add(new SkuRowData(details, type));
                }
                mBillingUpdatesListener.getPurchasesData(rows);
            });
        });
    }

    /**
     * Starts a purchase flow; the outcome arrives in onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(SkuRowData skuRowData, String oldSku) {
        executeServiceRequest(() -> {
            LogUtil.d(TAG, "Launching purchase flow for " + skuRowData.getSku() + ", old sku: " + oldSku);
            // Remembered so that handlePurchase can tell a subscription from a consumable when the
            // purchase comes back.
            mPurchaseTypes.put(skuRowData.getSku(), skuRowData.getType());
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuRowData.getSkuDetails())
                    .setOldSku(oldSku)
                    .build();
            BillingResult result = mBillingClient.launchBillingFlow(mActivity, params);
            // The launch result is only logged here; the purchase outcome arrives in
            // onPurchasesUpdated.
            LogUtil.d(TAG, "launchBillingFlow response code: " + result.getResponseCode());
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // An OK code with a null or empty list falls through to onPurchaseAnyOtherError, as does
        // every code other than OK and USER_CANCELED.
        if (responseCode == BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
            LogUtil.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow");
            mBillingUpdatesListener.onPurchaseUserCancelled(billingResult);
        } else {
            LogUtil.w(TAG, "onPurchasesUpdated() got resultCode: " + responseCode);
            mBillingUpdatesListener.onPurchaseAnyOtherError(billingResult);
        }
    }

    private void handlePurchase(Purchase purchase) {
        LogUtil.d(TAG, "Got a purchase: " + purchase.getSku() + ", order id: " + purchase.getOrderId());
        mBillingUpdatesListener.onServicePurchaseState(purchase, purchase.getPurchaseState());
        // Pending and other non-purchased states stop here, so onPurchasesUpdated and the consume
        // run only for PURCHASED.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        mBillingUpdatesListener.onPurchasesUpdated(purchase);
        // Subscriptions stay owned; everything else is consumed so it can be bought again.
        if (!SkuType.SUBS.equals(mPurchaseTypes.get(purchase.getSku()))) {
            // A sku with no recorded type, such as one bought without a flow launched by this
            // manager, gives null, which is not SUBS, so it is consumed.
            consumeAsync(purchase.getPurchaseToken());
        }
    }

    private void consumeAsync(String purchaseToken) {
        executeServiceRequest(() -> {
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            mBillingClient.consumeAsync(params, (billingResult, token) ->
                    mBillingUpdatesListener.onConsumeFinished(token, billingResult.getResponseCode()));
        });
    }

    /**
     * Runs the request on the main thread, at once if connected, else after the next successful
     * setup. Unity calls arrive off the main thread.
     */
    private void executeServiceRequest(Runnable request) {
        // Posted even when already on the main thread, so each request is checked and run later on
        // that thread, in posting order.
        mHandler.post(() -> {
            if (mIsServiceConnected) {
                request.run();
            } else {
                mPendingRequests.add(request);
                // mIsConnecting keeps a second connection from starting while an attempt or a
                // scheduled reconnect is pending.
                if (!mIsConnecting) {
                    startServiceConnection();
                }
            }
        });
    }

    private void startServiceConnection() {
        mIsConnecting = true;
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                mIsConnecting = false;
                LogUtil.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    mRetryCount = 0;
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    // Copied and cleared before running, so the queue is already empty when each
                    // request runs and the loop never iterates a list that changes under it.
                    List<Runnable> requests = new ArrayList<>(mPendingRequests);
                    mPendingRequests.clear();
                    for (Runnable request : requests) {
                        request.run();
                    }
                } else {
                    // Queued requests are dropped after a failed setup; since mIsConnecting is now
                    // false, the next request starts a fresh connection.
                    mPendingRequests.clear();
                    mBillingUpdatesListener.displayAnErrorIfNeeded();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                // Set while the delayed reconnect waits, so that queued requests don't start a
                // parallel connection.
                mIsConnecting = true;
                mRetryCount++;
                // Grows by one second per disconnect and caps at a minute: retry 1 waits 1000 ms,
                // retry 5 waits 5000 ms, and retry 60 or later waits 60000 ms.
                long delay = Math.min(RETRY_DELAY_MS * mRetryCount, RETRY_MAX_DELAY_MS);
                LogUtil.w(TAG, "Billing service disconnected, retry " + mRetryCount + " in " + delay + " ms");
                mBillingUpdatesListener.onServiceRetry(mRetryCount, delay);
                mHandler.postDelayed(() -> startServiceConnection(), delay);
            }
        });
    }
}
