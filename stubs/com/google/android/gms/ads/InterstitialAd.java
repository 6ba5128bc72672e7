/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which is not served
 * here. Members under the names the code calls: ___5 sets the unit id, ___2 loads, __ sets the
 * listener, ___7 answers whether an ad is loaded, $ shows. A load never fills: it reports "no fill"
 * to the listener set at that time, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void ___5(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void __(AdListener listener) {
        this.listener = listener;
    }

    public void ___2(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.___3(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean ___7() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void $() {
    }
}
