/*
 * Keeps one process-wide count of started interstitial loads and sends each finished load's time
 * to PremiumHelper analytics together with that running count.
 */
package com.telriro.premiumhelper.performance

import androidx.core.os.bundleOf
import com.telriro.premiumhelper.PremiumHelper

/**
 * Counts interstitial loads and sends each load's time to analytics.
 */
class AdsLoadingPerformance private constructor() {

    /**
     * Only ever grows, so "loads" in each event is the number of starts since the process began.
     */
    private var interstitialLoads = 0

    fun onStartInterstitialLoading() {
        interstitialLoads++
    }

    fun onEndInterstitialLoading(time: Long) {
        PremiumHelper.instance.analytics.sendEvent("interstitial_loading_time", bundleOf("time" to time, "loads" to interstitialLoads))
    }

    companion object {
        val instance = AdsLoadingPerformance()
    }
}
