/*
 * Sends fixed-name interstitial events for show start, load and impression through the given
 * Analytics.
 */
package analytics

import com.telriro.premiumhelper.Analytics

object InterstitialAnalytics {
    fun trackShowStarted(analytics: Analytics) = analytics.sendEvent("interstitial_show_started")
    fun trackAdLoaded(analytics: Analytics) = analytics.sendEvent("interstitial_loaded")
    fun trackImpression(analytics: Analytics) = analytics.sendEvent("interstitial_impression")
}
