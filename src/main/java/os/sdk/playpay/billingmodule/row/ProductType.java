/*
 * Abstract base that keeps the billing provider for subclasses; each subclass reports its type
 * string through getType.
 */
package os.sdk.playpay.billingmodule.row;

import os.sdk.playpay.billingmodule.billing.BillingProvider;

public abstract class ProductType {
    protected final BillingProvider provider;

    public ProductType(BillingProvider provider) {
        this.provider = provider;
    }

    public abstract String getType();
}
