/*
 * Adapts a provider whose own loader reports through FullscreenLoadCallback to the loadAd and
 * showAd of ads.fullscreen.FullscreenAdProvider. A subclass's loadFullscreenAdInternal stores its
 * ad in loadedAd and then calls onLoaded, which hands that ad to the base's onAdLoaded. A failure
 * calls the base's reset and reports an unsuccessful finish. Rewards reach rewardListener through
 * dispatchReward.
 */
package ads.base

import android.app.Activity
import ads.AdCallback
import ads.AdError
import ads.fullscreen.AdLoadingCallback
import ads.fullscreen.FullscreenLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A provider whose loader keeps its ad in [loadedAd] and whose ads may reward the user, as
 * rewarded ads do. Loading, caching and showing run through ads.fullscreen.FullscreenAdProvider.
 */
abstract class FullscreenAdProvider<T : Any>(phScope: CoroutineScope) :
    ads.fullscreen.FullscreenAdProvider<T, AdCallback>(phScope) {

    override val logTag = "[${javaClass.simpleName}]"

    var loadedAd: T? = null

    /** Told of each reward the user earns. */
    var rewardListener: ((Reward) -> Unit)? = null

    fun resetState() {
        loadedAd = null
    }

    abstract suspend fun loadFullscreenAdInternal(activity: Activity, adUnitId: String, callback: FullscreenLoadCallback): Job

    abstract fun showFullscreenAd(activity: Activity, ad: T, requestCallback: AdCallback)

    override suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback): Job =
        loadFullscreenAdInternal(activity, adUnitId, object : FullscreenLoadCallback {
            override fun onLoadStarted() {
                startLoading()
                loadingCallback.onLoadStarted()
            }

            // loadedAd has to be set before onLoaded is called; if it is still null the base
            // receives no ad, yet the loading callback still hears of a successful load.
            override fun onLoaded() {
                loadedAd?.let { onAdLoaded(it) }
                loadingCallback.onAdLoaded()
                loadingCallback.onLoadingFinished(true)
            }

            override fun onLoadFailed(activity: Activity, error: AdError) {
                // loadedAd is not cleared here; only resetState does that.
                reset()
                loadingCallback.onLoadingFinished(false)
            }
        })

    override fun showAd(activity: Activity, ad: T, requestCallback: AdCallback) = showFullscreenAd(activity, ad, requestCallback)

    fun notifyHidden(callback: AdCallback) = callback.onClosed()

    fun dispatchReward(reward: Reward) {
        rewardListener?.invoke(reward)
    }
}

data class Reward(val type: String, val amount: Int)
