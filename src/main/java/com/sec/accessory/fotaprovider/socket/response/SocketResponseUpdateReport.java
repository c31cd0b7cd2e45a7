/*
 * Handles an update-result report from the accessory. getContent checks msgId and compares "from",
 * "modelName" and "customerCode" with the stored ConsumerInfo. It accepts a match, plus one case
 * where the device ID form changed. It then saves the reported status, model, sales code and
 * firmware version to the accessory DB. requestReport forwards the reported resultCode and the new
 * status to XDMSecReceiverApiCall. The reply always carries resultCode 200 and this provider's ID,
 * whatever the validation outcome.
 */
package com.sec.accessory.fotaprovider.socket.response;

import com.welveza.XDMSecReceiverApiCall;
import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseUpdateReport extends SocketResponse {

    private ConsumerInfo mConsumerInfo = null;
    /**
     * The request's own "resultCode", meaning the outcome it reports, not a transport status. It
     * stays 0 when getContent fails.
     */
    private int mUpdateResult;

    SocketResponseUpdateReport(String jsonString) {

        this.mRequestData = jsonString;

    }

    @Override
    protected String getSocketName() {
        return "fota-updateresult-rsp";
    }

    @Override
    protected void handleRequest() {
        if(true == getContent()) {
            requestReport();
        }
    }

    @Override
    protected byte[] setResponseData() {
        String jsonString = "";
        ProviderInfo providerInfo = new ProviderInfo();
        JSONObject requestObject = new JSONObject();

        // Set JsonObject
        try{
            requestObject.put("msgId", "fota-updateresult-rsp");
            requestObject.put("from", providerInfo.getDeviceId());
            requestObject.put("resultCode", 200);

            jsonString = requestObject.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }

        byte[] bytesRequestData = jsonString.getBytes(Charset.defaultCharset());

        return bytesRequestData;
    }

    private boolean getContent() {
        boolean bSuccess = false;

        // Recreated per call, so both the comparisons below and requestReport use this instance's
        // stored values.
        mConsumerInfo = new ConsumerInfo();

        try {
            JSONObject jsonObject = new JSONObject(mRequestData);

            if (false == "fota-updateresult-req".equals(jsonObject.getString("msgId"))) {
                //trash receiving message
                Log.W("receive wrong message ID:" + jsonObject.getString("msgId"));
                return bSuccess;
            }

            // check model name, sales code and from deviceID
            if(false == mConsumerInfo.getDeviceId().equals(jsonObject.getString("from"))
                    && true == mConsumerInfo.getModelNumber().equals(jsonObject.getString("modelName"))
                    && true == mConsumerInfo.getSalesCode().equals(jsonObject.getString("customerCode"))
                    && true == mConsumerInfo.getDeviceId().contains("IMEI")
                    && true == jsonObject.getString("from").contains("TWID")) {
                // Reached when the IDs differ but the model and sales code match, the stored ID
                // contains "IMEI" and the received one contains "TWID". It only logs and falls
                // through to accept the request. Because no setDeviceId call follows, the stored
                // ID is not replaced.
                Log.W("receive changed device info type");
                Log.H("device id:" + jsonObject.getString("from"));
            } else if(false == mConsumerInfo.getDeviceId().equals(jsonObject.getString("from"))
                    || false == mConsumerInfo.getModelNumber().equals(jsonObject.getString("modelName"))
                    || false == mConsumerInfo.getSalesCode().equals(jsonObject.getString("customerCode"))) {
                // Any other mismatch in ID, model or sales code rejects the request. For example,
                // a stored "IMEI" ID with a received "TWID" ID but a different modelName fails the
                // first test and ends here.
                Log.W("receive different device info");
                Log.H("device id:" + jsonObject.getString("from"));
                Log.H("model name:" + jsonObject.getString("modelName"));
                Log.H("custmer code:" + jsonObject.getString("customerCode"));
                return bSuccess;
            }

            // Read before the setters, so a missing resultCode aborts before any field of
            // mConsumerInfo changes.
            mUpdateResult = jsonObject.getInt("resultCode");

            // save a new device information
            mConsumerInfo.setStatus(jsonObject.getInt("status"));
            // If a later field such as firmwareVersion is missing, the setters already run have
            // changed this object, but updateAccessoryDB is skipped and getContent returns false.
            mConsumerInfo.setModelNumber(jsonObject.getString("modelName"));
            mConsumerInfo.setSalesCode(jsonObject.getString("customerCode"));
            mConsumerInfo.setFirmwareVersion(jsonObject.getString("firmwareVersion"));
            // Persisting happens only after all four values are read, so the DB never gets a
            // partial update from one request.
            mConsumerInfo.updateAccessoryDB();

            Log.I("Success to get content of request");
            bSuccess = true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return bSuccess;
    }

    private void requestReport() {
        Log.I("Request Report");
        // Uses the status that getContent has just stored, so requestReport must follow a
        // successful getContent.
        XDMSecReceiverApiCall.getInstance().xdmUpdateResults(mUpdateResult, mConsumerInfo.getStatus());
    }

}
