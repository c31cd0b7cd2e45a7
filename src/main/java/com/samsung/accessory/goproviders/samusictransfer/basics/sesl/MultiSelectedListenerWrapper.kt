/*
 * Turns a multi-select drag gesture into checked items. onMultiSelectStart records the position
 * under the start point. onMultiSelectStop finds the end position, collects every covered item
 * into selectedItemPositions and flips their checked state according to the choice mode. The
 * RecyclerView is held weakly, so the stop callback does nothing once the view is gone. Start must
 * come before stop, because stop relies on startPosition and on the list that start clears.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.sesl

import android.util.Log
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.DEV
import com.samsung.accessory.goproviders.samusictransfer.basics.ktx.prependIndent
import com.samsung.accessory.goproviders.samusictransfer.basics.widget.OneUiRecyclerView
import java.lang.ref.WeakReference

internal class MultiSelectedListenerWrapper(recyclerView: OneUiRecyclerView) : RecyclerView.SeslOnMultiSelectedListener {

    private val recyclerViewRef = WeakReference<OneUiRecyclerView>(recyclerView)

    /**
     * Created on first use and reused for each gesture. It holds the positions that are toggled
     * when the gesture stops.
     */
    private val selectedItemPositions by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    /**
     * Stays -1 until a start point is resolved.
     */
    private var startPosition: Int = -1
    private var endPosition: Int = -1
    /**
     * Tries the child directly under the point first, then the nearest child reported by
     * seslFindNearChildViewUnder. It returns -1 when neither is found or the RecyclerView is gone.
     */
    private fun findPosition(posX: Float, posY: Float): Int {
        return recyclerViewRef.get()?.run {
            val cView = findChildViewUnder(posX, posY)
            var position = if (cView != null) getChildLayoutPosition(cView) else -1
            if (position == -1) {
                val seslView = seslFindNearChildViewUnder(posX, posY)
                position = if (seslView != null) getChildLayoutPosition(seslView) else -1
            }
            position
        } ?: -1
    }

    /**
     * Called when Just tap after click Select multiple items.
     */
    override fun onMultiSelected(view: RecyclerView, itemView: View, position: Int, itemId: Long) {
        logger.run {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "onMultiSelected".prependIndent(0))
            }
        }
    }

    /**
     * Called about to start Multi Select.
     *
     * @param startX the x / horizontal position where the action will start.
     * @param startY the y / vertical position where the action will start.
     */
    override fun onMultiSelectStart(startX: Int, startY: Int) {
        logger.run {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "onMultiSelectStart() startX=$startX, startY=$startY".prependIndent(0))
            }
        }
        startPosition = findPosition(startX.toFloat(), startY.toFloat())
        // Positions left over from an earlier gesture are dropped here, so only this drag's items
        // are toggled.
        selectedItemPositions.clear()
    }

    /**
     * Called at the end of Multi Selected.
     *
     * @param endX the x / horizontal position where the action will end.
     * @param endY the y / vertical position where the action will end.
     */
    override fun onMultiSelectStop(endX: Int, endY: Int) {
        logger.run {
            if (DEV || logLevel <= Log.DEBUG || forceLog) {
                Log.d(tagInfo, preLog + "onMultiSelectStop() endX=$endX, endY=$endY".prependIndent(0))
            }
        }
        val recyclerView: OneUiRecyclerView = recyclerViewRef.get() ?: return
        endPosition = findPosition(endX.toFloat(), endY.toFloat())
        // Puts the two ends in ascending order with a swap, so a drag from 8 up to 2 becomes 2..8.
        if (endPosition < startPosition) {
            endPosition = startPosition.also {
                startPosition = endPosition
            }
        }
        val layoutManager = recyclerView.layoutManager
        // In a grid the selection is a rectangle of columns rather than a run of positions. With
        // spanCount 3, a drag from 1 to 6 gives start column 1 and end column 0. Both ends are
        // then widened by 1 to 0..7, covering columns 0 and 1. The loop keeps 0, 1, 3, 4, 6 and 7.
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            var startSpanPosition = startPosition % spanCount
            var endSpanPosition = endPosition % spanCount
            if (startSpanPosition > endSpanPosition) {
                val diff = startSpanPosition - endSpanPosition
                startPosition -= diff
                endPosition += diff
                startSpanPosition = startPosition % spanCount
                endSpanPosition = endPosition % spanCount
            }
            for (position in startPosition..endPosition) {
                val spanIndex = position % spanCount
                if (startSpanPosition <= spanIndex && endSpanPosition >= spanIndex) {
                    handleItemSelection(position, recyclerView.adapter?.getItemId(position) ?: -1)
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            // In a linear list every position between the two ends, inclusive, is collected.
            for (position in startPosition .. endPosition) {
                handleItemSelection(position, recyclerView.adapter?.getItemId(position) ?: -1)
            }
        }

        // Nothing in range had a usable id, so no checked state changes and no refresh happens.
        if (selectedItemPositions.isEmpty()) {
            return
        }

        val choiceMode = recyclerView.choiceMode
        when (choiceMode) {
            ListView.CHOICE_MODE_MULTIPLE -> {
                selectedItemPositions.forEach { position ->
                    recyclerView.setItemChecked(position, recyclerView.isItemChecked(position).not())
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }
            // In modal mode the first selection starts the action mode instead of just refreshing
            // the adapter. Later selections only rebind the rows.
            ListView.CHOICE_MODE_MULTIPLE_MODAL -> {
                selectedItemPositions.forEach { position ->
                    recyclerView.setItemChecked(position, recyclerView.isItemChecked(position).not())
                }
                if (recyclerView.actionMode == null) {
                    recyclerView.startSupportActionMode()
                } else {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
            else -> {}
        }
    }

    private fun handleItemSelection(position: Int, itemId: Long) {
        // Items with an id of zero or less are never collected, including the -1 used when there
        // is no adapter.
        if (itemId <= 0) {
            return
        }
        // A position that is already in the list is removed rather than added twice, so it ends up
        // toggled at most once.
        if (selectedItemPositions.contains(position)) {
            selectedItemPositions.remove(position)
        } else {
            selectedItemPositions.add(position)
        }
    }

    /**
     * The logger is taken from the RecyclerView once, when this wrapper is constructed, and it is
     * only used by the callbacks after that.
     */
    private val logger = recyclerView.logger
}
