/*
 * Stand-in for Facebook Audience Network's NativeBannerAd (com.facebook.ads), which is not served
 * here. Beyond NativeAdBase: registerViewForInteraction. No ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Only a loaded ad takes views; none ever loads. */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
