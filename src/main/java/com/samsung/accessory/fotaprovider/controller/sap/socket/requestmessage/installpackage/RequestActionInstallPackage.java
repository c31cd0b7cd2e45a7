/*
 * Builds the install-package request and parses its reply through RequestResultInstallPackage. The
 * request carries only the message id and this provider's device id, serialized as JSON and
 * returned as bytes in the platform default charset. getCmdResult wraps the received text in a new
 * result object via setContent. The file-transfer hooks return null, and the socket name equals
 * the request id.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.installpackage;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionInstallPackage extends RequestAction {

    public int getType() {
        return 10;
    }

    public RequestResult getFilTransResult(boolean bFilResult) {
        return null;
    }

    public String getRequestFilePath() {
        return null;
    }

    public RequestResult getCmdResult(String resultCmdReceived) {
        RequestResultInstallPackage requestResultInstallPackage = new RequestResultInstallPackage();
        requestResultInstallPackage.setContent(resultCmdReceived);
        return requestResultInstallPackage;
    }

    /**
     * On a JSONException the returned array is empty, since the string keeps its initial empty
     * value.
     */
    public byte[] getRequestData() {
        String strReq = "";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("msgId", SAMessageInstallPackage.REQ_INSTALL_PACKAGE);
            requestJson.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());
            strReq = requestJson.toString();
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
        }
        return strReq.getBytes(Charset.defaultCharset());
    }

    public String getSocketName() {
        return SAMessageInstallPackage.REQ_INSTALL_PACKAGE;
    }
}
