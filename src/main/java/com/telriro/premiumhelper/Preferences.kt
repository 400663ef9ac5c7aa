package com.telriro.premiumhelper

import android.content.Context

/**
 * The premium helper's stored state.
 */
class Preferences(context: Context) {

    private val prefs = context.getSharedPreferences("premium_helper_data", Context.MODE_PRIVATE)

    fun get(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun get(key: String, default: Long): Long = prefs.getLong(key, default)

    fun set(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * The purchase state last reported by billing.
     */
    fun hasActivePurchase(): Boolean = get(HAS_ACTIVE_PURCHASE, false)

    var isNextAppStartIgnored: Boolean
        get() = get("is_next_app_start_ignored", false)
        set(value) = set("is_next_app_start_ignored", value)

    /**
     * The app's sessions so far, counted at each start of the premium helper.
     */
    var rateSessionNumber: Int
        get() = prefs.getInt("rate_session_number", 0)
        set(value) = prefs.edit().putInt("rate_session_number", value).apply()

    fun doesRateCounterExist(): Boolean = prefs.contains(RATE_COUNT)

    /**
     * How often the rate dialog was shown.
     */
    var rateCount: Int
        get() = prefs.getInt(RATE_COUNT, 0)
        set(value) = prefs.edit().putInt(RATE_COUNT, value).apply()

    fun incrementRateCount() {
        rateCount++
    }

    companion object {
        private const val RATE_COUNT = "rate_count"
        const val HAS_ACTIVE_PURCHASE = "has_active_purchase"
    }
}
