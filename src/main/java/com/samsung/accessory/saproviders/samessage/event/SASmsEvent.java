/*
 * Builds an SANewMsgItem for an SMS row and supplies the SQL selection used to find sent messages.
 * On Sec devices, isSupport must run first because it assembles mSentSelection from device
 * capabilities. getNewMsgItem queries the row with a selection chosen by addtionFlag and fills the
 * basic fields through getGedColumn. It adds SIM, group and relay fields where available, and on
 * an SQLite error it retries with the smaller five-column projection. getNewMsgItemByMDC wraps
 * getNewMsgItem and stamps the given relay identifiers onto the result.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.sync.SAAddressCache;
import com.samsung.accessory.saproviders.samessage.utils.SAAmMessagePreference;
import com.samsung.accessory.saproviders.samessage.utils.SAContact;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyUtils;

import java.util.ArrayList;

public class SASmsEvent extends SAEvent {

    private static final String TAG = "GM/SmsEvent";

    /**
     * Column positions that getGedColumn reads from cursors of either projection. Both
     * mGedProjection and mWholeProjection must therefore start with these five columns in this
     * order.
     */
    public static final int THREADID_IDX = 0;

    public static final int DATE_IDX = 1;

    public static final int BODY_IDX = 2;

    public static final int ADDRESS_IDX = 3;

    public static final int PROTOCOL_IDX = 4;

    /**
     * Present only in mWholeProjection, since the five-column projection has no index 5.
     */
    public static final int CALLBACK_IDX = 5;

    private String[] mGedProjection;

    public SASmsEvent(Context context, int type) {
        super(context, type);
        mGedProjection = new String[] {
                "thread_id", "date", "body", "address", "protocol",
        };
    }

    @Override
    public boolean isSupport() {
        // Non-Sec devices report unsupported and leave mSentSelection untouched.
        if (!SAAccessoryConfig.isSecDevice()) {
            return false;
        }

        // The two placeholders take exclusive lower bounds for _id and date, in that order.
        mSentSelection = "(type = 2"
                + " AND ( group_id is null or group_id <= 0)"
                + " AND thread_id NOT NULL"
                + " AND _id>?" + " AND "
                + "date>?" + " AND ";

        // With MDEC support outside CMC phase 2, app_id 9655 is excluded as well. Otherwise only
        // -1 and 910208 are excluded.
        if (SASyncStateManager.isMdecSupported() && !SASyncUtils.isCMCPhase2()) {
            mSentSelection += "app_id!=-1"
                    + " AND app_id!=910208"
                    + " AND app_id!=9655";
        } else {
            mSentSelection += "app_id!=-1"
                    + " AND app_id!=910208";
        }

        mSentSelection += " AND hidden=0";

        if (SATelephonyUtils.isSupportedTwoPhone()) {
            mSentSelection += " AND (using_mode = 0 OR using_mode IS NULL)";
        }

        if (SATelephonyUtils.isRecycleBinSupported()) {
            mSentSelection += " AND bin_info != 1";
        }

        // Closes the parenthesis opened at the start, so the whole condition combines safely with
        // other clauses.
        mSentSelection += ")";

        return true;
    }
    
    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem event, int addtionFlag,
            String correlationTag, String objectId) {
        SANewMsgItem item = getNewMsgItem(event, addtionFlag);
        if (item == null) {
            return null;
        }
        // These overwrite any relay values that getNewMsgItem read from cmc_prop.
        item.mCorrelationTag = correlationTag;
        item.mObjectId = objectId;

        return item;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem event, int addtionFlag) {
        // On AM-preloaded devices, a flag-3 request for an id recorded in sent_sms_list is skipped
        // and returns null.
        if (SAPackageInfo.isAmPreloaded() && addtionFlag == 3
                && SAAmMessagePreference.isSentMsgId("sent_sms_list",
                        event.mMsgId)) {
            Log.i(TAG, "request sent sms pass.. id : " + event.mMsgId);
            return null;
        }

        SANewMsgItem item = new SANewMsgItem(event);
        Cursor c = null;

        try {
            // Off Sec devices, the lookup uses the five-column projection with mSelection
            // regardless of flag. An item is returned even when no row is found, unlike the null
            // returned on Sec devices.
            if (!SAAccessoryConfig.isSecDevice()) {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mGedProjection, mSelection,
                        event.mMsgId);
                if (c == null || !c.moveToFirst()) {
                    return item;
                }
                getGedColumn(item, c);
                return item;
            }
            if (addtionFlag == 2) {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection,
                        mReadSelection, event.mMsgId);
            } else if (addtionFlag == 1) {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection,
                        event.mMsgId);
            } else {
                c = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, event.mMsgId);
            }
            if (c == null || !c.moveToFirst()) {
                Log.d(TAG, "Sms deleted event");
                return null;
            }

            item.mCallbackNumber = c.getString(SASmsEvent.CALLBACK_IDX);
            try {
                // SIM fields are read only when both columns exist. A failure here is logged
                // without abandoning the item.
                if (SAAccessoryConfig.getExistSimSlotColumn(mType) && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                    item.mSimSlot = c.getInt(c.getColumnIndexOrThrow("sim_slot"));
                    item.mSimImsi = c.getString(c.getColumnIndexOrThrow("sim_imsi"));
                }
            } catch (Exception e) {
                Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
            }

            getGedColumn(item, c);
            if (SAAccessoryConfig.isSecDevice() && addtionFlag == 3) {
                // Flag 3 also reads group and hidden state. A positive group id takes the address
                // list from SAAddressCache by thread id.
                item.mGroupId = c.getInt(c.getColumnIndexOrThrow("group_id"));
                item.mHidden = c.getInt(c.getColumnIndexOrThrow("hidden")) == 1;
                if (item.mGroupId > 0) {
                    item.mAddresses = (ArrayList) SAAddressCache.getLegacy(item.mThreadId);
                }
                
                if (SAAccessoryConfig.isOverPeaceDevice()
                        && SASyncStateManager.isMdecSupported()) {
                    String cmc_prop = c.getString(c.getColumnIndexOrThrow("cmc_prop"));
                    if (cmc_prop != null && cmc_prop.equals("relayMessage")) {
                        item.mCorrelationTag = c.getString(c.getColumnIndexOrThrow("correlation_tag"));
                        item.mObjectId = c.getString(c.getColumnIndexOrThrow("object_id"));
                    }
                }
            }
        } catch (SQLiteException e) {
            Log.v(TAG, e.toString());
            if (c != null) {
                c.close();
            }
            c = SAMsgDbHelper.getCursorById(mContext, mUri, mGedProjection, mSelection,
                    event.mMsgId);
            if (c == null || !c.moveToFirst()) {
                return item;
            }
            getGedColumn(item, c);
        } catch (Exception e) {
            // Other failures leave the item as filled so far and still return it.
            Log.d(TAG, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return item;
    }

    private void getGedColumn(SANewMsgItem item, Cursor c) {
        item.mDateTime = c.getLong(DATE_IDX);
        item.mThreadId = c.getLong(THREADID_IDX);
        item.mText = c.getString(BODY_IDX);
        item.mAddress = c.getString(ADDRESS_IDX);
        item.mProtocol = c.getInt(PROTOCOL_IDX);

        // The contact name is looked up for the whole address string, without splitting it.
        item.mContactName = SAContact.getContactName(mContext, item.mAddress);
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }
}
