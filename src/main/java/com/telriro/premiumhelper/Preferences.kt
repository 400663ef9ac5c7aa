package com.telriro.premiumhelper

import android.content.Context

/**
 * The premium helper's stored state.
 */
class Preferences(context: Context) {

    private val prefs = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    fun get(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * The purchase state last reported by billing.
     */
    fun hasActivePurchase(): Boolean = get(HAS_ACTIVE_PURCHASE, false)

    var isNextAppStartIgnored: Boolean
        get() = get("is_next_app_start_ignored", false)
        set(value) = set("is_next_app_start_ignored", value)

    companion object {
        const val HAS_ACTIVE_PURCHASE = "has_active_purchase"
    }
}
