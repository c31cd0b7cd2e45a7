package com.samsung.accessory.saproviders.samessage.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Telephony;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAEventType;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.ReadOrigInd;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Telephony Db utility class.
 */
@SuppressWarnings("deprecation")
public class SATelephonyDbUtils {
    private static final String TAG = "GM/TelephonyDBUtils";

    /**
     * Selection fragment that keeps only unread rows, so every mark-as-read update below changes
     * nothing when the row is already read.
     */
    private static final String UNREAD_SELECTION = "(" + Telephony.TextBasedSmsColumns.READ + "=0)";
    /**
     * Batch authorities indexed by the same msgType used on SAEventType.URI in deleteMessage, so
     * the two arrays must stay aligned entry by entry. Indices 5 and 6 hold null and 7 and 8 use
     * "im".
     */
    private static final String[] TP_AUTHORITY = {Telephony.Mms.CONTENT_URI.getAuthority(), Telephony.Sms.CONTENT_URI.getAuthority(),
            Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.getAuthority(), "sms",
            "sms", null, null, "im", "im"};

    /**
     * Sentinel returned by getThreadId when no row is found. It differs from the -1 that
     * findMmsThreadId and addMessageToUri use for a missing thread.
     */
    public static final long THREAD_NONE = -2;

    private static final Uri FT_THUMBNAIL_URI = Uri.parse("content://im/ft_thumbnail");
    private static final Uri MMS_PART = Uri.parse("content://mms/part");

    private static final String THREAD_ID = "thread_id";
    private static final String[] THREAD_ID_PROJECTION = {
            THREAD_ID,
    };
    private static final Uri IMThreadsUri = Uri.parse("content://mms-sms/im-threads");

    /**
     * Created at the start of initializeMessageDb and set back to null at its end; no other method
     * reads it.
     */
    private static SASmsProvider mSmsProvider;

    /**
     * Minimum provider database versions, read by queryTPDbVersion and compared in isChatBotExist,
     * that each OS level needs before bot columns are assumed present.
     */
    private static final int SUPPORT_IS_BOT_DATABASE_VERSION_O_MR1 = 254;  // Android O MR1
    private static final int SUPPORT_IS_BOT_DATABASE_VERSION_O_OS = 210;   // Android O
    private static final int SUPPORT_IS_BOT_DATABASE_VERSION_P_OS = 305;   // Android P

    public static void markSmsAsRead(Context context, long id) {
        Log.d(TAG, "markSmsAsRead()");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put(Telephony.Sms.READ, 1);

        // Only inbox rows that are still unread and match the id are updated; the update's return
        // count is dropped.
        contentResolver.update(Telephony.Sms.Inbox.CONTENT_URI, values,
                UNREAD_SELECTION + " AND " + Telephony.Sms._ID + " =" + id, null);
    }

