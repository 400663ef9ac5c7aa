/*
 * Checks the premium helper's app-level behaviour under Robolectric: the singleton set up at app
 * start, the purchase state, the offering screen's texts, prices, links and buttons, the share,
 * support, privacy and terms intents, event logging and the rules for the terms text. openScreen
 * asks the facade to show an offering from a plain host activity. It then builds the requested
 * screen type from the intent the host started, so the screen gets the extras the facade put
 * there. LimitedTimeViewModel and LimitedTimeScreen give a screen whose view model reports a
 * limited-time offer.
 */
package com.telriro.premiumhelper

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.util.PremiumFacade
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
import premium.PremiumActivity
import premium.PremiumOfferingActivity
import premium.PremiumViewModel

@RunWith(RobolectricTestRunner::class)
class PremiumHelperTest {

    /**
     * A getter, so the singleton is read again on each use.
     */
    private val helper get() = PremiumHelper.getInstance()
    /**
     * Built only when a test first needs it; setup() takes the activity through resume.
     */
    private val host: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun <A : PremiumActivity<*>> openScreen(type: Class<A>): A {
        PremiumFacade.showOffering(host, "main")
        // nextStartedActivity removes the intent from the host's queue. The screen is built from
        // that intent whatever the class named in it, so a subclass screen can be tested with the
        // same extras.
        val screen = Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
        // Runs work posted during setup, so the views hold their final state before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun appStartSetsUpPremiumHelper() {
        assertSame(RuntimeEnvironment.getApplication(), helper.application)
        assertSame(helper, PremiumHelper.instance)
    }

    @Test
    fun purchaseStateIsUnpaidUntilATestRecordsAPurchase() {
        // Starts unpaid; recordPurchase on the billing object is the only step that changes the
        // state here.
        assertFalse(PremiumFacade.isPremium())
        helper.billing.recordPurchase("main")
        assertTrue(PremiumFacade.isPremium())
    }

    @Test
    fun offeringScreenShowsTheOfferAndStaysUnpaid() {
        val screen = openScreen(PremiumOfferingActivity::class.java)
        assertEquals(screen.getString(R.string.ph_start_like_pro), text(screen, R.id.tvTitle))
        assertEquals(screen.getString(R.string.ph_unlock_all_features), text(screen, R.id.tvSubTitle))
        assertEquals("$4.99", text(screen, R.id.tvPriceCurrent))
        assertEquals("$9.99", text(screen, R.id.tvPriceOld))
        // The old price must carry the strike-through flag; the and-mask isolates that one bit of
        // paintFlags.
        assertTrue(screen.priceOldView!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Collects the link spans in text order: the privacy policy URL first, then the terms URL.
        val links = (screen.termsView!!.text as Spanned).let { it.getSpans(0, it.length, URLSpan::class.java) }
        assertEquals(listOf(helper.configuration[BuildConfig.PH_PRIVACY_POLICY_URL], helper.configuration[BuildConfig.PH_TERMS_CONDITIONS_URL]), links.map { it.url })
        assertEquals(screen.getString(R.string.ph_start_trial), text(screen, R.id.btnCta))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.imvCrown).visibility)

        screen.ctaView!!.performClick()
        // Tapping the call-to-action neither grants premium nor closes the screen.
        assertFalse(PremiumFacade.isPremium())
        assertFalse(screen.isFinishing)
        screen.findViewById<View>(R.id.btnClose).performClick()
        // Closing happens through posted work, so isFinishing is only true after the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        val logged = helper.debugDataManager.getAnalyticsLogEntries().map { it.title }
        assertTrue(logged.containsAll(listOf("premium_screen_opened", "premium_offering_shown")))
    }

    @Test
    fun shareSupportPrivacyAndTermsStartTheirIntents() {
        PremiumFacade.shareApp(host)
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT. Its text ends with a
        // store details link for this package.
        val share = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${host.packageName}"))

        PremiumFacade.contactSupport(host)
        val email = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:" + helper.configuration[BuildConfig.PH_SUPPORT_EMAIL], email.dataString)

        PremiumFacade.showPrivacyPolicy(host)
        assertEquals(helper.configuration[BuildConfig.PH_PRIVACY_POLICY_URL], shadowOf(host).nextStartedActivity.dataString)
        PremiumFacade.showTermsAndConditions(host)
        assertEquals(helper.configuration[BuildConfig.PH_TERMS_CONDITIONS_URL], shadowOf(host).nextStartedActivity.dataString)
    }

    @Test
    fun loggedEventsReachTheDebugLogAndTheAnalyticsService() {
        PremiumFacade.logEvent("theme_changed")
        assertEquals("theme_changed", helper.debugDataManager.getAnalyticsLogEntries().last().title)
        // One logEvent call reaches two places: the debug log entries and the analytics service's
        // event list.
        assertEquals("theme_changed", helper.analytics.service.events.last().name)
    }

    @Test
    fun termsTextShowsLinksOnlyForATrialAndInfoUnlessRenewable() {
        val screen = openScreen(PremiumOfferingActivity::class.java)
        val info = screen.getString(R.string.premium_subscription_info)
        // Builds the terms text from a Content state in which only the renewable and trial flags
        // vary; every other field is a fixed value.
        fun terms(renewable: Boolean, trial: Boolean) =
            screen.buildTermsText(PremiumViewModel.ViewState.Content("", null, 0, renewable, trial, "p", "t")).toString()
        // Renewable with a trial gives the links plus the subscription info, separated by a space
        // at the end. Renewable without a trial gives empty text. Neither flag gives the info
        // alone.
        assertTrue(terms(renewable = true, trial = true).let { it.contains("Privacy Policy") && it.endsWith(" $info") })
        assertEquals("", terms(renewable = true, trial = false))
        assertEquals(info, terms(renewable = false, trial = false))
    }

    class LimitedTimeViewModel : PremiumViewModel() {
        /**
         * The only change from the base view model; the screen reads it to choose the limited-time
         * layout.
         */
        override val isLimitedTime = true
    }

    class LimitedTimeScreen : PremiumActivity<LimitedTimeViewModel>() {
        /**
         * Lazy, so the ViewModelProvider is asked only once the activity exists, and it yields the
         * subclass rather than the base view model.
         */
        override val viewModel by lazy { androidx.lifecycle.ViewModelProvider(this)[LimitedTimeViewModel::class.java] }
    }

    @Test
    fun limitedTimeOfferHidesTheCrownAndShowsTheOfferLabel() {
        val screen = openScreen(LimitedTimeScreen::class.java)
        assertEquals(screen.getString(R.string.ph_limited_time_offer), text(screen, R.id.tvTitle))
        assertEquals(screen.getString(R.string.ph_one_time_offer_name), text(screen, R.id.tvOfferInfo))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.imvCrown).visibility)
        // The Kotlin hex literal is a Long; toInt() gives the signed Int form that
        // currentTextColor returns.
        assertEquals(0xFFD32F2F.toInt(), screen.subtitleView!!.currentTextColor)
    }
}
