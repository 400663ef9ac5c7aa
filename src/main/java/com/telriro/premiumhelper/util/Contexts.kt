/*
 * Reads boolean and integer resources as strings, such as "true" or "42".
 */
package com.telriro.premiumhelper.util

import android.content.Context

internal fun Context.getBoolString(boolRes: Int) =
    resources.getBoolean(boolRes).toString()

internal fun Context.getIntString(intRes: Int) =
    resources.getInteger(intRes).toString()
