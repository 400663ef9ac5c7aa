package com.telriro.premiumhelper.ui.settings.secret

import androidx.core.content.FileProvider

/**
 * Shares the log files under `<package>.com.telriro.premiumhelper.share`, beside the app's own
 * FileProvider.
 */
class PhLogsFileProvider : FileProvider()
