package com.telriro.premiumhelper.util

import android.content.Context

object PackageUtils {

    /**
     * Empty when the app's own package info has no version name.
     */
    fun getAppVersionName(context: Context): String =
        PremiumHelperUtils.getPackageInfo(context, context.packageName)?.versionName ?: ""
}
