/*
 * Starts the app under Robolectric with a local web server that answers both the public-address
 * lookup and the campaign attribution call. The tests then check what the premium helper sends,
 * records and reports. App starts the server and writes the configuration into shared preferences
 * before super.onCreate(), so the library finds these values when it starts. The companion holds
 * the server and the failing switch that the dispatcher reads on each request. Results arrive off
 * the main thread, so events are awaited by polling.
 */
package com.telriro.premiumhelper

import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import obvevio.apps.calculatoractions.CalculatorActionsApp
import obvevio.apps.calculatoractions.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The app starts with campaign attribution on, its endpoint and the public-address lookup pointed
 * at a local stand-in endpoint that answers from what it receives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AttributionTest.App::class)
class AttributionTest {

    class App : CalculatorActionsApp() {
        override fun onCreate() {
            server = MockWebServer()
            server.dispatcher = object : Dispatcher() {
                // Runs on the server's thread for each request, reading failing as it stands at
                // that moment.
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val url = request.requestUrl!!
                    return when {
                        // Answers the lookup with the host the request was sent to, so the address
                        // the app forwards later equals server.hostName.
                        url.encodedPath == "/ip" -> MockResponse().setBody(url.host)
                        // While failing is set, only attribution requests get the 500 response,
                        // because the /ip branch is matched first.
                        failing -> MockResponse().setResponseCode(500).setBody("unavailable")
                        else -> MockResponse().setBody("""{"attributed":true,"ad_events":[{"campaign_id":"${url.queryParameter("link_id")}"}]}""")
                    }
                }
            }
            server.start()
            // commit() writes at once, so the values are stored before super.onCreate() lets the
            // library read them.
            getSharedPreferences("premium_helper_configuration", MODE_PRIVATE).edit()
                .putBoolean("campaign_attribution_enabled", true)
                .putString("campaign_attribution_link", "link-7")
                .putString("attribution_url", server.url("/").toString())
                .putString("public_ip_url", server.url("/ip").toString())
                .commit()
            super.onCreate()
        }
    }

    companion object {
        /**
         * Set in App.onCreate, which Robolectric runs before each test, and shut down in stop().
         */
        lateinit var server: MockWebServer
        /**
         * Reset in stop() so the next test's server answers normally.
         */
        var failing = false
    }

    private val helper get() = PremiumHelper.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tries up to 200 rounds: each round runs the main looper, then takes the last event with that
     * name. Missing events cost a 50 ms sleep, so after about 10 s firstNotNullOf throws.
     */
    private fun awaitEvent(name: String) = (1..200).firstNotNullOf {
        idle()
        helper.analytics.service.events.lastOrNull { it.name == name }?.params.also { if (it == null) Thread.sleep(50) }
    }

    @After
    fun stop() {
        failing = false
        server.shutdown()
    }

    @Test
    fun attributionIsSentOnceConsentIsKnownAndRecorded() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val attributed = awaitEvent("campaign_attributed")
        assertEquals("link-7", attributed.getString("campaign_id"))
        assertTrue(helper.preferences.get("PH_ATTR_SENT", false))
        // The lookup must be the first request, since its answer supplies the header of the
        // attribution request that follows.
        assertEquals("/ip", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        assertEquals(server.hostName, request.getHeader("X-Forwarded-For"))
        val url = request.requestUrl!!
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(helper.application).id, url.queryParameter("rdid"))
        // The link id comes from the stored configuration, and eea is sent as "0".
        assertEquals(listOf("link-7", "0"), listOf(url.queryParameter("link_id"), url.queryParameter("eea")))
    }

    @Test
    fun aFailedAttributionIsReportedAndTriedAgainOnTheNextStart() {
        // Set before the activity starts, so the first attribution request already gets the 500
        // response.
        failing = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("unavailable", awaitEvent("campaign_network_error").getString("response"))
        // The flag stays false after the failure, which leaves the attribution to be sent again on
        // a later start.
        assertFalse(helper.preferences.get("PH_ATTR_SENT", false))
    }
}
