/*
 * Reads and writes the sms, mms and im tables of the SAMessageProviderDbHelper database directly,
 * without a content provider in between. Callers build rows with createSmsDefaultValue or
 * createMmsDefaultValue and may add a draft id or correlation fields with putDraftIdValue and
 * putMdcValue. They then store the rows with InsertSms or InsertMms, while createIm builds and
 * inserts an im row in one call. Most data methods fetch the helper from the stored Context at
 * call time and log and swallow exceptions. getSendDataInfoByDraftId searches sms and mms together
 * in one UNION ALL query.
 */
package com.samsung.accessory.saproviders.samessage.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;

/*
 * Direct access to the sms, mms and im tables of the message database.
 */

public class SASmsProvider {
    private final static String TAG = "GM/SmsProvider";

    public final static String KEY_ID                = "_id";
    public final static String KEY_NUMBER            = "number";
    public final static String KEY_MSG_BODY          = "msgbody";
    public final static String KEY_STATUS            = "status";
    public final static String KEY_SEND_ID           = "send_id";
    public final static String KEY_SESSION_ID        = "session_id";
    public final static String KEY_THREAD_ID         = "thread_id";
    public final static String KEY_ACCESSORY_MSG_ID  = "accMsgId";
    public final static String KEY_CORRELATION_TAG   = "correlationTag";
    public final static String KEY_OBJECT_ID         = "objectId";
    public final static String KEY_CREATOR           = "creator";
    public final static String KEY_SYNC              = "sync";
    public final static String KEY_SIM_ID            = "simId";
    public final static String KEY_DRAFT_ID          = "draftId";
    public final static String KEY_ITEM_ID           = "itemId";
    public final static String KEY_JSON_NAME         = "json_name";
    public final static String KEY_MEDIA_URI         = "mediaUri";
    public final static String KEY_CONTENT_TYPE      = "contentType";

    /**
     * The column order here defines the KEY_*_INDEX constants: 0 _id, 1 number, 2 msgbody, 3
     * accMsgId, 4 status, 5 send_id, 6 sync, 7 simId.
     */
    public static final String[] PROJECTION = {
            KEY_ID,
            KEY_NUMBER,
            KEY_MSG_BODY,
            KEY_ACCESSORY_MSG_ID,
            KEY_STATUS,
            KEY_SEND_ID,
            KEY_SYNC,
            KEY_SIM_ID };

    /**
     * Positions 0 to 3 match PROJECTION, so KEY_ID_INDEX through KEY_ACCESSORY_MSG_INDEX work here
     * too. Position 4 here is correlationTag, so KEY_STATUS_INDEX and KEY_SIM_ID_INDEX apply only
     * to PROJECTION.
     */
    public static final String[] PROJECTION_FOR_RESPOND = {
            KEY_ID,
            KEY_NUMBER,
            KEY_MSG_BODY,
            KEY_ACCESSORY_MSG_ID,
            KEY_CORRELATION_TAG,
            KEY_OBJECT_ID };

    private final Context mSmsProviderDBContext;

    public SASmsProvider(Context context) {
        mSmsProviderDBContext = context;
    }

    // Key index definitions, make sure match with the PROJECTION && PROJECTION_FOR_RESPOND

    public final static int KEY_ID_INDEX                = 0;
    public final static int KEY_NUMBER_INDEX            = 1;
    public final static int KEY_MSG_BODY_INDEX          = 2;
    public final static int KEY_ACCESSORY_MSG_INDEX     = 3;
    public final static int KEY_STATUS_INDEX            = 4;
    /**
     * Index 7 is simId in PROJECTION. PROJECTION_FOR_RESPOND has only six columns.
     */
    public final static int KEY_SIM_ID_INDEX            = 7;

    private static final String TYPE = "type";

    /**
     * Two selects, each filtered by draftId=?, so the draft id must be bound twice. Both yield the
     * same seven columns in the same order, as UNION ALL requires. The type column is the literal
     * 'sms' or 'mms', and sms rows give json_name as NULL.
     */
    private static final String SELECT_MESSAGE_TYPE_BY_DRAFT_ID =
            "SELECT 'sms' as " + TYPE + ", " + KEY_ID + ", " + KEY_SIM_ID + ", " + KEY_ACCESSORY_MSG_ID + ", " + KEY_MSG_BODY + ", " + KEY_NUMBER + ", NULL as " + KEY_JSON_NAME + " FROM sms WHERE " + KEY_DRAFT_ID + "=? " +
            "UNION ALL " +
            "SELECT 'mms' as " + TYPE + ", " + KEY_ID + ", " + KEY_SIM_ID + ", " + KEY_ACCESSORY_MSG_ID + ", " + KEY_MSG_BODY + ", " + KEY_NUMBER + ", " + KEY_JSON_NAME + " FROM mms WHERE " + KEY_DRAFT_ID + "=?";

