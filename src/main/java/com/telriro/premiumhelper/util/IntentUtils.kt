/*
 * Forwards an intent and its destination activity class to the shared PremiumHelper utils.
 */
package com.telriro.premiumhelper.util

import android.content.Intent
import com.telriro.premiumhelper.PremiumHelper

fun Intent.putDestActivityExtra(destActivity: Class<*>) =
    PremiumHelper.instance.utils.putDestActivityExtra(this, destActivity)
