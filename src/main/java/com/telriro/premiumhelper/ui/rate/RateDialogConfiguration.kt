/*
 * Holds the single shared default colour style for the rate dialog's buttons.
 */
package com.telriro.premiumhelper.ui.rate

import com.telriro.premiumhelper.R

object RateDialogConfiguration {

    /**
     * The colour resources of the rate dialog's buttons.
     */
    class RateBarDialogStyle(val buttonColor: Int, val disabledButtonColor: Int? = null, val pressedButtonColor: Int? = null)

    /**
     * Supplies all three colours, so neither optional colour is null in the default style.
     */
    val DEFAULT_STYLE = RateBarDialogStyle(R.color.ph_rate_button, R.color.rate_us_cta_btn_disabled, R.color.ph_rate_button_pressed)
}
