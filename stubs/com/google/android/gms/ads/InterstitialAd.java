// Stand-in for the Google Mobile Ads SDK (play-services-ads): an interstitial that never loads, as there is no ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No network to ask: the ad stays not loaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: an interstitial is never loaded. */
    public void show() {
    }
}
