/*
 * Wraps the PackageManager lookup so callers get null instead of an exception.
 */
package com.telriro.premiumhelper.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PremiumHelperUtils {

    /**
     * Null when the package is not installed.
     */
    fun getPackageInfo(context: Context, packageName: String): PackageInfo? = try {
        // Flags 0 asks only for the basic package info.
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
