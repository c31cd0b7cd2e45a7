/*
 * Looks up the row views once, when the holder is built, and sends taps on the row and on its
 * thumbnail to the adapter's actions. The actions are read at tap time, so they can be set or
 * replaced after the holder exists.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.list

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.R

/**
 * Holder of a list row: finds the common row views and hands clicks to the adapter's actions.
 */
open class BaseViewHolder(adapter: BaseAdapter<*, *>, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These two views are required: Kotlin checks the platform-typed lookup against the non-null
     * type, so a row layout without text1 or text2 throws here.
     */
    val text1: TextView = itemView.findViewById(R.id.text1)
    val text2: TextView = itemView.findViewById(R.id.text2)
    /**
     * These views are optional. Each stays null when the layout lacks it, and every use below goes
     * through a safe call.
     */
    val thumbnail: ImageView? = itemView.findViewById(R.id.thumbnail)
    val checkbox: CheckBox? = itemView.findViewById(R.id.checkbox)
    val thumbnailChecker: View? = itemView.findViewById(R.id.thumbnail_checker)

    init {
        itemView.setOnClickListener { v ->
            val position = adapterPosition
            // adapterPosition is NO_POSITION while the row is being removed or before layout. Such
            // taps are dropped, as are taps on rows the adapter reports as disabled.
            if (position != RecyclerView.NO_POSITION && adapter.isEnabled(position)) {
                adapter.itemClickAction?.invoke(v, position, itemId)
            }
        }
        itemView.setOnLongClickListener { v ->
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION && adapter.isEnabled(position)) {
                // With no long-click action the listener returns false, so the long press is not
                // consumed.
                adapter.itemLongClickAction?.invoke(v, position, itemId) ?: false
            } else {
                false
            }
        }
        thumbnail?.setOnClickListener { v ->
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION && adapter.isEnabled(position)) {
                val action = adapter.thumbnailClickAction
                if (action != null) {
                    action(v, position, itemId)
                } else {
                    // With no thumbnail action, the tap counts as a row tap and passes the whole
                    // row view rather than the thumbnail.
                    adapter.itemClickAction?.invoke(itemView, position, itemId)
                }
            }
        }
    }

    fun updateCheckUi(isChecked: Boolean) {
        checkbox?.isChecked = isChecked
        thumbnailChecker?.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    fun updateSelector(isChecked: Boolean) {
        itemView.isActivated = isChecked
    }
}
