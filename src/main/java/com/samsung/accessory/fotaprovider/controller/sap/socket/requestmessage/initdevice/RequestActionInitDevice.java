/*
 * Builds the init-device request and hands replies to RequestResultInitDevice. getRequestData
 * sends only the message id and this provider's device id as JSON bytes. getCmdResult creates a
 * result object and parses the reply text through setContent. The file-transfer hooks return null,
 * and the socket name is the request message id.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.initdevice;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionInitDevice extends RequestAction {

    public int getType() {
        return 10;
    }

    public RequestResult getFilTransResult(boolean bGetFile) {
        return null;
    }

    public String getRequestFilePath() {
        return null;
    }

    public RequestResult getCmdResult(String resultCmdReceived) {
        RequestResultInitDevice requestResultInitializeDevice = new RequestResultInitDevice();
        requestResultInitializeDevice.setContent(resultCmdReceived);
        return requestResultInitializeDevice;
    }

    /**
     * If building the JSON fails, the string stays empty and an empty byte array is returned,
     * encoded with the platform default charset.
     */
    public byte[] getRequestData() {
        String strReq = "";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("msgId", SAMessageInitDevice.REQ_INIT_DEVICE);
            requestJson.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());
            strReq = requestJson.toString();
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
        }
        return strReq.getBytes(Charset.defaultCharset());
    }

    public String getSocketName() {
        return SAMessageInitDevice.REQ_INIT_DEVICE;
    }
}
