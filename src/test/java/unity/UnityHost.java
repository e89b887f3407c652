package unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does and does the Unity engine's part in tests: calls SdkActivity by
 * name and reads what was printed to Unity and to AppsFlyer.
 */
public final class UnityHost {
    private static ByteArrayOutputStream printed;

    /**
     * Call from @BeforeClass, before Robolectric creates the application, so that its start is
     * recorded too.
     */
    public static void record() {
        printed = new ByteArrayOutputStream();
        // Captured before setOut, so the tee writes to the previous stream rather than to itself.
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
    }

    public static ActivityController<SdkActivity> start() {
        // setup() runs create, start, resume and visible; the idle then runs what they posted.
        ActivityController<SdkActivity> controller = Robolectric.buildActivity(SdkActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A Unity call: the method of SdkActivity.activity with that name, private ones too.
     */
    public static Object call(String name, Object... args) throws Exception {
        // Matched by name and argument count only; with overloads of equal count,
        // getDeclaredMethods' unspecified order decides which is used.
        for (Method method : SdkActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(SdkActivity.activity, args);
                // Idles so that work the call posted to the main looper has run before the
                // asserts.
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The conversion data that AppsFlyer answers, as key, value pairs; none: a failure.
     */
    public static void conversion(String... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        // An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        AppsFlyerLib.getInstance().setConversionData(pairs.length == 0 ? null : data);
    }

    public static String printed() {
        return printed.toString();
    }

    /**
     * What was printed from now on, by the next calls to printed().
     */
    public static void clear() {
        printed.reset();
    }

    public static String unity(String method, String argument) {
        return "UnitySendMessage CrossAndroidObject " + method + " " + argument;
    }
}
