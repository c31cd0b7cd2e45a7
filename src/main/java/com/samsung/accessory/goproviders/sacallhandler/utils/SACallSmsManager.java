/*
 * Sends a text message through the platform SmsManager and then records a call-log entry for it.
 * sendSms checks the SEND_SMS permission, picks an SmsManager for the subscription, splits the
 * message into parts and sends them with one sent broadcast. It then calls updateHistoryForSms,
 * which reads the SMS provider and inserts a matching row into the call log's SMS table.
 */
package com.samsung.accessory.goproviders.sacallhandler.utils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.ArrayList;

import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerUtils;
import com.samsung.accessory.goproviders.sacallhandler.SACallPermissionsNotification;

public class SACallSmsManager {
    private static final String LOG_TAG = "SACallSmsManager";

    private static final Uri URI_CALL_LOG_FOR_SMS = Uri.parse("content://call_log/sms");
    private static final Uri URI_SMS_DATA = Uri.parse("content://sms");
    private static final String LOG_TYPE = "logtype";
    /**
     * Stored in the "logtype" column of every call-log entry that updateHistoryForSms inserts.
     */
    private static final int logTypeNum = 300;

    // Copies the first row of the SMS provider into the call log as an SMS entry.
    private boolean updateHistoryForSms(Context context) {
        Uri uri = URI_SMS_DATA;
        CSLog.i(LOG_TAG, "updateHistoryForSms, uri: " + uri.toString());
        // Column order matters, because the reads below use fixed indices 0 to 5 in this order.
        String[] strProjection = {"_id", "date", "address", "body", "type", "read"};
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            // There is no selection or sort order, so the row copied is whichever one the provider
            // returns first. If the query throws or returns null, the method returns false with no
            // cursor to close.
            cursor = resolver.query(uri, strProjection, null, null, null);
        } catch (Exception e) {
            CSLog.e(LOG_TAG, "updateHistoryForSms, Catch a Exception: " + e);
            return false;
        }
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                CSLog.i(LOG_TAG, "updateHistoryForSms, getCount: " + cursor.getCount());
                long id = cursor.getLong(0);
                long date = cursor.getLong(1);
                String address = cursor.getString(2);
                String body = cursor.getString(3);
                // The "type" column is read into size and is only logged, not stored.
                long size = cursor.getInt(4);
                int read = cursor.getInt(5);

                StringBuilder sb = new StringBuilder();
                sb.append(id);
                sb.append(" ");
                sb.append(date);
                sb.append(" ");
                // Address and body pass through CSLog.pii before they are logged.
                sb.append(CSLog.pii(address));
                sb.append(" ");
                sb.append(CSLog.pii(body));
                sb.append(" ");
                sb.append(size);
                sb.append(" ");
                sb.append(read);
                sb.append(" ");
                CSLog.i(LOG_TAG, sb.toString());

                ContentValues values = new ContentValues();
                values.put("date", Long.valueOf(date));
                values.put("type", 2);
                values.put("number", address);
                values.put("messageid", Long.valueOf(id));
                values.put("m_content", body);
                values.put("logtype", Integer.valueOf(logTypeNum));
                values.put("duration", (Integer) 0);
                // An unread row (read is 0) is stored with new set to 1. Any other read value
                // stores new as 0.
                if (read == 0) {
                    values.put("new", 1);
                } else {
                    values.put("new", 0);
                }

                // The Uri that insert returns is not checked, so the method reports true once
                // insert returns without throwing.
                resolver.insert(URI_CALL_LOG_FOR_SMS, values);
                CSLog.i(LOG_TAG, "updateHistoryForSms, URI_CALL_LOG_FOR_SMS " + URI_CALL_LOG_FOR_SMS.toString());
            } else {
                CSLog.i(LOG_TAG, "updateHistoryForSms, moveToFirst failed");
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
        } catch (IllegalStateException e2) {
            CSLog.e(LOG_TAG, "updateHistoryForSms, Catch a IllegalStateException: " + e2);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (SQLiteException e3) {
            CSLog.e(LOG_TAG, "updateHistoryForSms, Catch a SQLiteException: " + e3);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e4) {
            CSLog.e(LOG_TAG, "updateHistoryForSms, Catch a Exception: " + e4);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The cursor is closed here only on the success path, since every failure path has already
        // closed it and returned.
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * If any step here fails, the message is not sent and no history is written.
     */
    public void sendSms(Context context, String phoneNumber, String message, int subscriptionId) {
        CSLog.i(LOG_TAG, "sendSms - phoneNumber: " + CSLog.pii(phoneNumber) + ", message: " + CSLog.pii(message) + ", subId: " + subscriptionId);
        // The permission is checked only when overMos() is true. Without the permission, a
        // notification is shown and the method returns.
        if (SACallHandlerUtils.overMos() && context.checkSelfPermission("android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED) {
            CSLog.i(LOG_TAG, "sendSms, no permission for SEND_SMS");
            SACallPermissionsNotification.showPermissionNotification(context, "android.permission.SEND_SMS");
            return;
        }
        // A subscription id of -99 selects the default SMS manager.
        SmsManager smsManager = SACallHandlerUtils.overLMR1os() ? subscriptionId == -99 ? SmsManager.getDefault() : SmsManager.getSmsManagerForSubscriptionId(subscriptionId) : SmsManager.getDefault();
        Intent sendIntent = new Intent("com.samsung.appcessory.callhandlerprovider.ACTION.SENT_SMS_ACTION");
        sendIntent.putExtra("NUMBER", phoneNumber);
        sendIntent.putExtra("MESSAGE", message);
        sendIntent.putExtra("gear", true);
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, sendIntent, 268435456);
        // A null manager skips both the send and the history update.
        if (smsManager != null) {
            ArrayList<String> parts = smsManager.divideMessage(message);
            ArrayList<PendingIntent> sentIntents = new ArrayList<>();
            for (int i = 0; i < parts.size(); i++) {
                // The list of sent intents has one slot per part, and only the last slot holds the
                // pending intent. For example, three parts give null, null, sentPendingIntent, so
                // the message produces one sent broadcast. No delivery intents are requested.
                sentIntents.add(i == parts.size() - 1 ? sentPendingIntent : null);
            }
            smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, null);
            // The history update runs as soon as the send call returns, before the sent
            // broadcast arrives, so an entry is written even if sending later fails.
            CSLog.i(LOG_TAG, "sendSms, sendTextMessage complete, updateHistoryForSms result: " + updateHistoryForSms(context));
        }
    }

}
