/*
 * Loads banner ads into a caller's RelativeLayout and builds AdMob interstitials, reading every ad
 * unit id from string resources. Each banner call first empties the container, so calling it again
 * replaces the banner rather than stacking a second one. The AdMob banners stay detached until a
 * fill arrives. The Facebook banner is attached and shown before loading and reports failure
 * through FbBannerListener. Interstitials come back while still loading, and the caller decides
 * when to show them.
 */
package bradeRia.chatEmoji.memeStickers.utiles

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import bradeRia.chatEmoji.memeStickers.R

import timber.log.Timber

object AdUtils {

    /**
     * JvmStatic lets Java callers use this as AdUtils.loadAdMobBannerInView rather than going
     * through the object's INSTANCE.
     */
    @JvmStatic
    fun loadAdMobBannerInView(container: RelativeLayout?, padView: View?) {
        container?.removeAllViews()

        val adView = AdView(container?.context)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = container?.context?.getString(R.string.banner_ad_unit_id)
        adView.loadAd(AdRequest.Builder().build())

        // The banner fills the container's width and takes only the height the smart banner needs.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        try {

            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Timber.e("onAdFailedToLoad code $errorCode)")
                }

                // The container is shown and the banner attached only after a fill, so a failed
                // load leaves the emptied container hidden or as it was. A later fill detaches the
                // banner first, since addView throws for a view that already has a parent.
                override fun onAdLoaded() {
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    container?.visibility = View.VISIBLE
                    container?.addView(adView, params)
                    // Once the banner is visible, this sets padView's bottom padding to 100 pixels
                    // and resets its left, top and right padding to 0, replacing any padding it
                    // had.
                    padView?.setPadding(0, 0, 0, 100)
                }
            }

        } catch (e: Exception) {
        }

    }

    /**
     * Does the same as loadAdMobBannerInView but leaves every other view's padding untouched.
     */
    @JvmStatic
    fun loadAdMobBannerInViewNew(container: RelativeLayout?) {
        container?.removeAllViews()

        val adView = AdView(container?.context)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = container?.context?.getString(R.string.banner_ad_unit_id)
        adView.loadAd(AdRequest.Builder().build())

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        try {

            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    Timber.e("onAdFailedToLoad code $errorCode)")
                }

                override fun onAdLoaded() {
                    // Remove the ad view from the view groups parent container if it exists
                    if (adView.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }

                    container?.visibility = View.VISIBLE
                    container?.addView(adView, params)
                }
            }

        } catch (e: Exception) {
        }

    }


    /**
     * Unlike the AdMob banners, the container is made visible and the banner attached before any
     * fill, so the space is taken even if loading later fails. The size defaults to the 50-tall
     * Facebook banner.
     */
    fun loadFBBanner(bannerAdContainer: RelativeLayout?, fbBannerListener: FbBannerListener, adSize: com.facebook.ads.AdSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50) {
        bannerAdContainer?.removeAllViews()
        bannerAdContainer?.visibility = View.VISIBLE

        val adView = com.facebook.ads.AdView(bannerAdContainer?.context, bannerAdContainer?.context?.getString(R.string.banner_facebook_ad_unit_id), adSize)
        try {
            bannerAdContainer?.addView(adView)
        } catch (e: Exception) {
        }

        adView.setAdListener(object : com.facebook.ads.AdListener {

            // The error is logged and then passed on to fbBannerListener, the only outcome this
            // helper reports back to its caller.
            override fun onError(ad: Ad?, adError: AdError?) {
                Timber.e("fb banner ${adError?.errorMessage} error code ${adError?.errorCode}")
                fbBannerListener.onError()
            }

            // Clicks, impressions and successful loads need no handling here because the banner is
            // already in the layout.
            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}

            override fun onAdLoaded(ad: Ad?) {}

        })

        // The request starts only after the listener is set, so its result reaches the callbacks
        // above.
        adView.loadAd()
    }

    /**
     * Returns the interstitial while its request is still in flight, so the caller has to keep it
     * and show it later. A null closeListener means the close goes unreported.
     */
    fun newAdMobInterstitialAd(context: Context, closeListener: CloseAdListener?): InterstitialAd {
        val ad = InterstitialAd(context)
        ad.adUnitId = context.getString(R.string.interstitial_ad_unit_id)
        ad.loadAd(AdRequest.Builder().build())
        ad.adListener = object : AdListener() {

            override fun onAdClosed() {
                // Passing true tells the receiver that the closed ad came from AdMob.
                closeListener?.onAdClosed(true)
                // Code to be executed when the interstitial ad is closed.
            }
        }
        return ad
    }


}
