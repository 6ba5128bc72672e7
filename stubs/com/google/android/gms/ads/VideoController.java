/*
 * Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads), which is not served
 * here. Under the names the code calls: ___2 sets the lifecycle callbacks, $ answers whether the ad
 * has video; no ad ever loads, so none has.
 */
package com.google.android.gms.ads;

public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void ___2(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean $() {
        return false;
    }

    /** a() is the end-of-video callback. */
    public abstract static class VideoLifecycleCallbacks {

        public void a() {
        }
    }
}
