/*
 * Product type reporting "subs"; the catalog keys it as gold_yearly, so it appears in
 * subscription-id lookups.
 */
package os.sdk.playpay.billingmodule.row;

import os.sdk.playpay.billingmodule.billing.BillingProvider;

public class SubsYearlyProductType extends ProductType {
    public SubsYearlyProductType(BillingProvider provider) {
        super(provider);
    }

    @Override
    public final String getType() {
        return "subs";
    }
}
