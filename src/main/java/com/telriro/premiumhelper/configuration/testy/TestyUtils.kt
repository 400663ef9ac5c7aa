package com.telriro.premiumhelper.configuration.testy

import android.content.Context
import com.telriro.premiumhelper.util.PremiumHelperUtils

/**
 * The secret settings and the debug overlay are open only on a device with the Testy app.
 */
object TestyUtils {

    const val TESTY_PACKAGE = "com.telriro.testy"

    fun checkIfTestyCouldBeUsed(context: Context): Boolean =
        PremiumHelperUtils.getPackageInfo(context, TESTY_PACKAGE) != null
}
