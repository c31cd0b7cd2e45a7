/*
 * Base crop activity that loads, reshapes and saves images. getCorrectlyOrientedImage reads from a
 * content URI in four steps: a bounds-only decode, a MediaStore orientation lookup, a subsampled
 * decode and a rotation. getCircularCroppedBitmap and scaleBitmap reshape the result, and
 * saveBitmapToUri writes PNG data under a cancellable JobContext. Of the public state fields, only
 * saveTask is read here: onPause cancels a running save and waits for it to end.
 */
package com.samsung.android.gearoplugin.watchface.view.customize

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.Window

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.util.SALogUtil
import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.sec.android.crop.app.AbstractGalleryActivity
import com.sec.android.crop.common.Utils
import com.sec.android.crop.util.Future
import com.sec.android.crop.util.GalleryUtils
import com.sec.android.crop.util.InterruptableOutputStream
import com.sec.android.crop.util.ThreadPool.CancelListener
import com.sec.android.crop.util.ThreadPool.JobContext

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlin.math.floor
import kotlin.math.sqrt

open class WatchFaceCropBaseActivity : AbstractGalleryActivity() {
    private val TAG = WatchFaceCropBaseActivity::class.java.simpleName
    /**
     * Pending save job; when it is null or already done, onPause has nothing to cancel.
     */
    var saveTask: Future<Intent?>? = null
    var doneActionView: View? = null
    var isDoneActionViewEnabled = true
    var outputUriList = ArrayList<Uri>()
    var srcUri:String? = null
    var currentSelectedGalleryImage = 0
    var galleryImageUriList = ArrayList<Uri>()
    /**
     * Chooses which of two analytics event codes onOptionsItemSelected logs.
     */
    private var isMyPhoto = false
    public override fun onCreate(savedInstanceState: Bundle?) {
        WFLog.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // The theme and window feature are set here before any content view exists, since Android
        // requires window features to be requested before content is set.
        GalleryUtils.initialize(this)
        setTheme(R.style.Theme_GalleryCrop)
        requestWindowFeature(Window.FEATURE_ACTION_BAR)
        // Without intent data, srcUri stays null.
        if (intent.data != null)
            srcUri = intent.data.toString()

    }

    public override fun onStart() {
        WFLog.d(TAG, "onStart()")
        super.onStart()
    }

    /**
     * Logs an analytics event for every item id and returns true, so each item, the Up button
     * included, counts as handled and super is never called.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        WFLog.d(TAG, "onOptionsItemSelected()" + item.getItemId())
        if (isMyPhoto) {
            SALogUtil.insertSALog("WF501", "1000", "Up button")
        } else
            SALogUtil.insertSALog("WF502", "1000", "Up button")
        return true
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        super.onSaveInstanceState(saveState)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Returns a new bitmap of the same size in which only a centred circle of the source is drawn;
     * pixels outside the circle stay transparent. For 200x100, the circle sits at (99.5, 49.5)
     * with radius 50. A null input throws.
     */
    fun getCircularCroppedBitmap(bitmap: Bitmap?): Bitmap {
        WFLog.i(TAG, "getCircularCroppedBitmap()")
        val width: Int = bitmap!!.getWidth()
        val height: Int = bitmap.getHeight()
        val output: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val path: Path = Path()
        path.addCircle(
            (width - 1) / 2.0f,
            (height - 1) / 2.0f,
            Math.min(width, height) / 2.0f,
            Path.Direction.CCW
        )
        canvas.clipPath(path)
        canvas.drawBitmap(
            bitmap, Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            Rect(0, 0, width, height), null
        )
        return output
    }

