/*
 * Reports the result of an outgoing SMS or MMS send back to the connected accessory.
 * handleSendResponse picks the SMS or MMS branch by the sent message's URI prefix. Each branch
 * loads the pending send record for a draft id from SASmsProvider and re-reads the telephony row
 * to decide between sent and failed. It then updates the local record, optionally logs a gear
 * request when deleted-message sync is on, and sends a RespondMessageStatusModel through
 * SASapServiceManager. A missing record, or one without a positive accMsgId and _id, ends the
 * branch with only a log line.
 */
package com.samsung.accessory.saproviders.samessage.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageTransactionDataModel;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.providers.SASmsProvider;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

import java.io.File;

public class SAMessageSendResponse {
    private static final String TAG = "GM/SAMessageSendResponse";
    private static final String TYPE = "type";
    private static final String TYPE_SMS = "sms";
    private static final String TYPE_MMS = "mms";
    /**
     * Prefix strings used by handleSendResponse to route a message URI; the SMS check runs first.
     */
    private static final String URI_SMS = Sms.CONTENT_URI.toString();
    private static final String URI_MMS = Mms.CONTENT_URI.toString();
    /**
     * Columns read by getTelephonySmsData; _ID is queried but never copied into the result.
     */
    private static final String[] SMS_PROJECTION = new String[] {
            Sms._ID, Sms.ADDRESS, Sms.DATE, Sms.BODY, Sms.SUBSCRIPTION_ID
    };
    /**
     * Columns read by getTelephonyMmsData; MESSAGE_BOX is copied but neither MMS caller reads it.
     */
    private static final String[] MMS_PROJECTION = new String[] {
            Mms._ID, Mms.MESSAGE_BOX, Mms.DATE, Mms.MESSAGE_ID, Mms.TRANSACTION_ID,
    };

    /**
     * The first argument, though named type, is handed on as the draft id used to look up the
     * pending send record.
     */
    public static void handleSendResponse(String type, String uri, int status) {
        if (uri == null) {
            return;
        }

        if (uri.startsWith(URI_SMS)) {
            sendSmsResponse(type, uri, status);
        } else if (uri.startsWith(URI_MMS)) {
            sendMmsResponse(type, uri, status);
        } else {
            // A URI with neither prefix is only logged, and no response reaches the accessory.
            Log.e(TAG, "handleSendResponse uri : " + uri);
        }
    }

    public static void sendSmsResponse(String draftId, String smsUri, int status) {
        int accMsgId = -1;
        int msgId = -1;
        int simId = 0;
        long itemId = -1;
        String type = TYPE_SMS;
        String address = "";
        String body = "";
        // SMS dates stay in milliseconds; this default is sent only when there is no telephony row
        // to supply the real date.
        long date = System.currentTimeMillis();

        Log.i(TAG, "sendSmsResponse");
        Context context = SAProvidersApp.getContext();
        ContentValues values = new SASmsProvider(context).getSendDataInfoByDraftId(draftId);
        if (values == null) {
            Log.e(TAG, "sendSmsResponse values is null");
            return;
        }

        // Missing keys leave msgId and accMsgId at -1 and simId at 0, so the guard below rejects
        // records without ids.
        if (values.containsKey("_id")) {
            msgId = values.getAsInteger("_id");
        }
        if (values.containsKey("accMsgId")) {
            accMsgId = values.getAsInteger("accMsgId");
        }
        if (values.containsKey("simId")) {
            simId = values.getAsInteger("simId");
        }

        if (accMsgId <= 0 || msgId <= 0) {
            Log.e(TAG, "skip sendResponse, accMsgId: " + accMsgId + ", msgId: " + msgId);
            return;
        }

        Uri uri = Uri.parse(smsUri);
        itemId = uri.getLastPathSegment() != null ? Long.parseLong(uri.getLastPathSegment()) : -1;

        // A failure reported by the caller skips the telephony lookup and the provider update, and
        // replies with the stored body and the current time.
        if (status == Sms.MESSAGE_TYPE_FAILED) {
            Log.e(TAG, "sms outgoing failed");
            body = values.containsKey("msgbody")
                    ? values.getAsString("msgbody") : body;
            sendSmsRespondMessageStatus(accMsgId, Sms.MESSAGE_TYPE_FAILED, body, itemId, type, date, simId);
            return;
        }

        // Any other incoming status is overridden: a telephony row means sent, with its address,
        // date and body, and no row means failed.
        ContentValues telephonyValues = getTelephonySmsData(context, uri);
        if (telephonyValues.size() > 0) {
            status = Sms.MESSAGE_TYPE_SENT;
            address = telephonyValues.getAsString(Sms.ADDRESS);
            date = telephonyValues.getAsLong(Sms.DATE);
            body = telephonyValues.getAsString(Sms.BODY);
        } else {
            status = Sms.MESSAGE_TYPE_FAILED;
            body = values.containsKey("msgbody")
                    ? values.getAsString("msgbody") : body;
        }

        // Without a type key the local record keeps its old status; updateMessageProvider further
        // accepts only sms or mms.
        if (values.containsKey(TYPE)) {
            updateMessageProvider(context, values.getAsString(TYPE), msgId, status, itemId, simId);
        }

        // Only successful sends are recorded for deleted-message sync, with the telephony address
        // and date.
        if (SAAccessoryConfig.getEnableDeletedMsgSync()) {
            if (status == Sms.MESSAGE_TYPE_SENT) {
                SAAccessoryDbHelper.insertMsgRequestByGear(context, 1, itemId,
                        2, address, date, null, null);
            }
        }

        sendSmsRespondMessageStatus(accMsgId, status, body, itemId, type, date, simId);
        return;
    }

