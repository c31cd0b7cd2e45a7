/*
 * Handles an update-result request from the accessory: getContent validates the msgId, keeps the
 * reported result code and rebuilds consumer info from the message. When AccessoryUtil accepts
 * that info as the same device, getContent writes it to the accessory DB. requestReport then
 * passes the result code and the stored status to FotaProviderCaller, and the inherited onRequest
 * replies with RSP_UPDATE_RESULT and RESULT_SUCCESS.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport;

import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.CUSTOMER_CODE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.FIRMWARE_VERSION;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.FROM_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.MODEL_NAME;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.MSG_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.RESULT_CODE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.STATUS;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport.SAMessageUpdateReport.REQ_UPDATE_RESULT;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport.SAMessageUpdateReport.RSP_UPDATE_RESULT;

import com.welveza.db.file.AccessoryInfoAdapter;
import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.AccessoryUtil;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.sap.socket.SocketResultCode;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.ReceiveAction;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActionUpdateReport extends ReceiveAction {

    /**
     * Holds the request's resultCode, the same key the response uses for its own code; it is used
     * only when getContent returned true.
     */
    private int mUpdateResult;

    public ReceiveActionUpdateReport(String requestData) {
        mRequestData = requestData;
    }

    @Override
    protected void handleRequest() {
        if (getContent()) {
            requestReport();
        }
    }

    @Override
    protected String getSocketName() {
        return RSP_UPDATE_RESULT;
    }

    @Override
    protected byte[] setResponseData() {
        JSONObject jObject = new JSONObject();
        String sResponse = "";

        try {
            jObject.put(MSG_ID, RSP_UPDATE_RESULT);
            jObject.put(FROM_ID, FotaProviderCaller.getInstance().getProviderDeviceId());
            jObject.put(RESULT_CODE, SocketResultCode.RESULT_SUCCESS);

            sResponse = jObject.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return sResponse.getBytes(Charset.defaultCharset());
    }

    /**
     * Unlike the other receive actions, this makes no from comparison; device matching relies on
     * the status, model, customer code and firmware fields.
     */
    private boolean getContent() {
        JSONObject jObject;

        try {
            jObject = new JSONObject(mRequestData);

            // check receive message ID
            if (!REQ_UPDATE_RESULT.equals(jObject.getString(MSG_ID))) {
                Log.W("receive wrong message ID:" + jObject.getString(MSG_ID));
                return false;
            }

            // Read before the consumer fields, so a later JSONException or device mismatch can
            // leave it set while false is returned; requestReport does not run in that case.
            mUpdateResult = jObject.getInt(RESULT_CODE);

            // Get SAP consumer info from request content
            SAPConsumerInfo requestConsumerInfo = new SAPConsumerInfo();
            // If any of these four keys is missing, JSONException is thrown and the DB write is
            // skipped; modelName feeds setModelNumber and customerCode feeds setSalesCode.
            requestConsumerInfo.setStatus(jObject.getInt(STATUS));
            requestConsumerInfo.setModelNumber(jObject.getString(MODEL_NAME));
            requestConsumerInfo.setSalesCode(jObject.getString(CUSTOMER_CODE));
            requestConsumerInfo.setFirmwareVersion(jObject.getString(FIRMWARE_VERSION));

            // Check provider is valid to consumer
            if (AccessoryUtil.isDifferentDevice(requestConsumerInfo)) {
                // Returns without logging and skips the DB write below.
                return false;
            }

            // Update required request is valid
            new AccessoryInfoAdapter().updateAccessoryDB(requestConsumerInfo.getAccessoryInfo());

            Log.I("Success to get content of request");
            return true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return false;
    }

    private void requestReport() {
        Log.I("Request Report");
        // getStatus is called after getContent's DB write, so it reads the store after this
        // request's info was written.
        FotaProviderCaller.getInstance().reportUpdateResult(mUpdateResult, new AccessoryInfoAdapter().getStatus());
    }
}
