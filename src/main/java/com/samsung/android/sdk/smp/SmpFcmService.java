/*
 * Abstract Firebase messaging service that apps extend so tokens and messages pass through the
 * SDK. A refreshed token is used only when the stored push type is FCM. Once the first upload has
 * been done, the token is saved and a client upload is triggered. The subclass hears of the token
 * only after init has run and push registration has succeeded. Incoming messages go to
 * PushMsgHandler together with an adapter that maps its three callbacks onto this class's
 * overridable hooks.
 */
package com.samsung.android.sdk.smp;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TestModeUtil;
import com.samsung.android.sdk.smp.data.DataManager;
import com.samsung.android.sdk.smp.push.PushMsgHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;

import java.util.Map;

public abstract class SmpFcmService extends FirebaseMessagingService {
    private static final String TAG = SmpFcmService.class.getSimpleName();

    @Override
    public void onNewToken(String s) {
        Context context = getApplicationContext();
        GlobalData globalData = GlobalData.getInstance();

        String type = globalData.getPushType(context);
        // When the push type is not FCM the token is ignored entirely: nothing is stored, uploaded
        // or reported to the subclass.
        if (SmpConstants.PUSH_TYPE_FCM.equals(globalData.getPushType(context)) == false) {
            SmpLog.h(TAG, "token refreshed but push type is " + type + ". skip this");
            return;
        }

        SmpLog.h(TAG, "token refreshed");
        SmpLog.d(TAG, "new token : " + s);

        // Before the first upload the new token is neither stored nor uploaded here. The token and
        // the fail counter are written before the upload trigger runs; test mode uploads at once,
        // otherwise triggerUploadClients is used.
        if (DataManager.isFirstUploadDone(context)) {
            PrefManager prefManager = new PrefManager(context);
            globalData.setPushToken(context, s);
            prefManager.setUploadFailCount(0);
            if (TestModeUtil.isTestMode()) {
                DataManager.triggerUploadClientsNow(context);
            } else {
                // upload clientInfo
                DataManager.triggerUploadClients(context);
            }
        }
        if (SmpInterfaceImpl.checkInitCalledNPushRegSuccess(context)) {
            onTokenChanged(s);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SmpLog.h(TAG, "message received");

        Map<String, String> data = remoteMessage.getData();

        PushMsgHandler pushMsgHandler = new PushMsgHandler();
        // A new adapter is built for each message. generalMessageReceivedImpl hands the subclass
        // the full RemoteMessage, not just the data map.
        pushMsgHandler.handleFcmMessage(getApplicationContext(), data, new PushMsgHandler.ISmpPushInterface() {
            @Override
            public boolean isMarketingDisplayEnabledImpl(String data) {
                return isMarketingDisplayEnabled(data);
            }

            @Override
            public void marketingMessageReceivedImpl(String mid, String type) {
                marketingMessageReceived(mid, type);
            }

            @Override
            public void generalMessageReceivedImpl() {
                messageReceived(remoteMessage);
            }
        });
    }

    public abstract void onTokenChanged(String token);

    /**
     * Called when a message is received.
     *
     * @param message The remote message.
     */
    public abstract void messageReceived(RemoteMessage message);

    /**
     * By default display is allowed for any data and marketingMessageReceived does nothing, so
     * subclasses override only what they need.
     */
    protected boolean isMarketingDisplayEnabled(String data) {
        return true;
    }

    protected void marketingMessageReceived(String mid, String type) {
    }
}