    /**
     * Uses the SMS argument order of RespondMessageStatusModel, which carries the body but no
     * message or transaction id.
     */
    private static void sendSmsRespondMessageStatus(int accMsgId, int status,
            String body, long itemId, String type, long date, int simId) {
        SASapServiceManager.getInstance().sendData(
                new SAMessageTransactionDataModel.RespondMessageStatusModel(accMsgId, status,
                    body, itemId, type, date, simId));
    }

    /**
     * Copies only the first matching row; a null cursor or no rows yields empty values, which
     * callers treat as a failed send.
     */
    private static ContentValues getTelephonySmsData(Context context, Uri uri) {
        ContentValues values = new ContentValues();
        try (Cursor cursor = context.getContentResolver().query(uri, SMS_PROJECTION, null, null, null);) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    values.put(Sms.BODY,
                            cursor.getString(cursor.getColumnIndex(Sms.BODY)));
                    values.put(Sms.DATE,
                            cursor.getLong(cursor.getColumnIndex(Sms.DATE)));
                    values.put(Sms.ADDRESS,
                            cursor.getString(cursor.getColumnIndex(Sms.ADDRESS)));
                    values.put(Sms.SUBSCRIPTION_ID,
                            cursor.getInt(cursor.getColumnIndex(Sms.SUBSCRIPTION_ID)));
                }
            }
        }
        return values;
    }

    /**
     * Writes status, simId and itemId onto the row whose _id is msgId, in the table named by type;
     * any other type is ignored.
     */
    private static void updateMessageProvider(Context context, String type, int msgId,
            int status, long itemId, int simId) {
        if (TYPE_SMS.equals(type) || TYPE_MMS.equals(type)) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            values.put("simId", simId);
            values.put("itemId", itemId);
            // msgId is an int, so the concatenated selection can only hold a number.
            String where = "_id=" + msgId;
            new SASmsProvider(context).update(type, values, where, null);
        }
    }

    public static void sendMmsResponse(String draftId, String mmsUri, int status) {
        int accMsgId = -1;
        int msgId = -1;
        int simId = 0;
        long itemId = -1;
        String type = TYPE_MMS;
        String mId = "";
        String trId = "";
        String jsonName = "";
        // MMS dates are kept in seconds, matching the telephony MMS date column, and are turned
        // into milliseconds only when sent.
        long date = System.currentTimeMillis() / 1000;

        Log.i(TAG, "sendMmsResponse");
        Context context = SAProvidersApp.getContext();
        ContentValues values = new SASmsProvider(context).getSendDataInfoByDraftId(draftId);
        if (values == null) {
            Log.e(TAG, "sendMmsResponse values is null");
            return;
        }

        if (values.containsKey("_id")) {
            msgId = values.getAsInteger("_id");
        }
        if (values.containsKey("accMsgId")) {
            accMsgId = values.getAsInteger("accMsgId");
        }
        if (values.containsKey("simId")) {
            simId = values.getAsInteger("simId");
        }
        if (values.containsKey("json_name")) {
            jsonName = values.getAsString("json_name");
        }

        if (accMsgId <= 0 || msgId <= 0) {
            Log.e(TAG, "skip sendResponse, accMsgId: " + accMsgId + ", msgId: " + msgId);
            return;
        }

        Uri uri = Uri.parse(mmsUri);
        itemId = uri.getLastPathSegment() != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
        date = System.currentTimeMillis() / 1000;

        // The failure path replies with empty mId and trId, leaves the provider record unchanged
        // and does not delete the json file.
        if (status == Sms.MESSAGE_TYPE_FAILED) {
            Log.e(TAG, "mms outgoing failed");
            sendMmsRespondMessageStatus(accMsgId, itemId, status, type, simId, date, mId, trId);
            return;
        }

        // The provider status and the response follow the telephony lookup
        ContentValues telephonyValues = getTelephonyMmsData(context, uri);
        // A separate messageStatus keeps the caller's status untouched while the telephony lookup
        // decides the outcome.
        int messageStatus;
        if (telephonyValues.size() > 0) {
            messageStatus = Sms.MESSAGE_TYPE_SENT;
            date = telephonyValues.getAsLong(Mms.DATE);
        } else {
            messageStatus = Sms.MESSAGE_TYPE_FAILED;
        }
        // When no telephony row exists, mId and trId stay empty strings in both the sync record
        // and the response.
        mId = telephonyValues.containsKey(Mms.MESSAGE_ID)
                ? telephonyValues.getAsString(Mms.MESSAGE_ID) : mId;
        trId = telephonyValues.containsKey(Mms.TRANSACTION_ID)
                ? telephonyValues.getAsString(Mms.TRANSACTION_ID) : trId;

        if (values.containsKey(TYPE)) {
            updateMessageProvider(context, values.getAsString(TYPE), msgId, messageStatus, itemId, simId);
        }

        if (SAAccessoryConfig.getEnableDeletedMsgSync()) {
            // Like the provider update, this check and the response use messageStatus.
            if (messageStatus == Sms.MESSAGE_TYPE_SENT) {
                // The MMS sync record takes its address from the stored number key and also
                // carries the message id, unlike the SMS record.
                SAAccessoryDbHelper.insertMsgRequestByGear(context, 0, itemId,
                        2,
                        values.containsKey("number")
                                ? values.getAsString("number") : "",
                        date, mId, null);
            }
        }

        sendMmsRespondMessageStatus(accMsgId, itemId, messageStatus, type, simId, date, mId, trId);

        // The stored json file is deleted only after a response has been sent on this non-failure
        // path; a failed delete is just logged.
        if (!TextUtils.isEmpty(jsonName)) {
            File file = new File(jsonName);
            if (file.exists()) {
                boolean isSuccess = file.delete();
                Log.i(TAG, "sendMms finish.. delete file = " + jsonName + "success " + isSuccess);
            }
        }
    }

    /**
     * Like getTelephonySmsData, this returns empty values for a null cursor or an empty result,
     * and sendMmsResponse reads that as failure.
     */
    private static ContentValues getTelephonyMmsData(Context context, Uri uri) {
        ContentValues values = new ContentValues();
        try (Cursor cursor = context.getContentResolver().query(uri, MMS_PROJECTION, null, null, null);) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    values.put(Mms.MESSAGE_BOX,
                            cursor.getInt(cursor.getColumnIndex(Mms.MESSAGE_BOX)));
                    values.put(Mms.DATE,
                            cursor.getLong(cursor.getColumnIndex(Mms.DATE)));
                    values.put(Mms.MESSAGE_ID,
                            cursor.getString(cursor.getColumnIndex(Mms.MESSAGE_ID)));
                    values.put(Mms.TRANSACTION_ID,
                            cursor.getString(cursor.getColumnIndex(Mms.TRANSACTION_ID)));
                }
            }
        }
        return values;
    }

    /**
     * date is in seconds, so 5 becomes 5000 ms; this constructor takes itemId before status and
     * carries mId and trId instead of a body.
     */
    private static void sendMmsRespondMessageStatus(int accMsgId, long itemId,
            int status, String type, int simId, long date, String mId, String trId) {
        SASapServiceManager.getInstance().sendData(
                new SAMessageTransactionDataModel.RespondMessageStatusModel(accMsgId, itemId,
                    status, type, simId, date * 1000, mId, trId));
    }
}
