// Stand-in for the ad service's interstitial (com.google.android.gms.ads): it never fills, so a load
// reports a failed load to the listener that is set and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * There is no check that an ad unit ID was set, unlike the real class, which throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
