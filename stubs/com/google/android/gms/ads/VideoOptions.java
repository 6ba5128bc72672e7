/*
 * Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads), which is not served
 * here. The code sets no option; its Builder only builds.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    VideoOptions() {
    }

    public static final class Builder {

        public Builder() {
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
