/*
 * Caches, per message thread, the recipient addresses read from the telephony content providers,
 * with one cache fed by the im-info-by-thread URI and a separate legacy cache fed by the threads
 * table. Each lookup first turns a thread into recipient IDs, then resolves those IDs through the
 * canonical-addresses table into a shared ID-to-address map, and finally builds each thread's
 * address list from that map. Static entry points wrap a lazily created singleton, and every read
 * or write of the three maps runs while holding SYNC_OBJECT. load prefetches on a background
 * thread, while get and getLegacy reload synchronously on the caller's thread before returning.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.ArrayList;
import java.util.List;

public class SAAddressCache {
    private static final String TAG = "GM/SAAddressCache";

    /**
     * Created lazily by init; the null check and creation happen outside SYNC_OBJECT.
     */
    private static SAAddressCache sInstance;
    /**
     * Set true only while loadInner holds the lock; load reads it without the lock to decide
     * whether to start a worker, and init resets it to false.
     */
    private static boolean isLoading;

    /**
     * Queried with a normal_thread_id parameter for one thread, or without it for every thread;
     * rows carry normal_thread_id and display_recipient_ids.
     */
    public static final Uri URI_IM_THREAD_INFO_BY_THREAD_ID = Uri.parse("content://mms-sms/im-info-by-thread");
    /**
     * Rows map a recipient _id to its address; queried with an "_id IN (...)" selection.
     */
    public static final Uri URI_CANONICAL_ADDRESSES = Uri.parse("content://mms-sms/canonical-addresses");

    // Object must be lock on while reading or writing shared data.
    private static final Object SYNC_OBJECT = new Object();

    private Context mContext;

    // key: thread ID, value: thread's address list
    private LongSparseArray<List<String>> mCache;
    // key: recipient ID, value: recipient's address
    private LongSparseArray<String> mRecipientCache;

    /**
     * Same shape as mCache but filled only by the legacy path, so the two sources never replace
     * each other's thread lists; both share mRecipientCache.
     */
    private LongSparseArray<List<String>> mLegacyCache;

    /**
     * Creates the singleton if needed, then under the lock optionally empties all three maps and
     * resets the loading flag. Passing true drops every cached thread and recipient, so later
     * lookups query the providers again.
     */
    public static void init(boolean needToClear) {
        Log.d(TAG, "load(): needToClear=" + needToClear);
        if (sInstance == null) {
            sInstance = new SAAddressCache(SAProvidersApp.getContext());
        }
        synchronized (SYNC_OBJECT) {
            if (needToClear) {
                sInstance.clear();
            }
            isLoading = false;
        }
    }

    /**
     * Lets every static entry point work before init was called, without clearing anything.
     */
    private static void initializeIfNot() {
        if (sInstance == null) {
            init(false);
        }
    }

    /**
     * Starts a background prefetch; a null threadId loads every thread the im-info provider
     * returns. When isLoading is set the request is dropped, not queued.
     */
    public static void load(final Long threadId) {
        initializeIfNot();
        Log.d(TAG, "load(): threadId=" + threadId);

        if (!isLoading) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadInner(threadId);
                }
            }, "THR:SAAddressCache").start();
        }
    }

    /**
     * Holds the lock for the whole provider round trip, so get and getLegacy callers block until
     * it finishes. useCache true skips a thread already in mCache and recipients already resolved.
     */
    private static void loadInner(Long threadId) {
        synchronized (SYNC_OBJECT) {
            Log.d(TAG, "loadInner(): threadId=" + threadId);
            isLoading = true;
            sInstance.load(threadId, true);
            isLoading = false;
        }
    }

    /**
     * Re-queries the provider for this thread on the caller's thread before reading, then returns
     * the stored list itself, not a copy, or null.
     */
    public static List<String> get(long threadId) {
        initializeIfNot();
        synchronized (SYNC_OBJECT) {
            Log.d(TAG, "get(): threadId=" + threadId);
            return sInstance.getAddresses(threadId);
        }
    }

    public static List<String> getLegacy(long threadId) {
        initializeIfNot();
        synchronized (SYNC_OBJECT) {
            Log.d(TAG, "getLegacy(): threadId=" + threadId);
            return sInstance.getLegacyAddresses(threadId);
        }
    }



    private SAAddressCache(Context context) {
        mContext = context;
        mCache = new LongSparseArray<List<String>>();
        mRecipientCache = new LongSparseArray<String>();
        mLegacyCache = new LongSparseArray<List<String>>();
    }

    /**
     * With useCache true, returns at once if the thread is already cached; a null threadId never
     * counts as cached and triggers a bulk load. With useCache false, every recipient of the
     * thread is resolved again.
     */
    private void load(Long threadId, boolean useCache) {
        if (useCache && threadId != null && mCache.indexOfKey(threadId) >= 0) {
            Log.d(TAG, "load(): already loaded, threadId=" + threadId);
            return;
        }
        Log.d(TAG, "load(): thread=" + threadId + ", forceLoad=" + useCache);

        LongSparseArray<List<Long>> recipientIdsMap = new LongSparseArray<List<Long>>();
        // loadAddresses reads only this local map, so threads the query did not return keep
        // whatever mCache already held.
        loadRecipientIdsList(threadId, recipientIdsMap);
        loadAddresses(recipientIdsMap, useCache, false);
    }

    private void loadRecipientIdsList(Long threadId, LongSparseArray<List<Long>> recipientIdsMap) {
        // query with thread ID if not null, or do bulk
        Uri uri = URI_IM_THREAD_INFO_BY_THREAD_ID;
        if (threadId != null) {
            uri = uri.buildUpon().appendQueryParameter("normal_thread_id", threadId.toString()).build();
        }
        String[] projection = new String[] {"normal_thread_id", "display_recipient_ids"};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor == null || cursor.isClosed()) {
                return;
            }

            int columnIndexThreadId = cursor.getColumnIndex("normal_thread_id");
            int columnIndexRecipientIds = cursor.getColumnIndex("display_recipient_ids");

            while (cursor.moveToNext()) {
                long thread_id = cursor.getLong(columnIndexThreadId);
                String recipientIds = cursor.getString(columnIndexRecipientIds);
                List<Long> recipientsIdList = new ArrayList<Long>();

                if (!TextUtils.isEmpty(recipientIds)) {
                    // Example: "12;34, 56" splits into 12, 34, an empty token and 56; the empty
                    // token fails Long.parseLong, is logged and skipped, leaving [12, 34, 56].
                    String[] recipientIdsArray = recipientIds.split(";|,| ");
                    // Must split recipient ids by ';' ',' or space ' '.
                    // The format of recipient ids are not specified now.
                    for (String recipientId : recipientIdsArray) {
                        try {
                            recipientsIdList.add(Long.parseLong(recipientId));
                        } catch (NumberFormatException nfe) {
                            Log.d(TAG, "loadRecipientIdsList(): Parsing error, " + recipientId);
                        }
                    }
                }

                // A thread with no parsable IDs still gets an empty list, so it ends up cached
                // with no addresses instead of missing.
                recipientIdsMap.put(thread_id, recipientsIdList);
            }
        } catch (Exception e) {
            // A failure is only logged; rows read before it stay in the map and are still resolved
            // by the caller.
            Log.d(TAG, "loadRecipientIdsList(): failed!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves recipient IDs to addresses and writes one list per thread into mCache, or into
     * mLegacyCache when legacy is true. An ID shared by several threads is added to needToLoad
     * once per thread, which only repeats a value in the IN list.
     */
    private void loadAddresses(LongSparseArray<List<Long>> recipientIdsMap, boolean useCache, boolean legacy) {
        // // 1. Create a list of recipient that need to query recipient table to get their addresses.
        List<Long> needToLoad = new ArrayList<Long>();
        for (int i = 0; i < recipientIdsMap.size(); i++) {
            List<Long> recipientIdList = recipientIdsMap.valueAt(i);
            for (Long recipientId : recipientIdList) {
                // Do not reload recipient that is already cached
                if (useCache && mRecipientCache.indexOfKey(recipientId) >= 0) {
                    continue;
                }
                needToLoad.add(recipientId);
            }
        }
        // Step 2 is skipped when every recipient is already cached or no thread has a recipient
        // ID; step 3 still builds each thread's address list.
        if (needToLoad.isEmpty()) {
            Log.d(TAG, "loadAddresses(): nothing to load");
        } else {
            Log.v(TAG, "loadAddresses(): load new " + needToLoad.size() + " recipients=" + needToLoad);

            // // 2. Load addresses for the list of recipient ID, and store them in recipient cache.
            Uri uri = URI_CANONICAL_ADDRESSES;
            String[] projection = null;
            // Example: needToLoad [3, 7] gives the selection "_id IN (3,7)".
            String selection = "_id IN (" + TextUtils.join(",", needToLoad) + ")";
            String[] selectionArgs = null;
            String sortOrder = null;
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
                if (cursor == null || cursor.isClosed()) {
                    // A null or closed cursor returns before step 3, so no thread list is written
                    // or replaced on this call.
                    return;
                }

                while (cursor.moveToNext()) {
                    long recipientId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    // Recipients with an empty address are not cached, so they are queried again
                    // next time and left out of every thread list.
                    if (!TextUtils.isEmpty(address)) {
                        mRecipientCache.put(recipientId, address);
                    }
                }
            } catch (Exception e) {
                // After a failed query step 3 still runs, using whatever recipients were cached
                // before or during the failure.
                Log.d(TAG, "loadAddresses(): failed!", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // // 3. Build a list of addresses for every thread.
        for (int i = 0; i < recipientIdsMap.size(); i++) {
            Long threadId = recipientIdsMap.keyAt(i);
            List<Long> recipientIdList = recipientIdsMap.valueAt(i);
            List<String> addresses = new ArrayList<String>();

            for (Long recipientId : recipientIdList) {
                int idx = mRecipientCache.indexOfKey(recipientId);
                if (idx >= 0) {
                    // Example: recipient IDs [3, 7, 9] where only 3 and 9 are cached yield a
                    // two-element list in that order.
                    addresses.add(mRecipientCache.valueAt(idx));
                }
            }
            if (legacy) {
                // put replaces the thread's entry with a new list object, so lists already handed
                // to callers are not changed.
                mLegacyCache.put(threadId, addresses);
            } else {
                mCache.put(threadId, addresses);
            }

            if (SAAccessoryConfig.isEngBuild()) {
                Log.v(TAG, "loaded, threadId=" + threadId + ", addresses=" + addresses);
            }
        }
    }

    /**
     * Runs under SYNC_OBJECT with useCache false, forcing a fresh query even when the thread is
     * cached. Returns null only if mCache has never held this thread; when a reload stores
     * nothing, the list from an earlier load is returned.
     */
    private List<String> getAddresses(long threadId) {
        load(threadId, false);
        int idx = mCache.indexOfKey(threadId);
        if (idx < 0) {
            Log.d(TAG, "getAddresses(): thread's addresses not cached, threadId=" + threadId);
            return null;
        }
        if (SAAccessoryConfig.isEngBuild()) {
            Log.v(TAG, "threadId=" + threadId + ", cached addresses=" + mCache.valueAt(idx));
        }
        return mCache.valueAt(idx);
    }

    /**
     * Mirrors load for the legacy cache; there is no bulk case, since the recipient-ID step
     * returns nothing for a null thread.
     */
    private void loadLegacy(Long threadId, boolean useCache) {
        if (useCache && mLegacyCache.indexOfKey(threadId) >= 0) {
            Log.d(TAG, "loadLegacy(): already loaded, threadId=" + threadId);
            return;
        }
        Log.d(TAG, "loadLegacy(): thread=" + threadId + ", forceLoad=" + useCache);

        LongSparseArray<List<Long>> recipientIdsMap = new LongSparseArray<List<Long>>();
        loadLegacyRecipientIdsList(threadId, recipientIdsMap);
        loadAddresses(recipientIdsMap, useCache, true);
    }

    private void loadLegacyRecipientIdsList(Long threadId, LongSparseArray<List<Long>> recipientIdsMap) {
        Cursor cursor = null;

        // Without a thread ID no query is made and the map stays empty, so loadAddresses writes
        // nothing.
        if (threadId == null) {
            Log.d(TAG, "loadLegacyRecipientIdsList threadId null");
            return;
        }

        // Queries the threads table with the simple and integrated parameters, restricted by an
        // _id selection built from the numeric thread ID.
        Uri uri = Telephony.Threads.CONTENT_URI.buildUpon()
            .appendQueryParameter("simple", "true")
            .appendQueryParameter("integrated", "true")
            .build();
        String[] projection = new String[] {"_id", "display_recipient_ids"};
        String selection = "_id = " + Long.toString(threadId);
        String[] selectionArgs = null;
        String sortOrder = null;

        try {
            cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor == null || cursor.isClosed()) {
                return;
            }

            int columnIndexThreadId = cursor.getColumnIndex("_id");
            int columnIndexRecipientIds = cursor.getColumnIndex("display_recipient_ids");

            while (cursor.moveToNext()) {
                long thread_id = cursor.getLong(columnIndexThreadId);
                String recipientIds = cursor.getString(columnIndexRecipientIds);
                List<Long> recipientsIdList = new ArrayList<Long>();

                if (!TextUtils.isEmpty(recipientIds)) {
                    String[] recipientIdsArray = recipientIds.split(";|,| ");
                    // Must split recipient ids by ';' ',' or space ' '.
                    // The format of recipient ids are not specified now.
                    for (String recipientId : recipientIdsArray) {
                        try {
                            recipientsIdList.add(Long.parseLong(recipientId));
                        } catch (NumberFormatException nfe) {
                            Log.d(TAG, "loadLegacyRecipientIdsList(): Parsing error, " + recipientId);
                        }
                    }
                    Log.d(TAG, "loadLegacyRecipientIdsList recipientId ");
                } else {
                    Log.d(TAG, "recipient_ids is empty");
                }

                // Stored under the _id the row reports, which getLegacyAddresses then looks up.
                recipientIdsMap.put(thread_id, recipientsIdList);
            }
        } catch (Exception e) {
            Log.d(TAG, "loadLegacyRecipientIdsList(): failed!", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same rules as getAddresses, applied to mLegacyCache and the threads-table source.
     */
    private List<String> getLegacyAddresses(long threadId) {
        loadLegacy(threadId, false);
        int idx = mLegacyCache.indexOfKey(threadId);
        if (idx < 0) {
            Log.d(TAG, "getLegacyAddresses(): thread's addresses not cached, threadId=" + threadId);
            return null;
        }
        if (SAAccessoryConfig.isEngBuild()) {
            Log.v(TAG, "threadId=" + threadId + ", cached addresses=" + mLegacyCache.valueAt(idx));
        }
        return mLegacyCache.valueAt(idx);
    }

    /**
     * Called only from init while the lock is held; clearing mRecipientCache too makes both caches
     * re-resolve every recipient afterwards.
     */
    private void clear() {
        mCache.clear();
        mRecipientCache.clear();
        mLegacyCache.clear();
    }
}
