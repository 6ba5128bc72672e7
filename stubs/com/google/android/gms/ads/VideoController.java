/*
 * Stand-in for Google Mobile Ads' VideoController (com.google.android.gms.ads), which is not served
 * here: setVideoLifecycleCallbacks and hasVideoContent; no ad ever loads, so none has video.
 */
package com.google.android.gms.ads;

public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    /** onVideoEnd() is the end-of-video callback. */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
