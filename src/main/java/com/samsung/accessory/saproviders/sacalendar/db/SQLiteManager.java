/*
 * Keeps one process-wide handle to a writable SQLite database opened through SQLiteHelper, and
 * reads and writes three of its tables. The data table holds event snapshots; the modification
 * table holds per-event dirty and deleted flags; the uid matching table pairs an event id with a
 * watch id. connect or connectAndReset must run first: while mDb is null, most methods return
 * early or return an empty result. Multi-row writes run inside database transactions, and the
 * public begin, mark-successful and end wrappers let callers group several calls into one. Most
 * failures are logged rather than rethrown.
 */
package com.samsung.accessory.saproviders.sacalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.accessory.saproviders.sacalendar.model.GearEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.ReceivedEventModel;
import com.samsung.accessory.saproviders.sacalendar.model.SAEventModel;
import com.samsung.accessory.saproviders.sacalendar.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQLiteManager {
    private static final String TAG = "SQLiteManager";

    /**
     * The holder class is loaded, and the single instance created, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SQLiteManager sInstance = new SQLiteManager();
    }

    public static synchronized SQLiteManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private SQLiteManager() {}

    private SQLiteDatabase mDb;
    private SQLiteOpenHelper mDbHelper;

    /**
     * Opens the database only when there is no open handle, then empties the data table. The
     * modification and uid matching tables are kept.
     */
    public void connectAndReset(Context context) {
        Log.i(TAG, "connectAndReset()");
        if (mDb == null || !mDb.isOpen()) {
            connect(context);
        }
        deleteAllData();
    }

    /**
     * The guard is on the helper, so only the first call creates it and opens the database; later
     * calls return without change.
     */
    public void connect(Context context) {
        Log.i(TAG, "connect()");
        if (mDbHelper == null) {
            mDbHelper = new SQLiteHelper(context);
            mDb = mDbHelper.getWritableDatabase();
        }
    }

    /**
     * Returns snapshot rows with the latest start first, mapped through the data projection. If
     * mapping throws, the cursor is closed and the exception is caught by the outer catch and
     * logged. The rows read so far are then returned, so the list can be partial.
     */
    public List<GearEventModel> getData() {
        List<GearEventModel> mResult = new ArrayList<>();
        if (mDb == null)  return mResult;
        try {
            Cursor cursor = mDb.query(SQLiteHelper.DATA_TABLE, SAEventModelMapper.getEventDataProjection(), null, null, null, null, "start" + " DESC");
            if (cursor == null) return mResult;
            try {
                while (cursor.moveToNext()) {
                    GearEventModel mModel = SAEventModelMapper.getGearEventModel(cursor);
                    mResult.add(mModel);
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable throwable) {
                        t.addSuppressed(throwable);
                    }
                }
                throw t;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.i(TAG, "Exception on getData : " + e.getMessage());
        }
        return mResult;
    }

    /**
     * Inserts one row per model with no surrounding transaction, so a failure on one row is logged
     * and the loop goes on.
     */
    void insertData(List<GearEventModel> list) {
        for(GearEventModel model : list) {
            insertData(model);
        }
    }

    private void insertData(GearEventModel model) {
        if (mDb == null) return;
        ContentValues mContentValues = model.makeContentValues();
        try {
            mDb.insert(SQLiteHelper.DATA_TABLE, null, mContentValues);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * The delete and all the inserts share one transaction. If anything throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows stay.
     * SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so such a
     * row is just missing from the commit.
     */
    void deleteAllDataAndInsertNewData(List<GearEventModel> list) {
        if (mDb == null) return;
        try {
            mDb.beginTransaction();
            mDb.delete(SQLiteHelper.DATA_TABLE, null, null);
            ContentValues mContentValues = new ContentValues();
            for (GearEventModel model : list) {
                // One ContentValues is reused for every row. Clearing it keeps columns from the
                // previous model out of the next row.
                mContentValues.clear();
                model.fillContentValues(mContentValues);
                mDb.insert(SQLiteHelper.DATA_TABLE, null, mContentValues);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Exception on deleteAllDataAndInsertNewData :" + e.getMessage());
        } finally {
            mDb.endTransaction();
        }
    }

    private void deleteAllData() {
        Log.i(TAG, "deleteAllData is called.");
        if (mDb == null) {
            Log.e(TAG, "mDb is null");
            return;
        }
        try {
            mDb.delete(SQLiteHelper.DATA_TABLE, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * All per-event checks and writes run in one transaction. An exception skips the commit, and
     * none of the list's writes are kept.
     */
    void insertModificationData(List<GearEventModel> list) {
        if (mDb == null) return;
        try {
            mDb.beginTransaction();
            for (GearEventModel model : list) {
                insertModificationData(model);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(TAG, "Exception on insertModificationData : " + e.getMessage());
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Looks up the event id, which is concatenated into the selection. With no existing row, it
     * inserts a full modification row whose dirty flag is 1 or 0 from mChanged. With an existing
     * row, only a change writes dirty 1, so an existing dirty 1 is never reset to 0 here. For
     * example, an existing row with dirty 1 and mChanged false gets no update. The
     * try-with-resources statement closes the cursor.
     */
    private void insertModificationData(GearEventModel model) {
        try (Cursor cursor = mDb.query(SQLiteHelper.MODIFICATION_TABLE, null, "event_id" + "=" + model.mId, null, null, null, null)) {
            if (cursor == null || cursor.getCount() == 0) {
                ContentValues mContentValues = model.makeContentValuesForModification();
                if (model.mChanged) {
                    mContentValues.put("dirty", 1);
                } else {
                    mContentValues.put("dirty", 0);
                }
                mDb.insert(SQLiteHelper.MODIFICATION_TABLE, null, mContentValues);
            } else if (model.mChanged) {
                ContentValues mContentValues = new ContentValues();
                mContentValues.put("dirty", 1);
                mDb.update(SQLiteHelper.MODIFICATION_TABLE, mContentValues, "event_id" + "=" + model.mId, null);
            }
        }
    }

    /**
     * Works as an upsert keyed by eventId: when getWatchUid finds no value it inserts, otherwise
     * it rewrites both columns of the matching row.
     */
    public void insertOrUpdateUid(long eventId, String watchUid) {
        if (mDb == null) return;
        try {
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("eventId", eventId);
            values.put("watchId", watchUid);
            if (getWatchUid(eventId) == null) {
                mDb.insert(SQLiteHelper.UID_MATCHING_TABLE, null, values);
            } else {
                mDb.update(SQLiteHelper.UID_MATCHING_TABLE, values, "eventId" + "=" + eventId, null);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(TAG, "Exception on updateModificationData : " + e.getMessage());
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Returns the second projected column, watchId, of the first matching row. It returns null
     * when no row matches or when the query throws.
     */
    public String getWatchUid(long eventId) {
        String watchUid = null;
        Cursor cursor = null;
        try {
            cursor = mDb.query(SQLiteHelper.UID_MATCHING_TABLE,
                    new String[]{"eventId", "watchId"},
                    "eventId" + "=" + eventId,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                watchUid = cursor.getString(1);
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception on getWatchUid : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return watchUid;
    }

    public void deleteWatchUid(long eventId) {
        if (mDb == null) return;
        try {
            mDb.beginTransaction();
            mDb.delete(SQLiteHelper.UID_MATCHING_TABLE, "eventId" + "=" + eventId, null);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        finally {
            mDb.endTransaction();
        }
    }

    /**
     * Collects every eventId in the uid matching table in cursor order; it returns an empty list
     * on no rows or on error.
     */
    public List<Long> getEventIdListFromMatchingTable() {
        List<Long> eventIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(SQLiteHelper.UID_MATCHING_TABLE,
                    new String[]{"eventId"},
                    null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    eventIdList.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception on getWatchUid : " + e.getMessage());
        }finally {
            if (cursor != null) cursor.close();
        }
        return eventIdList;
    }

    /**
     * Builds the SQL IN list from Arrays.toString by swapping the brackets; for example, [3, 7]
     * becomes "(3, 7)", giving the selection "event_id in (3, 7)". Only data table rows are
     * removed; the modification and uid matching rows remain.
     */
    public void deleteEvents(List<Long> deleteEventIdList) {
        if (mDb == null) return;
        try {
            beginTransaction();
            String eventIdString = Arrays.toString(deleteEventIdList.toArray(new Long[deleteEventIdList.size()]));
            eventIdString = eventIdString.replace("[", "(");
            eventIdString = eventIdString.replace("]", ")");
            mDb.delete(SQLiteHelper.DATA_TABLE, "event_id" + " in " + eventIdString, null);
            setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            endTransaction();
        }
    }

    /**
     * Dirty models are written before deleted ones, sharing one ContentValues and one transaction.
     * A model in both lists is written twice with the same values.
     */
    void updateModificationData(List<SAEventModel> dirtyList, List<SAEventModel> deletedList) {
        if (mDb == null) return;
        try {
            mDb.beginTransaction();
            ContentValues values = new ContentValues();
            for (SAEventModel model : dirtyList) {
                values.clear();
                updateModificationData(model, values);
            }
            for (SAEventModel model : deletedList) {
                values.clear();
                updateModificationData(model, values);
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i(TAG, "Exception on updateModificationData : " + e.getMessage());
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Models with both flags false are skipped. Boolean values are bound as 1 or 0, so this always
     * writes both flags together for the given event id.
     */
    private void updateModificationData(SAEventModel model, ContentValues values) {
        if(model.mDirty || model.mDeleted) {
            values.put("dirty", model.mDirty);
            values.put("deleted", model.mDeleted);
            mDb.update(SQLiteHelper.MODIFICATION_TABLE, values, "event_id" + "=" + model.mId, null);
        }
    }

    /**
     * The transaction is begun outside the try. A failed delete is logged, yet the transaction is
     * still marked successful and ended.
     */
    public void deleteAllModificationData() {
        Log.i(TAG, "deleteAllModificationData is called.");
        if (mDb == null) {
            Log.e(TAG, "mDb is null");
            return;
        }
        beginTransaction();
        try {
            mDb.delete(SQLiteHelper.MODIFICATION_TABLE, null, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        setTransactionSuccessful();
        endTransaction();
    }

    /**
     * Reads modification rows whose dirty flag is 0, with the highest event id first. The
     * modification projection maps positions 22 and 23 to dirty and deleted. Unlike getData, a
     * mapping error closes the cursor and then propagates to the caller.
     */
    List<SAEventModel> getUnModifiedData() {
        List<SAEventModel> mResult = new ArrayList<>();
        if (mDb == null) return mResult;
        Cursor cursor = mDb.query(SQLiteHelper.MODIFICATION_TABLE, SAEventModelMapper.getSAEventProjection(), "dirty" + "=0", null,null,null, "event_id" + " DESC");
        if (cursor == null) return mResult;
        try {
            while (cursor.moveToNext()) {
                SAEventModel mModel = SAEventModelMapper.getSAEventModel(cursor);
                mResult.add(mModel);
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                    t.addSuppressed(throwable);
                }
            }
            throw t;
        }
        if (cursor != null) {
            cursor.close();
        }
        return mResult;
    }

    /**
     * Returns true only when a row for the event exists and its dirty value is nonzero; no row
     * gives false.
     */
    boolean isModified(ReceivedEventModel model) {
        if (mDb == null) return false;
        beginTransaction();
        Cursor cursor = null;
        boolean result;
        try {
            cursor = mDb.query(SQLiteHelper.MODIFICATION_TABLE, new String[]{"dirty"}, "event_id" + "=" + model.mId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = cursor.moveToFirst() && cursor.getInt(0) != 0;
            } else {
                result = false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        setTransactionSuccessful();
        endTransaction();
        return result;
    }

    /**
     * Android transactions nest. When a caller begins one here, the inner begin and end calls of
     * the other methods join it. The outer transaction commits only if every inner level was
     * marked successful.
     */
    public void beginTransaction() {
        if (mDb == null) return;
        mDb.beginTransaction();
    }

    void setTransactionSuccessful() {
        if (mDb == null) return;
        mDb.setTransactionSuccessful();
    }

    void endTransaction() {
        if (mDb == null)return;
        mDb.endTransaction();
    }
}
