/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which is not served here.
 * A stand-in that never fills calls only onAdFailedToLoad(int); the closed, left-application and
 * opened events never come.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
