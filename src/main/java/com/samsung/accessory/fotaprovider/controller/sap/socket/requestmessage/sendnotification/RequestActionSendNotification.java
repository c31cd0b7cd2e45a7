/*
 * Builds a notification request that carries a caller-chosen notification type, and maps the reply
 * to RequestResultSendNotification. The JSON body holds the request message ID, this provider's
 * device ID and the type under the notificationType key. The socket name is the same message ID.
 * The type is fixed at construction, so each instance sends one kind of notification.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendnotification;

import com.samsung.accessory.fotaprovider.FotaProviderCaller;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestAction;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.android.fotaprovider.log.Log;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActionSendNotification extends RequestAction {
    /**
     * Meant to hold one of the NOTIFICATION_TYPE_* values, but it is not checked here and goes
     * straight into the JSON body.
     */
    private final String notificationType;

    public RequestActionSendNotification(String type) {
        notificationType = type;
    }

    @Override
    public RequestResult getCmdResult(String message) {
        RequestResultSendNotification requestResultSendNotification = new RequestResultSendNotification();
        requestResultSendNotification.setContent(message);
        return requestResultSendNotification;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public String getRequestFilePath() {
        return null;
    }

    @Override
    public String getSocketName() {
        return SAMessageSendNotification.REQ_SEND_NOTIFICATION;
    }

    @Override
    public byte[] getRequestData() {
        // Left empty on JSONException, which gives a zero-length payload.
        String sData = "";
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("msgId", SAMessageSendNotification.REQ_SEND_NOTIFICATION);
            jsonMessage.put("from", FotaProviderCaller.getInstance().getProviderDeviceId());
            jsonMessage.put(SAMessageSendNotification.NOTIFICATION_TYPE, notificationType);
            sData = jsonMessage.toString();
            Log.I("notificationType: " + notificationType);
        } catch (JSONException e) {
            Log.E("JSONException : " + e.toString());
        }

        return sData.getBytes(Charset.defaultCharset());
    }

    @Override
    public RequestResult getFilTransResult(boolean isSuccess) {
        return null;
    }
}
