// Stand-in for the AppLovin SDK (ad service): a load always succeeds and a show displays then hides,
// each reported on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected final MaxAd ad;
    protected MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(final String adUnitId, Activity activity) {
        ad = new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails, unlike real loads, which can report onAdLoadFailed.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        // Displays and hides at once in one task, where a real ad stays until closed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                    reward();
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    /**
     * Between display and hide; an interstitial rewards nothing.
     */
    protected void reward() {
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
