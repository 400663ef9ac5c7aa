/*
 * Shows the rating dialog as a fragment driven by RateBarViewModel. Clicks on the five star icons
 * and the buttons call into the view model. One coroutine collects uiState and redraws the stars,
 * hint, description and feedback button. A second coroutine collects rateDialogEvents to open
 * Google Play or the support email and then calls finish. Both collectors run in the view's
 * lifecycle scope, so they stop with the view, and the dialog dismisses itself only when a
 * FlowCompleted event arrives.
 */
package com.telriro.premiumhelper.ui.rate

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.databinding.PhRateUsStarsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The rate dialog (ph_rate_us_stars): its views follow RateBarViewModel's state, and it carries
 * out the view model's events, closing when the flow completes.
 */
internal class RateBarDialog : AppCompatDialogFragment() {

    /**
     * Lazy, so the provider is first asked in onCreateView, once the fragment is attached; asking
     * for a ViewModel from a detached fragment throws.
     */
    private val viewModel by lazy { ViewModelProvider(this)[RateBarViewModel::class.java] }
    private val styleHelper = RateBarButtonStyleHelper()
    private val style = RateDialogConfiguration.DEFAULT_STYLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PhRateUsStarsBinding.inflate(inflater, container, false)
        val stars = with(binding) { listOf(ivReaction1, ivReaction2, ivReaction3, ivReaction4, ivReaction5) }
        val selectStar = with(viewModel) { listOf(::star1Selected, ::star2Selected, ::star3Selected, ::star4Selected, ::star5Selected) }
        // Icon i calls the i-th selector, so both lists must stay in the same order; tapping the
        // third icon calls star3Selected.
        stars.forEachIndexed { i, star -> star.setOnClickListener { selectStar[i]() } }
        binding.rateDialogPositiveButton.setOnClickListener { viewModel.onRate() }
        binding.btnSendFeedback.setOnClickListener { viewModel.onFeedback() }
        // Neither this button nor the dismiss button closes the dialog directly; closing waits for
        // the FlowCompleted event handled below.
        binding.rateDialogNegativeButton.setOnClickListener { viewModel.finish() }
        binding.rateDialogDismissButton.setOnClickListener { viewModel.finish() }
        binding.rateDialogPositiveButton.background = styleHelper.createRippleDrawable(requireContext(), style, style)
        binding.btnSendFeedback.setTextColor(styleHelper.createButtonColorSelector(requireContext(), R.color.ph_rate_button_text))

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                val selected = with(state) { listOf(star1Selected, star2Selected, star3Selected, star4Selected, star5Selected) }
                stars.forEachIndexed { i, star -> star.isSelected = selected[i] }
                // The hint and its arrow show only while star1Selected is false.
                binding.tvHint.isVisible = !state.star1Selected
                binding.ivArrowHint.isVisible = !state.star1Selected
                binding.tvDescription.setText(if (state.awkwardMode) R.string.ph_rate_dialog_awkward else R.string.ph_rate_dialog_description)
                binding.btnSendFeedback.isVisible = state.showGiveFeedbackButton
                binding.btnSendFeedback.isEnabled = state.giveFeedbackButtonEnabled
                binding.btnSendFeedback.setText(state.buttonTextRes)
                // Rebuilt on every state so the drawable follows giveFeedbackButtonEnabled: a
                // ripple when enabled, the disabled drawable otherwise.
                binding.btnSendFeedback.background = if (state.giveFeedbackButtonEnabled) {
                    styleHelper.createRippleDrawable(requireContext(), style, style)
                } else {
                    styleHelper.createDisabledDrawable(requireContext(), style)
                }
            }
        }
        // Dispatched after the view model's call that sent the event has finished.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.rateDialogEvents.collect { event ->
                val helper = PremiumHelper.getInstance()
                when (event) {
                    is RateBarEvent.SendToGooglePlay -> {
                        helper.utils.openGooglePlay(requireActivity(), event.withDelay)
                        viewModel.finish()
                    }
                    is RateBarEvent.SendToSupport -> {
                        // A user with an active purchase gets the VIP support address; everyone
                        // else gets the regular one.
                        val email = if (helper.hasActivePurchase()) event.supportVipEmail else event.supportEmail
                        helper.contactSupportApi.sendEmail(requireActivity(), email)
                        viewModel.finish()
                    }
                    is RateBarEvent.FlowCompleted -> dismissAllowingStateLoss()
                }
            }
        }
        return binding.root
    }

    /**
     * Cancelling by back press or outside touch goes through the same finish call as the buttons.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.finish()
    }
}
