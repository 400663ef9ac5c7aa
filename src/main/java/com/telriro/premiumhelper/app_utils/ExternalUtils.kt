/*
 * Declares the app, package, intent and UI-mode helpers that the premium helper goes through.
 * ShareApi uses its name and chooser calls, and PremiumHelper uses openUrl for its policy links.
 * PremiumHelper creates ExternalUtilsImpl as the implementation.
 */
package com.telriro.premiumhelper.app_utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * App, device and intent utilities of the premium helper, reached as `PremiumHelper.utils`.
 */
interface ExternalUtils {
    fun getApplicationName(context: Context): String
    fun getApplicationIcon(context: Context): Int
    fun getVersionName(context: Context): String
    fun getInstalledDate(context: Context): Long
    /**
     * Nullable, so callers must handle the case where no name is found.
     */
    fun getProcessName(context: Context): String?
    fun getDaysSinceInstall(context: Context): Int
    fun isOnMainProcess(context: Context): Boolean
    /**
     * Two overloads: one takes a single package name, the other a list of them.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean
    fun isPackageInstalled(context: Context, packageNames: List<String>): Boolean
    fun openGooglePlay(context: Context)
    fun openGooglePlay(activity: Activity, useDelay: Boolean)
    /**
     * The title comes either as a string resource id or as ready text, below.
     */
    fun createChooser(context: Context, intent: Intent, @StringRes titleRes: Int)
    fun createChooser(context: Context, intent: Intent, title: String)
    /**
     * Takes an AppCompatActivity and a delay, the same inputs PremiumHelper.onHappyMoment needs.
     */
    fun createChooserWithHappyMoment(appCompatActivity: AppCompatActivity, intent: Intent, title: String, happyMomentDelay: Int)
    fun setDayMode()
    fun setNightMode()
    fun openApplicationSettings(context: Context)
    fun openUrl(context: Context, url: String)
    fun putDestActivityExtra(intent: Intent, destActivity: Class<*>): Intent
    /**
     * Accepts a null intent and may return null.
     */
    fun getDestinationActivity(intent: Intent?): Class<*>?
}
