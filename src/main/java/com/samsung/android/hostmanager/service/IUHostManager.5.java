package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.RemoteException;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IAPPHostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.numbersync.common.NSLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class IUHostManager extends IUHostManagerInterface.Stub {
    private static final String TAG;
    private HostManager mHostManager;
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<>();
    private static Object mConnectListenerMapListLock;
    private static HashMap<String, ArrayList<ConnectListener>> mConnectListenerMapList;

    private ConcurrentHashMap<String, IAPPHostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<>();

    @Override
    public boolean sendWearableStorageCleanNowInfoByDeviceId(String deviceId) throws RemoteException {
        Log.d(TAG, "sendWearableStorageCleanNow(String deviceId) called");
        // Each request forwarded to HostManager returns false when it has not been set, so callers
        // cannot tell "not ready" apart from a failed request.
        if (mHostManager != null) {
            return mHostManager.sendWearableStorageCleanNow(deviceId);
        }
        return false;
    }

    @Override
    public boolean sendWearableRamCleanNow(List<String> appList) throws RemoteException {
        Log.d(TAG, "sendWearableRamCleanNow() called");
        if (mHostManager != null) {
            return mHostManager.sendWearableRamCleanNow(appList);
        }
        return false;
    }

    @Override
    public boolean sendWearableRamCleanNowInfoByDeviceId(String deviceId, List<String> appList)
            throws RemoteException {
        Log.d(TAG, "sendWearableRamCleanNow(String deviceId) called");
        if (mHostManager != null) {
            return mHostManager.sendWearableRamCleanNow(deviceId, appList);
        }
        return false;
    }

    @Override
    public boolean registerEXAPPListener(String componentName, IAPPHostManagerListener listener)
            throws RemoteException {
        Log.d(TAG, "Listener:: HostManager registerAPPListener(add) = " + componentName);
        // A null componentName is rejected because ConcurrentHashMap does not accept null keys.
        if (componentName == null) {
            return false;
        }
        Log.d(TAG, "Listener:: ======================= registerListener =====================");
        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + componentName1.getKey());
            Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + componentName1.getValue());
        }
        Log.d(TAG, "Listener:: ==============================================================");
        // put replaces any listener already stored under the same componentName, so each component
        // keeps at most one external listener.
        mIEXAPPHostManagerListener.put(componentName, listener);
        Log.d(TAG, "Listener:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        return true;
    }

    @Override
    public boolean unRegisterEXAPPListener(String componentName) throws RemoteException {
        Log.d(TAG, "Listener:: HostManager unRegisterAPPListener(remove) = " + componentName);
        IAPPHostManagerListener listener = null;
        boolean isInfoSend;
        // The size check means that removing from an empty map returns false without touching it;
        // the result is true only when a listener was actually registered under componentName.
        if ((mIEXAPPHostManagerListener != null) && (mIEXAPPHostManagerListener.size() > 0)) {
            Log.d(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + componentName1.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + componentName1.getValue());
            }
            Log.d(TAG, "Listener::IU:: ==============================================================");
            listener = mIEXAPPHostManagerListener.remove(componentName);
            Log.d(TAG, "IU:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        }
        isInfoSend = listener != null;
        return isInfoSend;
    }

    public void getSOSSolutionInstallstate(String solutionName, String packageName, int state, int isSapAvailable) {
        // Both listener maps are notified in turn; a RemoteException from one listener is logged
        // and does not stop delivery to the rest.
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "solution name : " + solutionName + "app id : " + packageName +
                        "install : " + state + "available : " + isSapAvailable);

                componentName1.getValue().getSOSSolutionInstallstate(solutionName, packageName, state, isSapAvailable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "solution name : " + solutionName + "app id : " + packageName +
                        "install : " + state + "available : " + isSapAvailable);

                componentName1.getValue().getSOSSolutionInstallstate(solutionName, packageName, state, isSapAvailable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
        // Every registered listener in both maps gets the same status object. Iterating a
        // ConcurrentHashMap tolerates concurrent register and unregister calls without throwing.
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                componentName1.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                componentName1.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean getBatteryInfoForCard(String deviceId) throws RemoteException {
        Log.d(TAG, "getbatteryInfoForCard() called to get the battery information");
        if (mHostManager != null) {
            return mHostManager.getBatteryInfoForCard(deviceId);
        }
        return false;
    }

    private void sendBatteryCardInformationToPlugin(BatteryCardBatteryInformation wearableBatteryInfo) {
        Log.d(TAG, "sendBatteryCardInformationToPlugin: ");
        // Battery card data is delivered only to listeners tied to the connected device of type
        // "Gear"; with no such device, or no listeners for it, nothing is sent.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            // Unlike the broadcasts below, this fan-out uses the per-device listener map returned
            // for the address, not the two maps held in this class.
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {

                for (Entry<String, IHostManagerListener> componentName1 : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: onWappUninstallResultReceived " + "Listener: " + componentName1);
                        componentName1.getValue().onBatteryCardBatteryUsageInfo(wearableBatteryInfo);
                    } catch (RemoteException e) {
                        Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "localListener is null");
            }
        } else {
            Log.d(TAG, "sendUpdateBadgeresToPlugin deviceId is null");
        }
    }
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation wearableBatteryUsageInfo) {
        sendBatteryCardInformationToPlugin(wearableBatteryUsageInfo);
    }

    @Override
    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) {
        Log.d(TAG, "IUHostManager " + this);
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                componentName1.getValue().onWearableBatteryUsageInfo(wearableBatteryInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                componentName1.getValue().onWearableBatteryUsageInfo(wearableBatteryInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                componentName1.getValue().onWearableRamUsageInfo(wearableRamInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                componentName1.getValue().onWearableRamUsageInfo(wearableRamInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                componentName1.getValue().onWearableRamCleanedInfo(wearableRamCleanedInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableRamCleanedInfo");
                componentName1.getValue().onWearableRamCleanedInfo(wearableRamCleanedInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableSmartManagerInfo");
                componentName1.getValue().onWearableSmartManagerInfo(wearableSmartManagerInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> componentName1 : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onWearableSmartManagerInfo");
                componentName1.getValue().onWearableSmartManagerInfo(wearableSmartManagerInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNumberReceiveSyncSetupRes(String simNo) {
        NSLog.d(TAG, "onNumberSyncSetupRes", ">> Enter");
        // Number-sync setup results go only to IHostManagerListener entries; external app
        // listeners are never told.
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            NSLog.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getKey() = ", componentName1.getKey());
            NSLog.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getValue() = ", String.valueOf(componentName1.getValue()));
            try {
                NSLog.d(TAG, "onNumberReceiveSyncPostSetupRes", ">> Hit <<");
                componentName1.getValue().onNumberReceiveSyncSetupRes(simNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Diagnostic results go only to IHostManagerListener entries.
     */
    public void onReportDiagnosticInfo(boolean result) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onReportDiagnosticInfo");
                componentName1.getValue().onReportDiagnosticInfo(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * SOS request updates go only to IHostManagerListener entries; external app listeners are not
     * notified.
     */
    public void onSOSRquestUpdated(String requestId, boolean isInit, boolean result) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onSOSRquestUpdated::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onSOSRquestUpdated::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onSOSRquestUpdated");
                componentName1.getValue().onSOSRquestUpdated(requestId, isInit, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fall detection updates reach only IHostManagerListener entries, in the same way as SOS
     * updates.
     */
    public void onFallDetectionUpdated(String requestId, boolean isInit, boolean result) {
        for (Entry<String, IHostManagerListener> componentName1 : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onFallDetectionUpdated::IU:: HostManager listener.getKey() = "
                    + componentName1.getKey());
            Log.d(TAG, "status::onFallDetectionUpdated::IU:: HostManager listener.getValue() = "
                    + componentName1.getValue());
            try {
                Log.d(TAG, "onSOSRquestUpdated");
                componentName1.getValue().onFallDetectionUpdated(requestId, isInit, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getSmartManagerCardInfoFromSP(String key) {
        // Returns null when HostManager has not been set, as well as when no value is stored for
        // the key.
        if (mHostManager != null) {
            return mHostManager.getSmartManagerCardInfoFromSP(key);
        }
        return null;
    }

    @Override
    public boolean connectWifiDirect(final String BTAddress, ConnectListener listener) throws RemoteException {
        // A null listener still triggers the connect request; it just receives no result callback.
        if (listener != null) {
            // Listeners queued for the same address accumulate in one list, so several callers
            // waiting on one device are all answered by the single success or failure result that
            // follows. A duplicate listener is added again and will be notified twice.
            synchronized (mConnectListenerMapListLock) {
                ArrayList<ConnectListener> list = mConnectListenerMapList.get(BTAddress);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(listener);
                mConnectListenerMapList.put(BTAddress, list);
            }
        }

        // 7: Wi-Fi P2P connect request
        int result = manageConnectionInfo(BTAddress, 7);
        HMLog.d(TAG, "CM::connectWifiP2p  CallingUid : " + getCallingUid() + " listener : " + listener
                + " result : " + result);
        HMLog.wifiP2p(TAG, "connect : " + listener + " result : " + (result == 0));

        // On a nonzero result the queued listeners, including this one, are failed at once with
        // error code 6 and removed, so they are not left waiting for a result that will not come.
        if (result != 0) {
            Log.e(TAG, "CM::manageConnectionInfo for WIFI_P2P failed.");
            sendConnectFailResult(BTAddress, 6);
            return false;
        }
        return true;
    }

    @Override
    public boolean disconnectWifiDirect(String BTAddress) throws RemoteException {
        // 8: Wi-Fi P2P disconnect request
        int result = manageConnectionInfo(BTAddress, 8);
        HMLog.d(TAG, "CM::disconnectWifiP2p  CallingUid : " + getCallingUid() + " result : " + result);
        HMLog.wifiP2p(TAG, "disconnect - result : " + (result == 0));

        // Only a result of 0 counts as success, the same convention used in connectWifiDirect.
        return result == 0;
    }

    /**
     * Removes the whole listener list for the address before notifying, so each queued listener
     * gets exactly one outcome and later connects start with an empty queue. A RemoteException
     * from one listener is logged and the rest are still notified.
     */
    public void sendConnectFailResult(String BTAddress, int errorCode) {
        Log.d(TAG, "sendConnectFailResult  btAddress : " + BTAddress + "  errorCode : " + errorCode);
        synchronized (mConnectListenerMapListLock) {
            ArrayList<ConnectListener> list = mConnectListenerMapList.remove(BTAddress);
            if (list != null) {
                for (ConnectListener listener : list) {
                    Log.d(TAG, "sendConnectFailResult to listener : " + listener);
                    try {
                        listener.onFailure(errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The list is already out of the map; clearing it only drops references to the
                // remote listeners.
                list.clear();
            }
        }
    }

    /**
     * Mirrors sendConnectFailResult: the list is removed under the lock and each listener gets
     * onSuccess once; an address with no queued listeners is a no-op.
     */
    public void sendConnectSuccessResult(String BTAddress) {
        Log.d(TAG, "sendConnectSuccessResult  btAddress : " + BTAddress);
        synchronized (mConnectListenerMapListLock) {
            ArrayList<ConnectListener> list = mConnectListenerMapList.remove(BTAddress);
            if (list != null) {
                for (ConnectListener listener : list) {
                    Log.d(TAG, "sendConnectSuccessResult to listener : " + listener);
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                list.clear();
            }
        }
    }

    @Override
    public void forceConnectWifiDirect(final String BTAddress, final ConnectListener listener) throws RemoteException {
        Log.d(TAG, "CM::forceConnectWifiDirect  CallingUid : " + getCallingUid());
        WifiP2pManager wifip2pManager = (WifiP2pManager) HMApplication.getAppContext()
                .getSystemService(Context.WIFI_P2P_SERVICE);
        // A new channel is initialized on every call on the main looper, so the removeGroup
        // callbacks below are delivered on the main thread.
        WifiP2pManager.Channel channel = wifip2pManager.initialize(HMApplication.getAppContext(),
                HMApplication.getAppContext().getMainLooper(), null);
        // Any existing P2P group is removed first and connectWifiDirect runs on both the success
        // and the failure path, so a removeGroup failure never blocks the connect attempt.
        wifip2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "Success removeGroup");
                waitAndConnectWifiDirect();
            }

            @Override
            public void onFailure(int i) {
                Log.d(TAG, "Failed removeGroup");
                waitAndConnectWifiDirect();
            }

            private void waitAndConnectWifiDirect() {
                Runnable runnable = new Runnable() {
                    public void run() {
                        try {
                            connectWifiDirect(BTAddress, listener);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The 1000 ms delay is applied whether removeGroup succeeded or failed, so a
                // connect is always retried after the group teardown has had time to settle. The
                // Handler is built with no looper, so it binds to the looper of the thread running
                // this callback, which is the main looper the channel was initialized with.
                new Handler().postDelayed(runnable, 1000);
            }
        });

    }

}
