/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats), which is not
 * served here. The ad's assets: headline, body, call to action, icon, images, price, store, star
 * rating, advertiser and video controller. No ad ever loads, so nothing makes one.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract VideoController getVideoController();

    /** onUnifiedNativeAdLoaded() is called when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    /** An image asset of the ad; getDrawable() gives its drawable. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
