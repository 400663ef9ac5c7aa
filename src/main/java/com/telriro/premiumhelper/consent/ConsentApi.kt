/*
 * Declares a suspend consent request made from an activity, plus two synchronous consent-state
 * checks.
 */
package com.telriro.premiumhelper.consent

import android.app.Activity

interface ConsentApi {
    suspend fun gatherConsent(activity: Activity): ConsentResult
    fun isConsentObtained(): Boolean
    fun isPrivacyOptionsRequired(): Boolean
}
