/*
 * Reads and writes the rows of the accessory message table behind SAMsgAccessoryProvider. Each row
 * is keyed by a type and a msg_id, and rcs_pdu_id and imdn_id serve as other keys for some types.
 * Each row also carries sync and read flags plus address, date, box and MMS fields. Query helpers
 * hand back open cursors that the caller must close. Converters and lookups turn rows into
 * SAMsgItem lists, ids, pairs or message-data objects. Writes go either through single resolver
 * calls or through applyBatch against the msg-accessory.GearR authority. Many failures are logged
 * and turned into null, 0, -1, empty or default results instead of being thrown.
 */
package com.samsung.accessory.saproviders.samessage.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.accessory.saproviders.samessage.data.ComparableMessageData;
import com.samsung.accessory.saproviders.samessage.data.SAMessageData;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.samsung.accessory.saproviders.samessage.event.SAMsgItem;
import com.samsung.accessory.saproviders.samessage.event.SANewMsgItem;
import com.samsung.accessory.saproviders.samessage.providers.SAMsgAccessoryProvider;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SqlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless helper: every member is static and each call builds its own selection string and
 * resolver request, so no state is shared between calls.
 */
public class SAAccessoryDbHelper {
    /**
     * ALL_EVENT, SYNC_EVENT and UNSYNC_EVENT match the filterType values tested in getEventCursors
     * and getUnreadEventCursors. 0 applies no sync filter, 2 adds sync=0, and any other value adds
     * sync=1.
     */
    public static final int ALL_EVENT = 0;
    /**
     * The *_COLUMN constants are positions in ALL_PROJECTION, for example 5 is date_time and 6 is
     * box_type. Reordering that array would shift them all.
     */
    public static final int BOX_TYPE_COLUMN = 6;
    public static final int DATE_TIME_COLUMN = 5;
    /**
     * Equals the hard-coded "LIMIT 300" in the query sort strings and the number of newest rows
     * deleteOldEvent keeps.
     */
    private static final int MAX_ITEM_CNT = 300;
    /**
     * Column order here is relied on by cursorToMsgItem and cursorToMsgItemList, which read by
     * fixed index rather than by name.
     */
    private static final String[] ALL_PROJECTION = new String[]{"msg_id", "type", "address", "mms_type", "read", "date_time", "box_type"};
    public static final int MMS_TYPE_COLUMN = 3;
    public static final int MSG_ID_COLUMN = 0;
    /**
     * These fragments are concatenated directly with numbers or other fragments, so "msg_id=" + 42
     * becomes "msg_id=42" with no bound arguments.
     */
    private static final String MSG_ID_CONSTRAINT = "msg_id=";
    private static final String MSG_READ_CONSTRAINT = "read=1";
    private static final String MSG_SYNC_CONSTRAINT = "sync=1";
    private static final String MSG_TYPE_CONSTRAINT = "type=";
    private static final String MSG_UNREAD_CONSTRAINT = "read=0";
    private static final String MSG_UNSYNC_CONSTRAINT = "sync=0";
    private static final String RCS_PDU_ID_CONSTRAINT = "rcs_pdu_id=";
    public static final int READ_COLUMN = 4;
    public static final int SYNC_EVENT = 1;
    public static final String TAG = "GM/AccessoryDbHelper";
    public static final int TYPE_COLUMN = 1;
    /**
     * Types sampled by getRandomMessageData through SqlUtil.getSelectionIdsIn on the type column.
     */
    private static final Integer[] CHECK_MSG_TYPE_ARRAY = {0, 1, 7, 8};
    public static final int UNSYNC_EVENT = 2;

    /**
     * Looks up one row by type and msg_id and converts it. cursorToMsgItem closes the cursor
     * whenever it gets past its first-row check. This method closes it itself only when no item
     * came back, for example when the cursor had no rows.
     */
    public static SAMsgItem getMsgItem(Context ctx, int eventType, int itemId) {
        Cursor c = getCursorById(ctx, eventType, itemId);
        SAMsgItem item = cursorToMsgItem(c);
        if (item == null && c != null) {
            c.close();
        }
        return item;
    }

