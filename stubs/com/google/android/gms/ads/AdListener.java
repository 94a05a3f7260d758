package com.google.android.gms.ads;

/**
 * Stand-in for the listener of an interstitial ad.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
