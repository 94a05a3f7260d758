/*
 * Requests one interstitial when constructed and shows it from the load callback. The ad therefore
 * appears only once loading finishes, and only while the static flag is still clear. Setting the
 * flag right after showing keeps later loads in the same game hidden.
 */
package com.zalvivex.plus2048new;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad and shows it once it is loaded, unless one was shown already.
 */
public class AdManager {

    /**
     * Set once an interstitial was shown. GameActivity clears it when the player leaves or
     * refreshes, so the next game shows one again.
     */
    static boolean shown = false;

    public AdManager(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!shown) {
                    interstitialAd.show();
                    shown = true;
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
