/*
 * Detects unread incoming file transfers from chatbots and builds new-message items for them. It
 * follows the same sequence as the bot chat event but keeps its own preference key,
 * recv_bot_ft_id. isSupport builds the receive selection only when bot messaging is enabled and
 * the provider has an app_id column. getReceivedMsg narrows that selection by date, fetches ids
 * and saves the first one. getNewMsgItem reloads a row by id and fills it, using a fixed string
 * resource as the text because no body column is read.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.BotContact;
import com.samsung.accessory.saproviders.samessage.utils.SABotUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;

public class SABotFtEvent extends SAEvent {
    private static final String TAG = "GM/BotFtEvent";
    private static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";
    public static final String COLUMN_FT_DATE = "date";
    public static final String COLUMN_FT_THREAD_ID = "thread_id";
    public static final String COLUMN_FT_ADDRESS = "address";
    public static final String COLUMN_FT_CONTENT_TYPE = "content_type";

    public SABotFtEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        boolean isBotSupport = false;

        isBotSupport = SAAccessoryConfig.getSupportRcsBotMessage();
        if (isBotSupport && isAppIdExist()) {
            // Unlike the chat selection, there is no message_type filter: any unread incoming row
            // flagged is_bot, or with a sip: or bot-like address, matches. The _id > ? placeholder
            // pairs with the lastIdentifier argument given to the query helper.
            mRecvSelection = "( type = 1 AND read = 0 AND (is_bot == 1 OR (address IS NOT NULL AND (address LIKE 'sip:%'"
                    + " OR address LIKE '%bot%'))) AND thread_id  NOT NULL AND _id > ?";
            // Two-phone devices keep only rows with using_mode 0 or null.
            if (SATelephonyUtils.isSupportedTwoPhone()) {
                mRecvSelection += " AND (using_mode = 0 OR using_mode IS NULL)";
            }
            if (SATelephonyUtils.isRecycleBinSupported()) {
                // Recycled rows (bin_info 1) are excluded when the bin feature exists.
                mRecvSelection += " AND bin_info != 1";
            }
            // Closes the outer parenthesis opened at the start, after every optional clause.
            mRecvSelection += ")";
        }
        // Returns true whenever config enables bot messages, even if the app_id check failed and
        // no selection was built.
        return isBotSupport;
    }

    @Override
    public ArrayList<SAMsgItem> getReceivedMsg(Context context, long lastIdentifier,
            long lastDate) {
        ArrayList<SAMsgItem> msgList = null;
        // A null uri short-circuits to null.
        if (mUri == null) {
            return msgList;
        }

        // Builds a per-call selection, so the field keeps only the base clauses.
        String recvSelection = mRecvSelection + " AND date > " + lastDate;

        try (Cursor rcvCursor = SAMsgDbHelper.getRecvCursors(context, mUri, mType, mIdProjection,
                recvSelection, lastIdentifier) ; ) {
            // Ids are tagged with the event type and the received marker 1.
            msgList = SAMsgDbHelper.addTypeToId(rcvCursor, mType, 1);

            // update received message id
            if (msgList != null && msgList.size() > 0) {
                // The first id in the list becomes the new stored marker, subject to the
                // no-decrease check.
                setPrefBotFtLastId(msgList.get(0).mMsgId);
            }
        }
        return msgList;
    }

    /**
     * Defaults to 0 when the key is absent.
     */
    private long getPrefBotFtLastId() {
        return mContext.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                Context.MODE_PRIVATE).getLong("recv_bot_ft_id", 0);
    }

    /*
     * Stored message Id in SharedPreferences
     */
    public void setPrefBotFtLastId(long id) {

        // Rejects only strictly smaller ids: with 100 stored, 99 is skipped, while 100 is written
        // again.
        if (id < getPrefBotFtLastId()) {
            Log.d(TAG, "setPrefBotFtLastId : new id is less than old");
            return;
        }
        SharedPreferences.Editor editor = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putLong("recv_bot_ft_id", id);
        // commit is synchronous, so later reads in the same process see the value.
        editor.commit();
        Log.d(TAG, "setPrefBotFtLastId : id = " + id);
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int type) {
        SANewMsgItem newMsgItem = null;

        // Only received (type 1) transfers produce an item.
        if (type != 1) {
            return null;
        }

        newMsgItem = new SANewMsgItem(msgItem);
        try (Cursor msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null,
                msgItem.mMsgId)) {

            // A vanished row is logged as a deletion and gives null.
            if (msgCursor == null || !msgCursor.moveToFirst()) {
                Log.d(TAG, "Ft deleted event");
                return null;
            }

            fillMsgItem(newMsgItem, msgCursor);
        } catch (Exception e) {
            // Exceptions are swallowed after logging, and the item is returned as far as it was
            // filled.
            Log.d(TAG, e.toString());
        }
        return newMsgItem;
    }

    private void fillMsgItem(SANewMsgItem newMsgItem, Cursor c) {
        String address = c.getString(c.getColumnIndex(COLUMN_FT_ADDRESS));
        newMsgItem.mThreadId = c.getLong(c.getColumnIndex(COLUMN_FT_THREAD_ID));
        newMsgItem.mDateTime = c.getLong(c.getColumnIndex(COLUMN_FT_DATE));
        newMsgItem.mContentType = c.getString(c.getColumnIndex(COLUMN_FT_CONTENT_TYPE));
        // The row supplies no body here, so a fixed localized label from resources is used as the
        // text.
        newMsgItem.mText = mContext.getString(R.string.file_transfer_message_body);

        // A bot lookup by the raw address supplies the display name and number.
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
            // Any query that does not throw, even one with no rows, counts as the column existing.
            Log.d(TAG, "isAppIdExist true.");
            isColumnExist = true;
        } catch (SQLiteException e) {
            // An SQLite error means the provider does not know app_id.
            isColumnExist = false;
        } catch (SecurityException e) {
            // A permission failure is printed and treated as no column.
            e.printStackTrace();
            isColumnExist = false;
        }
        return isColumnExist;
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int msgType, String cTag, String oId)
    {
        // Bot file transfers produce no item on this path.
        return null;
    }
}
