/*
 * Base for interstitial providers: it fixes the fullscreen provider's callback type to AdCallback
 * and sets the interstitial log tag.
 */
package app.interstitial

import ads.fullscreen.FullscreenAdProvider
import kotlinx.coroutines.CoroutineScope
import ads.AdCallback

abstract class BaseInterstitialProvider<AdType: Any>(phScope: CoroutineScope) :
    FullscreenAdProvider<AdType, AdCallback>(phScope) {

    companion object {
        private const val LOG_TAG = "[InterstitialManager]"
    }

    override val logTag: String = LOG_TAG
}
