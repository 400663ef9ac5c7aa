/*
 * Drives a five-star rating screen. The star methods rewrite an immutable UiState that the screen
 * observes through uiState, while one-shot requests go out as RateBarEvent values on a buffered
 * channel read through rateDialogEvents. onRate and onFeedback store the rate intent and report
 * analytics, and finish ends the flow with a result that depends on whether onRate ran. Only the
 * first of these three calls sends the rating analytics event, so the call order decides which
 * action is recorded.
 */
package com.telriro.premiumhelper.ui.rate

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

internal class RateBarViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        private const val POSITIVE_GRADE_LIMIT = 4
    }

    /**
     * Events are sent with trySend, so a full buffer drops the event instead of suspending the
     * caller, and receiveAsFlow hands each event to just one collector.
     */
    private val _rateDialogChannel = Channel<RateBarEvent>(Channel.BUFFERED)
    val rateDialogEvents = _rateDialogChannel.receiveAsFlow()

    /**
     * A missing key falls back to "unknown", and a blank stored value is mapped to "unknown"
     * later, when the analytics bundle is built.
     */
    private val rateSource: String by lazy {
        savedStateHandle["rate_source"] ?: "unknown"
    }

    private val configuration = PremiumHelper.getInstance().configuration
    private val supportEmail = configuration.get(BuildConfig.PH_SUPPORT_EMAIL)
    private val supportVipEmail = configuration.get(BuildConfig.PH_SUPPORT_VIP_EMAIL)
    /**
     * True when either address is blank. In that case onFeedback does nothing and the button shows
     * a thanks text instead of the feedback prompt.
     */
    private val emptyEmails = supportEmail.isBlank() || supportVipEmail.isBlank()
    /**
     * Latches after the first rating analytics event, so later calls to onRate, onFeedback or
     * finish send none.
     */
    private var analyticsSent = false
    /**
     * Set only by onRate, and finish reads it to report DIALOG instead of NONE.
     */
    private var rated = false

    private val _uiState = MutableStateFlow(
        UiState(
            star1Selected = false,
            star2Selected = false,
            star3Selected = false,
            star4Selected = false,
            star5Selected = false,
            awkwardMode = false,
            buttonTextRes = if (emptyEmails) R.string.rate_dialog_thanks else R.string.send_us_a_feedback,
            showGiveFeedbackButton = true,
            giveFeedbackButtonEnabled = false,
        )
    )
    val uiState = _uiState.asStateFlow()

    init {
        PremiumHelper.getInstance().analytics.onRateUsShown()
    }

    /**
     * The highest selected star, as selecting n stars lights stars 1 to n. Returns 0 when no star
     * is selected.
     */
    private fun getSelectedGrade(): Int {
        return when {
            uiState.value.star5Selected -> 5
            uiState.value.star4Selected -> 4
            uiState.value.star3Selected -> 3
            uiState.value.star2Selected -> 2
            uiState.value.star1Selected -> 1
            else -> 0
        }
    }

    /**
     * Cancel passes no grade and keeps the default 0. The same bundle is built twice, once for the
     * debug log and once for the analytics call.
     */
    private fun sendAnalyticsEvent(action: String, grade: Int = 0) {
        if (analyticsSent) return
        analyticsSent = true

        Timber.tag("RateUs").d("Sending event: " + Bundle().apply {
            putInt("RateGrade", grade)
            putBoolean("RateDebug", PremiumHelper.getInstance().isDebugMode)
            putString("RateType", "stars")
            putString("RateAction", action)
            putString("RateSource", if(rateSource.isNotBlank()) rateSource else "unknown")
        }
        )

        PremiumHelper.getInstance().analytics.onRating(Bundle().apply {
            putInt("RateGrade", grade)
            putBoolean("RateDebug", PremiumHelper.getInstance().isDebugMode)
            putString("RateType", "stars")
            putString("RateAction", action)
            putString("RateSource", if(rateSource.isNotBlank()) rateSource else "unknown")
        }
        )
    }

    fun finish() {
        // Sends "cancel" only if no rating action has been reported yet, so after onRate it sends
        // nothing.
        sendAnalyticsEvent("cancel")

        // The result is DIALOG only after onRate, so onFeedback alone still yields NONE.
        val result = if (rated) RateHelper.RateUi.DIALOG else RateHelper.RateUi.NONE
        _rateDialogChannel.trySend(RateBarEvent.FlowCompleted(result))
    }

    fun onFeedback() {
        // With a blank support address the whole method does nothing: no event, no analytics and
        // no stored intent.
        if (!emptyEmails) {
            _rateDialogChannel.trySend(
                RateBarEvent.SendToSupport(
                    supportEmail,
                    supportVipEmail
                )
            )

            val grade = getSelectedGrade()
            sendAnalyticsEvent("rate", grade)

            // Only a grade of 5 exceeds the limit of 4 and counts as positive. Grades 1 to 4, or 0
            // when no star is lit, store "negative".
            if (grade > POSITIVE_GRADE_LIMIT) {
                PremiumHelper.getInstance().preferences.putString("rate_intent", "positive")
                PremiumHelper.getInstance().analytics.onRateUsPositive()
            } else {
                PremiumHelper.getInstance().preferences.putString("rate_intent", "negative")
            }
            PremiumHelper.getInstance().analytics.onHappy()
        }
    }

    fun onRate() {
        // Unlike onFeedback, this runs whatever the support emails are, and it stores a positive
        // intent whatever grade is selected.
        _rateDialogChannel.trySend(RateBarEvent.SendToGooglePlay(withDelay = false))

        PremiumHelper.getInstance().preferences.putString("rate_intent", "positive")

        val grade = getSelectedGrade()
        sendAnalyticsEvent("rate", grade)

        PremiumHelper.getInstance().analytics.onRateUsPositive()
        PremiumHelper.getInstance().analytics.onHappy()
        rated = true
    }

    /**
     * Stars 1 to 4 all switch on awkward mode and hide and disable the feedback button, and only
     * star5Selected shows and enables it. Each method sets every star flag, so the lit stars
     * always run from 1 up to the chosen one.
     */
    fun star1Selected() {
        _uiState.update { currentState ->
            currentState.copy(
                star1Selected = true,
                star2Selected = false,
                star3Selected = false,
                star4Selected = false,
                star5Selected = false,
                awkwardMode = true,
                showGiveFeedbackButton = false,
                giveFeedbackButtonEnabled = false
            )
        }
    }

    fun star2Selected() {
        _uiState.update { currentState ->
            currentState.copy(
                star1Selected = true,
                star2Selected = true,
                star3Selected = false,
                star4Selected = false,
                star5Selected = false,
                awkwardMode = true,
                showGiveFeedbackButton = false,
                giveFeedbackButtonEnabled = false
            )
        }
    }

    fun star3Selected() {
        _uiState.update { currentState ->
            currentState.copy(
                star1Selected = true,
                star2Selected = true,
                star3Selected = true,
                star4Selected = false,
                star5Selected = false,
                awkwardMode = true,
                showGiveFeedbackButton = false,
                giveFeedbackButtonEnabled = false
            )
        }
    }

    fun star4Selected() {
        _uiState.update { currentState ->
            currentState.copy(
                star1Selected = true,
                star2Selected = true,
                star3Selected = true,
                star4Selected = true,
                star5Selected = false,
                awkwardMode = true,
                showGiveFeedbackButton = false,
                giveFeedbackButtonEnabled = false
            )
        }
    }

    fun star5Selected() {
        _uiState.update { currentState ->
            currentState.copy(
                star1Selected = true,
                star2Selected = true,
                star3Selected = true,
                star4Selected = true,
                star5Selected = true,
                awkwardMode = false,
                showGiveFeedbackButton = true,
                giveFeedbackButtonEnabled = true
            )
        }
    }
}
