/*
 * Checks the launch path declared by the manifest. Robolectric's application is UnityApplication,
 * which stores itself in a static field and prints the app start and install events. The package's
 * launch intent opens SdkActivity, which registers itself in SdkActivity.activity and adds a
 * visible MaxAdView banner with bottom gravity to its content view.
 */
package unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void record() {
        UnityHost.record();
    }

    @Test
    public void manifestStartsApplicationThenActivityWithBannerAtBottom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UnityApplication);
        assertSame(app, UnityApplication.unityApplication);
        // No clear() runs in this test, so these lines come from the application's own startup
        // output.
        assertTrue(UnityHost.printed().contains("AppsFlyer trackEvent game_app_start"));
        assertTrue(UnityHost.printed().contains("AppsFlyer trackEvent game_fb_install {install=1}"));

        // Resolving the launch intent through the package manager shows that the manifest declares
        // SdkActivity as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SdkActivity.class.getName(), launch.getComponent().getClassName());
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class, launch).setup().get();
        // Idles so that work posted during setup has run before the static field and the view tree
        // are read.
        UnityHost.idle();
        assertSame(activity, SdkActivity.activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        MaxAdView banner = null;
        // Keeps the last MaxAdView found; if none is found, the null check below fails.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                banner = (MaxAdView) content.getChildAt(i);
            }
        }
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }
}
