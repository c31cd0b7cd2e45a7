/*
 * Parses the consumer's reply to a send-package request. It accepts the reply only when msgId
 * matches the package reply ID and resultCode is 200. Failures set a wrong-ID, consumer-result or
 * JSON error and return without touching bSuccess; no other fields are read.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendpackage;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultSendPackage extends RequestResult {
    @Override
    public void setContent(String content) {
        try {
            JSONObject jsonData = new JSONObject(content);
            String sMessageId = jsonData.getString("msgId");

            if (!SAMessageSendPackage.RSP_SEND_PACKAGE.equals(sMessageId)) {
                Log.W("receive wrong message ID:" + jsonData.getString("msgId"));
                mRequestError = RequestError.ERROR_WRONG_MSGID;
                return;
            }

            // For example, resultCode 404 logs the code and sets ERROR_CONSUMER_RESULT, while a
            // non-numeric resultCode throws and lands in the catch.
            if (200 != jsonData.getInt("resultCode")) {
                Log.W("receive fail result :" + jsonData.getInt("resultCode"));
                mRequestError = RequestError.ERROR_CONSUMER_RESULT;
                return;
            }

            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }
}
