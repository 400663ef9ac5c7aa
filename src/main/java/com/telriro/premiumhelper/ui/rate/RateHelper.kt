/*
 * Opens the rating dialog through a FragmentManager and reports whether it may be shown or is on
 * screen, leaving the show limits to RateCountManager.
 */
package com.telriro.premiumhelper.ui.rate

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration

/**
 * Shows the rate dialog; each show is counted, and RateCountManager caps them.
 */
class RateHelper(configuration: Configuration, preferences: Preferences) {

    enum class RateUi { DIALOG, NONE }

    private val rateCountManager = RateCountManager(configuration, preferences)

    fun isShowRateAllowed() = rateCountManager.isShowRateAllowed()

    fun showRateDialog(fragmentManager: FragmentManager, source: String) {
        // The show is recorded before the dialog is created, so it counts even if showNow throws.
        rateCountManager.rateUiShowed()
        // showNow commits synchronously, so isShowing finds the dialog under TAG as soon as this
        // returns.
        RateBarDialog().apply { arguments = bundleOf("rate_source" to source) }.showNow(fragmentManager, TAG)
    }

    fun isShowing(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentByTag(TAG) != null

    companion object {
        private const val TAG = "ph_rate_dialog"
    }
}
