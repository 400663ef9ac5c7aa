/*
 * Manages interstitial ads on top of the shared fullscreen ad manager, handing loading and showing
 * to a provider picked from configuration and rebuilt by reloadProvider. Before an ad is shown,
 * shouldShowAd runs a chain of gates: ad type allowed, fraud prevention, time capping, foreground
 * state and a delay after a return from background, then the base checks. Two process lifecycle
 * observers, registered at construction, track foreground state and hot-start time and reset
 * capping on each start when capping is per-session. Callbacks passed to showAd are wrapped so the
 * manager records clicks, closes, errors and impressions before forwarding them.
 */
package app.interstitial

import android.app.Activity
import android.app.Application
import ads.fullscreen.FullscreenAdManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.InterstitialAnalytics
import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.Preferences
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.performance.AdsLoadingPerformance
import com.telriro.premiumhelper.util.TimeCapping
import log.Logger
import kotlinx.coroutines.CoroutineScope
import ads.AdCallback
import ads.AdError
import ads.AdType
import java.util.Locale

class InterstitialManager(
    phScope: CoroutineScope,
    application: Application,
    configuration: Configuration,
    preferences: Preferences,
    analytics: Analytics
) : FullscreenAdManager(phScope, application, configuration, preferences, analytics), InterstitialListener {

    companion object {
        private const val LOG_TAG = "[InterstitialManager]"
    }

    override val logTag: String = LOG_TAG

    override val adType: AdType
        get() = AdType.INTERSTITIAL

    private val providerFactory = AdProviderFactory(phScope, analytics)
    /**
     * Chosen once at construction; reloadProvider replaces it so that a changed ads-provider
     * setting takes effect.
     */
    private var adProvider: BaseInterstitialProvider<*> = providerFactory.createProvider(configuration)

    /**
     * Lazy, so the stored timestamp is read on first use. The interval is passed as a lambda that
     * reads configuration when it is invoked.
     */
    val capping: TimeCapping by lazy {
        createCapping(preferences, configuration)
    }
    /**
     * Null until the first process onStart, which lets the observer tell a cold start apart from a
     * return from background.
     */
    private var inForeground: Boolean? = null
    /**
     * Set on every return to foreground after the first one; shouldShowAd blocks ads until the
     * background threshold has passed since this time.
     */
    private var lastHotStartTime: Long? = null

    init {
        registerHotStartObserver()
        registerSessionCappingObserver()
    }

    private fun getAdUnitId() = adUnitId.id

    /**
     * Starts from the timestamp stored under interstitial_capping_timestamp, or 0 if none was
     * saved; onAdClosed writes that key under GLOBAL capping.
     */
    private fun createCapping(preferences: Preferences, configuration: Configuration): TimeCapping {
        return TimeCapping.ofSeconds(
            { getCappingSeconds(configuration) },
            preferences.get("interstitial_capping_timestamp", 0L),
            false
        )
    }

    private fun getCappingSeconds(configuration: Configuration): Long {
        return configuration.get(BuildConfig.PH_INTERSTITIAL_CAPPING_SECONDS).toLong()
    }

    override fun onLoadingFinished(success: Boolean) {
        // Load duration in milliseconds since loadStartTime; it is reported to performance
        // tracking whether or not the load succeeded.
        val time = System.currentTimeMillis() - loadStartTime
        Logger.d("$logTag onLoadingFinished:time=$time")
        AdsLoadingPerformance.instance.onEndInterstitialLoading(time)
    }

    override fun onShowStarted() {
        super.onShowStarted()
        InterstitialAnalytics.trackShowStarted(PremiumHelper.instance.analytics)
    }

    fun registerHotStartObserver() {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                val wasInForeground = inForeground
                inForeground = true
                // The first onStart sees null and only sets the flag. Each later onStart follows
                // an onStop that set false, so it counts as a hot start.
                if (wasInForeground != null) { // not first start
                    lastHotStartTime = System.currentTimeMillis()
                    Logger.d("$logTag lastHotStartTime = $lastHotStartTime")
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                inForeground = false
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    fun registerSessionCappingObserver() {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                val entry = BuildConfig.PH_INTERSTITIAL_CAPPING_TYPE
                val value: String = configuration.getValue(configuration, entry.key, entry.default)
                val cappingType = try {
                    Configuration.CappingType.valueOf(value.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    Logger.e(
                        "Invalid remote value for for '${entry.key.javaClass.simpleName}': $value. " +
                            "Returning key's default value."
                    )
                    Configuration.CappingType.valueOf(entry.default.uppercase(Locale.ROOT))
                }
                // Under SESSION capping, each process start clears the capping state, except when
                // preferences mark the next app start as ignored.
                if (cappingType == Configuration.CappingType.SESSION &&
                    !preferences.isNextAppStartIgnored
                ) {
                    capping.reset()
                }
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    suspend fun awaitAdLoad(timeoutDuration: Long): Any? {
        return adProvider.waitForFullscreenAd(timeoutDuration)
    }

    /**
     * The returned callback keeps the caller's capping-bypass flag and show delay. Each event
     * first updates this manager, then is forwarded to the caller's callback.
     */
    fun wrap(activity: Activity, callback: AdCallback): AdCallback {
        return object : AdCallback(callback.ignoreCappingCheck, callback.showAdDelayMillis) {
            override fun onClick() {
                this@InterstitialManager.onAdClicked()
                callback.onClick()
            }

            override fun onClosed() {
                this@InterstitialManager.onAdClosed()
                callback.onClosed()
            }

            override fun onError(error: AdError) {
                this@InterstitialManager.onAdError(activity, error)
                callback.onError(error)
            }

            override fun onImpression() {
                this@InterstitialManager.onAdImpression()
                callback.onImpression()
            }

            override fun onStartShow() {
                this@InterstitialManager.onShowStarted()
                callback.onStartShow()
            }
        }
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        AdsLoadingPerformance.instance.onStartInterstitialLoading()
    }

    /**
     * The purchase check comes first; capping.check is the same test that shouldShowAd applies.
     */
    override fun canShow(): Boolean {
        return !preferences.hasActivePurchase() && isAdLoaded() && capping.check()
    }

    override fun showAd(activity: Activity, callback: AdCallback) {
        Logger.d("$logTag showInterstitialAd")
        if (shouldShowAd(callback)) {
            // The manager is passed as the loading callback, so the provider reports loading
            // events back to it.
            adProvider.showFullscreenAd(
                activity,
                getAdUnitId(),
                loadingCallback = this,
                wrap(activity, callback)
            )
        }
    }

    override suspend fun loadAd(activity: Activity) {
        // Returns without making any request when PH_ALLOWED_AD_TYPES excludes interstitials.
        if (!configuration.isAdAllowed(adType)) {
            Logger.w("$logTag Ad forbidden by app configuration param PH_ALLOWED_AD_TYPES")
            return
        }
        adProvider.loadFullscreenAd(activity, adUnitId = getAdUnitId(), loadingCallback = this)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        InterstitialAnalytics.trackAdLoaded(PremiumHelper.instance.analytics)
    }

    override fun isAdLoaded(): Boolean {
        return adProvider.isLoaded()
    }

    override fun shouldShowAd(callback: AdCallback): Boolean {
        if (!configuration.isAdAllowed(adType)) {
            Logger.w("$logTag Ad forbidden by app configuration param PH_ALLOWED_AD_TYPES")
            callback.onError(AdError.AdTypeForbidden)
            return false
        }
        // With fraud prevention on, trying to show while no ad is loaded fails with AdFraud
        // instead of continuing.
        if (configuration[BuildConfig.PH_PREVENT_AD_FRAUD] && !isAdLoaded()) {
            Logger.w("$logTag Ad forbidden by AD Fraud")
            callback.onError(AdError.AdFraud)
            return false
        }
        // Callers can skip capping with ignoreCappingCheck; otherwise the remaining time is logged
        // and a Capping error is reported.
        if (!callback.ignoreCappingCheck && !capping.check()) {
            val timeToNext = capping.timeToNext()
            Logger.w("$logTag Skip Ad. Capping time not passed. Remaining time=$timeToNext")
            callback.onError(AdError.Capping)
            return false
        }
        // Null, meaning no start has been seen yet, also counts as background.
        if (inForeground != true) { //interstitial is not allowed for background
            Logger.w("$logTag Skip Ad. App is in background")
            callback.onError(AdError.InBackground)
            return false
        }

        //check background interstitial threshold
        if ((lastHotStartTime
                ?.let { System.currentTimeMillis() - it }
                ?: Long.MAX_VALUE) <= configuration[BuildConfig.PH_BACKGROUND_INTERSTITIAL_THRESHOLD]
        ) {
            // Reached when the last hot start was at most the threshold ago. For example, with a
            // threshold of 5000 ms and a hot start 3000 ms ago, 3000 <= 5000 blocks the ad. With
            // no hot start yet, the elapsed time is taken as Long.MAX_VALUE, so this never blocks.
            Logger.w("$logTag Skip Ad. Background threshold time not passed")
            callback.onError(AdError.BackgroundThreshold)
            return false
        }

        // All interstitial-specific gates have passed; the remaining checks belong to the base
        // manager.
        return super.shouldShowAd(callback)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Starts a new capping interval from this close. Under GLOBAL capping the close time is
        // also saved, so createCapping picks it up after a restart.
        capping.update()
        val entry = BuildConfig.PH_INTERSTITIAL_CAPPING_TYPE
        val value: String = configuration.getValue(configuration, entry.key, entry.default)
        val cappingType = try {
            Configuration.CappingType.valueOf(value.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            Logger.e(
                "Invalid remote value for for '${entry.key.javaClass.simpleName}': $value. " +
                    "Returning key's default value."
            )
            Configuration.CappingType.valueOf(entry.default.uppercase(Locale.ROOT))
        }
        if (cappingType == Configuration.CappingType.GLOBAL) {
            preferences.set(
                "interstitial_capping_timestamp",
                System.currentTimeMillis()
            )
        }
    }

    override fun reloadProvider() {
        // The new provider is already set before super.reloadProvider runs.
        adProvider = providerFactory.createProvider(configuration)
        super.reloadProvider()
    }

    override fun onAdImpression() {
        super.onAdImpression()
        InterstitialAnalytics.trackImpression(PremiumHelper.instance.analytics)
    }
}
