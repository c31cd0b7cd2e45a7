/*
 * Handles a show-on-phone request: handleRequest parses the request JSON and, only if its msgId
 * and sender match, asks FotaProviderCaller to show on the phone. The inherited onRequest then
 * sends a fixed success response tagged RSP_SHOW_ON_PHONE, carrying the provider device ID.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone;

import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.FROM_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.MSG_ID;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.SAMessageCommonDefinition.RESULT_CODE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone.SAMessageShowOnPhone.REQ_SHOW_ON_PHONE;
import static com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone.SAMessageShowOnPhone.RSP_SHOW_ON_PHONE;

import com.welveza.db.file.AccessoryInfoAdapter;
import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.SocketResultCode;
import com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.ReceiveAction;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveActionShowOnPhone extends ReceiveAction {

    public ReceiveActionShowOnPhone(String requestData) {
        mRequestData = requestData;
    }

    @Override
    protected void handleRequest() {
        // On false nothing is shown, yet the response still follows.
        if (getContent()) {
            showOnPhone();
        }
    }

    @Override
    protected String getSocketName() {
        return RSP_SHOW_ON_PHONE;
    }

    /**
     * Runs on the sending thread that ReceiveAction starts; if a put fails, the initial sResponse
     * is encoded and sent in place of the JSON.
     */
    @Override
    protected byte[] setResponseData() {
        JSONObject jObject = new JSONObject();
        String sResponse = "";

        try {
            jObject.put(MSG_ID, RSP_SHOW_ON_PHONE);
            jObject.put(FROM_ID, FotaProviderCaller.getInstance().getProviderDeviceId());
            jObject.put(RESULT_CODE, SocketResultCode.RESULT_SUCCESS);

            sResponse = jObject.toString();
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }
        return sResponse.getBytes(Charset.defaultCharset());
    }

    /**
     * Returns true only when the request parses and both checks pass; a missing msgId or from key,
     * or text that isn't JSON, raises JSONException and yields false.
     */
    private boolean getContent() {
        JSONObject jObject;

        try {
            jObject = new JSONObject(mRequestData);

            if (!REQ_SHOW_ON_PHONE.equals(jObject.getString(MSG_ID))) {
                Log.W("receive wrong message ID:" + jObject.getString(MSG_ID));
                return false;
            }

            // The sender's from field must equal the device ID held by AccessoryInfoAdapter, so
            // requests from another accessory are ignored.
            if (!new AccessoryInfoAdapter().getDeviceId().equals(jObject.getString(FROM_ID))) {
                Log.W("receive different device");
                return false;
            }

            Log.I("Success to get content of request");
            return true;
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
            return false;
        }
    }

    private void showOnPhone() {
        Log.I("Show on phone");
        FotaProviderCaller.getInstance().showOnPhoneIfAvailable();
    }
}
