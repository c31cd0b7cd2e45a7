/*
 * Handles the first clients request. beforeRequest makes sure an app id and a server-issued id
 * exist, fetching the id with the device type and id when none is stored. Each failure there
 * broadcasts an init-fail code and stops the request. After the main request, afterResponse stores
 * the first upload time and config, afterSuccess adds a success broadcast, and afterError maps the
 * response code to a fail code and message before broadcasting.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.network.NetworkManager;
import com.samsung.android.sdk.smp.network.NetworkResult;

import org.json.JSONObject;

class ClientsInitialHandler extends ClientsRequestHandler {

    ClientsInitialHandler(Context context) {
        super(context);
    }

    @Override
    boolean beforeRequest() {
        String appId = getAppId();
        if (TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, "request fail. appid null");
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0401", "Internal error");
            return false;
        }

        String smpId = getSmpId();
        // A stored id skips the id request entirely.
        if (!TextUtils.isEmpty(smpId)) {
            return true;
        }

        DeviceInfo.DeviceID deviceID = DeviceInfo.getDeviceID(getContext());
        // Both the device type and the device id must be present to ask for an id.
        if (TextUtils.isEmpty(deviceID.deviceType) || TextUtils.isEmpty(deviceID.deviceId)) {
            String msg = "Fail to create smp id. Device Id is not available";
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0102", msg);
            return false;
        }

        SmpIdRequest smpIdRequest = new SmpIdRequest(appId, deviceID.deviceType, deviceID.deviceId);
        // A blocking network call; its result decides between storing the id and error handling.
        NetworkResult result = NetworkManager.request(getContext(), smpIdRequest, 30);
        if (result.isSuccess) {
            smpId = parseSmpId(result.responseMsg);
            if (TextUtils.isEmpty(smpId)) {
                String msg = "Invalid server response";
                BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502", msg);
                return false;
            }
            // The id is saved to preferences first, then handed to updateSmpId.
            getPrefManager().setSmpID(smpId);
            updateSmpId(smpId);
            return true;
        }

        // A failed id request reuses the response-code mapping below to broadcast its failure.
        afterError(result.responseCode, result.responseMsg);
        return false;
    }

    /**
     * Returns null when the body is not JSON or lacks smpid, which the caller treats as an invalid
     * response.
     */
    private String parseSmpId(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            return json.getString("smpid");
        } catch (Exception e) {
            SmpLog.e(TAG, "invalid server response. " + e.toString());
            return null;
        }
    }

    @Override
    boolean afterResponse(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // A missing or non-numeric initsts throws here, so neither the time nor the config is
            // saved and an invalid-response failure is broadcast.
            long initSts = json.getLong(ClientsKeys.INIT_STS);
            getPrefManager().setSmpFristUploadTime(initSts);
            saveConfigData(msg);
            return true;
        } catch (Exception e) {
            SmpLog.e(TAG, e.toString());
            String errMsg = "Invalid server response";
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502", errMsg);
            return false;
        }
    }

    @Override
    void afterSuccess(ClientsRequest request) {
        // Base handling runs before the success broadcast.
        super.afterSuccess(request);
        BroadcastUtil.broadcastSmpInitSuccess(getContext());
    }

    @Override
    void afterError(int responseCode, String responseMsg) {
        super.afterError(responseCode, responseMsg);

        String resultCode = "SMP_0401";
        String resultMsg = "Internal error";
        // Codes below 1000 map to SMP_0501 with the code and message, e.g. 503 gives "Internal
        // server error - 503:" followed by the message. From 1000 up, 1002, 1003 and 1010 map to
        // SMP_0301, 1015 maps to SMP_0502, and any other code keeps SMP_0401.
        if (responseCode < 1000) {
            resultCode = "SMP_0501";
            resultMsg = "Internal server error - " + responseCode + ":" + responseMsg;
        } else {
            switch (responseCode) {
                case 1002:
                case 1003:
                case 1010:
                    resultCode = "SMP_0301";
                    resultMsg = "Network is not available";
                    break;
                case 1015:
                    resultCode = "SMP_0502";
                    resultMsg = "Invalid server response";
                    break;
            }
        }
        BroadcastUtil.broadcastSmpInitFail(getContext(), resultCode, resultMsg);
    }
}
