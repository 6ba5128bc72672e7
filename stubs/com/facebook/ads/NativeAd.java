/*
 * Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), which is not served here.
 * Beyond NativeAdBase: getAdBodyText and registerViewForInteraction. No ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return null;
    }

    /** Only a loaded ad takes views; none ever loads. */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }
}
