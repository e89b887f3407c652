/*
 * Starts the app with a non-organic conversion from unityads_int and checks the result end to end.
 * The success, safe-channel and channel events are tracked, and af_sp holds the safe flag,
 * af_status and the raw data as JSON. A Unity status query then answers 1.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("af_sp", Context.MODE_PRIVATE);
    }

    @Test
    public void nonOrganicInstallFromSafeSourceIsTrackedAndCached() throws Exception {
        UnityHost.conversion("af_status", "Non-organic", "media_source", "unityads_int");
        UnityHost.start();
        String out = UnityHost.printed();
        assertTrue(out.contains("AppsFlyer trackEvent savegarden_af_succ"
                + " {af_success=af_status=Non-organic,media_source=unityads_int}"));
        assertTrue(out.contains("AppsFlyer trackEvent savegarden_af_safe_channel {media_source=unityads_int}"));
        assertTrue(out.contains("AppsFlyer trackEvent savegarden_af_channel {af_status=1}"));
        assertTrue(prefs().getBoolean("sp_is_safechannel", false));
        // Non-organic is stored as 1, matching the {af_status=1} event and the status later sent
        // to Unity.
        assertEquals(1, prefs().getInt("af_status", 0));
        assertTrue(prefs().getString("BuyChannelMap", "").contains("\"media_source\":\"unityads_int\""));

        UnityHost.call("queryAppsflyerStatus");
        assertTrue(UnityHost.printed().contains(UnityHost.unity("OnAppsFlyerReturnStatus", "1")));
    }
}
