/*
 * Wraps another RecyclerView adapter and interleaves ad rows into its list, using AdLoader to map
 * each position either to an ad slot or to a position in the wrapped adapter. The constructor
 * makes this adapter the loader's listener, may start preloading, registers an observer that turns
 * the wrapped adapter's change events into events shifted past the ad rows, and subscribes to
 * purchase results. Ad rows are bound by fetching a view from the loader on a coroutine and
 * placing it in the holder's container, while all other rows and holder callbacks go to the
 * wrapped adapter with the original position. In grid layouts, the height of the first measured
 * row is applied to ad containers. destroy ends the subscription and removes the observer.
 */
package com.telriro.premiumhelper.ui.phadsadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class PhAdsAdapter(
    internal val adLoader: AdLoader,
    adapter: RecyclerView.Adapter<*>,
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdListener {

    /**
     * Wrapped adapter, cast so that this adapter's holders can be handed to it unchanged; every
     * non-ad row is created and bound by it.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    /**
     * Registered on the wrapped adapter in init, registered again in setHasStableIds, and removed
     * in destroy.
     */
    private val dataObserver: AdapterDataObserver
    private val purchaseSubscription: Disposable

    /**
     * Height measured from the first non-ad holder created in grid mode. Zero means not measured
     * yet, and until then ad containers keep the height from their layout.
     */
    private var gridItemLayoutHeight = 0
    /**
     * Set in init when one ad per screen is on. The first bind of a non-ad row clears it, so the
     * pre-draw measurement is installed only once.
     */
    private var repeatIntervalUpdate = false

    /** @return Unique identifier for an Ad at a specific position  */
    private fun getAdItemId(position: Int): Int {
        // The adapter position itself is the id, so an ad row's id follows its place in the list.
        return position
    }

    enum class AdType {
        NATIVE, BANNER
    }

    init {
        dataObserver = AdapterDataObserver()

        // The loader reports finished loads through onAdsLoaded on this adapter.
        adLoader.adListener = this
        if (adLoader.preloadedAdsCount != 0) {
            adLoader.startPreloadingAds()
        }

        // Starts with the default interval. The interval used afterwards is computed from the
        // first drawn non-ad row in onBindViewHolder.
        if (adLoader.showOneAdPerScreen) {
            adLoader.updateRepeatInterval(AdLoader.DEFAULT_REPEAT_INTERVAL)
            repeatIntervalUpdate = true
        }

        // The loader gets a span count only for a GridLayoutManager; other layout managers leave
        // it unset.
        if (recyclerView.layoutManager is GridLayoutManager) {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            adLoader.gridLayoutSpan = layoutManager.spanCount
        }
        @Suppress("UNCHECKED_CAST")
        this.adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Calls super directly because this class's own setHasStableIds also re-registers the
        // observer, which is not registered yet at this point.
        super.setHasStableIds(adapter.hasStableIds())
        adapter.registerAdapterDataObserver(dataObserver)

        // Every purchase result rebinds all rows, until destroy.
        purchaseSubscription = PremiumHelper.getInstance().observePurchaseResultRx()
            .subscribe {
                notifyDataSetChanged()
            }
    }



    /**
     * The nearest ScrollView or NestedScrollView ancestor serves as the screen height, with the
     * RecyclerView's own height as the fallback.
     */
    internal fun getScrollViewHeight(view: RecyclerView): Int {
        val scrollView = getScrollViewInHierarchy(view)
        return if (scrollView != null) {
            scrollView.height
        } else view.height
    }

    /**
     * Walks up the parents recursively and returns null at the root view. Both scroll view types
     * extend FrameLayout, so the cast holds.
     */
    private fun getScrollViewInHierarchy(view: View): FrameLayout? {
        val parent = view.parent
        return if (parent is ScrollView || parent is NestedScrollView) {
            parent as FrameLayout
        } else if (parent == view.rootView) {
            null
        } else getScrollViewInHierarchy(parent as View)
    }

    /**
     * Until this is called, every purchase result keeps rebinding all rows. The observer is
     * removed only if the wrapped adapter has observers.
     */
    fun destroy() {
        purchaseSubscription.dispose()
        if (adapter.hasObservers()) {
            adapter.unregisterAdapterDataObserver(dataObserver)
        }
    }

    override fun getItemCount(): Int {
        // The loader turns the wrapped count into a total that includes the ad rows.
        return adLoader.getItemCount(adapter.itemCount)
    }

    override fun getItemId(position: Int): Long {
        // Stable ids exist here only when the wrapped adapter has them; other rows keep the
        // wrapped adapter's ids at their original positions.
        return if (!adapter.hasStableIds()) {
            RecyclerView.NO_ID
        } else if (adLoader.isFilledPosition(position)) {
            getAdItemId(position).toLong()
        } else {
            adapter.getItemId(adLoader.getOriginalPosition(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // All ad rows share ITEM_TYPE_ADS, so a wrapped view type equal to 777 would be created as
        // an ad holder.
        return if (adLoader.isAdPosition(position)) {
            ITEM_TYPE_ADS
        } else {
            adapter.getItemViewType(adLoader.getOriginalPosition(position))
        }
    }

    override fun onAdsLoaded() {
        // Refreshes rows 0, interval, 2×interval and so on for preloadedAdsSize slots. For
        // example, a size of 3 with an interval of 5 refreshes rows 0, 5 and 10.
        for (i in 0 until AdLoader.preloadedAdsSize * adLoader.repeatInterval step adLoader.repeatInterval) {
            notifyItemChanged(i)
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is done in the overload that takes payloads
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM_TYPE_ADS) {
            val adHolder = holder as AdRecyclerViewHolder
            val viewGroup = adHolder.containerView
            // Ad containers in a grid get the measured height of a content row so that they line
            // up with it.
            if (adLoader.isGridLayout()) {
                if (gridItemLayoutHeight != 0) {
                    val layoutParams = viewGroup.layoutParams
                    layoutParams.height = gridItemLayoutHeight
                    viewGroup.layoutParams = layoutParams
                }
            }
            // Each ad row takes its own ad index: with an interval of 5, row 10 gets index 2.
            // Fixed-position ads always use index 0.
            val adIndex: Int = if (!adLoader.isFixedPositionAds()) {
                position / adLoader.repeatInterval
            } else {
                0
            }
            // The ad view is fetched on the IO dispatcher and the views are touched only on Main.
            // Any failure is recorded and the slot stays empty. A new bind of the holder cancels
            // the fetch of the last one, and its ad replaces what the container shows.
            adHolder.job?.cancel()
            adHolder.job = CoroutineScope(Dispatchers.IO).launch {
                try {
                    val adView = adLoader.getAdView(adIndex)
                    withContext(Dispatchers.Main) {
                        if (viewGroup != null && adView != null) {
                            // A view can have only one parent, and the ad view may still sit in
                            // another holder's container, so it is detached first.
                            if (adView.parent != null) {
                                (adView.parent as ViewGroup).removeView(adView)
                            }
                            // Measured at exactly the container's width with unconstrained height,
                            // then laid out at the container's measured size before it is added.
                            adView.measure(
                                View.MeasureSpec.makeMeasureSpec(viewGroup.width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            adView.layout(0, 0, viewGroup.measuredWidth, viewGroup.measuredHeight)

                            viewGroup.removeAllViews()
                            viewGroup.addView(adView)
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }

            }

        } else {
            if (repeatIntervalUpdate) {
                repeatIntervalUpdate = false
                // The listener goes on the first bound non-ad row, because its height is known
                // only once it has been laid out.
                holder.itemView.viewTreeObserver
                    .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            holder.itemView.viewTreeObserver.removeOnPreDrawListener(this)
                            // Show one ad per screen: repeat after as many items as fit on the screen
                            val itemHeight = holder.itemView.height
                            if (itemHeight > 0) {
                                // For example, a 1800-pixel screen with 200-pixel rows gives 9, so
                                // an ad repeats after 9 rows and every row is bound again.
                                val itemsPerScreen = getScrollViewHeight(recyclerView) / itemHeight
                                if (itemsPerScreen > 0) {
                                    adLoader.updateRepeatInterval(itemsPerScreen)
                                    notifyDataSetChanged()
                                }
                            }
                            // Returning true lets this frame draw.
                            return true
                        }
                    })
            }
            try {
                // The position is mapped back past the ad rows before it goes to the wrapped
                // adapter.
                val originalPosition = adLoader.getOriginalPosition(position)
                // A holder hidden after a failed bind shows again for the row it binds now.
                holder.itemView.visibility = View.VISIBLE
                adapter.onBindViewHolder(holder, originalPosition, payloads)
            } catch (e: Exception) {
                Timber.e(e)
                holder.itemView.visibility = View.GONE // Hide the item if it can't be bound
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Ad holders come from this library's layout. The layout is not attached to the parent,
        // because RecyclerView attaches it later.
        if (viewType == ITEM_TYPE_ADS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_ph_adapter_ad_view, parent,  /* attachToRoot= */
                    false
                )
            return AdRecyclerViewHolder(view)
        }
        val holder = adapter.onCreateViewHolder(parent, viewType)
        // Only the first content holder created in grid mode is measured, with unconstrained
        // specs, which gives the row's natural height.
        if (adLoader.isGridLayout() && gridItemLayoutHeight == 0) {
            holder.itemView.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            gridItemLayoutHeight = holder.itemView.measuredHeight
            // Posted so that rows are not refreshed during view creation. The inclusive range
            // refreshes span + 1 rows: a span of 2 refreshes rows 0, 1 and 2.
            recyclerView.post {
                val span = adLoader.gridLayoutSpan
                for (i in 0..span) {
                    notifyItemChanged(i)
                }
            }
        }
        return holder
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        // Ad holders use the default handling; every other holder goes to the wrapped adapter, as
        // in the attach, detach and recycle callbacks below.
        return if (holder is AdRecyclerViewHolder) {
            super.onFailedToRecycleView(holder)
        } else adapter.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is AdRecyclerViewHolder) {
            super.onViewAttachedToWindow(holder)
        } else {
            adapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is AdRecyclerViewHolder) {
            super.onViewDetachedFromWindow(holder)
        } else {
            adapter.onViewDetachedFromWindow(holder)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is AdRecyclerViewHolder) {
            // Cancelling the fetch keeps a late ad from landing in a holder that is about to be
            // reused.
            holder.job?.cancel()
            val adPosition = holder.getAdapterPosition()
            if (adLoader.isFilledPosition(adPosition)) {
                holder.containerView.removeAllViews()
            }

            super.onViewRecycled(holder)
        } else {
            adapter.onViewRecycled(holder)
        }
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)

        // Update observer
        adapter.unregisterAdapterDataObserver(dataObserver)
        adapter.setHasStableIds(hasStableIds)
        adapter.registerAdapterDataObserver(dataObserver)
    }

    /** Forwards data changes of the wrapped adapter to this adapter  */
    inner class AdapterDataObserver : RecyclerView.AdapterDataObserver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onChanged() {
            // A general change becomes a full refresh here too.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            try {
                // If mapping the position throws, a full refresh is done instead. The rows from the
                // first to the last changed item are refreshed, with any ad rows between them.
                val start = adLoader.getPhAdsPosition(positionStart)
                // The changed count spans the mapped first and last rows: if they map to 4 and 7,
                // rows 4 to 7 are refreshed.
                notifyItemRangeChanged(start, adLoader.getPhAdsPosition(positionStart + itemCount - 1) - start + 1)
            } catch (ex: Exception) {
                notifyDataSetChanged()
                Timber.e(ex)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            try {
                // The new rows include any ad row that the longer list adds. The rows after them
                // move past the ad rows, which keep their places, so all of them are bound again.
                val start = adLoader.getPhAdsPosition(positionStart)
                notifyItemRangeInserted(
                    start, getItemCount() - adLoader.getItemCount(adapter.itemCount - itemCount)
                )
                notifyItemRangeChanged(start, getItemCount() - start)
            } catch (ex: Exception) {
                notifyDataSetChanged()
                Timber.e(ex)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Moves are not mapped; any move refreshes every row.
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {

            try {
                // The wrapped adapter's count has already dropped here, so this compares the end
                // of the removed range with the count after the removal.
                if (positionStart + itemCount >= adapter.itemCount) {
                    // The end of range has been removed
                    notifyDataSetChanged()
                } else {
                    // The removed rows include any ad row that the shorter list loses, and the rows
                    // after them are bound again, as for an insertion.
                    val start = adLoader.getPhAdsPosition(positionStart)
                    // The removed count is the total for the count before the removal (current
                    // plus itemCount) minus the current total.
                    notifyItemRangeRemoved(start, adLoader.getItemCount(adapter.itemCount + itemCount) - getItemCount())
                    notifyItemRangeChanged(start, getItemCount() - start)
                }
            } catch (ex: Exception) {
                // A failure here is only logged, and no refresh follows.
                Timber.e(ex)
            }

        }
    }

    class AdRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val containerView: ViewGroup

        /** The fetch of the ad this holder shows. */
        var job: Job? = null

        init {
            // The inflated view has no parent yet, so its root view is the view itself, and that
            // view becomes the container for the ad.
            containerView = view.rootView as ViewGroup
        }
    }

    companion object {
        /**
         * View type that marks ad rows in onCreateViewHolder and onBindViewHolder.
         */
        private const val ITEM_TYPE_ADS = 777
    }

}
