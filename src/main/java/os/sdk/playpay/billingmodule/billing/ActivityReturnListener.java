package os.sdk.playpay.billingmodule.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.f;
import com.android.billingclient.api.j;

import java.util.List;

import os.sdk.playpay.billingmodule.row.SkuRowData;

/**
 * Listener to the viewcontroller
 */
public interface ActivityReturnListener{

    /**
     * Returns the manager whose updates this listener receives; implementations decide ownership.
     */
    BillingManager getBillingManager();

    void showRefreshedUi(List<SkuRowData> skuRowDataList);

    /**
     * buttonIndex is always 0 from the view controller; data is the new tank count on success or
     * the failing response code.
     */
    void alert(int buttonIndex, @Nullable Object data);

    void displayAnErrorIfNeeded();

    void onBillingManagerSetupFinished();

    void MainPurchasesUpdated(j mPurchase);

    void onPurchaseUserCancelled(f billingResult);

    void onPurchaseAnyOtherError(f billingResult);

    void onServiceRetry(int retryNum, long timeOut);

    void onServicePurchaseState(j purchases, int state);
}
