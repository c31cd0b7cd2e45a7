/*
 * Builds the device-info request sent over the socket and turns the reply text into a
 * RequestResultDeviceInfo. getRequestData assembles a JSON object from the message id, this
 * provider's device id, and the polling URL and version file name taken from FotaProviderCaller,
 * then returns its bytes. getCmdResult passes the received reply to
 * RequestResultDeviceInfo.setContent for parsing. The file-transfer hooks return null, and the
 * socket name equals the request message id.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.deviceinfo;

import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionDeviceInfo extends RequestAction {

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
        RequestResultDeviceInfo requestResultDeviceInfo = new RequestResultDeviceInfo();
        requestResultDeviceInfo.setContent(resultCmdReceived);
        return requestResultDeviceInfo;
    }

    /**
     * On a JSONException the request string keeps its initial empty value, so an empty byte array
     * is returned rather than a partial object.
     */
    public byte[] getRequestData() {
        String strReq = "";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("msgId", SAMessageDeviceInfo.REQ_GET_DEVICEINFO);
            requestJson.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());

            String versionInfoUrl = FotaProviderCaller.getInstance().getPollingUrl();
            String versionInfoFileName = FotaProviderCaller.getInstance().getPollingVersionFilename();
            // Empty or null polling values become "Unknown", so both keys carry a value in the
            // request.
            if (TextUtils.isEmpty(versionInfoUrl)) {
                versionInfoUrl = "Unknown";
            }
            if (TextUtils.isEmpty(versionInfoFileName)) {
                versionInfoFileName = "Unknown";
            }
            Log.H("versionInfoUrl: " + versionInfoUrl);
            Log.H("versionInfoFileName: " + versionInfoFileName);

            requestJson.put("versionInfoUrl", versionInfoUrl);
            requestJson.put("versionInfoFileName", versionInfoFileName);
            strReq = requestJson.toString();
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
        }
        return strReq.getBytes(Charset.defaultCharset());
    }

    public String getSocketName() {
        return SAMessageDeviceInfo.REQ_GET_DEVICEINFO;
    }
}
