/*
 * Collects two in-memory logs for the debug overlay: analytics events from addAnalyticsEntry, and
 * network calls from logNetworkCall when it runs as an OkHttp interceptor. Each entry is stamped
 * with the time and the screen name last set. Each change notifies every registered listener on
 * the calling thread. exportLogs writes both logs to a timestamped HTML file in the PhLogsHelper
 * folder.
 */
package com.telriro.premiumhelper.ui.settings.secret.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.ui.settings.secret.PhLogsHelper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the log that the debug overlay shows.
 */
class DebugDataManagerImpl : DebugDataManager {

    data class LogEntry(
        val timestamp: Long,
        val title: String,
        val details: String,
        val status: String,
        val screenName: String
    )

    /**
     * Copy-on-write lists, so additions, clears and listener changes from network threads do not
     * disturb an iteration in progress, such as the getters' copies or the listener loops.
     */
    private val analyticsLog = CopyOnWriteArrayList<LogEntry>()
    private val networkLog = CopyOnWriteArrayList<LogEntry>()
    private val listeners = CopyOnWriteArrayList<DebugDataChangeListener>()
    private var currentScreenName = ""
    private var isLoggingEnabled = true

    override fun setCurrentScreenName(name: String) {
        currentScreenName = name
    }

    fun addAnalyticsEntry(event: String, details: String) {
        // Analytics entries do not check isLoggingEnabled, and their status is always "N/A".
        analyticsLog += LogEntry(System.currentTimeMillis(), event, details, "N/A", currentScreenName)
        listeners.forEach { it.onDataChanged() }
    }

    /**
     * Returns a snapshot copy, so later additions do not change a list the caller holds.
     */
    fun getAnalyticsLogEntries(): List<LogEntry> = analyticsLog.toList()

    fun getNetworkLogEntries(): List<LogEntry> = networkLog.toList()

    /**
     * An OkHttp interceptor: logs each call with its HTTP status, "FAILED" unless it succeeded.
     */
    fun logNetworkCall(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            addNetworkEntry("${request.method} ${request.url}", e.toString(), "FAILED")
            throw e
        }
        addNetworkEntry("${request.method} ${request.url}", "HTTP ${response.code}", if (response.isSuccessful) "OK" else "FAILED")
        return response
    }

    private fun addNetworkEntry(title: String, details: String, status: String) {
        // Checked only here, so logNetworkCall still proceeds with every request while logging is
        // off; only the record is skipped.
        if (!isLoggingEnabled) return
        networkLog += LogEntry(System.currentTimeMillis(), title, details, status, currentScreenName)
        listeners.forEach { it.onDataChanged() }
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        isLoggingEnabled = enabled
    }

    override fun addListener(listener: DebugDataChangeListener) {
        listeners += listener
    }

    override fun removeListener(listener: DebugDataChangeListener) {
        listeners -= listener
    }

    override fun clearAllLogs() {
        analyticsLog.clear()
        networkLog.clear()
        listeners.forEach { it.onDataChanged() }
    }

    /**
     * Writes both logs, one HTML line an entry, to a new file of the secret settings' logs.
     */
    override fun exportLogs(context: Context) {
        // One formatter stamps each line and names the file; its milliseconds keep two exports
        // within the same second from sharing a name.
        val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
        // htmlEncode escapes the entry text, so characters such as < or & in URLs or details are
        // not read as markup inside the p tags.
        fun lines(kind: String, log: List<LogEntry>) = log.map {
            "<p>" + TextUtils.htmlEncode("${time.format(Date(it.timestamp))} $kind ${it.screenName} ${it.title} ${it.details} [${it.status}]") + "</p>"
        }
        // mkdirs creates the ph_logs folder on the first export; analytics lines come first, then
        // network lines, each in stored order.
        val file = File(PhLogsHelper.logsDir(context).apply { mkdirs() }, "log_${time.format(Date())}.html")
        file.writeText((lines("analytics", analyticsLog) + lines("network", networkLog)).joinToString("\n"))
        Toast.makeText(context, context.getString(R.string.ph_logs_exported, file.name), Toast.LENGTH_SHORT).show()
    }
}
