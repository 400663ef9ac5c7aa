package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import analyticsservice.AnalyticsService
import billing.PlayBilling
import com.telriro.premiumhelper.app_utils.ExternalUtils
import com.telriro.premiumhelper.app_utils.ExternalUtilsImpl
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.ui.settings.secret.dialog.DebugDataManagerImpl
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
    val billing = PlayBilling(::updatePurchaseState)

    init {
        updatePurchaseState(billing.queryPurchases())
    }

    private fun updatePurchaseState(purchases: List<String>) =
        preferences.set(Preferences.HAS_ACTIVE_PURCHASE, purchases.isNotEmpty())

    fun hasActivePurchase(): Boolean = preferences.hasActivePurchase()

    /**
     * The app leaves for another app on purpose; its return is not a new start.
     */
    fun ignoreNextAppStart() {
        preferences.isNextAppStartIgnored = true
    }

    fun onHappyMoment(activity: AppCompatActivity, requestCode: Int, delay: Int) {
    }

    fun showPremiumOffering(activity: Activity, offering: String) {
        activity.startActivity(Intent(activity, PremiumOfferingActivity::class.java).putExtra(PremiumViewModel.EXTRA_OFFERING, offering))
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
