// Stand-in for the ad service's listener (com.google.android.gms.ads); the ad service is not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
