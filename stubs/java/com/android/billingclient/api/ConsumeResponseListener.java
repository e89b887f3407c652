/*
 * Stand-in for the Play Billing Library (billing service, not served by any registry).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
