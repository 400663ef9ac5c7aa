/*
 * Consent outcomes, each fixed to whether ads may be requested; only Obtained and NotRequired
 * allow them.
 */
package com.telriro.premiumhelper.consent

sealed class ConsentResult(val canRequestAd: Boolean) {
    data object Required : ConsentResult(false)
    data object Obtained : ConsentResult(true)
    data object NotRequired : ConsentResult(true)
    data object Unknown: ConsentResult(false)
}
