/*
 * Base for one ad source inside a mediation manager: subclasses supply readiness, display and
 * reload, while show and showAt check isReady on the calling thread and then post the display onto
 * the activity's UI thread. scheduleRetry waits on a one-shot timer and then calls retryLoad on
 * the UI thread. AdManager staggers these retries across its adapters and asks them to show in
 * list order.
 */
package os.sdk.ad.med.adapter.base;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import os.sdk.ad.med.mediation.AdConfig;
import os.sdk.ad.med.util.AdLog;

public abstract class AdAdapter {
    protected Activity activity;
    protected AdManager manager;
    /**
     * Starts as UNKNOW. In this class it is read only by the show log lines.
     */
    protected AdConfig.AdPlatform status = AdConfig.AdPlatform.UNKNOW;
    protected int priority;

    protected String adUnitId;

    public AdAdapter(Activity activity, AdManager manager, String adUnitID, int priority) {
        this.activity = activity;
        this.manager = manager;
        this.adUnitId = adUnitID;
        this.priority = priority;
    }

    /**
     * The delay is in milliseconds. The timer thread only posts work, so retryLoad always runs on
     * the activity's UI thread. Each call creates its own Timer, which ends after its one task.
     */
    public void scheduleRetry(int delay) {
        final Timer retryTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task ends this timer's thread once its single run has
                // fired.
                retryTimer.cancel();
                AdAdapter.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdAdapter.this.retryLoad();
                    }
                });
            }
        };
        retryTimer.schedule(task, delay);
    }

    public abstract void retryLoad();

    /**
     * Returns true as soon as displayNow is posted, before it has actually run. Returns false when
     * isReady is false, and then nothing is posted.
     */
    public boolean show() {
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayNow();
                }
            });
            AdLog.info("AdProxy", " 展示成功 " + status);
            return true;
        } else {
            AdLog.info("AdProxy", " 展示失败 " + status);
            return false;
        }
    }

    /**
     * Works like show, but passes the caller's position through to displayAt. The final local lets
     * the posted Runnable read it later on the UI thread.
     */
    public boolean showAt(final int position) {
        if (isReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayAt(position);
                }
            });
            AdLog.info("AdProxy", " 展示成功 " + status);
            return true;
        } else {
            AdLog.info("AdProxy", " 展示失败 " + status);
            return false;
        }
    }

    public abstract void displayAt(int position);

    public abstract boolean isReady();

    public abstract void displayNow();

    /**
     * Releases the underlying ad; the adapter is not used afterwards.
     */
    public abstract void destroy();
}
