/*
 * Lets the user pick images from a gallery or take a camera photo, then passes source and
 * destination Uris to a listener that starts cropping. The gallery flow starts with launchGallery;
 * its result comes back through handleGalleryResult, which makes one cache-dir output Uri per
 * picked image, normalizes each source Uri with updateUri, and calls onRequestLaunchCropActivity.
 * The camera flow needs processLaunchCameraActivity to run first: it creates and scans a temp JPEG
 * and records its path and Uri. handleCameraResult then reads those, fixes rotation, rescans, and
 * forwards the result. context must be set before launching or handling results, since several
 * paths dereference it with !!.
 */
package com.samsung.android.gearoplugin.watchface.helper.uiHelper

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import com.samsung.android.gearoplugin.R
import com.samsung.android.gearoplugin.watchface.common.WFLog
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

/**
 * mListener may be null; then gallery and camera results are processed but no crop request is
 * sent.
 */
class CustomizeImageCropHelper(var mListener: ImageModelEventListener?) {
    /**
     * Upper bound for images in one multiple pick; currentPickImageCount is how many of these
     * slots remain, and it stays 0 until setCurrentBackgroundImageCount is called.
     */
    private val MAX_PICK_IMAGE_COUNT = 20
    private var currentPickImageCount: Int = 0

    // get Files
    var photoFile: String? = null
        private set
    /**
     * photoFile and photoPath are overwritten by each flow: the camera launch sets photoPath to
     * the temp capture file, while gallery and camera results set both to the crop output in the
     * external cache dir.
     */
    var photoPath: String? = null
        private set
    /**
     * Holds a scheme-less Uri of the temp file path until the media scan replaces it with the
     * scanned content Uri.
     */
    private var photoUri: Uri? = null

    // camera
    var context: Context? = null
    /**
     * cameraPhoto and cameraPhotoPath are set only in the scan callback of
     * processLaunchCameraActivity, so they stay null if the scan reports no Uri;
     * handleCameraResult depends on both.
     */
    var cameraPhoto: Uri? = null
        private set
    var cameraPhotoPath: String? = null
        private set

    /**
     * Clears stored paths and Uris only; context, mListener and the remaining pick count are kept.
     */
    fun destroy() {
        photoFile = null
        photoPath = null
        photoUri = null
        cameraPhoto = null
        cameraPhotoPath = null
    }

    private fun getAlbumName(): String? {
        return context?.getString(R.string.samsung_gear)
    }

