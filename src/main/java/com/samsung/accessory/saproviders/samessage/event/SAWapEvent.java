/*
 * Builds a SANewMsgItem for a WAP push row. One cursor, picked by addtionFlag, supplies the
 * thread, date, body and href, and the body and href are merged into the item's text. The sender
 * shown is a fixed resource string. A missing row gives null and the cursor is closed in the
 * finally block; failures other than the SIM column read are not caught here and reach the caller.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SAWapEvent extends SAEvent {

    private static final String TAG = "GM/WapEvent";

    /**
     * Positions in the full projection cursor; HREF_IDX supplies the link that is folded into
     * mText.
     */
    public static final int THREADID_IDX = 0;

    public static final int DATE_IDX = 1;
    
    public static final int BODY_IDX = 2;

    public static final int HREF_IDX = 3;

    public SAWapEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        return SAAccessoryConfig.isSecDevice();
    }

    
    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem event, int addtionFlag) {
        SANewMsgItem item = new SANewMsgItem(event);
        Cursor c = null;

        try {
            // Flag 2 uses mReadSelection, flag 1 uses mSelection, and any other value applies no
            // filter.
            if (addtionFlag == 2) {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection,
                        mReadSelection, event.mMsgId);
            } else if (addtionFlag == 1) {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                        event.mMsgId);
            } else {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null,
                        event.mMsgId);
            }
            if (c == null || !c.moveToFirst()) {
                Log.d(TAG, "Wap deleted event");
                return null;
            }

            item.mDateTime = c.getLong(DATE_IDX);
            item.mThreadId = c.getLong(THREADID_IDX);
            String text = c.getString(BODY_IDX);
            String address = c.getString(HREF_IDX);

            // Missing SIM columns only log, and mSimSlot then stays -1.
            try {
                if (SAAccessoryConfig.getExistSimSlotColumn(mType)
                        && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                    item.mSimSlot = c.getInt(c.getColumnIndexOrThrow("sim_slot"));
                    item.mSimImsi = c.getString(c.getColumnIndexOrThrow("sim_imsi"));
                }
            } catch (Exception e) {
                Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
            }

            // An empty body gives the href alone, and an empty href gives the body alone; for
            // example, body "Sale" with an empty href gives "Sale". With both set, the text is the
            // body, a newline, then the href. If both are empty, mText takes the href value as
            // read.
            if (TextUtils.isEmpty(text)) {
                item.mText = address;
            } else if (TextUtils.isEmpty(address)) {
                item.mText = text;
            } else {
                item.mText = text + "\n" + address;
            }

            // mAddress holds the push sender label rather than a number, and the href is not
            // stored separately.
            item.mAddress = mContext.getString(R.string.push_message_sender);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return item;
    
    }
    
    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem event, int addtionFlag,
            String correlationTag, String objectId) {
        // not supported
        return null;
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }
}
