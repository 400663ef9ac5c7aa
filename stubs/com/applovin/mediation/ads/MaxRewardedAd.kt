// Stand-in for AppLovin MAX's rewarded ad, whose ad server can't be had here: loadAd answers at
// once with a plain ad, and showAd puts it up over the activity (adsdk.PlainAd); watching it to
// its close earns one reward. Showing an ad that is not loaded fails, as the SDK's does.
package com.applovin.mediation.ads

import adsdk.PlainAd
import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(adUnitId: String) {

    private val ad = object : MaxAd {
        override val adUnitId = adUnitId
    }
    private var listener: MaxRewardedAdListener? = null
    private var isReady = false

    fun setListener(listener: MaxRewardedAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        isReady = true
        listener?.onAdLoaded(ad)
    }

    fun showAd(activity: Activity) {
        if (!isReady) {
            listener?.onAdDisplayFailed(ad, NOT_READY)
            return
        }
        isReady = false
        PlainAd.show(activity, ad.adUnitId, { listener?.onAdClicked(ad) }) {
            listener?.onUserRewarded(ad, REWARD)
            listener?.onAdHidden(ad)
        }
        listener?.onAdDisplayed(ad)
    }

    companion object {
        private val NOT_READY = object : MaxError {
            override val code = -24
            override val message = "Ad not ready"
        }
        private val REWARD = object : MaxReward {
            override val label = "reward"
            override val amount = 1
        }

        fun getInstance(adUnitId: String) = MaxRewardedAd(adUnitId)
    }
}
