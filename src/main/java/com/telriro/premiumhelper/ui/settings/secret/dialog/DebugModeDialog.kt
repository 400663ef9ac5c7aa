/*
 * A floating overlay view that shows two scrolling lists, one for analytics log entries and one
 * for network log entries, with buttons to collapse, clear and export them. The owner calls
 * setInitialPositionAndSize first, because expanding restores the width and height saved there.
 * While attached to a window, the view listens to debugDataManager. Each change notice posts
 * updateContent, which reloads both lists from PremiumHelper and scrolls each to its last entry.
 * The isVisible flag is set by showOverlay and hideOverlay, and dragging works only while it is
 * true.
 */
package com.telriro.premiumhelper.ui.settings.secret.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.databinding.DialogDebugModeBinding

/**
 * Suppresses the lint warning for a touch listener that consumes events without calling
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
internal class DebugModeDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DebugDataChangeListener {

    private val binding: DialogDebugModeBinding = DialogDebugModeBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * The owner assigns this after construction. It must be set before the view is attached, or
     * onAttachedToWindow registers no listener. While it is null, the clear and export buttons do
     * nothing.
     */
    internal var debugDataManager: DebugDataManager? = null

    private val analyticsAdapter = LogEntryAdapter()
    private val networkAdapter = LogEntryAdapter(Color.RED)
    private var isMinimized = false
    /**
     * These hold zero until setInitialPositionAndSize runs. Expanding copies them back into the
     * layout params.
     */
    private var initialWidth: Int = 0
    private var initialHeight: Int = 0
    /**
     * This is the offset from the finger's raw screen position to the view's position, captured on
     * ACTION_DOWN so the view does not jump. For example, with view.x 100 and rawX 150, dX is -50,
     * so a finger at 300 places the view at 250.
     */
    private var dX = 0f
    private var dY = 0f
    private var isVisible = false

    init {
        setBackgroundColor(Color.argb(200, 0, 0, 0))
        isClickable = true
        isFocusable = true

        binding.analyticsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.analyticsRecyclerView.adapter = analyticsAdapter

        binding.networkRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.networkRecyclerView.adapter = networkAdapter

        binding.collapseExpandButton.setOnClickListener { setMinimized(!isMinimized) }
        binding.clearButton.setOnClickListener { debugDataManager?.clearAllLogs() }
        binding.exportLogsButton.setOnClickListener {
            debugDataManager?.exportLogs(context)
        }

        // Draggable overlay logic
        this.setOnTouchListener { view, event ->
            if (!isVisible) return@setOnTouchListener false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dX = view.x - event.rawX
                    dY = view.y - event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // A duration of 0 applies the new x and y immediately on each move event.
                    view.animate()
                        .x(event.rawX + dX)
                        .y(event.rawY + dY)
                        .setDuration(0)
                        .start()
                    true
                }
                else -> false
            }
        }
    }

    private fun setMinimized(minimized: Boolean) {
        isMinimized = minimized
        // Without layout params, the flag is still recorded, but no visual change is made.
        val params = layoutParams ?: return

        if (isMinimized) {
            binding.contentLayout.visibility = GONE
            binding.collapseExpandButton.text = "Expand"
            // Shrink to a small button size
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundColor(Color.argb(200, 63, 81, 181)) // Change color when minimized
        } else {
            binding.contentLayout.visibility = VISIBLE
            binding.collapseExpandButton.text = "Collapse"
            // Restore to its original draggable size
            params.width = initialWidth
            params.height = initialHeight
            setBackgroundColor(Color.argb(200, 0, 0, 0))
            // Posting waits until the RecyclerView has laid out, so the scroll lands on the last
            // item.
            binding.analyticsRecyclerView.post {
                binding.analyticsRecyclerView.scrollToPosition(analyticsAdapter.itemCount - 1)
            }
            binding.networkRecyclerView.post {
                binding.networkRecyclerView.scrollToPosition(networkAdapter.itemCount - 1)
            }
        }
        // Reassigning the params makes the new width and height take effect.
        layoutParams = params
    }

    private fun updateContent() {
        // Minimized lists go stale. Expanding only scrolls them, and new data shows up on the next
        // change notice or the next showOverlay.
        if (isMinimized) return // No updates needed when minimized

        analyticsAdapter.submitList(PremiumHelper.getInstance().debugDataManager.getAnalyticsLogEntries())
        binding.analyticsRecyclerView.post {
            binding.analyticsRecyclerView.scrollToPosition(analyticsAdapter.itemCount - 1)
        }
        networkAdapter.submitList(PremiumHelper.getInstance().debugDataManager.getNetworkLogEntries())
        binding.networkRecyclerView.post {
            binding.networkRecyclerView.scrollToPosition(networkAdapter.itemCount - 1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        debugDataManager?.addListener(this)
        updateContent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        debugDataManager?.removeListener(this)
    }

    override fun onDataChanged() {
        // Posting queues the refresh on the view's UI thread, so the adapters are updated there
        // whatever thread sends the notice.
        post { updateContent() }
    }

    internal fun setInitialPositionAndSize(width: Int, height: Int, initialX: Int, initialY: Int) {
        initialWidth = width
        initialHeight = height
        // The position is stored as left and top margins. Later drags move the view from there
        // through x and y.
        layoutParams = FrameLayout.LayoutParams(width, height).apply {
            leftMargin = initialX
            topMargin = initialY
        }
    }

    // Method to be called by DebugOverlayManager to show the overlay
    internal fun showOverlay() {
        visibility = VISIBLE
        isVisible = true
        // Ensure it's not minimized when shown, and update its state
        setMinimized(false)
        updateContent()
    }

    // Method to be called by DebugOverlayManager to hide the overlay
    internal fun hideOverlay() {
        visibility = GONE
        // Hiding leaves the listener registered. Only detaching from the window removes it.
        isVisible = false
    }

    // Helper function to check visibility
    internal fun isOverlayVisible(): Boolean = isVisible

    internal fun dpToPx(dp: Int): Int {
        // The result is truncated, not rounded: 16 dp at density 2.625 gives 42 px.
        return (dp * resources.displayMetrics.density).toInt()
    }
}