    /**
     * Returns true only when the job was not cancelled; a failed compress is logged but does not
     * change the result. PNG is lossless, so the quality value of 100 has no effect.
     */
    private fun saveBitmapToOutputStream(
        jc: JobContext,
        bitmap: Bitmap, os: OutputStream?
    ): Boolean {
        WFLog.i(TAG, "saveBitmapToOutputStream()")
        val iOs: InterruptableOutputStream =
            InterruptableOutputStream(os)
        // A cancel from another thread interrupts and closes the stream, so a blocked compress
        // stops early.
        jc.setCancelListener(object : CancelListener {
            override fun onCancel() {
                iOs.interrupt()
                Utils.closeSilently(iOs)
            }
        })
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, iOs)) {
                WFLog.e(TAG, "Bitmap write error!")
            }
            return !jc.isCancelled()
        } finally {
            // Clearing the listener keeps a later cancel from acting on a stream this method has
            // already closed.
            jc.setCancelListener(null)
            Utils.closeSilently(iOs)
        }
    }

    /**
     * Opens the content URI for writing and delegates the work. It returns false only when the URI
     * cannot be opened; other errors propagate to the caller.
     */
    fun saveBitmapToUri(
        jc: JobContext,
        bitmap: Bitmap,
        uri: Uri
    ): Boolean {
        WFLog.i(TAG, "saveBitmapToUri(): uri: $uri")
        try {
            val os: OutputStream? = contentResolver.openOutputStream(uri)
            try {
                return saveBitmapToOutputStream(jc, bitmap, os)
            } finally {
                Utils.closeSilently(os)
            }
        } catch (e: FileNotFoundException) {
            WFLog.w(TAG, "cannot write output", e)
            return false
        }
    }

    override fun onResume() {
        WFLog.i(TAG, "onResume()")
        super.onResume()
    }

    override fun onPause() {
        WFLog.i(TAG, "onPause()")
        super.onPause()
        // waitDone blocks the calling thread until the cancelled job ends.
        if (saveTask != null && !saveTask!!.isDone()) {
            saveTask!!.cancel()
            saveTask!!.waitDone()
        }
    }

    override fun onDestroy() {
        WFLog.i(TAG, "onDestroy()")
        super.onDestroy()
    }

    @Throws(IOException::class)
    fun getBitmapFromUri(context: Context, source: Uri): Bitmap? {
        return getCorrectlyOrientedImage(context, source)
    }

    @Throws(IOException::class)
    fun getCorrectlyOrientedImage(context: Context, photoUri: Uri?): Bitmap? {
        var orientation: Int
        var width: Int
        var height: Int
        var err: Float
        var dbo: BitmapFactory.Options
        var dbis: InputStream? = null
        if (photoUri == null) {
            return null
        }
        dbo = BitmapFactory.Options()
        dbis = context.getContentResolver().openInputStream(photoUri)
        dbo.inJustDecodeBounds = true
        BitmapFactory.decodeStream(dbis, null, dbo)
        dbis?.close()
        orientation = getOrientation(context, photoUri)
        // For 90 or 270 degrees, the stored sides are swapped to give the upright size.
        if (orientation == 90 || orientation == 270) {
            width = dbo.outHeight
            height = dbo.outWidth
        } else {
            width = dbo.outWidth
            height = dbo.outHeight
        }
        var srcBitmap: Bitmap?
        var fis = context.contentResolver.openInputStream(photoUri)
        // Example: 4000x3000 gives err 3.9 and inSampleSize 3, which the decoder rounds down to 2,
        // producing 2000x1500, so sides can stay above 1024. A 1500x1000 image gives inSampleSize
        // 1 and is decoded at full size.
        if (width > 1024 || height > 1024) {
            err = Math.max(width / 1024.0f, height / 1024.0f)
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inSampleSize = err.toInt()
            srcBitmap = BitmapFactory.decodeStream(fis, null, options)
        } else {
            srcBitmap = BitmapFactory.decodeStream(fis)
        }
        fis?.close()
        // An orientation of 0, or -1 when there is no single MediaStore row, skips rotation;
        // otherwise a filtered, rotated copy replaces the bitmap.
        if (orientation > 0) {
            val matrix = Matrix()
            matrix.postRotate(orientation.toFloat())
            srcBitmap = srcBitmap?.let {
                Bitmap.createBitmap(
                    it, 0, 0, it.getWidth(),
                    it.getHeight(),
                    matrix,
                    true
                )
            }
        }
        return srcBitmap
    }


    /**
     * Fits the bitmap into maxBytes at 4 bytes per pixel, scaling both sides by one square-root
     * factor so the aspect ratio is kept; returns the input itself when it already fits. Example:
     * 4000x3000 with 1048576 bytes gives 262144 target pixels, a ratio of about 0.1478, and a
     * 591x443 result.
     */
    fun scaleBitmap(input: Bitmap, maxBytes: Long): Bitmap {
        val initialWidth = input.width
        val initialHeight = input.height
        val sourcePixels = initialWidth * initialHeight
        val targetPixels = maxBytes / 4
        if (sourcePixels <= targetPixels) {
            return input
        }
        val ratio = sqrt(targetPixels / sourcePixels.toDouble())
        val destWidth = floor(initialWidth * ratio).toInt()
        val destHeight = floor(initialHeight * ratio).toInt()
        return Bitmap.createScaledBitmap(input, destWidth, destHeight, true)
    }

    /**
     * Returns the ORIENTATION column in degrees, or -1 when the query gives no cursor or not
     * exactly one row.
     */
    private fun getOrientation(context: Context, photoUri: Uri): Int {
        val cursor =
            context.getContentResolver().query(
                photoUri,
                arrayOf(MediaStore.Images.ImageColumns.ORIENTATION),
                null,
                null,
                null
            )

        if (cursor == null || cursor!!.getCount() != 1) {
            cursor?.close()
            return -1
        }

        cursor!!.moveToFirst()
        val orientation = cursor!!.getInt(0)
        cursor!!.close()

        return orientation
    }

}
