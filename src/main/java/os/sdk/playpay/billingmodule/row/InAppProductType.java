/*
 * Product type whose getType reports "inapp"; it passes its billing provider to the shared base.
 */
package os.sdk.playpay.billingmodule.row;

import os.sdk.playpay.billingmodule.billing.BillingProvider;

public class InAppProductType extends ProductType {
    public InAppProductType(BillingProvider provider) {
        super(provider);
    }

    @Override
    public final String getType() {
        return "inapp";
    }
}
