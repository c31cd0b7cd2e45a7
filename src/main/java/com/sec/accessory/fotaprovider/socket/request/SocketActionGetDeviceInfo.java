/*
 * Builds the device-info command and wraps its reply. getRequestData loads the stored polling
 * data, then writes a JSON object with the request name, the provider's device id, and the
 * version-info URL and file name. getCmdResult passes both the reply text and the sender id to a
 * SocketResultGetDeviceInfo. As a command action it returns null from both file-transfer methods.
 */
package com.sec.accessory.fotaprovider.socket.request;

import android.text.TextUtils;

import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.sec.android.fotaagent.polling.PollingInfo;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionGetDeviceInfo extends SocketAction {

    @Override
    public String getSocketName() {
        return SAMsgDefine.REQ_GET_DEVICEINFO;
    }

    @Override
    public int getType() {
        return SocketAction.TYPE_COMMAND;
    }

    @Override
    public byte[] getRequestData() {
        String jSonString = "";
        ProviderInfo deviceInfo = new ProviderInfo();
        PollingInfo pollingInfo = new PollingInfo();
        pollingInfo.getPollingDB();
        JSONObject json = new JSONObject();
        try {
            json.put(SAMsgDefine.MSG_ID, SAMsgDefine.REQ_GET_DEVICEINFO);
            json.put(SAMsgDefine.FROM_ID, deviceInfo.getDeviceId());

            String versionInfoUrl = pollingInfo.getPreUrl();
            String versionInfoFileName = pollingInfo.getVersionFileName();

            // TextUtils.isEmpty covers both null and empty, so the peer always receives a string
            // for these two keys. For example, a missing URL is sent as Unknown.
            if (TextUtils.isEmpty(versionInfoUrl)) {
                versionInfoUrl = "Unknown";
            }
            if (TextUtils.isEmpty(versionInfoFileName)) {
                versionInfoFileName = "Unknown";
            }
            Log.H("versionInfoUrl: " + versionInfoUrl);
            Log.H("versionInfoFileName: " + versionInfoFileName);

            json.put("versionInfoUrl", versionInfoUrl);
            json.put("versionInfoFileName", versionInfoFileName);
            jSonString = json.toString();
        } catch (JSONException e) {
            // jSonString is only set after every put succeeds, so a failure returns a zero-length
            // array rather than partial JSON.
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
        SocketResultGetDeviceInfo socketResult = new SocketResultGetDeviceInfo();
        // Unlike the install, reset, delta and notification actions, this one passes the sender id
        // along with the reply.
        socketResult.setContent(result, from);
        return socketResult;
    }

    @Override
    public SocketResult getFilTransResult(boolean bResult) {
        return null;
    }
}
