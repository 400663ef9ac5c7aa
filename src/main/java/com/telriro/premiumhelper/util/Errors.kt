package com.telriro.premiumhelper.util

import com.telriro.premiumhelper.PremiumHelper
import timber.log.Timber

/**
 * A misuse of the library: it crashes a debug build, so it is seen at once, and is logged in a
 * release build.
 */
internal fun errorOrCrash(message: String) {
    if (PremiumHelper.getInstance().isDebugMode) throw IllegalStateException(message)
    Timber.e(message)
}

/** Logs an exception that the caller goes on from. */
fun handleException(e: Exception) {
    Timber.e(e)
}
