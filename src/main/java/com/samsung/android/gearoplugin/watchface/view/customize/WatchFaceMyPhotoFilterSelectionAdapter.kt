/*
 * Shows a row of photo filter icons and reports taps through a LiveData of the tapped index, or -1
 * when the tapped filter is already active. The adapter keeps no selection of its own: each icon's
 * look comes from its FilterData.isActivated flag. The observer is expected to push a new list and
 * photo index back through updateFilterDataList, which rebinds everything. Binding position 0
 * fires one automatic click per photo index, tracked in filterInitHashMap, until clear() resets
 * that tracking.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.watchface.common.WFLog

import de.hdodenhof.circleimageview.CircleImageView

class WatchFaceMyPhotoFilterSelectionAdapter(
    private val context: Context,
    private var filterDataList: ArrayList<WatchFaceCropImageActivity.FilterData>
) :
    RecyclerView.Adapter<WatchFaceMyPhotoFilterSelectionAdapter.ViewHolder>() {
    private val TAG = WatchFaceMyPhotoFilterSelectionAdapter::class.java.simpleName
    /**
     * Posted from the click listener with postValue, so observers get it later on the main thread,
     * and rapid posts before delivery keep only the last value.
     */
    private val _onSelectItem = MutableLiveData<Int>()
    private var selectedPhotoIndex = 0
    /**
     * Keys are photo indexes whose first filter has already been auto-clicked; the Boolean value
     * is never read, only the presence of the key.
     */
    private val filterInitHashMap = HashMap<Int, Boolean>()

    fun getOnSelectFilterFromList(): LiveData<Int> = _onSelectItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        WFLog.i(TAG,"onCreateViewHolder viewType: " + viewType)
        val v = LayoutInflater.from(context)
            .inflate(R.layout.wf_item_clock_my_photo_filter, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        WFLog.i(TAG,"bind() -> pos: " + position)
        if(position < 0) return
        // Auto-clicks the first filter once per photo. For example, binding position 0 with
        // selectedPhotoIndex 2 clicks it and stores key 2, so later rebinds for photo 2 skip the
        // click until clear() runs.
        if (position == 0 && !filterInitHashMap.containsKey(selectedPhotoIndex)) {
            holder.itemView.performClick()
            filterInitHashMap[selectedPhotoIndex] = true
        }
        if(filterDataList.isNotEmpty()) {
            val filterData = filterDataList[position]
            val resourceImage: Drawable? = filterData.resource
            holder.filterIconView.setImageDrawable(resourceImage)
            // Inactive icons get the non-selected tint and border, and active ones get the
            // selected pair. Both branches set both values, so recycled views keep no stale
            // styling.
            if (!filterData.isActivated) {
                holder.filterIconView.setColorFilter(
                    context.getResources().getColor(
                        R.color.crop_view_resource_color_filter_nonselected,
                        null
                    )
                )
                holder.filterIconBGView.setBackground(context.getDrawable(R.drawable.myphoto_filter_border_notselected))
            } else {
                holder.filterIconView.setColorFilter(
                    context.getResources().getColor(
                        R.color.crop_view_resource_color_filter_selected,
                        null
                    )
                )
                holder.filterIconBGView.setBackground(context.getDrawable(R.drawable.myphoto_filter_border_selected))
            }
        }
    }

    override fun getItemCount(): Int = filterDataList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var filterIconView: CircleImageView

        var filterIconBGView: FrameLayout

        init {
            filterIconView = itemView.findViewById(R.id.filterImageBG) as CircleImageView
            filterIconBGView = itemView.findViewById(R.id.filterImageAreaBGBlack) as FrameLayout

            itemView.setOnClickListener { view ->
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Tapping an already active filter posts -1 so the observer can deselect it; any
                // other tap posts its adapter position.
                val select = filterDataList[position].isActivated
                WFLog.i(TAG,
                    "onClick id: " + position
                            + " filter:" + filterDataList[position].name
                )
                if (select) {
                    _onSelectItem.postValue(-1)
                } else {
                    _onSelectItem.postValue(position)
                }
            }
        }
    }

    /**
     * Replaces the list reference rather than copying it, and rebinds every row without item
     * animations.
     */
    fun updateFilterDataList(selectedPhotoIndex: Int, filterDataList: ArrayList<WatchFaceCropImageActivity.FilterData>) {
        WFLog.i(TAG,"updateFilterDataList() " + filterDataList)
        this.filterDataList = filterDataList
        this.selectedPhotoIndex = selectedPhotoIndex
        notifyDataSetChanged()
    }

    /**
     * Clears only the auto-click record, so the next bind of position 0 clicks again for the
     * current photo index.
     */
    fun clear() {
        WFLog.i(TAG,"clear() filterInitHashMap")
        filterInitHashMap.clear()
    }
}