    /**
     * Reassigned from SAMessageProviderDbHelper.getInstance at the start of each data method
     * rather than set in the constructor.
     */
    private SAMessageProviderDbHelper mMessageProviderDbHelper;

    /**
     * Builds an sms row without storing it. status starts at 6 and sync at false, and no _id is
     * set, so the database assigns one on insert.
     */
    public ContentValues createSmsDefaultValue(final String address, final String txtMsg, final long sendId,
            final int accMsgId, final int simSlotId) {

        ContentValues smsValues = new ContentValues();
        smsValues.put(KEY_NUMBER, address);
        smsValues.put(KEY_MSG_BODY, txtMsg);
        smsValues.put(KEY_STATUS, 6);
        smsValues.put(KEY_SEND_ID, sendId);
        smsValues.put(KEY_ACCESSORY_MSG_ID, accMsgId);
        smsValues.put(KEY_SYNC, false);
        smsValues.put(KEY_SIM_ID, simSlotId);
        return smsValues;
    }

    public void putDraftIdValue(final ContentValues contentValues, final String draftId) {
        contentValues.put(KEY_DRAFT_ID, draftId);
    }

    /**
     * Adds three columns to a row built earlier. The same ContentValues must then be passed to
     * InsertSms or InsertMms for them to be stored.
     */
    public void putMdcValue(final ContentValues contentValues, final String correlationTag, final String objectId, final String creator) {
        contentValues.put(KEY_CORRELATION_TAG, correlationTag);
        contentValues.put(KEY_OBJECT_ID, objectId);
        contentValues.put(KEY_CREATOR, creator);
    }

    public Uri InsertSms( ContentValues smsValues ) {
        return insert(smsValues, "sms");
    }

    /**
     * Unlike the sms and mms builders, this inserts at once into the im table. It records
     * threadId, and buddyId as session_id, instead of a SIM slot.
     */
    public Uri createIm( final String address, final String txtMsg, final long sendId,
            final int accMsgId, final long threadId, final String buddyId) {

        ContentValues smsValues = new ContentValues();
        smsValues.put(KEY_NUMBER, address);
        smsValues.put(KEY_MSG_BODY, txtMsg);
        smsValues.put(KEY_STATUS, 6);
        smsValues.put(KEY_SEND_ID, sendId);
        smsValues.put(KEY_ACCESSORY_MSG_ID, accMsgId);
        smsValues.put(KEY_SYNC, false);
        smsValues.put(KEY_THREAD_ID, threadId);
        smsValues.put(KEY_SESSION_ID, buddyId);
        return insert(smsValues, "im");
    }

    public ContentValues createMmsDefaultValue(final String[] addresses, final String txtMsg, final long sendId,
            final int accMsgId, final int simSlotId, final String jsonName, final String mediaUri, final String contentType) {

        ContentValues smsValues = new ContentValues();
        // All recipients share one number column joined by semicolons, so {"111","222"} is stored
        // as "111;222".
        smsValues.put(KEY_NUMBER, TextUtils.join(";", addresses));
        smsValues.put(KEY_MSG_BODY, txtMsg);
        smsValues.put(KEY_STATUS, 6);
        smsValues.put(KEY_SEND_ID, sendId);
        smsValues.put(KEY_ACCESSORY_MSG_ID, accMsgId);
        smsValues.put(KEY_SYNC, false);
        smsValues.put(KEY_SIM_ID, simSlotId);
        smsValues.put(KEY_JSON_NAME, jsonName);
        smsValues.put(KEY_MEDIA_URI, mediaUri);
        smsValues.put(KEY_CONTENT_TYPE, contentType);
        return smsValues;
    }

    public Uri InsertMms( ContentValues SmsContentValues ) {
        return insert(SmsContentValues, "mms");
    }

