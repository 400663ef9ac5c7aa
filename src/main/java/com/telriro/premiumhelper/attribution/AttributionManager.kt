/*
 * Sends a one-time campaign attribution request after consent is resolved and reports the outcome
 * as analytics events. Construction checks a configuration switch and, if it is on, launches an IO
 * coroutine that waits for the consent result and then calls makeAttributionRequest. That method
 * skips the work if a stored preference flag says an earlier request succeeded. Otherwise it
 * collects the link id, advertising id, user agent, IP address, versions, eea flag and timestamp,
 * then posts them through the Retrofit client. Only a successful HTTP response sets the flag, so a
 * failed run is retried the next time the class is constructed.
 */
package com.telriro.premiumhelper.attribution

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.os.bundleOf
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.consent.ConsentManager
import com.telriro.premiumhelper.consent.ConsentResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.net.NetworkInterface
import java.net.URL
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit

class AttributionManager(
    private val phScope: CoroutineScope,
    private val application: Application,
    private val configuration: Configuration,
    private val preferences: Preferences,
    private val analytics: Analytics,
    private val consentManager: ConsentManager
) {

    companion object {
        /**
         * Preference key for the sent flag; it is read with a default of false, so a fresh install
         * always attempts the request.
         */
        private const val KEY_ARE_ATTRIBUTES_SENT = "PH_ATTR_SENT"
    }

    /**
     * Built eagerly and declared above init, so it already exists when the coroutine launched in
     * init uses it. The first interceptor's return value from logNetworkCall becomes the response.
     * The second logs full bodies, and every timeout is 30 seconds.
     */
    private val attributionApi: AttributionApi = Retrofit.Builder()
        .baseUrl(configuration[BuildConfig.PH_ATTRIBUTION_URL])
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor { PremiumHelper.getInstance().debugDataManager.logNetworkCall(it) }
                .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        )
        .build()
        .create(AttributionApi::class.java)


    init {
        Timber.d("[AttributionManager] init")
        if (!configuration.get(BuildConfig.PH_CAMPAIGN_ATTRIBUTION_ENABLED)) {
            Timber.d("[AttributionManager] Campaign attributions disabled in config. Return.")
        } else {
            // Runs on IO because the advertising id lookup and the public IP fetch both block the
            // calling thread.
            phScope.launch(Dispatchers.IO) {
                val result = consentManager.waitForConsentResult()
                makeAttributionRequest(result)
            }
        }
    }

    private fun areAttributeSent(): Boolean = preferences.get(KEY_ARE_ATTRIBUTES_SENT, false)

    private fun buildTimeStamp(): String {
        val timeStamp = Instant.now()
        // Seconds and six-digit microseconds joined by a dot: epochSecond 1000 with nano 123456789
        // gives "1000.123456", with nano 1234567 "1000.001234".
        return "${timeStamp.epochSecond}.${(timeStamp.nano / 1000).toString().padStart(6, '0')}"
    }

    /**
     * With package "a.b", release "14", locale "en_US", model "X" and build id "Y" this yields
     * "a.b/Android 14 (Android 14; en_US; X; Build/Y)"; the OS string appears twice.
     */
    private fun buildUserAgent(): String {
        val appPackageName = application.packageName
        val osVersion = "Android ${Build.VERSION.RELEASE}"
        val deviceLocale = Locale.getDefault().toString()
        val deviceName = Build.MODEL
        val buildId = "Build/${Build.ID}"
        return "$appPackageName/$osVersion ($osVersion; $deviceLocale; $deviceName; $buildId)"
    }

    /**
     * Any exception, including a missing Play services connection, is logged and turned into null,
     * which makeAttributionRequest reports as insufficient parameters.
     */
    private fun getAdvertisingId(): String? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(application)
                .also { Timber.d("[AttributionManager] getAdvertisingId. Result = ${it.id}") }.id
        } catch (ex: Exception) {
            Timber.e(ex, "[AttributionManager] Failed to getAdvertisingId")
            null
        }
    }

    /**
     * Returns the first non-loopback address in enumeration order, with no filter on IPv4, IPv6 or
     * link-local. Errors fall through to the null result.
     */
    private fun getLocalIpAddress(): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        return address.hostAddress.also { Timber.d("[AttributionManager] getLocalIpAddress. Result = $it") }
                    }
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex, "[AttributionManager] Failed to getLocalIpAddress")
        }
        Timber.d("[AttributionManager] getLocalIpAddress. Result = null")
        return null
    }

    /**
     * Synchronously reads the whole body from the configured URL and trims it. Null on any failure
     * lets the caller fall back to the local address.
     */
    private fun getPublicIPAddress(): String? {
        return try {
            URL(configuration[BuildConfig.PH_PUBLIC_IP_URL])
                .readText().trim()
                .also { Timber.d("[AttributionManager] getPublicIPAddress. Result = $it") }
        } catch (ex: Exception) {
            Timber.e(ex, "[AttributionManager] Failed to getPublicIPAddress")
            null
        }
    }

    /**
     * Called only for successful HTTP responses. A null body still counts as sent, because the
     * flag is already set, and is reported with the raw status message.
     */
    private fun handleResponse(response: AttributionResponse?, raw: Response) {
        if (response == null) {
            analytics.sendEvent(
                "campaign_bad_response",
                bundleOf("response" to raw.message)
            )
            return
        }

        analytics.sendEvent(
            "campaign_valid_response",
            bundleOf("response" to response.toString())
        )

        if (!response.attributed) {
            analytics.sendEvent("campaign_not_attributed")
            return
        }

        // Only the first ad event is reported; an attributed response with an empty list sends no
        // campaign_attributed event.
        response.adEvents.firstOrNull()?.apply {
            analytics.sendEvent(
                "campaign_attributed",
                bundleOf(
                    "ad_event_id" to adEventId,
                    "conversion_metric" to conversionMetric,
                    "campaign_type" to campaignType,
                    "campaign_id" to campaignId,
                    "campaign_name" to campaignName,
                    "ad_type" to adType,
                    "external_customer_id" to externalCustomerId,
                    "location" to location,
                    "network_type" to networkType,
                    "network_subtype" to networkSubtype,
                    "ad_group_id" to adGroupId
                )
            )
        }
    }

    private suspend fun makeAttributionRequest(result: ConsentResult) {
        Timber.d("[AttributionManager] makeAttributionRequest")
        // This check makes a successful request happen once per install. ph_open below is sent on
        // every run until then.
        if (areAttributeSent()) {
            Timber.d("[AttributionManager] attributes were sent before. Return")
            return
        }
        analytics.sendEvent("ph_open")

        // An empty configured link is mapped to null so one null-or-empty check covers both the
        // link and the advertising id.
        val linkId = configuration.get(BuildConfig.PH_CAMPAIGN_ATTRIBUTION_LINK).takeIf { it.isNotEmpty() }
        val rdid = getAdvertisingId()
        if (rdid.isNullOrEmpty() || linkId.isNullOrEmpty()) {
            Timber.w("[AttributionManager] Insufficient params:linkId=$linkId,rdid=$rdid")
            analytics.sendEvent("campaign_insufficient_params", bundleOf("rdid" to rdid, "linkId" to linkId))
            return
        }

        val userAgent = buildUserAgent()
        // Public address first, then the local one; if both are null the header is sent as an
        // empty string.
        val ipAddress = getPublicIPAddress() ?: getLocalIpAddress()
        val appVersion = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_META_DATA).versionName
        // Every consent result other than NotRequired is sent as 1.
        val eea = if (result is ConsentResult.NotRequired) 0 else 1
        val timeStamp = buildTimeStamp()
        try {
            Timber.d("[AttributionManager] Sending request")
            // The app version name fills both app_version and sdk_version.
            val response = attributionApi.attribute(
                userAgent = userAgent,
                forwardedFor = ipAddress ?: "",
                linkId = linkId,
                rdid = rdid,
                eea = eea,
                appVersion = appVersion ?: "",
                osVersion = Build.VERSION.RELEASE,
                sdkVersion = appVersion ?: "",
                timestamp = timeStamp
            )

            if (response.isSuccessful) {
                // The flag is set before the body is examined, so later runs stop even if the body
                // cannot be parsed.
                setAttributeSent()
                handleResponse(response.body(), response.raw())
            } else {
                // Non-2xx responses leave the flag unset, so the request is repeated on the next
                // construction.
                val errorString = response.errorBody()?.string()
                Timber.w("[AttributionManager] Not a success response:$errorString")
                analytics.sendEvent("campaign_network_error", bundleOf("response" to errorString))
            }
        } catch (ex: Exception) {
            Timber.e(ex, "[AttributionManager] Failed to send request.")
            analytics.sendEvent("campaign_attribution_crash", bundleOf("msg" to ex.message))
        }
    }

    private fun setAttributeSent() {
        preferences.set(KEY_ARE_ATTRIBUTES_SENT, true)
    }
}
