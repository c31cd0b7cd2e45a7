/*
 * Parses the reply to a notification request and only marks success; unlike the reset-status
 * reply, it reads no consumer info. A wrong msgId, a resultCode other than 200, or unparsable JSON
 * each set their own mRequestError and leave bSuccess unset.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendnotification;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultSendNotification extends RequestResult {
    @Override
    public void setContent(String content) {
        try {
            JSONObject jsonData = new JSONObject(content);
            // getString throws when msgId is absent, and the catch turns that into
            // ERROR_JSON_EXCEPTION rather than ERROR_WRONG_MSGID.
            String sMessageId = jsonData.getString("msgId");

            if (!SAMessageSendNotification.RSP_SEND_NOTIFICATION.equals(sMessageId)) {
                Log.W("receive wrong message ID: " + jsonData.getString("msgId") + " -> ignored");
                mRequestError = RequestError.ERROR_WRONG_MSGID;
                return;
            }

            if (200 != jsonData.getInt("resultCode")) {
                Log.W("receive fail result: " + jsonData.getInt("resultCode") + " -> ignored");
                mRequestError = RequestError.ERROR_CONSUMER_RESULT;
                return;
            }

            Log.I("Notification sent successfully");
            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }

}