    public static boolean isMessageChat(Context context, long ImMsgId) {
        Log.d(TAG, "isMessageChat()");
        // The ids differ only when ImMsgId exceeds Integer.MAX_VALUE / 2. For example, 1073741900
        // converts to 77, so ids at or below 1073741823 return false without a query.
        if (ImMsgId != convertMsgIdIfNeeded(ImMsgId)) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri IMChatUri = Uri.parse("content://im/chat/");
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(IMChatUri, null,
                        "_id" + " =" + convertMsgIdIfNeeded(ImMsgId), null, null);

                // One matching row is enough; the cursor content itself is never read.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return true;
                    }
                }
            } finally {
                if (cursor != null) {

                    cursor.close();
                }
            }
        }
        return false;
    }

    public static boolean isMessageFt(Context context, long ImMsgId) {
        Log.d(TAG, "isMessageFt()");
        // Uses the same offset test as isMessageChat, but queries the file-transfer table with the
        // shifted id.
        if (ImMsgId != convertMsgIdIfNeeded(ImMsgId)) {
            ContentResolver contentResolver = context.getContentResolver();
            Uri IMFtUri = Uri.parse("content://im/ft/");
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(IMFtUri, null,
                        "_id" + " =" + convertMsgIdIfNeeded(ImMsgId), null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        return true;
                    }
                }
            } finally {
                if (cursor != null) {

                    cursor.close();
                }
            }
        }
        return false;
    }

    public static boolean needToUpdateMsgId(long id) {
        // True exactly when id is above Integer.MAX_VALUE / 2, meaning the id carries the offset
        // that convertMsgIdIfNeeded removes.
        return (id != convertMsgIdIfNeeded(id));
    }

    public static void markMmsAsRead(Context context, long id) {
        Log.d(TAG, "markMmsAsRead()");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put(Telephony.Mms.READ, 1);

        contentResolver.update(Telephony.Mms.Inbox.CONTENT_URI, values,
                UNREAD_SELECTION + " AND " + Telephony.Mms._ID + " =" + id, null);
    }

    public static void markWpmAsRead(Context context, long id) {
        Log.d(TAG, "markMmsAsRead()");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put(Telephony.Mms.READ, 1);
        // Wap-push rows live under the combined mms-sms authority at the wap-push-messages path,
        // not under the Mms inbox.
        contentResolver.update(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "wap-push-messages"), values,
                UNREAD_SELECTION + " AND " + Telephony.Mms._ID + " =" + id, null);
    }

    public static void markChatAsRead(Context context, long id) {
        Log.d(TAG, "markChatAsRead()");

        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);
        values.put(Telephony.Sms.READ, 1);

        // The id goes into the selection as given, with no offset conversion, so callers must pass
        // the id as stored in the im chat table.
        contentResolver.update(
                Uri.parse("content://im/chat/"),
                values,
                UNREAD_SELECTION + " AND " + Telephony.Sms._ID + " =" + id, null);
    }

    public static void markFtAsRead(Context context, long id) {
        Log.d(TAG, "markFtAsRead()");

        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);
        values.put(Telephony.Sms.READ, 1);

        contentResolver.update(
                Uri.parse("content://im/ft/"),
                values,
                UNREAD_SELECTION + " AND " + Telephony.Sms._ID + " =" + id, null);
    }

    /**
     * Resolves the thread of the originally sent MMS from a delivery or read-origin PDU by
     * matching its message id. Any other type, a null cursor, or anything other than exactly one
     * matching row yields -1.
     */
    public static long findMmsThreadId(Context context, Object sendReq, int type) {
        // 0x86: delivery indication, 0x88: read-orig indication
        String messageId = null;
        if (type == 0x86) {
            messageId = new String(((DeliveryInd)sendReq).getMessageId());
        } else if (type == 0x88) {
            messageId = new String(((ReadOrigInd)sendReq).getMessageId());
        }
        if (messageId == null) {
            return -1;
        }

        StringBuilder sb = new StringBuilder(40);
        // The message id comes from the PDU, so it is quoted with sqlEscapeString before being
        // placed into the selection.
        sb.append(Telephony.Mms.MESSAGE_ID).append('=')
                .append(DatabaseUtils.sqlEscapeString(messageId));
        sb.append(" AND ");
        // 128 (0x80): send request
        sb.append(Telephony.Mms.MESSAGE_TYPE).append('=')
                .append(128);

        Cursor cursor = context.getContentResolver().query(
                Telephony.Mms.CONTENT_URI,
                new String[]{Telephony.Mms.THREAD_ID}, sb.toString(), null, null);

        if (cursor != null) {
            long threadId = -1;
            Log.d(TAG, "cursor count " + cursor.getCount());
            try {
                // Requiring a count of exactly one means duplicate send requests with the same
                // message id are treated as not found.
                if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
                    threadId = cursor.getLong(0);
                    return threadId;
                }
            } finally {
                // The finally block closes the cursor on both the found and the not-found path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Log.d(TAG, "cursor is null");
        return -1;
    }

    /**
     * Removes rows in status 2 or 5 with sync=1 from the local provider, skipping any message that
     * still has a queued respond_message_status entry so that its pending reply keeps its row.
     */
    public static void initializeMessageDb(Context context) {

        List<Integer> smsList = new ArrayList<Integer>();
        List<Integer> mmsList = new ArrayList<Integer>();
        ArrayList<SASapServiceManager.RetryDetails> messageList = new ArrayList<SASapServiceManager.RetryDetails>();

        messageList = SASapServiceManager.getInstance().fillFromPendingQueueTable();
        // Only respond_message_status entries are parsed. Each id goes to the mms list when its
        // type is "mms" and to the sms list for every other type.
        for (SASapServiceManager.RetryDetails t_msg : messageList) {
            if ("respond_message_status".equals(t_msg.getModelAction())) {
                SAMessageTransactionDataModel.RespondMessageStatusModel msg =
                        new SAMessageTransactionDataModel.RespondMessageStatusModel(t_msg.getJsonString());
                if ("mms".equals(msg.getMsgType())) {
                    mmsList.add(msg.getId());
                } else {
                    smsList.add(msg.getId());
                }
            }
        }

        String smsSelect = null;
        String mmsSelect = null;

        // With ids 3 and 7 the fragment becomes "accMsgId NOT IN (3,7)". An empty list produces no
        // fragment, so the whole status set is matched.
        if (smsList.size() > 0) {
            String smsIds = "(" + TextUtils.join(",", smsList) + ")";
            smsSelect = "accMsgId NOT IN " + smsIds;
        }
        if (mmsList.size() > 0) {
            String mmsIds = "(" + TextUtils.join(",", mmsList) + ")";
            mmsSelect = "accMsgId NOT IN " + mmsIds;
        }

        mSmsProvider = new SASmsProvider(context);
        String smsState2;
        String smsState5;
        String mmsState2 = "status=2 AND sync=1";
        String mmsState5 = "status=5 AND sync=1";

        // The exclusion list is rebuilt from smsList here; smsSelect only decides whether an
        // exclusion is added.
        if (smsSelect != null) {
            smsState5 = "status=5 AND sync=1 AND accMsgId NOT IN " + "(" + TextUtils.join(",", smsList) + ")";
            smsState2 = "status=2 AND sync=1 AND accMsgId NOT IN " + "(" + TextUtils.join(",", smsList) + ")";
        } else {
            smsState2 = "status=2 AND sync=1";
            smsState5 = "status=5 AND sync=1";
        }

        // In MDC mode, sms and mms rows are deleted only when correlationTag and objectId are both
        // set or both null. A row with exactly one of the two set survives.
        if (SAAccessoryConfig.getEnableMDC()) {
            Log.d(TAG, "enableMDC, delete message which only has objectId from messageprovider");
            mSmsProvider.delete("sms", smsState5 + " AND (" + "correlationTag"
                    + " IS NOT NULL AND " + "objectId" + " IS NOT NULL)");

            mSmsProvider.delete("sms", smsState2 + " AND (" + "correlationTag"
                    + " IS NOT NULL AND " + "objectId" + " IS NOT NULL)");

            if (mmsSelect != null) {
                mmsState5 = "status=5 AND sync=1 AND accMsgId NOT IN " + "(" + TextUtils.join(",", mmsList) + ")";
                mmsState2 = "status=2 AND sync=1 AND accMsgId NOT IN " + "(" + TextUtils.join(",", mmsList) + ")";
            }

            mSmsProvider.delete("mms", mmsState5 + " AND (" + "correlationTag"
                    + " IS NOT NULL AND " + "objectId" + " IS NOT NULL)");

            mSmsProvider.delete("mms", mmsState2 + " AND (" + "correlationTag"
                    + " IS NOT NULL AND " + "objectId" + " IS NOT NULL)");

            mSmsProvider.delete("sms", smsState5 + " AND (" + "correlationTag"
                    + " IS NULL AND " + "objectId" + " IS NULL)");

            mSmsProvider.delete("sms", smsState2 + " AND (" + "correlationTag"
                    + " IS NULL AND " + "objectId" + " IS NULL)");

            mSmsProvider.delete("mms", mmsState5 + " AND (" + "correlationTag"
                    + " IS NULL AND " + "objectId" + " IS NULL)");

            mSmsProvider.delete("mms", mmsState2 + " AND (" + "correlationTag"
                    + " IS NULL AND " + "objectId" + " IS NULL)");
        } else {
            mSmsProvider.delete("sms", smsState5);

            mSmsProvider.delete("sms", smsState2);
        }
        // Drops the provider reference so the static field holds nothing between calls.
        mSmsProvider = null;
    }

    public static Uri addMessageToUri(ContentResolver resolver,
                                      Uri uri, String address, String body, String subject, Long date,
                                      boolean read, boolean deliveryReport, long threadId) {
        // The fields are set conditionally: date is omitted when null, status pending is set only
        // when a delivery report is requested, and thread_id is left out when threadId is -1.
        ContentValues values = new ContentValues(7);

        values.put(Telephony.Sms.ADDRESS, address);
        if (date != null) {
            values.put(Telephony.Sms.DATE, date);
        }
        values.put(Telephony.Sms.READ, read ? Integer.valueOf(1) : Integer.valueOf(0));
        values.put(Telephony.Sms.SUBJECT, subject);
        values.put(Telephony.Sms.BODY, body);
        if (deliveryReport) {
            values.put(Telephony.Sms.STATUS, Telephony.Sms.STATUS_PENDING);
        }
        if (threadId != -1L) {
            values.put(Telephony.Sms.THREAD_ID, threadId);
        }
        return resolver.insert(uri, values);
    }

    /**
     * Updates the local provider row whose _id equals accMsgId with the new status and item id,
     * returning the number of rows changed.
     */
    public static int updateSmsStatus(Context context, int accMsgId, int status, long messageItemId) {
        SASmsProvider mSmsProvider = new SASmsProvider(context);
        ContentValues values = new ContentValues();
        values.put(Telephony.TextBasedSmsColumns.STATUS, status);
        values.put("itemId", messageItemId);
        return mSmsProvider.update(values, "_id=" + accMsgId, null);
    }

    /**
     * Same as the overload above, but also stores the SIM id in the same update.
     */
    public static int updateSmsStatus(Context context, int accMsgId, int status, int simId, long messageItemId) {
        SASmsProvider mSmsProvider = new SASmsProvider(context);
        ContentValues values = new ContentValues();
        values.put(Telephony.TextBasedSmsColumns.STATUS, status);
        values.put("simId", simId);
        values.put("itemId", messageItemId);
        return mSmsProvider.update(values, "_id=" + accMsgId, null);
    }

    /**
     * Maps a type name, ignoring case, to a message URI with msgId appended. Types "sms", "cb" and
     * "cmas" all resolve to the Sms table, and an unrecognised type returns null.
     */
    public static Uri getMsgUri(long msgId, String msgType) {
        Uri msgUri;
        if ("sms".equalsIgnoreCase(msgType)
                || "cb".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, msgId);
        } else if ("mms".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, msgId);
        } else if ("wap".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(
                    Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "wap-push-messages"), msgId);
        } else if ("cmas".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, msgId);
        } else if ("chat".equalsIgnoreCase(msgType)) {
            // Chat and ft use a different SAEventType.URI entry depending on isAmPreloaded(),
            // while bot types always use entries 9 and 10.
            if (SAPackageInfo.isAmPreloaded()) {
                msgUri = ContentUris.withAppendedId(SAEventType.URI[11], msgId);
            } else {
                msgUri = ContentUris.withAppendedId(SAEventType.URI[7], msgId);
            }
        } else if ("ft".equalsIgnoreCase(msgType)) {
            if (SAPackageInfo.isAmPreloaded()) {
                msgUri = ContentUris.withAppendedId(SAEventType.URI[12], msgId);
            } else {
                msgUri = ContentUris.withAppendedId(SAEventType.URI[8], msgId);
            }
        } else if ("botChat".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(SAEventType.URI[9], msgId);
        } else if ("botFt".equalsIgnoreCase(msgType)) {
            msgUri = ContentUris.withAppendedId(SAEventType.URI[10], msgId);
        } else {
            msgUri = null;
        }
        return msgUri;
    }

    public static long getThreadId(Context context, Uri msgUri, String msgType) {
        Log.d(TAG, "getThreadId uri = " + msgUri + " msgType = " + msgType);
        long threadId = THREAD_NONE;
        // try-with-resources closes the cursor. The first row's thread_id wins, and THREAD_NONE
        // remains when the query returns null or no rows.
        try (Cursor cursor = context.getContentResolver().query(msgUri,
                THREAD_ID_PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                threadId = cursor.getLong(cursor.getColumnIndex(THREAD_ID));
            }
        }
        Log.d(TAG, "threadId = " + threadId);
        return threadId;
    }

    /**
     * A thread counts as muted when either the mms-sms threads row with this _id or the im-threads
     * row whose normal_thread_id matches has is_mute greater than 0.
     */
    public static boolean isMuteThread(Context context, long threadId) {
        if (context == null) {
            return false;
        }

        final String[] COLUMNS = { "is_mute" };
        int threadMuted = 0;
        int imThreadMuted = 0;
        Cursor cursor = null;
        Cursor imCursor = null;
        // Exceptions are logged and swallowed. Any mute value read before the failure still
        // counts, and otherwise the result is false.
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "threads"), COLUMNS,
                    "_id" + "=" + threadId, null, null);

            imCursor = resolver.query(IMThreadsUri, COLUMNS,
                    "normal_thread_id" + "=" + threadId, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                threadMuted = cursor.getInt(cursor.getColumnIndex("is_mute"));
            }

            if (imCursor != null && imCursor.moveToFirst()) {
                imThreadMuted = imCursor.getInt(imCursor.getColumnIndex("is_mute"));
            }
        } catch (SQLiteException sqle) {
            Log.e(TAG, "isMuteThread thread_id=" + threadId, sqle);
        } catch (Exception e) {
            Log.e(TAG, "isMuteThread exception e : " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (imCursor != null && !imCursor.isClosed()) {
                imCursor.close();
            }
        }

        if (threadMuted > 0 || imThreadMuted > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int deleteMessage(Context context, int msgType, long idList[]) {
        // chat (7) and ft (8) are handled as type 0 when AM is preloaded
        if (SAPackageInfo.isAmPreloaded()) {
            if (msgType == 7 ||
                    msgType == 8) {
                msgType = 0;
            }
        }
        ArrayList<ContentProviderOperation> deleteS = new ArrayList<ContentProviderOperation>();
        ContentProviderResult[] listResult = null;
        Uri delUri = SAEventType.URI[msgType];

        Uri deleteUri = Uri.EMPTY;
        // Builds one delete operation per id by appending the id as a path segment to the type's
        // base URI.
        for (long id : idList) {
            deleteUri = Uri.withAppendedPath(delUri, Long.toString(id));
            ContentProviderOperation delete =
                    ContentProviderOperation.newDelete(deleteUri).build();
            deleteS.add(delete);
        }

        try {

            // The whole batch goes to a single authority. Any exception leaves listResult null,
            // and the method then reports 0.
            listResult = context.getContentResolver().applyBatch(TP_AUTHORITY[msgType], deleteS);
        } catch (RemoteException e) {
            Log.d(TAG, "deleteMessage  RemoteException : " + e.getMessage());
        } catch (OperationApplicationException e) {
            Log.d(TAG, "deleteMessage  OperationApplicationException : " + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "deleteMessage Exception : " + e.getMessage());
        }
        if (listResult == null) {
            Log.d(TAG, "deleteMessage fail, listResult is null");
            return 0;
        }

        Log.d(TAG, "deleteMessage result cnt " + listResult.length + " list cnt " + idList.length);
        // Returns the number of operation results, not the number of rows actually removed.
        return listResult.length;
    }

    /**
     * Reads the integer meta-data "TP_DBVer" of the telephony provider package. It yields 0 when
     * the package is not found or has no meta-data.
     */
    private static int queryTPDbVersion(Context context) {
        int dbVersion = 0;
        String target = "com.android.providers.telephony";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(target, PackageManager.GET_META_DATA);
            if (ai != null) {
                if (ai.metaData != null) {
                    dbVersion = ai.metaData.getInt("TP_DBVer");
                }
                Log.d(TAG, "version = " + dbVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "queryDbVersion : " + e.getMessage());
        }
        return dbVersion;
    }

    /**
     * Picks the threshold by OS level. For example, on P with version 300 the result is false
     * because 300 < 305, and below O it is always false.
     */
    public static boolean isChatBotExist(Context context) {
        int nDBVersion = queryTPDbVersion(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return !(nDBVersion < SUPPORT_IS_BOT_DATABASE_VERSION_P_OS);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return !(nDBVersion < SUPPORT_IS_BOT_DATABASE_VERSION_O_MR1);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(nDBVersion < SUPPORT_IS_BOT_DATABASE_VERSION_O_OS);
        }

        return false;
    }

    public static Uri getMmsPartIdUri(long partId) {
        return Uri.withAppendedPath(MMS_PART, String.valueOf(partId));
    }

    public static Uri getFtThumbnailUri(long fileSn) {
        return Uri.withAppendedPath(FT_THUMBNAIL_URI, String.valueOf(fileSn));
    }

    /**
     * Returns the raw cursor, which may be null. The caller owns it and must close it.
     */
    public static Cursor getFtThumbnailInfoById(Context mContext, long feedBackId) {
        Log.d(TAG, "getFtInfoById()");

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri IMFtUri = Uri.parse("content://im/ft/");
        return contentResolver.query(
                IMFtUri,
                new String[]{"file_name", "thumbnail_path", "status", "content_type"},
                "_id" + " =" + feedBackId, null, null);
    }

    /**
     * Looks up the first MMS whose message id equals the IMDN id, binding the value as a selection
     * argument. It returns -1 for an empty id or when no row matches.
     */
    public static long getMmsIdWithImdnId(Context context, String imdnId) {
        long msgId = -1;
        if (!TextUtils.isEmpty(imdnId)) {
            String selection = Telephony.Mms.MESSAGE_ID + "=?";
            String[] selectionArgs = new String[]{imdnId};

            try (Cursor c = context.getContentResolver().query(Telephony.Mms.CONTENT_URI,
                    new String[]{Telephony.Mms._ID}, selection, selectionArgs, null)) {
                if (c != null) {
                    if (c.moveToNext()) {
                        msgId = c.getLong(0);
                    }
                }
            }
        }
        return msgId;
    }

    public static long convertMsgIdIfNeeded(long msgId) {
        // Ids above 1073741823 (Integer.MAX_VALUE / 2) are shifted down by that amount, and
        // smaller ids pass through unchanged. For example, 1073741830 becomes 7.
        return ((msgId > Integer.MAX_VALUE / 2) ? (msgId - Integer.MAX_VALUE / 2) : msgId);
    }

}
