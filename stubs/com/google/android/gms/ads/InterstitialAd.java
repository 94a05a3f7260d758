package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an interstitial ad. Ad services are not rebuilt here: loading finishes at once with
 * no network, and showing it shows nothing.
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }

    public void show() {
    }
}
