/*
 * Checks the event names EventNames builds and the per-source ad show event AnalyticsManager
 * tracks, reading UnityHost's recorded output. Names carry an app-name prefix, which is game until
 * setAppName changes it. The interstitial place-end name follows the state set just before it is
 * read.
 */
package os.sdk.ad.med.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import os.sdk.ad.med.mediation.MediationManager;
import unity.UnityHost;

@RunWith(RobolectricTestRunner.class)
public class EventNamesTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void namesSuffixAppNameAndAdShowEventFollowsSource() {
        assertEquals("game_app_start", EventNames.appStartEvent());
        assertEquals("game_app_leave", EventNames.appLeaveEvent());

        // Cleared first so the null check after state 1 shows that the resume read leaves the
        // timestamp alone, while the state 2 read sets it.
        MediationManager.lastInterstitialTime = null;
        EventNames.setState(1);
        assertEquals("game_interstitial_place_resume", EventNames.interstitialPlaceEndEvent());
        assertNull(MediationManager.lastInterstitialTime);
        EventNames.setState(2);
        assertEquals("game_interstitial_place_gameend", EventNames.interstitialPlaceEndEvent());
        assertNotNull(MediationManager.lastInterstitialTime);

        // Pairs of raw mediation source name and expected short code. A null code means no
        // AppsFlyer event is expected for that source: for example, AppLovin yields al while the
        // lowercase applovin yields nothing.
        String[] sources = {"Unity Ads", "un", "Audience FACEBOOK", "fb", "IronSource", "is",
            "AppLovin", "al", "Google AdMob", "am", "Chartboost", "cb", "MINTEGRAL Bidding", "mb",
            "Vungle", "vg", "AdColony SDK", "ac", "applovin", null, "Pangle", null};
        StringBuilder expected = new StringBuilder();
        UnityHost.clear();
        // Steps by two so that i is the source name and i + 1 is its code.
        for (int i = 0; i < sources.length; i += 2) {
            AnalyticsManager.getInstance().trackAdShowBySource(sources[i], Collections.singletonMap("entry", "2"));
            if (sources[i + 1] != null) {
                expected.append("AppsFlyer trackEvent game_ad_show_" + sources[i + 1] + " {entry=2}\n");
            }
        }
        assertEquals(expected.toString(), UnityHost.printed());

        // Names read after the change use the new prefix, so the prefix is applied when each name
        // is requested.
        EventNames.setAppName("idle");
        assertEquals("idle_user", EventNames.userEvent());
        assertEquals("idle_app_live", EventNames.appLiveEvent());
    }
}
