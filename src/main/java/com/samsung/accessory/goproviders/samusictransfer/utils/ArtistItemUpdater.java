/*
 * Fills a list row's second text line with an artist's album text and track count, and loads the
 * count off the main thread. update() records which artist id each view holder now shows and
 * paints the row at once from the cache, or with a count of 0. It then posts a load at the front
 * of a worker HandlerThread's queue. The worker counts the artist's tracks with a content query,
 * caches the result and hands it to a main-thread handler, which paints it only if the holder is
 * still bound to that id. The worker thread stops itself about 500 ms after its last load and is
 * created again by the next update().
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.samusictransfer.list.adapter.ListCursorAdapter;
import com.samsung.accessory.goproviders.samusictransfer.list.query.ArtistTrackQueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;

public class ArtistItemUpdater {

    /**
     * Carries one row's holder, artist id, album text and track count from update() to the worker
     * and back to the main thread.
     */
    private static class ArtistItemInfo {
        private ListCursorAdapter.ViewHolder viewHolder;
        private long id = -1;
        private int trackCount = 0;
        private CharSequence artistAlbum;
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
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOAD:
                    ArtistItemInfo itemInfo = (ArtistItemInfo) msg.obj;
                    long id = itemInfo.id;
                    QueryArgs args = new ArtistTrackQueryArgs(String.valueOf(id));

                    ArtistItemInfo updateInfo = null;
                    Cursor cursor = null;
                    try {
                        // A query that throws IllegalArgumentException is only logged; in that
                        // case no reply is sent.
                        cursor = mContext
                                .getContentResolver()
                                .query(args.uri, args.projection, args.selection,
                                        args.selectionArgs, args.orderBy);

                        if (cursor != null && cursor.moveToFirst()) {
                            updateInfo = new ArtistItemInfo();
                            updateInfo.viewHolder = itemInfo.viewHolder;
                            updateInfo.id = id;
                            updateInfo.artistAlbum = itemInfo.artistAlbum;
                            // The track count is the number of rows the artist-track query
                            // returns; for example, 12 matching tracks give trackCount 12.
                            updateInfo.trackCount = cursor.getCount();
                            mCache.put(id, updateInfo);
                        } else {
                            // A null or empty result drops any cached count for this id and sends
                            // no reply, so the row keeps what update() painted and the next
                            // update() starts again at 0.
                            mCache.remove(id);
                        }

                        if (updateInfo != null) {
                            Message message = mUiHandler.obtainMessage();
                            message.obj = updateInfo;
                            mUiHandler.sendMessage(message);
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Each finished load restarts a 500 ms quit timer, so the thread lives on
                        // while loads keep arriving and stops about half a second after the last
                        // one.
                        removeMessages(MSG_QUIT);
                        sendEmptyMessageDelayed(MSG_QUIT, 500);
                    }
                    break;
                case MSG_QUIT:
                    synchronized (ArtistItemUpdater.this) {
                        // This check takes the same lock that update() takes to post. A load
                        // queued before it keeps the thread alive, and a load queued after it
                        // finds mWorkerHandler null and starts a new thread.
                        if (!hasMessages(msg.what) && !hasMessages(MSG_DATA_LOAD)) {
                            mWorkerThread.quitSafely();
                            mWorkerHandler = null;
                        }
                    }
                    break;
            }
        }
    }

    private CharSequence mArtistAlbum;
    private final Context mContext;
    private WorkerHandler mWorkerHandler;
    /**
     * Holds counts for up to 1000 artist ids, each entry counting as one, so rows scrolled back
     * into view show their count without waiting for a query.
     */
    private final LruCache<Long, ArtistItemInfo> mCache = new LruCache<>(1000);
    /**
     * Holds the latest id bound to each holder and is used to discard replies for holders since
     * recycled to another artist; the weak keys let holders that are no longer referenced drop
     * out.
     */
    private final Map<ListCursorAdapter.ViewHolder, Long> mBoundIds = new WeakHashMap<>();

    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ArtistItemInfo info = (ArtistItemInfo) msg.obj;
            Long bound = mBoundIds.get(info.viewHolder);
            // A reply for id 5 that arrives after the holder was rebound to id 9 is ignored, so a
            // recycled row never shows another artist's count.
            if (bound != null && bound == info.id) {
                updateUi(info);
            }
        }
    };

    public ArtistItemUpdater(Context context) {
        mContext = context;
    }

    private void updateUi(ArtistItemInfo info) {
        if (info.viewHolder == null || info.viewHolder.textView2 == null) {
            return;
        }

        info.viewHolder.textView2.setVisibility(View.VISIBLE);
        // The subtext is the artistAlbum given to update() for this row, three spaces, then the plural
        // track count, e.g. "Album   12 tracks" for trackCount 12.
        StringBuilder subtext = new StringBuilder(info.artistAlbum);
        subtext.append("   ");
        subtext.append(mContext.getResources()
                .getQuantityString(R.plurals.NNNtrack, info.trackCount, info.trackCount));
        info.viewHolder.textView2.setText(subtext.toString());
    }

    public void update(ListCursorAdapter.ViewHolder holder, long id, CharSequence artistAlbum) {
        mArtistAlbum = artistAlbum;
        // A cached entry is reused and rebound to this holder, so the row shows the last known
        // count at once; a new entry shows 0 until the load replies.
        ArtistItemInfo itemInfo = mCache.get(id);
        if (itemInfo == null) {
            itemInfo = new ArtistItemInfo();
        }

        itemInfo.id = id;
        itemInfo.viewHolder = holder;
        itemInfo.artistAlbum = artistAlbum;
        mBoundIds.put(holder, id);
        updateUi(itemInfo);

        synchronized (this) {
            if (mWorkerHandler == null) {
                HandlerThread thread = new HandlerThread("ArtistItemThread");
                thread.start();
                mWorkerHandler = new WorkerHandler(thread);
            }

            Message message = mWorkerHandler.obtainMessage();
            message.what = WorkerHandler.MSG_DATA_LOAD;
            message.obj = itemInfo;
            // Putting the load at the front of the queue makes the most recently bound rows load
            // first, ahead of rows that may have scrolled away.
            mWorkerHandler.sendMessageAtFrontOfQueue(message);
        }
    }
}