    public int delete( String table, String where ) {
        int ret = 0;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getWritableDatabase();
            // where is used without bound arguments, so values must be written into it directly. A
            // null where deletes every row of the table, and 0 is returned on any exception.
            ret = db.delete(table, where, null);
        } catch (Exception ex) {
            Log.e(TAG, "delete() - ERROR " + ex.getMessage());
        }
        if (ret > 0) {
            Log.d(TAG, "messageprovider delete table : " + table + " cnt : " + ret);
        }
        return ret;
    }

    public Uri insert( ContentValues values, String table ) {
        long id = 0;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be added,
            // and that -1 then ends the returned Uri.
            id = db.insert(table, null, values);
        } catch (Exception ex) {
            Log.e(TAG, "insert() - ERROR " + ex.getMessage());
            return null;
        }
        return Uri.parse("content://" + table + "/" + id);
    }

    public Cursor query( String[] projection, String selection,
            String[] selectionArgs, String sortOrder ) {

        Cursor c = null;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getReadableDatabase();
            // This overload always reads the sms table; the overload taking a table name serves
            // mms or im. A null return means the database or query threw, and callers must close
            // any non-null cursor.
            c = db.query("sms", projection, selection,
                    selectionArgs, null, null, sortOrder);

        } catch (Exception ex) {
            Log.e(TAG, "query() - ERROR " + ex.getMessage());
        }

        return c;
    }

    public Cursor query( String table, String[] projection, String selection,
            String[] selectionArgs, String sortOrder ) {

        Cursor c = null;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getReadableDatabase();
            c = db.query(table, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception ex) {
            Log.e(TAG, "query() - ERROR " + ex.getMessage());
        }
        return c;
    }

    public int update( ContentValues values, String where, String[] whereArgs ) {
        int ret = 0;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getWritableDatabase();
            // This overload is fixed to the sms table. It returns the number of rows changed, or 0
            // on error.
            ret = db.update("sms", values, where, whereArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }
        return ret;
    }

    public int update( String table, ContentValues values, String where, String[] whereArgs ) {
        int ret = 0;
        try {
            mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
            SQLiteDatabase db = mMessageProviderDbHelper.getWritableDatabase();
            ret = db.update(table, values, where, whereArgs);
        } catch (Exception ex) {
            Log.e(TAG, "update() - ERROR " + ex.getMessage());
        }
        return ret;
    }

    /**
     * Looks up the first sms or mms row with the given draft id.
     *
     * @return the row's values, or null if none matches
     */
    public ContentValues getSendDataInfoByDraftId(String draftId) {
        // Unlike the other data methods, nothing here catches exceptions, so failures in opening
        // the database or running the query reach the caller.
        mMessageProviderDbHelper = SAMessageProviderDbHelper.getInstance(mSmsProviderDBContext);
        ContentValues sendDataInfo = null;

        SQLiteDatabase db = mMessageProviderDbHelper.getReadableDatabase();
        // String.valueOf turns a null draftId into the text "null", so the query then matches that
        // literal, never SQL NULL.
        String draftIdArg = String.valueOf(draftId);
        try (Cursor cursor = db.rawQuery(SELECT_MESSAGE_TYPE_BY_DRAFT_ID, new String[] { draftIdArg, draftIdArg })) {
            // Only the first row is taken. If both an sms and an mms row carry the draft id, the
            // query has no ORDER BY and SQLite decides which one comes first.
            if (cursor != null && cursor.moveToFirst()) {
                int typeColumnIndex = cursor.getColumnIndex(TYPE);
                int idColumnIndex = cursor.getColumnIndex(KEY_ID);
                int simIdColumnIndex = cursor.getColumnIndex(KEY_SIM_ID);
                int accMsgIdColumnIndex = cursor.getColumnIndex(KEY_ACCESSORY_MSG_ID);
                int msgBodyColumnIndex = cursor.getColumnIndex(KEY_MSG_BODY);
                int numberColumnIndex = cursor.getColumnIndex(KEY_NUMBER);
                int jsonNameColumnIndex = cursor.getColumnIndex(KEY_JSON_NAME);

                sendDataInfo = new ContentValues();
                // The type value, 'sms' or 'mms', tells the caller which table _id refers to.
                sendDataInfo.put(TYPE, cursor.getString(typeColumnIndex));
                sendDataInfo.put(KEY_ID, cursor.getInt(idColumnIndex));
                sendDataInfo.put(KEY_SIM_ID, cursor.getInt(simIdColumnIndex));
                sendDataInfo.put(KEY_ACCESSORY_MSG_ID, cursor.getInt(accMsgIdColumnIndex));
                sendDataInfo.put(KEY_MSG_BODY, cursor.getString(msgBodyColumnIndex));
                sendDataInfo.put(KEY_NUMBER, cursor.getString(numberColumnIndex));
                // For sms rows this stores null, because the query selects NULL for json_name in
                // that branch.
                sendDataInfo.put(KEY_JSON_NAME, cursor.getString(jsonNameColumnIndex));
            }
        }
        return sendDataInfo;
    }
}
