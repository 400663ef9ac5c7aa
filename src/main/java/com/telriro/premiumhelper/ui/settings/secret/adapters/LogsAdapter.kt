/*
 * Lists log files in a RecyclerView, one simple_list_item_1 row each, labelled with the file's
 * name, and reports taps through OnClickListener.
 */
package com.telriro.premiumhelper.ui.settings.secret.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telriro.premiumhelper.ui.settings.secret.model.LogItem
import java.io.File

/**
 * Lists the log files by name; a tap hands the file to [listener].
 */
class LogsAdapter(
    private val items: List<LogItem>,
    private val listener: OnClickListener
) : RecyclerView.Adapter<LogsAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onClick(model: LogItem)
    }

    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    /**
     * The cast holds because the root view of simple_list_item_1 is a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.text = File(item.filePath).name
        /**
         * Set on every bind, replacing the listener from the holder's previous item, so a recycled
         * row reports its current item.
         */
        holder.view.setOnClickListener { listener.onClick(item) }
    }

    override fun getItemCount() = items.size
}
