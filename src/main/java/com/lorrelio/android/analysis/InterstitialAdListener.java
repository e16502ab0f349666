/*
 * Shows the Analysis activity's interstitial ad as soon as it finishes loading; closing it does
 * nothing.
 */
package com.lorrelio.android.analysis;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final Analysis analysis;

    InterstitialAdListener(Analysis analysis) {
        this.analysis = analysis;
    }

    @Override
    public void onAdLoaded() {
        analysis.mInterstitialAd.show();
    }

    @Override
    public void onAdClosed() {
    }

}
