/*
 * Tests the adapter that wraps another RecyclerView adapter and puts ad rows between its items,
 * and the AdLoader that places, loads and maps those ads. Most tests wrap the small text adapter
 * Items, attach the list to MainActivity and pump the main looper with show() while ads load on
 * other threads. They then inspect rows by adapter position, converting between wrapped and outer
 * positions with the loader. A purchase recorded on the PremiumHelper singleton makes the adapter
 * drop its ad rows. The last test checks the position arithmetic alone, without a list.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ads.NativeAdLoadingType
import com.telriro.premiumhelper.ads.NativeAdSize
import com.telriro.premiumhelper.databinding.PhNativeAdShimmerWrapperBinding
import com.telriro.premiumhelper.databinding.PhSmallNativeAdLayoutBinding
import kotlinx.coroutines.runBlocking
import obvevio.apps.calculatoractions.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhAdsAdapterTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
     * MainActivity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Each row is a bare TextView showing names[position]; names is mutable so that tests can
     * change the data and then send the matching notify call.
     */
    private class Items(count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val names = MutableList(count) { "item $it" }
        override fun getItemCount() = names.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = names[position]
        }
    }

    /** Shows the list and runs the main looper until [done], while ads load in the background. */
    private fun show(list: RecyclerView, done: () -> Boolean = { true }) {
        // The list is set as content only when it is not yet attached, so later calls on the same
        // list just pump the looper.
        if (list.parent == null) activity.setContentView(list)
        // Makes up to 201 rounds, each advancing the looper by 20 ms of simulated time and
        // sleeping 5 ms so that loading threads can progress. When done() never turns true, it
        // returns quietly and the assertion that follows fails.
        for (i in 0..200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(5)
        }
    }

    /**
     * Throws when the position has no laid-out row, so callers first wait in show() until the row
     * exists.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The ad row's first child is the shimmer wrapper and its second child is the loaded ad
     * layout. The result stays null until that layout has been added.
     */
    private fun adIn(list: RecyclerView, position: Int) = ((row(list, position) as ViewGroup).getChildAt(0) as ViewGroup?)?.getChildAt(1)

    @Test
    fun wrappedListInterleavesShimmeringNativeAdsAndDropsThemForPremiumUsers() {
        // Loads one small native ad straight from the loader: the shimmer runs until the looper
        // idles, then stops, and the ad layout at child 1 shows its text.
        val view = runBlocking { PremiumHelper.getInstance().adsApi.nativeAdLoader.load(NativeAdSize.SMALL, NativeAdLoadingType.SHIMMER) }.nativeAd.view
        val shimmer: ShimmerFrameLayout = PhNativeAdShimmerWrapperBinding.bind(view).nativeAdShimmer
        assertTrue(shimmer.isShimmerStarted && shimmer.isShimmerVisible)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shimmer.isShimmerStarted)
        assertEquals("Ad: native", PhSmallNativeAdLayoutBinding.bind((view as ViewGroup).getChildAt(1)).primary.text)

        val list = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 2) }
        // With interval 3 and 10 items, ads sit at 3, 7 and 11, giving 13 rows. Item 3 moves to
        // row 4 after one ad, and item 9 moves to row 12 after three.
        val ads = PhAdsAdapter(AdLoader(activity, AdSettings(repeatInterval = 3)), Items(10), list)
        list.adapter = ads
        show(list) { adIn(list, 3) != null && adIn(list, 7) != null }
        assertEquals(13, ads.itemCount)
        assertEquals("item 3", (row(list, 4) as TextView).text)
        assertEquals("item 9", (row(list, 12) as TextView).text)
        assertEquals("Ad: native", PhSmallNativeAdLayoutBinding.bind(adIn(list, 7)!!).primary.text)
        // The ad row's height is fixed to the height of an item row, so the grid keeps even rows.
        assertEquals(row(list, 0).height, row(list, 3).layoutParams.height)

        // After a recorded purchase the ad rows disappear: the count falls back to 10 and item 3
        // is shown at row 3 again.
        PremiumHelper.getInstance().billing.recordPurchase("main")
        show(list)
        assertEquals(10, ads.itemCount)
        assertEquals("item 3", (row(list, 3) as TextView).text)
    }

    @Test
    fun changesInTheWrappedListReachTheRowsThatShowThemUntilDestroyed() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val items = Items(6)
        val loader = AdLoader(activity, AdSettings(repeatInterval = 3))
        val ads = PhAdsAdapter(loader, items, list)
        list.adapter = ads
        show(list) { adIn(list, 3) != null }
        // For every laid-out row that is not an ad, pairs the text it shows with the name found by
        // mapping its layout position back to the wrapped list.
        fun shown() = list.children.map { list.getChildViewHolder(it) }.filter { !loader.isAdPosition(it.layoutPosition) }
            .map { (it.itemView as TextView).text to items.names[loader.getOriginalPosition(it.layoutPosition)] }.toList()
        // Waits for item animations to end, then requires every visible item row to show the name
        // at its mapped position.
        fun check() { show(list) { !list.isAnimating }; shown().let { assertEquals(it.map { row -> row.second }, it.map { row -> row.first }) } }

        // Items 3 and 4 sit at rows 4 and 5 behind the ad at 3, so the change must be shifted by
        // one to reach the right rows.
        items.names[3] = "three"; items.names[4] = "four"
        items.notifyItemRangeChanged(3, 2)
        check()
        // The shorter list loses an ad row, the longer one gains one
        items.names.removeAt(3)
        items.notifyItemRemoved(3)
        check()
        items.names.add(1, "new")
        items.notifyItemInserted(1)
        check()

        // A rebind while the last ad is still loading leaves one ad in the row: the newest
        list.itemAnimator = null
        // The ad view the row holds before the rebinds, used to tell when the new ad has replaced
        // it.
        val firstAd = (row(list, 3) as ViewGroup).getChildAt(0)
        repeat(2) {
            ads.notifyItemChanged(3)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, list.width, list.height)
        }
        show(list) { (row(list, 3) as ViewGroup).getChildAt(0) !== firstAd }
        assertEquals(1, (row(list, 3) as ViewGroup).childCount)

        var changes = 0
        // Counts full-list change notifications; a purchase made after destroy() must not produce
        // any.
        ads.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        ads.destroy()
        PremiumHelper.getInstance().billing.recordPurchase("main")
        assertEquals(0, changes)
    }

    @Test
    fun aPreloadingListIsToldItsAdsAreLoadedWhenAnotherPreloadsFewer() {
        var loaded = false
        // The first loader preloads ten banner ads; the wait below ends once it has at least two
        // distinct views.
        val first = AdLoader(activity, AdSettings(adType = PhAdsAdapter.AdType.BANNER), preloadedAdsCount = 10)
        first.adListener = object : AdListener { override fun onAdsLoaded() { loaded = true } }
        first.startPreloadingAds()
        // A fresh list is shown only to pump the looper; getAdView suspends, hence runBlocking.
        show(RecyclerView(activity)) { runBlocking { first.getAdView(1) !== first.getAdView(0) } }
        // Creating a second loader that preloads just one ad is what the test expects to make the
        // first loader report onAdsLoaded.
        AdLoader(activity, AdSettings(adType = PhAdsAdapter.AdType.BANNER), preloadedAdsCount = 1)
        show(RecyclerView(activity)) { loaded }
        assertTrue(loaded)
    }

    @Test
    fun oneAdPerScreenRepeatsAfterTheRowsThatFitTheList() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // In ONE_PER_SCREEN mode the interval comes from the measured list, so the test waits
        // until it changes.
        val loader = AdLoader(activity, AdSettings(AdSettings.AdMode.ONE_PER_SCREEN))
        list.adapter = PhAdsAdapter(loader, Items(100), list)
        show(list) { loader.repeatInterval != 33 }
        // The interval is the list height divided by an item row's height with integer division,
        // that is, the number of whole rows that fit. The first ad comes right after those rows.
        assertEquals(list.height / row(list, 0).height, loader.repeatInterval)
        assertTrue(loader.isAdPosition(loader.repeatInterval) && !loader.isAdPosition(loader.repeatInterval - 1))
    }

    @Test
    fun adPositionsRepeatOrStandFixedAndMapBackToTheWrappedItems() {
        val repeat = AdLoader(activity, AdSettings(repeatInterval = 3))
        val fixed = AdLoader(activity, AdSettings(AdSettings.AdMode.FIXED_POSITIONS, fixedAdPositions = setOf(2, 5)))
        // The repeating loader places ads at 3, 7 and 11 over 13 rows. The fixed one places them
        // exactly at 2 and 5 over 12 rows.
        assertEquals(listOf(3, 7, 11), (0 until repeat.getItemCount(10)).filter(repeat::isAdPosition))
        assertEquals(listOf(2, 5), (0 until fixed.getItemCount(10)).filter(fixed::isAdPosition))
        for (loader in listOf(repeat, fixed)) {
            // For both loaders the non-ad rows map back to items 0 to 9 in order, and
            // getPhAdsPosition is the inverse. For example, with fixed ads at 2 and 5, item 2 is
            // at row 3 and item 4 is at row 6.
            val items = (0 until loader.getItemCount(10)).filterNot(loader::isAdPosition)
            assertEquals((0..9).toList(), items.map(loader::getOriginalPosition))
            assertEquals(items, (0..9).map(loader::getPhAdsPosition))
        }
        // An interval of 0, or fixed mode with no positions, turns ads off: the count is unchanged
        // and every position maps to itself.
        for (off in listOf(AdSettings(repeatInterval = 0), AdSettings(AdSettings.AdMode.FIXED_POSITIONS))) {
            val loader = AdLoader(activity, off)
            assertEquals(10, loader.getItemCount(10))
            assertEquals(listOf(4, 4), listOf(loader.getOriginalPosition(4), loader.getPhAdsPosition(4)))
        }
    }
}
