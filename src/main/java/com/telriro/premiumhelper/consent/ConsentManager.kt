/*
 * Finds out whether the user has given ad consent, using Google's User Messaging Platform, and
 * publishes the result. The check is skipped when a purchase is active or the configuration flag
 * turns it off. Results go into one state flow that starts out null. The init coroutine fills it
 * once an activity starts and ads can already be requested, and gatherConsent fills it after
 * showing the consent form when needed. A second init coroutine watches the flow for results that
 * allow ads, and the first successful info update records the session's starting status for later
 * comparison.
 */
package com.telriro.premiumhelper.consent

import android.app.Activity
import android.app.Application
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import analytics.ConsentAnalytics
import timber.log.Timber
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ConsentManager(
    private val application: Application,
    private val phScope: CoroutineScope,
    private val analytics: Analytics,
    private val configuration: Configuration,
    private val preferences: Preferences
) : ConsentApi {

    private val consentInformation = UserMessagingPlatform.getConsentInformation(application)

    /**
     * Null until a result is first published, and waitForConsentResult suspends until then.
     * Because this is a StateFlow, assigning a result equal to the current one emits nothing new.
     */
    private val consentResultFlow: MutableStateFlow<ConsentResult?> = MutableStateFlow(null)
    /**
     * Set only on the first successful info update, so later updates keep the status the session
     * started with.
     */
    private var initialConsentResult: ConsentResult? = null

    /**
     * These getters recompute on every read, so each check sees the current configuration and
     * purchase state.
     */
    private val consentCheckDisabled: Boolean
        get() = !configuration.get(BuildConfig.PH_CONSENT_REQUEST_ENABLED)

    private val consentCheckNotRequired: Boolean
        get() = preferences.hasActivePurchase() || consentCheckDisabled

    /**
     * The returned FormError is only logged by callers here; the outcome is judged from
     * consentStatus read afterwards.
     */
    private suspend fun loadAndShowConsentFormIfRequired(activity: Activity): FormError? {
        return suspendCancellableCoroutine<FormError?> { continuation ->
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                Timber.d("ConsentManager: loadAndShowConsentFormIfRequired completed. Error - ${it?.message}")
                continuation.resume(it)
            }
        }
    }

    /**
     * With no argument, publishes whatever the SDK reports now; for example, OBTAINED becomes
     * ConsentResult.Obtained.
     */
    private fun notifyConsentResult(result: ConsentResult? = null) {
        consentResultFlow.value = result ?: consentInformation.toConsentResult()
    }

    private suspend fun requestConsentInfoUpdate(activity: Activity): FormError? {
        return suspendCancellableCoroutine<FormError?> {
            val debugSettings = ConsentDebugSettings.Builder(application)

            val requestParams = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings.build())
                .build()

            // Both callbacks resume the coroutine, with null on success and the FormError on
            // failure.
            consentInformation.requestConsentInfoUpdate(activity, requestParams, {
                Timber.d("ConsentManager: requestConsentInfoUpdate SUCCESS")
                if (initialConsentResult == null) {
                    initialConsentResult = consentInformation.toConsentResult()
                }
                it.resume(null)
            }, { formError ->
                Timber.d("ConsentManager: requestConsentInfoUpdate FAILED. Error - ${formError.message}")
                it.resume(formError)
            })
        }
    }

    private fun ConsentInformation.toConsentResult(): ConsentResult {
        // consentStatus is an Int, so any value outside the four known constants maps to Unknown.
        return when (consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> ConsentResult.Unknown
            ConsentInformation.ConsentStatus.REQUIRED -> ConsentResult.Required
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentResult.NotRequired
            ConsentInformation.ConsentStatus.OBTAINED -> ConsentResult.Obtained
            else -> ConsentResult.Unknown
        }
    }

    private suspend fun waitForActivity(): Activity = suspendCancellableCoroutine { continuation ->
        val callback = object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityStarted(activity: Activity) {
                // Skips resuming once the coroutine has been cancelled or already resumed.
                if (continuation.isActive) {
                    application.unregisterActivityLifecycleCallbacks(this)
                    continuation.resume(activity)
                }
            }
        }

        // Removes the callback if the waiting coroutine is cancelled before any activity starts,
        // so the callback does not stay registered.
        continuation.invokeOnCancellation {
            application.unregisterActivityLifecycleCallbacks(callback)
        }

        application.registerActivityLifecycleCallbacks(callback)
    }

    init {
        phScope.launch {
            if (consentCheckNotRequired) {
                ConsentAnalytics.trackConsentChecked(analytics)
                notifyConsentResult(ConsentResult.NotRequired)
                return@launch
            }
            // Suspends until an activity reaches onStart, because the info update needs an
            // Activity.
            val activity = waitForActivity()
            requestConsentInfoUpdate(activity)

            // If ads cannot be requested yet, nothing is published here, and the flow waits for
            // gatherConsent.
            if (consentInformation.canRequestAds()) {
                ConsentAnalytics.trackConsentChecked(analytics)
                notifyConsentResult()
            }
        }

        phScope.launch {
            // Tracks "ads allowed" for each distinct non-null result that permits ads, such as
            // Obtained or NotRequired.
            consentResultFlow.filterNotNull().collect {
                Timber.d("ConsentManager: New consent RESULT - $it")
                if (it.canRequestAd) {
                    ConsentAnalytics.trackAdsAllowed(analytics)
                }
            }
        }
    }

    override suspend fun gatherConsent(activity: Activity): ConsentResult {
        if (consentCheckNotRequired) {
            ConsentAnalytics.trackConsentChecked(analytics)
            return ConsentResult.NotRequired.also { notifyConsentResult(it) }
        }

        // If an earlier result already allows ads, the SDK round trip and the form are skipped.
        val cachedConsentResult = consentResultFlow.value
        if (cachedConsentResult != null && cachedConsentResult.canRequestAd) {
            return cachedConsentResult
        }

        requestConsentInfoUpdate(activity)
        ConsentAnalytics.trackConsentChecked(analytics)

        // The SDK shows the form only when it deems it required, and the status is read after the
        // form closes.
        loadAndShowConsentFormIfRequired(activity)
        notifyConsentResult()
        // The value was just set to non-null, so the Unknown fallback only satisfies the nullable
        // type.
        return consentResultFlow.value ?: ConsentResult.Unknown
    }

    internal fun isConsentFormShown(): Boolean = (consentInformation.toConsentResult() == ConsentResult.Obtained).also {
        Timber.d("ConsentManager: isConsentFormShown - $it")
    }

    /**
     * True only when the session started at Required and the status is now Obtained. A user who
     * consented in an earlier session starts at Obtained, so this returns false.
     */
    internal fun isConsentFormShownInCurrentSession(): Boolean = ((initialConsentResult == ConsentResult.Required) && (consentInformation.toConsentResult() == ConsentResult.Obtained)).also {
        Timber.d("ConsentManager: isConsentFormShownInCurrentSession - $it")
    }

    /**
     * Reads the SDK's state directly, independent of the published flow.
     */
    override fun isConsentObtained(): Boolean = consentInformation.canRequestAds()

    override fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    internal fun showPrivacyOptionsForm(activity: Activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) {
            Timber.d("ConsentManager: ConsentForm was closed")
        }
    }

    /**
     * Suspends until the first non-null result; once one exists, later calls return the current
     * value immediately.
     */
    internal suspend fun waitForConsentResult(): ConsentResult = consentResultFlow.filterNotNull().first()
}
