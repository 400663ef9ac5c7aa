package ads.fullscreen

import android.app.Activity
import android.app.Application
import ads.AdCallback
import ads.AdError
import ads.AdType
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Base of the manager of one fullscreen ad type: loads and shows its ads through a provider and
 * records their clicks, closes and errors.
 */
abstract class FullscreenAdManager(
    phScope: CoroutineScope,
    application: Application,
    protected val configuration: Configuration,
    protected val preferences: Preferences,
    protected val analytics: Analytics
) : AdLoadingCallback {

    class AdUnitId(val id: String)

    abstract val logTag: String

    abstract val adType: AdType

    /**
     * The unit configured under "<type>_ad_unit_id", the type's name unless configured.
     */
    val adUnitId: AdUnitId
        get() = adType.name.lowercase().let { AdUnitId(configuration.getValue(configuration, "${it}_ad_unit_id", it)) }

    var loadStartTime = 0L
        private set

    override fun onLoadStarted() {
        loadStartTime = System.currentTimeMillis()
    }

    override fun onAdLoaded() {}

    open fun onShowStarted() {}

    open fun onAdImpression() {}

    open fun onAdClicked() = track("clicked")

    open fun onAdClosed() = track("closed")

    open fun onAdError(activity: Activity, error: AdError) {
        Timber.w("$logTag onAdError: ${error.message}")
        track("error")
    }

    abstract fun canShow(): Boolean

    abstract fun isAdLoaded(): Boolean

    abstract fun showAd(activity: Activity, callback: AdCallback)

    abstract suspend fun loadAd(activity: Activity)

    /**
     * No ad is shown to a user with an active purchase.
     */
    open fun shouldShowAd(callback: AdCallback): Boolean {
        if (preferences.hasActivePurchase()) {
            callback.onError(AdError.PremiumUser)
            return false
        }
        return true
    }

    /**
     * Runs once a subclass has replaced its provider; the next load goes through the new one.
     */
    open fun reloadProvider() {}

    private fun track(event: String) = analytics.sendEvent("${adType.name.lowercase()}_$event")
}
