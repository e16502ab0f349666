/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. It serves no real ad: loadAd reports
 * onAdLoaded at once, and show() shows nothing and reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
