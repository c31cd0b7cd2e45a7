/*
 * Builds the send-notification command for a type fixed at construction, such as the download,
 * install or clear values in SAMsgDefine. The JSON payload holds the request name, the provider's
 * device id and that type under notificationType. The reply becomes a
 * SocketResultSendNotification. As a command action it returns null from both file-transfer
 * methods.
 */
package com.sec.accessory.fotaprovider.socket.request;

import com.sec.accessory.fotaprovider.socket.SAMsgDefine;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.deviceinfo.ProviderInfo;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionSendNotification extends SocketAction {
    /**
     * Final, so one instance always sends the same type; sending a different type needs a new
     * action.
     */
    private final String notificationType;

    public SocketActionSendNotification(String notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public String getSocketName() {
        return SAMsgDefine.REQ_SEND_NOTIFICATION;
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
            json.put(SAMsgDefine.MSG_ID, SAMsgDefine.REQ_SEND_NOTIFICATION);
            json.put(SAMsgDefine.FROM_ID, deviceInfo.getDeviceId());
            json.put(SAMsgDefine.NOTIFICATION_TYPE, notificationType);

            jSonString = json.toString();
            // Logged only after toString succeeds, so a failed build leaves no type in the log.
            Log.I("notificationType: " + notificationType);
        } catch (JSONException e) {
            // The payload then stays empty, and a zero-length array is returned.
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
        SocketResultSendNotification socketResult = new SocketResultSendNotification();
        // Only the reply text is kept; the from argument is ignored.
        socketResult.setContent(result);
        return socketResult;
    }

    @Override
    public SocketResult getFilTransResult(boolean bResult) {
        return null;
    }
}
