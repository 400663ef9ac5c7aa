package com.telriro.premiumhelper.ui.settings.secret.dialog

import android.content.Context

/**
 * The debug overlay's logs, as the overlay and its manager use them.
 */
interface DebugDataManager {
    fun clearAllLogs()
    fun exportLogs(context: Context)
    fun addListener(listener: DebugDataChangeListener)
    fun removeListener(listener: DebugDataChangeListener)

    /**
     * Network calls are logged only while enabled.
     */
    fun setLoggingEnabled(enabled: Boolean)
    fun setCurrentScreenName(name: String)
}

/**
 * Told after each change of the logs, on whichever thread made it.
 */
interface DebugDataChangeListener {
    fun onDataChanged()
}
