/*
 * Fills playlist rows with a track-count label and album thumbnail: each row is first painted from
 * an LRU cache, then refreshed from a content query on a background thread. update() records which
 * playlist id a view holder shows, paints what is cached, and queues a load at the front of the
 * worker's queue. The worker queries the playlist's tracks, caches the result and posts it to a
 * main-thread handler, which paints only if the holder still shows that id. The worker thread is
 * created lazily under the instance lock and quits after 500 ms with no loads, so a later update()
 * starts a new one.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.PlaylistAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.query.PlaylistTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class PlaylistItemUpdater {
    /**
     * Runs on the main looper and checks mBoundIds, so a result that arrives after the holder was
     * rebound to another playlist is dropped.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            PlaylistItemInfo info = (PlaylistItemInfo) msg.obj;
            Long bound = mBoundIds.get(info.viewHolder);
            // bound is a Long and info.id a long, so == unboxes and compares values; a null bound
            // means the holder has no recorded id.
            if (bound != null && bound == info.id) {
                updateUi(info);
            }
        }
    };
    private WorkerHandler mWorkerHandler;
    /**
     * LruCache's default sizeOf counts each entry as 1, so this keeps up to 1000 playlists keyed
     * by id.
     */
    private final LruCache<Long, PlaylistItemInfo> mCache = new LruCache<>(1000);
    /**
     * Weak keys let recycled-away holders be collected without explicit unbinding; the last
     * update() for a holder decides which id it accepts.
     */
    private final Map<PlaylistAdapter.ViewHolder, Long> mBoundIds = new WeakHashMap<>();
    private final Bitmap mDefaultAlbumArt;
    private final Context mContext;
    private final boolean mIsSamsungDevice;

    public PlaylistItemUpdater(final Context context, final boolean isSamsungDevice) {
        mContext = context;
        mIsSamsungDevice = isSamsungDevice;
        mDefaultAlbumArt = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.music_transfer_default_album_image);
    }

    /**
     * Runs on the main thread, both from update() with cached or blank info and from the UI
     * handler with loaded info.
     */
    private void updateUi(final PlaylistItemInfo itemInfo) {
        if (itemInfo.viewHolder == null) {
            return;
        }

        // set text info.

        if (itemInfo.viewHolder.textView2 != null) {
            itemInfo.viewHolder.textView2.setVisibility(View.VISIBLE);
            // A blank info has trackCount 0, so the zero plural form shows until the load returns.
            itemInfo.viewHolder.textView2
                    .setText(
                            String.valueOf(
                                    mContext.getResources().getQuantityString(R.plurals.NNNtrack,
                                            itemInfo.trackCount, itemInfo.trackCount)));
        }

        if (itemInfo.viewHolder.thumbnailView != null) {
            // set thumbnail
            Bitmap bitmap = null;
            // -1 is the field default, so a row with no loaded data yet shows the default art.
            if (itemInfo.thumbnailId == -1) {
                bitmap = mDefaultAlbumArt;
            } else {
                bitmap = ArtWorkTask.getAlbumArtBitmap(mContext, itemInfo.viewHolder.thumbnailView,
                        itemInfo.thumbnailId, mDefaultAlbumArt);
            }

            // skip when no bitmap is available.
            if (bitmap != null) {
                itemInfo.viewHolder.thumbnailView.setImageBitmap(bitmap);
            }
        }
    }

    public void update(PlaylistAdapter.ViewHolder viewHolder, long realIndex) {
        // A cached entry is reused as-is, so the id and holder set below are written into the
        // cached object itself.
        PlaylistItemInfo itemInfo = mCache.get(realIndex);

        if (itemInfo == null) {
            itemInfo = new PlaylistItemInfo();
        }

        itemInfo.id = realIndex;
        itemInfo.viewHolder = viewHolder;
        mBoundIds.put(viewHolder, realIndex);

        updateUi(itemInfo);

        // Shares the lock with the MSG_QUIT branch, so the handler cannot be cleared between the
        // null check and sending the load.
        synchronized (this) {
            if (mWorkerHandler == null) {
                HandlerThread workerThread = new HandlerThread("PlaylistItemThread");
                workerThread.start();
                mWorkerHandler = new WorkerHandler(workerThread);
            }

            Message msg = mWorkerHandler.obtainMessage();
            msg.what = WorkerHandler.MSG_DATA_LOAD;
            msg.obj = itemInfo;
            // Front of the queue, so the most recently bound row loads before older requests, e.g.
            // rows already scrolled past.
            mWorkerHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * -1 in id or thumbnailId marks a value not yet loaded.
     */
    private static class PlaylistItemInfo {
        private long id = -1;
        private long thumbnailId = -1;
        private int trackCount = 0;
        private PlaylistAdapter.ViewHolder viewHolder;
    }

    private class WorkerHandler extends Handler {
        private static final int MSG_DATA_LOAD = 1;
        private static final int MSG_QUIT = 2;
        private HandlerThread mWorkerThread;

        public WorkerHandler(HandlerThread workerThread) {
            super(workerThread.getLooper());
            mWorkerThread = workerThread;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOAD:
                    PlaylistItemInfo infoFromCache = (PlaylistItemInfo) msg.obj;
                    long realListIndex = infoFromCache.id;
                    PlaylistItemInfo newInfo = null;
                    Cursor cursor = null;

                    // realListIndex is passed as the playlist id for the track query.
                    QueryArgs queryArgs = new PlaylistTrackQueryArgs(mContext, realListIndex);

                    try {
                        cursor = mContext.getContentResolver().query(queryArgs.uri,
                                new String[] {
                                        "album_id"
                                }, queryArgs.selection, queryArgs.selectionArgs,
                                queryArgs.orderBy);

                        if (cursor != null && cursor.moveToFirst()) {
                            newInfo = new PlaylistItemInfo();
                            // The view holder is the one captured when the load was queued; the
                            // UI handler skips it when the holder now shows another row.
                            newInfo.viewHolder = infoFromCache.viewHolder;
                            newInfo.id = realListIndex;
                            // Each cursor row is one track, so the row count is the track count;
                            // the thumbnail comes from the first track's album_id.
                            newInfo.trackCount = cursor.getCount();
                            newInfo.thumbnailId = cursor.getLong(
                                    cursor.getColumnIndex("album_id"));

                            mCache.put(realListIndex, newInfo);
                        } else {
                            // An empty or missing playlist is evicted and no UI message is sent,
                            // so the row keeps what was already painted.
                            mCache.remove(realListIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // No reply on an exception, but the quit timer below is still rearmed.
                        newInfo = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (newInfo != null) {
                        Message newMsg = mUiHandler.obtainMessage();
                        newMsg.obj = newInfo;
                        mUiHandler.sendMessage(newMsg);
                    }

                    // Each load pushes the quit back: loads at 0 ms and 300 ms leave a single quit
                    // due at 800 ms.
                    this.removeMessages(MSG_QUIT);
                    this.sendEmptyMessageDelayed(MSG_QUIT, 500);
                    break;
                case MSG_QUIT:
                    // The thread quits only when no newer quit message or load is pending; clearing
                    // the handler makes the next update() start a fresh thread.
                    synchronized (PlaylistItemUpdater.this) {
                        // The quit proceeds only if no other quit message and no load are still
                        // queued.
                        if (!hasMessages(msg.what) && !hasMessages(MSG_DATA_LOAD)) {
                            mWorkerThread.quitSafely();
                            mWorkerHandler = null;
                        }
                    }
                    break;
            }
        }
    }
}
