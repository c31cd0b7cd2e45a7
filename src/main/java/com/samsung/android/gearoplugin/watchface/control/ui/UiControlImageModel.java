/*
 * Picks a wallpaper image from a gallery app or a new camera photo and hands it to the UI layer to
 * be cropped. On the gallery path, launchGallery starts a pick activity, and the caller later
 * passes the returned Uri to handleGalleryResult, which rewrites it through updateUri and asks the
 * listener for a crop. On the camera path, processLaunchCameraActivity creates a temp JPEG, scans
 * it and starts the capture activity. handleCameraResult then rotates that photo, scans it again
 * and asks for a crop. Both paths share mPhotoPath and mPhotoFile, and need setContext to have
 * been called first.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class UiControlImageModel {
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    private static final String TAG = "UiControlImageModel";
    /**
     * File name only, with no directory, of the crop output; each result handler sets it to a new
     * value.
     */
    private String mPhotoFile = null;
    /**
     * Holds the camera temp file path at first; each result handler then overwrites it with the
     * crop output path in the external cache directory.
     */
    private String mPhotoPath = null;
    ImageModelEventListener mListener;
    /**
     * Starts as the temp file's URI and is replaced by the content URI the media scanner returns.
     */
    private Uri mPhotoUri = null;
    private Context mContext = null;
    /**
     * The camera photo's content URI and its path are set together, only once the scan in
     * processLaunchCameraActivity completes; handleCameraResult depends on them.
     */
    private Uri mCameraPhoto = null;
    private String mCameraPhotoPath = null;

    /* event listener for communication with Ui layer */
    public interface ImageModelEventListener {
        /**
         * inputDataUri is the image to crop, and outputCropUri is a file URI in the external cache
         * directory where the crop is to be written.
         */
        void onRequestLaunchCropActivity(Uri inputDataUri, Uri outputCropUri, int cropRequestCode);
    }

    /**
     * A null listener is allowed; both result handlers then skip the crop request.
     */
    public UiControlImageModel(ImageModelEventListener listener) {
        mListener = listener;
    }


    /**
     * Clears the paths and URIs but keeps the context and the listener, so the instance can still
     * be used after setContext.
     */
    public void destroy() {
        mPhotoFile = null;
        mPhotoPath = null;
        mPhotoUri = null;
        mCameraPhoto = null;
        mCameraPhotoPath = null;
    }

    public String getPhotoFile() {
        return mPhotoFile;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public Uri getCameraPhoto() {
        return mCameraPhoto;
    }

    public String getCameraPhotoPath() {
        return mCameraPhotoPath;
    }

    /**
     * Must be called before any launch or result method; mContext is used there without null
     * checks, and the resulting exceptions are only caught and logged.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    private String getAlbumName() {
        return ((mContext != null) ? mContext.getString(R.string.samsung_gear) : null);
    }

    /**
     * mkdirs returns false when the directory already exists, so exists() separates that case from
     * a real failure. Returns null if creation fails or storage is not mounted;
     * File.createTempFile then falls back to the default temp directory.
     */
    private File getAlbumDir() {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());
            if (!storageDir.mkdirs()) {
                if (!storageDir.exists()) {
                    WFLog.d(TAG, "failed to create directory");
                    return null;
                }
            }
        } else {
            WFLog.e(TAG, "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    private void setCameraPhotoUri(String path, Uri photo) {
        mCameraPhotoPath = path;
        mCameraPhoto = photo;
    }

    /**
     * Only the pick intent is sent here; the picked Uri comes back through the fragment's activity
     * result and must be passed to handleGalleryResult.
     */
    public void launchGallery(Fragment targetUi, int requestCode) {
        WFLog.d(TAG, "launchGallery() - requestCode : " + requestCode);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // On devices that pass this check, the intent is pinned to one gallery package and limited
        // to local content.
        if (SharedCommonUtils.isSamsungDevice()) {
            intent.setPackage("com.sec.android.gallery3d");
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        try {
            WFLog.d(TAG, "launchGallery() starting activity");
            targetUi.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            WFLog.d(TAG, "launchGallery() exception e:" + e);
        }
    }

    /**
     * The capture activity is started only inside the scan callback, so the camera writes to the
     * content URI the scanner produced, not to the raw file path.
     */
    public void processLaunchCameraActivity(final Fragment targetUi, final int requestCode) {
        try {
            // Create the File where the photo should go
            WFLog.d(TAG, "launchCameraActivity() starting activity");
            File photoFile = File.createTempFile(
                    "extended_wallpaper_" + System.currentTimeMillis(),  /* prefix */
                    JPEG_FILE_SUFFIX,         /* suffix */
                    getAlbumDir()             /* directory */
            );

            mPhotoPath = photoFile.getAbsoluteFile().getPath();
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                mPhotoUri = Uri.fromFile(photoFile.getAbsoluteFile());
            } else {
                mPhotoUri = Uri.parse(photoFile.getAbsoluteFile().getPath());
            }
            // setup media scanner connection
            MediaScannerConnection.scanFile(
                    mContext,
                    new String[]{
                            mPhotoUri.getPath()
                    },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            WFLog.i(TAG, "launchCameraActivity:onScanCompleted() - uri : " + uri + ", path : " + mPhotoPath);
                            Intent mediaCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mPhotoUri = uri;
                            setCameraPhotoUri(mPhotoPath, uri);
                            mediaCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                            targetUi.startActivityForResult(mediaCaptureIntent, requestCode);
                        }
                    });
        } catch (Exception e) {
            WFLog.d(TAG, "launchCameraActivity() exception e:" + e);
        }
    }

    /**
     * Reads the DATA column of the first row. An empty cursor, a missing column or any query error
     * ends in the catch and returns null, and the cursor is closed in every case.
     */
    public static String getPathFromUri(Uri wallpaperUri, Context mContext) {
        Cursor cursor = null;
        String path = null;
        try {
            cursor = mContext.getContentResolver().query(wallpaperUri, null, null, null, null);
            if (cursor != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor.moveToNext();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                WFLog.d(TAG, "path : " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            } else {
                WFLog.e(TAG, " cursor is null.");
            }
        }
        return path;
    }

    /**
     * Looks for the first "/" at or after lastIndex + 22. For example, with lastIndex 10 the scan
     * starts at 32, and a slash at 40 returns 40. It returns -1 when no slash is found or when the
     * start is already past the end.
     */
    public static int getURIEndIndex(String strTemp, int lastIndex) {
        int strLength = 0;
        int endIndex = -1;
        String[] spans = {"/"};
        lastIndex += 22;
        strLength = strTemp.length();
        WFLog.d(TAG, "getURIEndIndex() - lastIndex : " + lastIndex + ", strLength : " + strLength);
        for (int i = lastIndex; i < strLength; i++) {
            if (Arrays.asList(spans).contains(strTemp.charAt(i) + "") == true) {
                endIndex = i;
                break;
            }
        }
        return endIndex;
    }

    private Uri updateUri(Uri dataUri) {
        Uri newUri = dataUri;
        WFLog.d(TAG, "dataUri : " + dataUri);
        String uriString = dataUri.toString();
        if (uriString.contains("%3A") || uriString.contains("%2F")) {
            WFLog.d(TAG, "It needs to make URI");
            if (WatchfaceUtils.isGooglePhoto(dataUri)) {
                WFLog.d(TAG, "google photo");
                return WatchfaceUtils.getImageUrlWithAuthority(mContext, dataUri);
            } else if (uriString.contains("com.miui.gallery.open")) {
                WFLog.d(TAG, "MI photo");
            } else {
                WFLog.d(TAG, "other photo application");
            }
            String unusablePath = dataUri.getPath();
            String filePathChkString = getPathFromUri(dataUri, mContext);
            newUri = WatchfaceUtils.makeImageNewUri(filePathChkString, mContext);
            // Falls back to cutting a path out of the original URI when makeImageNewUri gives null
            // or an empty string.
            if (newUri == null || ((newUri.toString() != null) && newUri.toString().equals(""))) {
                WFLog.d(TAG, "newUri is null or empty");
                WFLog.d(TAG, "unusablePath : " + unusablePath);
                String prefix = "external/";
                String strTemp = unusablePath;
                // The two length terms cancel, so startIndex is simply where "external/" begins,
                // or -1 if it is absent.
                int startIndex = unusablePath.indexOf(prefix) + prefix.length() - prefix.length();
                int endIndex = getURIEndIndex(strTemp, startIndex);
                WFLog.d(TAG, "startIndex : " + startIndex + ", endIndex : " + endIndex);
                // A -1 from either index makes substring throw; handleGalleryResult's catch then
                // logs it and no crop is requested.
                String embeddedPath = strTemp.substring(startIndex, endIndex);
                WFLog.d(TAG, "embeddedPath : " + embeddedPath);

                Uri.Builder builder = dataUri.buildUpon();
                builder.path(embeddedPath);
                // The cut path is kept with the original scheme, but the authority is replaced
                // with "media".
                builder.authority("media");
                newUri = builder.build();
            }
            WFLog.d(TAG, "newUri : " + newUri);
        } else {
            if (uriString.contains("file:///")) {
                newUri = WatchfaceUtils.makeImageNewUri(Uri.parse(uriString).getPath(), mContext);
                WFLog.d(TAG, "newUri : " + newUri);
            }
        }
        return newUri;
    }

    public void handleGalleryResult(final int cropRequestCode, final Uri dataUri) {
        try {
            mPhotoFile = getNewGalleryFileName();
            // The crop output name has no extension and is made unique only by its millisecond
            // timestamp.
            mPhotoPath = mContext.getExternalCacheDir() + "/" + mPhotoFile;
            WFLog.d(TAG, "handleGalleryResult() - dataUri : " + dataUri + "mPhotoFile : " + mPhotoFile + ", mPhotoPath : " + mPhotoPath + ", cropRequestCode : " + cropRequestCode);
            final Uri outputCropInputUri = Uri.fromFile(new File(mPhotoPath));
            // updateUri runs only when a listener exists, so without one the Uri is never
            // resolved.
            if (mListener != null) {

                Uri newUri = updateUri(dataUri);

                mListener.onRequestLaunchCropActivity(newUri, outputCropInputUri, cropRequestCode);
            }
        } catch (Exception e) {
            WFLog.e(TAG, "handleGalleryResult() - exception occured : " + e + "\n" + WatchfaceUtils.getStackTrace(e));
        }
    }

    /**
     * Two calls in the same millisecond return the same name, for example
     * "extended_wallpaper_1000" twice.
     */
    private String getNewGalleryFileName() {
        long newIndex = System.currentTimeMillis();
        WFLog.i(TAG, "getNewGalleryFileName() - newIndex : " + newIndex);
        return "extended_wallpaper_" + newIndex;
    }

    public void handleCameraResult(final int cropRequestCode) {
        try {
            // The photo is rotated in place before the scan, so the scanner and the crop step both
            // see the corrected pixels.
            rotateImage(mCameraPhoto);
            mPhotoFile = getNewGalleryFileName();
            mPhotoPath = mContext.getExternalCacheDir() + "/" + mPhotoFile;
            WFLog.d(TAG, "handleCameraResult() - mPhotoFile : " + mPhotoFile + ", mPhotoPath : " + mPhotoPath + ", cameraPhoto : " + mCameraPhoto + ", cropRequestCode : " + cropRequestCode);
            final Uri outputCropInputUri = Uri.fromFile(new File(mPhotoPath));
            MediaScannerConnection.scanFile(
                    mContext,
                    new String[]{
                            mCameraPhotoPath
                    },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            WFLog.i(TAG, "onScanCompleted() " + uri.getPath());
                            if (mListener != null) {
                                // The crop input is the content URI from this scan, not the file
                                // path of the photo.
                                mListener.onRequestLaunchCropActivity(uri, outputCropInputUri, cropRequestCode);
                            }
                        }
                    });
        } catch (Exception e) {
            WFLog.e(TAG, e.getMessage() + "\n" + WatchfaceUtils.getStackTrace(e));
        }
    }

    /**
     * Only mCameraPhotoPath is read here. A missing path returns at once, and a failed decode
     * returns with the file unchanged.
     */
    private void rotateImage(Uri selectedImage) {
        try {
            if (TextUtils.isEmpty(mCameraPhotoPath)) {
                return;
            }

            File file = new File(mCameraPhotoPath);
            ExifInterface ei = new ExifInterface(file.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            // Any other orientation value, including normal, keeps rotate at 0, yet the file is
            // still decoded and rewritten below.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }
            // Create Matrix object
            Matrix matrix = new Matrix();
            // Calculate the angle
            matrix.postRotate(rotate);

            // create factory object
            BitmapFactory.Options options_factory = new BitmapFactory.Options();
            // With a sample size of 2, width and height are both halved, so a 4000x3000 photo is
            // saved back as 2000x1500.
            options_factory.inSampleSize = 2;
            FileInputStream fis = new FileInputStream(file);
            Bitmap bm;
            try {
                bm = BitmapFactory.decodeStream(fis, null, options_factory);
            } finally {
                fis.close();
            }
            if (bm == null) {
                return;
            }

            Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file.getPath());
                // Overwrites the original file as a JPEG at quality 95. A failure here is printed,
                // and the stream is still closed.
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            WFLog.e(TAG, "-- Error in setting image");
        } catch (OutOfMemoryError oom) {
            WFLog.e(TAG, "-- OOM Error in setting image");
        }
    }
}
