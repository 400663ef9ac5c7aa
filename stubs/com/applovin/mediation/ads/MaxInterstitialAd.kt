// Stand-in for AppLovin MAX's interstitial ad, whose ad server can't be had here: loadAd answers
// at once with a plain ad, and showAd puts it up over the activity (adsdk.PlainAd), reporting its
// display, click and hiding to the listener.
package com.applovin.mediation.ads

import adsdk.PlainAd
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener

class MaxInterstitialAd(adUnitId: String) {

    private val ad = object : MaxAd {
        override val adUnitId = adUnitId
    }
    private var listener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        listener?.onAdLoaded(ad)
    }

    fun showAd(activity: Activity) {
        PlainAd.show(activity, ad.adUnitId, { listener?.onAdClicked(ad) }, { listener?.onAdHidden(ad) })
        listener?.onAdDisplayed(ad)
    }
}
