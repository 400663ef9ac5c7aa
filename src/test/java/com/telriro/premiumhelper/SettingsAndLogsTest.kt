/*
 * Tests the settings screen, secret settings, debug overlay and log export of the premium helper.
 * App marks the Testy package as installed and points the attribution and public-address URLs at a
 * closed local port, so the attribution request fails and shows up in the network log. Many
 * effects happen off the main thread, so await runs the main looper and polls up to 200 times with
 * 25 ms sleeps before it fails. section finds a settings row by its title text. started takes the
 * next activity the application was asked to start, removing it from the queue.
 */
package com.telriro.premiumhelper

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.telriro.premiumhelper.configuration.testy.TestyUtils
import com.telriro.premiumhelper.ui.settings.PHSettingsActivity
import com.telriro.premiumhelper.ui.settings.secret.PhLogsHelper
import com.telriro.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
import com.telriro.premiumhelper.ui.settings.secret.dialog.LogEntryAdapter
import obvevio.apps.calculatoractions.CalculatorActionsApp
import obvevio.apps.calculatoractions.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import premium.PremiumOfferingActivity
import java.net.ServerSocket

/**
 * The app starts on a device with the Testy app, its attribution endpoint pointed at a closed
 * local port, so the attribution call fails at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SettingsAndLogsTest.App::class)
class SettingsAndLogsTest {

    class App : CalculatorActionsApp() {
        override fun onCreate() {
            setTesty(this, true)
            // Port 0 binds a free port; use closes the socket after reading it, so nothing listens
            // at that port.
            val closed = "http://localhost:${ServerSocket(0).use { it.localPort }}/"
            getSharedPreferences("premium_helper_configuration", MODE_PRIVATE).edit()
                .putBoolean("campaign_attribution_enabled", true).putString("campaign_attribution_link", "link")
                .putString("attribution_url", closed).putString("public_ip_url", closed).commit()
            super.onCreate()
        }
    }

    companion object {
        /**
         * Installs or deletes a package under the Testy name in Robolectric's package manager.
         * App.onCreate installs it, and one test deletes it.
         */
        fun setTesty(app: android.app.Application, installed: Boolean) = shadowOf(app.packageManager).run {
            if (installed) installPackage(PackageInfo().apply { packageName = TestyUtils.TESTY_PACKAGE }) else deletePackage(TestyUtils.TESTY_PACKAGE)
        }
    }

    private val helper get() = PremiumHelper.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built on first use; its start runs the app's startup flow.
     */
    private val host by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until [done], while the library's IO work goes on. */
    private fun await(done: () -> Boolean) {
        for (i in 1..200) { idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun started() = shadowOf(app).nextStartedActivity

    /**
     * The rows are the children of the root's first child. first throws when no row has that
     * title.
     */
    private fun section(root: View, title: Int) = ((root as ViewGroup).getChildAt(0) as ViewGroup).children
        .first { it.findViewById<TextView>(android.R.id.title).text == app.getString(title) }

    @Test
    fun settingsScreenSectionsDoTheirActions() {
        helper.settingsApi.openSettingActivity(host)
        val screen = Robolectric.buildActivity(PHSettingsActivity::class.java, started()).setup().get()
        idle()
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Taps the row, runs the looper, and returns the activity it started, or null if there was
        // none.
        fun click(title: Int): Intent? { section(root, title).performClick(); idle(); return started() }

        assertEquals("mailto:" + helper.configuration[BuildConfig.PH_SUPPORT_EMAIL], click(R.string.ph_settings_support)!!.dataString)
        assertEquals(helper.configuration[BuildConfig.PH_PRIVACY_POLICY_URL], click(R.string.ph_settings_privacy)!!.dataString)
        assertEquals(helper.configuration[BuildConfig.PH_TERMS_CONDITIONS_URL], click(R.string.ph_settings_terms)!!.dataString)
        assertEquals(Intent.ACTION_CHOOSER, click(R.string.ph_settings_share)!!.action)
        val offering = click(R.string.ph_settings_remove_ads)!!
        assertEquals(PremiumOfferingActivity::class.java.name, offering.component!!.className)
        // The offering opened from settings carries "preferences" as its offering extra.
        assertEquals("preferences", offering.getStringExtra("offering"))
        // The rate row starts no activity; it shows the rate dialog on the settings screen.
        assertNull(click(R.string.ph_settings_rate))
        assertTrue(helper.rateHelper.isShowing(screen))
        assertNull(click(R.string.ph_settings_consent))

        val version = section(root, R.string.ph_settings_version)
        // The version row's summary shows "1.0".
        assertEquals("1.0", version.findViewById<TextView>(android.R.id.summary).text)
        version.performClick()
        var secret: Intent? = null
        // The secret settings open only after the Testy check has finished in the background, so
        // the test waits for the start.
        await { started().also { secret = it } != null }
        assertEquals(PhSecretSettingsActivity::class.java.name, secret!!.component!!.className)
    }

    @Test
    fun versionOpensNoSecretSettingsWithoutTestyAndPremiumHidesAdsAndConsent() {
        setTesty(app, false)
        val fragment = helper.settingsApi.buildSettingsFragment()
        // The purchase is recorded after the fragment is built but before it is attached.
        helper.billing.recordPurchase("main")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        section(root, R.string.ph_settings_version).performClick()
        // Gives any background check time to finish, then confirms nothing was started.
        repeat(10) { idle(); Thread.sleep(25) }
        assertNull(started())
        assertEquals(View.GONE, section(root, R.string.ph_settings_remove_ads).visibility)
        assertEquals(View.GONE, section(root, R.string.ph_settings_consent).visibility)
        assertEquals(View.VISIBLE, section(root, R.string.ph_settings_rate).visibility)
    }

    @Test
    fun debugOverlayListsClearsAndExportsTheLogs() {
        // Reading the lazy property builds the main activity, which starts the app's flow.
        host
        val secret = Robolectric.buildActivity(PhSecretSettingsActivity::class.java).setup()
        val decor = secret.get().window.decorView as ViewGroup
        // The overlay is the last child of the decor view whose class simple name matches.
        fun overlay() = decor.children.lastOrNull { it.javaClass.simpleName == "DebugModeDialog" } as ViewGroup?
        // The app comes to the front; the overlay manager is ready once Testy was found off the
        // main thread; then the secret settings' switch shows the overlay over the resumed screen.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).run { handleLifecycleEvent(Lifecycle.Event.ON_STOP); handleLifecycleEvent(Lifecycle.Event.ON_START) }
        await {
            secret.pause().resume()
            // Each round pauses and resumes the screen, and taps the overlay switch only while no
            // overlay is present.
            overlay() != null || run { secret.get().findViewById<View>(R.id.ph_debug_overlay_button).performClick(); overlay() != null }
        }
        val dialog = overlay()!!
        fun list(id: Int) = (dialog.findViewById<RecyclerView>(id).adapter as LogEntryAdapter).currentList
        helper.analytics.sendEvent("overlay_event")
        await { list(R.id.analyticsRecyclerView).lastOrNull()?.title == "overlay_event" }
        // Keeps the first row's view for the tap at the end, after the lists are cleared.
        val row = dialog.findViewById<RecyclerView>(R.id.analyticsRecyclerView).getChildAt(0)
        // The failed POST to the closed localhost port comes from the attribution call configured
        // in App.
        await { list(R.id.networkRecyclerView).any { it.status == "FAILED" && it.title.startsWith("POST http://localhost") } }

        val toggle = dialog.findViewById<Button>(R.id.collapseExpandButton)
        toggle.performClick()
        // The toggle alternates between hiding the content with the label Expand and showing it
        // with the label Collapse.
        assertEquals(View.GONE to "Expand", dialog.findViewById<View>(R.id.contentLayout).visibility to toggle.text)
        toggle.performClick()
        assertEquals(View.VISIBLE to "Collapse", dialog.findViewById<View>(R.id.contentLayout).visibility to toggle.text)

        dialog.findViewById<View>(R.id.exportLogsButton).performClick()
        val exported = PhLogsHelper.getLogs(app).single().filePath
        // Export writes one log file, and the toast ends with that file's name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(exported.substringAfterLast('/')))
        dialog.findViewById<View>(R.id.clearButton).performClick()
        // A ListAdapter diffs a new list off the main thread before it becomes current
        await { list(R.id.analyticsRecyclerView).size + list(R.id.networkRecyclerView).size == 0 }
        // A tap on a row that has left the list does nothing
        row.performClick()
    }

    @Test
    fun logsAreListedShownAndShared() {
        // The tag value contains '#' and '%', and the shown log must keep them as they are.
        helper.analytics.sendEvent("logged_event", bundleOf("tag" to "#1 100%"))
        // Exported before the secret settings open, so their list holds exactly one log.
        helper.debugDataManager.exportLogs(app)
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Registers a handler for text/plain ACTION_SEND, so sharing a log has a target.
        shadowOf(app.packageManager).addResolveInfoForIntent(share, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Send" } })
        val secret: ActivityController<PhSecretSettingsActivity> = Robolectric.buildActivity(PhSecretSettingsActivity::class.java).setup()
        val logs = secret.get().findViewById<RecyclerView>(R.id.rvLogs)
        // Waits until the single row has been laid out, so its view holder exists to be tapped.
        await { logs.adapter?.itemCount == 1 && logs.findViewHolderForAdapterPosition(0) != null }
        logs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = shadowOf(secret.get().findViewById<android.webkit.WebView>(R.id.logsWebView))
        await { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("logged_event tag=#1 100%"))

        secret.get().findViewById<View>(R.id.ivShareLog).performClick()
        val shared = IntentCompat.getParcelableExtra(started(), Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = IntentCompat.getParcelableExtra(shared, Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared file is served through a content URI whose authority is the app package
        // followed by the library's share suffix, and the file can be read back through the
        // content resolver.
        assertEquals(app.packageName + ".com.telriro.premiumhelper.share", uri.authority)
        assertTrue(app.contentResolver.openInputStream(uri)!!.reader().readText().contains("logged_event"))

        secret.get().findViewById<View>(R.id.ivBack).performClick()
        assertEquals(View.GONE, secret.get().findViewById<View>(R.id.logsOpenLayout).visibility)
        // The first back press closes the open log; the second one finishes the activity.
        secret.get().findViewById<View>(R.id.ivBack).performClick()
        assertTrue(secret.get().isFinishing)
    }
}
