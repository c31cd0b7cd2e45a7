/*
 * Builds the request that comes before a package file transfer and supplies the file to send. The
 * JSON body holds the request message ID, the provider's device ID and the delta MD5 taken from
 * FotaProviderCaller. The file path stays null until setFilePath is called, and getRequestFilePath
 * returns whatever was set. Command replies go to RequestResultSendPackage, while
 * getFilTransResult wraps the transfer outcome in a plain RequestResult.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendpackage;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionSendPackage extends RequestAction {
    private String mFilePath = null;

    @Override
    public RequestResult getCmdResult(String message) {
        RequestResultSendPackage requestResultSendPackage = new RequestResultSendPackage();
        requestResultSendPackage.setContent(message);
        return requestResultSendPackage;
    }

    @Override
    public int getType() {
        return 20;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String getRequestFilePath() {
        return mFilePath;
    }

    @Override
    public String getSocketName() {
        return SAMessageSendPackage.REQ_SEND_PACKAGE;
    }

    @Override
    public byte[] getRequestData() {
        // Left empty on JSONException, which gives a zero-length payload.
        String sData = "";
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("msgId", SAMessageSendPackage.REQ_SEND_PACKAGE);
            jsonMessage.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());
            jsonMessage.put(SAMessageSendPackage.DELTA_MD5, FotaProviderCaller.getInstance().getDeltaMD5());
            sData = jsonMessage.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }

        return sData.getBytes(Charset.defaultCharset());
    }

    @Override
    public RequestResult getFilTransResult(boolean isSuccess) {
        // Carries only the transfer's success flag, with no error code.
        RequestResult requestResult = new RequestResult();
        requestResult.setSuccess(isSuccess);
        return requestResult;
    }
}
