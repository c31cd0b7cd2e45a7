/*
 * Loads the image URIs of one sticker pack off the main thread and hands them back through a
 * callback. The caller runs the task with the pack id as the first argument. doInBackground
 * queries a content provider for that pack in the given locale, keeps each row whose image reports
 * a non-zero size, and wraps the list with the id in a BitmojiSticker. onPostExecute then passes
 * that object to the callback on the UI thread. The constructor also resets a static size field
 * held by BitmojiUtils, so that state is shared with any other code reading it.
 */
package com.samsung.accessory.goproviders.sasticker.bitmoji.filemanage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils.BitmojiQueryUris;
import com.samsung.accessory.goproviders.sasticker.bitmoji.emojiutils.BitmojiUtils;
import com.samsung.accessory.goproviders.sasticker.bitmoji.model.BitmojiSticker;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;

public class ReadBitmojiTask extends AsyncTask<String, Void, BitmojiSticker> {
    private static final String TAG = ReadBitmojiTask.class.getSimpleName();

    private final Context mContext;
    private final BitmojiStickerCallBack mCallback;
    private final String mLocaleString;
    /**
     * Set from the first execute argument in doInBackground, and null until the task runs.
     */
    private String mStickerPackId;

    // Constructor
    public ReadBitmojiTask(Context context, String localeString, BitmojiStickerCallBack callback) {
        this.mContext = context;
        this.mLocaleString = localeString;
        this.mCallback = callback;
        // Resets the static packSize in BitmojiUtils, which all tasks share, at construction time
        // rather than when the task runs.
        BitmojiUtils.packSize = 0;
    }

    @Override
    protected BitmojiSticker doInBackground(String... inputs) {
        boolean isOldBitmoji;

        // We're only fetching a single sticker pack here, NOT all available packs
        mStickerPackId = inputs[0]; // The stickerPack to fetch

        isOldBitmoji =  BitmojiUtils.isOldBitmojiApp(mContext);

        SAEmojiStickerLog.wi(TAG, "isOldBitmoji : " + isOldBitmoji);

        // The new provider query is used regardless of the installed app version
        return new BitmojiSticker(mStickerPackId, queryContentProviderForStickers(mStickerPackId));
    }

    @Override
    protected void onPostExecute(BitmojiSticker sticker) {
        // Runs on the UI thread and always receives a non-null BitmojiSticker, whose list may be
        // empty when the provider returns no cursor or no usable rows.
        mCallback.onLoadedFromServer(sticker);
    }

    /**
     * Fetch the sticker image URIs of a sticker pack from the ContentProvider
     */
    private ArrayList<Uri> queryContentProviderForStickers(String stickerpackId) {
        Uri path = BitmojiQueryUris.stickerPackUri(stickerpackId, mLocaleString, null, true);
        Cursor cursor = mContext.getContentResolver().query(path, null, null, null, null);

        if(cursor == null ) {
            return new ArrayList<>();
        }

        SAEmojiStickerLog.wi(TAG, "queryContentProviderForStickers Start [new query] > Count : " + cursor.getCount());
        // Capacity is the row count, the upper bound on how many URIs can be kept.
        ArrayList<Uri> uriList = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            // Each row's uri column gets query parameters asking for a normal-size PNG, and this
            // extended URI is both the one sized and the one stored.
            Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex("uri")))
                    .buildUpon()
                    .appendQueryParameter("image_format","png")
                    .appendQueryParameter("size","normal")
                    .build();

            long size = BitmojiUtils.getUriSize(mContext, uri);
            // Rows whose image reports zero or negative size are logged and left out, so the list
            // can be shorter than the cursor count.
            if(size > 0){
                // Integer division by 1000 gives whole kilobytes, e.g. 45321 bytes logs as 45kb.
                SAEmojiStickerLog.wi(TAG, "Get sticker from Bitmoji App() : Filesize : " + size/1000 + "kb");
                uriList.add(uri);
            } else {
                SAEmojiStickerLog.we(TAG, "queryContentProviderForStickers() : Filesize is 0 kb ");
            }
        }
        cursor.close();
        return uriList;
    }

    private ArrayList<Uri> oldQueryContentForStickers(String stickerPackId) {
        ArrayList<Uri> uriList = new ArrayList<>();
        final Uri path = BitmojiQueryUris.oldStickerPackUri(stickerPackId, mLocaleString, null,  true);

        ContentResolver resolver = mContext.getContentResolver();
        if (resolver == null) {
            return uriList;
        }

        Cursor cursor = resolver.query(path, null, null, null, null);
        if (cursor == null) {
            return uriList;
        }
        SAEmojiStickerLog.wi(TAG, "oldQueryContentForStickers Start > Count : " + cursor.getCount());
        while (cursor.moveToNext()) {
            Uri uri = Uri.parse(
                    cursor.getString(cursor.getColumnIndexOrThrow("uri"))
            );
            uriList.add(uri);
            // Unlike the newer query, every URI is kept without a size check, and each one feeds
            // BitmojiUtils.setPackSize.
            BitmojiUtils.setPackSize(mContext, uri);
        }
        cursor.close();
        return uriList;
    }
}
