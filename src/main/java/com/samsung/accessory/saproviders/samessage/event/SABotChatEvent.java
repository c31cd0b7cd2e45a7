/*
 * Detects unread incoming chatbot chat messages and turns each one into a new-message item.
 * isSupport must run first. It builds the inherited receive selection only when bot messaging is
 * enabled in config and the provider exposes an app_id column. getReceivedMsg adds a date bound to
 * that selection, fetches the matching ids, and saves the first returned id in shared preferences
 * under recv_bot_chat_id. getNewMsgItem then reloads one row by id and fills in the text, thread,
 * date, content type, and a bot-resolved name and address.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.BotContact;
import com.samsung.accessory.saproviders.samessage.utils.SABotUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;

public class SABotChatEvent extends SAEvent {
    private static final String TAG = "GM/BotChatEvent";
    private static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";
    public static final String COLUMN_IM_DATE = "date";
    public static final String COLUMN_IM_THREAD_ID = "thread_id";
    public static final String COLUMN_IM_ADDRESS = "address";
    public static final String COLUMN_IM_BODY = "body";
    public static final String COLUMN_IM_CONTENT_TYPE = "content_type";

    public SABotChatEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        boolean isBotSupport = false;

        isBotSupport = SAAccessoryConfig.getSupportRcsBotMessage();
        if (isBotSupport && isAppIdExist()) {
            // Matches unread incoming rows (type 1, read 0) whose message_type is outside the
            // excluded list and that look like bot traffic: is_bot is set, or the address starts
            // with sip: or contains bot. The _id > ? placeholder stays open, and lastIdentifier is
            // handed to the query helper with it. The closing parenthesis is added only after the
            // optional clauses below.
            mRecvSelection = "( type = 1 AND read = 0 AND  (message_type != 1 AND message_type != 2"
                    + " AND message_type != 3 AND message_type != 4 AND message_type != 8 AND message_type != 9"
                    + " AND message_type != 10 AND message_type != 11 AND message_type != 12 AND message_type != 8"
                    + " AND message_type != 13 AND message_type != 14 AND message_type != 15 AND message_type != 16"
                    + " AND message_type != 17 AND message_type != 18 AND message_type != 19 AND message_type != 20)"
                    + " AND (is_bot == 1 OR (address IS NOT NULL AND (address LIKE 'sip:%' OR address LIKE '%bot%')))"
                    + " AND thread_id  NOT NULL AND _id > ?";
            // On two-phone devices, only rows with using_mode 0 or null are kept.
            if (SATelephonyUtils.isSupportedTwoPhone()) {
                mRecvSelection += " AND (using_mode = 0 OR using_mode IS NULL)";
            }
            // Rows flagged bin_info 1 are dropped when the recycle bin is supported.
            if (SATelephonyUtils.isRecycleBinSupported()) {
                mRecvSelection += " AND bin_info != 1";
            }
            mRecvSelection += ")";
        }
        // The result reflects only the config flag; the app_id check decides only whether the
        // selection gets built.
        return isBotSupport;
    }

    @Override
    public ArrayList<SAMsgItem> getReceivedMsg(Context context, long lastIdentifier,
            long lastDate) {
        ArrayList<SAMsgItem> msgList = null;
        // Without a provider uri there is nothing to query, so null is returned rather than an
        // empty list.
        if (mUri == null) {
            return msgList;
        }

        // The date clause is added to a local copy, so the field keeps its base selection.
        String recvSelection = mRecvSelection + " AND date > " + lastDate;

        try (Cursor rcvCursor = SAMsgDbHelper.getRecvCursors(context, mUri, mType, mIdProjection,
                recvSelection, lastIdentifier) ; ) {
            // The third argument 1 matches the only msgType that getNewMsgItem accepts.
            msgList = SAMsgDbHelper.addTypeToId(rcvCursor, mType, 1);

            // update received message id
            if (msgList != null && msgList.size() > 0) {
                // Only the first list element's id is saved, and setPrefBotChatLastId ignores it
                // if it is lower than the stored one.
                setPrefBotChatLastId(msgList.get(0).mMsgId);
            }
        }
        return msgList;
    }

    /**
     * Returns 0 when no id has been stored yet, so any non-negative id is accepted the first time.
     */
    private long getPrefBotChatLastId() {
        return mContext.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                Context.MODE_PRIVATE).getLong("recv_bot_chat_id", 0);
    }

    /*
     * Stored message Id in SharedPreferences
    */
    public void setPrefBotChatLastId(long id) {

        // Keeps the stored id from moving backwards: with 50 stored, 42 is rejected, while 50 or
        // 60 is written; an equal id is simply rewritten.
        if (id < getPrefBotChatLastId()) {
            Log.d(TAG, "setPrefBotChatLastId : New id is less than old");
            return;
        }
        SharedPreferences.Editor editor = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putLong("recv_bot_chat_id", id);
        // commit writes synchronously, so the new value is stored before the method returns.
        editor.commit();
        Log.d(TAG, "setPrefBotChatLastId : id : " + id);
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int msgType) {
        SANewMsgItem newMsgItem = null;

        // Any msgType other than 1 yields null without touching the database.
        if (msgType != 1) {

            // only received messages are handled
            return null;
        }

        newMsgItem = new SANewMsgItem(msgItem);
        try (Cursor msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null,
                msgItem.mMsgId) ) {
            // A missing row is treated as a deletion and yields null; try-with-resources still
            // closes the cursor.
            if (msgCursor == null || !msgCursor.moveToFirst()) {
                Log.d(TAG, "Chat deleted event");
                return null;
            }

            fillMsgItem(newMsgItem, msgCursor);
        } catch (Exception e) {
            // Failures are only logged, and the item built from msgItem is still returned with
            // whatever fields were filled before the failure.
            Log.d(TAG, e.toString());
        }
        return newMsgItem;
    }

    private void fillMsgItem(SANewMsgItem newMsgItem, Cursor c) {
        // Columns are looked up by name, so their order in the projection does not matter.
        String address = c.getString(c.getColumnIndex(COLUMN_IM_ADDRESS));
        newMsgItem.mThreadId = c.getLong(c.getColumnIndex(COLUMN_IM_THREAD_ID));
        newMsgItem.mText = c.getString(c.getColumnIndex(COLUMN_IM_BODY));
        newMsgItem.mDateTime = c.getLong(c.getColumnIndex(COLUMN_IM_DATE));
        newMsgItem.mContentType = c.getString(c.getColumnIndex(COLUMN_IM_CONTENT_TYPE));

        // The raw address is resolved into bot details once; the name and number both come from
        // that result, and the raw address is also passed when deriving the number.
        BotContact botContact = SABotUtils.getBotDetails(mContext, address);
        newMsgItem.mContactName = SABotUtils.getBotName(botContact);
        newMsgItem.mAddress = SABotUtils.getBotPhoneNumber(botContact, address);

    }

    /*
     * Check the "app_id" column exists or not
     */
    private boolean isAppIdExist() {
        boolean isColumnExist = false;

        // check by query 'app_id' column
        try (Cursor appidCursor = mContext.getContentResolver().query(mUri, new String[] {
                "app_id" }, null, null, null) ) {
            // Reaching this line means the query did not throw, which is taken to mean the column
            // exists.
            Log.d(TAG, "isAppIdExist true.");
            isColumnExist = true;
        } catch (SQLiteException e) {
            // An SQLite error from the unknown column means the provider lacks app_id.
            isColumnExist = false;
        } catch (SecurityException e) {
            // A permission failure during the query is also reported as no column.
            e.printStackTrace();
            isColumnExist = false;
        }
        return isColumnExist;
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int msgType, String cTag, String oId)
    {
        // Bot chats produce no item on this path.
        return null;
    }

}
