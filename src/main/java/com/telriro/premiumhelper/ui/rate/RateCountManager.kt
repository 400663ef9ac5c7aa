/*
 * Limits how often the rate UI may appear by comparing a stored show counter with a configured
 * maximum.
 */
package com.telriro.premiumhelper.ui.rate

import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration

internal class RateCountManager(
    configuration: Configuration,
    private val preferences: Preferences
) {

    private val rateMaxCount: Int by lazy { configuration.get(BuildConfig.PH_RATE_US_COUNT) }

    init {
        if (!preferences.doesRateCounterExist()) {
            // Seeds the counter from the session number when none is stored, for example session 7
            // gives 7 / 3 = 2 by integer division.
            preferences.rateCount = preferences.rateSessionNumber / 3
        }
    }

    fun isShowRateAllowed() = preferences.rateCount <= rateMaxCount

    fun rateUiShowed() {
        preferences.incrementRateCount()
    }

}
