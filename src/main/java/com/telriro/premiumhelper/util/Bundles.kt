/*
 * Puts a string into a Bundle only when it is non-empty.
 */
package com.telriro.premiumhelper.util

import android.os.Bundle

internal fun Bundle.putIfNotEmpty(key: String, value: String) {
    if (value.isNotEmpty()) putString(key, value)
}
