/*
 * Drives Play billing through UnityHost against a BillingClient whose products and paying flag the
 * test sets, and compares the UnitySendMessage lines sent back. Each purchase request shows and
 * then hides the purchase loading message, and a paid one adds PurchasedSkuCompleted. A paid
 * gems_5 raises a tank count kept in the activity's preferences, while a subscription leaves it
 * alone. Separate tests cover PlayPayPreferences storage, ProductCatalog's split by sku type, and
 * how BillingManager routes purchase results to the activity's log.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import os.sdk.playpay.billingmodule.billing.BillingManager;
import os.sdk.playpay.billingmodule.row.ProductCatalog;
import os.sdk.playpay.billingmodule.utils.PlayPayPreferences;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    /** Starts the app with a store offering gems_5 (in-app) and gold_monthly (subscription). */
    private static void start(boolean paying) {
        BillingClient.addProduct("gems_5", SkuType.INAPP, "1.99");
        BillingClient.addProduct("gold_monthly", SkuType.SUBS, "4.99");
        // setPaying decides whether a launched purchase completes: false gives only the show and
        // hide messages.
        BillingClient.setPaying(paying);
        UnityHost.start();
        UnityHost.clear();
    }

    /** Asserts the messages sent to Unity since the last clear(), in order, then clears. */
    private static void assertSent(String... expected) {
        // Only UnitySendMessage lines count; the clear afterwards lets the next assertSent start
        // empty.
        List<String> sent = new ArrayList<>();
        for (String line : UnityHost.printed().split("\n")) {
            if (line.startsWith("UnitySendMessage")) {
                sent.add(line);
            }
        }
        assertEquals(Arrays.asList(expected), sent);
        UnityHost.clear();
    }

    private static int storedTank() {
        // -1 means the tank key was never written.
        return SdkActivity.activity.getPreferences(Context.MODE_PRIVATE).getInt("tank", -1);
    }

    private static String bought(String sku) {
        return UnityHost.unity("PurchasedSkuCompleted", sku);
    }

    private static final String SHOW = UnityHost.unity("ShowPurchaseLoading", "");
    private static final String HIDE = UnityHost.unity("HidePurchaseLoading", "");

    @Test
    public void priceQuerySendsSkuAndPrice() throws Exception {
        start(false);
        UnityHost.call("requestUpUISku", "gems_5");
        // The reply joins sku and price with an underscore, as in gems_5_1.99.
        assertSent(UnityHost.unity("QuerySkuDataCompleted", "gems_5_1.99"));
    }

    @Test
    public void purchaseUnpaidHidesLoadingPaidCompletesConsumesAndFillsTank() throws Exception {
        start(false);
        UnityHost.call("requestPurchaseSku", "gems_5");
        // Unpaid: the loading message opens and closes with no completion, and the tank stays
        // unwritten.
        assertSent(SHOW, HIDE);
        assertEquals(-1, storedTank());

        BillingClient.setPaying(true);
        // The store now offers gems_5 only as a subscription: an in-app query would find nothing,
        // so this purchase is made from the details cached by the first request.
        BillingClient.addProduct("gems_5", SkuType.SUBS, "1.99");
        UnityHost.call("requestPurchaseSku", "gems_5");
        assertSent(SHOW, HIDE, bought("gems_5"));
        // One paid gems_5 purchase takes the tank from unwritten to 3.
        assertEquals(3, storedTank());
    }

    @Test
    public void tankIsFullAtFourAndStaysFullForANewActivity() throws Exception {
        start(true);
        assertFalse((Boolean) UnityHost.call("isTankFull"));
        assertFalse((Boolean) UnityHost.call("isPremiumPurchased"));
        UnityHost.call("requestPurchaseSku", "gems_5");
        // Worked count: the first purchase stores 3, which is not full, and the second makes it
        // full. The third leaves it at 4, so the count stops there.
        assertFalse((Boolean) UnityHost.call("isTankFull"));
        UnityHost.call("requestPurchaseSku", "gems_5");
        assertTrue((Boolean) UnityHost.call("isTankFull"));
        UnityHost.call("requestPurchaseSku", "gems_5");
        assertEquals(4, storedTank());

        // A new activity reads the stored count, so the tank is still full.
        UnityHost.start();
        assertTrue((Boolean) UnityHost.call("isTankFull"));
    }

    @Test
    public void payPreferencesAreStoredInPlayPayPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PlayPayPreferences preferences = PlayPayPreferences.getInstance(context);
        // A missing key reads back as the empty string.
        assertEquals("", preferences.getString("order"));
        preferences.putString("order", "GPA.1");
        preferences.putBoolean("verified", true);

        // Values land in the PlayPay shared preferences file, and a direct write to that file is
        // read back through the wrapper.
        SharedPreferences stored = context.getSharedPreferences("PlayPay", Context.MODE_PRIVATE);
        assertEquals("GPA.1", stored.getString("order", null));
        assertTrue(stored.getBoolean("verified", false));
        stored.edit().putString("order", "GPA.2").commit();
        assertEquals("GPA.2", preferences.getString("order"));
        assertTrue(preferences.getBoolean("verified", false));
    }

    @Test
    public void purchaseResultsReachTheirCallbacks() throws Exception {
        start(false);
        // Results as the store issues them, taken from a client of the test's own.
        List<BillingResult> results = new ArrayList<>();
        BillingClient store = BillingClient.newBuilder(SdkActivity.activity)
                .setListener((result, purchases) -> results.add(result)).build();
        BillingResult ok = store.launchBillingFlow(SdkActivity.activity, BillingFlowParams.newBuilder().build());
        store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken("none").build(),
                (result, token) -> results.add(result));
        UnityHost.idle();
        // The test client's flow yields one result and its consume of an unknown token another. ok
        // is the result launchBillingFlow returned.
        BillingResult cancelled = results.get(0);
        BillingResult notOwned = results.get(1);

        // The manager is the listener it gave its billing client.
        BillingManager manager = (BillingManager) UnityHost.call("getBillingManager");
        ShadowLog.clear();
        manager.onPurchasesUpdated(cancelled, null);
        manager.onPurchasesUpdated(notOwned, null);
        manager.onPurchasesUpdated(ok, Collections.emptyList());
        // Each result, even ok with an empty purchase list, only hides the loading message. The
        // first logs a user-cancelled line, and the other two take the generic error branch.
        assertSent(HIDE, HIDE, HIDE);
        assertEquals(Arrays.asList("onPurchaseUserCancelled-->The user did not pay.",
                "onPurchaseAnyOtherError-->", "onPurchaseAnyOtherError-->"), activityLog());

        BillingClient.setPaying(true);
        ShadowLog.clear();
        UnityHost.call("requestPurchaseSku", "gems_5");
        assertSent(SHOW, HIDE, bought("gems_5"));
        // A paid purchase logs the service state first, then the completed sku.
        List<String> log = activityLog();
        assertEquals(2, log.size());
        assertEquals("onServicePurchaseState", log.get(0));
        assertTrue(log.get(1).startsWith("MainPurchasesUpdated, sku id is:gems_5"));
    }

    private static List<String> activityLog() {
        List<String> log = new ArrayList<>();
        // Keeps only purchase-related messages under the SdkActivity tag, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkActivity")) {
            if (item.msg.startsWith("onPurchase") || item.msg.startsWith("onService")
                    || item.msg.startsWith("MainPurchases")) {
                log.add(item.msg);
            }
        }
        return log;
    }

    @Test
    public void subscriptionsAreQueriedAsSubsAndNotConsumed() throws Exception {
        ProductCatalog catalog = new ProductCatalog(null, "gems_5");
        // The catalog lists gold_monthly and gold_yearly as subscriptions and gems_5 and premium
        // as in-app; an unknown type gets an empty list.
        assertEquals(new HashSet<>(Arrays.asList("gold_monthly", "gold_yearly")),
                new HashSet<>(catalog.getProductIdsByType(SkuType.SUBS)));
        assertEquals(new HashSet<>(Arrays.asList("gems_5", "premium")),
                new HashSet<>(catalog.getProductIdsByType(SkuType.INAPP)));
        assertTrue(catalog.getProductIdsByType("unknown").isEmpty());

        start(true);
        UnityHost.call("requestUpUISku", "gold_monthly");
        assertSent(UnityHost.unity("QuerySkuDataCompleted", "gold_monthly_4.99"));
        UnityHost.call("requestPurchaseSku", "gold_monthly");
        assertSent(SHOW, HIDE, bought("gold_monthly"));
        // The subscription purchase completes without writing the tank.
        assertEquals(-1, storedTank());
    }
}
