/*
 * Sends each event twice: as a readable line to the debug data manager, and with its Bundle to the
 * analytics service.
 */
package com.telriro.premiumhelper

import android.os.Bundle
import analyticsservice.AnalyticsService
import com.telriro.premiumhelper.ui.settings.secret.dialog.DebugDataManagerImpl

/**
 * Each event goes to the debug data manager's analytics log and to the analytics service.
 */
class Analytics(
    private val debugDataManager: DebugDataManagerImpl,
    val service: AnalyticsService
) {

    @JvmOverloads
    fun sendEvent(name: String, params: Bundle = Bundle()) {
        // Keys are sorted, so the same params always log as the same text, e.g. "a=1, b=2".
        debugDataManager.addAnalyticsEntry(name, params.keySet().sorted().joinToString { "$it=${params.get(it)}" })
        service.logEvent(name, params)
    }

    fun onRateUsShown() = sendEvent("rate_us_shown")

    fun onRating(params: Bundle) = sendEvent("rate_us_rating", params)

    fun onRateUsPositive() = sendEvent("rate_us_positive")

    fun onHappy() = sendEvent("happy")
}
