/*
 * Top-level functions that send the premium screen and offering events by fixed name.
 */
package analytics

import com.telriro.premiumhelper.Analytics

fun logPremiumScreenOpened(analytics: Analytics) = analytics.sendEvent("premium_screen_opened")

fun logPremiumOfferingShown(analytics: Analytics) = analytics.sendEvent("premium_offering_shown")
