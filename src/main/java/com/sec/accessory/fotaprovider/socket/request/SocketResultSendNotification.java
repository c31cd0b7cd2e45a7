/*
 * Validates the reply to a send-notification request. It applies the same ordered checks as the
 * other SocketResult subclasses: msgId "fota-sendnotification-rsp" first, then resultCode 200. It
 * stores only the success flag or an error code.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket result message for Send Notification
 */
public class SocketResultSendNotification extends SocketResult {

    public SocketResultSendNotification() {
        super();
    }

    @Override
    public void setContent(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            // Check message ID
            if (!"fota-sendnotification-rsp".equals(jsonObject.getString("msgId"))) {
                // Despite the "ignored" wording in the log, the mismatch still records error 220
                // and leaves bSuccess unset.
                Log.W("receive wrong message ID: " + jsonObject.getString("msgId") + " -> ignored");
                mSocketError = SocketError.createSocketError(220);
                return;
            }

            // Check result code
            if (200 != jsonObject.getInt("resultCode")) {
                // Any code other than 200 records error 240. The log text does not change that
                // outcome.
                Log.W("receive fail result: " + jsonObject.getInt("resultCode") + " -> ignored");
                mSocketError = SocketError.createSocketError(240);
                return;
            }

            Log.I("Notification sent successfully");
            bSuccess = true;
        } catch (JSONException e) {
            // Covers unparsable text and a missing or non-integer msgId or resultCode.
            Log.E("JSONException : " + e.toString());
            mSocketError = SocketError.createSocketError(230);
        }
    }
}
