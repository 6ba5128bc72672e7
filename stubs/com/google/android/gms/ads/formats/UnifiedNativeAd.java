/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats), which is not
 * served here. The ad's assets under the names the code calls them: __ headline, G body, b call to
 * action, a icon, $ images, f price, e store, d star rating, c advertiser, g video controller.
 * No ad ever loads, so nothing makes one.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {

    public abstract String __();

    public abstract String G();

    public abstract String b();

    public abstract Image a();

    public abstract List<Image> $();

    public abstract String f();

    public abstract String e();

    public abstract Double d();

    public abstract String c();

    public abstract VideoController g();

    /** __() is called when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void __(UnifiedNativeAd unifiedNativeAd);
    }

    /** An image asset of the ad; __() gives its drawable. */
    public abstract static class Image {
        public abstract Drawable __();
    }
}
