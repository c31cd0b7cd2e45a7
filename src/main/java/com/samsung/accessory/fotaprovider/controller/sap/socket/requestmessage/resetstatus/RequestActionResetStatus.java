/*
 * Builds the reset-status request sent over a socket and turns its reply into a result.
 * getRequestData serializes a JSON object with the request message ID and this provider's device
 * ID, and getSocketName names the channel by that same ID. getCmdResult hands the reply text to
 * RequestResultResetStatus for parsing. No file goes with this request, so the file path and the
 * file-transfer result are both null.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.resetstatus;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionResetStatus extends RequestAction {
    @Override
    public RequestResult getCmdResult(String message) {
        RequestResultResetStatus requestResultDeviceInfo = new RequestResultResetStatus();
        requestResultDeviceInfo.setContent(message);
        return requestResultDeviceInfo;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public String getRequestFilePath() {
        return null;
    }

    @Override
    public String getSocketName() {
        return SAMessageResetStatus.REQ_RESET_DEVICE;
    }

    @Override
    public byte[] getRequestData() {
        // Stays empty if building the JSON fails, so the caller then gets a zero-length byte
        // array.
        String sData = "";
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("msgId", SAMessageResetStatus.REQ_RESET_DEVICE);
            jsonMessage.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());
            sData = jsonMessage.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }

        // Encoded with the platform default charset rather than a fixed one.
        return sData.getBytes(Charset.defaultCharset());
    }

    @Override
    public RequestResult getFilTransResult(boolean isSuccess) {
        return null;
    }
}
