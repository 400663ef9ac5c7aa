/*
 * Defines the one-shot requests the rate view model sends to its screen: open support email, open
 * Google Play, or end the flow.
 */
package com.telriro.premiumhelper.ui.rate

internal sealed class RateBarEvent {
    data class SendToSupport(val supportEmail: String, val supportVipEmail: String) : RateBarEvent()
    data class SendToGooglePlay(val withDelay: Boolean = false) : RateBarEvent()
    data class FlowCompleted(val rateUi: RateHelper.RateUi) : RateBarEvent()
}
