/*
 * Stand-in for Facebook Audience Network's NativeAdListener (com.facebook.ads), which is not served
 * here. A stand-in that never fills calls only onError; the media-downloaded, clicked and
 * impression events never come.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
