/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a full-screen ad. The ad
 * service cannot be reached from here, so every load ends in the listener's error path, delivered
 * on the main thread after loadAd returns, as the real SDK does.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No ad service for placement " + placementId));
                }
            }
        });
    }

    /**
     * Always false in this stub, since no ad ever loads; the real SDK returns true when it
     * displays a loaded ad.
     */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
