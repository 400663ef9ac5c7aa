package com.telriro.premiumhelper.ui.rate

/**
 * What the rate dialog shows: the selected stars, whether fewer than five are (awkward mode), and
 * the feedback button.
 */
internal data class UiState(
    val star1Selected: Boolean,
    val star2Selected: Boolean,
    val star3Selected: Boolean,
    val star4Selected: Boolean,
    val star5Selected: Boolean,
    val awkwardMode: Boolean,
    val buttonTextRes: Int,
    val showGiveFeedbackButton: Boolean,
    val giveFeedbackButtonEnabled: Boolean
)
