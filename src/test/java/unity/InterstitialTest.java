package unity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Interstitials as Unity and the activity's resume request them, from a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private static final String SHOWN = "AppsFlyer trackEvent game_interstitial_place_";
    // adInfo.json's production units (the app is not debuggable): 1 splash, 2 resume, 3 game end.
    private static final String AD = ", ad_id=a1f3c5e7b9d2041";

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    /**
     * Checks one show's whole chain. The unit is appended directly after AD's id, so unit 3 must
     * follow its last digit with no separator.
     */
    private static void assertShown(String place, int entry, int unit) {
        String printed = UnityHost.printed();
        assertTrue(printed.contains("AppsFlyer trackEvent game_ad_trigger_show {entry=" + entry));
        assertTrue(printed.contains("Interstitia_trigger_show {entry=" + entry + ", _Ad_TYPE=1}"));
        assertTrue(printed.contains(SHOWN + place + " {entry=" + entry + AD + unit));
        assertTrue(printed.contains(UnityHost.unity("OnInterstitialAdStarted", "")));
        assertTrue(printed.contains(UnityHost.unity("OnInterstitialAdClosed", "")));
    }

    @Test
    public void placementsShowWithTheirEventsAndRules() throws Exception {
        ActivityController<SdkActivity> controller = UnityHost.start();
        assertFalse(UnityHost.printed().contains("trigger_show {entry=1"));

        // The splash shows as soon as it loads; the other placements, built before it with the
        // same retry delay, have loaded by then.
        UnityHost.call("showInterstitial", 0);
        // Waits up to 15 s of wall-clock time for the splash, idling the main looper every 100 ms
        // so its delayed posts run.
        long end = System.currentTimeMillis() + 15000;
        while (!UnityHost.printed().contains("OnInterstitialAdClosed")
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            UnityHost.idle();
        }
        assertShown("start", 0, 1);

        UnityHost.clear();
        UnityHost.call("showInterstitial", 2);
        assertShown("gameend", 2, 3);
        UnityHost.clear();
        // Asked again right after, game end shows nothing: no trigger event and no ad start.
        UnityHost.call("showInterstitial", 2);
        assertFalse(UnityHost.printed().contains("trigger_show"));
        assertFalse(UnityHost.printed().contains("OnInterstitialAdStarted"));

        UnityHost.clear();
        // Leaving and returning requests the resume placement without any Unity call.
        controller.pause().resume();
        UnityHost.idle();
        assertShown("resume", 1, 2);
    }
}
