/*
 * Drives banner, reward video and interstitial behaviour through UnityHost and reads the recorded
 * text. The messages LOADING, LOADED and REWARDED are the UnitySendMessage lines for the reward
 * video window and its completion. A printed ad_id= or trigger_show line shows that an ad was
 * shown or requested. interstitial() builds an InterstitialAd outside the manager so its pending
 * show and auto reload can be driven directly.
 */
package os.sdk.ad.med.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unity.SdkActivity;
import unity.UnityHost;

/**
 * Banner, reward video and shutdown as Unity drives them, and the ad manager's
 * pending show. Each method starts its own activity; none relies on what another left in the ad
 * singletons or in MediationManager's interstitial list.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Built once with UnityHost.unity so they match the lines the recorder prints exactly.
     */
    private static final String LOADING = UnityHost.unity("ShowLoadingRewardVideoWindow", "");
    private static final String LOADED = UnityHost.unity("HideLoadingRewardVideoWindow", "");
    private static final String REWARDED = UnityHost.unity("WatchRewardVideoComplete", "");

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void bannerShowsHidesAndStaysHiddenOnceStopped() throws Exception {
        ViewGroup content = UnityHost.start().get().findViewById(android.R.id.content);
        // Keeps the last MaxAdView among the content view's children.
        View banner = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                banner = content.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        UnityHost.call("hideBanner");
        assertEquals(View.GONE, banner.getVisibility());
        UnityHost.call("showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Stopping with true hides the banner and blocks later showBanner and showInterstitial
        // calls, as the next checks show.
        UnityHost.call("stopBannerAndInterstitial", true);
        assertEquals(View.GONE, banner.getVisibility());
        UnityHost.call("showBanner");
        assertEquals(View.GONE, banner.getVisibility());
        // Cleared so the check below sees only output from this showInterstitial call.
        UnityHost.clear();
        UnityHost.call("showInterstitial", 2);
        assertFalse(UnityHost.printed().contains("trigger_show"));
    }

    @Test
    public void rewardVideoPlaysWhenReadyElseAfterLoadingWindow() throws Exception {
        UnityHost.start();
        UnityHost.clear();
        // The first request plays the loaded video, which then reloads; the second comes before
        // that reload and has to wait for it behind the loading window.
        SdkActivity.activity.showRewardVideo(1);
        SdkActivity.activity.showRewardVideo(1);
        // Runs queued main-looper work so the deferred second play has happened before the output
        // is read.
        UnityHost.idle();
        List<String> toUnity = new ArrayList<>();
        // Only Unity messages are kept, so their order can be compared exactly even though
        // AppsFlyer and log lines are interleaved with them.
        for (String line : UnityHost.printed().split("\n")) {
            if (line.startsWith("UnitySendMessage")) {
                toUnity.add(line);
            }
        }
        // The loading window opens before either reward completes. After the reload it closes, and
        // the second video rewards.
        List<String> expected = new ArrayList<>();
        expected.add(LOADING);
        expected.add(REWARDED);
        expected.add(LOADED);
        expected.add(REWARDED);
        assertEquals(expected, toUnity);
        assertTrue(UnityHost.printed().contains(
                "AppsFlyer trackEvent game_video_trigger_show {entry=1, _Ad_TYPE=2}"));
    }

    @Test
    public void destroyedActivityLeavesNoRewardVideoToPlay() throws Exception {
        ActivityController<SdkActivity> controller = UnityHost.start();
        // The full teardown runs before the request, so the request finds no live activity.
        controller.pause().stop().destroy();
        UnityHost.clear();
        UnityHost.call("showRewardVideo", 1);
        // Advances a minute of simulated time so any retry or reload timer has fired. The loading
        // window still appears, but no reward does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(UnityHost.printed().contains(LOADING));
        assertFalse(UnityHost.printed().contains(REWARDED));
    }

    /**
     * Builds an interstitial with one AppLovin unit under the given id, bound to the current
     * SdkActivity. autoReload decides whether it starts loading as soon as it is built.
     */
    private static InterstitialAd interstitial(String adId, boolean autoReload) {
        AdEntry unit = new AdEntry();
        unit.setAdId(adId);
        unit.setAdPlatform("AppLovin");
        return new InterstitialAd(SdkActivity.activity, Collections.singletonList(unit), autoReload);
    }

    @Test
    public void pendingShowDisplaysOnLoadAndPlainLoadShowsNothing() throws Exception {
        UnityHost.start();
        // Auto reload loads it at once, before the pending one's retry timer.
        InterstitialAd plain = interstitial("plain_unit", true);
        InterstitialAd pending = interstitial("pending_unit", false);
        pending.setPendingShow(true);
        UnityHost.clear();
        // Polls for up to 15 s of wall-clock time, idling the looper between sleeps. The loop ends
        // as soon as the pending unit's ad_id is printed.
        long end = System.currentTimeMillis() + 15000;
        while (!UnityHost.printed().contains("ad_id=pending_unit")
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            UnityHost.idle();
        }
        assertTrue(UnityHost.printed().contains("game_ad_show {entry=0, ad_id=pending_unit"));
        assertTrue(UnityHost.printed().contains(UnityHost.unity("OnInterstitialAdStarted", "")));
        // The auto-reloaded unit has loaded by now, but without a pending show it was not
        // displayed.
        assertFalse(UnityHost.printed().contains("ad_id=plain_unit"));

        // Setting pending and replaying the load callback by hand shows that a load with a pending
        // show displays the ad.
        plain.setPendingShow(true);
        plain.onAdLoaded("AppLovin", "plain_unit", 0);
        UnityHost.idle();
        assertTrue(UnityHost.printed().contains("game_ad_show {entry=0, ad_id=plain_unit"));
    }

    @Test
    public void autoReloadLoadsAtOnceAndShowsOnlyWhenAsked() throws Exception {
        UnityHost.start();
        InterstitialAd auto = interstitial("auto_unit", true);
        UnityHost.clear();
        UnityHost.idle();
        // After the auto load has run nothing is shown. showFirstReady returns true for the loaded
        // unit, and only then does the show event print.
        assertFalse(UnityHost.printed().contains("ad_id=auto_unit"));
        assertTrue(auto.showFirstReady());
        UnityHost.idle();
        assertTrue(UnityHost.printed().contains("game_ad_show {entry=0, ad_id=auto_unit"));
    }
}
