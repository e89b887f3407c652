package os.sdk.playpay.billingmodule.row;

import com.android.billingclient.api.SkuDetails;

/**
 * One product's details as the store gave them, with the billing type they were queried as.
 */
public class SkuRowData {
    private final SkuDetails skuDetails;
    private final String type;

    public SkuRowData(SkuDetails skuDetails, String type) {
        this.skuDetails = skuDetails;
        // type is the one the sku was queried as. It is not read back from the details.
        this.type = type;
    }

    public String getSku() {
        // Read from the details, so it is the sku that the store answered with.
        return skuDetails.getSku();
    }

    public String getPrice() {
        return skuDetails.getPrice();
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    /**
     * "inapp" or "subs".
     */
    public String getType() {
        return type;
    }
}
