/*
 * Fixes the order of the seven photo filters and lists a name string and an icon for each, in that
 * same order.
 */
package com.samsung.android.photoeditor

import com.samsung.android.gearoplugin.R

open class PhotoFilterConstant {
    /**
     * Ordinals run from BRIGHTNESS = 0 to TINT = 6, and they index filterDataList in PhotoFilter
     * as well as both arrays below.
     */
    enum class Filters { BRIGHTNESS, EXPOSURE, CONTRAST, HIGHLIGHTS, SHADOWS, SATURATION, TINT }

    companion object {
        /**
         * Entry i belongs to the filter with ordinal i, so reordering the enum means reordering
         * both arrays.
         */
        val filterNameList = arrayOf(R.string.wf_my_photo_filter_brightness,
            R.string.wf_my_photo_filter_exposure, R.string.wf_my_photo_filter_contrast,
            R.string.wf_my_photo_filter_highlights, R.string.wf_my_photo_filter_shadows,
            R.string.wf_my_photo_filter_saturation, R.string.wf_my_photo_filter_tint)

        val filterIconResourceList = arrayOf(
            R.drawable.gw_myphoto_ic_brightness,
            R.drawable.gw_myphoto_ic_exposure,
            R.drawable.gw_myphoto_ic_contrast,
            R.drawable.gw_myphoto_ic_highlight,
            R.drawable.gw_myphoto_ic_shadow,
            R.drawable.gw_myphoto_ic_saturation,
            R.drawable.gw_myphoto_ic_tint)
    }
}
