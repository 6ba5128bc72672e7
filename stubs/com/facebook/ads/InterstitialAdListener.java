/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads), which is not
 * served here. A stand-in that never fills calls only onError; the displayed, dismissed, clicked
 * and impression events never come.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
