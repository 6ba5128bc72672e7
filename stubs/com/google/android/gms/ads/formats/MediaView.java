/*
 * Stand-in for Google Mobile Ads' native MediaView (com.google.android.gms.ads.formats), which is not
 * served here. A real, empty FrameLayout that inflates from XML; no ad ever fills it.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
