/*
 * Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads), which is not served
 * here. A real, empty FrameLayout: it keeps its size and unit id, and a load never fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad ever fills: the view stays empty (the code sets no listener on it to tell). */
    public void loadAd(AdRequest request) {
    }
}
