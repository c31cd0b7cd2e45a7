/*
 * Handles long-press drag selection on a OneUiRecyclerView: each item the drag passes over has its
 * checked state flipped, and then every row is rebound. The start and end callbacks do nothing.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiRecyclerView

internal class LongPressMultiSelectionListener : RecyclerView.SeslLongPressMultiSelectionListener {
    override fun onItemSelected(
        rv: RecyclerView,
        view: View,
        position: Int,
        id: Long
    ) {
        // Items with a negative id are ignored, and a RecyclerView that is not a OneUiRecyclerView
        // is left untouched.
        if (id < 0) {
            return
        }
        val recyclerView = rv as? OneUiRecyclerView
        recyclerView?.run {
            setItemChecked(position, isItemChecked(position).not())
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onLongPressMultiSelectionStarted(posX: Int, posY: Int) {
    }

    override fun onLongPressMultiSelectionEnded(posX: Int, posY: Int) {
    }
}
