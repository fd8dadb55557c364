/*
 * Tells the caller that a Facebook banner failed to load.
 */
package bradeRia.chatEmoji.memeStickers.utiles

interface FbBannerListener {
    fun onError()
}
