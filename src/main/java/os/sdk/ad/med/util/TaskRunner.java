package os.sdk.ad.med.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Queues the runnable on the main looper; it runs later even when called from the main thread.
     */
    public static void post(Runnable runnable) {
        // Each call creates a Handler, but all of them post to the one main-looper queue in call
        // order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
