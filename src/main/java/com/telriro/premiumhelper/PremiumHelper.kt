package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ads.AdCallback
import analyticsservice.AnalyticsService
import app.interstitial.InterstitialManager
import billing.PlayBilling
import com.telriro.premiumhelper.ads.AdsApi
import com.telriro.premiumhelper.app_utils.ExternalUtils
import com.telriro.premiumhelper.app_utils.ExternalUtilsImpl
import com.telriro.premiumhelper.attribution.AttributionManager
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.consent.ConsentManager
import com.telriro.premiumhelper.ui.rate.RateContext
import com.telriro.premiumhelper.ui.rate.RateHelper
import com.telriro.premiumhelper.ui.settings.SettingsApi
import com.telriro.premiumhelper.ui.settings.secret.dialog.DebugDataManagerImpl
import com.telriro.premiumhelper.ui.settings.secret.dialog.DebugOverlayManager
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import premium.PremiumOfferingActivity
import premium.PremiumViewModel

/**
 * The premium helper: configuration, preferences, analytics, purchase state and the APIs the app
 * calls. PremiumApplication sets it up once, in its onCreate.
 */
class PremiumHelper private constructor(val application: Application, val isDebugMode: Boolean) {

    val configuration = Configuration(application)
    val preferences = Preferences(application)
    val debugDataManager = DebugDataManagerImpl()
    val analytics = Analytics(debugDataManager, AnalyticsService())
    val utils: ExternalUtils = ExternalUtilsImpl()
    val shareApi = ShareApi(utils)
    val contactSupportApi = ContactSupportApi(configuration)
    private val purchaseResults = PublishSubject.create<List<String>>()
    val billing = PlayBilling(::updatePurchaseState)
    val phScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val rateHelper: RateHelper
    val interstitialManager: InterstitialManager
    val consentManager: ConsentManager
    val adsApi = AdsApi(application, configuration)
    val settingsApi = SettingsApi()
    internal val debugOverlayManager = DebugOverlayManager(debugDataManager)

    init {
        updatePurchaseState(billing.queryPurchases())
        preferences.rateSessionNumber++
        rateHelper = RateHelper(configuration, preferences)
        interstitialManager = InterstitialManager(phScope, application, configuration, preferences, analytics)
        consentManager = ConsentManager(application, phScope, analytics, configuration, preferences)
        AttributionManager(phScope, application, configuration, preferences, analytics, consentManager)
        // An ignored app start is ignored once: the start that the observers above skip consumes it.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                preferences.isNextAppStartIgnored = false
            }
        })
        debugOverlayManager.initialize(application, phScope)
        // Each screen that comes to the front loads an interstitial unless one is loaded or loading.
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                if (!hasActivePurchase()) phScope.launch { interstitialManager.loadAd(activity) }
            }
        })
    }

    private fun updatePurchaseState(purchases: List<String>) {
        preferences.set(Preferences.HAS_ACTIVE_PURCHASE, purchases.isNotEmpty())
        purchaseResults.onNext(purchases)
    }

    /**
     * Each purchase result of billing: the purchases held after it.
     */
    fun observePurchaseResultRx(): Observable<List<String>> = purchaseResults

    fun hasActivePurchase(): Boolean = preferences.hasActivePurchase()

    /**
     * The app leaves for another app on purpose; its return is not a new start.
     */
    fun ignoreNextAppStart() {
        preferences.isNextAppStartIgnored = true
    }

    /**
     * After [delay] ms, once the activity is in front: the rate dialog while the rate counter
     * allows it, else an interstitial when one can show. Nothing for a premium user, nor while a
     * rate dialog shows.
     */
    fun onHappyMoment(activity: AppCompatActivity, requestCode: Int, delay: Int) {
        if (hasActivePurchase()) return
        activity.lifecycleScope.launch {
            delay(delay.toLong())
            activity.withResumed {
                // One rate dialog at a time: while one shows, a happy moment adds nothing.
                if (rateHelper.isShowing(activity)) return@withResumed
                if (rateHelper.isShowRateAllowed()) {
                    showRateDialog(activity.supportFragmentManager, RateContext.FromHappyMoment.name)
                } else if (interstitialManager.canShow()) {
                    interstitialManager.showAd(activity, AdCallback())
                }
            }
        }
    }

    fun showRateDialog(fragmentManager: FragmentManager, source: String) = rateHelper.showRateDialog(fragmentManager, source)

    fun showPremiumOffering(activity: Activity, offering: String) {
        activity.startActivity(Intent(activity, PremiumOfferingActivity::class.java).putExtra(PremiumViewModel.EXTRA_OFFERING, offering))
    }

    /**
     * Opens the premium screen from outside any screen, e.g. from a settings view.
     */
    fun showPremiumOffering(source: String) {
        application.startActivity(
            Intent(application, PremiumOfferingActivity::class.java)
                .putExtra(PremiumViewModel.EXTRA_OFFERING, source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun showPrivacyPolicy(activity: Activity) {
        utils.openUrl(activity, configuration[BuildConfig.PH_PRIVACY_POLICY_URL])
    }

    fun showTermsAndConditions(activity: Activity) {
        utils.openUrl(activity, configuration[BuildConfig.PH_TERMS_CONDITIONS_URL])
    }

    companion object {
        private var helper: PremiumHelper? = null

        val instance: PremiumHelper
            @JvmName("instance") get() = checkNotNull(helper) { "PremiumHelper is set up by PremiumApplication" }

        @JvmStatic
        fun getInstance(): PremiumHelper = instance

        internal fun initialize(application: Application, isDebugMode: Boolean) {
            helper = PremiumHelper(application, isDebugMode)
        }
    }
}
