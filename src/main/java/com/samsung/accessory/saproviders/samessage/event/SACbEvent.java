/*
 * Builds new-message items for cell broadcast rows, supported only when config reports a Sec
 * device. getNewMsgItem picks an inherited selection by type, fetches the row by id, and reads
 * thread id, date and body by fixed column positions. It adds SIM slot and IMSI when those columns
 * exist, and sets the sender to a fixed resource label.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SACbEvent extends SAEvent {
    private static final String TAG = "GM/CbEvent";
    /**
     * These positions assume mWholeProjection lists thread id, date and body in that order.
     */
    public static final int THREADID_IDX = 0;
    public static final int DATE_IDX = 1;
    public static final int BODY_IDX = 2;

    public SACbEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        return SAAccessoryConfig.isSecDevice();
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem msgItem, int type) {
        SANewMsgItem newMsgItem = new SANewMsgItem(msgItem);
        Cursor msgCursor = null;
        // Type 2 uses mReadSelection, type 1 uses mSelection, and anything else fetches by id with
        // no extra filter.
        if (type == 2)
            msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection,
                    msgItem.mMsgId);
        else if (type == 1)
            msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                    msgItem.mMsgId);
        else
            msgCursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, msgItem.mMsgId);
        try {
            // A missing row is reported as a deleted broadcast and gives null.
            if (msgCursor == null || !msgCursor.moveToFirst()) {
                Log.d(TAG, "CB deleted event");
                return null;
            }
            newMsgItem.mDateTime = msgCursor.getLong(DATE_IDX);
            newMsgItem.mThreadId = msgCursor.getLong(THREADID_IDX);
            newMsgItem.mText = msgCursor.getString(BODY_IDX);

            // Add SIM information in msg packet
            try {
                // This is guarded by its own try, so a missing or failing SIM column does not drop
                // the message; the fields are just left unset.
                if (SAAccessoryConfig.getExistSimSlotColumn(mType) && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                    newMsgItem.mSimSlot = msgCursor.getInt(msgCursor.getColumnIndexOrThrow("sim_slot"));
                    newMsgItem.mSimImsi = msgCursor.getString(msgCursor.getColumnIndexOrThrow("sim_imsi"));
                }
            } catch (Exception e) {
                Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
            }

            // set name to 'cell broadcast'
            newMsgItem.mAddress = mContext.getString(R.string.cb_msg_header);
        } finally {
            // The cursor is closed in finally because it is opened outside the try block.
            if (msgCursor != null)
                msgCursor.close();
        }
        return newMsgItem;
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem msgItem, int msgType, String cTag, String oId)
    {
        return null;
    }
}
