/*
 * Loads and shows AdMob interstitials for the shared provider base. loadAd marks loading as
 * started, tells the loading callback, then launches a coroutine in phScope that requests the ad.
 * On success the ad is handed to the base's onAdLoaded, and the callback hears of the load and of
 * a successful finish. showAd wires the ad's full-screen events to the caller's AdCallback before
 * showing it.
 */
package admob

import android.app.Activity
import ads.AdCallback
import ads.fullscreen.AdLoadingCallback
import app.interstitial.BaseInterstitialProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Interstitials from AdMob.
 */
class AdMobProvider(
    phScope: CoroutineScope,
    configuration: Configuration,
    analytics: Analytics
) : BaseInterstitialProvider<InterstitialAd>(phScope) {

    override suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback): Job {
        startLoading()
        loadingCallback.onLoadStarted()
        return phScope.launch {
            // load answers through its callback later, so the returned Job completes once the
            // request is issued, not when the ad arrives.
            InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    this@AdMobProvider.onAdLoaded(ad)
                    loadingCallback.onAdLoaded()
                    loadingCallback.onLoadingFinished(true)
                }
            })
        }
    }

    override fun showAd(activity: Activity, ad: InterstitialAd, requestCallback: AdCallback) {
        // Set before show so that the showed and impression events that follow show are not
        // missed.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() = requestCallback.onStartShow()
            override fun onAdImpression() = requestCallback.onImpression()
            override fun onAdClicked() = requestCallback.onClick()
            override fun onAdDismissedFullScreenContent() = requestCallback.onClosed()
        }
        ad.show(activity)
    }
}
