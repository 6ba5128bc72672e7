/*
 * Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads), which is not served
 * here. A real, empty FrameLayout made for an ad; no ad ever loads, so it shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
