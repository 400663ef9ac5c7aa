package ads.fullscreen

/**
 * Told by a provider when its ad starts loading, when it is loaded, and when loading ends.
 */
interface AdLoadingCallback {
    fun onLoadStarted()
    fun onAdLoaded()
    fun onLoadingFinished(success: Boolean)
}
