/*
 * Shows a row of round photo thumbnails and lets the user pick one. The constructor keeps the
 * caller's bitmap list and finds the done button when the context is WatchFaceCropImageActivity.
 * Each holder is built knowing its own position. A tap stores that position in selectedIndex,
 * posts it to onSelectItemFromGallery, enables the done button and redraws every item. bind()
 * writes a resized copy of each loaded bitmap back into the list, so getFinalBitmapList returns
 * the processed images. A null entry stays as a spinner until updateBitmapList fills it.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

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
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils
import com.samsung.android.gearrplugin.R

import de.hdodenhof.circleimageview.CircleImageView

class WatchFaceMyPhotoImageSelectionAdapter(
    private val context: Context,
    bitmapList: ArrayList<Bitmap?>
) : RecyclerView.Adapter<WatchFaceMyPhotoImageSelectionAdapter.ViewHolder>() {
    private val TAG = "WatchFaceMyPhotoImageSelectionAdapter"
    private var bitmapList: ArrayList<Bitmap?> = ArrayList()
    private val layoutInflater: LayoutInflater
    /**
     * Starts at 0, so the first thumbnail is marked as selected before any tap, and tapping it
     * does nothing.
     */
    private var selectedIndex = 0
    private var isNeedAnimation = false
    /**
     * Stays null unless the context is WatchFaceCropImageActivity; in that case taps never touch
     * the button.
     */
    private var doneButton: TextView?= null
    /**
     * Set to true once the done button is found, then follows the last state passed to
     * toggleDoneButtonState.
     */
    private var isEnabled = false
    /**
     * Only the adapter writes this; observers see only the index of a newly tapped thumbnail,
     * because taps on the current one are ignored.
     */
    private val _onSelectItemFromGallery = MutableLiveData<Int>()
    val onSelectItemFromGallery: LiveData<Int>
        get() = _onSelectItemFromGallery

    init {
        WFLog.i(TAG, "constructor")
        layoutInflater = LayoutInflater.from(context)
        if(context is WatchFaceCropImageActivity) {
            doneButton = context.findViewById(R.id.save_btn)
            isEnabled = true
            WFLog.i(TAG, "constructor set doneButton: $doneButton")
        }
        WFLog.i(TAG, "constructor bitmapList size: ${bitmapList.size}")
        // Keeps the caller's list rather than a copy, so the replacements made in bind and
        // updateBitmapList also show up in the caller's list.
        this.bitmapList = bitmapList
        selectedIndex = 0
    }

    inner class ViewHolder(itemView: View, position: Int) : RecyclerView.ViewHolder(itemView) {
        private val clockItemBG: CircleImageView = itemView.findViewById(R.id.clockImageAreaBG)
        private val clockItemBlackBG: FrameLayout = itemView.findViewById(R.id.clockImageAreaBGBlack)
        private val selectImg: ImageView = itemView.findViewById(androidx.navigation.ui.R.id.selected)
        private val progressBar: ProgressBar =
            itemView.findViewById(com.samsung.android.gearoplugin.R.id.thumbnailProgressView)

        init {
            itemView.setOnClickListener {
                WFLog.d(TAG, "Selected Thumbnail - $position")
                // The position captured at creation is compared here, while bind compares
                // adapterPosition; these agree because the view type is the position.
                if (position != selectedIndex) {
                    selectedIndex = position
                    _onSelectItemFromGallery.postValue(selectedIndex)

                    if (doneButton != null) {
                        toggleDoneButtonState(true)
                    }

                    // Redraws every item rather than just the two that changed, so the old check
                    // mark is hidden and the new one is shown.
                    notifyDataSetChanged()
                    WFLog.d(TAG, "Selected Thumbnail - $selectedIndex")
                }
            }
        }

        /**
         * Loaded once per holder and replayed on every bind while animation is enabled.
         */
        private val anim: Animation =
            AnimationUtils.loadAnimation(context, com.samsung.android.gearoplugin.R.anim.colorcentric_fade_out)

        private fun toggleDoneButtonState(enable: Boolean) {
            val alphaValue= if (enable) 1.0f else 0.5f
            // The view change is queued on the main thread, but the adapter's own flag below is
            // updated at once.
            Handler(context.mainLooper).post {
                doneButton!!.apply {
                    alpha = alphaValue
                    // Inside apply this sets the TextView's own isEnabled, not the adapter field
                    // of the same name.
                    isEnabled = enable
                }
            }
            this@WatchFaceMyPhotoImageSelectionAdapter.isEnabled = enable
        }

        fun bind(pos: Int) {
            WFLog.i(TAG, "bind() -> pos: $pos")
            val bitmap = bitmapList[pos]
            // A null slot means the image is still loading; updateBitmapList later fills it and
            // rebinds that position.
            if (bitmap == null) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
                clockItemBG.setImageBitmap(bitmap)
                // The shorter side sets both output sides, e.g. a 400x300 bitmap gives a 300x300
                // result.
                val wh = Math.min(bitmap.height, bitmap.width)
                val outputBitmap = WatchfaceUtils.convertToBitmap(clockItemBG.drawable, wh, wh)
                // Replaces the list entry, so a later bind of this position starts from the
                // converted bitmap.
                bitmapList[pos] = outputBitmap
                WFLog.i(TAG, "outputList bitmap ${outputBitmap.height} ${outputBitmap.height}")
            }
            if (isNeedAnimation) {
                clockItemBG.startAnimation(anim)
            }
            if (adapterPosition == selectedIndex) {
                selectImg.visibility = View.VISIBLE
            } else {
                selectImg.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        WFLog.i(TAG, "onCreateViewHolder")
        val view = layoutInflater.inflate(
            com.samsung.android.gearoplugin.R.layout.wf_item_clock_my_photo_thumbnail, parent, false)
        // viewType carries the position, given by getItemViewType.
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        WFLog.i(TAG, "onBindViewHolder -> item id: $position item: ${bitmapList[position]}")
        holder.bind(position)
    }

    // The view type is the position, so each holder is created knowing its own position
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return bitmapList.size
    }

    fun setAnimationEnable(isNeedAnimation: Boolean) {
        this.isNeedAnimation = isNeedAnimation
    }

    fun updateBitmapList(idx: Int, bitmap: Bitmap) {
        bitmapList[idx] = bitmap
        // Rebinds only this position, which hides its spinner and shows the new bitmap.
        notifyItemChanged(idx)
    }

    fun getFinalBitmapList(): ArrayList<Bitmap?> {
        WFLog.i(TAG, "getFinalBitmapList $bitmapList, size: ${bitmapList.size}")
        // Returns the adapter's live list itself, so later binds or clear() affect what the caller
        // holds.
        return bitmapList
    }

    fun clear() {
        // Recycles each non-null bitmap, including those in a list already returned by
        // getFinalBitmapList, because it is the same list.
        for (bitmap in bitmapList) {
            bitmap?.recycle()
        }
    }
}
