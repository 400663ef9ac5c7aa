package ads.fullscreen

import android.app.Activity
import ads.AdError

/**
 * Told by a provider's own loader when its load starts, when the ad is loaded and when it fails.
 */
interface FullscreenLoadCallback {
    fun onLoadStarted()
    fun onLoaded()
    fun onLoadFailed(activity: Activity, error: AdError)
}
