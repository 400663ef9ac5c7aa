/*
 * Loads and shows AppLovin MAX rewarded ads for the shared fullscreen provider base. Loading runs
 * in a coroutine on the main dispatcher and suspends until the ad's load listener resumes it on
 * either success or failure. That listener stores the ad in the provider's loadedAd and reports
 * the outcome to the load callback. Showing replaces the ad's listener with one that forwards
 * display, click, hide, error and reward events, so the load listener no longer receives them.
 */
package ads.rewarded.applovin

import ads.applovin.ErrorMapper
import ads.base.FullscreenAdProvider
import ads.AdCallback as FullscreenCallback
import ads.base.Reward
import ads.AdError
import ads.fullscreen.FullscreenLoadCallback
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume

class ApplovinRewardedProvider constructor(
    phScope: CoroutineScope
): FullscreenAdProvider<MaxRewardedAd>(phScope){

    override suspend fun loadFullscreenAdInternal(
        activity: Activity,
        adUnitId: String,
        callback: FullscreenLoadCallback
    ): Job {
        // The returned Job lets the caller cancel the load. Cancelling makes the continuation
        // inactive, which both load outcomes in AdLoadListener check before doing anything else.
        return phScope.launch(Dispatchers.Main) {
            resetState()
            // Notify start loading
            callback.onLoadStarted()
            Timber.d("$logTag Applovin start ad loading. AdUnitId=$adUnitId")
            // The coroutine stays suspended until onAdLoaded or onAdLoadFailed calls cont.resume.
            // If the SDK reports neither, the Job does not complete by itself.
            suspendCancellableCoroutine<Unit> { cont ->
                val rewardedAd = MaxRewardedAd.getInstance(adUnitId)
                rewardedAd.setListener(newLoadListener(activity, rewardedAd, callback, cont))
                rewardedAd.loadAd()
            }
        }
    }

    class AdLoadListener(
        private val cont: CancellableContinuation<Unit>,
        private val provider: ApplovinRewardedProvider,
        private val callback: FullscreenLoadCallback,
        private val activity: Activity,
        private val rewardedAd: MaxRewardedAd
    ) : MaxRewardedAdListener{

        override fun onAdLoaded(ad: MaxAd) {
            // A cancelled load that still receives an ad is reported as failed, and loadedAd is
            // cleared so the late ad is not kept. The continuation is not resumed because it is no
            // longer active.
            if (!cont.isActive) {
                Timber.w(provider.logTag + " onAdLoaded. Job not active. Return")
                callback.onLoadFailed(
                    activity = activity,
                    error = AdError.Generic(
                        description = "Loading scope isn't active"
                    )
                )
                provider.loadedAd = null
                return
            }
            Timber.d(provider.logTag + " Applovin rewardedAd loaded. AdUnitId=${ad.adUnitId}")
            // loadedAd is assigned before onLoaded, so code reacting to the callback can already
            // find the ad on the provider.
            provider.loadedAd = rewardedAd
            callback.onLoaded()
            cont.resume(Unit)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            if (!cont.isActive) {
                Timber.d(provider.logTag + " onAdFailedToLoad. Job not active. Return")
                callback.onLoadFailed(
                    activity = activity,
                    error = AdError.Generic(
                        description = "Loading scope isn't active"
                    )
                )
                provider.loadedAd = null
                return
            }
            Timber.e(provider.logTag + " Applovin rewarded loading failed. Error - " + error.message)
            // Clearing loadedAd here drops any ad kept from an earlier load.
            provider.loadedAd = null
            callback.onLoadFailed(
                activity,
                AdError.Generic(error.message)
            )
            cont.resume(Unit)
        }

        /**
         * Display, click, hide and reward events are ignored while loading. The listener from
         * createShowListener handles them once showFullscreenAd replaces this one.
         */
        override fun onAdDisplayed(ad: MaxAd) = Unit
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit

        override fun onAdClicked(ad: MaxAd) = Unit

        override fun onAdHidden(ad: MaxAd) = Unit

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) = Unit
    }

    fun newLoadListener(
        activity: Activity,
        rewardedAd: MaxRewardedAd,
        callback: FullscreenLoadCallback,
        cont: CancellableContinuation<Unit>
    ): MaxRewardedAdListener {
        return AdLoadListener(
            cont = cont,
            provider = this,
            callback = callback,
            activity = activity,
            rewardedAd = rewardedAd
        )
    }

    fun createShowListener(
        callback: FullscreenCallback
    ) : MaxRewardedAdListener {
        return object : MaxRewardedAdListener{
            override fun onAdLoaded(ad: MaxAd) = Unit

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit

            /**
             * A successful display triggers onStartShow and then onImpression, both from this
             * single SDK event.
             */
            override fun onAdDisplayed(ad: MaxAd) {
                Timber.d("$logTag Applovin onAdDisplayed")
                callback.onStartShow()
                callback.onImpression()
            }

            override fun onAdClicked(ad: MaxAd) {
                Timber.d("$logTag Applovin onAdClicked")
                callback.onClick()
            }

            override fun onAdHidden(ad: MaxAd) {
                Timber.d("$logTag Applovin onAdHidden")
                // Hiding is routed through the base class's notifyHidden rather than straight to
                // the callback.
                notifyHidden(callback)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Timber.d("$logTag Applovin onAdDisplayFailed. Error code=${error.code}")
                // Display failures are converted by ErrorMapper, unlike load failures, which wrap
                // only the message in AdError.Generic.
                callback.onError(ErrorMapper.map(error))
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                Timber.d("$logTag Applovin onUserRewarded: $reward")
                // The reward is built from the MaxReward label and amount. It goes through the
                // base class's dispatchReward, not the request callback.
                dispatchReward(
                    Reward(
                        type = reward.label,
                        amount = reward.amount
                    )
                )
            }
        }
    }

    override fun showFullscreenAd(
        activity: Activity,
        rewardedAd: MaxRewardedAd,
        requestCallback: FullscreenCallback
    ) {
        // The listener must be replaced before showAd, or show events would reach the load
        // listener, which ignores them.
        rewardedAd.setListener(createShowListener(requestCallback))
        rewardedAd.showAd(activity)
    }
}
