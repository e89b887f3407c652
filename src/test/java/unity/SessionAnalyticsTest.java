/*
 * Drives the main looper's clock through an hour of play and checks the session events the app
 * sends to AppsFlyer. Start sends one resume, game_user follows every five minutes, and
 * game_app_live follows every thirty with a count from 0. Each pause sends a leave event with the
 * milliseconds since the last resume.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * AppUtils.now() reads Robolectric's clock only in an instrumented package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "os.sdk.ad.med.util")
public class SessionAnalyticsTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    private static int count(String event) {
        // The event text is a regex, hence the escaped braces; with limit -1, split keeps trailing
        // empty pieces, so n matches give n+1 pieces.
        return UnityHost.printed().split("AppsFlyer trackEvent " + event + "\n", -1).length - 1;
    }

    private static void minutes(int m) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(m));
    }

    @Test
    public void resumeAndLeaveWithTimeAwayAndUserAndLiveTimers() {
        ActivityController<SdkActivity> controller = UnityHost.start();
        assertEquals(1, count("game_app_resume \\{\\}"));
        UnityHost.clear();
        minutes(5);
        assertEquals(1, count("game_user \\{\\}"));
        assertEquals(0, count("game_app_live .*"));
        minutes(25);
        // Counts add up from the clear: at 30 minutes, six five-minute timers have fired.
        assertEquals(6, count("game_user \\{\\}"));
        assertEquals(1, count("game_app_live \\{live=0\\}"));
        minutes(30);
        assertEquals(12, count("game_user \\{\\}"));
        assertEquals(1, count("game_app_live \\{live=1\\}"));

        controller.pause();
        // Matches 3,600,000 to 3,600,099 ms, about the hour idled since the resume at start.
        assertEquals(1, count("game_app_leave \\{time=36000\\d\\d\\}"));
        controller.resume();
        assertEquals(1, count("game_app_resume \\{\\}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        controller.pause();
        assertEquals(1, count("game_app_leave \\{time=7000\\}"));
    }
}
