/*
 * Calls SdkActivity's startVibrator, stopVibrator and StartVersionName by reflection, as Unity
 * would. Robolectric's shadow vibrator then shows that the pattern and repeat index reached the
 * system service and that the stop cancelled them, and the version name is checked as sent back to
 * Unity.
 */
package unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrationAndVersionTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void patternReachesTheVibratorAndStopCancelsIt() throws Exception {
        UnityHost.start();
        long[] pattern = {0, 100, 50, 100};
        // In Android's Vibrator API, repeat index 1 loops the pattern from its second entry, the
        // 100 ms on, after the first pass.
        UnityHost.call("startVibrator", pattern, 1);
        ShadowVibrator vibrator = shadowOf((Vibrator) SdkActivity.activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(pattern, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());

        UnityHost.call("stopVibrator");
        assertFalse(vibrator.isVibrating());
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void versionNameIsTheManifests() throws Exception {
        UnityHost.start();
        UnityHost.call("StartVersionName");
        assertTrue(UnityHost.printed().contains(UnityHost.unity("OnGetVersionName", "1.0.0")));
    }
}
