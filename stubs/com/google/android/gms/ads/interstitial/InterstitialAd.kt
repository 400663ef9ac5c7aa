// Stand-in for the Google Mobile Ads SDK's interstitial ad, whose ad server can't be had here:
// load answers at once with a plain ad, and show puts it up over the activity (adsdk.PlainAd),
// reporting its showing, impression, click and dismissal to the fullscreen callback.
package com.google.android.gms.ads.interstitial

import adsdk.PlainAd
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor(private val adUnitId: String) {

    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        PlainAd.show(activity, adUnitId, { fullScreenContentCallback?.onAdClicked() }, { fullScreenContentCallback?.onAdDismissedFullScreenContent() })
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdLoaded(InterstitialAd(adUnitId))
        }
    }
}

abstract class InterstitialAdLoadCallback {
    abstract fun onAdLoaded(ad: InterstitialAd)
}
