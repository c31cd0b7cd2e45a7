/*
 * Parses the init-device reply and fills a new SAPConsumerInfo with identity fields, including the
 * serial and unique numbers. A wrong message id or a result code other than 200 sets an error and
 * reads nothing more. bSuccess is set only after every field is read.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.initdevice;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.GeneralUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultInitDevice extends RequestResult {

    public void setContent(String SAMsgContent) {
        try {
            JSONObject responseJson = new JSONObject(SAMsgContent);
            // The message id is checked before the result code, so a reply with the wrong id and a
            // failing code reports ERROR_WRONG_MSGID.
            if (!responseJson.getString("msgId").equals(SAMessageInitDevice.RSP_INIT_DEVICE)) {
                Log.W("receive wrong message ID:" + responseJson.getString("msgId"));
                mRequestError = RequestError.ERROR_WRONG_MSGID;
            } else if (200 != responseJson.getInt("resultCode")) {
                Log.W("receive fail result :" + responseJson.getInt("resultCode"));
                mRequestError = RequestError.ERROR_CONSUMER_RESULT;
            } else {
                Log.I("[GEARINFO]" + responseJson.getString("modelName") + "/" + responseJson.getString("customerCode"));
                Log.I("[GEARINFO]" + responseJson.getString("firmwareVersion"));
                Log.H("[GEARINFO]" + GeneralUtil.maskDeviceId(responseJson.getString("from")));

                // All of these keys, including "sn" and "un", are required. Any missing one
                // throws, which leaves bSuccess false and sets ERROR_JSON_EXCEPTION even though
                // mConsumerInfo is already created.
                mConsumerInfo = new SAPConsumerInfo();
                mConsumerInfo.setDeviceId(responseJson.getString("from"));
                mConsumerInfo.setModelNumber(responseJson.getString("modelName"));
                mConsumerInfo.setSalesCode(responseJson.getString("customerCode"));
                mConsumerInfo.setFirmwareVersion(responseJson.getString("firmwareVersion"));
                mConsumerInfo.setSerialNumber(responseJson.getString(SAMessageInitDevice.SERIAL_NUMBER));
                mConsumerInfo.setUniqueNumber(responseJson.getString(SAMessageInitDevice.UNIQUE_NUMBER));
                mConsumerInfo.setStatus(responseJson.getInt("status"));
                bSuccess = true;
            }
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }
}
