/*
 * Draws rounded corners over a RecyclerView during its dispatch-draw pass. One helper rounds the
 * list's outer corners using the corner flags passed to the constructor. A second helper rounds
 * each visible child whose adapter view type was listed as a sub-header type. Both helpers are
 * built lazily on the first draw, because they need the RecyclerView's context, and are then
 * reused on every later frame.
 */
package com.samsung.accessory.goproviders.samusictransfer.basics.widget.round

import android.graphics.Canvas

import androidx.core.view.forEach
import androidx.recyclerview.widget.RecyclerView

import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.RoundCornersWrapper
import com.samsung.accessory.goproviders.samusictransfer.basics.sesl.SubHeaderRoundHelper

open class SeslRoundItemDecoration(
    private val corners: Int,
    vararg subHeaderViewTypes: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Stored as a set so the lookup for each child on every frame is constant-time; repeated view
     * types collapse into one entry.
     */
    private var subHeaderViewTypes: HashSet<Int>
    /**
     * Kept from the first parent seen; later parents never replace it.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var outerRoundHelper: RoundCornersWrapper
    private lateinit var subHeaderRoundHelper: SubHeaderRoundHelper

    init {
        this.subHeaderViewTypes = subHeaderViewTypes.toHashSet()
    }

    override fun seslOnDispatchDraw(c: Canvas?, parent: RecyclerView, state: RecyclerView.State?) {
        ensureInit(parent)
        outerRoundHelper.draw(c)

        // The outer pass above runs before this check, so it is attempted even with a null canvas
        // or no sub-header types; the per-child pass needs both.
        if (c == null || subHeaderViewTypes.isEmpty()) return

        ensureSubHeaderRoundHelper(parent)

        val adapter = parent.adapter ?: return
        parent.forEach {
            val adapterPos = parent.getChildAdapterPosition(it)
            // A child whose adapter position is negative (for example, one being removed) is
            // skipped, so getItemViewType is never called with an invalid index.
            if (adapterPos < 0) return@forEach

            val viewType = adapter.getItemViewType(adapterPos)
            if (!subHeaderViewTypes.contains(viewType)) return@forEach

            // 15: all four corners rounded
            subHeaderRoundHelper.setRoundCorners(15)
            subHeaderRoundHelper.draw(c, it)
        }
    }

    private fun ensureInit(recyclerView: RecyclerView) {
        val context = recyclerView.context
        if (!this::recyclerView.isInitialized) {
            this.recyclerView = recyclerView
        }
        // Built only once, so the corners value is applied once, using the context of the first
        // parent drawn.
        if (!this::outerRoundHelper.isInitialized) {
            outerRoundHelper = RoundCornersWrapper(context)
            outerRoundHelper.setRoundCorners(corners)
        }
    }

    private fun ensureSubHeaderRoundHelper(parent: RecyclerView) {
        val context = parent.context
        if (!this::subHeaderRoundHelper.isInitialized) {
            subHeaderRoundHelper = SubHeaderRoundHelper(context)
        }
    }
}
