/*
 * Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads), which is not served
 * here: what NativeAd and NativeBannerAd share. Members under the names the code calls: ___4 sets
 * the listener, f loads, s unregisters the views; j advertiser name, m social context, l call to
 * action, n sponsored label, h whether there is a call to action. A load never fills: it reports
 * "No fill" to the listener, on the main thread, so no ad has any text.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    private final Context context;
    private final String placementId;
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void ___4(NativeAdListener listener) {
        this.listener = listener;
    }

    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.___2(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** No view is ever registered, since no ad loads. */
    public void s() {
    }

    public String j() {
        return null;
    }

    public String m() {
        return null;
    }

    public String l() {
        return null;
    }

    public String n() {
        return null;
    }

    public boolean h() {
        return false;
    }
}
