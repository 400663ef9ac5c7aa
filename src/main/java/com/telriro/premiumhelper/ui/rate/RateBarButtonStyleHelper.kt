package com.telriro.premiumhelper.ui.rate

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable

import androidx.core.content.ContextCompat

import com.telriro.premiumhelper.R

class RateBarButtonStyleHelper {

    companion object {
        private const val ROUND_CORNER_RADIUS = 8
    }

    /**
     * Rounded rectangle filled with the style's button color. The disabled drawable starts from
     * this same shape.
     */
    private fun createEnabledDrawable(context: Context, style: RateDialogConfiguration.RateBarDialogStyle): GradientDrawable{
        return GradientDrawable().apply {
            cornerRadius = getPx(ROUND_CORNER_RADIUS).toFloat()
            setColor(ContextCompat.getColor(context, style.buttonColor))
        }
    }

    /**
     * Converts dp to pixels using the system display density, truncating the result. For example,
     * 8 dp at density 2.75 gives 22 px.
     */
    private fun getPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * ColorStateList uses the first row whose states all match. Pressed must therefore come before
     * enabled, and the empty row catches every remaining state.
     */
    private fun getRippleColorSelector(enabledColor: Int, pressedColor: Int, disabledColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),  // Pressed
            intArrayOf(android.R.attr.state_enabled),  // Enabled
            intArrayOf()  // Default (Disabled, unfocused, etc.)
        )

        val colors = intArrayOf(
            pressedColor,   // Color when pressed
            enabledColor,   // Color when enabled (but not pressed)
            disabledColor   // Color when disabled
        )

        return ColorStateList(states, colors)
    }

    fun createButtonColorSelector(context: Context, colorRes: Int): ColorStateList {
        val primaryColor = ContextCompat.getColor(context, colorRes)
        // Disabled state uses the same color with reduced opacity
        val disabledColor = Color.argb(176, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor))

        val enabledColor = primaryColor
        // The not-enabled row comes first, so a disabled button gets the translucent color (alpha
        // 176 of 255, about 69%). Enabled buttons get the full color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )

        val colors = intArrayOf(
            disabledColor,
            enabledColor
        )

        return ColorStateList(states, colors)
    }

    /**
     * Keeps the enabled shape and corner radius and only replaces the fill. Falls back to the
     * library's disabled color when the style sets none.
     */
    fun createDisabledDrawable(context: Context, style: RateDialogConfiguration.RateBarDialogStyle): Drawable{
        return createEnabledDrawable(context, style).apply {
            setColor(ContextCompat.getColor(context, style.disabledButtonColor ?: R.color.rate_us_cta_btn_disabled))
        }
    }

    /**
     * The style's own button color is the enabled color, and its own pressed and disabled colors
     * win. Missing ones come from defaultRateBarStyle, which must define them or the !! throws.
     * With a null mask, the ripple is masked against the content drawable.
     */
    fun createRippleDrawable(context: Context, style: RateDialogConfiguration.RateBarDialogStyle, defaultRateBarStyle: RateDialogConfiguration.RateBarDialogStyle): RippleDrawable{
        val enabledColor = ContextCompat.getColor(context, style.buttonColor)
        val pressedColor = when(style.pressedButtonColor){
            null -> ContextCompat.getColor(context, defaultRateBarStyle.pressedButtonColor!!)
            else -> ContextCompat.getColor(context, style.pressedButtonColor)
        }
        val disabledColor = ContextCompat.getColor(context, style.disabledButtonColor ?: defaultRateBarStyle.disabledButtonColor!!)
        return RippleDrawable(getRippleColorSelector(enabledColor = enabledColor, pressedColor = pressedColor, disabledColor = disabledColor), /* content= */ createEnabledDrawable(context, style), /* mask= */ null)
    }
}
