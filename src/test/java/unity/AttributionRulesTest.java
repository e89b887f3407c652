/*
 * Feeds AppsFlyer conversion answers through AppsFlyerProxy.preInit and checks how each is
 * classified. The listener records each callback it handles as a short string in heard, UnityHost
 * records the tracked events, and the af_sp preferences hold the cached state. answer() resets the
 * preferences, heard and the output so that each call acts as a fresh install. Only the last step
 * keeps the cache, to show that a later start replays it.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.AppsFlyerReturnListener;

@RunWith(RobolectricTestRunner.class)
public class AttributionRulesTest {
    /**
     * Callbacks in call order; answer() clears it before each conversion.
     */
    private final List<String> heard = new ArrayList<>();
    private final AppsFlyerReturnListener listener = new AppsFlyerReturnListener() {
        public void onAppsFlyerReturnSuccess(Map<String, Object> data) {
            heard.add("success " + data.get("media_source"));
        }

        public void onAppsFlyerReturnFailure(String error) {
            heard.add("failure");
        }

        public void onAppsFlyerReturnAdSet(String adSet) {
            heard.add("adset " + adSet);
        }

        public void onAppsFlyerReturnIsBuyFb(boolean buyFb) {
            heard.add("buyFb " + buyFb);
        }

        public void onAppsFlyerReturnChannel(boolean organic, boolean safe) {
            heard.add("channel " + organic + " " + safe);
        }

        // Left empty, so this callback never shows up in heard.
        public void onAppsFlayerIsOrganicIsSafeChannel(boolean returned, boolean organic, boolean safe) {
        }
    };

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("af_sp", Context.MODE_PRIVATE);
    }

    /**
     * A fresh install's conversion answer (none given: a failure) through the proxy with this
     * test's listener; returns what was printed.
     */
    private String answer(String... pairs) {
        UnityHost.idle();
        // Wiping af_sp means no cached safe flag or BuyChannelMap is there when preInit runs.
        prefs().edit().clear().commit();
        heard.clear();
        UnityHost.clear();
        // Pairs are key, value, key, value, and become the data of the next conversion answer.
        UnityHost.conversion(pairs);
        AppsFlyerProxy.getsInstance().preInit(RuntimeEnvironment.getApplication(), "key", "savegarden", false, listener);
        // Idles so the live conversion answer has been delivered before the output is returned.
        UnityHost.idle();
        return UnityHost.printed();
    }

    @Test
    public void conversionDataIsClassifiedAndReplayedFromTheCacheOnALaterStart() {
        // Organic: the channel is organic and not safe, success reports null because there is no
        // media_source, and nothing is cached.
        String out = answer("af_status", "Organic");
        assertTrue(out.contains("savegarden_af_succ {af_success=af_status=Organic}"));
        assertEquals(Arrays.asList("channel true false", "success null", "buyFb false"), heard);
        assertFalse(prefs().contains("BuyChannelMap"));

        // Non-organic from IronSource_int is a safe channel. adset arrives first, the safe flag is
        // stored and the data is cached under BuyChannelMap.
        out = answer("af_status", "Non-organic", "media_source", "IronSource_int", "adset", "spring");
        assertTrue(out.contains("savegarden_af_safe_channel {media_source=IronSource_int}"));
        assertEquals(Arrays.asList("adset spring", "channel false true", "success IronSource_int",
                "buyFb false"), heard);
        assertTrue(prefs().getBoolean("sp_is_safechannel", false));
        assertTrue(prefs().contains("BuyChannelMap"));

        // Bought through Facebook: never a safe channel, even from a safe source.
        out = answer("af_status", "Non-organic", "media_source", "Facebook Ads");
        assertTrue(heard.containsAll(Arrays.asList("channel false false", "buyFb true")));
        assertFalse(out.contains("af_safe_channel"));
        // is_fb set to true marks a Facebook purchase even from another source, so the channel is
        // not safe and the safe flag stays unset.
        out = answer("af_status", "Non-organic", "media_source", "vungle_int", "is_fb", "true");
        assertTrue(heard.contains("channel false false"));
        assertFalse(out.contains("af_safe_channel"));
        assertFalse(prefs().getBoolean("sp_is_safechannel", false));

        // Non-organic with no media_source is not safe, and nothing is cached.
        answer("af_status", "Non-organic");
        assertTrue(heard.contains("channel false false"));
        assertFalse(prefs().contains("BuyChannelMap"));

        // With no pairs, only the failure callback fires and af_fail is tracked.
        out = answer();
        assertTrue(out.contains("savegarden_af_fail {af_fail="));
        assertEquals(Arrays.asList("failure"), heard);

        // A later start replays the cached non-organic data before the live answer.
        answer("af_status", "Non-organic", "media_source", "applovin_int");
        heard.clear();
        UnityHost.clear();
        AppsFlyerProxy.getsInstance().preInit(RuntimeEnvironment.getApplication(), "key", "savegarden", false, listener);
        // Before any idle, only the cached data has been replayed: success and then channel, with
        // no buyFb.
        assertEquals(Arrays.asList("success applovin_int", "channel false true"), heard);
        assertTrue(UnityHost.printed().contains("savegarden_af_safe_channel {media_source=applovin_int}"));
        UnityHost.idle();
        assertTrue(UnityHost.printed().contains("savegarden_af_succ {af_success=af_status=Non-organic"));
        // The live answer was tracked after the idle, but heard still holds two entries, so the
        // listener was not called again for it.
        assertEquals(2, heard.size());
    }
}
