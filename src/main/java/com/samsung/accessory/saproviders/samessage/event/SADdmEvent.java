/*
 * Turns delivery reports into watch notification items. getReceivedMsg queries received rows,
 * handing getRecvCursors an id persisted in shared preferences, and advances that id from the
 * result. getNewMsgItem reads one row back into an item with a generated title and status text,
 * and sendDdmMsg builds an item from supplied fields without a query. isSupport should run before
 * any query: it probes for a delivery_date column and, if it is absent, narrows the projection and
 * sets mOffset. The probe result sits in a static field, so all instances share it.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;

import java.util.ArrayList;

public class SADdmEvent extends SAEvent {

    private static final String TAG = "GM/DdmEvent";

    public static final int THREADID_IDX = 0;
    public static final int DELIVERY_DATE_IDX = 1;
    public static final int STATUS_IDX = 2;
    public static final int ADDRESS_IDX = 3;
    private static final String ACCESSORY_PREFERENCES = "AccessoryPreferences";

    /**
     * Starts true, so queries include delivery_date until a probe reports otherwise. Each
     * isSupport call on a matching device overwrites it for every instance.
     */
    protected static boolean sDeliveryExists = true;
    // Column index shift used when the delivery_date column is missing from the projection
    private int mOffset = 0;

    public SADdmEvent(Context context, int type) {
        super(context, type);
    }

    /**
     * The mmsNoti flag only changes mPackage; the type is passed through unchanged.
     */
    public SADdmEvent(Context context, int type, boolean mmsNoti) {
        super(context, type);
        if (mmsNoti) {
            mPackage = "mms_noti";
        }
    }

    @Override
    public boolean isSupport() {
        if (SAAccessoryConfig.isSecDevice()) {
            sDeliveryExists = isDeliveryExists();
            // Without delivery_date the projection has three columns, so status and address each
            // move down one slot. With mOffset = 1, STATUS_IDX 2 reads index 1 and ADDRESS_IDX 3
            // reads index 2, while thread id stays at 0.
            if (!sDeliveryExists) {
                mWholeProjection = new String[]{"thread_id", "status", "address"};
                mOffset = 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public ArrayList<SAMsgItem> getReceivedMsg(Context context, long id, long minIdInData) {
        // Returns null, not an empty list, when no provider URI is set.
        if (mUri == null) {
            return null;
        }
        Cursor c = null;

        // Yields 0 when no delivery report id has been stored yet.
        long lastMsgId = getPrefSmsDeliveryReportLastId();

        ArrayList<SAMsgItem> msgList;
        try {
            StringBuilder sb = new StringBuilder(mRecvSelection);
            if (SAAccessoryConfig.isSecDevice()) {
                // On API 22 and later, for sms or mms type tokens, rows whose creator is one of
                // the listed packages are left out of the selection.
                if (("mms/".equalsIgnoreCase(mTypeToken) || "sms/".equalsIgnoreCase(mTypeToken)) && Build.VERSION.SDK_INT >= 22) {
                    sb.append(" AND creator NOT IN (\"com.wssnps\",\"com.samsung.android.scloud\",\"com.sec.android.app.DataCreate\",\"com.sec.android.easyMover\")");
                }
            }
            String selection = sb.toString();
            // When the column exists, only rows with a non-null delivery_date count. Otherwise
            // every row matching the base selection is returned.
            if (sDeliveryExists) {
                String deliveryRec = selection + " AND delivery_date NOT NULL";
                c = SAMsgDbHelper.getRecvCursors(context, mUri, mType, mIdProjection, deliveryRec,
                        lastMsgId);
            } else {
                c = SAMsgDbHelper.getRecvCursors(context, mUri, mType, mIdProjection, selection,
                        lastMsgId);
            }
            msgList = SAMsgDbHelper.addTypeToId(c, mType, 1);
        } catch (Throwable e) {
            if (c != null) {
                c.close();
            }
            throw e;
        }
        if (c != null) {
            // Only the first list element's id is saved. setPrefSmsDeliveryReportLastId discards
            // it if it is below the stored value.
            if (msgList != null && msgList.size() > 0)
                setPrefSmsDeliveryReportLastId(msgList.get(0).mMsgId);
            c.close();
        }
        return msgList;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem item, int selection) {
        SANewMsgItem newMsg = new SANewMsgItem(item);
        Cursor cursor = null;
        try {
            if (selection == 2)
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection, item.mMsgId);
            else if (selection == 1)
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, item.mMsgId);
            else
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, item.mMsgId);

            // A null cursor is reported as a deleted event. An empty cursor instead returns an
            // item holding only the fields copied from item.
            if (cursor == null) {
                Log.d(TAG, "Ddm deleted event");
                return null;
            }
            if (cursor.moveToFirst()) {
                newMsg.mType = mType;
                if (sDeliveryExists) {
                    newMsg.mDateTime = cursor.getLong(DELIVERY_DATE_IDX);
                } else {
                    // Without a delivery_date column, the current time becomes the item time.
                    newMsg.mDateTime = System.currentTimeMillis();
                }
                newMsg.mThreadId = cursor.getLong(THREADID_IDX);
                newMsg.mAddress = cursor.getString(ADDRESS_IDX - mOffset);
                newMsg.mContactName = SAContact.getContactName(mContext, newMsg.mAddress);
                newMsg.mSubject = SAWatchRelay.makeDdmTitle(mContext, 0);
                // Status is read at STATUS_IDX - mOffset for the same reason as the address. The
                // description combines that status with the contact name resolved just above.
                newMsg.mText = SAWatchRelay.makeDdmDescription(mContext, 0, cursor.getInt(STATUS_IDX - mOffset),
                        newMsg.mContactName);

                // SIM fields are optional per type. A failure is logged and the item is still
                // returned.
                try {
                    if (SAAccessoryConfig.getExistSimSlotColumn(mType) && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                        newMsg.mSimSlot = cursor.getInt(cursor.getColumnIndexOrThrow("sim_slot"));
                        newMsg.mSimImsi = cursor.getString(cursor.getColumnIndexOrThrow("sim_imsi"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
                }
            }
            return newMsg;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem item, int selection, String id, String key) {
        return null;
    }

    /**
     * Builds the item purely from arguments, with no database access. msgType selects the title,
     * description and MMS type variants, and the item time comes from date, not dateDelivery.
     */
    public SANewMsgItem getNewMsgItem(Context context, long threadId, int status, long dateDelivery, long dateSent,
                                      String subject, String address, long date, String ctl, int msgType) {
        SANewMsgItem newMsg = new SANewMsgItem();
        newMsg.mType = mType;
        newMsg.mDateTime = date;
        newMsg.mThreadId = threadId;
        newMsg.mAddress = address;
        newMsg.mContactName = SAContact.getContactName(context, newMsg.mAddress);
        newMsg.mSubject = SAWatchRelay.makeDdmTitle(context, msgType, subject);
        newMsg.mText = SAWatchRelay.makeDdmDescription(context, msgType, status, dateDelivery, dateSent,
                newMsg.mContactName);
        newMsg.mMmsType = SAWatchRelay.getDdmMmsType(msgType);
        newMsg.mContentLocation = ctl;
        return newMsg;
    }

    public void sendDdmMsg(Context context, long threadId, int status, long dateDelivery, long dateSent, String subject,
                           String address, long date, String ctl, int msgType, boolean showNotification, int color) {
        ArrayList<SANewMsgItem> mSANewMsgItems = new ArrayList<SANewMsgItem>();
        mSANewMsgItems.add(getNewMsgItem(context, threadId, status, dateDelivery, dateSent, subject, address, date,
                ctl, msgType));
        // Items are sent only while attached, except msgType 3, which is sent regardless.
        // Otherwise the built item is discarded after a log line.
        if (SASyncStateManager.getAttachedState() || msgType == 3) {
            Log.d(TAG, "send DDM event");
            sendAddedItem(context, mSANewMsgItems, showNotification, color, msgType, status);
        } else {
            Log.d(TAG, "not attached ignore DDM event");
        }
    }

    /**
     * Keeps the stored id from going backwards: a smaller id is ignored and an equal one is
     * rewritten. For example, with 120 stored, id 115 returns early and id 130 is saved through a
     * synchronous commit.
     */
    public void setPrefSmsDeliveryReportLastId(long id) {
        long lastMsgId = getPrefSmsDeliveryReportLastId();
        if (id < lastMsgId) {
            Log.d(TAG, "getPrefSmsDeliveryReportLastId : new id is less than old");
            return;
        }
        SharedPreferences.Editor editor = mContext.getApplicationContext()
                .getSharedPreferences(ACCESSORY_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putLong("recv_sms_ddm_id", id);
        editor.commit();
        Log.d(TAG, "setPrefSmsDeliveryReportLastId : id = " + id);

    }

    public long getPrefSmsDeliveryReportLastId() {
        SharedPreferences prefLastMsgId = mContext.getApplicationContext().getSharedPreferences(ACCESSORY_PREFERENCES,
                Context.MODE_PRIVATE);
        long lastMsgId = prefLastMsgId.getLong("recv_sms_ddm_id", 0);
        return lastMsgId;
    }

    /**
     * Probes for the column by selecting it, and an SQLiteException or SecurityException counts as
     * absent. A query that returns null without throwing still counts as present.
     */
    private boolean isDeliveryExists() {
        Cursor c = null;
        boolean ret = false;
        try {
            c = mContext.getContentResolver().query(mUri, new String[]{"delivery_date"}, null, null, null);
            ret = true;
        } catch (SQLiteException exception) {
            ret = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

}
