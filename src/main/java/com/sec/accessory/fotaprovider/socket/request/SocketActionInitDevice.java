/*
 * Builds the init-device command: a JSON object holding only the request name and the provider's
 * device id. The reply becomes a SocketResultInitDevice, which receives both the reply text and
 * the sender id. Because getType reports a command, the file-path and file-transfer result methods
 * return null.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionInitDevice extends SocketAction {

    @Override
    public String getSocketName() {
        return SAMsgDefine.REQ_INIT_DEVICE;
    }

    @Override
    public int getType() {
        return SocketAction.TYPE_COMMAND;
    }

    @Override
    public byte[] getRequestData() {
        String jSonString = "";
        ProviderInfo deviceInfo = new ProviderInfo();
        JSONObject json = new JSONObject();
        try {
            json.put(SAMsgDefine.MSG_ID, SAMsgDefine.REQ_INIT_DEVICE);
            json.put(SAMsgDefine.FROM_ID, deviceInfo.getDeviceId());
            jSonString = json.toString();
        } catch (JSONException e) {
            // Any JSONException leaves the payload empty, so a zero-length array is returned
            // instead of an exception.
            Log.E("JSONException : " + e.toString());
        }

        return jSonString.getBytes(Charset.defaultCharset());
    }

    @Override
    public String getRequestFilePath() {
        return null;
    }

    @Override
    public SocketResult getCmdResult(String result, String from) {
        SocketResultInitDevice socketResult = new SocketResultInitDevice();
        // The sender id is passed on here, as in the device-info action.
        socketResult.setContent(result, from);
        return socketResult;
    }

    @Override
    public SocketResult getFilTransResult(boolean bResult) {
        return null;
    }
}
