package com.telriro.premiumhelper.ui.settings.secret

import android.content.Context
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import java.io.File

/**
 * The premium helper's log files, in the app's files folder (shared through [PhLogsFileProvider]).
 */
object PhLogsHelper {

    fun logsDir(context: Context) = File(context.filesDir, "ph_logs")

    /**
     * Newest first.
     */
    fun getLogs(context: Context): List<LogItem> =
        logsDir(context).listFiles().orEmpty().sortedByDescending { it.name }.map { LogItem(it.path) }
}
