/*
 * Checks the app-level helpers reached through the PremiumHelper singleton's utils: app name,
 * version, install age, process name, package lookups, opening the store, URLs and settings, the
 * share chooser that reports the user's pick and then the rating dialog, and switching day or
 * night mode. Each test first sets device state through Robolectric shadows of the package
 * manager, activity manager and application. It then calls the helper and reads the intents it
 * started or the state it left behind. The helper and the application are the same objects in both
 * tests, so analytics entries and night mode persist across calls.
 */
package com.telriro.premiumhelper.app_utils

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.ChooserReceiver
import obvevio.apps.calculatoractions.MainActivity
import obvevio.apps.calculatoractions.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalUtilsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val helper = PremiumHelper.getInstance()
    private val utils = helper.utils

    /**
     * Runs every task queued on the main looper; the chooser and resume checks below see their
     * results only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appFactsAndTheirFallbacks() {
        assertEquals(app.getString(R.string.app_name), utils.getApplicationName(app))
        assertEquals("1.0", utils.getVersionName(app))
        // The install time is set 36 hours back, which is 1.5 days; the expected 1 shows that the
        // day count is rounded down to whole days.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - 36 * 60 * 60 * 1000L
        assertEquals(1, utils.getDaysSinceInstall(app))

        val processes = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // The only running-process entry carries this process's pid and a name with a ":remote"
        // suffix. The helper reports that name, and since it differs from the package name the
        // process is not the main one.
        processes.setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName + ":remote", Process.myPid(), null)))
        assertEquals(app.packageName + ":remote", utils.getProcessName(app))
        assertFalse(utils.isOnMainProcess(app))
        // No entry for this process: it counts as the main one.
        processes.setProcesses(emptyList())
        assertNull(utils.getProcessName(app))
        assertTrue(utils.isOnMainProcess(app))

        // An empty candidate list counts as nothing installed, while a list counts as installed
        // when any one of its packages is present.
        assertFalse(utils.isPackageInstalled(app, emptyList()))
        assertFalse(utils.isPackageInstalled(app, "absent.app"))
        assertTrue(utils.isPackageInstalled(app, listOf("absent.app", app.packageName)))
    }

    @Test
    fun playStoreChooserModesSettingsAndUrls() {
        val shadowApp = shadowOf(app)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With activity checking on, starting an intent that no activity resolves throws. Only the
        // store's web URL is registered, so the store-app intent fails and the helper must fall
        // back.
        shadowApp.checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // No store app: the store's web page opens instead.
        utils.openGooglePlay(app)
        assertEquals(web.data, shadowApp.nextStartedActivity.data)
        // No viewer for the URL: nothing opens and nothing is thrown.
        utils.openUrl(screen.get(), "https://example.org/")
        assertNull(shadowApp.nextStartedActivity)
        // With checking off, every intent is recorded as started, so the same URL now goes
        // through.
        shadowApp.checkActivities(false)
        utils.openUrl(screen.get(), "https://example.org/")
        assertEquals("https://example.org/", shadowApp.nextStartedActivity.dataString)
        utils.openApplicationSettings(screen.get())
        shadowApp.nextStartedActivity.let {
            // The action and data are compared as a pair so that one assertion covers both.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:" + app.packageName, it.action to it.dataString)
        }

        // The chooser reports the user's pick, and the happy moment comes when the user is back.
        utils.createChooserWithHappyMoment(screen.get(), Intent(Intent.ACTION_SEND), "Share", 0)
        assertEquals(Intent.ACTION_CHOOSER, shadowApp.nextStartedActivity.action)
        // FLAG_NO_CREATE returns the PendingIntent that the helper already registered for
        // ChooserReceiver with request code 0 and never makes a new one. Sending it with
        // EXTRA_CHOSEN_COMPONENT imitates the system reporting the chosen target.
        PendingIntent.getBroadcast(app, 0, Intent(app, ChooserReceiver::class.java), PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_NO_CREATE)
            .send(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("mail", "Send")))
        idle()
        assertEquals("chooser_target_selected", helper.debugDataManager.getAnalyticsLogEntries().last().title)
        assertFalse(helper.rateHelper.isShowing(screen.get()))
        // Pausing and resuming the screen stands for the user coming back from the chosen app;
        // only after this does the rating dialog appear.
        screen.pause().resume()
        idle()
        assertTrue(helper.rateHelper.isShowing(screen.get()))

        // Both modes are set as AppCompat's process-wide default, so each call replaces the
        // previous one.
        utils.setNightMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        utils.setDayMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
