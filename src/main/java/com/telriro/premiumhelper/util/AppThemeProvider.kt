package com.telriro.premiumhelper.util

import android.app.Activity

/**
 * Falls back to -1 when the activity is not an AppThemeProvider or gives no theme.
 */
internal val Activity.customTheme: Int
    get() = (this as? AppThemeProvider)?.getCustomTheme() ?: -1

/**
 * An activity that gives its own theme to the premium helper's screens.
 */
interface AppThemeProvider {
    fun getCustomTheme(): Int?
}
