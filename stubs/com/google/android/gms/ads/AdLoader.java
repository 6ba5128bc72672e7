/*
 * Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads), which is not served here.
 * Builder members under the names the code calls: ___5 the native-ad listener, ___2 the options,
 * __ the AdListener, ___7 build; AdLoader.___2 loads. A load never fills: it reports "no fill" to the
 * AdListener, on the main thread, and the native-ad listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void ___2(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.___3(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions options;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder ___5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        public Builder ___2(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder __(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader ___7() {
            return new AdLoader(listener);
        }
    }
}
