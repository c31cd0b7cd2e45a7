/*
 * Makes a downscaled copy of an image in a temp folder under the app's files directory and reports
 * where the copy is and how much it was scaled. resizeImage first reads the image size without
 * decoding pixels. It then picks a power-of-two sample size and a matrix scale, decodes, scales,
 * writes PNG or JPEG data, and copies saved EXIF tags into non-PNG copies. Each call first resets
 * the result path to the input and the rate to 1, so both getters report the input unchanged
 * whenever it returns false. deleteTempFile and deleteTempDir remove what lands in that folder.
 */
package com.samsung.accessory.goproviders.sagallery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SAGalleryResizeUtil {

    private static final String TAG = SAGalleryResizeUtil.class.getSimpleName();
    /**
     * Target length of a panorama's short side. Because of the +10 margin below, short sides of
     * 361 to 370 pixels are left alone.
     */
    private static final int PANORAMA_RESIZE_WIDTH_HEIGHT = 360;
    /**
     * Target length of a normal image's long side; long sides up to 730 are not resized.
     */
    private static final int RESIZE_WIDTH_HEIGHT = 720;
    private static final String TEMP_DIR_NAME = "/sagallery_resize_image_tmp/";
    Context mContext;

    private String mResizedImagePath = "";

    /**
     * Final size over original size, equal to scale / sampleSize. It is reset to 1 at the start of
     * each call and on any exception.
     */
    private float mScaledRate = 1.0f;

    public SAGalleryResizeUtil(Context context) {
        mContext = context;
    }

    /**
     * @return Resized image file path.
     */
    public String getResizedImagePath() {
        return mResizedImagePath;
    }

    /**
     * @return Scaled rate of final bitmap to original bitmap <br>
     *         (1.0f : no resize 0.5f : resize half size)
     */
    public float getmScaledRate() {
        return mScaledRate;
    }

    /**
     * @return true if resize success <br>
     *         false if No resize was done <br>
     *         use getResizedImagePath() when false.
     */
    public boolean resizeImage(String path, long currentTimesMillis) {

        boolean result = false;

        SAGallerySameNameCheckUtil sameNameCheckUtil = new SAGallerySameNameCheckUtil(mContext);
        File file = new File(path);

        mResizedImagePath = path;
        mScaledRate = 1.0f;

        if (!SAGalleryAppFeatures.isSupoorResize() || !file.exists()) {
            Log.i(TAG, "Failed resize - resize not support or file not exist : " + mResizedImagePath);
            return result;
        }

        Bitmap bitmap = null;
        Bitmap resizeBitmap = null;

        try {
            String originFileName = file.getName();
            // A name with no dot makes lastIndexOf return -1, so substring(0, -1) throws and the
            // catch below returns false.
            String originImageName = originFileName.substring(0, originFileName.lastIndexOf("."));
            String fileExtension = originFileName.substring(originFileName.lastIndexOf(".") + 1, originFileName.length());

            // GIFs are never resized. jpg, jpeg, png and heic keep their extension, and any other
            // type is written under a png name.
            if ("gif".equalsIgnoreCase(fileExtension)) {
                Log.i(TAG, "Failed resize - gif image : " + mResizedImagePath);
                return result;
            } else if ("jpg".equalsIgnoreCase(fileExtension) || "jpeg".equalsIgnoreCase(fileExtension)
                    || "png".equalsIgnoreCase(fileExtension) || "heic".equalsIgnoreCase(fileExtension)) {
                // nothing
            } else {
                fileExtension = "png";
            }

            // EXIF is read from the original here because Bitmap.compress writes no metadata into
            // the copy.
            ExifInformation exifInformation = new ExifInformation(mResizedImagePath);

            String resizeFolderPath = mContext.getFilesDir().toString() + TEMP_DIR_NAME;
            // The stamp passed in makes names of copies from same-named sources differ whenever
            // the stamps differ.
            String resizedImageFilePath = resizeFolderPath + originImageName + "_" + currentTimesMillis + "." + fileExtension;

            float scale = 0f;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header: outWidth and outHeight are filled without allocating
            // pixels, and both are -1 if the file cannot be decoded. A -1 by -1 size counts as a
            // panorama but matches neither branch below, so the call returns false.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mResizedImagePath, options);

            int width = options.outWidth;
            int height = options.outHeight;
            boolean isSimilarPanorama = isSimilarPanorama(width, height);
            int setSampleSize = 1;

            if (isSimilarPanorama) {
                // Halves the size while half the short side still exceeds 360, then scales that
                // side to exactly 360. Example 8000x1600: 1600 becomes 800 and then 400 with
                // sample 4, and 200 would be too small. Scale = 360/400 = 0.9 and rate = 0.9/4 =
                // 0.225, so the short side ends at 360.
                if (width > height && height > PANORAMA_RESIZE_WIDTH_HEIGHT + 10) {
                    while (true) {
                        if (height / 2 <= PANORAMA_RESIZE_WIDTH_HEIGHT) {
                            break;
                        }
                        width /= 2;
                        height /= 2;
                        setSampleSize *= 2;
                    }
                    scale = PANORAMA_RESIZE_WIDTH_HEIGHT / (float) height;
                } else if (width < height && width > PANORAMA_RESIZE_WIDTH_HEIGHT + 10) {
                    while (true) {
                        if (width / 2 <= PANORAMA_RESIZE_WIDTH_HEIGHT) {
                            break;
                        }
                        width /= 2;
                        height /= 2;
                        setSampleSize *= 2;
                    }
                    scale = PANORAMA_RESIZE_WIDTH_HEIGHT / (float) width;
                } else {
                    Log.i(TAG, "Failed resize - image size is small : " + mResizedImagePath);
                    return result;
                }
            } else {
                // Resizes only when a side exceeds 730. The longer side (the width on a tie) is
                // halved while its half still exceeds 720, then scaled to 720. Example 4000x3000:
                // 4000 becomes 2000 and then 1000 with sample 4, and 500 would be too small. Scale
                // = 0.72 and rate = 0.18, giving 720x540.
                if (width > RESIZE_WIDTH_HEIGHT + 10 || height > RESIZE_WIDTH_HEIGHT + 10) {
                    if (width >= height) {
                        while (true) {
                            if (width / 2 <= RESIZE_WIDTH_HEIGHT) {
                                break;
                            }
                            width /= 2;
                            height /= 2;
                            setSampleSize *= 2;
                        }
                        scale = RESIZE_WIDTH_HEIGHT / (float) width;
                    } else {
                        while (true) {
                            if (height / 2 <= RESIZE_WIDTH_HEIGHT) {
                                break;
                            }
                            width /= 2;
                            height /= 2;
                            setSampleSize *= 2;
                        }
                        scale = RESIZE_WIDTH_HEIGHT / (float) height;
                    }
                } else {
                    Log.i(TAG, "Failed resize - image size is small : " + mResizedImagePath);
                    return result;
                }
            }

            // The real decode runs at 1/sampleSize per side in ARGB_8888, with density scaling off
            // so the bitmap size matches the sums above.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = setSampleSize;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(mResizedImagePath, options);

            if (bitmap == null) {
                Log.i(TAG, "Failed resize - srcBtimap is null. : " + mResizedImagePath);
                return false;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);

            // The loops leave the measured side above its target, so scale is below 1 and the rate
            // is the whole shrink from original to output.
            mScaledRate = scale / setSampleSize;
            // filter=true smooths the pixels while scaling down.
            resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            File resizeFolder = new File(resizeFolderPath);

            // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
            // constructor throws and the catch returns false.
            if (!resizeFolder.isDirectory()) {
                resizeFolder.mkdirs();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(resizedImageFilePath);
            try {
                // PNG ignores the quality value. Every non-png extension, heic included, is
                // written as JPEG data at quality 100.
                if ("png".equalsIgnoreCase(fileExtension)) {
                    resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                } else {
                    resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
            } finally {
                fileOutputStream.close();
            }

            // The path returned here, not the one written, is where EXIF goes and what
            // getResizedImagePath reports after success.
            String sameNameResizedFile = sameNameCheckUtil.checkSameName(resizedImageFilePath);

            // PNG copies get no EXIF. If saveImageInfo throws, the catch runs, and the call
            // returns false with the input path even though the copy was already written.
            if (!"png".equalsIgnoreCase(fileExtension)) {
                saveImageInfo(sameNameResizedFile, exifInformation);
            }

            mResizedImagePath = sameNameResizedFile;
            result = true;
            Log.i(TAG, "Success resize : " + sameNameResizedFile);

        } catch (Exception e) {
            // Only the rate needs resetting here, because the path changes only on success.
            mScaledRate = 1.0f;
            Log.i(TAG, "Failed resize - exception occurred : " + mResizedImagePath);
            e.printStackTrace();
        } finally {
            // Both bitmaps are recycled on every exit from the try, the early returns included.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
                resizeBitmap.recycle();
            }
        }
        return result;
    }

    public boolean deleteTempFile(String filePath) {

        boolean result = false;

        Log.i(TAG, "deleteTempFile : " + filePath);

        String resizeFolderPath = mContext.getFilesDir().toString() + TEMP_DIR_NAME;

        // Deletes only paths that contain the temp folder path; null or any other path returns
        // false without touching the disk.
        if (filePath != null && filePath.contains(resizeFolderPath)) {
            File temp = new File(filePath);
            result = temp.delete();
        }
        return result;
    }

    public boolean deleteTempDir() {
        Log.i(TAG, "deleteTempDir");
        String resizeFolderPath = mContext.getFilesDir().toString() + TEMP_DIR_NAME;
        return deleteDir(resizeFolderPath);
    }

    public boolean deleteDir(String dirPath) {
        File dir = new File(dirPath);
        // Children are deleted depth-first so each directory is empty when its own delete runs.
        // Nested failures are ignored, and the result reflects only the top path. A missing path
        // gives a null listing and returns false.
        File[] contents = dir.listFiles();
        if (contents != null) {
            for (File content : contents) {
                if (content.isDirectory()) {
                    deleteDir(content.getAbsolutePath());
                } else {
                    content.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Each tag is set only when the original had it. saveAttributes rewrites the file in place and
     * may throw, which the caller's catch handles.
     */
    private void saveImageInfo(String filePath, ExifInformation imageInformation) throws Exception {
        ExifInterface exif = new ExifInterface(filePath);

        if (imageInformation.dateTime != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, imageInformation.dateTime);
        }
        if (imageInformation.orientation != null) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, imageInformation.orientation);
        }
        if (imageInformation.gpsAltitude != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, imageInformation.gpsAltitude);
        }
        if (imageInformation.gpsAltitudeRef != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, imageInformation.gpsAltitudeRef);
        }
        if (imageInformation.gpsDateStamp != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, imageInformation.gpsDateStamp);
        }
        if (imageInformation.gpsLatitude != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, imageInformation.gpsLatitude);
        }
        if (imageInformation.gpsLatitudeRef != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, imageInformation.gpsLatitudeRef);
        }
        if (imageInformation.gpsLongitude != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, imageInformation.gpsLongitude);
        }
        if (imageInformation.gpsLongitudeRef != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, imageInformation.gpsLongitudeRef);
        }
        if (imageInformation.gpsProcessMethod != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, imageInformation.gpsProcessMethod);
        }
        if (imageInformation.gpsTimeStamp != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, imageInformation.gpsTimeStamp);
        }
        exif.saveAttributes();
    }

    /**
     * Snapshot of selected EXIF tags from the source. Each field stays null when its tag is
     * absent, and all stay null if the file cannot be opened for EXIF.
     */
    private static class ExifInformation {
        String dateTime = null;

        String gpsAltitude = null;
        String gpsAltitudeRef = null;

        String gpsDateStamp = null;
        String gpsLatitude = null;
        String gpsLatitudeRef = null;
        String gpsLongitude = null;
        String gpsLongitudeRef = null;

        String gpsProcessMethod = null;

        String gpsTimeStamp = null;

        String orientation = null;

        public ExifInformation(String filePath) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                gpsAltitude = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
                gpsAltitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
                gpsDateStamp = exif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
                gpsLatitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                gpsLatitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                gpsLongitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                gpsLongitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                gpsProcessMethod = exif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
                gpsTimeStamp = exif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when one side is more than twice the other: 2000x1000 is not a panorama, 2001x1000 is.
     */
    private boolean isSimilarPanorama(int width, int height) {
        boolean check = false;
        int imageRatio = 2;

        if (width > (height * imageRatio)) {
            check = true;
        } else if (height > (width * imageRatio)) {
            check = true;
        }
        return check;
    }
}
