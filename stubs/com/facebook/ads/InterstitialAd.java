/*
 * Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), which is not served
 * here. Members under the names the code calls: ___3 sets the listener, ___2 loads, G answers whether
 * an ad is loaded, a shows, $ destroys. A load never fills: it reports "No fill" to the listener, on
 * the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void ___3(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void ___2() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.___2(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean G() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean a() {
        return false;
    }

    /** A destroyed ad tells its listener nothing more. */
    public void $() {
        listener = null;
    }
}
