/*
 * Keeps a persisted "tank" counter and relays billing events to an ActivityReturnListener. The
 * counter is stored in the activity's private preferences. The constructor loads the count from
 * there. A successful consumption raises it by one up to TANK_MAX, and useGas lowers it by one;
 * both save it afterwards. The inner UpdateListener is the object handed to billing code. It
 * forwards each callback unchanged to the listener, except consumption, which it handles itself.
 */
package os.sdk.playpay.billingmodule.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import os.sdk.playpay.billingmodule.row.SkuRowData;
import os.sdk.playpay.billingmodule.utils.LogUtil;

/**
 * Send the acquired information to Activity
 */
public class MainActivityViewController {

    private static final String TAG = "MainActivityViewControl";
    /**
     * Upper bound applied when a consumption succeeds; isTankFull compares against it.
     */
    private static final int TANK_MAX = 4;

    private boolean mGoldMonthly, mGoldYearly, mIsPremium;
    /**
     * Persisted under the preference key "tank". It is 2 when no value has been stored yet.
     */
    private int mTank;
    private Activity mActivity;
    private ActivityReturnListener mReturnListener;
    /**
     * Created once with the controller and returned by getUpdateListener, so all billing callbacks
     * reach this instance.
     */
    private final UpdateListener mUpdateListener = new UpdateListener();

    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }

    public boolean isGoldMonthlySubscribed() {
        return mGoldMonthly;
    }

    public boolean isGoldYearlySubscribed() {
        return mGoldYearly;
    }

    public boolean isPremiumPurchased() {
        return mIsPremium;
    }

    public boolean isTankEmpty() {
        // useGas has no lower bound, so the count can fall below zero; the <= comparison still
        // reports those values as empty.
        return mTank <= 0;
    }

    public boolean isTankFull() {
        return mTank >= TANK_MAX;
    }

    /**
     * Forwards billing updates to the ActivityReturnListener.
     */
    public class UpdateListener implements BillingManager.BillingUpdatesListener {
        /**
         * Private constructor, so only the enclosing controller creates instances.
         */
        private UpdateListener() {}

        @Override
        public void onBillingClientSetupFinished() {
            mReturnListener.onBillingManagerSetupFinished();
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            LogUtil.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);
            // Only a successful response adds to the tank. Any other code is passed to alert as it
            // is, so the listener gets an Integer in both cases.
            if (result == BillingResponseCode.OK) {
                LogUtil.d(TAG, "Consumption successful. Provisioning.");
                // With mTank 3 this gives 4; with mTank already 4 it stays 4.
                mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
                // Saving before alerting means the value shown matches the stored one.
                saveData();
                mReturnListener.alert(0,mTank);
            }else{
                mReturnListener.alert(0,result);
            }
            LogUtil.d(TAG, "End consumption flow.");
        }

        @Override
        public void getPurchasesData(List<SkuRowData> skuRowDataList) {
            mReturnListener.showRefreshedUi(skuRowDataList);
        }

        @Override
        public void displayAnErrorIfNeeded() {
            mReturnListener.displayAnErrorIfNeeded();
        }

        @Override
        public void onPurchasesUpdated(Purchase purchases) {
            mReturnListener.MainPurchasesUpdated(purchases);
        }

        @Override
        public void onPurchaseUserCancelled(BillingResult billingResult) {
            mReturnListener.onPurchaseUserCancelled(billingResult);
        }

        @Override
        public void onPurchaseAnyOtherError(BillingResult billingResult) {
            mReturnListener.onPurchaseAnyOtherError(billingResult);
        }

        @Override
        public void onServiceRetry(int retryNum, long timeOut) {
            mReturnListener.onServiceRetry(retryNum, timeOut);
        }

        @Override
        public void onServicePurchaseState(Purchase purchases, int state) {
            mReturnListener.onServicePurchaseState(purchases, state);
        }

    }

    public MainActivityViewController(Activity activity, ActivityReturnListener listener) {
        mActivity = activity;
        mReturnListener = listener;
        // loadData reads preferences through mActivity, so it has to run after the field is
        // assigned.
        loadData();
    }

    /**
     * Load the 'tank' count from SharedPreferences
     */
    private void loadData() {
        // Activity.getPreferences uses a file tied to this activity, so another activity would not
        // see the same tank value.
        SharedPreferences sp = mActivity.getPreferences(Context.MODE_PRIVATE);
        mTank = sp.getInt("tank", 2);
        LogUtil.d(TAG, "Loaded data: tank = " + String.valueOf(mTank));
    }

    /**
     * Save the 'tank' count to SharedPreferences
     */
    private void saveData() {
        SharedPreferences.Editor spe = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        spe.putInt("tank", mTank);
        // apply writes in the background; mTank already holds the new value in memory.
        spe.apply();
        LogUtil.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
    }

    public void useGas() {
        // No check against zero here; isTankEmpty is the test callers have for that.
        --mTank;
        saveData();
        LogUtil.d(TAG, "Tank is now: " + mTank);
    }
}
