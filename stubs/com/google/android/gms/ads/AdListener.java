/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which is not served here.
 * Callbacks under the names the code overrides: $() an ad loaded, ___3(int) a load failed with an
 * error code; G(), ___2() and a() the opened/closed/left-application events, which a stand-in that
 * never fills never sends.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void $() {
    }

    public void G() {
    }

    public void ___2() {
    }

    public void a() {
    }

    public void ___3(int errorCode) {
    }
}
