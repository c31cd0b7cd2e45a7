/*
 * Downloads banner images on a background thread and writes each one to a device file named
 * banner_1, banner_2 and so on, handing each saved file to the view. Each decoded bitmap goes from
 * doInBackground through publishProgress to onProgressUpdate, which runs on the main thread, saves
 * the file and raises the saved counter. onPostExecute then compares that counter with
 * BannerPresenter.MAX_BANNER_COUNT. Reaching it records a sync time in preferences; otherwise the
 * view is told to set its adapter without a sync. The view and context are held weakly, so a
 * discarded view is skipped and the application context is used in place of a lost one.
 */
package com.samsung.android.gearoplugin.activity.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * AsyncTask that downloads the banner images, saves them to the device
 * and updates the banner view with each saved image.
 */
class DownloadImageFromUri extends AsyncTask<String[], Bitmap, Void> {

    private static final String TAG = DownloadImageFromUri.class.getSimpleName();
    private WeakReference<BannerInterface.View> mView;
    /**
     * Number of URLs read from the array. If the array holds fewer entries, sUrl[i] throws, and
     * the per-image catch logs the exception and moves on.
     */
    private int mTotalImages;
    /**
     * Only changed in onProgressUpdate and read in onPostExecute, both on the main thread. It
     * serves as the view index, the file-name suffix and the completion count.
     */
    private int mNoOfImagesSaved;
    private WeakReference<Context> mContext;

    DownloadImageFromUri(int totalImages, BannerInterface.View view, Context context) {
        mTotalImages = totalImages;
        mNoOfImagesSaved = 0; //Initial value will be zero. Will get increased as we save images to device.
        mView = new WeakReference<>(view);
        mContext = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(String[]... sUrl) {
        Log.d(TAG, "DownloadImage() doInBackground... : ");
        // Only the first array argument is read, so execute must be given a single String[] of
        // URLs.
        downloadAndSaveBannerImages(sUrl[0]);

        return null;
    }

    private void downloadAndSaveBannerImages(String[] sUrl) {
        Log.d(TAG,"downloadAndSaveBannerImages(): downloading bitmaps of banner images in downloadAndSaveBannerImages()...");
        for(int i = 0; i < mTotalImages; i++) {
            // A failure on one URL is logged and the loop continues, so the later images still
            // download; the failed image publishes nothing. If decodeStream returns null, that
            // null is still published, and saveImageToDevice then reports failure through its
            // NullPointerException catch.
            try {
                Bitmap bitmap = downloadBitmap(sUrl[i]);
                publishProgress(bitmap);
            } catch (Exception e) {
                Log.e(TAG, "downloadAndSaveBannerImages() exception");
                e.printStackTrace();
            }
        }
    }

    // We'll be using a utility method to load the actual bitmap from the network
    private Bitmap downloadBitmap(String url) throws IOException {
        Log.d(TAG, "downloadBitmap(): Downloading image with uri: " + url);
        Bitmap bm = null;

        InputStream in = new URL(url).openStream();
        bm = BitmapFactory.decodeStream(in);
        in.close();

        return bm;
    }

    // Get the image which is downloaded to update the view.
    // Also save the image to device.
    @Override
    protected void onProgressUpdate(Bitmap... values) {
        Log.d(TAG, "DownloadImage() onProgressUpdate start.");
        Bitmap fileBitmap = values[0];

        //Start name of file name from 1. Eg: banner_1, banner_2, etc
        String fileName = "banner_" + (mNoOfImagesSaved + 1);
        if(saveImageToDevice(fileBitmap, fileName)) {
            Log.d(TAG, "DownloadImage() onProgressUpdate saveImageToDevice. Saved file name: "
                    + fileName + ", fileIndex: " + mNoOfImagesSaved);
            BannerInterface.View view = mView.get();
            if (view != null) {
                // The zero-based index is the count before it is incremented, so the first saved
                // image reaches the view as index 0 with file banner_1.
                view.setImageFromDevice(mNoOfImagesSaved, fileName);
            }
            mNoOfImagesSaved++; //Number of images saved on device. For using this to check whether everything has finished.
            Log.d(TAG, "DownloadImage() onProgressUpdate mNoOfImagesSaved updated to: " + mNoOfImagesSaved);
        } else {
            Log.e(TAG, "DownloadImage() onProgressUpdate saveImageToDevice error!! File Name: "
                    + fileName + ", fileIndex: " + mNoOfImagesSaved);
        }
    }

    @Override
    protected void onPostExecute(Void var) {
        Log.d(TAG, "DownloadImage() onPostExecute : ");
        setViewBasedOnSavedStatus();
    }

    private void setViewBasedOnSavedStatus() {
        Log.d(TAG, "DownloadImage()#setViewBasedOnSavedStatus");
        // Success depends only on reaching MAX_BANNER_COUNT, not on mTotalImages. If fewer URLs
        // than that are given, the sync time is never written and the next sync tries again.
        if(mNoOfImagesSaved >= BannerPresenter.MAX_BANNER_COUNT) {
            //POST OPERATION: Update the sync time
            updateBannerSyncTime();
            Log.d(TAG, "DownloadImage()#setViewBasedOnSavedStatus: Downloaded images set correctly.");
        } else {
            Log.d(TAG,"DownloadImage()#setViewBasedOnSavedStatus: No of banner images downloaded from server are lesser than expected. " +
                    "Hence, not updating the sync time. Will try to sync again next time.");
            BannerInterface.View view = mView.get();
            if (view != null) {
                view.setAdapterWithoutSync();
            }
        }
    }

    private void updateBannerSyncTime() {
        Log.d(TAG, "updateBannerSyncTime: updating...");
        long syncTime = System.currentTimeMillis();
        // Stores the current time in milliseconds under key sync_time in the sync_time_pref
        // preferences.
        HostManagerUtils.putPrefLong(getContext(), "sync_time_pref", "sync_time", syncTime);
        Log.d(TAG, "updateBannerSyncTime: updated!");
    }

    /**
     * Falls back to the application context when the weakly held context has been collected, so
     * preference and file access still have a context.
     */
    private Context getContext() {
        Context context = mContext.get();
        if (context == null) {
            context = HostManagerApplication.getAppContext();
        }
        return context;
    }

    // Save it to the device and then update the view.
    private boolean saveImageToDevice(Bitmap finalBitmap, String fileName) {
        FileOutputStream out = null;
        boolean result = false;
        // A null file means no file could be obtained; in that case the method returns false and
        // the view is not updated.
        File pictureFile = HostManagerUtils.getFileFromDevice(getContext(), "Banner", fileName);

        if (pictureFile == null) {
            Log.d(TAG, "saveImageToDevice() error creating file");
        } else {
            try {
                out = new FileOutputStream(pictureFile);
                // Writes a JPEG at quality 90. A null bitmap makes compress throw the
                // NullPointerException caught below, leaving result false.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result = true;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found : " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e(TAG, "Null point : " + e.getMessage());
            } finally {
                // The stream is closed in finally whether or not the write succeeded.
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