    /**
     * Returns up to 300 rows of one type, newest date_time first, with ties broken by larger
     * msg_id. The caller owns the returned cursor and must close it.
     */
    public static Cursor getEventCursors(Context ctx, int eventType, int filterType) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            if (filterType == 0) {
                // filterType 0 (ALL_EVENT) means no sync condition, giving for example "type=1".
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType, null, "date_time DESC, msg_id DESC LIMIT 300");
            } else if (filterType == 2) {
                // filterType 2 (UNSYNC_EVENT) adds sync=0, giving for example "type=1 AND sync=0".
                // Any other value falls to the else branch and asks for sync=1.
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_UNSYNC_CONSTRAINT, null, "date_time DESC, msg_id DESC LIMIT 300");
            } else {
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_SYNC_CONSTRAINT, null, "date_time DESC, msg_id DESC LIMIT 300");
            }
        } catch (SQLException e) {
        }
        // Null when the context is null, when the provider returned null, or when the query threw
        // SQLException, which is swallowed without logging.
        return c;
    }

    /**
     * Same sync filtering as getEventCursors, but limited to read=0 rows. For example, eventType 7
     * with filterType 2 gives "type=7 AND read=0 AND sync=0".
     */
    public static Cursor getUnreadEventCursors(Context ctx, int eventType, int filterType) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            String where = MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_UNREAD_CONSTRAINT;
            if (filterType == 0) {
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, where, null, "date_time DESC,msg_id DESC LIMIT 300");
            } else if (filterType == 2) {
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, where + " AND " + MSG_UNSYNC_CONSTRAINT, null, "date_time DESC,msg_id DESC LIMIT 300");
            } else {
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, where + " AND " + MSG_SYNC_CONSTRAINT, null, "date_time DESC,msg_id DESC LIMIT 300");
            }
        } catch (Exception e) {
            // Unlike the neighbouring queries, this one catches every Exception and logs it. The
            // method then returns null.
            Log.d(TAG, "getUnreadEventCursors e : " + e.getMessage());
        }
        return c;
    }

    /**
     * Returns read=1 rows of every type together, up to 300. Ties on date_time are broken by the
     * table's _id rather than msg_id.
     */
    public static Cursor getReadEventCursors(Context ctx) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_READ_CONSTRAINT, null, "date_time DESC,_id DESC LIMIT 300");
        } catch (SQLException e) {
        }
        return c;
    }

    /**
     * Read rows of one type still marked sync=0, newest first, up to 300. The caller closes the
     * cursor.
     */
    public static Cursor getUnsyncedReadEventCursors(Context ctx, int eventType) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_READ_CONSTRAINT + " AND " + MSG_UNSYNC_CONSTRAINT, null, "date_time DESC,_id DESC LIMIT 300");
        } catch (SQLException e) {
        }
        return c;
    }

    /**
     * Counterpart of getUnsyncedReadEventCursors for rows already marked sync=1.
     */
    public static Cursor getSyncedReadEventCursors(Context ctx, int eventType) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_READ_CONSTRAINT + " AND " + MSG_SYNC_CONSTRAINT, null, "date_time DESC,_id DESC LIMIT 300");
        } catch (SQLException e) {
        }
        return c;
    }

    /**
     * Builds an item from the first row only and ignores any others. It returns null for a null or
     * empty cursor, and in that case leaves the cursor open. Otherwise the finally block closes
     * the cursor, even when the result is returned.
     */
    public static SAMsgItem cursorToMsgItem(Cursor c) {
        SAMsgItem item = null;
        if (c == null || !c.moveToFirst()) {
            return null;
        }
        try {
            item = new SAMsgItem();
            item.mMsgId = c.getLong(0);
            item.mType = c.getInt(1);
            // Token id is the string from SAEventType.TOKEN at the row's type index followed by
            // the msg_id. A type outside the TOKEN array throws ArrayIndexOutOfBoundsException,
            // which the SQLException handler does not catch.
            item.mTokenId = SAEventType.TOKEN[item.mType] + item.mMsgId;
            // mms_type is read only for types 0 and 8. Every other type gets 0 regardless of what
            // the column holds.
            if (item.mType == 0 || item.mType == 8) {
                item.mMmsType = c.getInt(3);
            } else {
                item.mMmsType = 0;
            }
            item.mRead = c.getInt(4);
            // date_time is copied only for type 1. Other types keep the SAMsgItem default.
            if (item.mType == 1) {
                item.mDateTime = c.getLong(5);
            }
            Log.v(TAG, "addTypeToId unread " + item.mTokenId);
            return item;
        } catch (SQLException e) {
            return item;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Walks every row into a list, using the same field rules as cursorToMsgItem, and also copies
     * box_type. It returns null for a null or empty cursor. The cursor is not closed here, so the
     * caller still owns it.
     */
    public static ArrayList<SAMsgItem> cursorToMsgItemList(Cursor c) {
        if (c == null || !c.moveToFirst()) {
            return null;
        }
        ArrayList<SAMsgItem> msgItems = new ArrayList<>();
        StringBuffer logSb = new StringBuffer();
        logSb.append("unread ");
        logSb.append(" id = [");
        try {
            do {
                SAMsgItem item = new SAMsgItem();
                item.mMsgId = c.getLong(0);
                item.mType = c.getInt(1);
                item.mTokenId = SAEventType.TOKEN[item.mType] + item.mMsgId;
                if (item.mType == 0 || item.mType == 8) {
                    item.mMmsType = c.getInt(3);
                } else {
                    item.mMmsType = 0;
                }
                item.mRead = c.getInt(4);
                // box_type is read only here; the single-item converter does not read it.
                item.mBoxType = c.getInt(6);
                if (item.mType == 1) {
                    item.mDateTime = c.getLong(5);
                }
                msgItems.add(item);
                logSb.append(item.mTokenId + ", ");
            } while (c.moveToNext());
        } catch (SQLException e) {
        }
        // If an SQLException stops the loop partway, the items gathered so far are still returned,
        // and the logged size reflects that partial count.
        logSb.append("] size = " + msgItems.size());
        if (logSb.toString() != null) {
            Log.d(TAG, logSb.toString());
        }
        return msgItems;
    }

    /**
     * Exact match on type and msg_id, with no ordering or limit. The cursor may hold zero or
     * several rows and stays open for the caller.
     */
    public static Cursor getCursorById(Context ctx, int eventType, long msgId) {
        Cursor c = null;
        if (ctx == null) {
            return null;
        }
        try {
            c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, ALL_PROJECTION, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_ID_CONSTRAINT + msgId, null, null);
        } catch (SQLException e) {
        }
        return c;
    }

    /**
     * Returns the msg_ids of type 3 rows whose msg_id appears in the given list. The ids are
     * joined straight into an IN clause. A query failure is logged and gives an empty list, and a
     * null context gives null.
     */
    public static ArrayList<Integer> getSyncedCmasMsgId(Context ctx, ArrayList<Integer> cmasMsgIds) {
        if (ctx == null) {
            return null;
        }
        String[] projection = {"msg_id"};
        // For cmasMsgIds [4, 9] the selection is "type=3 AND msg_id IN (4,9)".
        String where = "type=3 AND msg_id IN (" + TextUtils.join(",", cmasMsgIds) + ")";
        Cursor c = null;
        ArrayList<Integer> msgIds = new ArrayList<>();
        try {
            try {
                c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        msgIds.add(Integer.valueOf(c.getInt(0)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getSyncedCmasMsgId e : " + e.getMessage());
            }
            if (c != null) {
                c.close();
            }
            // The cursor is closed on both the normal path and the rethrow path below before
            // control leaves.
            return msgIds;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    /**
     * Inserts one row per item in a single applyBatch. It returns the number of results the
     * provider reported, or 0 for a null or empty list and when the batch threw.
     */
    public static int insertMsgItems(Context ctx, int eventType, ArrayList<SANewMsgItem> items, boolean sync) {
        if (items != null && items.size() > 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (SANewMsgItem item : items) {
                int readValue = item.mRead;
                // The event type comes from the argument, not from the item. The sync flag is
                // stored as a Boolean, while read, mms_type and box_type are stored as integers.
                operations.add(ContentProviderOperation.newInsert(SAMsgAccessoryProvider.CONTENT_URI).withValue("type", Integer.valueOf(eventType)).withValue("address", item.mAddress).withValue("msg_id", Long.valueOf(item.mMsgId)).withValue("date_time", Long.valueOf(item.mDateTime)).withValue("sync", Boolean.valueOf(sync)).withValue("mms_type", Integer.valueOf(item.mMmsType)).withValue("read", Integer.valueOf(readValue)).withValue("box_type", Integer.valueOf(item.mBoxType)).withValue("m_id", item.mMessageId).withValue("imdn_id", item.mImdnId).withValue("rcs_pdu_id", Long.valueOf(item.mRcsPduId)).build());
            }
            ContentProviderResult[] listResult = null;
            try {
                // Every exception from the batch is caught and logged, so listResult stays null
                // and the method reports 0.
                listResult = ctx.getContentResolver().applyBatch("msg-accessory.GearR", operations);
            } catch (RemoteException e) {
                Log.d(TAG, "insertMsgItems  RemoteException : " + e.getMessage());
            } catch (OperationApplicationException e2) {
                Log.d(TAG, "insertMsgItems  OperationApplicationException : " + e2.getMessage());
            } catch (Exception e3) {
                Log.d(TAG, "insertMsgItems Exception : " + e3.getMessage());
            }
            if (listResult == null) {
                Log.d(TAG, "insertMsgItems fail, listResult is null");
                return 0;
            } else if (listResult.length == operations.size()) {
                Log.d(TAG, "insertMsgItems success, result cnt " + listResult.length);
                return listResult.length;
            } else {
                Log.d(TAG, "insertMsgItems fail, result cnt " + listResult.length + " list cnt " + operations.size());
                return listResult.length;
            }
        }
        return 0;
    }

    /**
     * Splits the incoming items into rows to update and rows to insert, then runs updateMsgItems
     * followed by insertMsgItems. Only items of type 1 with a non-zero mProtocol are checked
     * against the table. All other items are never found there and so always go to insert.
     */
    public static void insertEvents(Context ctx, int eventType, ArrayList<SANewMsgItem> items, boolean sync) {
        if (items != null && items.size() > 0) {
            ArrayList<Long> rcsIds = new ArrayList<>();
            ArrayList<Long> cmasIds = new ArrayList<>();
            ArrayList<Long> existingIds = new ArrayList<>();
            for (SANewMsgItem item : items) {
                // Items that are not type 1, or that have protocol 0, skip the existence check.
                if (item.mType != 1 || item.mProtocol == 0) {
                    cmasIds.add(Long.valueOf(item.mMsgId));
                } else {
                    rcsIds.add(Long.valueOf(item.mMsgId));
                }
            }
            if (rcsIds.size() > 0) {
                // Checks which candidate ids already have a type 1 row, for example "type=1 AND
                // msg_id IN (11,12)".
                String where = MSG_TYPE_CONSTRAINT + 1 + " AND msg_id IN (" + TextUtils.join(",", rcsIds) + ")";
                Cursor c = null;
                try {
                    try {
                        c = ctx.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, new String[]{"msg_id"}, where, null, null);
                        if (c != null && c.moveToFirst()) {
                            do {
                                existingIds.add(Long.valueOf(c.getLong(c.getColumnIndex("msg_id"))));
                            } while (c.moveToNext());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "insertEvents e : " + e.getMessage());
                    }
                    if (c != null) {
                        c.close();
                    }
                    // Candidate ids without a stored row are added to cmasIds. The insert/update
                    // decision below relies only on existingIds.
                    for (long rcsId : rcsIds) {
                        if (!existingIds.contains(Long.valueOf(rcsId))) {
                            cmasIds.add(Long.valueOf(rcsId));
                        }
                    }
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
            // Items already stored are updated, the rest are inserted
            ArrayList<SANewMsgItem> updateMsgItem = new ArrayList<>();
            ArrayList<SANewMsgItem> insertMsgItem = new ArrayList<>();
            // Matching is by msg_id alone. For example, if the items are 11 and 12 (type 1,
            // protocol 1) and 30 (type 0), and only 11 is stored, then 11 is updated while 12 and
            // 30 are inserted.
            for (SANewMsgItem item2 : items) {
                if (existingIds.contains(Long.valueOf(item2.mMsgId))) {
                    updateMsgItem.add(item2);
                } else {
                    insertMsgItem.add(item2);
                }
            }
            // Updates run before inserts, and each batch is applied and logged independently; a
            // failure in one does not stop the other.
            int updateCnt = updateMsgItems(ctx, updateMsgItem, sync);
            Log.d(TAG, "insertEvents updateMsgItem : " + updateMsgItem.size() + " updatedCnt : " + updateCnt);
            int insertCnt = insertMsgItems(ctx, eventType, insertMsgItem, sync);
            Log.d(TAG, "insertEvents insertMsgItems : " + insertMsgItem.size() + " insertCnt : " + insertCnt);
        }
    }

    /**
     * Inserts a single row that is marked both synced and read. The mms_type and m_id fields are
     * set only for event type 0, and imdn_id only for types 7 and 8. A null returned Uri or any
     * exception is only logged.
     */
    public static void insertMsgRequestByGear(Context ctx, int eventType, long itemId, int boxType, String address, long dateTime, String mmsMessageId, String imdnId) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(eventType));
        values.put("msg_id", Long.valueOf(itemId));
        values.put("address", address);
        values.put("date_time", Long.valueOf(dateTime));
        values.put("sync", true);
        values.put("read", 1);
        values.put("box_type", Integer.valueOf(boxType));
        // For type 0, mms_type is 132 when boxType is 1 and 128 otherwise.
        if (eventType == 0) {
            if (boxType == 1) {
                values.put("mms_type", Integer.valueOf(132));
            } else {
                values.put("mms_type", 128);
            }
            values.put("m_id", mmsMessageId);
        }
        if (eventType == 7 || eventType == 8) {
            values.put("imdn_id", imdnId);
        }
        try {
            Log.d(TAG, "insertMsgRequestByGear eventType : " + eventType + ", itemId : " + itemId);
            // The insert goes to CONTENT_URI, and the provider decides the row's own _id.
            Uri uri = ctx.getContentResolver().insert(SAMsgAccessoryProvider.CONTENT_URI, values);
            if (uri == null) {
                Log.d(TAG, "insertMsgRequestByGear fail, " + eventType + ", msg id =" + itemId);
            }
        } catch (Exception e) {
            Log.d(TAG, "insertMsgRequestByGear e : " + e.getMessage());
        }
    }

    /**
     * Builds one update per item and sends them as one batch. Each update sets only date_time and
     * the sync flag. Returns the number of results, or 0 for an empty list or a failed batch.
     */
    public static int updateMsgItems(Context ctx, ArrayList<SANewMsgItem> items, boolean sync) {
        if (items != null && items.size() > 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (SANewMsgItem item : items) {
                Uri uri = Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, Long.toString(item.mMsgId));
                // The item's own mType goes into the selection. This differs from insertMsgItems,
                // which uses the eventType argument.
                String selection = "type=" + item.mType + " AND " + MSG_ID_CONSTRAINT + item.mMsgId;
                operations.add(ContentProviderOperation.newUpdate(uri).withSelection(selection, null).withValue("date_time", Long.valueOf(item.mDateTime)).withValue("sync", Boolean.valueOf(sync)).build());
            }
            ContentProviderResult[] listResult = null;
            try {
                listResult = ctx.getContentResolver().applyBatch("msg-accessory.GearR", operations);
            } catch (RemoteException e) {
                Log.d(TAG, "updateMsgItems  RemoteException : " + e.getMessage());
            } catch (OperationApplicationException e2) {
                Log.d(TAG, "updateMsgItems  OperationApplicationException : " + e2.getMessage());
            } catch (Exception e3) {
                Log.d(TAG, "updateMsgItems Exception : " + e3.getMessage());
            }
            if (listResult == null) {
                Log.d(TAG, "updateMsgItems fail, listResult is null");
                return 0;
            } else if (listResult.length == operations.size()) {
                Log.d(TAG, "updateMsgItems success, result cnt " + listResult.length);
                return listResult.length;
            } else {
                Log.d(TAG, "updateMsgItems fail, result cnt " + listResult.length + " list cnt " + operations.size());
                return listResult.length;
            }
        }
        return 0;
    }

    /**
     * Sets only the sync flag, one batched update per id, and reports the outcome through the log
     * only. Which column the ids are matched against depends on the package check and the type.
     */
    public static void updateEvents(Context ctx, int eventType, long[] msgList, boolean sync) {
        if (msgList != null && msgList.length > 0) {
            String idConstraint = MSG_ID_CONSTRAINT;
            // When SAPackageInfo.isAmPreloaded() is true and the type is 7 or 8, the ids are
            // treated as rcs_pdu_id values instead of msg_id values.
            if (SAPackageInfo.isAmPreloaded() && (eventType == 7 || eventType == 8)) {
                idConstraint = RCS_PDU_ID_CONSTRAINT;
            }
            // A negative eventType drops the type filter. For example, id 12 with type 7 on a
            // preloaded package gives "rcs_pdu_id=12 AND type=7", while id 12 with type -1 gives
            // "msg_id=12".
            String typeConstraint = eventType > -1 ? " AND " + MSG_TYPE_CONSTRAINT + eventType : "";
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentValues contentValues = new ContentValues();
            contentValues.put("sync", Boolean.valueOf(sync));
            for (int i = 0; i < msgList.length; i++) {
                // The id is also appended to the update Uri. The selection string carries the
                // actual match condition.
                operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, Long.toString(msgList[i]))).withSelection(idConstraint + msgList[i] + typeConstraint, null).withValue("sync", Boolean.valueOf(sync)).build());
            }
            ContentProviderResult[] listResult = null;
            try {
                listResult = ctx.getContentResolver().applyBatch("msg-accessory.GearR", operations);
            } catch (RemoteException e) {
                Log.d(TAG, "updateEvents sync RemoteException : " + e.getMessage());
            } catch (OperationApplicationException e2) {
                Log.d(TAG, "updateEvents sync OperationApplicationException : " + e2.getMessage());
            } catch (Exception e3) {
                Log.d(TAG, "updateEvents sync Exception : " + e3.getMessage());
            }
            if (listResult == null) {
                Log.d(TAG, "updateEvents sync fail, listResult is null");
            } else if (listResult.length == operations.size()) {
                Log.d(TAG, "updateEvents sync success, result cnt " + listResult.length);
            } else {
                Log.d(TAG, "updateEvents sync fail, result cnt " + listResult.length + " list cnt " + operations.size());
            }
        }
    }

    /**
     * Sets sync and read for one row matched by type and msg_id. Returns false when no row
     * changed. Resolver exceptions are not caught and reach the caller.
     */
    public static boolean updateEvent(Context ctx, int eventType, long itemId, boolean sync, boolean read) {
        boolean success = true;
        ContentValues values = new ContentValues();
        values.put("sync", Boolean.valueOf(sync));
        values.put("read", Boolean.valueOf(read));
        Uri uri = Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, Long.toString(itemId));
        // Read is stored here as a Boolean, whereas updateEventsByMsgIdList(..., int read) stores
        // it as an integer.
        int affectCount = ctx.getContentResolver().update(uri, values, MSG_TYPE_CONSTRAINT + eventType + " AND " + MSG_ID_CONSTRAINT + itemId, null);
        if (affectCount <= 0) {
            Log.d(TAG, "update fail, " + SAEventType.TOKEN[eventType] + ", msg id =" + itemId);
            success = false;
        }
        return success;
    }

    /**
     * Sets the sync flag on every row of the type whose msg_id is in the list, all in one update.
     * Returns the affected count, or 0 when the update threw. A count below the list size is
     * logged as a failure but still returned.
     */
    public static int updateEventsByMsgIdList(Context ctx, int eventType, List<Long> msgIdList, boolean sync) {
        ContentValues values = new ContentValues();
        Log.d(TAG, "updateEvents " + SAEventType.TOKEN[eventType] + ", msgIdList size =" + msgIdList.size());
        values.put("sync", Boolean.valueOf(sync));
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("msg_id IN (" + TextUtils.join(",", msgIdList) + ")");
        whereBuilder.append(" AND ");
        whereBuilder.append(MSG_TYPE_CONSTRAINT);
        whereBuilder.append(eventType);
        // Updates target CONTENT_URI with the literal "id" segment appended, and the selection
        // does the matching. For ids [3, 5] and type 1 the selection is "msg_id IN (3,5) AND
        // type=1".
        Uri uri = Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, "id");
        int affectCount = 0;
        try {
            affectCount = ctx.getContentResolver().update(uri, values, whereBuilder.toString(), null);
        } catch (Exception e) {
            Log.d(TAG, "updateEventsByMsgIdList sync e " + e.getMessage());
        }
        if (affectCount < msgIdList.size()) {
            Log.d(TAG, "updateEventsByMsgIdList sync fail, " + SAEventType.TOKEN[eventType] + ", affectCount =" + affectCount);
        }
        return affectCount;
    }

    /**
     * Private variant that sets both sync and read, both stored as Booleans. The selection and
     * counting rules are the same as the sync-only overload.
     */
    private static int updateEventsByMsgIdList(Context ctx, int eventType, List<Long> msgIdList, boolean sync, boolean read) {
        ContentValues values = new ContentValues();
        Log.d(TAG, "updateEvents " + SAEventType.TOKEN[eventType] + ", msgIdList size =" + msgIdList.size());
        values.put("sync", Boolean.valueOf(sync));
        values.put("read", Boolean.valueOf(read));
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("msg_id IN (" + TextUtils.join(",", msgIdList) + ")");
        whereBuilder.append(" AND ");
        whereBuilder.append(MSG_TYPE_CONSTRAINT);
        whereBuilder.append(eventType);
        Uri uri = Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, "id");
        int affectCount = 0;
        try {
            affectCount = ctx.getContentResolver().update(uri, values, whereBuilder.toString(), null);
        } catch (Exception e) {
            Log.d(TAG, "updateEventsByMsgIdList sync,read e " + e.getMessage());
        }
        if (affectCount < msgIdList.size()) {
            Log.d(TAG, "updateEventsByMsgIdList sync,read fail, " + SAEventType.TOKEN[eventType] + ", affectCount =" + affectCount);
        }
        return affectCount;
    }

    /**
     * Collects the items' msg_ids and delegates to the sync-only list update. Null or empty input
     * does nothing.
     */
    public static void updateEvents(Context ctx, int eventType, ArrayList<SANewMsgItem> items, boolean sync) {
        if (items != null && items.size() > 0) {
            List<Long> msgIdList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                msgIdList.add(Long.valueOf(items.get(i).mMsgId));
            }
            updateEventsByMsgIdList(ctx, eventType, msgIdList, sync);
        }
    }

    /**
     * Collects msg_ids from SAMsgItem objects, applies sync and read through the private overload,
     * and logs the affected count.
     */
    public static void updateEvents(Context ctx, int eventType, ArrayList<SAMsgItem> items, boolean sync, boolean read) {
        if (items != null && items.size() > 0) {
            List<Long> msgIdList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                msgIdList.add(Long.valueOf(items.get(i).mMsgId));
            }
            int cnt = updateEventsByMsgIdList(ctx, eventType, msgIdList, sync, read);
            Log.d(TAG, "updateEvents sync,read " + SAEventType.TOKEN[eventType] + ", cnt =" + cnt);
        }
    }

    /**
     * Read-only variant: sets read as an integer and leaves sync untouched. Return and logging
     * rules match the other list updates.
     */
    public static int updateEventsByMsgIdList(Context ctx, int eventType, List<Long> msgIdList, int read) {
        ContentValues values = new ContentValues();
        Log.d(TAG, "updateEvents " + SAEventType.TOKEN[eventType] + ", msgIdList size =" + msgIdList.size());
        values.put("read", Integer.valueOf(read));
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("msg_id IN (" + TextUtils.join(",", msgIdList) + ")");
        whereBuilder.append(" AND ");
        whereBuilder.append(MSG_TYPE_CONSTRAINT);
        whereBuilder.append(eventType);
        Uri uri = Uri.withAppendedPath(SAMsgAccessoryProvider.CONTENT_URI, "id");
        int affectCount = 0;
        try {
            affectCount = ctx.getContentResolver().update(uri, values, whereBuilder.toString(), null);
        } catch (Exception e) {
            Log.d(TAG, "updateEventsByMsgIdList read e " + e.getMessage());
        }
        if (affectCount < msgIdList.size()) {
            Log.d(TAG, "updateEventsByMsgIdList read fail, " + SAEventType.TOKEN[eventType] + ", affectCount =" + affectCount);
        }
        return affectCount;
    }

    /**
     * Collects the items' msg_ids, updates only their read value, and logs the count.
     */
    public static void updateEvents(Context ctx, int eventType, ArrayList<SAMsgItem> items, int read) {
        if (items != null && items.size() > 0) {
            List<Long> msgIdList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                msgIdList.add(Long.valueOf(items.get(i).mMsgId));
            }
            int cnt = updateEventsByMsgIdList(ctx, eventType, msgIdList, read);
            Log.d(TAG, "updateEvents read " + SAEventType.TOKEN[eventType] + ", cnt =" + cnt);
        }
    }

    /**
     * Deletes rows of one type whose msg_id is in the list through DELETE_ITEM_URI. Returns the
     * deleted count, or -1 when the call threw.
     */
    public static int deleteEventByMsgIdList(Context ctx, int eventType, List<Long> msgIdList) {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("msg_id IN (" + TextUtils.join(",", msgIdList) + ")");
        whereBuilder.append(" AND ");
        whereBuilder.append(MSG_TYPE_CONSTRAINT);
        whereBuilder.append(eventType);
        int result = -1;
        try {
            result = ctx.getContentResolver().delete(SAMsgAccessoryProvider.DELETE_ITEM_URI, whereBuilder.toString(), null);
        } catch (Exception e) {
            Log.d(TAG, "deleteEventByMsgIdList e : " + e.getMessage());
        }
        // A result below the list size, including the -1 error value, is only logged.
        if (result < msgIdList.size()) {
            Log.d(TAG, "deleteEventByMsgIdList fail, " + SAEventType.TOKEN[eventType] + ", result =" + result);
        }
        return result;
    }

    /**
     * Logs the ids to be removed, then deletes them by type and msg_id. Null or empty input does
     * nothing.
     */
    public static void deleteEvents(Context ctx, int eventType, ArrayList<SAMsgItem> items) {
        if (items != null && items.size() > 0) {
            List<Long> msgIds = new ArrayList<>();
            for (int iCount = 0; iCount < items.size(); iCount++) {
                msgIds.add(Long.valueOf(items.get(iCount).mMsgId));
            }
            String logstr = "deleteEvent " + SAEventType.TOKEN[eventType] + " id = [";
            Log.d(TAG, (logstr + TextUtils.join(",", msgIds)) + "] size = " + items.size());
            int result = deleteEventByMsgIdList(ctx, eventType, msgIds);
            Log.d(TAG, "deleteEvents " + SAEventType.TOKEN[eventType] + ", cnt =" + result);
        }
    }

    /**
     * Like deleteEventByMsgIdList, but it switches to rcs_pdu_id under the same package and type
     * condition used by updateEvents. Returns the deleted count, or -1 when the call threw.
     */
    public static int deleteEventByDeleteSync(Context ctx, int eventType, List<Long> msgIdList) {
        StringBuilder whereBuilder = new StringBuilder();
        // In the rcs_pdu_id case there is no type condition at all, so a matching rcs_pdu_id is
        // deleted whatever its type.
        if (SAPackageInfo.isAmPreloaded() && (eventType == 7 || eventType == 8)) {
            whereBuilder.append("rcs_pdu_id IN (" + TextUtils.join(",", msgIdList) + ")");
        } else {
            whereBuilder.append("msg_id IN (" + TextUtils.join(",", msgIdList) + ")");
            whereBuilder.append(" AND ");
            whereBuilder.append(MSG_TYPE_CONSTRAINT);
            whereBuilder.append(eventType);
        }
        int result = -1;
        try {
            result = ctx.getContentResolver().delete(SAMsgAccessoryProvider.DELETE_ITEM_URI, whereBuilder.toString(), null);
        } catch (Exception e) {
            Log.e(TAG, "deletEventByDeleteSync e : " + e.getMessage());
        }
        if (result < msgIdList.size()) {
            Log.i(TAG, "deletEventByDeleteSync fail, " + SAEventType.TOKEN[eventType] + ", result =" + result);
        }
        return result;
    }

    /**
     * Clears the table through DELETE_ALL_URI. Exceptions from the resolver are not caught here.
     */
    public static void deleteAllEvents(Context ctx) {
        int iCount = ctx.getContentResolver().delete(SAMsgAccessoryProvider.DELETE_ALL_URI, null, null);
        Log.d(TAG, "deleteAllEvents cnt = " + iCount);
    }

    /**
     * Returns the smallest msg_id stored for the type, or -1 when none exist or the query failed.
     * The cursor is always closed by the finally block.
     */
    public static long getMinMessageId(Context context, int msgType) {
        Cursor cursor = null;
        try {
            try {
                String[] projection = {"msg_id"};
                String where = "type=" + msgType;
                // Sorting ascending with LIMIT 1 leaves only the lowest msg_id in the cursor.
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, "msg_id ASC LIMIT 1");
                if (cursor != null && cursor.moveToNext()) {
                    long minId = cursor.getLong(0);
                    return minId;
                }
            } catch (Exception e) {
                Log.e(TAG, "getMinMessageId e : " + e.getMessage());
            }
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Mirror of getMinMessageId that sorts descending, giving the largest msg_id or -1.
     */
    public static long getMaxMessageId(Context context, int msgType) {
        Cursor cursor = null;
        try {
            try {
                String[] projection = {"msg_id"};
                String where = "type=" + msgType;
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, "msg_id DESC LIMIT 1");
                if (cursor != null && cursor.moveToNext()) {
                    long maxId = cursor.getLong(0);
                    return maxId;
                }
            } catch (Exception e) {
                Log.e(TAG, "getMaxMessageId e : " + e.getMessage());
            }
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Samples up to 10 random rows of types 0, 1, 7 and 8 into comparison objects. Each object
     * keeps the key that suits its type. A query error yields whatever was collected before it.
     */
    public static Set<ComparableMessageData> getRandomMessageData(Context context) {
        Set<ComparableMessageData> cumsumers = new HashSet<>();
        String[] MESSAGE_DATA_PROJECTION = {"msg_id", "type", "address", "date_time", "box_type", "m_id", "imdn_id"};
        String selection = SqlUtil.getSelectionIdsIn("type", CHECK_MSG_TYPE_ARRAY);
        Cursor cursor = null;
        try {
            try {
                // RANDOM() as the sort order, followed by LIMIT 10, makes the sample differ from
                // call to call.
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, MESSAGE_DATA_PROJECTION, selection, null, "RANDOM() LIMIT 10");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        ComparableMessageData messageData = new ComparableMessageData();
                        messageData.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
                        messageData.setDate(cursor.getLong(cursor.getColumnIndex("date_time")));
                        messageData.setBoxType(cursor.getInt(cursor.getColumnIndex("box_type")));
                        messageData.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
                        // The seconds conversion uses integer division, so a stored 5500 becomes
                        // 5.
                        if (messageData.getMsgType() == 0) {
                            messageData.setUniqueId(cursor.getString(cursor.getColumnIndex("m_id")));
                            // MMS dates are compared in seconds
                            messageData.setDate(messageData.getDate() / 1000);
                        } else if (messageData.getMsgType() == 7 || messageData.getMsgType() == 8) {
                            // Types 7 and 8 are identified by imdn_id and keep their date
                            // unchanged.
                            messageData.setUniqueId(cursor.getString(cursor.getColumnIndex("imdn_id")));
                        } else {
                            // Any other type, which here means type 1, is identified by address
                            // instead of a unique id.
                            messageData.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        }
                        cumsumers.add(messageData);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "getRandomMessageData  e : " + e.getMessage());
            }
            return cumsumers;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loads one row by type and msg_id into an SAMessageData. Returns null when nothing matches or
     * the query throws.
     */
    public static SAMessageData getMessageDataByItemId(Context context, int msgType, long msgId) {
        Cursor cursor = null;
        try {
            try {
                String[] MESSAGE_DATA_PROJECTION = {"msg_id", "address", "date_time", "box_type", "m_id", "imdn_id"};
                String selection = "type = " + msgType + " AND msg_id = " + msgId;
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, MESSAGE_DATA_PROJECTION, selection, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // msg_id is read with getInt, so values beyond the int range would not
                        // survive intact.
                        int eventId = cursor.getInt(cursor.getColumnIndex("msg_id"));
                        int boxType = cursor.getInt(cursor.getColumnIndex("box_type"));
                        long date = cursor.getLong(cursor.getColumnIndex("date_time"));
                        // Type 0 uses m_id with the date divided by 1000, types 7 and 8 use
                        // imdn_id with the raw date, and every other type uses the address-based
                        // constructor.
                        SAMessageData messageData = msgType == 0 ? new SAMessageData(eventId, date / 1000, boxType, cursor.getString(cursor.getColumnIndex("m_id"))) : (msgType == 7 || msgType == 8) ? new SAMessageData(eventId, date, boxType, cursor.getString(cursor.getColumnIndex("imdn_id"))) : new SAMessageData(eventId, cursor.getString(cursor.getColumnIndex("address")), date, boxType);
                        return messageData;
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "getMessageDataByItemId type : " + msgType + " e : " + e.getMessage());
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to 300 distinct msg_ids of the type, newest first. Returns null rather than an
     * empty list when there are no rows or the query failed.
     */
    public static ArrayList<Long> getAllEvent(Context context, int msgType) {
        ArrayList<Long> idList = null;
        Cursor cursor = null;
        try {
            try {
                // The DISTINCT keyword is placed inside the projection string, so it ends up in
                // the generated SELECT.
                String[] projection = {"DISTINCT msg_id"};
                String where = "type=" + msgType;
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, "date_time DESC, msg_id DESC LIMIT 300");
                if (cursor != null && cursor.getCount() > 0) {
                    idList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        idList.add(Long.valueOf(cursor.getLong(0)));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getMaxMessageId e : " + e.getMessage());
            }
            return idList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the given msg_ids of one type through CONTENT_URI rather than DELETE_ITEM_URI,
     * logging the count. A null or empty list does nothing.
     */
    public static void deleteEventByMsgId(Context context, int msgType, ArrayList<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            try {
                String where = "type=" + msgType + " AND msg_id IN (" + TextUtils.join(",", ids) + ")";
                int cnt = context.getContentResolver().delete(SAMsgAccessoryProvider.CONTENT_URI, where, null);
                Log.d(TAG, "deleteEventByMsgId type : " + msgType + " cnt : " + cnt);
            } catch (Exception e) {
                Log.d(TAG, "fail deleteEventByMsgId : " + e.getMessage());
            }
        }
    }

    /**
     * Trims a type down to its 300 newest rows, ordered by date_time then msg_id, by collecting
     * the _id values of the older rows and deleting them in one call.
     */
    public static void deleteOldEvent(Context context, int msgType) {
        Cursor cursor = null;
        ArrayList<Long> idList = null;
        try {
            try {
                String[] projection = {"_id"};
                cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, "type=" + msgType, null, "date_time DESC, msg_id DESC");
                // A count of 300 or fewer means there is nothing to trim, so the method returns
                // early.
                if (cursor == null || cursor.getCount() <= 0 || cursor.getCount() - 300 <= 0) {
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                // Keep the newest 300 rows, collect the older ones for deletion
                cursor.move(300);
                // move(300) from the start position lands on the 300th row, so moveToNext begins
                // at the 301st. With 305 rows, the last 5 _id values are collected.
                idList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    idList.add(Long.valueOf(cursor.getLong(0)));
                }
            } catch (Exception e) {
                Log.d(TAG, "fail to get toBeDeleted id e : " + e.getMessage());
            }
            if (idList == null || idList.size() == 0) {
                return;
            }
            try {
                // The delete matches on the table's _id, not msg_id, because those are the values
                // collected above.
                String where = "type=" + msgType + " AND _id IN (" + TextUtils.join(",", idList) + ")";
                int cnt = context.getContentResolver().delete(SAMsgAccessoryProvider.CONTENT_URI, where, null);
                Log.d(TAG, "deleteOldEvent type : " + msgType + " cnt : " + cnt);
            } catch (Exception e2) {
                Log.d(TAG, "fail deleteOldEvent : " + e2.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps msg_ids of one type to their rcs_pdu_id values, skipping zero or negative ones. A null
     * context or an empty id list returns an empty list. Query exceptions are not caught here.
     */
    public static ArrayList<Long> getRcsPduIds(Context context, int eventType, ArrayList<Long> ids) {
        ArrayList<Long> rcsPduIdList = new ArrayList<>();
        if (context == null || ids == null || ids.isEmpty()) {
            return rcsPduIdList;
        }
        String where = "type=" + eventType + " AND msg_id IN (" + TextUtils.join(",", ids) + ")";
        String[] projection = {"rcs_pdu_id"};
        Cursor cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long rcsPduId = cursor.getLong(0);
                    // Rows with rcs_pdu_id 0 or below are left out, so the result can be shorter
                    // than the input.
                    if (rcsPduId > 0) {
                        rcsPduIdList.add(Long.valueOf(rcsPduId));
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.i(TAG, "type : " + eventType + ", rcsPduIds size :" + rcsPduIdList.size());
        return rcsPduIdList;
    }

    /**
     * Finds the first row with the given rcs_pdu_id and returns its type and msg_id as a pair.
     * Returns null when there is no context or no match.
     */
    public static Pair<Integer, Integer> getMsgTypeAndId(Context context, int rcsPduId) {
        if (context == null) {
            return null;
        }
        String where = "rcs_pdu_id=" + rcsPduId;
        String[] projection = {"type", "msg_id"};
        Cursor cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    // msg_id is read as an int, and the cursor is closed before the pair is
                    // returned.
                    Pair<Integer, Integer> create = Pair.create(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
                    if (cursor != null) {
                        cursor.close();
                    }
                    return create;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns the stored type of the first row whose imdn_id matches. It falls back to originType
     * when the context is null, the id is empty, or no row matches.
     */
    public static int getTypeWithImdnId(Context context, int originType, String imdnId) {
        if (context == null || TextUtils.isEmpty(imdnId)) {
            return originType;
        }
        // The imdn_id is passed as a bound argument rather than concatenated, so quotes in the id
        // do not alter the selection.
        String where = "imdn_id=?";
        String[] selectionArgs = {imdnId};
        String[] projection = {"type"};
        Cursor cursor = context.getContentResolver().query(SAMsgAccessoryProvider.CONTENT_URI, projection, where, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    int type = cursor.getInt(0);
                    if (cursor != null) {
                        cursor.close();
                    }
                    return type;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return originType;
    }
}
