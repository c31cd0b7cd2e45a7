/*
 * Applies the user's filter levels to a bitmap and returns a new bitmap of the same size, leaving
 * the input unchanged. Pixels are copied into an int array, each filter level is shifted by 100
 * and passed to the inherited applyTone, which fills a second array. That array then becomes a new
 * ARGB_8888 bitmap.
 */
package com.samsung.android.photoeditor

import android.graphics.Bitmap

import com.samsung.android.gearoplugin.watchface.view.customize.WatchFaceCropImageActivity
import com.sec.android.mimage.photoretouching.ToneBase

class PhotoFilter : ToneBase() {
    private val TAG = "PhotoFilter"

    fun applyEffect(bitmap: Bitmap, filterDataList: ArrayList<WatchFaceCropImageActivity.FilterData>): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        val imageSizeOrig = width * height
        // Two arrays of width*height ints are held at once, e.g. 1000x1000 needs 1,000,000 ints
        // for each.
        val pix = IntArray(imageSizeOrig)
        val toning = IntArray(imageSizeOrig)
        bitmap.getPixels(pix, 0, width, 0, 0, width, height)

        // Shifts every level so that a level of 0 is passed as 100 and a level of -20 as 80.
        val arrangement = 100

        // The list is indexed by Filters ordinal, so it needs at least seven entries, in the
        // enum's order.
        val brightness = filterDataList[PhotoFilterConstant.Filters.BRIGHTNESS.ordinal].level + arrangement
        val exposure = filterDataList[PhotoFilterConstant.Filters.EXPOSURE.ordinal].level + arrangement
        var contrast = filterDataList[PhotoFilterConstant.Filters.CONTRAST.ordinal].level + arrangement
        val saturation = filterDataList[PhotoFilterConstant.Filters.SATURATION.ordinal].level + arrangement
        var highlights = filterDataList[PhotoFilterConstant.Filters.HIGHLIGHTS.ordinal].level + arrangement
        val shadows = filterDataList[PhotoFilterConstant.Filters.SHADOWS.ordinal].level + arrangement
        // The red and green curves are not user-set; they always get the shifted neutral value of
        // 100.
        val redCurve = arrangement
        val greenCurve = arrangement
        val tint = filterDataList[PhotoFilterConstant.Filters.TINT.ordinal].level + arrangement

        // Colour the picture by applying the values over the tone-base
        applyTone(
            pix,
            toning,
            width,
            height,
            null,
            brightness,
            exposure,
            contrast,
            saturation,
            redCurve,
            greenCurve,
            tint,
            highlights,
            shadows,
            true
        )

        // Pass the modified pixel array into a bitmap - keeping the original bitmaps width and height

        val tempmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // An offset of 0 with a stride of width writes the rows back to back, matching how
        // getPixels read them.
        tempmap.setPixels(toning, 0, width, 0, 0, width, height)

        return tempmap
    }

}
