package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.br.BNRNotificationManager;
import com.samsung.android.hostmanager.br.SCloudBNRManager;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.contentfeed.ContentFeedManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.UninstallQueue;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Binder stub for IUHostManagerInterface. Most work is handed to mHostManager,
 * WatchFaceModelHostLinker or other singletons, and the many reserved*, reservedTEMPLATE* and
 * empty methods only keep the interface's method set in place. Incoming binder calls can run on
 * several threads at once, so shared state here must tolerate concurrent access.
 */
public class IUHostManager extends IUHostManagerInterface.Stub {
    private static final String TAG;
    private HostManager mHostManager;
    /**
     * Callers are kept by String key. ConcurrentHashMap lets the broadcast loops iterate while
     * registrations change, without ConcurrentModificationException. A ConcurrentHashMap rejects
     * null keys and null values, so every entry read in those loops has a non-null value.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<>();

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved02() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void registerPushService(boolean pushAppInstallCheckFlag) {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void unregisterPushService() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void stopSystemRestore(String deviceID) throws RemoteException {
        // Any exception from HostManager is logged and swallowed here, so the remote caller never
        // learns whether the stop succeeded.
        Log.d(TAG, "(HM)IUHostManager.java::stopSystemRestore()");
        try {
            this.mHostManager.stopSystemRestore(deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void cmdSATokenTestMode(String deviceId, int cmd) {
        // Like stopSystemRestore, failures are only printed; the call returns normally to the
        // client either way.
        try {
            this.mHostManager.startCmdSATokenTestMode(deviceId, cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public List<QuickSettingItem> getQuickSetting() throws RemoteException {
        // Unlike most methods below, this does not check mHostManager for null; if it is unset, a
        // NullPointerException occurs here.
        return this.mHostManager.getQuickSetting();
    }

    /**
     * Notifies only the listeners found for this device id, not every registered listener.
     * getListenerByBTAddress may return null, and in that case nothing is sent.
     */
    public void sendSimChangeEventToApp(String deviceId) {
        EsimLog.d(TAG, "IU:: sendSimChangeEventToApp() deviceId = " + deviceId);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.d(TAG, "IU:: localListener = " + localListener);
        if (localListener != null) {
            // Each listener is called in its own try block, so one dead or failing remote listener
            // does not stop delivery to the rest.
            for (Map.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                // An entry from entrySet() is never null, so in practice this branch is not
                // reached.
                if (listener == null) {
                    Log.d(TAG, "IU: sendSimChangeEventToApp Listener is null");
                } else {
                    try {
                        Log.d(TAG, "IU: sendSimChangeEventToApp Listener: " + listener);
                        listener.getValue().sendSimChangeEventToApp();
                    } catch (DeadObjectException e) {
                        e.printStackTrace();
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void prepareNotificationBackup(String deviceID) {
        try {
            // The notification manager is looked up per device and may be absent, for example when
            // no manager exists for that id. That case is logged, not thrown.
            INotificationManager notification = ManagerUtils.getNotificationManager(deviceID);
            if (notification != null) {
                notification.prepareForBackup();
            } else {
                Log.e(TAG, "prepareNotificationBackup() - notificationManager == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void installStubApp(String packageName, String appName, int fromWhere) throws RemoteException {
        // No null guard on mHostManager, and RemoteException propagates to the caller as declared.
        this.mHostManager.installStubApp(packageName, appName, fromWhere);
    }

    public void reserved01() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<String> getInstallStubAppList() throws RemoteException {
        return this.mHostManager.getInstallStubAppList();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean installSpecialAppViaStub(final String targetDeviceID, final String packageName, final boolean sendBroadcast, final String packagePath) throws RemoteException {
        // Always returns false, whatever arguments are passed.
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved03() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean reinstallApp(int requestType, String packageName) throws RemoteException {
        // Always returns false.
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved06() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void uninstallApps(String deviceID, List<UninstallApp> uninstallList) throws RemoteException {
        Log.d(TAG, "uninstallApps");
        // The list is forwarded as received. Empty or duplicate entries are left to HostManager.
        this.mHostManager.uninstallApps(deviceID, uninstallList);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved07() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved08() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved09() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public WatchfaceSetting getWatchfaceSetting() throws RemoteException {
        return this.mHostManager.getWatchfaceSetting();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestWatchCMCSetting(String deviceId, int action, String info) {
        // CMC requests go to a separate singleton, not to mHostManager.
        IUHostManagerCMCImpl.getInstance().requestWatchCMCSetting(deviceId, action, info);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved10() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved11() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved12() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean isConnecting() throws RemoteException {
        // Always reports false.
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved13() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void removeEmergencyContactsPreference() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void saveEmergencyContactsPreference(String id, String rawContactID, boolean shouldSend) {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) {
        // The list from the linker is changed in place. The update flags written below are visible
        // to anyone else holding the same list object.
        ArrayList<ClocksSetup> watchFaceList = WatchFaceModelHostLinker.getInstance().getWatchFaceList();
        // Null or empty lists are returned unchanged, so callers must handle a null result.
        if (watchFaceList != null && !watchFaceList.isEmpty()) {
            for (int i = 0; i < watchFaceList.size(); i++) {
                // A package is marked updatable only when it has an entry in the
                // "updateAppList_tempfile" preference file for this device. Any non-null value
                // counts. For example, with three faces where only the second has an entry, the
                // flags become false, true, false.
                if (getPreferenceWithFilename(deviceID, "updateAppList_tempfile", watchFaceList.get(i).getPackageName()) != null) {
                    watchFaceList.get(i).setUpdateEnable(true);
                } else {
                    // The flag is reset explicitly, so a stale true from an earlier call on the
                    // same objects does not survive.
                    watchFaceList.get(i).setUpdateEnable(false);
                }
            }
        }
        return watchFaceList;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ClocksSetup getIdleWatchFace() {
        return WatchFaceModelHostLinker.getInstance().getIdleWatchFace();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ClocksSetup getWatchFace(String WatchFace) {
        return WatchFaceModelHostLinker.getInstance().getWatchFace(WatchFace);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<ClocksOrderSetup> getWatchFaceOrderList() {
        return WatchFaceModelHostLinker.getInstance().getWatchFaceOrderList();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<ClocksOrderSetup> getHiddenWatchFaceOrderList() {
        return WatchFaceModelHostLinker.getInstance().getHiddenWatchFaceOrderList();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<CategoryLists> getWatchFacCategoryLists() {
        return WatchFaceModelHostLinker.getInstance().getWatchFacCategoryLists();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void setIdleWatchFaceToGear(String WatchFace) {
        WatchFaceModelHostLinker.getInstance().setIdleWatchFaceToGear(WatchFace);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public byte[] getBytesSettingItemList(String WatchFace) {
        return WatchFaceModelHostLinker.getInstance().getBytesSettingItemList(WatchFace);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ClockCustomSettingByteData getClockCustomSettingByteData(String WatchFace) {
        return WatchFaceModelHostLinker.getInstance().getClockCustomSettingByteData(WatchFace);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateDBAndResultXML(ResultDataAll resultData, String packageName) {
        WatchFaceModelHostLinker.getInstance().updateDBAndResultXML(resultData, packageName);
    }

    /**
     * Broadcasts to every registered listener, not only those of one device. One failing listener
     * is logged and skipped.
     */
    public void onWearablePackageSizeApp(String packageName, String packageSize) {
        for (Map.Entry<String, IHostManagerListener> listener : this.mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearablePackageSizeApp::IU:: HostManager listener.getKey() = " + listener.getKey());
            Log.d(TAG, "status::onWearablePackageSizeApp::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                // This log text names a different callback from the one invoked. Search logs for
                // it accordingly.
                Log.d(TAG, "onWearableBatteryUsageInfo");
                listener.getValue().onWearablePackageSizeApp(packageName, packageSize);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void WFlogging(String tag, String message) throws RemoteException {
        WFLog.ww(tag, message);
    }

    /**
     * Fans out the database and result-XML update to all listeners.
     */
    public void onDBAndResultXMLUpdated() {
        String str = TAG;
        WFLog.d(str, "onDBAndResultXMLUpdated");
        // The field is initialised at declaration and never set to null in the code shown, so the
        // null branch below is only defensive.
        if (this.mIHostManagerListener != null) {
            for (Map.Entry<String, IHostManagerListener> listener : this.mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: onDBAndResultXMLUpdated Listener: " + listener);
                    listener.getValue().onDBAndResultXMLUpdated();
                } catch (RemoteException rex) {
                    Log.d(TAG, "Remote Exception at onDBAndResultXMLUpdated()");
                    rex.printStackTrace();
                }
            }
            return;
        }
        Log.d(str, "mIHostManagerListener is null");
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved14() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void clearSAPrefData() {
        // Clears Samsung account data for the currently connected "Gear" device. The id may be
        // null when none is connected; that value is passed on as is.
        String wearableDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SamsungAccountController.getInstance().clearDataAfterSASignOut(HMApplication.getAppContext(), wearableDeviceId);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean getValue(int number) {
        // Only key 12 is recognised. It reports whether the uninstall queue holds any pending
        // entries (count > 0). Every other number returns false.
        switch (number) {
            case 12:
                return UninstallQueue.getInstance(HMApplication.getAppContext()).getUnisntallCount() > 0;
            default:
                return false;
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendSALoginInfo() {
        // Sent with an empty first argument, not a specific device id.
        SamsungAccountController.getInstance().sendSAloginInfo("", JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void getContentFeedPromotions(int requestType, List<String> watchStyles, List<String> appCategories) {
        // ContentFeedManager is obtained with the encryption-aware context, so it uses the same
        // storage area as the encrypted preferences elsewhere in this class.
        ContentFeedManager.getInstance(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())).loadContentFeedPromotions(requestType, watchStyles, appCategories);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendMarkedValueToGear(String keyString, boolean state, int id) {
        Log.d(TAG, "sendMarkedValueToGear:");
        // The field is copied to a local first, so the null check and the call see the same
        // reference even if the field changes between them. The same pattern recurs below.
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.sendMarkedValueToGear(keyString, state, id);
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void setRunestoneValueChangeFromGM(boolean isChange) {
        Log.d(TAG, "setRunestoneValueChangeFromGM:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.setRunestoneValueChangeFromGM(isChange);
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public int getDataManagementValue() {
        Log.d(TAG, "getDataManagementValue:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getDataManagementValue();
        }
        // With no HostManager, callers get 0 rather than an exception.
        return 0;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getDataManagementLabel() {
        Log.d(TAG, "getDataManagementLabel:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getDataManagementLabel();
        }
        // With no HostManager, callers get an empty label.
        return "";
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void setDataManagementValue(boolean runestoneOn) {
        Log.d(TAG, "setDataManagementValue:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.setDataManagementValue(runestoneOn);
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean parseValidationFromXML(final String discriptor) {
        // Always false; the descriptor is ignored.
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void cancelRestoreProgressNotification() {
        Log.d(TAG, "cancelRestoreProgressNotification() called -----> ");
        BNRNotificationManager.getInstance().removeBNRNotification();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean isDownloadInProgress(String appPkgName) throws RemoteException {
        // Always false.
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getXmlVersion(String appPkgName) throws RemoteException {
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getXmlVersion(appPkgName);
        }
        // Falls back to "1.0" when there is no HostManager. Callers cannot tell this apart from a
        // real version.
        return "1.0";
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE01() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE02() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE03() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE04() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE05() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE06() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE07() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE_WF0() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE_WF1() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE_WF2() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE_WF3() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE_WF4() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void initSmp(boolean isAgree) throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE08() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE09() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE10() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE11() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE12() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE13() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE14() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE15() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE16() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE17() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE18() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE19() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE20() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE21() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE22() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE23() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE24() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE25() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE26() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedTEMPLATE27() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void resetOOBEOptimizationData() {
        Log.d(TAG, "resetOOBEOptimizationData() called ----->");
        SCloudBNRManagerThroughGear.getInstance().resetOOBEOptimizationData();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedESIM1() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedESIM2() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getFotaBadgeCount() {
        Log.d(TAG, "getFotaBadgeCount");
        // The value is returned as a String exactly as PrefUtils stores it.
        return PrefUtils.getFotaBadgeCount();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedBnR02() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void getCloudBNRInfoOOBEOptimization() {
        Log.d(TAG, "getCloudBNRInfoOOBEOptimization() called ----->");
        // true is passed to getBackupData on this path to mark the OOBE optimisation request.
        SCloudBNRManager.getInstance().getBackupData(HMApplication.getAppContext(), true);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateSALoggingStatusPrefString(String key, String value) {
        Log.d(TAG, "updateSALoggingStatusPrefString(key: " + key + ", detail: " + value + ")");
        Context context = HMApplication.getAppContext();
        // With no application context, the update is silently dropped.
        if (context != null) {
            // "SALOGPREF" must match the name read in
            // registerStatusPreferenceWithSamsungAnalytics. Writes go through the encryption
            // context, so they land in the same file that is read there. apply() is asynchronous,
            // so a read right after may not yet see the value on disk, though the in-memory copy
            // is updated.
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateSALoggingStatusPrefLong(String key, long value) {
        Log.d(TAG, "updateSALoggingStatusPrefLong(key: " + key + ", value: " + value + ")");
        Context context = HMApplication.getAppContext();
        if (context != null) {
            // Same file and apply() timing as the String variant above.
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void registerStatusPreferenceWithSamsungAnalytics() {
        Set<String> keys;
        Log.d(TAG, "registerStatusPreferenceWithSamsungAnalytics() called ----->");
        Context context = HMApplication.getAppContext();
        if (context != null) {
            // Registers every key currently present in SALOGPREF. Keys written later are not
            // included until this method is called again.
            Map<String, ?> shrdPreferenceMap = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).getAll();
            // Registration is skipped when the file has no keys, so an empty preference set never
            // reaches SamsungAnalytics.
            if (shrdPreferenceMap != null && (keys = shrdPreferenceMap.keySet()) != null && !keys.isEmpty()) {
                SamsungAnalytics.getInstance().registerSettingPref(new LogBuilders.SettingPrefBuilder().addKeys("SALOGPREF", keys).build());
            }
        } else {
            Log.e(TAG, "registerStatusPreferenceWithSamsungAnalytics() - context == null");
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean isLoadingUiForResourceSync() {
        return WatchFaceModelHostLinker.getInstance().isLoadingUiForResourceSync();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendReactivationLockMessage(final int requestID, final String strDeviceID, final String strAccountID) {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendGearAuthCodeMessage(final String deviceID) {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestToken(String requestMode, String deviceID) throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestGearLog() throws RemoteException {
        // The long-life log is generated locally only on non-Samsung phones. On Samsung devices,
        // only the watch-side request below is sent.
        if (!SharedCommonUtils.isSamsungDevice()) {
            LongLifeLogger.generateLongLifeLog(HMApplication.getAppContext(), LongLifeLogger.DumpType.INTENT, null);
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        // FROM_HIDDEN is stored before the request goes out, so it is already set when any reply
        // to the dump request is handled.
        SharedPreferences.Editor editor = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", 0).edit();
        editor.putBoolean("FROM_HIDDEN", true);
        editor.apply();
        Log.d(TAG, " Send LogRequest to Gear from Plugin");
        // Targets the currently connected "Gear". deviceId may be null if none is connected, and
        // it is sent as is.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        JSONObject obj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SAMSUNGMEMBERS_DUMPFILE_REQ, deviceId);
        // The request goes out as a not-secure message.
        JSONSender.getInstance().sendNotSecureMessage(obj.toString());
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void installTizenAppFromExternalApp(String appName, Uri packageUri, int fromWhere) throws RemoteException {
        Log.i("HMPackageManager", TAG + ": installTizenAppFromExternalApp() called");
        // Any existing installing entry for this app name is removed first, so a repeat request
        // starts fresh.
        removeInstallingTizenApp(appName);
        // The action id is made unique by appending the wall-clock millis, for example
        // "Foo_1700000000000". Two calls for the same name in the same millisecond would produce
        // identical ids.
        String actionId = appName + "_" + System.currentTimeMillis();
        Log.i("HMPackageManager", TAG + ": ID " + actionId);
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.startInstallTizenApp(actionId, packageUri, fromWhere);
        } else {
            Log.i("HMPackageManager", TAG + ": Host Manager instance null");
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void syncSHealthSupportInfo() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public Bundle getSHealthSupportInfo() throws RemoteException {
        // Always null; callers must handle the missing Bundle.
        return null;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public List<NotificationInfo> reservedNotification01(String pakgName) throws RemoteException {
        // Always null.
        return null;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved15() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved16() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved17() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved18() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved19() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestTokenFromUI(final String deviceID, final boolean settingValue) throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestWearableToken(final String deviceID) throws RemoteException {
    }
}
