/*
 * Tests extension helpers and retry utilities. The activity extensions sort screens into main,
 * intro, ad, billing and splash ones and decide which may be relaunched; the tests also cover
 * edge-to-edge theming and inset padding. Further helpers are animators cancelled on lifecycle
 * events, a fragment callback, Bundle and resource readers, and an offering's first period length.
 * The backoff policies give fixed delay schedules, and the retry loops decide, from errors,
 * predicates or PHResult values, whether to try again. Activities are built with Robolectric; the
 * retry tests run inside runBlocking with 1 ms delays.
 */
package com.telriro.premiumhelper.util

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.addListener
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.model.Offering
import app.util2.firstPeriodLength
import com.android.billingclient.api.ProxyBillingActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.facebook.ads.AudienceNetworkActivity
import com.google.android.gms.ads.AdActivity
import com.telriro.premium.relaunch.RelaunchActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.ui.splash.WarmSplashActivity
import com.telriro.premiumhelper.util.retry.ExponentialBackoff
import com.telriro.premiumhelper.util.retry.LinearBackoff
import com.telriro.premiumhelper.util.retry.performWithRetry
import com.telriro.premiumhelper.util.retry.withRetry
import kotlinx.coroutines.runBlocking
import obvevio.apps.calculatoractions.MainActivity
import obvevio.apps.calculatoractions.SettingsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun activityExtensionsTellTheAppsScreensFromAdBillingAndSplashScreens() {
        // The destination class is stored in the launch intent before MainActivity is built from
        // it.
        val intent = Intent().putDestActivityExtra(SettingsActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(main.isMainActivity && main.isAllowedForRelaunch && !main.isIntroActivity && !main.isAdActivity)
        // The first read returns the class and the second returns null, so reading the destination
        // consumes it.
        assertEquals(SettingsActivity::class.java, main.destinationActivity)
        assertNull(main.destinationActivity)
        assertEquals(-1, main.customTheme)
        // Screens of the ad SDKs count as ad activities that may not be relaunched, and doIfCompat
        // must not run its block for them, while for MainActivity it does.
        for (screen in listOf(AdActivity::class.java, AppLovinFullscreenActivity::class.java, AudienceNetworkActivity::class.java)) {
            val ad = Robolectric.buildActivity(screen).get()
            assertTrue(ad.isAdActivity && !ad.isAllowedForRelaunch)
            ad.doIfCompat { fail() }
        }
        // The billing proxy, warm splash and relaunch screens are also kept out of relaunch.
        for (screen in listOf(ProxyBillingActivity::class.java, WarmSplashActivity::class.java, RelaunchActivity::class.java)) {
            assertFalse(Robolectric.buildActivity(screen).get().isAllowedForRelaunch)
        }
        // Once the rating dialog is showing on MainActivity, that screen is no longer allowed for
        // relaunch.
        PremiumHelper.getInstance().showRateDialog(main.supportFragmentManager, "test")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.isAllowedForRelaunch)
        var compat = false
        main.doIfCompat { compat = true }
        assertTrue(compat)

        main.enableThemedEdgeToEdge()
        assertEquals(Color.TRANSPARENT, main.window.statusBarColor)
        // The content root is padded by the system-bar insets: the 40 px top and 60 px bottom bars
        // become its top and bottom padding.
        main.handleInsets()
        val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 40, 0, 60)).build()
        ViewCompat.dispatchApplyWindowInsets(root, insets)
        assertEquals(listOf(40, 60), listOf(root.paddingTop, root.paddingBottom))
    }

    @Test
    fun extensionsFollowTheLifecycleReportNewFragmentsAndReadValues() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val view = View(activity)
        val fade = view.alphaAnimator(0f, 1f).setDuration(10_000)
        fade.start()
        // The fade is cancelled on ON_PAUSE; the slide waits for ON_STOP and is cancelled without
        // calling its cancel listeners, which is why cancels stays 0.
        fade.cancelWhenEvent(activity.lifecycle, Lifecycle.Event.ON_PAUSE)
        var cancels = 0
        val slide = view.translationXAnimator(0f, 9f).setDuration(10_000)
        slide.addListener(onCancel = { cancels++ })
        slide.start()
        slide.cancelWhenEvent(activity.lifecycle, Lifecycle.Event.ON_STOP, withoutNotification = true)
        val shown = mutableListOf<Fragment>()
        // The callback must report the added fragment exactly once, even though the screen then
        // pauses, resumes and stops.
        activity.registerFragmentLifecycleCallbacks { shown += it }
        val fragment = Fragment(R.layout.item_ph_adapter_banner)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        controller.pause()
        assertTrue(!fade.isRunning && slide.isRunning)
        controller.resume()
        controller.pause().stop()
        assertTrue(!slide.isRunning && cancels == 0)
        assertEquals(listOf(fragment), shown)

        // An empty string is skipped, so only the "name" key ends up in the bundle.
        val bundle = Bundle().apply { putIfNotEmpty("empty", ""); putIfNotEmpty("name", "x") }
        assertEquals(setOf("name"), bundle.keySet())
        assertArrayEquals(activity.resources.getStringArray(android.R.array.emailAddressTypes), resourceArrayToTypedArray(activity, android.R.array.emailAddressTypes))
        // A bool and an integer resource are read back as their text.
        assertEquals(listOf("true", "200"), listOf(activity.getBoolString(R.bool.abc_config_actionMenuItemAllCaps), activity.getIntString(android.R.integer.config_shortAnimTime)))
        // An offering with no periods gives -1; otherwise the first period's length is returned,
        // here 7, ignoring the 30 that follows.
        assertEquals(listOf(-1L, 7L), listOf(Offering(emptyList()), Offering(listOf(Offering.Period(7), Offering.Period(30)))).map { it.firstPeriodLength() })
    }

    @Test
    fun backoffGrowsExponentiallyUpToItsCapOrLinearly() {
        // Starts at 100 ms and doubles each attempt; the fifth attempt would be 1600 but is capped
        // at 1000.
        assertEquals(listOf(100L, 200L, 400L, 800L, 1000L), (1..5).map(ExponentialBackoff()::getDelayForAttempt))
        // Each later attempt adds base times factor: 100, 200, 300 with factor 1.0, and 100, 150
        // with factor 0.5.
        assertEquals(listOf(100L, 200L, 300L), (1..3).map(LinearBackoff(100, 1.0)::getDelayForAttempt))
        assertEquals(listOf(100L, 150L), (1..2).map(LinearBackoff(100, 0.5)::getDelayForAttempt))
    }

    @Test
    fun retriesFollowTheErrorAndResultRules() = runBlocking {
        // A factor of 0 keeps every delay at 1 ms so that the retries run fast.
        val quick = LinearBackoff(1, 0.0)
        var calls = 0
        // The block fails twice and succeeds on the third call, so at least three attempts are
        // made when times is not given.
        assertEquals("ok", performWithRetry(policy = quick) { if (++calls < 3) error("fail") else "ok" })
        calls = 0
        // onError returning false stops retrying and rethrows the error after one call. With times
        // = 2 the IOException escapes after two calls, bringing calls to 3.
        assertThrows(IllegalStateException::class.java) { runBlocking { performWithRetry(policy = quick, onError = { false }) { calls++; error("no") } } }
        assertThrows(IOException::class.java) { runBlocking { performWithRetry(times = 2, policy = quick) { calls++; throw IOException() } } }
        assertEquals(3, calls)
        // The predicate marks a result for retry: the calls give 1, 2 and 3, and the third comes
        // back even though it still meets the predicate, once three attempts are used.
        assertEquals(3, performWithRetry(policy = quick, predicate = { it < 5 }) { ++calls - 3 })
        calls = 0
        // A Failure result is retried like a thrown error; the fourth call returns Success.
        val result = withRetry(initialDelay = 1, maxDelay = 1) { if (++calls < 4) PHResult.Failure(IOException()) else PHResult.Success(calls) }
        assertTrue(result.isSuccess && calls == 4)
        val errors = mutableListOf<Exception>()
        // onError receives each error: the first call throws and the second passes, so exactly one
        // is recorded.
        performWithRetry("v", initialDelay = 1, onError = { errors += it }) { if (errors.isEmpty()) throw IOException() }
        assertEquals(1, errors.size)
    }
}
