/*
 * Stand-in for the Play Billing Library (billing service, not served by any registry).
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    /**
     * Kept but never read here; the real library uses it to replace a subscription.
     */
    String oldSku;

    private BillingFlowParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {}

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
