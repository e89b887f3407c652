package os.sdk.playpay.billingmodule.billing;

/**
 * Gives access to the BillingManager and the purchase state the app keeps.
 */
public interface BillingProvider {

    /**
     * handleManagerAndUiReady passes this provider to ProductCatalog to decide each sku's type.
     */
    BillingManager getBillingManager();

    boolean isPremiumPurchased();

    boolean isGoldMonthlySubscribed();

    boolean isGoldYearlySubscribed();

    boolean isTankFull();
}
