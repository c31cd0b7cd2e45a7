/*
 * Shows a RecyclerView tile for each fixed background pattern of a color-picking selection and
 * tints each tile's layered images with the current palettes. Fluid patterns instead show a bitmap
 * rendered from the fluid palette and cropped to a circle. updateColors stores changed palettes,
 * redraws that bitmap and rebinds every tile. Tapping a tile toggles its position in
 * selectedPatternIndices, and the save button of the crop activity is dimmed while that list is
 * empty. Each position has its own view type, so each ViewHolder is built once for one pattern and
 * is only recolored on bind.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView
import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils
import com.samsung.android.gearoplugin.watchface.common.WfColorCentricUtils
import com.samsung.android.gearoplugin.watchface.view.customize.WatchFaceColorCentricCropImageActivity
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections
import com.samsung.android.hostmanager.aidl.Selections

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Arrays

/**
 * The selections argument is cast to ColorPickingBackgroundSelections; itemWidth is the inner tile
 * size in pixels, and the outer frames grow by the border sizes.
 */
class WatchFaceColorCentricListAdapter(
    private val context: Context?,
    selections: Selections?,
    private val itemWidth: Int
) : RecyclerView.Adapter<WatchFaceColorCentricListAdapter.ViewHolder>() {

    companion object {
        private val TAG = WatchFaceColorCentricListAdapter::class.java.simpleName
    }

    /**
     * The helper is created lazily on the first color change, and only when a context exists.
     */
    private var fluidPatternHelper: WfColorCentricUtils.FluidPatternHelper? = null
    private var fluidBitmap: Bitmap? = null
    /**
     * The palettes start empty, so the first updateColors call with any non-empty array counts as
     * a change.
     */
    private var colors = intArrayOf()
    private var fluidColors = intArrayOf()
    private var dotColors = intArrayOf()
    private var selectPattern = -1
    private var isNeedAnimation = false
    private val layoutInflater: LayoutInflater?
    private var doneButton: TextView? = null
    /**
     * This mirrors the last state pushed to the done button, so the click handler only calls
     * toggleDoneButtonState when the state actually flips.
     */
    private var isEnabled = false
    private val selections: ColorPickingBackgroundSelections?
    private val selectedPatternIndices = ArrayList<Int>()

    init {
        layoutInflater = LayoutInflater.from(context)
        // The done button is only looked up when the context is the crop activity; otherwise it
        // stays null and all button handling is skipped.
        if (context is WatchFaceColorCentricCropImageActivity) {
            doneButton = context.findViewById<LargeSizeTextView>(R.id.save_btn) as TextView
            isEnabled = false
        }
        WFLog.i(TAG, "selections: $selections")
        // A null value passes through the cast, but getItemCount and every ViewHolder later
        // dereference it with !!.
        this.selections = selections as ColorPickingBackgroundSelections?
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect which tiles are
     * drawn as selected.
     */
    fun getSelectedPatternIndices(): ArrayList<Int> {
        return selectedPatternIndices
    }

    /**
     * Rebinds only when isColorChanged reports a difference. If no helper can be created,
     * fluidBitmap keeps its previous value and only an error is logged.
     */
    fun updateColors(colors: IntArray, fluidColors: IntArray, dotColors: IntArray) {
        if (isColorChanged(colors, fluidColors, dotColors)) {
            WFLog.e(TAG, "isColorChanged!!!!")
            if (fluidPatternHelper == null && context != null) {
                fluidPatternHelper = WfColorCentricUtils.FluidPatternHelper(context)
            }

            fluidPatternHelper?.let {
                fluidBitmap = WatchfaceUtils.getCircularCroppedBitmap(it.drawFluidBitmapOnCanvas(fluidColors))
            } ?: WFLog.e(
                TAG,
                "fluidPatternHelper & context is null!"
            )
            notifyDataSetChanged()
        }
    }

    /**
     * All three checks run without short-circuiting, so every changed array is stored. For
     * example, equal colors with different dotColors replace only dotColors and return true.
     * Clones are stored so later changes to the caller's arrays cannot alter the saved palettes.
     */
    private fun isColorChanged(
        colors: IntArray,
        fluidColors: IntArray,
        dotColors: IntArray
    ): Boolean {
        var result = false
        if (!Arrays.equals(colors, this.colors)) {
            WFLog.e(TAG, "colors!!!!")
            this.colors = colors.clone()
            result = true
        }
        if (!Arrays.equals(fluidColors, this.fluidColors)) {
            WFLog.e(TAG, "fluidColors!!!!")
            this.fluidColors = fluidColors.clone()
            result = true
        }
        if (!Arrays.equals(dotColors, this.dotColors)) {
            WFLog.e(TAG, "dotColors!!!!")
            this.dotColors = dotColors.clone()
            result = true
        }
        return result
    }

    fun setSelectPattern(selectPattern: Int) {
        this.selectPattern = selectPattern
    }

    fun setAnimationEnable(isNeedAnimation: Boolean) {
        this.isNeedAnimation = isNeedAnimation
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        WFLog.i(TAG, "onCreateViewHolder viewType : $viewType")
        val layoutView = layoutInflater!!.inflate(
            R.layout.wf_color_centric_adapter_item,
            parent, false
        )
        // Border sizes fall back to 0 without a context. Example: itemWidth 100, selected border 4
        // and regular border 3 give outer layouts of 108, the black frame 100 and the circle 94.
        val selectedBorder = context?.resources?.getDimensionPixelOffset(
            R.dimen.wf_managewatchface_item_selected_border
        ) ?: 0
        val totalSelectedBorder = selectedBorder * 2
        val regularBorder = context?.resources?.getDimensionPixelOffset(
            R.dimen.wf_managewatchface_item_regular_border
        ) ?: 0
        val totalRegularBorder = regularBorder * 2

        val clockItemFram = layoutView.findViewById<RelativeLayout>(R.id.fullLayout)
        var lp: ViewGroup.LayoutParams? = clockItemFram.layoutParams
        if (lp != null) {
            lp.height = itemWidth + totalSelectedBorder
            lp.width = itemWidth + totalSelectedBorder
        }
        val selection = layoutView.findViewById<ImageView>(
            R.id.selected
        )
        lp = selection.layoutParams
        lp.height = itemWidth + totalSelectedBorder
        lp.width = itemWidth + totalSelectedBorder
        val clockItemFrameBlackBack =
            layoutView.findViewById<FrameLayout>(R.id.clockImageAreaBGBlack)
        lp = clockItemFrameBlackBack.layoutParams
        lp.height = itemWidth
        lp.width = itemWidth
        val clockItemFrameBack =
            layoutView.findViewById<CircleImageView>(R.id.clockImageAreaBG)
        lp = clockItemFrameBack.layoutParams
        lp.height = itemWidth - totalRegularBorder
        lp.width = itemWidth - totalRegularBorder
        val clockItem =
            layoutView.findViewById<FrameLayout>(R.id.clockImageAreaBGFrame)
        lp = clockItem.layoutParams
        lp.height = itemWidth
        lp.width = itemWidth
        // The view type is the position, so the holder builds its views for exactly that pattern.
        return ViewHolder(layoutView, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        // One tile per fixed pattern; selections must be non-null here.
        return selections!!.fixedPatterns.size
    }

    /**
     * A unique type per position keeps RecyclerView from reusing a holder for another position,
     * which matters because each holder's pattern and image views are fixed at construction.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(
        itemView: View,
        position: Int
    ) : RecyclerView.ViewHolder(itemView) {
        private val clockItemBG: FrameLayout
        private val clockItemBlackBG: FrameLayout
        private val selectImg: ImageView
        private val checkSelected: ImageView
        private val pattern: ColorPickingBackgroundFixedPattern
        private val patternViews: HashMap<ColorPickingBackgroundImage, ImageView>
        private val anim: Animation

        /**
         * The view change is posted to the main looper, but the shared flag is set at once, so
         * rapid taps before the post runs do not queue duplicate toggles.
         */
        private fun toggleDoneButtonState(isEnabled: Boolean) {
            val alpha = if (isEnabled) 1f else 0.5f
            Handler(
                context!!.mainLooper
            ).post {
                doneButton?.let {
                    it.alpha = alpha
                    it.isEnabled = isEnabled
                }
            }
            this@WatchFaceColorCentricListAdapter.isEnabled = isEnabled
        }

        /**
         * Creates one full-size ImageView per pattern image, stacked in pattern order inside the
         * frame and keyed by the image object, so bind can recolor them without inflating again.
         */
        init {
            clockItemBG = itemView.findViewById(R.id.clockImageAreaBGFrame)
            clockItemBlackBG = itemView.findViewById(R.id.clockImageAreaBGBlack)
            selectImg = itemView.findViewById(R.id.selected)
            checkSelected = itemView.findViewById(R.id.checkSelected)
            this.pattern = selections!!.fixedPatterns[position] as ColorPickingBackgroundFixedPattern
            patternViews = HashMap()

            for (backgroundImage in this.pattern.images) {
                val imageView = ImageView(context)
                imageView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                imageView.setImageDrawable(WatchfaceUtils.getDrawableFromFile(context, backgroundImage.image))
                clockItemBG.addView(imageView)
                patternViews[backgroundImage] = imageView
            }

            // The captured construction position is used as the key; notifyItemChanged rebinds the
            // tile so its check mark updates.
            itemView.setOnClickListener {
                if (selectedPatternIndices.contains(position)) {
                    selectedPatternIndices.remove(position)
                } else {
                    selectedPatternIndices.add(position)
                }
                this@WatchFaceColorCentricListAdapter.notifyItemChanged(position)
                if (doneButton != null) {
                    if (selectedPatternIndices.size == 0) {
                        if (isEnabled) {
                            toggleDoneButtonState(false)
                        }
                    } else {
                        if (!isEnabled) {
                            toggleDoneButtonState(true)
                        }
                    }
                }
                WFLog.d(TAG, "mSelectedPatternIndices - $selectedPatternIndices")
            }

            // Each new holder re-disables the button while nothing is selected, so the initial
            // state is dimmed.
            if (doneButton != null) {
                if (selectedPatternIndices.size == 0) {
                    toggleDoneButtonState(false)
                }
            }

            anim = AnimationUtils.loadAnimation(
                context,
                R.anim.colorcentric_fade_out
            )
        }

        /**
         * Picks the palette by pattern type: "fluid" uses fluidColors, "dot" uses dotColors, and a
         * null or any other type uses colors.
         */
        fun bind() {
            var patternColors: IntArray = colors
            var patternTypeName = pattern.type

            if (patternTypeName != null) {
                if (patternTypeName == "fluid") {
                    patternColors = fluidColors
                } else if (patternTypeName == "dot") {
                    patternColors = dotColors
                }
            }

            if (patternTypeName != null && patternTypeName == "fluid") {
                val backgroundImages = pattern.images

                // Only the first image is shown for fluid patterns; it carries the rendered bitmap
                if (patternViews.size == backgroundImages.size) {
                    // Hides images 1 to n-1, and only when every image got a view; for three
                    // images, indices 2 and 1 are set to GONE.
                    for (i in backgroundImages.size - 1 downTo 1) {
                        patternViews[backgroundImages[i]]!!.visibility = View.GONE
                    }
                }

                val backgroundImage = backgroundImages[0]
                val fluidImageView = patternViews[backgroundImage]

                fluidImageView?.let {
                    if (fluidBitmap != null) {
                        fluidImageView.setImageBitmap(fluidBitmap)
                        fluidImageView.visibility = View.VISIBLE
                    } else {
                        fluidImageView.setImageBitmap(null)
                        fluidImageView.visibility = View.INVISIBLE
                        WFLog.e(TAG, "fluidBitmap is null")
                    }
                    fluidImageView.visibility = View.VISIBLE
                }
            } else {
                for (backgroundImage in pattern.images) {
                    // The image's color is mapped to a palette index. With a palette of length 3,
                    // index 1 tints the view with patternColors[1], while index 3 or -1 clears the
                    // filter and leaves the drawable's own colors.
                    val raw = selections!!.getColorIndex(backgroundImage.color)
                    val imageView = patternViews[backgroundImage]
                    if (raw < 0 || raw >= patternColors.size) {
                        imageView!!.colorFilter = null
                    } else {
                        imageView!!.setColorFilter(patternColors[raw])
                        imageView.visibility = View.VISIBLE
                    }
                }
            }

            WFLog.d(TAG, "Filled Colors - " + Arrays.toString(patternColors) +
                    " to pattern of type " + (patternTypeName ?: "None"))

            // While the flag is set, the fade animation replays on every bind, including binds
            // caused by taps.
            if (isNeedAnimation) {
                clockItemBG.startAnimation(anim)
            }

            // Uses adapterPosition, which matches the click handler's captured position because
            // each holder belongs to a single position.
            if (selectedPatternIndices.contains(adapterPosition)) {
                selectImg.visibility = View.VISIBLE
                checkSelected.visibility = View.VISIBLE
            } else {
                selectImg.visibility = View.GONE
                checkSelected.visibility = View.GONE
            }
        }
    }

    interface ItemClickListener {
        fun onClick(view: View, position: Int)
    }
}
