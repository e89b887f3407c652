/*
 * Stand-in for the Play Billing Library (billing service, not served by any registry). It answers
 * unpaid: a purchase ends as USER_CANCELED; only a test's own setPaying(true) call makes it pay.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * The store's products, none built in; filled through addProduct.
     */
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    /**
     * Tokens issued and not consumed yet.
     */
    private static final Set<String> ownedTokens = new HashSet<>();
    private static boolean paying;
    private static int orderCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder; the Play Billing Library's build() throws if pending purchases
         * were not enabled, while this stub's build() checks nothing, not even a missing listener.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Offers a product; a later call with the same sku replaces it.
     */
    public static void addProduct(String sku, String type, String price) {
        products.put(sku, new SkuDetails(sku, type, price));
    }

    /**
     * For tests only: true makes every purchase paid.
     */
    public static void setPaying(boolean isPaying) {
        paying = isPaying;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always reports OK and never calls onBillingServiceDisconnected, unlike the real client,
        // which binds to the Play Store service.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        // Answers only from the products given to addProduct, not from the Play Store.
        for (SkuDetails details : products.values()) {
            if (details.type.equals(params.skuType) && params.skusList.contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!paying) {
            BillingResult unpaid = new BillingResult(BillingResponseCode.USER_CANCELED, "The user did not pay.");
            handler.post(() -> listener.onPurchasesUpdated(unpaid, null));
        } else {
            int order = ++orderCount;
            String token = order + "." + UUID.randomUUID();
            ownedTokens.add(token);
            Purchase purchase = new Purchase(params.skuDetails.getSku(), "GPA.0000-" + order, token);
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.purchaseToken;
        int code = ownedTokens.remove(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onConsumeResponse(new BillingResult(code, ""), token));
    }
}
