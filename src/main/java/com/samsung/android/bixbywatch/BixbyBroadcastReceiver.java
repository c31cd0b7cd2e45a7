/*
 * Handles two wearable broadcasts. A Bluetooth alias response stores a non-empty alias when it
 * differs from the saved one. If the intent also marks the alias as renamed, the receiver opens a
 * SAP agent connection and, once connected, passes the name to the Bixby config repository on the
 * main thread. A disconnect broadcast removes the connection held by the SAPConnectionManager
 * singleton.
 */
package com.samsung.android.bixbywatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigLocalContract;
import com.samsung.android.bixbywatch.sap.SAPConnectionManager;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BTAliasNameStore;

public class BixbyBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = BixbyBroadcastReceiver.class.getSimpleName();
    private static final String BT_ALIAS_INTENT_KEY = "BTALiasName";
    public static final String BT_ALIAS_INTENT_KEY_RENAMED = "BTALiasNameIsRenamed";
    private static final String ACTION_WEARABLE_BT_ALIAS_RES = "com.samsung.android.hostmanager.action.ACTION_WEARABLE_BT_ALIAS_RES";
    private static final String ACTION_WEARABLE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    private BixbyConfigLocalContract bixbyConfigRepository;
    private SAPConnectionManager sapConnectionManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.d(TAG, "onReceive", "broadcast received");

        // Set on each broadcast, before either branch needs it.
        this.sapConnectionManager = SAPConnectionManager.getInstance();

        if (ACTION_WEARABLE_BT_ALIAS_RES.equals(intent.getAction())) {
            String name = intent.getStringExtra(BT_ALIAS_INTENT_KEY);
            // Null or empty names are only logged; nothing is stored or sent.
            if (name != null && !name.isEmpty()) {
                PLog.d(TAG, "registerBTALiasObserver", "BT Alias name: " + name);
                // The store is written only when the incoming name differs from the saved one.
                if (!BTAliasNameStore.getBTAliasName(context).equals(name)) {
                    BTAliasNameStore.saveBTAliasName(context, name);
                }
                // The rename flag defaults to false, so an alias that arrives without the flag is
                // stored but not sent.
                if (intent.getBooleanExtra(BT_ALIAS_INTENT_KEY_RENAMED, false)) {
                    connectSAPToSendMessage(context, name);
                }
            } else {
                PLog.d(TAG, "registerBTALiasObserver", "BT Alias name is invalid");
            }
        } else if (ACTION_WEARABLE_DISCONNECTED.equals(intent.getAction())) {
            PLog.i(TAG, "Wearable Manager is Disconnected", ">> Hit <<");
            removeSapConnection();
        }
    }

    private void connectSAPToSendMessage(Context context, final String deviceName) {
        PLog.d(TAG, "sendBTAliasToBixbyClient : initSAPConnection: ", deviceName);

        sapConnectionManager.requestAgent(context, new SAPConnectionManager.SAPConnectionListener() {

            @Override
            public void onSuccess() {
                PLog.d(TAG, "sendBTAliasToBixbyClient : ", "SAP connection success");
                // Posting to the main looper makes the repository update run on the main thread,
                // whatever thread calls onSuccess.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sendSAPMessage(deviceName);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures are only logged, and no retry is made.
                PLog.d(TAG, "sendBTAliasToBixbyClient : ", "SAP connection failed ->" + "errorCode: " + errorCode + " errorMsg: " + errorMsg);
            }
        });
    }

    private void removeSapConnection() {
        PLog.i(TAG, "removeSapConnection", ">> Enter");

        SAPConnectionManager.getInstance().removeConnection();
    }

    private void sendSAPMessage(String name) {
        // The repository is obtained at send time and kept in the field.
        this.bixbyConfigRepository = Injection.provideBixbyConfigRepository();
        this.bixbyConfigRepository.setBTAliasName(name);
    }
}
