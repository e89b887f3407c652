/*
 * Checks which id section AdConfig loads. A release start through UnityHost selects the production
 * section and logs a game_ad_request for each requested unit. A debuggable application turns on
 * testMode, selects the test section and keeps events from reaching AppsFlyer. Each section has
 * one AppLovin entry per placement, whose id is the section prefix plus a digit.
 */
package os.sdk.ad.med.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import os.sdk.ad.med.analytics.AnalyticsManager;
import unity.UnityHost;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Prefixes only: assertSection appends 1 to 5 to form the ids of splash, resume, game end,
     * reward video and banner.
     */
    private static final String PRODUCTION = "a1f3c5e7b9d2041";
    private static final String TEST = "7e0d2b4f6a8c190";

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    /**
     * Splash, resume, game end, reward video and banner each hold the one id ending 1 to 5.
     */
    private static void assertSection(String ids) {
        List<List<AdEntry>> lists = Arrays.asList(AdConfig.getSplashAds(), AdConfig.getResumeAds(),
                AdConfig.getGameEndAds(), AdConfig.getRewardVideoAds(), AdConfig.getBannerAds());
        for (int i = 0; i < lists.size(); i++) {
            assertEquals(1, lists.get(i).size());
            assertEquals(ids + (i + 1), lists.get(i).get(0).getAdId());
            assertEquals("AppLovin", lists.get(i).get(0).getAdPlatform());
        }
    }

    private static Application debuggable() {
        Application app = RuntimeEnvironment.getApplication();
        // ORs the debuggable flag into the shared Robolectric application's info before that
        // application is handed to AdConfig's init.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        return app;
    }

    @Test
    public void startRequestsAdsFromProductionSectionOnReleaseBuild() {
        UnityHost.clear();
        UnityHost.start();
        assertFalse(AdConfig.testMode);
        assertSection(PRODUCTION);
        String printed = UnityHost.printed();
        // Unit 4, the reward video, is requested with _Ad_TYPE=2, and units 1 to 3 with
        // _Ad_TYPE=1. Unit 5, the banner, is not checked here.
        assertTrue(printed.contains("game_ad_request {ad_id=" + PRODUCTION + "4, ad_source=AppLovin, _Ad_TYPE=2}"));
        for (int i = 1; i <= 3; i++) {
            assertTrue(printed.contains("game_ad_request {ad_id=" + PRODUCTION + i + ", ad_source=AppLovin, _Ad_TYPE=1}"));
        }
    }

    @Test
    public void debuggableBuildUsesTestSectionAndSendsNothingToAppsFlyer() {
        Application app = debuggable();
        AdConfig.getInstance(app).init(app, true);
        assertTrue(AdConfig.testMode);
        assertSection(TEST);
        UnityHost.clear();
        // Both a custom JSON event and the app-resume event are sent, and neither may print an
        // AppsFlyer line in test mode.
        AnalyticsManager.getInstance().trackEventJson("level_complete", "{\"level\":\"3\"}");
        AnalyticsManager.onAppResume();
        assertFalse(UnityHost.printed().contains("AppsFlyer"));
    }
}
