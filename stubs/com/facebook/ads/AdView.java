// Stand-in for the second ad service's banner view (com.facebook.ads): it never fills, so every load
// reports an error to the listener that is set, and nothing is drawn.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the real view, this stub never fetches anything.
 */
public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            // This fails at once with NO_FILL, while the real view loads an ad asynchronously.
            adListener.onError(this, AdError.NO_FILL);
        }
    }
}
