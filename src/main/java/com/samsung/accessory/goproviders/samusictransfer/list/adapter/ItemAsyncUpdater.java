/*
 * Looks up a thumbnail id for a list row on a background thread and then applies album art to that
 * row on the main thread. update() first paints the row from the cache, then queues a load request
 * on a worker thread that is started on demand. The worker runs a query with the row's keyword as
 * the selection argument, caches or evicts the result, and posts it to a main-thread handler.
 * mCache is read on the caller's thread and written on the worker. The worker quits after 500 ms
 * without a request, and the next update() starts a new one, with the lock on this instance
 * guarding mDataHandler.
 */
package com.samsung.accessory.goproviders.samusictransfer.list.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import com.samsung.accessory.goproviders.samusictransfer.basics.list.query.QueryArgs;
import com.samsung.accessory.goproviders.samusictransfer.utils.ArtWorkTask;

public class ItemAsyncUpdater {

    private static final int MSG_DATA_LOAD = 1;
    private static final int MSG_QUIT = 2;

    /**
     * Keyed by item id and limited to 1000 entries; only lookups that found a row are stored, and
     * a lookup that finds nothing evicts the id.
     */
    private LruCache<Long, ItemInfo> mCache = new LruCache<>(1000);

    private final Context mContext;
    private Bitmap mDefaultThumbnailDrawable;
    /**
     * Null before the first update() and again after the worker quits; it is read and replaced
     * only while holding the lock on this instance.
     */
    private DataHandler mDataHandler;
    private QueryArgs mQueryArgs;

    /**
     * Bound to the main looper so that updateUi touches views only on the UI thread; every message
     * carries an ItemInfo in obj.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updateUi((ItemInfo) msg.obj);
        }
    };

    public ItemAsyncUpdater(Context context, QueryArgs queryArgs, Bitmap defaultThumbnailDrawable) {
        mContext = context;
        mQueryArgs = queryArgs;
        mDefaultThumbnailDrawable = defaultThumbnailDrawable;
    }

    /**
     * Holders are recycled across rows, so art is applied only while the holder still shows the
     * same item id; a thumbnailId of -1 means not yet known or not found, and the row is left
     * unchanged.
     */
    private void updateUi(ItemInfo info) {
        if (info.holder == null) {
            return;
        }
        ListCursorAdapter.ViewHolder holder = info.holder;

        if (holder.itemId == info.id && holder.thumbnailView != null && info.thumbnailId != -1) {
            Bitmap bitmap = ArtWorkTask.getAlbumArtBitmap(mContext, holder.thumbnailView,
                    info.thumbnailId, mDefaultThumbnailDrawable);
            if (bitmap != null) {
                holder.thumbnailView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * On a cache miss the row starts at -1, so the first updateUi does nothing until the worker
     * answers; on a hit the cached entry is pointed at the new holder and painted at once, and a
     * new query is queued either way.
     */
    public void update(final ListCursorAdapter.ViewHolder holder, final Long id, final String keyword) {
        ItemInfo info = mCache.get(id);
        if (info == null) {
            info = new ItemInfo(id, keyword, (long) -1, holder);
        } else {
            info.holder = holder;
        }
        updateUi(info);

        synchronized (this) {
            if (mDataHandler == null) {
                HandlerThread thread = new HandlerThread("ItemAsyncUpdater");
                thread.start();
                mDataHandler = new DataHandler(thread);
            }

            Message answer = mDataHandler.obtainMessage();
            answer.what = MSG_DATA_LOAD;
            answer.obj = info;
            // Putting the request at the front of the queue serves the most recently bound rows
            // first, so while scrolling the rows now on screen load before older requests.
            mDataHandler.sendMessageAtFrontOfQueue(answer);
        }
    }

    private class DataHandler extends Handler {

        private HandlerThread mHandlerThread;

        public DataHandler(HandlerThread handlerThread) {
            super(handlerThread.getLooper());
            mHandlerThread = handlerThread;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_LOAD: {
                    ItemInfo request = (ItemInfo) msg.obj;

                    Long id = request.id;
                    // The result goes into a new ItemInfo that starts at -1, so a query that finds
                    // nothing reports -1 even when the request object came from the cache.
                    ItemInfo info = new ItemInfo(id, request.keyword, (long) -1, request.holder);

                    Cursor c = queryInternal(request.keyword);
                    if (c == null || !c.moveToFirst()) {
                        mCache.remove(id);
                    } else {
                        // Column 0 of the configured projection is read as the thumbnail id.
                        info.thumbnailId = c.getLong(0);
                        mCache.put(id, info);
                    }
                    if (c != null) {
                        c.close();
                    }

                    Message answer = mUiHandler.obtainMessage();
                    answer.obj = info;
                    mUiHandler.sendMessage(answer);

                    // Each load restarts the 500 ms idle timer, so the thread quits only half a
                    // second after the last request it handled.
                    removeMessages(MSG_QUIT);
                    sendEmptyMessageDelayed(MSG_QUIT, 500);
                }
                break;

                case MSG_QUIT: {
                    synchronized (ItemAsyncUpdater.this) {
                        // This check runs under the same lock as update(), so a request queued in
                        // the meantime keeps the thread alive; once the thread quits, the next
                        // update() sees null and starts a new thread.
                        if (!hasMessages(msg.what) && !hasMessages(MSG_DATA_LOAD)) {
                            mHandlerThread.quitSafely();
                            mDataHandler = null;
                        }
                    }
                }
                break;
            }
        }

        private Cursor queryInternal(String key) {
            ContentResolver resolver = mContext.getContentResolver();

            Cursor result = null;
            String[] keyArgs = {key};

            // Which query form is used depends on QueryArgs.useQueryArg for the uri; the bundle
            // form writes the keyword into the shared mQueryArgs.bundle, replacing the previous
            // request's arguments.
            if (QueryArgs.useQueryArg(mQueryArgs.uri)) {
                mQueryArgs.bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, keyArgs);
                result = resolver.query(mQueryArgs.uri, mQueryArgs.projection, mQueryArgs.bundle, null);
            } else {
                result = resolver.query(mQueryArgs.uri, mQueryArgs.projection,
                        mQueryArgs.selection, keyArgs, mQueryArgs.orderBy);
            }

            return result;
        }
    }

    /**
     * Holds the request and result of one lookup: the item id, the keyword used as the selection
     * argument, the thumbnail id or -1, and the holder to paint.
     */
    public static class ItemInfo {
        private Long id;
        private String keyword;
        private Long thumbnailId;
        private ListCursorAdapter.ViewHolder holder;


        public ItemInfo(Long id, String keyword, Long thumbnailId, ListCursorAdapter.ViewHolder holder) {
            this.id = id;
            this.keyword = keyword;
            this.thumbnailId = thumbnailId;
            this.holder = holder;
        }
    }
}
