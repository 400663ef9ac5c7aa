/*
 * Drives the rate dialog, interstitial ads, ad capping and consent of the premium helper through a
 * started MainActivity under Robolectric. JUnit builds a new test object for each test, so every
 * test gets its own activity from the controller field. The process lifecycle is moved by hand
 * through ProcessLifecycleOwner's registry, because foreground state decides whether ads may show.
 * Time advances with idleFor on the main looper, so delays can be stepped to the millisecond.
 * Recorder keeps ad callbacks in order; show and refusal each wrap one showAd call.
 */
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import ads.AdCallback
import ads.AdError
import ads.fullscreen.AdLoadingCallback
import app.interstitial.BaseInterstitialProvider
import app.interstitial.InterstitialManager
import app.util.PremiumFacade
import com.telriro.premiumhelper.consent.ConsentManager
import com.telriro.premiumhelper.consent.ConsentResult
import com.telriro.premiumhelper.ui.rate.RateHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import obvevio.apps.calculatoractions.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RateAdsConsentTest {

    private val helper get() = PremiumHelper.getInstance()
    private val ads get() = helper.interstitialManager
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * With the default of 0, idleFor only runs tasks already due. Larger values move the looper
     * clock forward, firing delayed tasks on the way.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun process(event: Lifecycle.Event) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)
        idle()
    }

    private fun configure(key: String, value: Any) {
        val values = RuntimeEnvironment.getApplication().getSharedPreferences("premium_helper_configuration", 0).edit()
        // Long values are stored as longs; everything else, including "" and "global", is stored
        // as its string.
        if (value is Long) values.putLong(key, value) else values.putString(key, value.toString())
        values.commit()
    }

    private fun events() = helper.debugDataManager.getAnalyticsLogEntries().map { it.title }

    /**
     * single() fails unless exactly one dialog fragment is attached, so every call also checks
     * there is no second rate dialog.
     */
    private fun rateDialog() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireDialog()

    /**
     * Passes ignoreCappingCheck on to AdCallback. Callback names go to events in call order, while
     * errors go to their own list.
     */
    class Recorder(ignoreCappingCheck: Boolean = false) : AdCallback(ignoreCappingCheck) {
        val events = mutableListOf<String>()
        val errors = mutableListOf<AdError>()
        override fun onStartShow() { events += "start" }
        override fun onImpression() { events += "impression" }
        override fun onClick() { events += "click" }
        override fun onClosed() { events += "closed" }
        override fun onError(error: AdError) { errors += error }
    }

    /** Shows the loaded ad through [callback]; returns the plain ad's dialog. */
    private fun show(callback: AdCallback): Dialog {
        // Moves the process to the foreground first; a show while in the background is refused
        // with InBackground.
        process(Lifecycle.Event.ON_START)
        ads.showAd(activity, callback)
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun refusal(callback: AdCallback = Recorder()): AdError {
        ads.showAd(activity, callback)
        idle()
        // single() also proves that the refusal reached the callback exactly once.
        return (callback as Recorder).errors.single()
    }

    @Test
    fun happyMomentShowsTheRateDialogThenAnInterstitialAndNothingForPremium() {
        process(Lifecycle.Event.ON_START)
        PremiumFacade.triggerHappyMoment(activity, true)
        idle(999)
        // At 999 ms the dialog is not yet shown; one more millisecond shows it, so the delay here
        // is exactly 1000 ms.
        assertFalse(helper.rateHelper.isShowing(activity))
        idle(1)
        assertTrue(helper.rateHelper.isShowing(activity))
        rateDialog().cancel()
        idle()

        // Two quick happy moments leave one rate dialog, counted once
        val count = helper.preferences.rateCount
        PremiumFacade.triggerHappyMoment(activity, false)
        PremiumFacade.triggerHappyMoment(activity, false)
        idle()
        rateDialog().cancel()
        idle()
        // Two triggers in a row add one dialog and raise rateCount by one.
        assertEquals(count + 1, helper.preferences.rateCount)

        // With rateCount 4 the next happy moment shows an interstitial instead of the rate dialog.
        helper.preferences.rateCount = 4
        PremiumFacade.triggerHappyMoment(activity, false)
        idle()
        val ad = ShadowDialog.getLatestDialog()
        // The plain ad dialog shows one TextView as the first child of its content view.
        assertEquals("Ad: interstitial", ((ad.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as TextView).text)
        assertFalse(helper.rateHelper.isShowing(activity))
        ad.dismiss()
        idle()

        helper.billing.recordPurchase("main")
        helper.preferences.rateCount = 0
        PremiumFacade.triggerHappyMoment(activity, false)
        idle()
        assertFalse(helper.rateHelper.isShowing(activity))
        // When premium, no new dialog appears, so the latest dialog is still the ad from before.
        assertSame(ad, ShadowDialog.getLatestDialog())
    }

    @Test
    fun rateDialogFollowsTheStarsAndLeadsToSupportOrTheStore() {
        helper.showRateDialog(activity.supportFragmentManager, "settings")
        idle()
        val dialog = rateDialog()
        val feedback = dialog.findViewById<TextView>(R.id.btnSendFeedback)
        // Three stars select reactions up to the third, hide the feedback button and hint, and
        // show the awkward text.
        dialog.findViewById<View>(R.id.ivReaction3).performClick()
        idle()
        assertTrue(dialog.findViewById<View>(R.id.ivReaction3).isSelected)
        assertFalse(dialog.findViewById<View>(R.id.ivReaction4).isSelected)
        assertEquals(View.GONE, feedback.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvHint).visibility)
        assertEquals(activity.getString(R.string.ph_rate_dialog_awkward), dialog.findViewById<TextView>(R.id.tvDescription).text)

        dialog.findViewById<View>(R.id.ivReaction5).performClick()
        idle()
        // Five stars show and enable the feedback button.
        assertTrue(feedback.isShown && feedback.isEnabled)
        assertEquals(activity.getString(R.string.send_us_a_feedback), feedback.text)
        feedback.performClick()
        idle()
        assertEquals("mailto:" + helper.configuration[BuildConfig.PH_SUPPORT_EMAIL], shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(helper.rateHelper.isShowing(activity))
        val rating = helper.analytics.service.events.last { it.name == "rate_us_rating" }.params
        // The rating event records grade 5, action "rate" and the source given to showRateDialog.
        assertEquals(listOf(5, "rate", "settings"), listOf(rating.getInt("RateGrade"), rating.getString("RateAction"), rating.getString("RateSource")))

        helper.showRateDialog(activity.supportFragmentManager, "settings")
        idle()
        rateDialog().findViewById<View>(R.id.rate_dialog_positive_button).performClick()
        idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        assertFalse(helper.rateHelper.isShowing(activity))
        // Both dialogs shown in this test were counted, giving 2.
        assertEquals(2, helper.preferences.rateCount)
    }

    @Test
    fun rateCounterIsSeededFromSessionsOnceAndCapsShowsInclusively() {
        // Removing the stored count makes the next RateHelper seed it again.
        RuntimeEnvironment.getApplication().getSharedPreferences("premium_helper_data", 0).edit().remove("rate_count").commit()
        helper.preferences.rateSessionNumber = 7
        val rate = RateHelper(helper.configuration, helper.preferences)
        // With session number 7, building a RateHelper seeds the count as 2.
        assertEquals(2, helper.preferences.rateCount)
        helper.preferences.incrementRateCount()
        assertTrue(rate.isShowRateAllowed())
        helper.preferences.incrementRateCount()
        // At a count of 3 a show is still allowed, at 4 it is not.
        assertFalse(rate.isShowRateAllowed())
        RateHelper(helper.configuration, helper.preferences)
        // A second RateHelper leaves the existing count of 4 as it is.
        assertEquals(4, helper.preferences.rateCount)
    }

    @Test
    fun interstitialFromEachProviderLoadsShowsAndRecordsItsEvents() {
        for (provider in listOf("admob", "applovin")) {
            configure("ads_provider", provider)
            // Switches to the provider just written to the configuration.
            ads.reloadProvider()
            // A pause and resume, followed by idling, leaves an ad loaded, as the next line
            // asserts.
            controller.pause().resume()
            idle()
            assertTrue(ads.isAdLoaded())
            // Ignores capping, since the close at the end of the first pass starts capping before
            // the second pass.
            val callback = Recorder(ignoreCappingCheck = true)
            val ad = show(callback)
            // A tap on the ad's content counts as a click; the dismiss then counts as a close.
            ad.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
            ad.dismiss()
            idle()
            assertEquals(listOf("start", "impression", "click", "closed"), callback.events)
        }
        assertTrue(events().containsAll(listOf("interstitial_loaded", "interstitial_loading_time", "interstitial_show_started",
            "interstitial_impression", "interstitial_clicked", "interstitial_closed")))
    }

    @Test
    fun eachRefusalReachesTheCallerOnceAndInOrder() {
        // Showing and closing an ad starts capping, and ON_STOP then puts the process in the
        // background.
        show(Recorder()).dismiss()
        process(Lifecycle.Event.ON_STOP)
        // Each step below clears one cause so the next refusal shows. An empty list of allowed ad
        // types is refused first.
        configure("allowed_ad_types", "")
        assertEquals(AdError.AdTypeForbidden, refusal())
        configure("allowed_ad_types", "interstitial")
        assertEquals(AdError.AdFraud, refusal())
        // A pause and resume with idling leave a Capping refusal for a callback that respects
        // capping.
        controller.pause().resume()
        idle()
        assertEquals(AdError.Capping, refusal())
        // Ignoring capping reveals the next cause: the process is still in the background.
        assertEquals(AdError.InBackground, refusal(Recorder(ignoreCappingCheck = true)))
        process(Lifecycle.Event.ON_START)
        // Back in the foreground, the show is refused with BackgroundThreshold; setting the
        // threshold to 0 next removes that cause.
        assertEquals(AdError.BackgroundThreshold, refusal(Recorder(ignoreCappingCheck = true)))
        configure("background_interstitial_threshold", 0L)
        helper.billing.recordPurchase("main")
        // With the threshold at 0 and a purchase recorded, premium is the cause left.
        assertEquals(AdError.PremiumUser, refusal(Recorder(ignoreCappingCheck = true)))
    }

    @Test
    fun aShowWhoseAdNeverLoadsEndsInAnErrorAndFreesTheProvider() {
        val provider = object : BaseInterstitialProvider<String>(helper.phScope) {
            // The ad network never answers
            override suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback): Job {
                // Marks the provider as loading and returns a Job that never completes.
                startLoading()
                return Job()
            }
            override fun showAd(activity: Activity, ad: String, requestCallback: AdCallback) {}
        }
        val callback = Recorder()
        provider.showFullscreenAd(activity, "interstitial", ads, callback)
        // After 10 s of looper time the show gives up with one Unknown error, and the provider is
        // no longer loading.
        idle(10_000)
        assertEquals(listOf(AdError.Unknown), callback.errors)
        assertFalse(provider.isLoading())
    }

    @Test
    fun sessionCappingClearsOnEachStartWhileGlobalCappingOutlivesTheProcess() {
        process(Lifecycle.Event.ON_START)
        ads.onAdClosed()
        assertFalse(ads.capping.check())
        // A close starts capping of about 60 s. The range allows a few milliseconds to pass before
        // timeToNext is read.
        assertTrue(ads.capping.timeToNext() in 59_000..60_000)
        process(Lifecycle.Event.ON_STOP)
        process(Lifecycle.Event.ON_START)
        // A stop followed by a start clears session capping.
        assertTrue(ads.capping.check())

        // An ignored start keeps the capping once; the start after it clears it again
        ads.onAdClosed()
        helper.ignoreNextAppStart()
        process(Lifecycle.Event.ON_STOP)
        process(Lifecycle.Event.ON_START)
        assertFalse(ads.capping.check())
        process(Lifecycle.Event.ON_STOP)
        process(Lifecycle.Event.ON_START)
        assertTrue(ads.capping.check())

        // Global capping survives a new start.
        configure("interstitial_capping_type", "global")
        ads.onAdClosed()
        process(Lifecycle.Event.ON_STOP)
        process(Lifecycle.Event.ON_START)
        assertFalse(ads.capping.check())
        // A second manager built on the same preferences also sees the capping, as a later process
        // would.
        val nextProcess = InterstitialManager(helper.phScope, activity.application, helper.configuration, helper.preferences, helper.analytics)
        assertFalse(nextProcess.capping.check())
    }

    @Test
    fun consentIsCheckedOnTheFirstScreenStartUnlessPremium() {
        val consent = helper.consentManager
        assertTrue(consent.isConsentObtained())
        assertFalse(consent.isPrivacyOptionsRequired())
        // With consent already obtained, gathering returns NotRequired and logs both consent
        // events.
        assertEquals(ConsentResult.NotRequired, runBlocking { consent.gatherConsent(activity) })
        assertTrue(events().containsAll(listOf("consent_checked", "consent_ads_allowed")))

        helper.billing.recordPurchase("main")
        val premium = ConsentManager(activity.application, helper.phScope, helper.analytics, helper.configuration, helper.preferences)
        // For a premium user a new ConsentManager reports NotRequired and does not count consent
        // as obtained.
        assertEquals(ConsentResult.NotRequired, runBlocking { premium.waitForConsentResult() })
        assertFalse(premium.isConsentObtained())
    }
}