    /**
     * Resolves the album folder under the public Pictures directory. mkdirs returns false both on
     * failure and when the folder already exists, so exists() tells them apart and null is
     * returned only for a real failure; when storage is not mounted, storageDir stays null.
     */
    private val albumDir: File?
        get() {
            var storageDir: File? = null
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                storageDir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), getAlbumName()
                )
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        WFLog.d(TAG, "failed to create directory")
                        return null
                    }
                }
            } else {
                WFLog.e(TAG, "External storage is not mounted READ/WRITE.")
            }
            return storageDir
        }

    private fun setCameraPhotoUri(photoPath: String?, photoUri: Uri?) {
        cameraPhotoPath = photoPath
        cameraPhoto = photoUri
    }

    /**
     * Stores the remaining slots, not the count passed in: with 5 images already chosen, 20 - 5 =
     * 15 can still be picked.
     */
    fun setCurrentBackgroundImageCount(pickImageCount: Int) {
        currentPickImageCount = MAX_PICK_IMAGE_COUNT - pickImageCount
        WFLog.d(
            TAG,
            "launchGallery() - setCurrentBackgroundImageCount : $MAX_PICK_IMAGE_COUNT - $pickImageCount = $currentPickImageCount"
        )
    }

    /**
     * Request code 2916 selects the single-image picker; every other code opens the multiple
     * picker.
     */
    fun launchGallery(targetUi: Fragment, requestCode: Int) {
        WFLog.d(TAG, "launchGallery() - requestCode : $requestCode")
        if (requestCode == 2916) {
            launchGalleryForSingleSelection(targetUi, requestCode)
        } else {
            launchGalleryForMultipleSelection(targetUi, requestCode)
        }
    }

    /**
     * When both the device check and the gallery package check pass, a vendor multiple-pick action
     * is used, named by API level, and the remaining slot count is passed as the item limit.
     * Otherwise ACTION_PICK with EXTRA_ALLOW_MULTIPLE is used. Only ActivityNotFoundException is
     * caught, so context must be non-null for the second branch.
     */
    private fun launchGalleryForMultipleSelection(activityContext: Fragment, requestCode: Int) {
        if (SharedCommonUtils.isSamsungDevice() && SharedCommonUtils.checkPackage("com.sec.android.gallery3d", context)) {
            try {
                WFLog.d(TAG, "Sec Device")
                val secGalleryQuadPhotoIntent = Intent()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    secGalleryQuadPhotoIntent.action =
                        "com.samsung.intent.action.MULTIPLE_PICK"
                } else {
                    secGalleryQuadPhotoIntent.action = "android.intent.action.MULTIPLE_PICK"
                }
                secGalleryQuadPhotoIntent.flags = 0x8000000
                secGalleryQuadPhotoIntent.type = "image/*"
                secGalleryQuadPhotoIntent.putExtra("pick-max-item", currentPickImageCount)
                activityContext.startActivityForResult(secGalleryQuadPhotoIntent, requestCode)
            } catch (exception: ActivityNotFoundException) {
                WFLog.d(TAG, "ActivityNotFoundException - MULTIPLE_PICK")
            }
        } else {
            try {
                WFLog.d(TAG, "Other Device")
                val galleryQuadPhotoIntent = Intent(Intent.ACTION_PICK).apply {
                    flags = 0x8000000
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }

                // Pins the pick intent to one of the two listed photo packages if it resolves;
                // setPackage overwrites, so if both resolve, the later one in query order wins,
                // and if neither does, the system chooses.
                context!!.packageManager.queryIntentActivities(
                    galleryQuadPhotoIntent, 0
                ).apply {
                    for (info in this) {
                        val packageName = info.activityInfo.packageName
                        if (packageName == "com.google.android.apps.photos"
                            || packageName == "com.google.android.apps.plus"
                        ) {
                            WFLog.d(TAG, "ACTION_PICK - setPackage : $packageName")
                            galleryQuadPhotoIntent.setPackage(packageName)
                        }
                    }
                }
                activityContext.startActivityForResult(galleryQuadPhotoIntent, requestCode)
            } catch (exception: ActivityNotFoundException) {
                WFLog.d(TAG, "ActivityNotFoundException - ACTION_PICK")
            }
        }
    }

    /**
     * Opens a one-image ACTION_PICK; when the gallery package is present, it is targeted directly
     * and limited to local items. Any launch exception is logged and nothing starts.
     */
    private fun launchGalleryForSingleSelection(activityContext: Fragment, requestCode: Int) {
        WFLog.d(TAG, "launchGallery() - requestCode : $requestCode")
        val openGalleryIntent = Intent(Intent.ACTION_PICK)
        openGalleryIntent.type = "image/*"

        if (SharedCommonUtils.isSamsungDevice() && SharedCommonUtils.checkPackage("com.sec.android.gallery3d", context)) {
            openGalleryIntent.setPackage("com.sec.android.gallery3d")
            openGalleryIntent.putExtra(MediaStore.EXTRA_LOCAL_ONLY, true)
        }

        try {
            WFLog.d(TAG, "launchGallery() starting activity")
            activityContext.startActivityForResult(openGalleryIntent, requestCode)
        } catch (ex: Exception) {
            WFLog.d(TAG, "launchGallery() exception e:$ex")
        }
    }

    /**
     * Order matters: the temp file is created and scanned first, and the camera is started only
     * inside the scan callback, with the scanned Uri as EXTRA_OUTPUT. If createTempFile throws, or
     * the scan yields no Uri, no camera is launched.
     */
    fun processLaunchCameraActivity(targetUi: Fragment, requestCode: Int) {
        try {
            WFLog.d(TAG, "launchCameraActivity() starting activity")
            // With a null albumDir, File.createTempFile falls back to the default temporary-file
            // directory.
            val photo = File.createTempFile(
                "extended_wallpaper_" + System.currentTimeMillis(),
                JPEG_FILE_SUFFIX,
                albumDir
            )
            photoPath = photo.absoluteFile.path
            // Parsing a bare absolute path gives a Uri whose path is that file path, so
            // photoUri!!.path below hands the scanner the real file location.
            photoUri = Uri.parse(photo.absoluteFile.path)

            MediaScannerConnection.scanFile(
                context,
                arrayOf(photoUri!!.path), null, object : MediaScannerConnection.OnScanCompletedListener {
                    public override fun onScanCompleted(path: String, uri: Uri?) {
                        uri?.let { itUri ->
                            WFLog.i(
                                TAG,
                                "launchCameraActivity:onScanCompleted() - uri : " + uri + ", path : " + photoPath
                            )
                            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            photoUri = itUri
                            setCameraPhotoUri(photoPath, itUri)
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                            targetUi.startActivityForResult(cameraIntent, requestCode)
                        } ?: WFLog.e(TAG, "uri is null. returning...")
                    }
                })
        } catch (exception: Exception) {
            WFLog.d(TAG, "launchCameraActivity() exception e:$exception")
        }
    }

    /**
     * Returns the index of the first '/' after the "external/images/media/" segment that starts at
     * startIndex, i.e. the end of the media id. For "x/external/images/media/42/y", startIndex 2
     * gives lastIndex 24, and the slash at 26 is returned. Returns -1 when no slash follows the
     * id.
     */
    fun getURIEndIndex(unusablePath: String, startIndex: Int): Int {
        val lastIndex = startIndex + "external/images/media/".length
        val strLength = unusablePath.length
        WFLog.d(TAG, "getURIEndIndex() - lastIndex : $lastIndex, strLength : $strLength")

        var targetIndex = lastIndex
        while(targetIndex < strLength) {
            // A one-character string is contained in "/" only when it is "/" itself, so this tests
            // for a slash.
            if ("/".contains(unusablePath[targetIndex].toString() + "")) {
                return targetIndex
            }
            targetIndex++
        }
        return -1
    }

    /**
     * Queries all columns and reads the DATA column of the first row. A null uri, a failing query,
     * an empty cursor or a missing column all lead to null through the catches, and the cursor is
     * closed in finally on every read path.
     */
    fun getPathFromUri(uri: Uri?, c: Context): String? {
        var path: String? = null
        var cr: Cursor? = null
        try {
            cr = c.contentResolver.query(uri!!, null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            WFLog.e(TAG, " cursor is null.")
            return null
        }
        if (cr != null) {
            var cursor: Cursor? = cr
            try {
                cursor?.moveToNext()
                path = cr.getString(cr.getColumnIndex(MediaStore.Images.Media.DATA))
                WFLog.d(TAG, "path : $path")
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                cursor?.close()
                cursor = null
            }
        }else{
            WFLog.e(TAG, " cursor is null.")
        }
        return path
    }

    private fun updateUri(dataUri: Uri): Uri? {
        var newDataUri = dataUri
        WFLog.d(TAG, "dataUri : $newDataUri")

        val stringUri = newDataUri.toString()
        if (stringUri.contains("%3A") && stringUri.contains("%2F")) {
            WFLog.d(TAG, "It needs to make URI")
            if (WatchfaceUtils.isGooglePhoto(newDataUri)) {
                WFLog.d(TAG, "google photo")
                return WatchfaceUtils.getImageUrlWithAuthority(context, newDataUri)
            } else if (stringUri.contains("com.miui.gallery.open")) {
                WFLog.d(TAG, "MI photo")
            } else {
                WFLog.d(TAG, "other photo application")
            }

            // getPathFromUri may yield null here, and that null is passed on to makeImageNewUri as
            // is.
            val newUri: Uri =
                WatchfaceUtils.makeImageNewUri(getPathFromUri(newDataUri, context!!), context)

            // apply getting real path logic if newUri is null  or empty
            if (newUri.toString() != null && newUri.toString() == "") {
                WFLog.d(TAG, "newUri is null or empty")

                val unusablePath = newDataUri.path
                WFLog.d(TAG, "unusablePath : $unusablePath")
                val startIndex: Int = unusablePath!!.indexOf("external/")
                val endIndex = getURIEndIndex(unusablePath, startIndex)
                WFLog.d(TAG, "startIndex : $startIndex, endIndex : $endIndex")
                // Keeps the original Uri when endIndex is -1 or "external/" is absent.
                if (startIndex < 0 || endIndex < 0) return newDataUri
                val embeddedPath = unusablePath.substring(startIndex, endIndex)
                WFLog.d(TAG, "embeddedPath : $embeddedPath")

                val uriBuilder = newDataUri.buildUpon()
                uriBuilder.path(embeddedPath)
                uriBuilder.authority("media")
                newDataUri = uriBuilder.build()
            } else {
                newDataUri = newUri
            }
            WFLog.d(TAG, "newUri : $newDataUri")

        } else if (stringUri.contains("file:///")) { // for [file://~~~~] format file path
            newDataUri = WatchfaceUtils.makeImageNewUri(stringUri.toUri().path, context)
            WFLog.d(TAG, "newUri : $newDataUri")
        }
        return newDataUri
    }

    /**
     * Works in two passes over the same list so that outputUriList[i] stays paired with
     * updatedDataUriList[i]. The first pass builds a cache-dir output Uri per index. The second
     * runs only when a listener exists. A null from updateUri fails the !!, is logged, and no crop
     * is requested.
     */
    fun handleGalleryResult(
        cropRequestCode: Int,
        dataUriList: ArrayList<Uri>,
        activityContext: Context
    ) {
        val updatedDataUriList = ArrayList<Uri>()
        val outputUriList = ArrayList<Uri>()

        try {
            var fileName = ""
            var path = ""
            var outputUri:Uri
            dataUriList.forEachIndexed { index, dataUri ->
                fileName = WatchfaceUtils.getNewGalleryFileName(index).toString()
                path = "${activityContext.externalCacheDir}/$fileName"
                outputUri = Uri.fromFile(File(path))
                outputUriList.add(outputUri)
                WFLog.d(TAG, "handleGalleryResult() - outputUri : $outputUri" + "dataUri : $dataUri")
            }

            // These keep only the last image's name and path; for an empty list they become empty
            // strings, and the listener still receives two empty lists.
            photoFile = fileName
            photoPath = path
            mListener?.let {
                dataUriList.forEach { dataUri ->
                    val updatedUri = updateUri(dataUri)!!
                    updatedDataUriList.add(updatedUri)
                    WFLog.d(TAG, "handleGalleryResult() - updated dataUri : $updatedUri")
                }
                it.onRequestLaunchCropActivity(updatedDataUriList, outputUriList, cropRequestCode)
            }
        } catch (exception: Exception) {
            WFLog.e(
                TAG,
                """
    handleGalleryResult() - exception occured : $exception
    ${WatchfaceUtils.getStackTrace(exception)}
    """.trimIndent()
            )
        }
    }

    /**
     * Rotation runs first so the rescanned file already has its final orientation. A single output
     * named for index 0 in the cache dir is paired with the scanned Uri. A null scan result ends
     * the flow without calling the listener.
     */
    fun handleCameraResult(cropRequestCode: Int, activityContext: Context) {
        try {
            rotateImage(cameraPhoto)

            photoFile = WatchfaceUtils.getNewGalleryFileName(0)
            photoPath = activityContext.externalCacheDir.toString() + "/" + photoFile
            WFLog.d(TAG, "handleCameraResult() - mPhotoFile : $photoFile, mPhotoPath : $photoPath, cameraPhoto : $cameraPhoto, cropRequestCode : $cropRequestCode")

            val cameraOutputUri = Uri.fromFile(File(photoPath))

            MediaScannerConnection.scanFile(
                activityContext,
                arrayOf(cameraPhotoPath),
                null,
                MediaScannerConnection.OnScanCompletedListener { _, scannedUri ->
                    WFLog.i(TAG, "onScanCompleted() " + scannedUri?.path)
                    if (scannedUri == null) return@OnScanCompletedListener

                    mListener?.let { listener ->
                        val dataUriList = arrayListOf(scannedUri)
                        val outputUriList = arrayListOf(cameraOutputUri)
                        listener.onRequestLaunchCropActivity(dataUriList, outputUriList, cropRequestCode)
                    }
                }
            )

        } catch (ex: Exception) {
            WFLog.e(
                TAG,
                """
                    ${ex.message}
                    ${WatchfaceUtils.getStackTrace(ex)}
                    """.trimIndent()
            )
        }
    }

    /**
     * Rewrites the captured file in place, uprighted by its EXIF orientation: 90, 180 or 270 are
     * applied, and any other value gives 0. The rewrite happens even at 0. Decoding uses
     * inSampleSize 2, so a 4000x3000 photo is saved as 2000x1500 at JPEG quality 95. A failed
     * decode or a file that cannot be opened leaves it untouched.
     */
    private fun rotateImage(imageuri: Uri?) {
        try {
            if (TextUtils.isEmpty(cameraPhotoPath)) return

            val photo = File(cameraPhotoPath!!)
            val exif = ExifInterface(photo.path)
            val orientation: Int =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            var rotationAngle = 0
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270

            val matrix = Matrix()
            matrix.postRotate(rotationAngle.toFloat())

            val opts = BitmapFactory.Options().apply {
                inSampleSize = 2
            }
            // This stream is closed once decoding finishes.
            val inputStream: InputStream = FileInputStream(photo)
            val decodedBitmap = inputStream.use { BitmapFactory.decodeStream(it, null, opts) } ?: return

            val rotateBitmap = Bitmap.createBitmap(
                decodedBitmap,
                0, 0,
                decodedBitmap.width, decodedBitmap.height,
                matrix, true
            )

            val fileOutStream: FileOutputStream
            try {
                fileOutStream = FileOutputStream(photo.path)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutStream)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                fileOutStream.close()
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            WFLog.e(TAG, "-- Error in setting image")
        } catch (oom: OutOfMemoryError) {
            WFLog.e(TAG, "-- OOM Error in setting image")
        }
    }

    /**
     * Both lists are index-aligned: dataUriList[i] is the image to crop and outputUriList[i] is
     * where that crop is written.
     */
    interface ImageModelEventListener {
        fun onRequestLaunchCropActivity(
            dataUriList: ArrayList<Uri>,
            outputUriList: ArrayList<Uri>,
            cropRequestCode: Int
        )
    }

    companion object {
        /**
         * Tag used for every WFLog call in this class.
         */
        private val TAG = "CustomizeImageCropHelper"
        private const val JPEG_FILE_SUFFIX = ".jpg"
    }
}
