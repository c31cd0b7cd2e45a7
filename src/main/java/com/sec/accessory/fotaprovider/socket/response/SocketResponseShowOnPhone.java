/*
 * Handles a show-on-phone request from the accessory. getContent accepts the request only if msgId
 * is "fota-showonphone-req" and "from" equals the stored consumer device ID. Only then does
 * showOnPhoneIfAvailable start a pull, and only when the stored FUMO status allows it. The reply
 * built by setResponseData always reports resultCode 200 with this provider's device ID, even when
 * the request was rejected, because SocketResponse sends it after handleRequest regardless.
 */
package com.sec.accessory.fotaprovider.socket.response;

import com.welveza.XDMSecReceiverApiCall;
import com.welveza.db.file.XDBFumoAdp;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Socket Response for Show on Phone Request
 *
 */
public class SocketResponseShowOnPhone  extends SocketResponse{

    /**
     * Package-private constructor, so instances come from SocketResponse.createSocketResponse. It
     * stores the raw text, which is parsed later in getContent.
     */
    SocketResponseShowOnPhone(String jsonString) {

        this.mRequestData = jsonString;

    }

    @Override
    protected String getSocketName() {
        return "fota-showonphone-rsp";
    }

    @Override
    protected void handleRequest() {
        // A rejected or unparsable request skips the pull but is still answered by onResponse.
        if(true == getContent()) {
            showOnPhoneIfAvailable();
        }
    }

    @Override
    protected byte[] setResponseData() {
        String jsonString = "";
        ProviderInfo providerInfo = new ProviderInfo();
        JSONObject requestObject = new JSONObject();

        // Set JsonObject
        try{
            requestObject.put("msgId", "fota-showonphone-rsp");
            requestObject.put("from", providerInfo.getDeviceId());
            requestObject.put("resultCode", 200);

            jsonString = requestObject.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }

        // If JSON building failed, jsonString is still empty and an empty byte array is sent.
        byte[] bytesRequestData = jsonString.getBytes(Charset.defaultCharset());

        return bytesRequestData;
    }

    /**
     * Returns false on a wrong msgId, on a device-ID mismatch, or on any JSON error. No state is
     * kept beyond the return value.
     */
    private boolean getContent() {
        boolean bSuccess = false;

        try {
            JSONObject jsonObject = new JSONObject(mRequestData);

            if(false == "fota-showonphone-req".equals(jsonObject.getString("msgId"))) {
                Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
                return bSuccess;
            }

            ConsumerInfo consumerInfo = new ConsumerInfo();
            // The stored consumer ID must equal the request's "from" exactly. Any other value is
            // logged and the request is dropped.
            if(false == consumerInfo.getDeviceId().equals(jsonObject.getString("from"))) {
                Log.W("receive different device");
                Log.H("device id:" + jsonObject.getString("from"));
                return bSuccess;
            }

            Log.I("Success to get content of request");
            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return bSuccess;
    }

    private void showOnPhoneIfAvailable() {

        Log.I("Show on phone if available");

        // When FotaProviderState rejects the current FUMO status, the request is acknowledged but
        // nothing happens.
        if (FotaProviderState.isAvailableShowOnPhone(XDBFumoAdp.xdbGetFUMOStatus())) {
            XDMSecReceiverApiCall.getInstance().xdmPull();
        }

    }


}
