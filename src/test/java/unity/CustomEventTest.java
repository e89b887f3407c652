/*
 * Checks that a LogEvent call from Unity passes the string values of its JSON object to AppsFlyer
 * as event values, and that a null parameter string gives an event with no values.
 */
package unity;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void logEventSendsJsonParametersOrNoneToAppsFlyer() throws Exception {
        UnityHost.start();
        // Drops what start-up printed, so the checks below see only these two calls.
        UnityHost.clear();
        UnityHost.call("LogEvent", "level_complete", "{\"level\":\"3\",\"score\":\"1200\"}");
        UnityHost.call("LogEvent", "tutorial_done", null);
        assertTrue(UnityHost.printed().contains("AppsFlyer trackEvent level_complete {level=3, score=1200}\n"));
        assertTrue(UnityHost.printed().contains("AppsFlyer trackEvent tutorial_done {}\n"));
    }
}
