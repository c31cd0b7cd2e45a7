/*
 * Turns images into Base64 strings through one scale, compress and encode routine. Album art is
 * fitted into a 320 box and saved as JPEG at quality 50 with no line wraps. App icons are first
 * turned into a bitmap, either the drawable's own bitmap or an adaptive icon's layers drawn
 * together and cropped to their centre, then fitted into a 36 box and saved as PNG. Resource
 * drawables are drawn at their intrinsic size without scaling. Any failure is logged and yields an
 * empty string, so callers never get null.
 */
package com.samsung.accessory.goproviders.samusic.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Base64
import android.util.Log

import java.io.ByteArrayOutputStream
import kotlin.math.floor
import kotlin.math.min

object SMediaImageHelper {
    private const val logHeader = "SMediaImageHelper."
    private const val albumArtSize = 320
    private const val appIconSize = 36

    /**
     * A null bitmap short-circuits to an empty string inside convertBitmapToBase64String.
     */
    fun getAlbumArtString(albumArt: Bitmap?): String {
        return convertBitmapToBase64String(
            albumArt,
            albumArtSize,
            albumArtSize,
            Bitmap.CompressFormat.JPEG,
            50,
            Base64.NO_WRAP
        )
    }

    /**
     * Flag 0 is Base64.DEFAULT, which inserts line breaks, unlike the NO_WRAP album art string.
     * Drawables that are neither bitmap nor adaptive icons convert to null and so produce an empty
     * string.
     */
    fun getAppIconString(appIcon: Drawable): String {
        return convertBitmapToBase64String(
            convertDrawableAppIconToBitmap(appIcon),
            appIconSize,
            appIconSize,
            Bitmap.CompressFormat.PNG,
            100,
            0
        )
    }

    /**
     * A drawable with no intrinsic size reports -1, which makes createBitmap throw; the catch then
     * turns that into an empty string.
     */
    fun getAppResString(resources: Resources, resId: Int): String {
        try {
            val drawable = resources.getDrawable(resId, null)

            val bitmap =
                Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)

            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            val imageStr = Base64.encodeToString(byteArray, 0)

            return imageStr
        } catch (e: Exception) {
            Log.e(TAG, "${logHeader}getAppResString($resId): $e")
        }

        return ""
    }

    /**
     * Two nulls count as equal and exactly one null as different. Otherwise sameAs compares
     * dimensions, config and pixel data.
     */
    fun sameAlbumArts(source: Bitmap?, target: Bitmap?): Boolean {
        if (source != null && target != null) {
            return source.sameAs(target)
        }

        return source == null && target == null
    }

    private fun convertBitmapToBase64String(
        bitmap: Bitmap?, wantedWidth: Int, wantedHeight: Int,
        compressFormat: Bitmap.CompressFormat, compressQuality: Int, encodeFlags: Int
    ): String {
        if (bitmap == null) {
            return ""
        }

        try {
            val byteArrayOutputStream = ByteArrayOutputStream()

            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            // Fits the image inside the wanted box while keeping its aspect ratio. For example,
            // 640x480 into 320x320 gives width 320 and height 320*480/640 = 240. A square image
            // takes both wanted sizes.
            val x = Bitmap.createScaledBitmap(
                bitmap,
                if (bitmapWidth < bitmapHeight) (wantedWidth * (bitmapWidth.toFloat() / bitmapHeight)).toInt() else wantedWidth,
                if (bitmapWidth > bitmapHeight) (wantedHeight * (bitmapHeight.toFloat() / bitmapWidth)).toInt() else wantedHeight,
                true
            )

            x.compress(compressFormat, compressQuality, byteArrayOutputStream)

            val byteArray = byteArrayOutputStream.toByteArray()
            val imageStr = Base64.encodeToString(byteArray, encodeFlags)

            // createScaledBitmap can return the input itself when no resize is needed, so only a
            // distinct scaled copy is recycled and the caller's bitmap stays usable.
            if (x !== bitmap) x.recycle()
            return imageStr
        } catch (e: Exception) {
            Log.i(TAG, "${logHeader}convertBitmapToBase64String(): $e")
        }

        return ""
    }

    /**
     * Returns null for other drawable types, on API levels below 26, or when drawing fails.
     */
    private fun convertDrawableAppIconToBitmap(drawable: Drawable?): Bitmap? {
        var bitmap: Bitmap? = null

        try {
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
                Log.i(TAG, logHeader + "convertDrawableAppIconToBitmap(BitmapDrawable): " + bitmap.width)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (drawable is AdaptiveIconDrawable) {
                    // Array order puts the background layer beneath the foreground when the
                    // LayerDrawable draws.
                    val arrayDrawable = arrayOf(drawable.background, drawable.foreground)
                    val layerDrawable = LayerDrawable(arrayDrawable)

                    val w = layerDrawable.intrinsicWidth
                    val h = layerDrawable.intrinsicHeight

                    val targetBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(targetBitmap)
                    layerDrawable.setBounds(0, 0, w, h)
                    layerDrawable.draw(canvas)

                    bitmap = cropAppIcon(targetBitmap)

                    // The full-size composite is released once the cropped copy has been taken
                    // from it.
                    targetBitmap.recycle()

                    Log.i(TAG, logHeader + "convertDrawableAppIconToBitmap(AdaptableIconDrawable): " + bitmap.width)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, logHeader + "convertDrawableAppIconToBitmap(): " + e)
        }

        return bitmap
    }

    /**
     * Keeps the central four sixths on both axes, using the width for both. For example, w=108
     * gives x=18 and wx=72, so pixels 18 to 89 are kept. Integer division already floors w/6.
     */
    private fun cropAppIcon(src: Bitmap): Bitmap {
        val w: Int = src.width
        val x: Int = floor((w / 6).toDouble()).toInt()
        val wx = 4 * x

        Log.i(TAG, logHeader + "cropAppIcon(" + w + "): [" + x + "], [" + wx + "]")

        return Bitmap.createBitmap(src, x, x, wx, wx)
    }

    @Suppress("unused")
    private fun getCircularBitmap(src: Bitmap): Bitmap {
        val diameter = src.width
        val output = Bitmap.createBitmap(diameter, src.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        // The clip circle is centred on the bitmap, so anything drawn outside it is discarded.
        val rectPath = Path().apply {
            addCircle(
                (diameter / 2).toFloat(),
                (src.height / 2).toFloat(),
                min(diameter, src.height / 2).toFloat(),
                Path.Direction.CCW
            )
        }
        canvas.clipPath(rectPath)

        canvas.drawBitmap(src, 0f, 0f, null)
        return output
    }

    @Suppress("unused")
    private fun getRoundCorneredBitmap(src: Bitmap, round: Int): Bitmap {
        // Source image size
        val width = src.width
        val height = src.height
        // create result bitmap output
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        // create paint
        val paint = Paint()
        val rect = Rect(0, 0, width, height)
        val rectF = RectF(rect)
        val roundPx = round.toFloat()

        paint.isAntiAlias = true
        // Starts from a fully transparent canvas so that the corners outside the rounded rect stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0)

        paint.color = -0xbdbdbe
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps source pixels only where the rounded rect was painted, which makes the
        // corners transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // draw Bitmap
        canvas.drawBitmap(src, rect, rect, paint)
        return result
    }


    @Suppress("unused")
    private fun convertBase64StringToBitmap(base64String: String?): Bitmap? {
        // Flag 0 decodes the DEFAULT alphabet. decodeByteArray returns null when the bytes are not
        // a decodable image.
        val decodedString = Base64.decode(base64String, 0)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }


    private const val TAG = "smedia"
}
