/*
 * Parses the install-package reply. A matching message id and result code 200 lead to a new
 * SAPConsumerInfo that carries only the status, and bSuccess becomes true. A wrong id, another
 * result code, or unreadable JSON sets the matching RequestError instead.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.installpackage;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultInstallPackage extends RequestResult {

    public void setContent(String SAMsgContent) {
        try {
            JSONObject responseJson = new JSONObject(SAMsgContent);
            if (!responseJson.getString("msgId").equals(SAMessageInstallPackage.RSP_INSTALL_PACKAGE)) {
                Log.W("receive wrong message ID:" + responseJson.getString("msgId"));
                mRequestError = RequestError.ERROR_WRONG_MSGID;
            } else if (200 != responseJson.getInt("resultCode")) {
                Log.W("receive fail result :" + responseJson.getInt("resultCode"));
                mRequestError = RequestError.ERROR_CONSUMER_RESULT;
            } else {
                mConsumerInfo = new SAPConsumerInfo();
                // The status key is required. If it is missing, the exception path leaves
                // mConsumerInfo created but bSuccess false.
                mConsumerInfo.setStatus(responseJson.getInt("status"));
                bSuccess = true;
            }
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }
}
