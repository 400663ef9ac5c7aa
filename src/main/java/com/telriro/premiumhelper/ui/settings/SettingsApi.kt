/*
 * Connects settings-screen views to PremiumHelper actions and offers the same actions as direct
 * calls. Each bind method sets a click listener that calls the matching open method. Most open
 * methods narrow the Context to Activity or AppCompatActivity and do nothing when the cast fails.
 * The remove-ads and CMP views also get a lifecycle observer that sets their visibility on every
 * resume. Settings UI is shown either as a fragment that carries the config in its arguments or as
 * a started activity.
 */
package com.telriro.premiumhelper.ui.settings

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.testy.TestyUtils
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsApi {

    fun bindCustomerSupportView(view: View, email: String, subject: String? = null) {
        view.setOnClickListener {
            openCustomerSupportScreen(view.context, email, subject)
        }
    }

    fun bindPrivacyView(view: View) {
        view.setOnClickListener {
            openPrivacyScreen(view.context)
        }
    }

    fun bindTermsView(view: View) {
        view.setOnClickListener {
            openTermsScreen(view.context)
        }
    }

    fun bindShareAppView(view: View) {
        view.setOnClickListener {
            openShareAppDialog(view.context)
        }
    }

    /**
     * Only an AppCompatActivity context reacts to clicks, and the call goes through
     * PremiumHelper's settingsApi instance rather than this object.
     */
    fun bindAppVersionView(view: View) {
        view.setOnClickListener {
            val context = view.context
            if (context is AppCompatActivity) {
                PremiumHelper.getInstance().settingsApi.openSecretSettingActivity(context)
            }
        }
    }

    /**
     * The source string, "preferences" by default, is passed unchanged to showPremiumOffering.
     */
    fun bindRemoveAdsView(view: View, source: String = "preferences") {
        hideIfNonPremium(view)
        view.setOnClickListener {
            openRemoveAdsScreen(source)
        }
    }

    fun bindRateView(view: View, source: String = "preferences") {
        view.setOnClickListener {
            openRateAppDialog(view.context, source)
        }
    }

    fun bindCMPView(view: View) {
        // The context is read once at bind time, and the listener reuses that captured value.
        val context = view.context
        hideIfNonPremium(view)
        view.setOnClickListener {
            openCMPDialog(context)
        }
    }

    /**
     * The config is stored in the fragment's arguments through asBundle, so it is restored with
     * the fragment; the default is a builder with nothing set.
     */
    fun buildSettingsFragment(config: Settings.Config = Settings.Config.Builder().build()): PhSettingsFragment {
        return PhSettingsFragment().apply {
            arguments = config.asBundle()
        }
    }

    /**
     * The observer is added only when the view's context is a LifecycleOwner; otherwise visibility
     * is never changed here.
     */
    private fun hideIfNonPremium(view: View) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // This is re-evaluated on each onResume, so a purchase made on another screen
                // hides the view when the user comes back.
                view.visibility = if (PremiumHelper.getInstance().hasActivePurchase()) View.GONE else View.VISIBLE
            }
        })
    }

    fun openSettingActivity(
        context: Context,
        config: Settings.Config = Settings.Config.Builder().build()
    ) {
        // This is the same as openCustomSettingActivity with the base PHSettingsActivity class.
        openCustomSettingActivity(
            context,
            config,
            PHSettingsActivity::class.java
        )
    }

    fun <T : PHSettingsActivity<*>> openCustomSettingActivity(
        context: Context,
        config: Settings.Config = Settings.Config.Builder().build(),
        activityClass: Class<T>
    ) {
        PHSettingsActivity.start(context, config, activityClass)
    }

    fun openCustomerSupportScreen(context: Context, email: String, subject: String?) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance().contactSupportApi.sendEmail(
                it,
                email,
                subject
            )
        }
    }

    fun openRemoveAdsScreen(source: String) {
        PremiumHelper.getInstance()
            .showPremiumOffering(source)
    }

    fun openPrivacyScreen(context: Context) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance()
                .showPrivacyPolicy(it)
        }
    }

    fun openTermsScreen(context: Context) {
        (context as? Activity)?.let {
            PremiumHelper.getInstance()
                .showTermsAndConditions(it)
        }
    }

    fun openRateAppDialog(context: Context, source: String) {
        (context as? AppCompatActivity)?.let {
            PremiumHelper.getInstance().showRateDialog(
                it.supportFragmentManager,
                source = source
            )
        }
    }

    fun openShareAppDialog(context: Context) {
        // There is no cast here, so any Context is passed straight to shareApp.
        PremiumHelper.getInstance().shareApi.shareApp(context)
    }

    fun openCMPDialog(context: Context) {
        (context as? AppCompatActivity)?.let {
            // Runs in the activity's lifecycleScope, so the form request is cancelled with the
            // activity.
            it.lifecycleScope.launch {
                PremiumHelper.getInstance().consentManager.showPrivacyOptionsForm(it)
            }
        }
    }

    fun openSecretSettingActivity(activity: AppCompatActivity) {
        // The eligibility check runs on the IO dispatcher, and the coroutine is cancelled with the
        // activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // The secret settings activity starts only when the check returns true.
            if (TestyUtils.checkIfTestyCouldBeUsed(activity)) {
                PhSecretSettingsActivity.start(activity)
            }
        }
    }
}
