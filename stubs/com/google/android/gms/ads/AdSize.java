/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which is not served here.
 * The two sizes the code names: BANNER (320x50) and SMART_BANNER (as wide as the screen; -1 and
 * -2 stand for "full width" and "height chosen by the screen").
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
