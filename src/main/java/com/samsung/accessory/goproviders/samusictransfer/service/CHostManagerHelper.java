/*
 * Gives callers an ICHostManagerInterface binder asynchronously and reads the wearable connection
 * type through it. getHostManagerAsync queues a listener and posts a lookup to a handler on the
 * main looper. The handler either hands over the binder it already has, or binds the host manager
 * service inside this app's package. When the binder arrives, onServiceConnected stores it and
 * posts the lookup again, so the queued listeners receive it. Listeners receive null when the bind
 * fails. release drops queued listeners and pending messages, unbinds and forgets the binder, so
 * it belongs at the end of use.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CHostManagerHelper implements TransferService.Releasable {
    private static final String THREAD_NAME = "CHostManager_thread";

    private static final int MSG_FIND_HOST_MANAGER = 0;
    private static final int MSG_ON_GET_HOST_MANAGER = 1;

    private static final String TAG = CHostManagerHelper.class.getSimpleName();

    private final Context mContext;
    private final WorkerHandler mWorkerHandler;

    /**
     * Set in onServiceConnected and cleared on disconnect or release; the lookup message treats a
     * non-null value as ready to hand out.
     */
    private ICHostManagerInterface mICHostManager;
    /**
     * True only after bindService returned true; release checks it to decide whether to unbind.
     */
    private volatile boolean mIsBound;
    /**
     * Copy-on-write, so the handler can iterate a snapshot while listeners are added or removed
     * during notification.
     */
    private final List<OnGetCHostManagerListener> mOnGetCHostManagerListeners = new CopyOnWriteArrayList<>();
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String msg = "mServiceConnection connected" +
                    " - name:" + name +
                    ", service:" + service;
            iLog.d(TAG, msg);
            LogDumpUtil.sapLog(mContext, msg);
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
            // Posting the lookup instead of notifying here runs the listeners on the handler,
            // where the now non-null binder leads straight to notification.
            mWorkerHandler.sendEmptyMessage(MSG_FIND_HOST_MANAGER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String msg = "mServiceConnection disconnected";
            iLog.d(TAG, msg);
            LogDumpUtil.sapLog(mContext, msg);
            mICHostManager = null;
        }
    };

    public CHostManagerHelper(Context context) {
        mContext = context;
        // Main looper: lookups, binding and every listener callback run on the main thread.
        mWorkerHandler = new WorkerHandler(Looper.getMainLooper());
    }


    @Override
    public void release() {
        iLog.d(TAG, "release mICHostManager:" + mICHostManager + ", mContext:" + mContext);

        // Clearing listeners and messages first means nothing queued can still call back or start
        // a new bind after release.
        mOnGetCHostManagerListeners.clear();
        mWorkerHandler.removeCallbacksAndMessages(null);

        // Unbinds whenever a bind succeeded, whether or not the binder has connected yet.
        if (mIsBound) {
            mContext.unbindService(mServiceConnection);
            mIsBound = false;
        }
        mICHostManager = null;
    }

    //-----------------------------------------------------------
    public void getHostManagerAsync(OnGetCHostManagerListener listener) {
        mOnGetCHostManagerListeners.add(listener);
        // Removing a pending lookup before posting merges several quick requests into one lookup
        // that notifies all queued listeners together.
        mWorkerHandler.removeMessages(MSG_FIND_HOST_MANAGER);
        mWorkerHandler.sendEmptyMessage(MSG_FIND_HOST_MANAGER);
    }

    //-----------------------------------------------------------
    public interface OnGetCHostManagerListener {
        void onResult(ICHostManagerInterface cHostManager);
    }

    //-----------------------------------------------------------
    @GearConnectType
    public int getConnectedType(ICHostManagerInterface ichmi) {
        if (ichmi == null) {
            iLog.d(TAG, "getConnectedType: isBTConnected - mICHostManager is null");
            return -1;
        }
        String deviceId;
        iLog.d(TAG, "getConnectedType: getDeviceId");
        try {
            List<String> connList = ichmi.getConnectedWearableDeviceID();
            deviceId = ((connList == null) || (connList.isEmpty())) ? null : connList.get(0);
            if ((connList != null) && (!connList.isEmpty())) {
                iLog.d(TAG, "getConnectedType: this is the getDeviceId -> " + LogDumpUtil.encodeStringResource(connList.toString()) + ", " + connList.size());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            String msg = "Calling cHostManager.getConnectedWearableDeviceID() is failed " + LogDumpUtil.getCallStackString(e);
            iLog.e(TAG, msg);
            LogDumpUtil.errorLog(mContext, msg);
            return -1;
        }
        // An empty ID is still passed to both queries below instead of returning early.
        deviceId = (deviceId == null) ? "" : deviceId;
        iLog.d(TAG, "getConnectedType: this is the getDeregisterSendFilesCallbackDeviceId->" + LogDumpUtil.encodeStringResource(deviceId));
        try {
            @GearConnectType
            int statusResult = GearConnectType.NONE;
            boolean UPS = ichmi.isUltraPowerSavingMode(deviceId);
            int type = ichmi.getConnectedType(deviceId);
            iLog.d(TAG, "getConnectedType: isBTConnected - type : " + type);
            switch (type) {
                case 1: // Bluetooth
                    statusResult = UPS ? GearConnectType.UPS : GearConnectType.BLUETOOTH;
                    break;
                case 2: // SCS
                    statusResult = GearConnectType.SCS;
                    break;
            }
            iLog.d(TAG, "getConnectedType: Connection status : " + statusResult);
            return statusResult;
        } catch (RemoteException e) {
            String msg = "getConnectedType: getConnectedType - RemoteException exception " + LogDumpUtil.getCallStackString(e);
            iLog.e(TAG, msg);
            LogDumpUtil.errorLog(mContext, msg);
            return GearConnectType.NONE;
        }
    }

    /**
     * Source-only marker over int constants; NONE shares -1 with the early error returns of
     * getConnectedType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GearConnectType {
        int NONE = -1;
        int BLUETOOTH = 1;
        int SCS = 2;
        int UPS = 3;
    }

    //-----------------------------------------------------------
    private final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIND_HOST_MANAGER:
                    iLog.d(TAG, "MSG_FIND_HOST_MANAGER - mICHostManager:" + mICHostManager);
                    // Already connected: hand over the binder at once without binding again.
                    if (mICHostManager != null) {
                        notifyGetHostManager();
                        return;
                    }
                    // bindService
                    Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
                    intent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
                    // Restricts the intent to this app's own package, so only a service declared
                    // in it can match.
                    intent.setPackage(mContext.getPackageName());

                    // BIND_AUTO_CREATE starts the service if needed; BIND_WAIVE_PRIORITY keeps the
                    // binding from raising the service process to this client's priority.
                    int flags = Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY;
                    boolean bind = mContext.bindService(intent, mServiceConnection, flags);
                    if (bind) {
                        mIsBound = true;
                    }
                    String message = "CHostManagerHelper MSG_FIND_HOST_MANAGER - mServiceConnection: "
                            + String.valueOf(mServiceConnection)
                            + ", isBind:" + bind
                            + ", context: " + String.valueOf(mContext);
                    iLog.d(TAG, message);
                    LogDumpUtil.sapLog(mContext, message);
                    // No onServiceConnected follows a failed bind, so listeners are notified now
                    // and receive null.
                    if (!bind) {
                        LogDumpUtil.errorLog(mContext, message);
                        iLog.e(TAG, "MSG_FIND_HOST_MANAGER bind is false");
                        notifyGetHostManager();
                    }
                    break;
                case MSG_ON_GET_HOST_MANAGER:
                    iLog.d(TAG, "MSG_ON_GET_HOST_MANAGER - mICHostManager:" + mICHostManager);
                    // Notifies queued listeners with the current binder, which may be null.
                    notifyGetHostManager();
                    break;
                default:
                    String msgError = "invalid what : " + msg.what;
                    iLog.w(TAG, msgError);
                    LogDumpUtil.errorLog(mContext, msgError);
                    break;
            }
        }

        private void notifyGetHostManager() {
            for (OnGetCHostManagerListener listener : mOnGetCHostManagerListeners) {
                mOnGetCHostManagerListeners.remove(listener);
                // A null entry is still removed from the queue, just not called.
                if (listener != null) {
                    listener.onResult(mICHostManager);
                }
            }
            // Each listener is removed as it is called; a listener added during iteration stays
            // queued for the next message.
        }
    }
}
