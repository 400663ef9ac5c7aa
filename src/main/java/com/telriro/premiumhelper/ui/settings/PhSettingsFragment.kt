/*
 * Builds the settings screen in code: a vertical LinearLayout inside a ScrollView, filled with one
 * inflated section per entry in a fixed order. Each section gets a title and an optional summary.
 * Its root view is then handed to the matching SettingsApi bind method, which attaches that
 * entry's behaviour.
 */
package com.telriro.premiumhelper.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.databinding.PhSettingsSectionBinding

/**
 * The library's settings screen: one section a setting, each wired by [SettingsApi], from the
 * [Settings.Config] in its arguments.
 */
class PhSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val helper = PremiumHelper.getInstance()
        val api = helper.settingsApi
        val sections = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Inflates with attachToParent true, so each call appends a section below the previous
        // ones; a null summary hides the summary line rather than leaving it blank.
        fun section(title: Int, summary: String? = null, bind: (View) -> Unit) =
            PhSettingsSectionBinding.inflate(inflater, sections, true).apply {
                this.title.setText(title)
                this.summary.text = summary
                this.summary.isVisible = summary != null
                bind(root)
            }
        // The arguments must carry the support email key; when it is absent, the double bang
        // throws NullPointerException.
        val supportEmail = requireArguments().getString(Settings.Config.SUPPORT_EMAIL)!!
        section(R.string.ph_settings_remove_ads) { api.bindRemoveAdsView(it) }
        section(R.string.ph_settings_rate) { api.bindRateView(it) }
        section(R.string.ph_settings_share) { api.bindShareAppView(it) }
        section(R.string.ph_settings_support, supportEmail) { api.bindCustomerSupportView(it, supportEmail) }
        section(R.string.ph_settings_privacy) { api.bindPrivacyView(it) }
        section(R.string.ph_settings_terms) { api.bindTermsView(it) }
        section(R.string.ph_settings_consent) { api.bindCMPView(it) }
        // The version section's summary is the app's version name as helper.utils reports it.
        section(R.string.ph_settings_version, helper.utils.getVersionName(requireContext())) { api.bindAppVersionView(it) }
        return ScrollView(requireContext()).apply { addView(sections) }
    }
}
