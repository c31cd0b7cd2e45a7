/*
 * Reads the pending correlation tag and object id rows from the message provider and splits them
 * by message type into SMS, MMS and IM item ids, each with its own send info keyed by item id. For
 * each group that has rows, it loads the matching sent messages through that type's event class,
 * optionally records them as events, and sends them as added items. It then deletes the rows at
 * the same provider path. A failed query returns before anything is sent or deleted, so the rows
 * stay for a later call.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.data.SASendMessageInfo;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAChatEvent;
import com.samsung.accessory.saproviders.samessage.event.SAMmsEvent;
import com.samsung.accessory.saproviders.samessage.event.SANewMsgItem;
import com.samsung.accessory.saproviders.samessage.event.SASmsEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class SACmcUtils {
    private static final String TAG = "GM/SACmcUtils";

    public static void sendMessageFromMessageProvider(Context context) {
        // While sync is blocked under MDEC nothing is read, sent or deleted, so pending rows stay
        // in the provider.
        if (SASyncStateManager.getBlockSyncUnderMdec()) {
            return;
        }
        Log.d(TAG, "sendMessageItemWithObjectId()");

        Cursor cursor = null;
        ArrayList<Long> smsIds = new ArrayList<>();
        ArrayList<Long> mmsIds = new ArrayList<>();
        ArrayList<Long> imIds = new ArrayList<>();
        HashMap<Long, SASendMessageInfo> smsMessageInfo = new HashMap<>();
        HashMap<Long, SASendMessageInfo> mmsMessageInfo = new HashMap<>();
        HashMap<Long, SASendMessageInfo> imMessageInfo = new HashMap<>();
        // All four column names sit in one comma-separated string, so the projection array has a
        // single element.
        String[] projection = {"msg_type, itemId, correlationTag, objectId"};
        Uri uri = Uri.parse("content://messageProvider.GearR/all_corrTag_and_obejctId");
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A null or empty cursor leaves every list empty, so no group is sent, but the delete
            // below still runs.
            if (cursor != null && cursor.getCount() > 0) {
                Log.d(TAG, "sendMessageItemWithObjectId cursor cnt : " + cursor.getCount());
                while (cursor.moveToNext()) {
                    String msgType = cursor.getString(cursor.getColumnIndex("msg_type"));
                    long itemId = cursor.getLong(cursor.getColumnIndex("itemId"));
                    String corrTag = cursor.getString(cursor.getColumnIndex("correlationTag"));
                    String objectId = cursor.getString(cursor.getColumnIndex("objectId"));
                    SASendMessageInfo info = new SASendMessageInfo(corrTag, objectId);
                    // Rows with any other msg_type are skipped. A repeated itemId is added to the
                    // id list twice, but the map keeps only its last info.
                    if ("sms".equals(msgType)) {
                        smsIds.add(itemId);
                        smsMessageInfo.put(itemId, info);
                    } else if ("mms".equals(msgType)) {
                        mmsIds.add(itemId);
                        mmsMessageInfo.put(itemId, info);
                    } else if ("im".equals(msgType)) {
                        imIds.add(itemId);
                        imMessageInfo.put(itemId, info);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "fail to query message provider e :" + e.getMessage());
            // Returning here skips the delete as well as the sends.
            return;
        } finally {
            // Runs on both the success and the failure path, so the cursor is closed either way.
            if (cursor != null)
                cursor.close();
        }

        // The id list and the map are filled together, so both are empty or both are not.
        if (!smsIds.isEmpty() && !smsMessageInfo.isEmpty()) {
            Log.d(TAG, "smsIds size : " + smsIds.size() + " smsMessageInfo size : " + smsMessageInfo.size());
            SASmsEvent sms = new SASmsEvent(context, 1);
            // Ids 4 and 9 give the selection "_id IN (4,9)". The info map is passed along keyed by
            // those same ids.
            ArrayList<SANewMsgItem> messageList = sms.getSentMsgByMDC(context, "_id IN (" + TextUtils.join(",", smsIds) + ")", null, smsMessageInfo);
            // Events are recorded before sending, and only when deleted-message sync is enabled.
            // Type 1 matches the constructor argument above.
            if(SAAccessoryConfig.getEnableDeletedMsgSync()) {
                SAAccessoryDbHelper.insertEvents(context, 1, messageList, true);
            }
            sms.sendAddedItem(context, messageList, true, 0, -1, -1);
        }
        if (!mmsIds.isEmpty() && !mmsMessageInfo.isEmpty()) {
            Log.d(TAG, "mmsIds size : " + mmsIds.size() + " mmsMessageInfo size : " + mmsMessageInfo.size());
            // MMS uses type 0 for both the event object and insertEvents.
            SAMmsEvent mms = new SAMmsEvent(context, 0);
            ArrayList<SANewMsgItem> messageList = mms.getSentMsgByMDC(context, "_id IN (" + TextUtils.join(",", mmsIds) + ")", null, mmsMessageInfo);
            if(SAAccessoryConfig.getEnableDeletedMsgSync()) {
                SAAccessoryDbHelper.insertEvents(context, 0, messageList, true);
            }
            mms.sendAddedItem(context, messageList, true, 0, -1, -1);
        }
        if (!imIds.isEmpty() && !imMessageInfo.isEmpty()) {
            Log.d(TAG, "imIds size : " + imIds.size() + " imMessageInfo size : " + imMessageInfo.size());
            // IM uses type 7 for both the event object and insertEvents.
            SAChatEvent imChat = new SAChatEvent(context, 7);
            ArrayList<SANewMsgItem> messageList = imChat.getSentMsgByMDC(context, "_id IN (" + TextUtils.join(",", imIds) + ")", null, imMessageInfo);
            if(SAAccessoryConfig.getEnableDeletedMsgSync()) {
                SAAccessoryDbHelper.insertEvents(context, 7, messageList, true);
            }
            imChat.sendAddedItem(context, messageList, true, 0, -1, -1);
        }

        // delete all objectId_list
        try {
            uri = Uri.parse("content://messageProvider.GearR/all_corrTag_and_obejctId");
            // No selection is passed, so the request targets every row at this path.
            int affectCnt = context.getContentResolver().delete(uri, null, null);
            Log.d(TAG, "delete all_objectId affectCnt : " + affectCnt);
        } catch (Exception e) {
            // A failed delete is only logged, because the messages have already been sent at this
            // point.
            Log.d(TAG, "fail to delete message provider e : " + e.getMessage());
        }
    }
}
