package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unity.SdkActivity;

/**
 * Stand-in for the Unity engine's part of a run. Android (Robolectric here) creates the
 * application and the launcher activity from the manifest; this then performs the lines of the
 * calls file named by -Dcalls, in order, and runs what is due on the main looper after each:
 * <ul>
 * <li>{@code conversion <json>}, {@code product <sku> <price> [type]}: what the attribution and
 * store stand-ins answer; given before the first other line, they are there when the app starts;</li>
 * <li>{@code pause}, {@code resume}, {@code destroy}: the activity's lifecycle; {@code restart}:
 * the app starts again on the data it stored;</li>
 * <li>{@code wait <ms>}: time passes (the ad retries run on timers);</li>
 * <li>{@code <method> [args]}: a Unity call on SdkActivity.activity by name, as
 * AndroidJavaObject.Call does; the last argument takes the rest of the line, {@code null} is a
 * null string and a long[] is written 100,200,300; a returned value is printed.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class UnityEngineStart {

    private ActivityController<? extends Activity> controller;

    @Test
    public void start() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            perform(line.split("\\s+", 2));
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (controller == null) {
            startActivity();
        }
    }

    private void perform(String[] words) throws Exception {
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "conversion":
                AppsFlyerLib.getInstance().setConversionData(new Gson().<Map<String, Object>>fromJson(rest, Map.class));
                return;
            case "product":
                String[] product = rest.split("\\s+");
                BillingClient.addProduct(product[0], product.length > 2 ? product[2] : "inapp", product[1]);
                return;
            default:
                break;
        }
        if (controller == null) {
            startActivity();
        }
        switch (words[0]) {
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "destroy":
                controller.destroy();
                break;
            case "restart":
                restart();
                break;
            case "wait":
                long ms = Long.parseLong(rest);
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                break;
            default:
                call(words[0], rest);
                break;
        }
    }

    private void startActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(launcher, launch).setup();
    }

    /**
     * The process starts again: a new application object of the manifest's class on the same
     * stored data, then the launcher activity.
     */
    private void restart() throws Exception {
        Application old = RuntimeEnvironment.getApplication();
        Application app = (Application) old.getClass().getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, old.getBaseContext()));
        app.onCreate();
        startActivity();
    }

    private void call(String name, String rest) throws Exception {
        // Only methods declared on SdkActivity itself are searched, in no set order, and the first
        // with the name wins. Unity's Call also reaches inherited methods and picks the overload
        // by argument types.
        for (Method method : SdkActivity.class.getDeclaredMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            String[] words = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = argument(types[i], words[i]);
            }
            method.setAccessible(true);
            Object result = method.invoke(SdkActivity.activity, args);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + result);
            }
            return;
        }
        throw new NoSuchMethodException("SdkActivity." + name);
    }

    private static Object argument(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == long[].class) {
            String[] parts = word.split(",");
            long[] values = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                values[i] = Long.parseLong(parts[i].trim());
            }
            return values;
        }
        // A parameter of any other type gets the word as a String, whereas Unity passes each value
        // with its own type.
        return "null".equals(word) ? null : word;
    }
}
