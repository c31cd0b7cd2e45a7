/*
 * Turns chat messages from the provider into new-message items for sent, received and other types.
 * isSupport works only when SAAccessoryConfig.isSecDevice holds. When the app_id column also
 * exists, it builds a sent-message selection with _id and date placeholders plus optional device
 * clauses. getNewMsgItem maps large ids back into the provider's range and queries one row with a
 * selection chosen by message type. fillMsgItem then copies columns by fixed position, resolves
 * recipient names, and adds relay and MMS link data where the device supports them.
 * getNewMsgItemByMDC wraps getNewMsgItem and overwrites the correlation tag and object id with its
 * arguments.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;
import java.util.List;

public class SAChatEvent extends SAEvent {
    private static final String TAG = "GM/ChatEvent";
    /**
     * Positions that fillMsgItem reads from mWholeProjection, so the projection must list thread
     * id, date, address, body, display status and IMDN id in this order.
     */
    public static final int THREADID_IDX = 0;
    public static final int DATE_IDX = 1;
    public static final int ADDRESS_IDX = 2;
    public static final int BODY_IDX = 3;
    public static final int DISPLAYNOTI_STATUS_IDX = 4;
    public static final int IMDN_MESSAGE_IDX = 5;

    public SAChatEvent(Context context, int eventType) {
        super(context, eventType);
    }

    @Override
    public boolean isSupport() {
        boolean isImSupport = false;

        isImSupport = SAAccessoryConfig.isSecDevice();
        if (isImSupport && isAppidExist()) {
            /*
             * Sent message query excludes below cases 
             * 1. type != 2, not sent message 
             * 2. app_id == 130115 
             * 3. chatbot messages 
             * 4. thread_id == null, message is waiting for thread_id 
             * 5. hidden == 1, message is hidden one 
             * 6. _id and date not above the given values 
             */
            mSentSelection = "(type = 2 AND app_id != 130115 AND " + SAEventType.CHATBOT_MESSAGE_CONSTRAINT
                    + " AND thread_id NOT NULL AND hidden = 0" + " AND _id >? AND date>?";
            // On two-phone devices, only rows with using_mode 0 or null count as sent messages
            // here.
            if (SATelephonyUtils.isSupportedTwoPhone()) {
                mSentSelection += " AND (using_mode = 0 OR using_mode IS NULL)";
            }
            if (SATelephonyUtils.isRecycleBinSupported()) {
                // Messages flagged bin_info 1 are skipped where the recycle bin exists.
                mSentSelection += " AND bin_info != 1";
            }
            // The closing parenthesis goes last so the optional clauses stay inside the group.
            mSentSelection += ")";
        }
        // The app_id check only decides whether mSentSelection is set; the return value follows
        // isSecDevice alone.
        return isImSupport;
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int msgType, String cTag, String oId) {
        SANewMsgItem newMsgItem = null;
        // A null from getNewMsgItem, such as for a deleted row, is passed on unchanged.
        newMsgItem = getNewMsgItem(msgItem, msgType);
        if (newMsgItem == null) {
            return null;
        }
        // These arguments replace any tag and id that fillMsgItem set for relay messages.
        newMsgItem.mCorrelationTag = cTag;
        newMsgItem.mObjectId = oId;
        return newMsgItem;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int msgType) {
        SANewMsgItem newMsgItem = null;
        // The item is created before the query, so on an exception it is returned with only the
        // fields copied from msgItem plus any already filled.
        newMsgItem = new SANewMsgItem(msgItem);
        long msgId = 0;
        Cursor msgCursor = null;
        try {
            // ids above this offset are stored shifted by it
            if (msgItem.mMsgId > 1073741823L) {
                // For example, a stored id of 1073741830 is looked up as row 7, while an id of
                // exactly 1073741823 is used as is.
                msgId = msgItem.mMsgId - 1073741823L;
                // Type 2 adds mReadSelection, type 1 adds mSelection, and other types query by id
                // alone; the unshifted branch below applies the same rule.
                if (msgType == 2)
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection,
                            msgId);
                else if (msgType == 1)
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                            msgId);
                else
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, msgId);
            } else {
                if (msgType == 2)
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection,
                            msgItem.mMsgId);
                else if (msgType == 1)
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                            msgItem.mMsgId);
                else
                    msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null,
                            msgItem.mMsgId);
            }
            // If no row matches the chosen selection, this is reported as a deleted chat and gives
            // null; finally still closes the cursor.
            if (msgCursor == null || !msgCursor.moveToFirst()) {
                Log.d(TAG, "Chat deleted event");
                return null;
            }

            fillMsgItem(newMsgItem, msgCursor, msgType);
        } catch (Exception e) {
            // Errors, including a missing column for relay data, are only logged.
            Log.d(TAG, e.toString());
        } finally {
            if (msgCursor != null)
                msgCursor.close();
        }
        return newMsgItem;
    }

    private void fillMsgItem(SANewMsgItem newMsgItem, Cursor msgCursor, int msgType) {
        // Reads by position through the index constants, not by column name.
        newMsgItem.mDateTime = msgCursor.getLong(DATE_IDX);
        newMsgItem.mThreadId = msgCursor.getLong(THREADID_IDX);
        newMsgItem.mText = msgCursor.getString(BODY_IDX);
        newMsgItem.mAddress = msgCursor.getString(ADDRESS_IDX);
        String contacts = "";

        // translate the contacts to names, if there are
        if (!TextUtils.isEmpty(newMsgItem.mAddress)) {
            List<String> contList = new ArrayList<String>();

            // Split the multiple address
            String parts[] = newMsgItem.mAddress.split(";|,| ");

            for (String recipient : parts) {

                // In case, there is a matched name, add the name to contact
                if (!TextUtils.isEmpty(SAContact.getContactName(mContext, recipient)))
                    contList.add(SAContact.getContactName(mContext, recipient));
            }
            // The matched names are joined into one list.
            contacts = TextUtils.join(",", contList);
            newMsgItem.mContactName = contacts;
        } else
            newMsgItem.mContactName = "";

        // The display-notification status and IMDN id come from positions 4 and 5.
        newMsgItem.mDNStatus = msgCursor.getInt(DISPLAYNOTI_STATUS_IDX);
        newMsgItem.mImdnId = msgCursor.getString(IMDN_MESSAGE_IDX);

        // adding correlation tag and object id
        if (msgType == 3 && SAAccessoryConfig.isOverPeaceDevice()
                && SASyncStateManager.isMdecSupported()) {
            // Only type 3 rows on devices passing both checks reach here; getColumnIndexOrThrow
            // throws if cmc_prop is absent, and getNewMsgItem catches and logs that.
            String messageType = msgCursor.getString(msgCursor.getColumnIndexOrThrow("cmc_prop"));
            // Relay data is copied only when cmc_prop equals relayMessage; any other value leaves
            // the tag and id untouched.
            if(messageType!=null && messageType.equals("relayMessage")) {
                newMsgItem.mCorrelationTag = msgCursor.getString(msgCursor.getColumnIndexOrThrow("correlation_tag"));
                newMsgItem.mObjectId = msgCursor.getString(msgCursor.getColumnIndexOrThrow("object_id"));
            }
        }

        // The IMDN id read above is the key for finding the linked MMS id, so it must be set
        // before this call.
        if (SAPackageInfo.isAmPreloaded()) {

            // get mms id from imdn id
            newMsgItem.mRcsPduId = SATelephonyDbUtils.getMmsIdWithImdnId(mContext, newMsgItem.mImdnId);
        }

    }

    private boolean isAppidExist() {
        boolean isColumnExist = false;

        // check by query 'app_id' column
        try (Cursor appidCursor = mContext.getContentResolver().query(mUri, new String[] {
                "app_id" }, null, null, null); ) {
            // A query that does not throw counts as the column existing.
            isColumnExist = true;
        } catch (SQLiteException e) {
            // An SQLite error marks app_id as unknown.
            isColumnExist = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            // A permission failure is printed and also counts as no column.
            isColumnExist = false;
        }
        return isColumnExist;
    }

}
