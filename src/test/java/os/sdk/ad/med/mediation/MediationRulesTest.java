/*
 * Walks MediationManager through stopAds type codes, the game-end cooldowns and the resume
 * fallback in a single sequence on one SdkActivity. gameEndAllowed sets the static last reward and
 * interstitial times to a given number of seconds ago, or to null. It then requests a game-end
 * interstitial and reports whether its trigger line was printed.
 */
package os.sdk.ad.med.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unity.SdkActivity;
import unity.UnityHost;

/**
 * MediationManager's show rules. One method: the resume fallback reads the interstitial list by
 * index, which only this JVM's first SDK start fills.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    private static Date ago(Integer seconds) {
        // A null argument means never shown. For example, 90 gives a Date 90 000 ms before now.
        // The product is taken in long.
        return seconds == null ? null : new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    private static boolean gameEndAllowed(MediationManager ads, Integer rewardAgo, Integer adAgo) {
        MediationManager.lastRewardTime = ago(rewardAgo);
        MediationManager.lastInterstitialTime = ago(adAgo);
        UnityHost.clear();
        ads.showInterstitialAd(2, false);
        return UnityHost.printed().contains("Interstitia_trigger_show {entry=2");
    }

    @Test
    public void stopTypesCooldownsAndResumeServedFromGameEnd() throws Exception {
        ActivityController<SdkActivity> controller =
                Robolectric.buildActivity(SdkActivity.class).create();
        // Emptied after create but before start, so no resume ad exists and the later resume
        // request has to use the game-end list.
        AdConfig.getResumeAds().clear();
        controller.start().resume().visible();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        UnityHost.idle();
        // After idling, the banner is the content view's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        MediationManager ads = MediationManager.getInstance(SdkActivity.activity);
        // Each pass hides the banner and then asks for it visible, so its final state shows only
        // whether this type blocks banners. Interstitials are blocked by types 1, 4 and 5, reward
        // video by 2, 5 and 6, and the banner by 3, 4 and 6.
        for (int type = 1; type <= 6; type++) {
            ads.stopAds(true, type);
            ads.hideBanner();
            ads.setBannerVisible(true);
            UnityHost.clear();
            ads.showInterstitialAd(0, false);
            ads.showRewardVideo(1);
            String printed = UnityHost.printed();
            assertEquals("interstitial " + type, type != 1 && type != 4 && type != 5,
                    printed.contains("Interstitia_trigger_show {entry=0"));
            assertEquals("reward " + type, type != 2 && type != 5 && type != 6,
                    printed.contains("video_trigger_show {entry=1"));
            assertEquals("banner " + type, type != 3 && type != 4 && type != 6,
                    banner.getVisibility() == View.VISIBLE);
        }
        // Type 0 lets game-end interstitials through again, as the true results below show.
        ads.stopAds(true, 0);

        // Both cooldowns are 60 s: the reward one is checked first, then the interstitial one.
        assertFalse(gameEndAllowed(ads, 30, null));
        assertFalse(gameEndAllowed(ads, 90, 30));
        assertTrue(gameEndAllowed(ads, 90, 90));
        assertTrue(gameEndAllowed(ads, 90, null));
        // A null time never blocks: with no reward time, only the interstitial time decides,
        // blocking at 30 s ago and passing at 90 s ago.
        assertFalse(gameEndAllowed(ads, null, 30));
        assertTrue(gameEndAllowed(ads, null, 90));
        // With a zero reward cooldown, a reward one second ago no longer blocks the game-end ad.
        ads.setRewardCooldown(0);
        assertTrue(gameEndAllowed(ads, 1, null));
        UnityHost.clear();
        ads.showInterstitialAd(0, false);
        assertTrue(UnityHost.printed().contains("Interstitia_trigger_show {entry=0"));

        // No resume ads: a resume request shows the game-end ad, recorded as a resume show, so it
        // does not start the game-end cooldown.
        MediationManager.skipFirstInterstitial = false;
        MediationManager.lastInterstitialTime = null;
        UnityHost.clear();
        long end = System.currentTimeMillis() + 15000;
        // Repeats the Unity call every 200 ms for up to 15 s until the ad starts, since the
        // game-end ad may still be loading.
        while (!UnityHost.printed().contains("OnInterstitialAdStarted")
                && System.currentTimeMillis() < end) {
            UnityHost.call("showInterstitial", 1);
            Thread.sleep(200);
            UnityHost.idle();
        }
        assertTrue(UnityHost.printed().contains(
                "game_interstitial_place_resume {entry=2, ad_id=a1f3c5e7b9d20413"));
        // Still null, so the resume show did not stamp the game-end time.
        assertNull(MediationManager.lastInterstitialTime);
    }
}
