/*
 * An AsyncTask that copies a list of content URIs into PNG files under the shared cache directory
 * and reports the outcome to a callback. onPreExecute runs on the UI thread, resets the file
 * counter and deletes the whole cache directory. doInBackground then recreates the directory and
 * writes one temp file per URI through createStickerFile and writeFile. onPostExecute passes
 * SUCCESS (0) or FAIL (1) to the listener, which gets nothing if setStickerUiListener was not
 * called or onDestroy cleared it first.
 */
package com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils.BitmojiUtils;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class BitmojiStickerFileMaker extends AsyncTask<List,Integer,Integer>  {
    private static final String TAG = BitmojiStickerFileMaker.class.getSimpleName();
    /**
     * Result codes for the callback: 0 when every URI was copied, and 1 on cancellation, a missing
     * file or an IOException.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1 ;

    private BitmojiStickerCallBack mUiListener;
    private Context mContext;

    /**
     * Counter used in file names; onPreExecute resets it to 0, so the first file gets 1.
     */
    private long fileId = 1;
    /**
     * Sum of provider-reported sizes across the run, not of bytes actually written.
     */
    private long downloadFileSizes = 0;
    private String bimojiCacheDirPath;


    public BitmojiStickerFileMaker(Context context){
        mContext = context;
        bimojiCacheDirPath = BitmojiUtils.getBitmojiStoragePath();
    }

    public void onDestroy(){
        mContext = null;
        mUiListener = null;
    }

    /**
     * Only direct children are deleted before the directory itself; a non-empty subdirectory
     * survives, and the final delete then returns false, as the log shows.
     */
    public void clearCacheAllData() {

        File bitmojiCacheDir = new File(bimojiCacheDirPath);
        SAEmojiStickerLog.wi(TAG, "clearCacheAllData path : " + bimojiCacheDirPath);

        if (bitmojiCacheDir.exists()) {
             if (bitmojiCacheDir.isDirectory()) {
                 File[] files = bitmojiCacheDir.listFiles();
                 if (files != null && files.length > 0) {
                     for (File file : files) {
                         file.delete();
                     }
                 }
             }
            boolean result = bitmojiCacheDir.delete();
            SAEmojiStickerLog.wi(TAG, "clearCacheAllData() > result : " + result );
       } else {
            SAEmojiStickerLog.we(TAG, "not exists to cache");
        }
    }

    /**
     * Returns the size reported by the provider, not the number of bytes written; if the stream
     * cannot be opened, the size is still returned and the cache file is deleted.
     */
    private long createStickerFile(Uri srcUri, File cacheFIle){
        long size = 0;
        try {
            size = BitmojiUtils.getUriSize(mContext, srcUri);

            InputStream in = mContext.getContentResolver().openInputStream(srcUri);
            writeFile(in, cacheFIle);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The stream could not be opened, so the empty temp file made by the caller is
            // removed; the existence check in doInBackground then reports FAIL.
            cacheFIle.delete();
        }
        return size;
    }

    /**
     * Closes both streams even when the copy fails; a partial file is deleted.
     */
    private void writeFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Deleting the partial file is what lets doInBackground detect the failure, because no
            // error is returned from here.
            file.delete();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // The input stream is closed here, so createStickerFile never closes it itself.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mUiListener != null) {
            mUiListener.onCreatedFile(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, so every run starts from an empty cache
        // directory and file numbering restarts at 1.
        fileId = 0;
        clearCacheAllData();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (mUiListener != null) {
            // Only the first progress value is forwarded.
            mUiListener.onProgressUpdate(values[0]);
        }
    }

    @Override
    protected Integer doInBackground(List... params) {

        // Only the first argument list is used, and its elements are read as Uri values.
        List<Uri> uriList = params[0];
        Uri src;

        try {
            for (Uri arg : uriList) {
                src = arg;
                // Cancellation is checked before each URI, so a cancel during a copy takes effect
                // at the next URI and returns FAIL.
                synchronized (this) {
                    if (isCancelled()) {
                        return FAIL;
                    }
                    File cacheDir = new File(bimojiCacheDirPath);
                    // The directory is recreated because onPreExecute deleted it; mkdir makes only
                    // the last segment, so its parent must already exist.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }

                    fileId = fileId + 1;
                    String fileName = "sticker_" + fileId + "_";

                    // createTempFile inserts a unique random part between prefix and suffix, for
                    // example "sticker_1_" then digits then ".png", so names never clash.
                    File cacheFile = File.createTempFile(fileName, ".png", cacheDir);

                    long fileSize = createStickerFile(src, cacheFile);
                    // Both copy helpers delete the file on error, so a missing file is the failure
                    // signal, and it stops the whole run.
                    if (!cacheFile.exists()) {
                        return FAIL;
                    }
                    downloadFileSizes = downloadFileSizes + fileSize;
                    BitmojiUtils.getPackSize();
                    // Integer division: a file of 2500 bytes is logged as "2kb".
                    SAEmojiStickerLog.wi(TAG,   "fileId : "+  fileId
                                                + " , fileSize : " +  fileSize/1000 + "kb" );
                }
            }
            // fileId equals the number of files made, since it starts at 0 and grows once per URI.
            Log.i(TAG,"Created sticker img file > count img : " + fileId);
            return SUCCESS;

        } catch (IOException e) {
            e.printStackTrace();
            return FAIL;
        }
    }

    public void setStickerUiListener(BitmojiStickerCallBack mUiListener) {
        this.mUiListener = mUiListener;
    }
}
