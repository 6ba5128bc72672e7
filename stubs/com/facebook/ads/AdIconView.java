/*
 * Stand-in for Facebook Audience Network's AdIconView (com.facebook.ads), the ad's icon,
 * which is not served here. A real, empty FrameLayout that inflates from XML; no ad ever fills it.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
