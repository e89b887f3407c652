package os.sdk.ad.med.util;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Repeats a task on the main thread every period, by a runnable that posts itself again after
 * each run. The first run comes one period after start.
 */
public class TaskScheduler {
    private final long periodMs;
    private final TimerTask task;
    /**
     * Bound to the main looper, so the task runs on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Re-posted first, so each period is counted from the start of the previous run.
            handler.postDelayed(this, periodMs);
            task.run();
        }
    };

    /**
     * task is only run directly and never scheduled on a java.util.Timer. A periodMs of 0 runs it
     * on every pass of the main loop.
     */
    public TaskScheduler(long periodMs, TimerTask task) {
        this.periodMs = periodMs;
        this.task = task;
    }

    /**
     * Calling start again restarts the period instead of adding a second series.
     */
    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, periodMs);
    }
}
