/*
 * Checks that Unity's queryAppsflyerStatus is answered with OnAppsFlyerReturnStatus once
 * attribution is known. With an organic answer set before the activity starts, status 0 is tracked
 * and sent once, and a second query after clear() is answered again at once.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionStatusTest {
    private static final String STATUS = "OnAppsFlyerReturnStatus";

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void statusIsAnsweredWhenAttributionArrivesAndAtOnceAfterIt() throws Exception {
        UnityHost.conversion("af_status", "Organic");
        Robolectric.buildActivity(SdkActivity.class).create().start().resume();
        UnityHost.call("queryAppsflyerStatus");
        String out = UnityHost.printed();
        assertTrue(out.contains("savegarden_af_channel {af_status=0}"));
        assertTrue(out.contains(UnityHost.unity(STATUS, "0")));
        // indexOf equal to lastIndexOf means the status message appears exactly once, so the query
        // and the arriving attribution do not each send one.
        assertEquals(out.indexOf(STATUS), out.lastIndexOf(STATUS));

        UnityHost.clear();
        UnityHost.call("queryAppsflyerStatus");
        assertTrue(UnityHost.printed().contains(UnityHost.unity(STATUS, "0")));
    }
}
