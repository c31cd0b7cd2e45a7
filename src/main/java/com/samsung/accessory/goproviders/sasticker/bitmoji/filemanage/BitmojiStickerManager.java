/*
 * Front end for Bitmoji sticker work, with one listener shared by everything it starts.
 * readStickerFromServer starts a ReadBitmojiTask for the watch_reply pack. createBitmojiFile
 * starts a BitmojiStickerFileMaker over a URI list. getContentsFromCache posts a message to a
 * main-thread handler, which lists the cache directory and returns the file URIs. Starting a task
 * cancels the previous task of the same kind; onDestroy cancels both, wipes the cache and drops
 * the handler.
 */
package com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils.BitmojiUtils;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.hostmanager.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BitmojiStickerManager {

    private static final String TAG = BitmojiStickerManager.class.getSimpleName();

    private static final Uri CONNECTED_APPS_URI = Uri.parse("imoji://content-provider/connected-apps");

    private static final String BITMOJI_PACKAGE_NAME = "com.bitstrips.imoji";
    private static final int MSG_GET_CONTENTS_CACHE = 0;
    private final String STICKER_TYPE_WATCH = "watch_reply";

    private Context mContext;
    private BitmojiStickerCallBack mCallback;

    private String mLocale;
    private String mStickerPackId;

    private AsyncTask mReadAsyncTask;
    private BitmojiStickerFileMaker mFileMakerAsyncTask;
    private Handler uiHandler;


    public BitmojiStickerManager(Context context, BitmojiStickerCallBack callback){
        mCallback = callback;
        mContext = context;

    }

    /**
     * The cache is cleared before the file task is detached and cancelled. Once cancelled, an
     * AsyncTask calls onCancelled instead of onPostExecute, so no result callback follows.
     */
    public void onDestroy(){
        SAEmojiStickerLog.wi(TAG,"onDestroy()");

        if (mReadAsyncTask != null) {
            mReadAsyncTask.cancel(true);
        }
        if (mFileMakerAsyncTask != null) {
            mFileMakerAsyncTask.clearCacheAllData();
            mFileMakerAsyncTask.onDestroy();
            mFileMakerAsyncTask.cancel(true);
        }
        mReadAsyncTask = null;
        mFileMakerAsyncTask = null;
        uiHandler = null;
    }


    /**
     * Any earlier read task is cancelled first, and the pack id is always the fixed watch_reply
     * value.
     */
    public void readStickerFromServer(){
        if (mReadAsyncTask != null) {
            mReadAsyncTask.cancel(true);
        }
        mStickerPackId = STICKER_TYPE_WATCH;
        mReadAsyncTask = new ReadBitmojiTask(mContext, mLocale, mCallback).execute(mStickerPackId);
    }


    /**
     * The old task is detached before it is cancelled, so late progress or result callbacks from
     * it never reach mCallback. The new task's onPreExecute wipes the cache again.
     */
    public void  createBitmojiFile(List<Uri> uriList){

        SAEmojiStickerLog.wi(TAG,"createBitmojiFile()");
        if (mFileMakerAsyncTask != null) {
            Log.i(TAG,"mFileMakerAsyncTask != null");
            mFileMakerAsyncTask.onDestroy();
            mFileMakerAsyncTask.cancel(true);
        }
        mFileMakerAsyncTask = new BitmojiStickerFileMaker(mContext);
        mFileMakerAsyncTask.setStickerUiListener(mCallback);
        mFileMakerAsyncTask.execute(uriList);
    }

    /**
     * The handler is created on first use and then reused. The listener is always called on the
     * main thread, whatever thread calls this method.
     */
    public void getContentsFromCache(){
        SAEmojiStickerLog.wi(TAG,"getContentsFromCache()");
        Message message = Message.obtain();
        message.what = MSG_GET_CONTENTS_CACHE;
        if (uiHandler == null) {
            uiHandler = getUiHandler();
        }
        uiHandler.sendMessage(message);
    }

    private Handler getUiHandler() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == MSG_GET_CONTENTS_CACHE) {
                    SAEmojiStickerLog.wi(TAG,"Get file list from cache()");
                    File cacheDir = new File(BitmojiUtils.getBitmojiStoragePath());
                    // listFiles returns null when the directory doesn't exist, for example after
                    // onDestroy or before any file is made. The listener then gets null, whereas
                    // an empty directory gives an empty list. The file order is not guaranteed, so
                    // the URIs need not follow the sticker_N numbering.
                    File[] files = cacheDir.listFiles();

                    if (files != null) {
                        ArrayList<Uri> fileList = new ArrayList<>();
                        for(File arg : files){
                            fileList.add(Uri.fromFile(arg));
                        }
                        mCallback.onTransformedFileUri(fileList);
                    } else {
                        SAEmojiStickerLog.we(TAG, "files is null");
                        mCallback.onTransformedFileUri(null);
                    }

                }
            }
        };
        return h;
    }


}
