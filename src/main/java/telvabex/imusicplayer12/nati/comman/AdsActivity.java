/*
 * Loads and shows advertisements from two SDKs, Facebook Audience Network and Google Mobile Ads,
 * and reads and writes string and boolean values in SharedPreferences. Ad unit ids live in public
 * static fields that each load method reads at call time, so an id must be assigned before its
 * load call. Interstitials work in two steps: a load method builds an instance and stores it in a
 * private static slot, and the matching show method displays it only once the SDK reports it
 * loaded. Native ads are requested asynchronously; when a result arrives, a listener inflates a
 * layout, fills it from the ad's assets and puts it into the LinearLayout that was passed to the
 * load call.
 */
package telvabex.imusicplayer12.nati.comman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import telvabex.imusicplayer12.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing and holds only static members, so callers use it without creating an instance;
 * all ad state is shared process-wide through the static fields.
 */
public class AdsActivity {


    public static boolean adsEnabled = false;

    // Preference keys
    public static String adsStatusKey = "padsstatus";
    public static boolean showAds = false;

    public static String fbNativeBannerKey = "pfnativebanner";
    public static String fbNativeKey = "pfnative";
    public static String fbInterstitial1Key = "pfinterstitial1";
    public static String fbInterstitial2Key = "pfinterstitial2";
    public static String fbInterstitial3Key = "pfinterstitial3";
    public static String adNativeKey = "panative";
    public static String adBannerKey = "pabanner";
    public static String adInterstitial1Key = "painterstitial1";
    public static String adInterstitial2Key = "painterstitial2";
    public static String adInterstitial3Key = "painterstitial3";

    // Ad unit ids
    public static boolean adsLoaded = false;
    /**
     * Each load method passes the current value of its id field to the SDK when it is called, so
     * assigning a new id after a load has started does not change that request.
     */
    public static String fbNativeBannerAdId = "";
    public static String fbNativeAdId = "";
    public static String fbInterstitial1Id = "";
    public static String fbInterstitial2Id = "";
    public static String fbInterstitial3Id = "";
    /**
     * loadAdMobNativeAdLarge and loadAdMobNativeAdSmall both build their AdLoader from this one
     * id.
     */
    public static String adMobNativeId = "";
    public static String spareAdId = "";
    public static String adMobInterstitial1Id = "";
    public static String adMobInterstitial2Id = "";
    public static String adMobInterstitial3Id = "";

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    static void populateSmallUnifiedAdView(UnifiedNativeAd nativeAd,
                                           UnifiedNativeAdView adView) {
        // Delegates entirely. Unlike the large variant, no media view, main image or video
        // controller is bound here, so the small layout gets only the text, icon, price, store,
        // rating and advertiser assets.
        bindSmallUnifiedAdView(nativeAd, adView);
    }


   // Facebook interstitial 1
   @SuppressLint("StaticFieldLeak")
   private static com.facebook.ads.InterstitialAd fbInterstitial1;

    /**
     * Builds a fresh instance in slot 1 from fbInterstitial1Id and starts loading it. Any earlier
     * instance in the slot is replaced, not destroyed, by this method. The listener only logs, so
     * callers find out whether the ad is ready through showFbInterstitial1, which checks
     * isAdLoaded().
     */
    public static void loadFbInterstitial1(Context context) {

        fbInterstitial1 = new com.facebook.ads.InterstitialAd(context, fbInterstitial1Id);
        // The listener is attached before loadAd(), so the load result of this request reaches it.
        fbInterstitial1.setAdListener(new InterstitialAdListener() {
           @Override
           public void onError(Ad ad, AdError adError) {
               // Interstitial ad failed to load
               Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
           }

           @Override
           public void onAdLoaded(Ad ad) {
               // Interstitial ad is loaded and ready to be displayed
               Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
           }

           @Override
           public void onInterstitialDisplayed(Ad ad) {
           }

           @Override
           public void onInterstitialDismissed(Ad ad) {
           }

           @Override
           public void onAdClicked(Ad ad) {
           }

           @Override
           public void onLoggingImpression(Ad ad) {
           }
       });
        fbInterstitial1.loadAd();
    }

