/*
 * Maps product ids to product types and answers which ids belong to a given type string. The
 * constructor fills the map, and every entry shares one billing provider.
 */
package os.sdk.playpay.billingmodule.row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.playpay.billingmodule.billing.BillingProvider;

public class ProductCatalog {
    private final Map<String, ProductType> products = new HashMap<>();

    public ProductCatalog(BillingProvider billingProvider, String inAppProductId) {
        // If the caller's id equals one of the fixed keys below, the later put replaces this entry
        // and the catalog ends up with three ids.
        products.put(inAppProductId, new InAppProductType(billingProvider));
        products.put("gold_monthly", new SubsMonthlyProductType(billingProvider));
        products.put("gold_yearly", new SubsYearlyProductType(billingProvider));
        products.put("premium", new PremiumProductType(billingProvider));
    }

    public final List<String> getProductIdsByType(String type) {
        List<String> list = new ArrayList<>();
        // Ids come back in HashMap iteration order, which is unspecified. For example, "subs"
        // yields gold_monthly and gold_yearly, while "inapp" yields the caller's id and "premium"
        // when the keys don't collide.
        for (String key : products.keySet()) {
            if (products.get(key).getType().equals(type)) {
                list.add(key);
            }
        }
        return list;

    }
}
