/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener (com.facebook.ads), which is not
 * served here. Callbacks under the names the code implements: ___2 a load failed, __ an ad loaded;
 * $, G, a and b the displayed/dismissed/clicked/impression events, which a stand-in that never fills
 * never sends.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void ___2(Ad ad, AdError adError);

    void __(Ad ad);

    void $(Ad ad);

    void G(Ad ad);

    void a(Ad ad);

    void b(Ad ad);
}
