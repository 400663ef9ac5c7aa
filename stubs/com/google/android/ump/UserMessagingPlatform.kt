// Stand-in for Google's User Messaging Platform (the consent SDK), whose consent service can't be
// had here. It answers at once: an info update finds that no consent is required (no consent
// region can be told here), so ads may be requested; no form is ever shown.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    fun getConsentInformation(context: Context) = ConsentInformation()

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)
}

class ConsentInformation {

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    var consentStatus = ConsentStatus.UNKNOWN
        private set

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
        get() = if (consentStatus == ConsentStatus.UNKNOWN) PrivacyOptionsRequirementStatus.UNKNOWN else PrivacyOptionsRequirementStatus.NOT_REQUIRED

    fun canRequestAds() = consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        // Unlike the real SDK, which asks Google's servers and calls back later, this ignores the
        // activity and params and sets the status before returning.
        consentStatus = ConsentStatus.NOT_REQUIRED
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

class ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val message: String)

class ConsentDebugSettings private constructor() {
    class Builder(context: Context) {
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        /**
         * The flag is dropped here, while the real builder sends it with the request.
         */
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this
        fun setConsentDebugSettings(settings: ConsentDebugSettings) = this
        fun build() = ConsentRequestParameters()
    }
}
