/*
 * Implements ExternalUtils with Android helpers that read app metadata (label, icon, version,
 * install time, process name), open Google Play, app settings and URLs, show share choosers, set
 * the AppCompat night mode, and carry a destination activity class name in an Intent extra.
 * Several methods build on one another: getDaysSinceInstall uses getInstalledDate, isOnMainProcess
 * uses getProcessName, and the list form of isPackageInstalled calls the single form.
 * openGooglePlay, openApplicationSettings and openUrl call PremiumHelper's ignoreNextAppStart only
 * after startActivity returns without throwing. putDestActivityExtra writes the dest_activity
 * extra, and getDestinationActivity reads it and removes it once the class proves valid.
 */
package com.telriro.premiumhelper.app_utils

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.ActivityLifecycleListener
import com.telriro.premiumhelper.util.ChooserReceiver
import com.telriro.premiumhelper.util.PackageUtils
import com.telriro.premiumhelper.util.PremiumHelperUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Extra key shared by putDestActivityExtra and getDestinationActivity; its value is a fully
 * qualified class name.
 */
private const val DEST_ACTIVITY_KEY = "dest_activity"

internal class ExternalUtilsImpl : ExternalUtils {
    override fun getApplicationName(context: Context): String {
        return try {
            // A labelRes of 0 means the label is not a string resource, so the raw
            // nonLocalizedLabel is used instead; any exception on either path yields an empty
            // string.
            if (context.applicationInfo.labelRes == 0) {
                context.applicationInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(context.applicationInfo.labelRes)
            }
        } catch (e: Exception) {
            ""
        }
    }

    override fun getApplicationIcon(context: Context): Int {
        return context.applicationInfo.icon
    }

    override fun getVersionName(context: Context): String {
        return PackageUtils.getAppVersionName(context)
    }

