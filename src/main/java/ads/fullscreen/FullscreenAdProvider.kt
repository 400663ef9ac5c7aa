/*
 * Caches at most one fullscreen ad in a state flow and coordinates loading and showing it for
 * subclasses, which supply loadAd and showAd. The loading flag is set by startLoading and cleared
 * by onAdLoaded or reset. showFullscreenAd starts a load unless an ad is cached or a load is
 * running, waits for an ad, clears the cache, waits the callback's delay and then shows it.
 * Failures reach the callback's onError.
 */
package ads.fullscreen

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import ads.AdCallback
import ads.AdError

abstract class FullscreenAdProvider<AdType, RC : AdCallback>(val phScope: CoroutineScope) {

    abstract val logTag: String

    /**
     * Null means no ad is cached; waiters resume as soon as it becomes non-null.
     */
    private val adState = MutableStateFlow<AdType?>(null)
    private val loading = AtomicBoolean(false)
    private var loadJob: Job? = null

    /**
     * Clears the cache and the loading flag and cancels any load job, so the next request starts
     * from nothing.
     */
    fun reset() {
        adState.value = null
        loading.set(false)
        loadJob?.cancel()
        loadJob = null
    }

    fun isLoaded(): Boolean {
        return adState.value != null
    }

    fun isLoading() = loading.get()

    suspend fun loadFullscreenAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback) {
        Timber.d("$logTag loadFullscreenAd:adUnitId=$adUnitId")
        if (isLoaded()) {
            Timber.d("$logTag FullscreenAd already loaded. Take it from cache")
            return
        }
        // Starts no second job while one runs; the caller then relies on that running load
        // reaching onAdLoaded.
        if (isLoading()) {
            Timber.d("$logTag FullscreenAd loading in progress")
            return
        }
        loadJob?.cancel()
        loadJob = loadAd(activity, adUnitId, loadingCallback)
    }

    abstract suspend fun loadAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback): Job

    fun onAdLoaded(ad: AdType) {
        loading.set(false)
        adState.value = ad
    }

    fun startLoading() {
        loading.set(true)
    }

    fun showFullscreenAd(activity: Activity, adUnitId: String, loadingCallback: AdLoadingCallback, requestCallback: RC) {
        phScope.launch {
            try {
                loadFullscreenAd(activity, adUnitId, loadingCallback)
                val ad = waitForFullscreenAd()
                // Clears the cache before showing, so one ad is handed to one request only.
                reset()
                // Null means the wait timed out or failed.
                if (ad == null) {
                    requestCallback.onError(AdError.Unknown)
                    return@launch
                }
                delay(requestCallback.showAdDelayMillis)
                showAd(activity, ad, requestCallback)
            } catch (e: Exception) {
                requestCallback.onError(AdError.from(e))
            }
        }
    }

    abstract fun showAd(activity: Activity, ad: AdType, requestCallback: RC)

    // Suspends until an ad is cached, by default for at most ten seconds, so a load that fails or
    // never answers reaches the caller as an error; yields null on timeout or any other failure.
    internal suspend fun waitForFullscreenAd(timeoutMillis: Long = 10_000L): AdType? = try {
        withTimeout(timeoutMillis) {
            adState.first { it != null }
        }
    } catch (e: Exception) {
        null
    }
}
