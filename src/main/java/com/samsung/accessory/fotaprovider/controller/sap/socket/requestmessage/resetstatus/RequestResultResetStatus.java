/*
 * Parses the consumer's JSON reply to a reset-status request and records either an error, or
 * success with the sender's device ID and status. Checks run in order: message ID, then
 * resultCode, then the fields read into SAPConsumerInfo. The first failure sets mRequestError and
 * stops.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.resetstatus;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultResetStatus extends RequestResult {
    @Override
    public void setContent(String content) {
        try {
            JSONObject jsonData = new JSONObject(content);
            String sMessageId = jsonData.getString("msgId");

            if (!SAMessageResetStatus.RSP_RESET_DEVICE.equals(sMessageId)) {
                Log.W("receive wrong message ID:" + jsonData.getString("msgId"));
                mRequestError = RequestError.ERROR_WRONG_MSGID;
                return ;
            }

            // Only 200 counts as success; any other code, e.g. 500, sets ERROR_CONSUMER_RESULT and
            // leaves bSuccess untouched.
            if (200 != jsonData.getInt("resultCode")) {
                Log.W("receive fail result :" + jsonData.getInt("resultCode"));
                mRequestError = RequestError.ERROR_CONSUMER_RESULT;
                return;
            }

            // A missing from or status key throws after mConsumerInfo has been created, so the
            // catch sets ERROR_JSON_EXCEPTION and bSuccess stays unset.
            mConsumerInfo = new SAPConsumerInfo();
            mConsumerInfo.setDeviceId(jsonData.getString("from"));
            mConsumerInfo.setStatus(jsonData.getInt("status"));
            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }
}
