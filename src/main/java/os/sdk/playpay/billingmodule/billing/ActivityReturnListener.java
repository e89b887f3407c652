/*
 * Callback contract for the screen that shows billing state. MainActivityViewController's
 * UpdateListener relays each BillingManager event to the matching method here. Consumption results
 * arrive through alert.
 */
package os.sdk.playpay.billingmodule.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import os.sdk.playpay.billingmodule.row.SkuRowData;

/**
 * Listener to the viewcontroller
 */
public interface ActivityReturnListener{

    BillingManager getBillingManager();

    void showRefreshedUi(List<SkuRowData> skuRowDataList);

    /**
     * MainActivityViewController always passes 0 as buttonIndex. The data is an Integer: either
     * the new tank count or a failed response code.
     */
    void alert(int buttonIndex, @Nullable Object data);

    void displayAnErrorIfNeeded();

    void onBillingManagerSetupFinished();

    void MainPurchasesUpdated(Purchase mPurchase);

    void onPurchaseUserCancelled(BillingResult billingResult);

    void onPurchaseAnyOtherError(BillingResult billingResult);

    void onServiceRetry(int retryNum, long timeOut);

    void onServicePurchaseState(Purchase purchases, int state);
}