    /**
     * Shows the ad only when an instance exists and isAdLoaded() is true. Otherwise the call just
     * logs, so it is harmless to call before loading.
     */
    public static void showFbInterstitial1() {
        if (fbInterstitial1 != null && fbInterstitial1.isAdLoaded()) {
            fbInterstitial1.show();
        } else {
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Releases the SDK resources of slot 1's current instance. The field keeps its reference
     * afterwards, and a null slot makes this a no-op.
     */
    public static void destroyFbInterstitial1() {
        if (fbInterstitial1 != null) {
            fbInterstitial1.destroy();
        }
    }

    // Facebook interstitial 2
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.InterstitialAd fbInterstitial2;

    /**
     * Slot 2 repeats slot 1 with its own field and fbInterstitial2Id. Loading, showing or
     * destroying one slot never touches the others.
     */
    public static void loadFbInterstitial2(Context context) {

        fbInterstitial2 = new com.facebook.ads.InterstitialAd(context, fbInterstitial2Id);
        fbInterstitial2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbInterstitial2.loadAd();
    }

    /**
     * Same guard as slot 1: a null instance or one that has not finished loading only logs.
     */
    public static void showFbInterstitial2() {
        if (fbInterstitial2 != null && fbInterstitial2.isAdLoaded()) {
            fbInterstitial2.show();
        } else {
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Destroys slot 2's instance only; the reference stays in the field.
     */
    public static void destroyFbInterstitial2() {
        if (fbInterstitial2 != null) {
            fbInterstitial2.destroy();
        }
    }


    // Facebook interstitial 3
    @SuppressLint("StaticFieldLeak")
    private static com.facebook.ads.InterstitialAd fbInterstitial3;

    /**
     * Slot 3 repeats slot 1 with fbInterstitial3Id and its own field, including replacing any
     * earlier instance without destroying it.
     */
    public static void loadFbInterstitial3(Context context) {

        fbInterstitial3 = new com.facebook.ads.InterstitialAd(context, fbInterstitial3Id);
        fbInterstitial3.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e("FB Ad TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("FB Ad TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbInterstitial3.loadAd();
    }

    /**
     * Shows slot 3 only when it exists and isAdLoaded() is true; otherwise it only logs.
     */
    public static void showFbInterstitial3() {
        if (fbInterstitial3 != null && fbInterstitial3.isAdLoaded()) {
            fbInterstitial3.show();
        } else {
            Log.e("FB Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Destroys slot 3's instance if one was ever created.
     */
    public static void destroyFbInterstitial3() {
        if (fbInterstitial3 != null) {
            fbInterstitial3.destroy();
        }
    }




    /**
     * Holds the AdMob instance built from the caller's Context until the next
     * loadAdMobInterstitial1 call replaces it. No destroy method exists for the AdMob slots.
     */
    private static InterstitialAd adMobInterstitial1;

    public static void loadAdMobInterstitial1(Context context) {
        // The unit id is set before the request is issued. The listener is attached after the
        // request, so only callbacks that arrive after it is attached are seen.
        adMobInterstitial1 = new InterstitialAd(context);
        adMobInterstitial1.setAdUnitId(adMobInterstitial1Id);
        adMobInterstitial1.loadAd(new AdRequest.Builder().build());
        adMobInterstitial1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            // errorCode is the integer the SDK reports for a failed request; it is only logged,
            // and no retry is made.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);
            }

        });
    }

    /**
     * Guarded like the Facebook slots: a null instance or a failed isLoaded() check only logs.
     */
    public static void showAdMobInterstitial1() {
        if (adMobInterstitial1 != null && adMobInterstitial1.isLoaded()) {
            adMobInterstitial1.show();
        } else {
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * Independent of slot 1; both may hold loaded ads at the same time.
     */
    private static InterstitialAd adMobInterstitial2;

    /**
     * Same steps and order as slot 1: set unit id adMobInterstitial2Id, issue loadAd, then attach
     * the logging listener. A second call replaces the stored instance.
     */
    public static void loadAdMobInterstitial2(Context context) {
        adMobInterstitial2 = new InterstitialAd(context);
        adMobInterstitial2.setAdUnitId(adMobInterstitial2Id);
        adMobInterstitial2.loadAd(new AdRequest.Builder().build());
        adMobInterstitial2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);
            }

        });
    }

    /**
     * Displays slot 2 only when isLoaded() confirms the request finished successfully.
     */
    public static void showAdMobInterstitial2() {
        if (adMobInterstitial2 != null && adMobInterstitial2.isLoaded()) {
            adMobInterstitial2.show();
        } else {
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }


    /**
     * Third independent AdMob slot, filled by loadAdMobInterstitial3.
     */
    private static InterstitialAd adMobInterstitial3;

    /**
     * Same steps and order as slot 1, using adMobInterstitial3Id.
     */
    public static void loadAdMobInterstitial3(Context context) {
        adMobInterstitial3 = new InterstitialAd(context);
        adMobInterstitial3.setAdUnitId(adMobInterstitial3Id);
        adMobInterstitial3.loadAd(new AdRequest.Builder().build());
        adMobInterstitial3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad TAG", "The interstitial wasn't loaded yet, Error Code : " + errorCode);
            }

        });
    }

    /**
     * Displays slot 3 only when it exists and is loaded; otherwise it only logs.
     */
    public static void showAdMobInterstitial3() {
        if (adMobInterstitial3 != null && adMobInterstitial3.isLoaded()) {
            adMobInterstitial3.show();
        } else {
            Log.e("Ad TAG", "The interstitial wasn't loaded yet.");
        }
    }



    /**
     * The most recently requested Facebook native ad. The load listener compares each result
     * against this field to drop results that are no longer current.
     */
    private static NativeAd fbNativeAd;
    /**
     * Root of the most recently inflated native layout. It is reassigned on each successful load
     * and lives inside the container passed to loadFbNativeAd.
     */
    private static LinearLayout fbNativeAdView;

    /**
     * Requests one Facebook native ad. Nothing is drawn until onAdLoaded fires, and then the
     * result goes into fbNativeAdLayout. A failed load only logs, and the container keeps whatever
     * it showed before.
     */
    public static void loadFbNativeAd(Context context, LinearLayout fbNativeAdLayout) {

        // Overwriting the field here is what makes results from earlier calls stale for the
        // identity check in onAdLoaded.
        fbNativeAd = new NativeAd(context, fbNativeAdId);
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Fb native ad load :",""+adError.getErrorMessage());
            }

            // If loadFbNativeAd is called twice before the first request returns, fbNativeAd
            // already points at the second ad. The first ad's callback then fails the identity
            // check, and only the second ad is inflated.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (fbNativeAd == null || fbNativeAd != ad) {
                    // Ignore a result that is not the current ad
                    return;
                }
                // Inflation runs inside the callback, using the context and container captured
                // when this load started.
                inflateFbNativeAd(fbNativeAd,context,fbNativeAdLayout);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // load the ad
        fbNativeAd.loadAd();
    }


    /**
     * Builds the native ad's view tree and registers it with the SDK. It runs only from the load
     * listener, after the ad's assets are available.
     */
    private static void inflateFbNativeAd(NativeAd nativeAd,Context context,LinearLayout fbNativeAdLayout) {

        // Clears any earlier view registration for this ad before the newly inflated view is
        // registered at the end of the method.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the container as parent but attachToRoot false gives the root the
        // container's LayoutParams without attaching it, so it can be added after the old views
        // are removed.
        fbNativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, fbNativeAdLayout, false);
        // Clearing the container first means it holds only the newest ad view, one ad at a time.
        if(fbNativeAdLayout!=null){
            fbNativeAdLayout.removeAllViews();
        }
        fbNativeAdLayout.addView(fbNativeAdView);

        // The cast type must match the container type declared in native_ad_layout_1; here it is a
        // LinearLayout.
        LinearLayout adChoicesContainer = fbNativeAdView.findViewById(R.id.ad_choices_container);

        // Index 0 puts the AdChoices view first among the container's children.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = fbNativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = fbNativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = fbNativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = fbNativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = fbNativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = fbNativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fbNativeAdView.findViewById(R.id.native_ad_call_to_action);

        // The title shows the advertiser name rather than a headline; body, social context and
        // sponsored label come straight from the ad.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action. The text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the whole inflated view to the ad. Media and icon go in their own arguments, and
        // only the title and the button in clickableViews respond as ad clicks.
        nativeAd.registerViewForInteraction(fbNativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Current native banner ad, used by the listener's identity check in the same way as
     * fbNativeAd.
     */
    private static NativeBannerAd fbNativeBannerAd;
    private static LinearLayout fbNativeBannerAdView;
    /**
     * Requests a Facebook native banner ad and inflates it into fbNativeBannerAdLayout when it
     * loads. A second call before the first result arrives makes the first result stale.
     */
    public static void loadFbNativeBannerAd(Context context,LinearLayout fbNativeBannerAdLayout) {

        fbNativeBannerAd = new NativeBannerAd(context, fbNativeBannerAdId);
        fbNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native Banner ad failed to load
                Log.e("FB Ad TAG", "The native wasn't loaded yet, Error Code : " + adError.getErrorMessage());
            }

            // A result whose ad is not the one now in fbNativeBannerAd is dropped, so only the
            // latest request is shown.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native Banner ad is loaded and ready to be displayed
                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                    // Ignore a result that is not the current ad
                    return;
                }
                inflateFbNativeBannerAd(fbNativeBannerAd,context,fbNativeBannerAdLayout);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // load the ad
        fbNativeBannerAd.loadAd();
    }

    /**
     * Same steps as inflateFbNativeAd with a banner layout. There is no media view and no body
     * text, and only the icon is passed to registration besides the clickable views.
     */
    private static void inflateFbNativeBannerAd(NativeBannerAd nativeBannerAd,Context context,LinearLayout fbNativeBannerAdLayout) {

        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the container for its LayoutParams but not attached, so the old
        // children can be cleared first.
        fbNativeBannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, fbNativeBannerAdLayout, false);
        if(fbNativeBannerAdLayout!=null){
            fbNativeBannerAdLayout.removeAllViews();
        }
        fbNativeBannerAdLayout.addView(fbNativeBannerAdView);

        // This layout declares the AdChoices container as a RelativeLayout, so the cast differs
        // from the full native layout.
        RelativeLayout adChoicesContainer = fbNativeBannerAdView.findViewById(R.id.ad_choices_container);

        // Inserted at index 0 so the AdChoices view comes before any other children of the
        // container.
        AdChoicesView adChoicesView = new AdChoicesView(context,nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbNativeBannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbNativeBannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbNativeBannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = fbNativeBannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbNativeBannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // As in the full native ad, a missing call to action keeps the button's space empty
        // instead of collapsing it.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button count as click targets; the icon and labels are not in the
        // list.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // This overload takes the root view, the icon view and the clickable list.
        nativeBannerAd.registerViewForInteraction(fbNativeBannerAdView,nativeAdIconView, clickableViews);
    }

    /**
     * Requests one AdMob unified native ad and shows it with the large layout, including media or
     * a main image. Each call builds its own AdLoader, and there is no identity check, so the
     * container shows whichever result arrives last.
     */
    public static void loadAdMobNativeAdLarge(Context context, LinearLayout adMobNativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adMobNativeId);


        // Only unified native ads are requested from this builder; the success path runs entirely
        // inside this callback.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated with no parent, so when it is added below the container supplies its
                // default layout parameters.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified, null);
                // Assets are bound before the view is attached, so the view appears already
                // filled.
                populateLargeUnifiedAdView(unifiedNativeAd, adView);
                if(adMobNativeAdLayout!=null){
                    adMobNativeAdLayout.removeAllViews();
                }
                adMobNativeAdLayout.addView(adView);
            }
        });

        // Default video options; they are built only so they can be passed into the native ad
        // options below.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        // Must be applied before build(), because the builder reads its options when the loader is
        // created.
        builder.withNativeAdOptions(adOptions);


        // This listener only reports failures; successful loads arrive through the
        // forUnifiedNativeAd callback.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad native int load :",""+errorCode);
            }
        }).build();

        // Fire-and-forget: the loader is not stored, and the result is delivered only to the
        // callbacks configured above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Picks the media view or the still image by hasVideoContent(). Only one of the two
     * is registered and visible.
     */
    private static void populateLargeUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // The controller is taken for every ad, and its hasVideoContent() result decides below
        // whether the media view or the still image is registered.
        VideoController vc = nativeAd.getVideoController();


        // onVideoEnd only passes through to the superclass, so the end of a video needs no
        // handling here.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Both views exist in ad_unified; the branch below keeps one visible and hides the other
        // with GONE.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);

        } else {
            // Registers the ImageView as the ad's image asset in place of the media view.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setVisibility(View.VISIBLE);

            // Uses the first image of the list returned by getImages().
            mainImageView.setImageDrawable(
                    nativeAd.getImages().get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets may be missing, so check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE and frees its space. The other optional assets below use
            // INVISIBLE and keep theirs.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Each optional asset follows the same pattern: null hides the view, and anything else
        // fills and shows it. For example, an ad with a price but no store shows the price text
        // while the store view stays as blank space.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating() returns a Double; floatValue() converts it for RatingBar.setRating.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }



        // Called after every asset view has been assigned, so the SDK ties those registered views
        // to this ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Same flow as loadAdMobNativeAdLarge but with the ad_unified_small layout and default native
     * ad options, without video options.
     */
    public static void loadAdMobNativeAdSmall(Context context, LinearLayout adMobNativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adMobNativeId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated with no parent; the container applies its default layout parameters
                // when the view is added.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified_small, null);
                // Binds the assets before the view replaces the container's current children.
                populateSmallUnifiedAdView(unifiedNativeAd, adView);
                if(adMobNativeAdLayout!=null){
                    adMobNativeAdLayout.removeAllViews();
                }
                adMobNativeAdLayout.addView(adView);
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();

        builder.withNativeAdOptions(adOptions);


        // Failures only log the error code; the container is left unchanged.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad native int load :",""+errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same asset binding as populateLargeUnifiedAdView without the media and image branch, so it
     * needs only text, icon, price, store, rating and advertiser views in the layout.
     */
    private static void bindSmallUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets may be missing, so check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // The icon collapses with GONE, while the price, store, rating and advertiser views
            // below turn INVISIBLE and keep their space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }



        // Registration comes last, after all asset views are set, as in the large variant.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Returns "blank" both when context is null and when the key is absent, so callers cannot tell
     * those cases from a stored "blank".
     */
    public static String getPrefString(Context context, String key) {
        String value = "blank";
        if (context != null) {
            // The file name joins the app_name string resource and the package name; putPrefString
            // uses the same file name.
            SharedPreferences pref = context.getSharedPreferences(
                    context.getString(R.string.app_name) + context.getPackageName(), Context.MODE_PRIVATE);
            value = pref.getString(key, "blank");
        }
        return value;
    }

    /**
     * context must be non-null, because it is dereferenced at once to open the file.
     */
    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.app_name) + context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        editor.commit();
    }

    /**
     * Stores a boolean in the file named by the app_name string alone, without the package-name
     * suffix that the two string helpers add.
     */
    public static void putPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // Written synchronously with commit(); the success result is not checked.
        editor.commit();
    }



}
