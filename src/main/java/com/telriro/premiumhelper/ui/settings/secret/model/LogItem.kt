package com.telriro.premiumhelper.ui.settings.secret.model

/**
 * One log file of the secret settings.
 */
data class LogItem(val filePath: String)
