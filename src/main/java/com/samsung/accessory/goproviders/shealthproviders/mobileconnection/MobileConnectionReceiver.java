/*
 * Receives health connectivity broadcasts and handles each one later on a Handler instead of
 * inside the receiver callback. An open-session request goes to the session manager. A
 * manager-capability request triggers a capability request followed by status reports. Any other
 * action is forwarded to MobileConnectionIntentService. The static sendMessage entry lets other
 * code feed intents into the same handling path.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.goproviders.shealthproviders.capability.ManagerToShealthCapability;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceStatusMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.healthconnectivity.SessionManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class MobileConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = ("SHealth_Provider - " + "MobileConnectionReceiver");
    /**
     * Created along with the receiver, so it is bound to the Looper of the thread that
     * instantiates the receiver, and messages are handled there after onReceive returns.
     */
    private ThreadHandler mThreadHandler = new ThreadHandler();

    /**
     * Being a static nested class, it holds no reference to a receiver instance.
     */
    private static class ThreadHandler extends Handler {

        private ThreadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            if (intent == null) {
                WLOG.e(MobileConnectionReceiver.TAG, "intent is null");
                return;
            }
            if (intent.getAction() == null) {
                WLOG.e(MobileConnectionReceiver.TAG, "action is null");
                return;
            }
            // A switch on a String throws NullPointerException when the action is null, so a
            // null action is guarded above as well as a null intent.
            switch (intent.getAction()) {
                case "com.samsung.android.sdk.healthconnectivity.REQUEST_OPEN_SESSION":
                    WLOG.i(MobileConnectionReceiver.TAG, "Received action : HealthConnectivityConstants.ACTION_REQUEST_OPEN_SESSION");
                    SessionManager.getInstance().onReceiveRequestOpenSession();
                    return;
                case "com.samsung.android.sdk.healthconnectivity.REQUEST_MANAGER_CAPABILITY":
                    WLOG.i(MobileConnectionReceiver.TAG, "Received action : HealthConnectivityConstants.ACTION_REQUEST_MANAGER_CAPABILITY");
                    ManagerToShealthCapability.requestCapability();
                    // The register status is sent only when this feature check passes, while the
                    // device status below is sent in every case.
                    if (FunctionUtil.isSupportRegisterAndSuspendedState()) {
                        DeviceStatusMonitorInternal.getInstance().sendCurrentRegisterStatus();
                    }
                    DeviceStatusMonitorInternal.getInstance().sendCurrentDeviceStatus();
                    return;
                default:
                    WLOG.i(MobileConnectionReceiver.TAG, "Received backward action. continue process. Action : " + intent.getAction());
                    // msg.obj is the same intent already checked for null above.
                    startService((Intent) msg.obj);
                    return;
            }
        }

        private void startService(Intent srcIntent) {
            WLOG.i(MobileConnectionReceiver.TAG, "startService()");
            Context appContext = ShealthProvidersApplication.getAppContext();
            // Without an application context no target class can be set, so the action is dropped
            // after logging.
            if (appContext == null) {
                WLOG.e(MobileConnectionReceiver.TAG, "onReceive() : ApplicationContext is Null");
                return;
            }
            // The copy keeps the broadcast's action and extras, and setClass makes it an explicit
            // intent for the service.
            Intent startServiceIntent = new Intent(srcIntent);
            startServiceIntent.setClass(appContext, MobileConnectionIntentService.class);
            ServiceHelper.startService(appContext, startServiceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }
        WLOG.i(TAG, "onReceive() : Action = " + intent.getAction());
        // Only a null intent is rejected here; a null action is caught later on the handler.
        Message msg = this.mThreadHandler.obtainMessage();
        msg.obj = intent;
        this.mThreadHandler.sendMessage(msg);
    }

    public static void sendMessage(Intent intent) {
        // Each call builds a new handler on the caller's Looper, and the no-argument Handler
        // constructor throws if that thread has none, so callers must run on a looper thread.
        ThreadHandler lHandler = new ThreadHandler();
        Message msg = lHandler.obtainMessage();
        msg.obj = intent;
        lHandler.sendMessage(msg);
    }
}
