package com.telriro.premiumhelper.ui.settings.secret.dialog

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the log that the debug overlay shows.
 */
class DebugDataManagerImpl {

    data class LogEntry(
        val timestamp: Long,
        val title: String,
        val details: String,
        val status: String,
        val screenName: String
    )

    private val analyticsLog = CopyOnWriteArrayList<LogEntry>()
    private var currentScreenName = ""

    fun setCurrentScreenName(name: String) {
        currentScreenName = name
    }

    fun addAnalyticsEntry(event: String, details: String) {
        analyticsLog += LogEntry(System.currentTimeMillis(), event, details, "N/A", currentScreenName)
    }

    fun getAnalyticsLogEntries(): List<LogEntry> = analyticsLog.toList()
}
