/*
 * Callback for a closed interstitial; its error handler is optional.
 */
package bradeRia.chatEmoji.memeStickers.utiles

import com.facebook.ads.Ad
import com.facebook.ads.AdError

interface CloseAdListener {
    fun onAdClosed(isAdMob: Boolean)

    fun onError(ad: Ad, adError: AdError) {}
}
