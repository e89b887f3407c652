/*
 * Product type reporting "inapp", so the catalog's "inapp" lookups return the "premium" entry
 * along with the configurable in-app id.
 */
package os.sdk.playpay.billingmodule.row;

import os.sdk.playpay.billingmodule.billing.BillingProvider;

public class PremiumProductType extends ProductType {
    public PremiumProductType(BillingProvider provider) {
        super(provider);
    }

    @Override
    public final String getType() {
        return "inapp";
    }
}
