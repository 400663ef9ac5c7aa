package ads

/**
 * A caller's callback for one fullscreen ad request. Every event does nothing unless overridden.
 * With ignoreCappingCheck the ad may show before the capping time has passed; the ad shows
 * showAdDelayMillis after it is ready.
 */
open class AdCallback(val ignoreCappingCheck: Boolean = false, val showAdDelayMillis: Long = 0) {
    open fun onClick() {}
    open fun onClosed() {}
    open fun onError(error: AdError) {}
    open fun onImpression() {}
    open fun onStartShow() {}
}
