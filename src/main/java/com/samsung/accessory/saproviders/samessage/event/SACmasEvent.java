/*
 * Builds the notification item for an emergency broadcast message. It reads the stored SMS row by
 * id and fills in the date, thread, body and optional SIM fields. It then swaps the sender for a
 * localized category label and reads the service category and expiry from the cmas sub-table by
 * sms_id. getCmasServiceCategoryStringId and isCmasPrefix are static and depend only on the
 * address and on configuration, while isSupport limits the event by device and region checks.
 */
package com.samsung.accessory.saproviders.samessage.event;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.db.SAMsgDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SACmasEvent extends SAEvent {

    private static final String TAG = "GM/CmasEvent";

    public static final String CMAS_MESSAGE_SENDER_PREFIX = "#CMAS#";
    public static final String NEW_CMAS_MESSAGE_SENDER_PREFIX = "#Emergency Alert#";

    /**
     * The first four indexes point into the row read through mWholeProjection. EXPIRES_IDX and
     * SERVICE_CATEGORY_IDX index the separate two-column query {service_category, expires}, which
     * is why they reuse 0 and 1.
     */
    public static final int THREADID_IDX = 0;
    public static final int DATE_IDX = 1;
    public static final int BODY_IDX = 2;
    public static final int ADDRESS_IDX = 3;
    public static final int EXPIRES_IDX = 1;
    public static final int SERVICE_CATEGORY_IDX = 0;

    public SACmasEvent(Context context, int type) {
        super(context, type);
    }

    @Override
    public boolean isSupport() {
        // Supported only when isSecDevice holds and isUSA does not; every other combination
        // returns false.
        if (SAAccessoryConfig.isSecDevice())
            return !SAAccessoryConfig.isUSA();
        return false;
    }

    @Override
    protected boolean isRecycleBinSupportedMessageType() {
        return true;
    }

    @Override
    public SANewMsgItem getNewMsgItem(SAMsgItem item, int selection) {
        SANewMsgItem newMsg = new SANewMsgItem(item);
        Cursor cursor = null;
        try {
            // Selection 2 adds mReadSelection and 1 adds mSelection; any other value looks up the
            // id with no extra filter. All three branches use the full projection.
            if (selection == 2)
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mReadSelection, item.mMsgId);
            else if (selection == 1)
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, mSelection, item.mMsgId);
            else
                cursor = SAMsgDbHelper.getCursorById(mContext, mUri, mWholeProjection, null, item.mMsgId);

            // A missing or empty row is treated as a deleted message, so null is returned and no
            // item is built.
            if (cursor != null && cursor.moveToFirst()) {
                newMsg.mDateTime = cursor.getLong(DATE_IDX);
                newMsg.mThreadId = cursor.getLong(THREADID_IDX);
                newMsg.mText = cursor.getString(BODY_IDX);
                // SIM columns exist only for some message types. Any failure reading them is
                // logged and leaves the SIM fields at their defaults without dropping the item.
                try {
                    if (SAAccessoryConfig.getExistSimSlotColumn(mType) && SAAccessoryConfig.getExistSimImsiColumn(mType)) {
                        newMsg.mSimSlot = cursor.getInt(cursor.getColumnIndexOrThrow("sim_slot"));
                        newMsg.mSimImsi = cursor.getString(cursor.getColumnIndexOrThrow("sim_imsi"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "get sim_slot, sim_imsi e :" + e.getMessage());
                }
                final String address = cursor.getString(ADDRESS_IDX);
                // With the KOR CMAS feature off and a prefixed sender, keywords in the address
                // choose the label. Otherwise, including a null or unprefixed address, the generic
                // emergency-alerts label is used. Either way the raw sender text never reaches
                // mAddress.
                if(!SAAccessoryConfig.isKORCMASFeatureEnabled() && isCmasPrefix(address)) {
					int cmasServiceCategoryStringId = getCmasServiceCategoryStringId(address);
					newMsg.mAddress = mContext.getResources().getString(cmasServiceCategoryStringId);
				} else {
					newMsg.mAddress = mContext.getString(R.string.cmas_emergency_alerts);
				}
                newMsg.mContactName = newMsg.mAddress;
            } else {
                Log.d(TAG, "Cmas deleted event");
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Service category and expiry are read from the cmas table
        cursor = null;
        try {
            // If no cmas row matches the id, service category and expiry keep their defaults and
            // the item is still returned.
            cursor = SAMsgDbHelper.getUnreadCursors(mContext, Uri.withAppendedPath(Telephony.Sms.CONTENT_URI, "cmas"), new String[]{"service_category", "expires"},
                    (new StringBuilder("sms_id")).append("=").append(item.mMsgId).toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                newMsg.mServiceCategory = cursor.getInt(SERVICE_CATEGORY_IDX);
                newMsg.mExpires = cursor.getLong(EXPIRES_IDX);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newMsg;
    }

    /**
     * Keywords are matched by substring in a fixed order and the first hit wins, so an address
     * containing both "Extreme" and "Test" gets the extreme label. Provider 4 uses the singular
     * labels and every other provider the plural ones. Providers 6 and 7 default to
     * sae_presidential_alert, so "#CMAS#Other" under provider 6 yields that label. The address
     * must be non-null; getNewMsgItem only calls this after isCmasPrefix has passed.
     */
    public static int getCmasServiceCategoryStringId(String address) {
        int stringId = R.string.cmas_emergency_alerts;
        if (SAAccessoryConfig.getCMASProvider() == 4) {
			if (address.contains("Presidential")) {
				stringId = R.string.cmas_presidential_alert;
			} else if (address.contains("Extreme")) {
				stringId = R.string.cmas_extreme_alert;
			} else if (address.contains("Severe")) {
				stringId = R.string.cmas_severe_alert;
			} else if (address.contains("Amber")) {
				stringId = R.string.cmas_amber_alert;
			} else if (address.contains("CMASALL")) {
				stringId = R.string.cmas_emergency_alerts;
			} else if (address.contains("Test")) {
				stringId = R.string.cmas_cmas_test_message;
			}
		}else {
			if((SAAccessoryConfig.getCMASProvider() == 6) || (SAAccessoryConfig.getCMASProvider() == 7)) {
				stringId = R.string.sae_presidential_alert;
			}
			if (address.contains("Presidential")) {
				if((SAAccessoryConfig.getCMASProvider() == 6) || (SAAccessoryConfig.getCMASProvider() == 7)) {
					stringId = R.string.sae_presidential_alert;
				} else {
					stringId = R.string.cmas_presidential_alerts;
				}
			} else if (address.contains("Extreme")) {
				stringId = R.string.cmas_extreme_alerts;
			} else if (address.contains("Severe")) {
				stringId = R.string.cmas_severe_alerts;
			} else if (address.contains("Amber")) {
				stringId = R.string.cmas_amber_alerts;
			} else if (address.contains("CMASALL")) {
				stringId = R.string.cmas_emergency_alerts;
			} else if (address.contains("Test")) {
				stringId = R.string.cmas_cmas_test_message;
			}
		}
        Log.v(TAG, "getCmasServiceCategory() address is " + address + "type is " + stringId);
        return stringId;
    }

    public static boolean isCmasPrefix(String address) {
        // Null and empty addresses return false here, so callers may pass a missing sender.
        // Otherwise either of the two sender prefixes qualifies.
        if (TextUtils.isEmpty(address))
            return false;
        return address.startsWith(CMAS_MESSAGE_SENDER_PREFIX) || address.startsWith(NEW_CMAS_MESSAGE_SENDER_PREFIX);
    }

    /**
     * Always returns null, so emergency alerts produce no item through this path.
     */
    @Override
    public SANewMsgItem getNewMsgItemByMDC(SAMsgItem item, int selection, String displayNumber, String displayNumber1) {
        return null;
    }

}
