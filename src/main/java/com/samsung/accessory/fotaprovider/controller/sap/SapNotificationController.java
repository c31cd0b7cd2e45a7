/*
 * Mirrors phone-side update notifications onto the accessory over SAP. A notification type is
 * turned into a short command word, checked against support, connection and socket state, then
 * sent as a RequestActionSendNotification through the shared RequestSocketConnection. The caller's
 * NotificationCallback is kept in an inherited field and fired once, either at once when sending
 * is skipped or when the accessory's response arrives.
 */
package com.samsung.accessory.fotaprovider.controller.sap;

import android.text.TextUtils;

import com.welveza.ui.notification.manager.NotificationType;
import com.samsung.accessory.fotaprovider.controller.NotificationController;
import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.sap.backend.FotaSAAgentController;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestSocketConnection;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.SapRequestActionCallback;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendnotification.RequestActionSendNotification;
import com.samsung.android.fotaprovider.log.Log;

public class SapNotificationController extends NotificationController {

    @Override
    public void sendAccessoryNotification(final NotificationCallback notificationCallback,
                                          final NotificationType notificationType) {
        // Only one pending callback is held; a new call replaces any callback still waiting for a
        // response.
        this.notificationCallback = notificationCallback;

        // Only the update-install and download-confirm indicators are synced, as "install" and
        // "download"; every other type is treated as done at once.
        switch (notificationType) {

            case XUI_INDICATOR_FOTA_UPDATE:
                sendNotification("install");
                break;
            case XUI_INDICATOR_DOWNLOAD_START_CONFIRM:
                sendNotification("download");
                break;
            default:
                Log.D("It does not need to sync notification. Just do next operation.");
                doNextActionAfterSendNotification();
                break;
        }
    }

    @Override
    public void removeAccessoryNotification(final NotificationCallback notificationCallback) {
        this.notificationCallback = notificationCallback;
        // Clearing goes through the same checks as sending, so on an unsupported or busy accessory
        // the callback still fires right away.
        sendNotification("clear");
    }

    private void sendNotification(final String notificationTypeForWatch) {

        // 1. checks - isEmpty, isSupportNotificationSync, Connection state, Socket progress
        if (TextUtils.isEmpty(notificationTypeForWatch)) {
            Log.W("notificationTypeForWatch is empty");
            doNextActionAfterSendNotification();
            return;
        }

        // Each failed check below logs, releases the callback and returns, so a skipped sync never
        // leaves the caller waiting.
        if (!SapEnvironments.isSupportNotificationSync()) {
            Log.W("Not support notification sync");
            doNextActionAfterSendNotification();
            return;
        }

        if (!FotaSAAgentController.getInstance().isBackendAgentAvailable()) {
            Log.W("Not ready to connect socket!!!");
            doNextActionAfterSendNotification();
            return;
        }

        // Only one socket request runs at a time; the notification is dropped rather than sent
        // when another request holds the socket.
        if (RequestSocketConnection.getInstance().isSocketProgress()) {
            Log.W("Send socket is busy");
            doNextActionAfterSendNotification();
            return;
        }

        // 2. Create request and set callback
        Log.I("sendNotification : " + notificationTypeForWatch);

        final RequestActionSendNotification requestActionSendNotification = new RequestActionSendNotification(notificationTypeForWatch);
        requestActionSendNotification.setRequestActionCallback(new SapRequestActionCallback() {
            @Override
            public void onResponse(final RequestResult requestResult, final RequestError requestError) {
                if (requestResult != null && requestResult.isSuccess()) {
                    Log.I("Receive result: success in RequestActionSendNotification");
                } else {
                    Log.I("Receive result: fail in RequestActionSendNotification");
                    if (requestError != null) {
                        Log.W("Error: " + requestError);
                    }
                }

                // Runs on both success and failure, so the waiting update flow continues even when
                // the accessory rejects or misses the notification.
                doNextActionAfterSendNotification();
            }

            @Override
            public void onFileTransferStart() {
                // Do nothing in this request action
            }

            @Override
            public void onFileProgress(final int percents) {
                // Do nothing in this request action
            }
        });

        // 3. Request socket connection
        final RequestSocketConnection requestSocketConnection = RequestSocketConnection.getInstance();
        requestSocketConnection.requestSocketConnection(requestActionSendNotification);
    }

    /**
     * Fires the stored callback and clears it, so a later skip or response cannot fire it a second
     * time; with no stored callback it does nothing.
     */
    private void doNextActionAfterSendNotification() {
        if (notificationCallback != null) {
            notificationCallback.onResponse();
            this.notificationCallback = null;
        }
    }
}
