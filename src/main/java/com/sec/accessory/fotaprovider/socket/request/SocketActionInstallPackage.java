/*
 * Builds the install-package command: a JSON object with the request name and the provider's
 * device id. The reply text is wrapped in a SocketResultInstallPackage. It reports a command type,
 * so the file-path and file-transfer result methods return null.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionInstallPackage extends SocketAction {

    @Override
    public String getSocketName() {
        return SAMsgDefine.REQ_INSTALL_PKG;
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
            json.put(SAMsgDefine.MSG_ID, SAMsgDefine.REQ_INSTALL_PKG);
            json.put(SAMsgDefine.FROM_ID, deviceInfo.getDeviceId());

            jSonString = json.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the request goes out as a zero-length array instead of
            // throwing.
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
        SocketResultInstallPackage socketResult = new SocketResultInstallPackage();
        // The from argument is dropped, so only the reply text reaches the result object.
        socketResult.setContent(result);
        return socketResult;
    }

    @Override
    public SocketResult getFilTransResult(boolean bResult) {
        return null;
    }
}