    override fun getInstalledDate(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).firstInstallTime
        } catch (e: Throwable) {
            // Falling back to the current time makes getDaysSinceInstall report 0 when the package
            // info cannot be read.
            System.currentTimeMillis()
        }
    }

    override fun getProcessName(context: Context): String? {
        return try {
            val pid = Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses may be null, and the result is null when no entry matches this
            // process's pid.
            manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        } catch (e: Throwable) {
            return null
        }
    }

    override fun getDaysSinceInstall(context: Context): Int {
        val now = System.currentTimeMillis()
        val installedDate = getInstalledDate(context)
        // 24 * 60 * 60 * 1000 is 86,400,000 ms per day, and the integer division truncates, so 47
        // hours since install gives 1.
        return ((now - installedDate) / (24 * 60 * 60 * 1000)).toInt()
    }

    /**
     * Determine if the current process is the main app process.
     * @return true if the current process is the main app process.
     */
    override fun isOnMainProcess(context: Context): Boolean {
        val processName = getProcessName(context)
        // A name that could not be resolved counts as the main process; a secondary process such
        // as "<package>:remote" differs from packageName and gives false.
        return (processName.isNullOrEmpty() || processName == context.packageName)
    }

    override fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return PremiumHelperUtils.getPackageInfo(context, packageName) != null
    }

    override fun isPackageInstalled(context: Context, packageNames: List<String>): Boolean {
        // An empty list gives false; otherwise any stops at the first installed package.
        return if (packageNames.isEmpty()) {
            false
        } else {
            packageNames.any { isPackageInstalled(context, it) }
        }
    }

    override fun openGooglePlay(context: Context) {
        try {
            context.startActivity(rateIntentForUrl("market://details", context.packageName))
            PremiumHelper.getInstance().ignoreNextAppStart()
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(
                    rateIntentForUrl(
                        "https://play.google.com/store/apps/details",
                        context.packageName
                    )
                )
                PremiumHelper.getInstance().ignoreNextAppStart()
            } catch (e: Throwable) {
                // Failure of the web fallback is logged and not rethrown.
                Timber.tag("PremiumHelper")
                    .e(e, "Failed to open google play")
            }
        }
    }

    override fun openGooglePlay(activity: Activity, useDelay: Boolean) {
        // Only a LifecycleOwner gets the optional 500 ms delay; because the coroutine runs in
        // lifecycleScope, destroying the activity before the delay ends cancels it and the store
        // never opens. A non-LifecycleOwner ignores useDelay and opens at once.
        if (activity is LifecycleOwner) {
            activity.lifecycleScope.launch {
                if (useDelay) {
                    delay(500)
                }
                openGooglePlay(activity)
            }
        } else {
            openGooglePlay(activity)
        }
    }

    private fun rateIntentForUrl(url: String, packageName: String): Intent {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(String.format("%s?id=%s", url, packageName))
        )
        // NEW_TASK lets a non-activity context start the store page, and NO_HISTORY keeps that
        // page off the back stack once the user leaves it.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(flags)
        return intent
    }

    override fun createChooser(context: Context, intent: Intent, @StringRes titleRes: Int) {
        createChooser(context, intent, context.getString(titleRes))
    }

    override fun createChooser(context: Context, intent: Intent, title: String) {
        // Request code 0 with the same target intent makes each call reuse and update one
        // PendingIntent. On Android 12 and later a mutability flag must be given explicitly, and
        // FLAG_MUTABLE lets the chooser fill in the chosen component.
        val sender = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, ChooserReceiver::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        ).intentSender
        // The IntentSender notifies ChooserReceiver through a broadcast when the user picks a
        // target.
        context.startActivity(Intent.createChooser(intent, title, sender))
    }

    override fun createChooserWithHappyMoment(
        appCompatActivity: AppCompatActivity,
        intent: Intent,
        title: String,
        happyMomentDelay: Int
    ) {
        val sender = PendingIntent.getBroadcast(
            appCompatActivity,
            0,
            Intent(appCompatActivity, ChooserReceiver::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        ).intentSender
        appCompatActivity.startActivity(Intent.createChooser(intent, title, sender))

        // Launch happy moment after the user comes back to the app.
        lateinit var relaunchLifecycleListener: ActivityLifecycleListener

        // The variable is declared lateinit first so the callback can refer to its own listener
        // and unregister it; the listener is also given the activity's class.
        relaunchLifecycleListener = ActivityLifecycleListener(
            appCompatActivity::class.java, object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityResumed(activity: Activity) {
                    super.onActivityResumed(activity)
                    // Unregistering before calling onHappyMoment means the happy moment fires only
                    // once, on the first matching resume.
                    appCompatActivity.application.unregisterActivityLifecycleCallbacks(relaunchLifecycleListener)
                    PremiumHelper.getInstance()
                        .onHappyMoment(appCompatActivity, -1, happyMomentDelay)
                }
            }
        )
        // Registration happens after the chooser is started, so the resume that follows the user
        // returning from it is what triggers the callback.
        appCompatActivity.application.registerActivityLifecycleCallbacks(relaunchLifecycleListener)
    }

    override fun setDayMode() {
        // This is a process-wide AppCompat setting that applies to all AppCompat activities, not
        // just one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun setNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    override fun openApplicationSettings(context: Context) {
        try {
            context.startActivity(
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package: URI selects this app's own details screen in system settings.
                    data = Uri.parse("package:${context.packageName}")
                }
            )
            PremiumHelper.getInstance().ignoreNextAppStart()
        } catch (e: Throwable) {
            // ignored
        }
    }

    override fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
            )
            PremiumHelper.getInstance().ignoreNextAppStart()
        } catch (e: Throwable) {
            // A URL that cannot be parsed or opened is only logged.
            Timber.e(e)
        }
    }

    override fun putDestActivityExtra(intent: Intent, destActivity: Class<*>): Intent =
        intent.putExtra(DEST_ACTIVITY_KEY, destActivity.name)

    /**
     * A null intent or a missing extra returns null without logging.
     */
    override fun getDestinationActivity(intent: Intent?): Class<*>? = intent
        ?.getStringExtra(DEST_ACTIVITY_KEY)
        ?.let { destActivityPath ->
            Timber.tag("PremiumHelper")
                .d("$DEST_ACTIVITY_KEY key identified in the intent. Value: $destActivityPath")

            try {
                // initialize = false loads the class without running its static initializers,
                // using the class loader of ExternalUtilsImpl.
                val clazz = Class.forName(destActivityPath, false, ExternalUtilsImpl::class.java.classLoader)
                val isActivity = Activity::class.java.isAssignableFrom(clazz)
                if (isActivity) {
                    Timber.tag("PremiumHelper")
                        .d("$DEST_ACTIVITY_KEY from intent is a valid activity. Returned to the caller.")
                    // Removing the extra consumes it, so a later call with the same intent returns
                    // null.
                    intent.removeExtra(DEST_ACTIVITY_KEY)
                    clazz
                } else {
                    Timber.tag("PremiumHelper")
                        .e("$DEST_ACTIVITY_KEY Destination activity ($destActivityPath) sent in the intent is not an instance of [Activity]")
                    null
                }
            } catch (e: ClassNotFoundException) {
                Timber.tag("PremiumHelper")
                    .e("$DEST_ACTIVITY_KEY Destination activity ($destActivityPath) not found.")
                null
            }
        }
}
