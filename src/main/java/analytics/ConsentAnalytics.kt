/*
 * Sends the two consent events under fixed names through the given Analytics.
 */
package analytics

import com.telriro.premiumhelper.Analytics

object ConsentAnalytics {
    fun trackConsentChecked(analytics: Analytics) = analytics.sendEvent("consent_checked")
    fun trackAdsAllowed(analytics: Analytics) = analytics.sendEvent("consent_ads_allowed")
}
