// Stand-in for the second ad service's interstitial listener (com.facebook.ads).
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError error) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
