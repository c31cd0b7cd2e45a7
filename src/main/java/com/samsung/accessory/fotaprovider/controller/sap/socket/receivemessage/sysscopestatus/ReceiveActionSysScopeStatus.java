/*
 * Handles a sysscope-status request: handleRequest validates the request JSON, stores its integer
 * sysscopeStatus, and forwards it with the stored accessory status to FotaProviderCaller.
 * Afterwards the inherited onRequest sends a success response tagged RSP_SYSSCOPE_STATUS with the
 * provider device ID.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus;

import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.FROM_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.MSG_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.RESULT_CODE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.SYSSCOPE_STATUS;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus.SAMessageSysScopeStatus.REQ_SYSSCOPE_STATUS;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus.SAMessageSysScopeStatus.RSP_SYSSCOPE_STATUS;

import com.welveza.db.file.AccessoryInfoAdapter;
import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.SocketResultCode;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.ReceiveAction;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActionSysScopeStatus extends ReceiveAction {

    /**
     * Set by getContent and read by updateSysScopeStatus, which handleRequest runs only after
     * getContent returned true.
     */
    private int mSysScopeStatus;

    public ReceiveActionSysScopeStatus(String requestData) {
        mRequestData = requestData;
    }

    @Override
    protected void handleRequest() {
        if (getContent()) {
            updateSysScopeStatus();
        }
    }

    @Override
    protected String getSocketName() {
        return RSP_SYSSCOPE_STATUS;
    }

    /**
     * Called on ReceiveAction's sending thread; the result code is always RESULT_SUCCESS, whether
     * or not the status was forwarded.
     */
    @Override
    protected byte[] setResponseData() {
        JSONObject jObject = new JSONObject();
        String sResponse = "";

        try {
            jObject.put(MSG_ID, RSP_SYSSCOPE_STATUS);
            jObject.put(FROM_ID, FotaProviderCaller.getInstance().getProviderDeviceId());
            jObject.put(RESULT_CODE, SocketResultCode.RESULT_SUCCESS);

            sResponse = jObject.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return sResponse.getBytes(Charset.defaultCharset());
    }

    /**
     * The checks run in the order msgId, then sender, then status; the first failure returns false
     * and leaves mSysScopeStatus unchanged.
     */
    private boolean getContent() {
        JSONObject jObject;

        try {
            jObject = new JSONObject(mRequestData);

            if (!REQ_SYSSCOPE_STATUS.equals(jObject.getString(MSG_ID))) {
                Log.W("receive wrong message ID:" + jObject.getString(MSG_ID));
                return false;
            }

            // The from field must match the device ID stored by AccessoryInfoAdapter.
            if (!new AccessoryInfoAdapter().getDeviceId().equals(jObject.getString(FROM_ID))) {
                Log.W("receive different device");
                return false;
            }

            // getInt also accepts a numeric string such as "3"; a missing or non-numeric value
            // throws JSONException, and the status is not forwarded.
            mSysScopeStatus = jObject.getInt(SYSSCOPE_STATUS);
            Log.I("Success to get content of request");
            return true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return false;
    }

    private void updateSysScopeStatus() {
        Log.I("Update SysScope status");
        // The second argument is read fresh from AccessoryInfoAdapter at call time, not taken from
        // the request.
        FotaProviderCaller.getInstance().updateSysScopeStatus(mSysScopeStatus, new AccessoryInfoAdapter().getStatus());
    }
}
