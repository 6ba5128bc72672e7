/*
 * Stand-in for Facebook Audience Network's MediaView (com.facebook.ads), the ad's picture or
 * video, which is not served here. A real, empty FrameLayout that inflates from XML; no ad ever
 * fills it.
 */
package com.facebook.ads;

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
