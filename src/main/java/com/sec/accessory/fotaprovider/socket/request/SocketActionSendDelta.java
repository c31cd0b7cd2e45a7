/*
 * Describes the delta-package transfer, the only file-transfer action in this package.
 * getRequestData sends the request name, the device id and the delta hash read from XDBFumoAdp
 * under the md5 key. The file itself comes from the path set with setFilePath. The command reply
 * becomes a SocketResultSendDelta, and the transfer outcome becomes a plain SocketResult carrying
 * the success flag.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.welveza.db.file.XDBFumoAdp;
import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionSendDelta extends SocketAction {
    /**
     * Stays null until setFilePath is called, and getRequestFilePath returns it unchanged.
     */
    private String mFilePath = null;

    @Override
    public String getSocketName() {
        return SAMsgDefine.REQ_SEND_PKG;
    }

    @Override
    public int getType() {
        return SocketAction.TYPE_FILE_TRANSFER;
    }

    @Override
    public byte[] getRequestData() {
        String jSonString = "";
        ProviderInfo deviceInfo = new ProviderInfo();
        JSONObject json = new JSONObject();
        try {
            json.put(SAMsgDefine.MSG_ID, SAMsgDefine.REQ_SEND_PKG);
            json.put(SAMsgDefine.FROM_ID, deviceInfo.getDeviceId());
            json.put(SAMsgDefine.DELTA_MD5, XDBFumoAdp.xdbGetFUMODeltaHash());

            jSonString = json.toString();
        } catch (JSONException e) {
            // On a JSONException the payload is empty bytes, so no hash is sent.
            Log.E("JSONException : " + e.toString());
        }
        return jSonString.getBytes(Charset.defaultCharset());
    }

    @Override
    public SocketResult getCmdResult(String result, String from) {
        SocketResultSendDelta socketResult = new SocketResultSendDelta();
        // The sender id is not passed on to the result.
        socketResult.setContent(result);
        return socketResult;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    @Override
    public String getRequestFilePath() {
        return mFilePath;
    }

    @Override
    public SocketResult getFilTransResult(boolean bResult) {
        // Only bSuccess is set here; no other field of the result is filled in.
        SocketResult socketResult = new SocketResult();
        socketResult.bSuccess = bResult;
        return socketResult;
    }
}
