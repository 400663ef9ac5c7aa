package com.telriro.premiumhelper.util.theme

import android.app.Activity
import com.telriro.premiumhelper.util.customTheme

class PHThemeHelper(activity: Activity) {

    /**
     * The theme the activity gives as an AppThemeProvider, if any.
     */
    val currentTheme: Int? = activity.customTheme.takeIf { it != -1 }

    /**
     * Lays the theme over the activity's theme, so what the screen resolves from now on comes from it.
     */
    fun bindPremiumPhTheme(activity: Activity, theme: Int) {
        activity.theme.applyStyle(theme, true)
    }
}
