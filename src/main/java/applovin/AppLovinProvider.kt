/*
 * Loads MAX interstitials in the shared coroutine scope. The listener is attached before loading
 * and is used twice. During the load it reports success or failure to the loading callback. Later
 * it forwards display, failed-display, click and close events to the AdCallback that the latest
 * showAd stored. For that reason requestCallback has to be set before the ad is shown, or the
 * show's events reach no callback.
 */
package applovin

import android.app.Activity
import ads.AdCallback
import ads.applovin.ErrorMapper
import ads.fullscreen.AdLoadingCallback
import app.interstitial.BaseInterstitialProvider
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Interstitials from AppLovin MAX. One listener serves the ad's load and then its show, to the
 * callback of the show request.
 */
class AppLovinProvider(phScope: CoroutineScope) : BaseInterstitialProvider<MaxInterstitialAd>(phScope) {

    /**
     * Null until the first showAd, and replaced by each later call.
     */
    private var requestCallback: AdCallback? = null

    override suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback): Job {
        // The load is marked as started before the coroutine runs, so callers see it at once.
        startLoading()
        loadingCallback.onLoadStarted()
        return phScope.launch {
            // Each load creates a new ad object, and the listener below captures it.
            val ad = MaxInterstitialAd(adUnitId)
            ad.setListener(object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    this@AppLovinProvider.onAdLoaded(ad)
                    loadingCallback.onAdLoaded()
                    loadingCallback.onLoadingFinished(true)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // On failure the state is reset and the loading callback hears false;
                    // onAdLoaded is not called.
                    reset()
                    loadingCallback.onLoadingFinished(false)
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    requestCallback?.onStartShow()
                    requestCallback?.onImpression()
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    requestCallback?.onError(ErrorMapper.map(error))
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    requestCallback?.onClick()
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    requestCallback?.onClosed()
                }
            })
            ad.loadAd()
        }
    }

    override fun showAd(activity: Activity, ad: MaxInterstitialAd, requestCallback: AdCallback) {
        // Stored before showAd so that the listener's display events, which arrive during the
        // show, find this callback.
        this.requestCallback = requestCallback
        ad.showAd(activity)
    }
}
