/*
 * Handles a sysscopestatus request from the accessory. getContent checks that msgId is
 * "fota-sysscopestatus-req" and that "from" matches the stored consumer device ID, then reads
 * sysscopeStatus. Only if all of that succeeds does updateSysScopeStatus pass the value to
 * XDMSecReceiverApiCall. The reply always carries resultCode 200 and this provider's device ID,
 * because SocketResponse sends it after handleRequest whether or not validation passed.
 */
package com.sec.accessory.fotaprovider.socket.response;

import com.welveza.XDMSecReceiverApiCall;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseSysScopeStatus extends SocketResponse {

    /**
     * Recreated on each getContent call and read again in updateSysScopeStatus, so getContent must
     * run first. Its status comes from ConsumerInfo itself, not from the request.
     */
    private ConsumerInfo mConsumerInfo = null;
    /**
     * Holds the request's sysscopeStatus. It stays 0 when validation fails, in which case it is
     * never passed on.
     */
    private int mSysScopeStatus;

    SocketResponseSysScopeStatus(String jsonString) {

        this.mRequestData = jsonString;

    }

    @Override
    protected String getSocketName() {
        return "fota-sysscopestatus-rsp";
    }

    @Override
    protected void handleRequest() {
        if(true == getContent()) {
            updateSysScopeStatus();
        }
    }

    @Override
    protected byte[] setResponseData() {
        String jsonString = "";
        ProviderInfo providerInfo = new ProviderInfo();
        JSONObject requestObject = new JSONObject();

        // Set JsonObject
        try{
            requestObject.put("msgId", "fota-sysscopestatus-rsp");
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

    private boolean getContent() {
        boolean bSuccess = false;

        // Created before parsing, so it exists even when getContent returns false. Its device ID
        // is the value compared against "from".
        mConsumerInfo = new ConsumerInfo();

        try {
            JSONObject jsonObject = new JSONObject(mRequestData);

            if (false == "fota-sysscopestatus-req".equals(jsonObject.getString("msgId"))) {
                //trash receiving message
                Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
                return bSuccess;
            }

            // check from deviceID
            if (false == mConsumerInfo.getDeviceId().equals(jsonObject.getString("from"))) {
                Log.W("receive different device");
                Log.H("device id:" + jsonObject.getString("from"));
                return bSuccess;
            }

            // Read only after both checks pass. A missing or non-integer value goes to the catch
            // and the request is not acted on.
            mSysScopeStatus = jsonObject.getInt("sysscopeStatus");

            Log.I("Success to get content of request");
            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return bSuccess;
    }

    private void updateSysScopeStatus() {
        Log.I("Update SysScope status");
        // Passes the request's sysscope value together with the status already held by
        // ConsumerInfo. No value from the request updates that status here.
        XDMSecReceiverApiCall.getInstance().sysScopeCheckProcess(mSysScopeStatus, mConsumerInfo.getStatus());
    }
}
