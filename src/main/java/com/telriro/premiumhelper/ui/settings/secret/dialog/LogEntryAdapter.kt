/*
 * Shows log entries in a RecyclerView as time-stamped summaries that open to a details line when
 * tapped. DiffUtil matches rows by timestamp, title and details. A set shared by all view holders
 * records which entries are open: a tap toggles the entry in that set and rebinds the row, and
 * bind reads the set to show or hide the details.
 */
package com.telriro.premiumhelper.ui.settings.secret.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telriro.premiumhelper.databinding.LogItemLayoutBinding
import com.telriro.premiumhelper.ui.settings.secret.dialog.DebugDataManagerImpl.LogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Adapter for log entries; clicking an entry toggles its details
class LogEntryAdapter(private val failedColor: Int ? = null) : ListAdapter<LogEntry, LogEntryAdapter.LogEntryViewHolder>(LogEntryDiffCallback()) {

    /**
     * Rows count as the same item when timestamp, title and details match, so a changed status or
     * screen name updates the existing row rather than adding a new one.
     */
    class LogEntryDiffCallback : DiffUtil.ItemCallback<LogEntry>() {
        override fun areItemsTheSame(oldItem: LogEntry, newItem: LogEntry): Boolean {
            return oldItem.timestamp == newItem.timestamp && oldItem.title == newItem.title && oldItem.details == newItem.details
        }

        override fun areContentsTheSame(oldItem: LogEntry, newItem: LogEntry): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Membership uses LogEntry's equals and hashCode, so entries that compare equal open and close
     * together. An entry stays open after a new list is submitted only if an equal entry is still
     * in it.
     */
    private val expandedStates = mutableSetOf<LogEntry>()

    inner class LogEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = LogItemLayoutBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // A row that is leaving the list has no position any more; a tap on it does
                // nothing.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val currentItem = getItem(bindingAdapterPosition)
                if (expandedStates.contains(currentItem)) {
                    expandedStates.remove(currentItem)
                } else {
                    expandedStates.add(currentItem)
                }
                // Rebinding is what makes the toggle visible, since bind sets the details'
                // visibility from expandedStates.
                notifyItemChanged(bindingAdapterPosition)
            }
        }

        fun bind(entry: LogEntry) {
            // Example: a millisecond timestamp for 14:05:09 local time and the title Sync give the
            // summary [14:05:09] Sync.
            val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(entry.timestamp))
            val summary = "[$timestamp] ${entry.title}"
            // The whole summary is coloured only when a failed colour was passed in and the status
            // is exactly FAILED; otherwise it is plain white text.
            if (failedColor != null && entry.status == "FAILED") {
                val spannable = SpannableStringBuilder(summary)
                spannable.setSpan(ForegroundColorSpan(failedColor), 0, summary.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.logItemSummary.text = spannable
            }else{
                binding.logItemSummary.text = summary
                binding.logItemSummary.setTextColor(Color.WHITE)
            }

            // Example: screen Main, details loaded and status OK give Main loaded [Status: OK];
            // with status N/A the bracketed part is left out.
            val details = "${entry.screenName} ${entry.details}" + if (entry.status != "N/A") " [Status: ${entry.status}]" else ""
            binding.logItemDetails.text = details
            binding.logItemDetails.isVisible = expandedStates.contains(entry)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogEntryViewHolder {
        val itemView = LogItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        return LogEntryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LogEntryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

}
