/*
 * Shows a list of bitmaps as circular items in a RecyclerView and tracks one selected index. A
 * click stores the clicked position as the selection, publishes it through LiveData and rebinds
 * both the new and the previous row so only one check mark shows. When the context is the crop
 * activity, the adapter also finds that screen's save button and enables it on selection. Each
 * row's view type equals its position, so onCreateViewHolder receives the position and each holder
 * keeps it for its click handler.
 */
package com.samsung.android.waterplugin.watchface.presentation.adapter.customize

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView
import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.samsung.android.gearoplugin.watchface.view.customize.WatchFaceColorCentricCropImageActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class WatchFaceMyStyleImageSelectionAdapter(
    private val context: Context,
    private var bitmapList: ArrayList<Bitmap>
) : RecyclerView.Adapter<WatchFaceMyStyleImageSelectionAdapter.ViewHolder>() {
    private val TAG = "WatchFaceMyStyleImageSelectionAdapter"
    /**
     * Starts at 0, so the first bitmap shows as selected before any click.
     */
    private var selectedIndex = 0
    /**
     * Mirrors the done button's enabled state and starts true once the button is found, so a
     * disable call is only made when the button is enabled.
     */
    private var isEnabled: Boolean = false
    private var isNeedAnimation: Boolean = false
    private val layoutInflater: LayoutInflater
    /**
     * Stays null unless the context is the crop activity; clicks then only log.
     */
    private var doneButton: TextView? = null
    /**
     * Receives every clicked position; postValue delivers on the main thread, and several quick
     * posts may reach observers only as the latest value.
     */
    private val _onSelectItemFromGallery: MutableLiveData<Int> =
        MutableLiveData<Int>()

    init {
        WFLog.i(TAG, "constructor")
        layoutInflater = LayoutInflater.from(context)
        if (context is WatchFaceColorCentricCropImageActivity) {
            doneButton = context.findViewById<LargeSizeTextView>(R.id.save_btn)
            isEnabled = true
            WFLog.i(TAG, "constructor set doneButton: $doneButton")
        }

        WFLog.i(TAG, "constructor bitmapList size: ${bitmapList.size}")
        this.bitmapList = bitmapList
        selectedIndex = 0
    }

    /**
     * Exposes the selection stream as read-only LiveData, so only this adapter can push values.
     */
    fun getOnSelectItemFromGallery(): LiveData<Int> {
        return _onSelectItemFromGallery
    }


    /**
     * Because getItemViewType returns the position, pos here is the row's adapter position, and
     * the holder keeps it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {
        WFLog.i(TAG, "onCreateViewHolder")
        val view: View = layoutInflater.inflate(R.layout.wf_item_clock_color_centric, parent, false)
        return ViewHolder(view, pos)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        WFLog.i(TAG, "onBindViewHolder -> item id: ${pos} item: ${bitmapList[pos]}")
        holder.bind(pos)
    }

    override fun getItemCount(): Int {
        return bitmapList.size
    }

    /**
     * A distinct type for each row means a holder is only reused for its own position, which keeps
     * the position captured in ViewHolder correct.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View, position: Int) : RecyclerView.ViewHolder(itemView) {
        private val clockItemBG: CircleImageView = itemView.findViewById(R.id.clockImageAreaBG)
        private val clockItemBlackBG: FrameLayout =
            itemView.findViewById(R.id.clockImageAreaBGBlack)
        private val selectImg: ImageView = itemView.findViewById(R.id.selected)
        private val checkSelected: ImageView = itemView.findViewById(R.id.checkSelected)
        private val anim: Animation =
            AnimationUtils.loadAnimation(context, R.anim.colorcentric_fade_out)

        init {
            itemView.setOnClickListener {
                WFLog.d(TAG, "itemView onClick -> pos: $position")
                // The old index is kept before it is overwritten so that row can be rebound and
                // lose its check mark.
                val previousIndex = selectedIndex
                selectedIndex = position
                _onSelectItemFromGallery.postValue(selectedIndex)
                notifyItemChanged(position)
                // Refresh the previously selected item so its check mark is removed
                if (previousIndex != position && previousIndex in 0 until itemCount) {
                    notifyItemChanged(previousIndex)
                }
                if (doneButton != null) {
                    if (selectedIndex == -1) {
                        WFLog.d(
                            TAG,
                            "toggle done button to disable selectedIndex: $selectedIndex"
                        )
                        // The button is only disabled when it is currently enabled, so repeated
                        // disables do nothing.
                        if (isEnabled) {
                            toggleDoneButtonState(false)
                        }
                    } else {
                        WFLog.d(TAG, "toggle done button to enable selectedIndex: $selectedIndex")
                        toggleDoneButtonState(true)
                    }
                } else {
                    WFLog.d(TAG, "done button null")
                }
                WFLog.d(TAG, "position : $position" + " mSelectedPatternIndices - $position")

            }
        }

        private fun toggleDoneButtonState(enable: Boolean) {
            val alpha = if (enable) 1.0f else 0.5f // Full alpha when enabled, half when disabled
            // The view change is posted to the main looper, but isEnabled is updated at once,
            // before the post runs.
            Handler(context.mainLooper).post {
                doneButton!!.apply {
                    this.alpha = alpha
                    this.isEnabled = enable
                }
            }
            isEnabled = enable
        }


        /**
         * With selectedIndex 2, binding pos 2 shows the highlight and check, and any other pos
         * hides both, so a rebound row drops a stale mark.
         */
        fun bind(pos: Int) {
            WFLog.i(TAG, "bind() -> pos: $pos")
            val item = bitmapList[pos]
            clockItemBG.setImageBitmap(item)
            // The fade-out animation replays on every bind while the flag is set.
            if (isNeedAnimation) {
                clockItemBG.startAnimation(anim)
            }
            if (pos == selectedIndex) {
                selectImg.visibility = View.VISIBLE
                checkSelected.visibility = View.VISIBLE
            } else {
                selectImg.visibility = View.GONE
                checkSelected.visibility = View.GONE
            }
        }
    }

    /**
     * Frees each bitmap's pixel memory; drawing a recycled bitmap fails, so call this only after
     * the list is no longer shown.
     */
    fun clear() {
        for (bitmap: Bitmap in bitmapList) {
            bitmap.recycle()
        }
    }

    /**
     * Only affects later binds; no rows are refreshed here.
     */
    fun setAnimationEnable(isNeedAnimation: Boolean) {
        this.isNeedAnimation = isNeedAnimation
    }

    /**
     * Replaces the bitmap in place without notifying, so the caller must request a rebind, and idx
     * must be within the list or an IndexOutOfBoundsException is thrown.
     */
    fun updateBitmapList(idx: Int, bitmap: Bitmap) {
        bitmapList[idx] = bitmap
    }
}
