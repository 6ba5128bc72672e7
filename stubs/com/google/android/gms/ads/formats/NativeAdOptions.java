/*
 * Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.formats), which is not
 * served here. Builder members under the names the code calls: ___2 sets the video options, ___4
 * builds.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private final VideoOptions videoOptions;

    NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class Builder {

        private VideoOptions videoOptions;

        public Builder() {
        }

        public Builder ___2(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions ___4() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
