/*
 * Places ad rows among a list adapter's rows and supplies the views shown in them. The constructor
 * copies the ad settings, then works out once whether the chosen ad mode can show any ads. The
 * position math works one of two ways: ads at a fixed set of adapter positions, or one ad after
 * every repeatInterval items. With a nonzero preload count, startPreloadingAds fills a view list
 * one item at a time and then calls adListener.onAdsLoaded on the main thread, and getAdView
 * cycles through that list. Without preloading, each getAdView call loads a fresh view. An active
 * purchase turns off all ad position math.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.ads.NativeAdLoadingType
import com.telriro.premiumhelper.ads.NativeAdSize

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.util.Collections

class AdLoader(private val activity: Activity,
               internal val adSettings: AdSettings,
               internal val preloadedAdsCount: Int = 0) {

    companion object {
        const val DEFAULT_REPEAT_INTERVAL = 33
        /**
         * Held in the companion, so every instance shares it; each instance built with a nonzero
         * preload count overwrites it, and both load loops stop at this shared value.
         */
        var preloadedAdsSize = 0
    }

    internal var adListener: AdListener? = null

    internal var gridLayoutSpan = 0
    internal var showOneAdPerScreen = false
    internal var repeatInterval = DEFAULT_REPEAT_INTERVAL
    private var fixedAdPositions = setOf<Int>()
    private var adsEnabled = true

    /**
     * Default banner layout is R.layout.item_ph_adapter_banner
     */
    private var bannerAdLayout = R.layout.item_ph_adapter_banner

    // Filled off the main thread while rows read them, so each access is synchronized.
    private val nativeAds = Collections.synchronizedList(mutableListOf<View>())
    private val bannerAds = Collections.synchronizedList(mutableListOf<View>())

    /**
     * The settings must be copied first, because validateAdsEnabled reads repeatInterval,
     * showOneAdPerScreen and fixedAdPositions.
     */
    init {
        initAdSettings()
        validateAdsEnabled()
        if (isPreloadingAds()) {
            preloadedAdsSize = preloadedAdsCount
        }
    }

    /**
     * The purchase check runs on every call, so a purchase made after construction hides ads on
     * the next layout pass.
     */
    private fun areAdsEnabled(): Boolean =
        !PremiumHelper.instance.hasActivePurchase() // ads are disabled when user has a purchase
                && adsEnabled

    /**
     * Both counters scan the whole set, so each call costs time in proportion to the number of
     * fixed positions.
     */
    private fun countIntegersSmallerOrEQThan(number: Int): Int = fixedAdPositions.count { it <= number }
    private fun countIntegersSmallerThan(number: Int): Int = fixedAdPositions.count { it < number }

    /**
     * Returns new adapter position ids without counting the ad positions
     */
    private fun getFixedPositionPosition(position: Int): Int {
        if (!areAdsEnabled()) return position
        // With fixed positions {2, 5}, adapter position 6 has two ads before it, so it maps to
        // list index 4.
        return position - countIntegersSmallerThan(position)
    }

    /**
     * Counts fixed positions in the inclusive range 0..endIndex; for {2, 5} and endIndex 4 the
     * result is 1.
     */
    private fun getTotalFixedPosAdsInRange(endIndex: Int): Int {
        var result = 0
        for (i in 0..endIndex) if (i in fixedAdPositions) result++
        return result
    }

    private fun initAdSettings() {
        repeatInterval = adSettings.repeatInterval
        showOneAdPerScreen = adSettings.oneAdPerScreen
        fixedAdPositions = adSettings.fixedAdPositions
    }

    private fun initNativeAd() {
        loadNativeAd()
    }

    private fun isPreloadingAds() = preloadedAdsCount != 0

    /**
     * Inflates banner views one by one until preloadedAdsSize is reached,
     * then notifies the listener on the main thread
     */
    private fun loadBannerAd(index: Int = 0) {
        // When preloadedAdsSize is 0, the listener fires at once and nothing is inflated.
        if (index >= preloadedAdsSize) {
            CoroutineScope(Dispatchers.Main).launch {
                adListener?.onAdsLoaded()
            }
            return
        }

        // The next step starts from finally, so a failed inflation still moves the chain forward;
        // loads run one after another, never in parallel.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // Inflation runs on the main thread; the outer IO coroutine only sequences the
                // steps.
                withContext(Dispatchers.Main) {
                    val view = LayoutInflater.from(activity).inflate(bannerAdLayout, null)
                    bannerAds.add(view)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                loadBannerAd(index + 1)
            }
        }
    }

    private fun loadNativeAd(index: Int = 0) {
        if (index >= preloadedAdsSize) {
            CoroutineScope(Dispatchers.Main).launch {
                adListener?.onAdsLoaded()
            }
            return
        }

        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                // A failed load is logged and skipped, so nativeAds can end up shorter than
                // preloadedAdsSize.
                val adResult = PremiumHelper.instance.adsApi.nativeAdLoader.load(NativeAdSize.SMALL, NativeAdLoadingType.SHIMMER)
                nativeAds.add(adResult.nativeAd.view)
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                loadNativeAd(index + 1)
            }
        }
    }

    private suspend fun loadSingleBannerAdView(): View? {
        var bannerView: View? = null
        // The view is assigned inside the job, and runBlocking waits for the job before the result
        // is read; the result is null if inflation threw.
        val job = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                withContext(Dispatchers.Main) {
                    bannerView = LayoutInflater.from(activity).inflate(bannerAdLayout, null)
                    // measure(0, 0) passes an UNSPECIFIED spec, so the view takes its natural
                    // size.
                    bannerView?.measure(0, 0)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            }
        }
        runBlocking {
            job.join()
        }

        return bannerView
    }

    /**
     * Any loader exception turns into null, so the caller gets no ad view for that row.
     */
    private suspend fun loadSingleNativeAdView(): View? {
        return try {
            val adResult = PremiumHelper.instance.adsApi.nativeAdLoader.load(NativeAdSize.SMALL, NativeAdLoadingType.SHIMMER)
            adResult.nativeAd.view
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Validate if ads will be shown or not
     * based on adMode value
     * (0 - repeating, 1 - one ad per screen, 2 - fixed positions)
     */
    private fun validateAdsEnabled() {
        // For example, REPEAT with an interval of 0 or less disables ads, and FIXED_POSITIONS with
        // an empty set does too.
        adsEnabled = when (adSettings.adMode.type) {
            AdSettings.AdMode.REPEAT.type -> repeatInterval > 0
            AdSettings.AdMode.ONE_PER_SCREEN.type -> showOneAdPerScreen
            AdSettings.AdMode.FIXED_POSITIONS.type -> fixedAdPositions.isNotEmpty()
            else -> false
        }
    }

    internal suspend fun getAdView(index: Int): View? {
        return when (adSettings.adType) {
            PhAdsAdapter.AdType.NATIVE -> {
                if (isPreloadingAds()) {
                    // The index wraps around the list; with 3 preloaded views, index 7 gets view
                    // 1, so one view object can serve several rows.
                    return if (nativeAds.isEmpty()) null
                    else nativeAds[index % nativeAds.size]
                }
                loadSingleNativeAdView()
            }
            PhAdsAdapter.AdType.BANNER -> {
                if (isPreloadingAds()) {
                    return if (bannerAds.isEmpty()) null
                    else bannerAds[index % bannerAds.size]
                }
                loadSingleBannerAdView()
            }
        }
    }

    /**
     * Returns list item count + ad items
     */
    fun getItemCount(defaultItemCount: Int): Int {
        if (!areAdsEnabled()) return defaultItemCount
        // In repeat mode, 10 items with an interval of 3 give 10 + 10/3 = 13 rows.
        return if (isFixedPositionAds()) defaultItemCount + fixedAdPositions.size
        else defaultItemCount + defaultItemCount / repeatInterval
    }

    /**
     * Returns original item position by its position inside adapter
     */
    fun getOriginalPosition(position: Int): Int {
        if (!areAdsEnabled()) return position
        return if (isFixedPositionAds()) getFixedPositionPosition(position)
        else position - (position + 1) / (repeatInterval + 1)
    }

    /**
     * return ad item position using recycler view index and
     * not list index
     */
    fun getPhAdsPosition(position: Int): Int {
        if (!areAdsEnabled()) return position
        // With fixed {2, 5}, list index 3 gives range 0..4, which holds one ad, so the result is
        // 4; in repeat mode with an interval of 3, index 5 gives 5 + 1 = 6.
        return if (isFixedPositionAds()) position + getTotalFixedPosAdsInRange(countIntegersSmallerOrEQThan(position) + position)
        else position + position / repeatInterval
    }

    /**
     * Check if position should be used to show an ad
     */
    fun isAdPosition(position: Int): Boolean {
        if (!areAdsEnabled()) return false
        return if (isFixedPositionAds()) fixedAdPositions.contains(position)
        else (position + 1) % (repeatInterval + 1) == 0
    }

    /**
     * Filled position is an ad position
     */
    fun isFilledPosition(position: Int): Boolean = isAdPosition(position)

    fun isFixedPositionAds(): Boolean = adSettings.adMode.type == AdSettings.AdMode.FIXED_POSITIONS.type

    /**
     * A span of 0 means the layout is not a grid.
     */
    fun isGridLayout(): Boolean = gridLayoutSpan != 0

    fun setBannerAdLayout(layout: Int) {
        bannerAdLayout = layout
    }

    /**
     * Set grid layout spans
     * This is the same as setting @gridLayoutSpan
     */
    fun setGridLayoutSpan(spanCount: Int) {
        gridLayoutSpan = spanCount
    }

    /**
     * Used to start preloading ads
     */
    internal fun startPreloadingAds() {
        // An ad type that is neither banner nor native starts no loading, so onAdsLoaded is never
        // called.
        if (adSettings.adType == PhAdsAdapter.AdType.BANNER) {
            loadBannerAd()
        } else if (adSettings.adType == PhAdsAdapter.AdType.NATIVE) {
            initNativeAd()
        }
    }

    /**
     * adsEnabled is not recomputed here, so a repeat interval set to 0 this way is later used as a
     * divisor.
     */
    internal fun updateRepeatInterval(interval: Int) {
        repeatInterval = interval
    }

}
