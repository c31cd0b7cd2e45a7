/*
 * Serves as the single binder endpoint for the host-manager interface. Incoming calls from client
 * apps mostly go to the HostManager supplied through setHostManager, or to helper singletons for
 * preferences, wallpaper, watch faces, cloud backup and eSIM tests. In the other direction,
 * HostManager and related classes call the public fan-out methods here, which loop over two
 * listener maps keyed by package or component name and catch RemoteException per entry, so one
 * unreachable client does not stop delivery to the rest. Some fan-outs reach every registered
 * package, while those that go through getListenerByBTAddress with a non-null id reach only this
 * app's own package and the package named by HMApplication.getTuhmPackageName(). Wi-Fi P2P connect
 * requests park ConnectListener callbacks in a static per-address map until
 * sendConnectSuccessResult or sendConnectFailResult drains them, and setHostManager must run
 * before the many methods that dereference mHostManager without a check.
 */
package com.samsung.android.hostmanager.service;

import android.Manifest;
import android.net.Uri;
import android.os.RemoteException;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IAPPHostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import android.content.Intent;
import android.os.DeadObjectException;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.StoreBannerPromotionWrapper;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.hostmanager.aidl.WatchStylePromotionWrapper;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.br.SCloudBNRManagerThroughGear;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.aidl.ConditionalComplication;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.br.AutoBackupScloudService;
import com.samsung.android.hostmanager.br.SCloudBNRManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import java.io.IOException;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import android.content.Context;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.numbersync.common.NSLog;
import android.content.SharedPreferences;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AppInfoPromotion;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.WatchFacePromotion;
import com.samsung.android.hostmanager.br.AutoBackupTriggerService;
import com.samsung.android.hostmanager.callforward.CallForwardManager;
import com.samsung.android.hostmanager.utils.PMUtils;
import java.util.HashSet;
import java.util.Set;
import android.text.TextUtils;
import com.samsung.android.hostmanager.aidl.Accessibility;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.ChangeSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.CheckEligibleOnlyResponse;
import com.samsung.android.hostmanager.aidl.CheckServiceStatusResponse;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.GetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.RefreshPushTokenResponse;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SetOperatorInfoResponse;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.aidl.TTSSettings;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.test.ESimJSONTestSender;
import com.samsung.android.hostmanager.eSimManager.test.EsimTestInfo;
import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;
import android.os.Bundle;
import com.samsung.android.hostmanager.aidl.CategoryLists;
import com.samsung.android.hostmanager.aidl.ClockCustomSettingByteData;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.QuickSettingItem;
import com.samsung.android.hostmanager.aidl.ResultDataAll;
import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.hostmanager.br.BNRNotificationManager;
import com.samsung.android.hostmanager.contentfeed.ContentFeedManager;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.pm.core.UninstallQueue;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import org.json.JSONObject;

/**
 * Extends the generated AIDL Stub. Calls from other processes run on binder threads, and
 * in-process calls run on the caller's own thread, so several methods can execute at once against
 * the shared maps below.
 */
public class IUHostManager extends IUHostManagerInterface.Stub{
    private static final String TAG = IUHostManager.class.getSimpleName();
    /**
     * General client listeners, keyed by the package name passed to registerListener; a second
     * registration under the same name replaces the first. ConcurrentHashMap lets the fan-out
     * loops iterate while other binder threads register or unregister, without
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<String, IHostManagerListener>();
    /**
     * External listener registry filled by registerEXAPPListener and keyed by component name. Only
     * the bond-state, SOS install-state, wearable status, battery, RAM and smart-manager fan-outs
     * reach it; the general IHostManagerListener events never do.
     */
    private ConcurrentHashMap<String, IAPPHostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<String, IAPPHostManagerListener>();
    /**
     * Pending Wi-Fi P2P connect callbacks, one list per Bluetooth address. The map is static and a
     * plain HashMap, so every read and write must hold mConnectListenerMapListLock. An address
     * collects several listeners when connect is requested again before a result arrives.
     */
    private static HashMap<String, ArrayList<ConnectListener>> mConnectListenerMapList = new HashMap<String, ArrayList<ConnectListener>>();
    /**
     * Monitor for mConnectListenerMapList; connectWifiDirect, sendConnectFailResult and
     * sendConnectSuccessResult each synchronize on it before touching the map.
     */
    private static Object mConnectListenerMapListLock = new Object();

    /**
     * Lazily created singleton. Being volatile is what lets the double-checked locking in
     * getInstance hand other threads a fully constructed object.
     */
    private static volatile IUHostManager mIUHostManager = null;
    /**
     * Central manager that most interface calls forward to. It stays null until setHostManager
     * runs; methods that dereference it directly throw NullPointerException before then, while the
     * guarded ones fall back to false, null, -1, 0 or an empty list.
     */
    private HostManager mHostManager=null;
    /**
     * Log tag used by the install, uninstall and update entry points, so their traces share one
     * filterable tag.
     */
    private static final String PM_TAG = "HMPackageManager";

    /**
     * Returns the process-wide instance, creating it on first use. The unsynchronized first check
     * keeps later calls lock-free, and the second check inside the lock stops two threads that
     * both saw null from building two instances.
     */
    public static IUHostManager getInstance() {
        if (mIUHostManager == null) {
            synchronized (IUHostManager.class) {
                if (mIUHostManager == null)
                    mIUHostManager = new IUHostManager();
            }
        }

        Log.d(TAG, "value mIUHostManager:  " + mIUHostManager);
        return mIUHostManager;
    }

    /**
     * Injects the manager used by the delegating methods. A null value or a later replacement is
     * accepted as is; methods that copy mHostManager into a local first keep using the object they
     * read even if it is swapped during the call.
     */
    public void setHostManager(HostManager hostManager) {
        Log.d(TAG, "setHostManager() - hostmanager = " + hostManager);
        mHostManager = hostManager;
    }

    /**
     * Reports whether setHostManager has supplied a non-null manager, so a caller can check before
     * invoking the unguarded forwarding methods.
     */
    public boolean isValid() {
        boolean ret = false;
        if(mHostManager != null) {
            ret = true;
        }
        return ret;
    }
        /**
         * Forwards straight to HostManager with no null check, so setHostManager must have run;
         * the result is whatever startSyncWearableStatus returns.
         */
        @Override
    public boolean syncWearableStatus(String deviceID) throws RemoteException {
        return mHostManager.startSyncWearableStatus(deviceID);
    }

    /**
     * Starts a backup of the device. Any exception from HostManager, including a
     * NullPointerException while mHostManager is unset, is printed and turned into false instead
     * of reaching the remote caller.
     */
    @Override
    public boolean backupWearable(String deviceID, String bnrType, int count) throws RemoteException {
        boolean result=false;
        try {
            Log.d(TAG,"backupWearable  "+count);
            result = mHostManager.startBackupWearable(deviceID, bnrType, count);
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    /**
     * Unguarded pass-through to startRestoreWearable; restoreInfo, bnrType and backupDate are
     * forwarded untouched.
     */
    @Override
    public boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String bnrType, String backupDate) throws RemoteException {
        return mHostManager.startRestoreWearable(restoreInfo, deviceID, bnrType, backupDate);
    }

    /**
     * Returns HostManager's answer directly, with no fallback when mHostManager is null.
     */
    @Override
    public boolean isBackupAvailable(String deviceID) throws RemoteException {
        return mHostManager.isBackupAvailable(deviceID);
    }

    /**
     * Pass-through to startRemoveBackupData, returning its success flag unchanged.
     */
    @Override
    public boolean removeBackupData(String deviceID, BackupInfo removeinfo) throws RemoteException {
        return mHostManager.startRemoveBackupData(deviceID, removeinfo);
    }

    @Override
    public boolean checkClockPackageExistInSetup(String deviceID, String packageName) throws RemoteException {
        // The log statement evaluates the same check, so each request queries HostManager twice
        // and returns the answer from the second query.
        Log.d(TAG,"checkClockPackgeExistInSetup :" + mHostManager.checkClockPackageExistInSetup(deviceID, packageName));
        return mHostManager.checkClockPackageExistInSetup(deviceID, packageName);
    }
    /**
     * Starts an install on the wearable. Without a manager it only logs and returns false.
     * Otherwise the INSTALL_PACKAGES check runs before startInstallApp, so a caller lacking that
     * permission gets a SecurityException and no install begins.
     */
    @Override
    public boolean installApp(String deviceID, String apkPath, int installType) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "installApp() called");
        boolean isInstalling = false;
        if (mHostManager != null) {
            mHostManager.enforceCallingPermission(Manifest.permission.INSTALL_PACKAGES, null);
            mHostManager.enforceCallingPermission(Manifest.permission.INSTALL_PACKAGES, null);
            /*call HostManager startInstallApp() method */
            isInstalling = mHostManager.startInstallApp(deviceID, apkPath, installType);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
        return isInstalling;
    }

    /**
     * Tells listeners how a stub app install ended. Listeners come from getListenerByBTAddress, so
     * a non-null deviceID narrows delivery to this app's own package and the TUHM package; a
     * RemoteException from one listener is printed and the loop continues with the next.
     */
    public void sendStubAppInstallResult(String deviceID, String packageName, int result, int installType, int appType) {
        Map.Entry<String, IHostManagerListener> entry;
        Iterator<Map.Entry<String, IHostManagerListener>> iterator;
        ConcurrentHashMap<String, IHostManagerListener> listenerList = getListenerByBTAddress(deviceID);
        if (listenerList != null) {
            iterator = listenerList.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry != null) {
                    try {
                        entry.getValue().sendStubAppInstallResult(packageName, result, installType, appType);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the package names whose uninstall succeeded and those that failed, picking listeners
     * by deviceId the same way as sendStubAppInstallResult; both arrays are passed through as
     * given.
     */
    public void sendMultipleUninstallResult(String deviceId, String[] pkgNamesOK, String[] pkgNamesFail) {
        Map.Entry<String, IHostManagerListener> entry;
        Iterator<Map.Entry<String, IHostManagerListener>> iterator;

        ConcurrentHashMap<String, IHostManagerListener> listenerList = getListenerByBTAddress(deviceId);
        if (listenerList != null) {
            iterator = listenerList.entrySet().iterator();
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry != null) {
                    try {
                        entry.getValue().sendMultipleUninstallResult(pkgNamesOK, pkgNamesFail);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Installs from a file path. Without a manager it only logs; otherwise the type value goes to
     * startInstallTizenApp unchanged.
     */
    @Override
    public void installTizenApp(String tauPath, int type) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "installTizenApp() called");
        if (mHostManager != null) {
            mHostManager.startInstallTizenApp(tauPath, type);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
    }


    /**
     * In-process variant outside the binder interface that takes a content Uri instead of a path
     * and reaches the Uri overload of startInstallTizenApp.
     */
    public void installTizenAppFromIssueTracker(final Uri fileUri, int type) {
        Log.d(PM_TAG, TAG + ": " + "installTizenApp() called");
        if (mHostManager != null) {
            mHostManager.startInstallTizenApp(fileUri, type);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
    }

    /**
     * Requests removal of a watch face. The DELETE_PACKAGES check is enforced only when the
     * SharedCommonUtils device check returns true; on other devices the uninstall starts without
     * it. Returns false when no manager is set.
     */
    @Override
    public boolean uninstallWatchFace(String deviceId, String packageName, String serviceAppName) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "uninstallWatchFace() called");
        boolean isUninstalling = false;
        if (mHostManager != null) {
            if (SharedCommonUtils.isSamsungDevice()) {
                mHostManager.enforceCallingPermission(Manifest.permission.DELETE_PACKAGES, null);
            } else {
                Log.d(TAG, "No need to enforce delete permission for non-samsung devices.");
            }
            // call HostManager startUninstallWatchFace() method
            isUninstalling = mHostManager.startUninstallWatchFace(deviceId, packageName, serviceAppName);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
        return isUninstalling;
    }

    /**
     * Same permission rule as uninstallWatchFace, then startUninstallApp with the app type; false
     * when no manager is set or when HostManager reports that no uninstall started.
     */
    @Override
    public boolean uninstallApp(String deviceID, String packageName, int appType) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "uninstallApp() called");
        boolean isUninstalling = false;
        if (mHostManager != null) {
            if (SharedCommonUtils.isSamsungDevice()) {
                mHostManager.enforceCallingPermission(Manifest.permission.DELETE_PACKAGES, null);
            } else {
                Log.d(TAG, "No need to enforce delete permission for non-samsung devices.");
            }
            // call HostManager startUninstallApp() method
            isUninstalling = mHostManager.startUninstallApp(deviceID, packageName, appType);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
        return isUninstalling;
    }

    /**
     * Starts an update for appID after the INSTALL_PACKAGES check; false when no manager is set,
     * otherwise HostManager's result.
     */
    @Override
    public boolean updateApp(int appID, int selectType) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "updateApp() called");
        boolean isUpdating = false;
        if (mHostManager != null) {
            // enforce permission to have install_packages permission
            mHostManager.enforceCallingPermission(Manifest.permission.INSTALL_PACKAGES, null);
            // call HostManager startUpdateApp() method
            isUpdating = mHostManager.startUpdateApp(appID, selectType);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
        return isUpdating;
    }
    

    /**
     * Returns a status code: -2 for a null deviceID, -3 when no manager is set, otherwise
     * HostManager's own value. The initial -1 is always overwritten on one of those paths, so a
     * caller sees -1 only if HostManager itself returns it.
     */
    @Override
   public int turnOffACMode(String deviceID, boolean enable) throws RemoteException {
       
       HMLog.d(TAG, "CM::turnOffACMode deviceID = " + deviceID + ", value = " + enable);
       
       int ret = -1;
       
       // The null check comes first, so a missing id is reported as -2 even when the manager is
       // also missing.
       if (deviceID == null) {
           return -2;
       }
       
       if (mHostManager != null) {
           ret = mHostManager.turnOffACMode(deviceID, enable);
       } else {
           ret = -3;
       }
       
       Log.d(TAG, "CM::turnOffACMode resut = " + ret);
       
       return ret;
   }
    

    /**
     * Does nothing when no manager is set, and since the method is void the caller gets no sign
     * that the request was dropped.
     */
    @Override
   public void setAutoSwitchOffOn(String deviceID, boolean enable) {
       
       if (mHostManager != null) {
           mHostManager.setAutoSwitchOffOn(deviceID, enable);
       }
   }
    
   /**
    * Same code scheme as turnOffACMode: -2 for a null deviceID, -3 without a manager, otherwise
    * startManageConnectionInfo's result. connectWifiDirect and disconnectWifiDirect treat 0 as
    * success and every other value as failure.
    */
   @Override
   public int manageConnectionInfo(String deviceID, int autoConnection) throws RemoteException {
       
       HMLog.d(TAG, "CM::manageConnectionInfo deviceID = " + deviceID + ", connType = " + autoConnection);
       
       int ret = -1;
       
       if (deviceID == null) {
           return -2;
       }
       
       if (mHostManager != null) {
           ret = mHostManager.startManageConnectionInfo(deviceID, autoConnection);
       } else {
           ret = -3;
       }
       
       Log.d(TAG, "CM::manageConnectionInfo resut = " + ret);
       
       return ret;
   }

    /**
     * Unguarded pass-through; the argument order is setupType first, then deviceID, matching
     * startManageSetupInfo.
     */
    @Override
    public boolean manageSetupInfo(int setupType, String deviceID) throws RemoteException {
        return mHostManager.startManageSetupInfo(setupType, deviceID);
    }

    /**
     * Adds or replaces the listener for packageName and returns true. The entry dump before the
     * put only writes to the log.
     */
    @Override
    public boolean registerListener(String packageName, IHostManagerListener listener) throws RemoteException {
        Log.d(TAG, "Listener::IU:: HostManager listener(add) = " + packageName);
        // ConcurrentHashMap rejects null keys, so this early false also keeps put from throwing.
        if (packageName == null) {
            return false;
        }
        Log.d(TAG, "Listener::IU:: ======================= registerListener =====================");

        Iterator it = mIHostManagerListener.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + e.getKey());
            Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + e.getValue());
        }
        Log.d(TAG, "Listener::IU:: ==============================================================");

        mIHostManagerListener.put(packageName, listener);

        Log.d(TAG, "Listener::IU:: Size of ArrayList: " + mIHostManagerListener.size());
        return true;
    }

    /**
     * Removes the listener stored under packageName and returns true only if one was there; an
     * empty registry returns false without trying the removal.
     */
    @Override
    public boolean unRegisterListener(String packageName) throws RemoteException {
        IHostManagerListener listener;
        Log.d(TAG, "Listener::IU:: HostManager listener(remove) = " + packageName);
        if (mIHostManagerListener == null || (mIHostManagerListener != null && mIHostManagerListener.size() <= 0)) {
            return false;
        }
        Log.d(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
        Iterator it = mIHostManagerListener.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + e.getKey());
            Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + e.getValue());
        }
        Log.d(TAG, "Listener::IU:: ==============================================================");
        // remove hands back the previous value, so a package that was never registered yields null
        // and the method reports false.
        listener = mIHostManagerListener.remove(packageName);
        Log.d(TAG, "IU:: Size of ArrayList: " + mIHostManagerListener.size());
        if (listener != null)
            return true;
        else
            return false;
    }
    
    
    /**
     * The btAddress value only decides which of two results comes back and is otherwise just
     * logged. A null address returns the live registry itself. Any other value returns a fresh
     * copy holding only entries whose key equals this app's package name or
     * HMApplication.getTuhmPackageName(). For example, with listeners under the own package, the
     * TUHM package and a third package, a non-null address yields a copy with two entries.
     */
    public ConcurrentHashMap<String, IHostManagerListener> getListenerByBTAddress(String btAddress) {
        Log.d(TAG, "Listener::IU:: getListenerByBTAddress() btAddress = " + btAddress);
        if (btAddress == null) {
            // Returning the live map means callers that pass null iterate the real registry, so
            // they also see registrations made while their loop runs.
            return mIHostManagerListener;
        }
        // Working on a copy lets non-matching entries be dropped below without touching the real
        // registry.
        ConcurrentHashMap<String, IHostManagerListener>listenerList = new ConcurrentHashMap<String, IHostManagerListener>();
        listenerList.putAll(mIHostManagerListener);
        String packageName = HMApplication.getAppContext().getPackageName();
        Log.d(TAG, "Listener::IU:: getListenerByBTAddress() packageName = " + packageName);
        Iterator<Entry<String, IHostManagerListener>> iterator = listenerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IHostManagerListener> entry = iterator.next();
            if (entry.getKey().equals(packageName) == false && entry.getKey().equals(HMApplication.getTuhmPackageName()) == false){
                Log.d(TAG, "Listener::IU:: getListenerByBTAddress() removed listener packageName = " + packageName);
                // Removing during iteration is allowed on a ConcurrentHashMap, whose iterators are
                // weakly consistent and never throw ConcurrentModificationException.
                listenerList.remove(entry.getKey());
                continue;
            }
        }
        return listenerList;
    }
    
    /**
     * Returns null rather than an empty list when no manager is set; getNotificationMaxByte,
     * getDevicesToSend, getLimitNotificationSetting and getGearWearOnOffSetting all test for that
     * null before looping.
     */
    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "IU::ST::getAllWearableStatus()");

        if (mHostManager != null) {
            return mHostManager.startGetAllWearableStatus();
        } else {
            Log.d(TAG, "IU::ST::getAllWearableStatus : mHostManager is null");
            return null;
        }
    }

    /**
     * Single-device form: null when no manager is set, otherwise HostManager's status object for
     * deviceID.
     */
    @Override
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.i(TAG, "IU::ST::getWearableStatus()::deviceID=" + deviceID);
        
        if (mHostManager != null) {
            return mHostManager.startGetWearableStatus(deviceID);
        } else {
            Log.d(TAG, "IU::ST::getWearableStatus : mHostManager is null");
            return null;
        }
    }

    /**
     * Status of the host phone rather than of a wearable; null when no manager is set.
     */
    @Override
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "IU::ST::getHostStatus()");
        
        if (mHostManager != null) {
            return mHostManager.startGetHostStatus();
        } else {
            Log.d(TAG, "IU::ST::getHostStatus : mHostManager is null");
            return null;
        }
    }

    /**
     * Unguarded pass-through; the type code goes to HostManager without validation.
     */
    @Override
    public List<HistoryInfo> requestDBQuery(String deviceID, int type) throws RemoteException {
        return mHostManager.requestDBQuery(deviceID, type);
    }

    /**
     * Lists stored backups for the device straight from HostManager and needs setHostManager to
     * have run.
     */
    @Override
    public List<BackupInfo> getBackupList(String deviceID) throws RemoteException {
        return mHostManager.getBackupList(deviceID);
    }

    /**
     * Reads the device's settings setup through startGetSettingsSetup, with no null guard.
     */
    @Override
    public SettingsSetup getSettingsSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetSettingsSetup(deviceID);
    }

    /**
     * Package-private fan-out to every registered listener, with no package filtering, linking a
     * file path to a transfer id; handleFileTransferComplete later reports completion by that same
     * id.
     */
    void setFileTransferId(String filePath, int transferId) {
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    Log.d(TAG, "IU: setFileTransferId Listener: " + entry);
                    entry.getValue().setFileTransferId(filePath, transferId);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setFileTransferId()");
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Notifies every listener that the transfer with this id finished, the id that
     * setFileTransferId earlier tied to a path.
     */
    public void handleFileTransferComplete(final int transferId) {
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    Log.d(TAG, "IU: handleFileTransferComplete Listener: " + entry);
                    entry.getValue().handleFileTransferComplete(transferId);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at handleFileTransferComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the file type and transferred file URI to every listener so each can build its
     * install-state record; a failure is logged per listener and the loop moves on.
     */
    public void createInstallStateObject(String fileType, String transferedFileUri) {
        Log.d(TAG, "createInstallStateObject(packageName, apkFilePath) called");
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    Log.d(TAG, "IU: createInstallStateObject Listener: " + entry);
                    entry.getValue().createInstallStateObject(fileType, transferedFileUri);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at createInstallStateobject()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }

    }

    /**
     * Reports a package install result code to every registered listener; the code is forwarded
     * without interpretation.
     */
    public void packageInstalled(String packageName, int returnCode) {
        Log.d(TAG, "packageInstalled(" + packageName + "," + returnCode + ")called");
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {
                    Log.d(TAG, "IU: packageInstalled Listener: " + entry);
                    entry.getValue().packageInstalled(packageName, returnCode);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at packageInstalled()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }
    
    /**
     * Forwards a system backup request when a manager is set; otherwise the request is dropped
     * after the first log line.
     */
    @Override
    public void onSystemBackupRequest(String packageName, int type) {
        Log.d(TAG, "onSystemBackupRequest: mode=" + type);
        
        if (mHostManager != null) {
            Log.d(TAG, "onSystemBackupRequest1, mode=" + type);
            mHostManager.onSystemBackupRequest(packageName, type);
        }
    }

    /**
     * Asks HostManager to cancel the transfer with this id; without a manager the call only logs.
     */
    @Override
    public void cancelFileonSending(int transferId, String packageName) throws RemoteException {
        Log.d(TAG, "cancelFileonSending(transferID, hPackageName) called");

        if (mHostManager != null) {
            mHostManager.cancelFileonSending(transferId, packageName);
        } else {
            Log.d(TAG, "mHostManager is null, can't call cancelFileonSending()");
        }
    }

    /**
     * Pushes an installing-state value for packageName to every listener, unfiltered by device.
     */
    public void setInstallingState(String packageName, int state) {
        Log.d(TAG, "setInstallingState(packageName, state) called");
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    Log.d(TAG, "IU: setInstallingState Listener: " + entry);
                    entry.getValue().setInstallingState(packageName, state);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setInstallingState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Passes the host connection state to all listeners.
     */
    public void setConnectedState(int state) {
        Log.d(TAG, "setConnecedState(connectedState) called");
        // Unlike the device-scoped relays, this reaches every registered package, not just the
        // filtered set from getListenerByBTAddress.
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    Log.d(TAG, "IU: setConnectedState Listener: " + entry);
                    entry.getValue().setConnectedState(state);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }


    /**
     * It is for the screenshot image to listener.
     */
    public void onScreenshotReceived(byte[] image) {
        // image must be non-null, because its length is read for this log line before any listener
        // is called.
        WFLog.d(TAG, "onScreenshotReceived() " + image.length);
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {

                    WFLog.d(TAG, "IU: onScreenshotReceived Listener: " + entry);
                    entry.getValue().onScreenshotReceived(image);

                } catch (RemoteException e) {
                    WFLog.d(TAG, "Remote Exception at onScreenshotReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            WFLog.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Delivers the stylize-item JSON string unchanged to every registered listener.
     */
    public void on3rdWatchFaceStylizeItemReceived(String jsonString) {
        WFLog.d(TAG, "on3rdWatchFaceStylizeItemReceived packageName : " + jsonString);
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {
                    WFLog.d(TAG, "IU: setConnectedState Listener: " + entry);
                    entry.getValue().on3rdWatchFaceStylizeItemReceived(jsonString);
                } catch (RemoteException e) {
                    WFLog.d(TAG, "Remote Exception at on3rdWatchFaceStylizeItemReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            WFLog.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Sends the full watch-face list to every listener; the same list object is passed to each
     * call.
     */
    public void onWatchFaceListUpdated(ArrayList<ClocksSetup> wfList) {
        Log.d(TAG, "onWatchFaceListUpdated(list) called");
        if (mIHostManagerListener != null) {

            Iterator<Entry<String, IHostManagerListener>> iterator = mIHostManagerListener.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, IHostManagerListener> entry = iterator.next();

                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + entry);
                    entry.getValue().onWatchFaceListUpdated(wfList);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Iterates entrySet with an enhanced for loop, which on a ConcurrentHashMap is equally free of
     * ConcurrentModificationException, to push the order list to all listeners.
     */
    public void onWatchFaceOrderListUpdated(ArrayList<ClocksOrderSetup> list) {
        Log.d(TAG, "onWatchFaceOrderListUpdated(list) called");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener
                    : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + listener);
                    listener.getValue().onWatchFaceOrderListUpdated(list);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Pushes the store banner promotion wrapper to all listeners; as in the other fan-outs, a
     * RemoteException only skips the listener that failed.
     */
    public void updateStoreBannerDataset(StoreBannerPromotionWrapper sbp) {
        Log.d(TAG, "onWatchFaceOrderListUpdated(list) called");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "IU: setConnectedState Listener: " + listener);
                    listener.getValue().updateStoreBannerDataset(sbp);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Sends the watch-style promotion list and its count to every listener; count is forwarded as
     * given, not recomputed from wspList.
     */
    public void updateWatchStyleDataset(List<WatchStylePromotionWrapper> wspList, int count) {
        Log.d(TAG, "updateWatchStyleDataset");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "updateWatchStyleDataset Listener: " + listener);
                    listener.getValue().updateWatchStyleDataset(wspList, count);
                } catch (RemoteException e) {
                    Log.d(TAG, "updateWatchStyleDataset: Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "updateWatchStyleDataset: mIHostManagerListener is null");
        }
    }

    /**
     * Same shape as updateWatchStyleDataset, but calls updateAppCategoryDataset on each listener.
     */
    public void updateAppCategoryDataset(List<WatchStylePromotionWrapper> wspList, int count) {
        Log.d(TAG, "updateAppCategoryDataset");
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    Log.d(TAG, "updateAppCategoryDataset Listener: " + listener);
                    listener.getValue().updateAppCategoryDataset(wspList, count);
                } catch (RemoteException e) {
                    Log.d(TAG, "updateAppCategoryDataset: Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "updateAppCategoryDataset: mIHostManagerListener is null");
        }
    }

    /**
     * Calls the static HostManager.startGetClockSetup, so unlike its neighbours it does not depend
     * on setHostManager having run.
     */
    @Override
    public ArrayList<ClocksSetup> getClocksSetup(String deviceID) throws RemoteException {
        return HostManager.startGetClockSetup(deviceID);
    }

    /**
     * Instance call on mHostManager without a null guard.
     */
    @Override
    public ArrayList<ClocksOrderSetup> getClocksOrderSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetClockOrderSetup(deviceID);
    }

    /**
     * Order list of hidden watch faces from startGetHiddenClockOrderSetup; unguarded.
     */
    @Override
    public ArrayList<ClocksOrderSetup> getHiddenClocksOrderSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetHiddenClockOrderSetup(deviceID);
    }

    /**
     * Returns the auto-connection flag for the Bluetooth address; unguarded.
     */
    @Override
    public boolean getAutoConnectionMode(String btMacAddress) throws RemoteException {
        return mHostManager.getAutoConnectionMode(btMacAddress);
    }

    /**
     * Forwards the chk and limits strings unchanged to startSetSettingsSetup.
     */
    @Override
    public void setSettingsSetup(String deviceID, String chk, String limits) throws RemoteException {
        mHostManager.startSetSettingsSetup(deviceID, chk, limits);
    }

     /**
      * Logs an error and returns a new empty list when no manager is set, so remote callers always
      * receive a non-null list on that path.
      */
     @Override
     public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) throws RemoteException {
        if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
          return (mHostManager == null) ? new ArrayList< MyWidgetsSetup >() : mHostManager.getMyWidgetsSetup(deviceID);
     }

     /**
      * Same empty-list fallback as getMyWidgetsSetup, for the widget order.
      */
     @Override
     public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
         }
         return (mHostManager == null) ? new ArrayList< WidgetOrderList >() : mHostManager.getMyWidgetOrder(deviceID);
     }

     /**
      * Empty-list fallback when unset; otherwise HostManager's supported-app list for the device.
      */
     @Override
     public ArrayList<SupportedApp> getRunestoneSupportedAppList(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getRunestoneSupportedAppList() mHostManager is NULL");
         }
         return (mHostManager == null) ? new ArrayList< SupportedApp >() : mHostManager.getRunestoneSupportedAppList(deviceID);
     }

     /**
      * Returns false when no manager is set.
      */
     @Override
     public boolean getRunestoneStatus() throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getRunestoneStatus() mHostManager is NULL");
         }
         return (mHostManager == null) ? false : mHostManager.getRunestoneStatus();
     }

     /**
      * false without a manager, otherwise HostManager.getMenuStatus().
      */
     @Override
     public boolean getMenuStatus() throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMenuStatus() mHostManager is NULL");
         }
         return (mHostManager == null) ? false : mHostManager.getMenuStatus();
     }

    /**
     * Empty-list fallback without a manager; otherwise startGetMyAppsSetup.
     */
    @Override
     public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceID) throws RemoteException {
         if (mHostManager == null) {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyAppsSetup() mHostManager is NULL");
         }
        return (mHostManager == null) ? new ArrayList< MyAppsSetup >() : mHostManager.startGetMyAppsSetup(deviceID);
     }

    /**
     * Unlike the neighbouring getters there is no empty-list fallback here, so a missing manager
     * makes the call throw.
     */
    @Override
     public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetAppsOrderSetup(deviceID);
    }

    // Set Method
    @Override
    public void setClocksSetup(String deviceID, List<ClocksSetup> clocksList, String idlewatchfacePkgName) throws RemoteException {
        Log.d(TAG, "(HM)HostManagerInterface.java::setClocksSetup()");
        // The cast assumes an ArrayList. Lists unmarshalled by the generated binder stub are
        // ArrayList instances, but an in-process caller passing another List implementation would
        // get a ClassCastException.
        mHostManager.startSetClocksSetup(deviceID, (ArrayList<ClocksSetup>) clocksList, idlewatchfacePkgName);
    }

     @Override
     public void setMyAppsSetup(String deviceID, List<MyAppsSetup> myAppsList) throws RemoteException
     {
        Log.d(TAG, "(HM)HostManagerInterface.java::setMyAppsSetup()");
        // Same ArrayList cast precondition as setClocksSetup.
        mHostManager.startSetMyAppsSetup(deviceID, (ArrayList<MyAppsSetup>) myAppsList);
     }

    /**
     * Delivers a message id for deviceId to the filtered listener set. DeadObjectException, other
     * RemoteExceptions and any other Exception are each printed, and the loop moves on.
     */
    public void sendWearableRequestToApp(String deviceId, int messageID) {
        HMLog.d(TAG, "IU:: sendWearableRequestToApp() deviceId = " + deviceId + ", messageID = " + messageID);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "IU:: localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToApp Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToApp Listener: " + listener);
                                if (listener != null && listener.getValue() != null) {
                                    listener.getValue().sendWearableRequestToApp(deviceId, messageID);
                                }
                            }
                        } catch (DeadObjectException ex) {
                            ex.printStackTrace();
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Same delivery as sendWearableRequestToApp plus an int payload. A DeadObjectException, raised
     * when the client process has died, is logged without a stack trace, while other
     * RemoteExceptions print one.
     */
    public void sendWearableRequestToAppWithIntData(String deviceId, int messageID, int returnCode) {
        Log.d(TAG, "sendWearableRequestToAppWithIntData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + returnCode);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "sendWearableRequestToAppWithIntData() localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithIntData Listener: " + listener);
                                Log.d(TAG, " returnCode = " + returnCode);
                                listener.getValue().sendWearableRequestToAppWithIntData(deviceId, messageID, returnCode);
                            }
                        } catch (DeadObjectException ex) {
                            // This catch must stay ahead of the RemoteException one because
                            // DeadObjectException is its subclass; in the other order the code
                            // would not compile.
                            Log.d(TAG, "DeadObjectException at sendWearableRequestToAppWithIntData()");
                        } catch (RemoteException ex) {
                            Log.d(TAG, "Remote Exception at sendWearableRequestToAppWithIntData()");
                            ex.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Asks each registered listener for a status and returns the last value obtained. A
     * ConcurrentHashMap has no defined iteration order, so with several listeners it is not fixed
     * which answer wins. -5 comes back when no listener answers.
     */
    public int getUsingModileNetworkStatus() {
        int usingModileNetworkStatus = -5;
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {
                try {
                    usingModileNetworkStatus = listener.getValue().getUsingModileNetworkStatus();
                    Log.d(TAG, "IU: getUsingModileNetworkStatus result: " + usingModileNetworkStatus);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at getUsingModileNetworkStatus()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "mIHostManagerListener is null");
        }
        return usingModileNetworkStatus;
    }

    /**
     * String-payload counterpart of sendWearableRequestToAppWithIntData, sent to the filtered set;
     * only RemoteException is caught here, which also covers DeadObjectException.
     */
    public void sendWearableRequestToAppWithStringData(String deviceId, int messageID, String data) {
        Log.d(TAG, "sendWearableRequestToAppWithStringData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + data);
                ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
                Log.d(TAG, "sendWearableRequestToAppWithStringData() localListener = " + localListener);
                if (localListener != null) {
                    for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                        try {
                            if (listener == null) {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener is null");
                            } else {
                                Log.d(TAG, "IU: sendWearableRequestToAppWithStringData Listener: " + listener);
                                Log.d(TAG, " returnCode = " + data);
                                listener.getValue().sendWearableRequestToAppWithStringData(deviceId, messageID, data);
                            }
                        } catch (RemoteException e) {
                            Log.d(TAG, "Remote Exception at setClockChangedInWatch()");
                            e.printStackTrace();
                        }
                    }
                }
    }

    /**
     * Reports one scan result to every listener, not the address-filtered set; pairedYn and extra
     * are passed on as strings without parsing.
     */
    void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedYn, String extra) {
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = "
                + btMac + " pairedState = " + pairedYn + " extra = " + extra);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + listener);
                    listener.getValue().sendCMDeviceScanResultToApp(deviceName, btMac, pairedYn, extra);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Carries location-finder results through the listeners' sendCMDeviceScanResultToApp callback;
     * the four strings fill the name, address, paired and extra slots in that order.
     */
    void sendWearableLocationResultToApp(String deviceName, String returnMessageType, String mFindType, String mFinderState) {
        Log.d(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = "
                + returnMessageType + " pairedState = " + mFindType + " extra = " + mFinderState);
        Log.d(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + listener);
                    listener.getValue().sendCMDeviceScanResultToApp(deviceName, returnMessageType, mFindType, mFinderState);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a bond or connection state change three ways, in this order: direct callbacks to the
     * filtered listener set, a permission-protected broadcast, and the connect or disconnect
     * callbacks for external listeners in sendCMBondStateChangedToEXApp.
     */
    public void sendCMBondStateChangedToApp(String btAddress, int serviceType, int state) {
        Log.d(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btAddress + "type = " + serviceType + " state = " + state);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btAddress);
        // serviceType 6 together with state 1 also unregisters the eSIM manager's mediator
        // listener before any client is told; every other pair skips this step.
        if((6 == serviceType) && (1 == state)){
            Log.d(TAG, "Request to cancel bypass mode");
            HMeSIMManager.getInstance().unregisterListenerAppGearMediator();
        }
        Log.d(TAG, "sendCMBondStateChangedToApp() localListener = " + localListener);

        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                try {
                    if (listener == null) {
                        Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener is null");
                    } else {
                        Log.d(TAG, "IU: sendCMBondStateChangedToApp Listener: " + listener);
                        listener.getValue().sendCMBondStateChangedToApp(btAddress, serviceType, state);
                    }
                } catch (DeadObjectException ex) {
                    Log.d(TAG, "DeadObjectException at sendCMBondStateChangedToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMBondStateChangedToApp()");
                }
            }
        }
        //Send broadcast to whoever listening
        Intent broadcastIntent = new Intent();
        // The extras btAddress, serviceType and state mirror the callback arguments, so broadcast
        // receivers get the same data as binder listeners.
        broadcastIntent.setAction("com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE");
        broadcastIntent.putExtra("btAddress", btAddress);
        broadcastIntent.putExtra("serviceType", serviceType);
        broadcastIntent.putExtra("state", state);
        Log.d(TAG, "IU: intent " + broadcastIntent);
        // Passes ACCESS_UNIFIED_HOST_MANAGER to BroadcastHelper as the permission for this
        // broadcast.
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), broadcastIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        // External listeners are told last, and only for some types and states.
        sendCMBondStateChangedToEXApp(btAddress, serviceType, state);
    }

    /**
     * Relays a connection-manager message with its codes, ids, class, package and JSON payload to
     * the filtered listener set; dead clients are logged and skipped.
     */
    void sendConnectionMessageToApp(String msgType, String btAddress, int msgCode1, int msgCode2, int appId, String className, String packageName, String jsonData) {
        Log.d(TAG, "CMListener::sendConnectionMessageToApp() MessageType = " + msgType + "BTAddress = " + btAddress);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(btAddress);
        Log.d(TAG, "sendCMMessageToApp() mIHostManagerListener = " + localListener);
        if (localListener != null) {
            Log.d(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
                try {
                    if (listener == null) {
                        Log.d(TAG, "IU: sendCMMessageToApp Listener is null");
                    } else {
                        Log.d(TAG, "IU: sendCMMessageToApp Listener: " + listener);
                        listener.getValue().sendConnectionMessageToApp(msgType, btAddress, msgCode1, msgCode2, appId, className, packageName, jsonData);
                    }
                } catch (DeadObjectException ex) {
                    Log.d(TAG, "DeadObjectException at sendCMMessageToApp()");
                } catch (RemoteException e) {
                    Log.d(TAG, "RemoteException at sendCMMessageToApp()");
                }
            }
        }
    }

    /**
     * Tells every registered listener that scanning ended; extra is forwarded as given.
     */
    void sendCMScanFinishedToApp(String extra) {
        Log.d(TAG, "sendCMScanFinishedToApp() extra = " + extra);
        Log.d(TAG, "sendCMScanFinishedToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (mIHostManagerListener != null) {
            for (ConcurrentHashMap.Entry<String, IHostManagerListener> listener : mIHostManagerListener.entrySet()) {

                try {
                    Log.d(TAG, "IU: sendCMScanFinishedToApp Listener: " + listener);
                    listener.getValue().sendCMScanFinishedToApp(extra);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at sendCMScanFinishedToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestAppinfoAgain( String deviceID, int messageID) {
        Log.d(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID);
        if (mHostManager == null) {
            Log.d(TAG, "requestAppinfoAgain : mHostManager is null");
        }
    }

    /**
     * Passes an app's JSON message to HostManager; without a manager the message is dropped after
     * a log line.
     */
    @Override
    public void sendJSONDataFromApp(String deviceID, int messageID, String jsonString) {
        Log.d(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID + " data = " + jsonString);
        if (mHostManager != null) {
            mHostManager.sendJSONDataFromApp(deviceID, messageID, jsonString);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    /**
     * The manager is only tested as a readiness gate; the message itself goes to
     * SCloudBNRManagerThroughGear, not HostManager.
     */
    @Override
    public void sendJSONDataFromAppWithId(int actionMsgId, String deviceID, int messageID, String jsonString) {
        Log.d(TAG, "sendJSONDataFromAppWithId  (HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID + " data = " + jsonString);
        if (mHostManager != null) {
            SCloudBNRManagerThroughGear.getInstance().sendJSONDataFromAppWithId(actionMsgId, deviceID, messageID, jsonString);
        } else {
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    /**
     * Stores the user's agreement for the address through BackupRestoreUtils, with no HostManager
     * involvement.
     */
    @Override
    public void setUserAgreementStatusForChinaModel(boolean isUserAgreed, String btAddress){
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        BackupRestoreUtils.setUserAgreementStatusForChinaModel(isUserAgreed, btAddress);
    }

    /**
     * Reads back the agreement flag that setUserAgreementStatusForChinaModel stored for this
     * address.
     */
    @Override
    public boolean isUserConfirmationAgreedForChinaModel(String btAddress){
        Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        return BackupRestoreUtils.isUserConfirmationAgreedForChinaModel(btAddress);
    }

    @Override
    public void checkSCloudGDPRError() {
        Log.d(TAG, "checkSCloudGDPRError()");
        // A new AutoBackupScloudService is built on every call and asked for the auto-backup
        // schedule using the application context.
        AutoBackupScloudService autoBackupScloudService = new AutoBackupScloudService();
        autoBackupScloudService.getAutoBackupSchedule(HMApplication.getAppContext());
    }

    /**
     * -1 signals that no manager is set; otherwise the status comes from
     * SCloudBNRManagerThroughGear, not HostManager.
     */
    @Override
    public int getCurrentBNRStatus() {
        Log.d(TAG, "getCurrentBNRStatus ");
        if (mHostManager != null) {
            return SCloudBNRManagerThroughGear.getInstance().getCurrentStatus();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            return -1;
        }
    }

    /**
     * Same -1 convention, but the state is read from SCloudBNRManager.
     */
    @Override
    public int getCurrentBNRPhs1State() {
        Log.d(TAG, "getCurrentBNRPhs1State ");
        if (mHostManager != null) {
            return SCloudBNRManager.getInstance().getCurrentState();
        } else {
            Log.d(TAG, "getCurrentBNRStatus : mHostManager is null");
            return -1;
        }
    }

    /**
     * Forwards all six values to HostManager for the install case; dropped after a log line when
     * no manager is set.
     */
    @Override
    public void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType, String packageName, String label, String type) {
        Log.d(TAG, "(HM)IUHostManager.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType + " packageName = " + packageName + " label = " + label + " fileName = " + type);

        if (mHostManager != null) {
            mHostManager.sendSettingResultJSONDataFromAppForInstall( deviceID, messageID, clockType, packageName, label, type);
        } else {
            Log.d(TAG, "sendSettingResultJSONDataFromAppForInstall : mHostManager is null");
        }
    }

    /**
     * Modify counterpart of the install variant, with identical arguments and the same fallback.
     */
    @Override
    public void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType, String packageName, String label, String type) {
        Log.d(TAG, "(HM)IUHostManager.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType + " packageName = " + packageName + " label = " + label + " fileName = " + type);

        if (mHostManager != null) {
            mHostManager.sendSettingResultJSONDataFromAppForModify( deviceID, messageID, clockType, packageName, label, type);
        } else {
            Log.d(TAG, "sendSettingResultJSONDataFromAppForModify : mHostManager is null");
        }
    }

    /**
     * Sends a stylize selection, with position and candidate index, to HostManager; ignored
     * without a manager.
     */
    @Override
    public void sendStyleizeJSONDataFromAppForModify(String deviceID, String clockType, String packageName, int position, int candidateIndex)
            throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeJSONDataFromAppForModify"
                + " packageName=" + packageName + " selectionIndex=" + position + " candidateIndex=" + candidateIndex);
        if (mHostManager != null) {
            mHostManager.sendStyleizeJSONDataFromAppForModify( deviceID, clockType, packageName, position, candidateIndex);
        }
    }

    /**
     * Ends a stylize session for packageName with the given result; ignored without a manager.
     */
    @Override
    public void sendStyleizeEndJSONDataFromAppForModify(String packageName, boolean result) throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeEndJSONDataFromAppForModify");
        if (mHostManager != null) {
            mHostManager.sendStyleizeEndJSONDataFromAppForModify(packageName, result);
        }
    }

    /**
     * Unguarded getter returning HostManager's conditional complication object.
     */
    @Override
    public ConditionalComplication getConditionalComplication() throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::getConditionalComplication()");
        return mHostManager.getConditionalComplication();
    }

    /**
     * Passes the begin message for deviceID to requestsendStylizeBeginReqToGear; unguarded.
     */
    @Override
    public void sendStyleizeBeginReqJSONDataFromApp(String deviceID, String message) throws RemoteException {
        WFLog.d(TAG, "(HM)IUHostManager.java::sendStyleizeBeginReqJSONDataFromApp() deviceID = " + deviceID + " / " + message);
        mHostManager.requestsendStylizeBeginReqToGear(deviceID, message);
    }
    /**
     * Unguarded pass-through of deviceID and messageType to requestScreenshotPrepareToGear.
     */
    @Override
    public void requestScreenshotPrepareToGear(String deviceID, String messageType) {
        WFLog.d(TAG, "(HM)IUHostManager.java::requestScreenshotPrepareToGear() deviceID = " + deviceID + " / " + messageType);
        mHostManager.requestScreenshotPrepareToGear(deviceID, messageType);
    }

    /**
     * Starts a scan with the given command string; unguarded.
     */
    @Override
    public void startScan(String command) throws RemoteException {
        Log.d(TAG, "(HM)IUHostManager.java::startScan()");
        mHostManager.startScan(command);
    }

    /**
     * Finds the device whose id equals address, ignoring case, and returns its
     * DeviceBTNotificationSize entry as an int, or 0 if nothing matches. For example, if address
     * is the upper-case form of a device id whose notification map holds "2048", the result is
     * 2048.
     */
    @Override
    public int getNotificationMaxByte(String address) throws RemoteException {
        ArrayList<DeviceInfo> devicesInfoList = getAllWearableStatus();
        int maxByte = 0;

        if ( devicesInfoList != null ) {
            for ( DeviceInfo deviceInfo : devicesInfoList ) {
                // A null address or a device without a notification map is skipped, and if several
                // devices match, the last one in the list wins.
                if(deviceInfo.getNotification() != null && address != null && address.equalsIgnoreCase( deviceInfo.getDeviceID() )){
                    // Integer.valueOf throws NumberFormatException for a non-numeric value, and a
                    // missing key hands it null, which throws the same way; neither case is
                    // caught, so the exception reaches the caller.
                    maxByte = Integer.valueOf(deviceInfo.getNotification().get("DeviceBTNotificationSize"));
                }
            }
        }
        Log.d(TAG, "(HM)IUHostManager.java::getNotificationMaxByte()  maxByte : " + maxByte);
        return maxByte;
    }

//---------------------------------------------------------------
//                  SCOUD BACKUP N RESTORE
//---------------------------------------------------------------

    @Override
    public void cloudBackup(String masterAppID, int backup_kind, String address, String messageFrom) throws RemoteException {
        // Unguarded; the backup kind and message source are forwarded unchanged.
        mHostManager.cloudBackup(masterAppID, backup_kind, address, messageFrom);
    }

    /**
     * Unguarded restore request; backupUtcTime is forwarded as given along with the other
     * arguments.
     */
    @Override
    public void cloudRestore(String masterAppID, int backup_kind, String address, String messageFrom, String backupUtcTime) throws RemoteException {
        mHostManager.cloudRestore(masterAppID, backup_kind, address, messageFrom, backupUtcTime);
    }

//---------------------------------------------------------------
//                  BNR
//---------------------------------------------------------------
    @Override
    public void startSytemRestore(String masterDeviceID, int restore_mode) throws RemoteException {
        // Starts a system restore; any exception from HostManager, including a missing manager, is
        // printed rather than rethrown.
        Log.d(TAG, "(HM)IUHostManager.java::startSytemRestore()");
        try {
            mHostManager.startSystemRestore(masterDeviceID, restore_mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registers log collection for the address; exceptions are printed and swallowed.
     */
    @Override
    public void registerGearLogs(String address) {
        Log.d(TAG, "(HM)IUHostManager.java::registerGearLogs()");
        try {
            mHostManager.registerGearLogs(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//---------------------------------------------------------------
//                  IU TO CONNECTIVITY
//---------------------------------------------------------------

	@Override
    public void registerITEventForTpkInstallation(String masterDeviceId) {
        // Registers the install event hook for the master device; exceptions are printed and
        // swallowed.
        Log.d(TAG, "(HM)IUHostManager.java::registerITEventForTpkInstallation()");
        try {
            mHostManager.registerITEventForTpkInstallation(masterDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//---------------------------------------------------------------
//                  IU LISTENERS
//---------------------------------------------------------------

    /*
     * BNR RELATED LISTENERS
     */
    void onSystemRestoreReady() {
        // Announces to every registered listener, without package filtering, that a system restore
        // is ready.
        if ( mIHostManagerListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onSystemRestoreReady Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onSystemRestoreReady();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreReady()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the restore-complete notice to every registered listener.
     */
    void onSystemRestoreComplete() {
        if ( mIHostManagerListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onSystemRestoreComplete Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();

                    listener.onSystemRestoreComplete();
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onSystemRestoreComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends progress with a description, overall percent and per-app counters to every listener;
     * unlike the neighbouring relays, a RemoteException here is logged without a stack trace.
     */
    void onRestoreProgressUpdate(String description, int totalPercent, int curUpdatedAppID, int totalAppNum, int curUpdatedAppNum) {
        Log.d(TAG, "onRestoreProgressUpdate desc:" + description + ", progress:" + totalPercent);
        if ( mIHostManagerListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = mIHostManagerListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onRestoreProgressUpdate Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();

                    listener.onRestoreProgressUpdate(description, totalPercent, curUpdatedAppID, totalAppNum, curUpdatedAppNum);

                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onRestoreProgressUpdate()");
                }
            }
        }
    }

//---------------------------------------------------------------
//                  FOR NOTIFICATION
//---------------------------------------------------------------

	@Override
    public List<String> getDevicesToSend(String packageName) {
        // Returns ids of the devices whose notification manager allows notifications for
        // packageName, or null, never an empty list, when no device qualifies.
        Log.e(TAG, "getDevicesToSend [" + packageName + "]");
        List<DeviceInfo> connectedDevices = getAllWearableStatus();
        List<String> devicesForNotification = null;

        if (connectedDevices != null
                && connectedDevices.size() > 0) {
            for(DeviceInfo deviceInfo : connectedDevices) {
                // Devices with no status object or no notification map are skipped before any
                // manager lookup.
                if ( deviceInfo == null || deviceInfo.getNotification() == null) {
                    Log.e(TAG,"deviceInfo.getNotification() == NULL");
                    continue;
                }
                // A device without a notification manager is skipped without a log line.
                INotificationManager manager = ManagerUtils.getNotificationManager(deviceInfo.getDeviceID());
                if(manager != null) {
                    if (manager.isNotificationEnabled(0, packageName)) {
                        Log.e(TAG, packageName + " is allowed for device(" + deviceInfo.getDeviceID() + ")");
                        // The list is created on the first match, which is what makes the no-match
                        // result null instead of empty.
                        if (devicesForNotification == null) {
                            devicesForNotification = new ArrayList<String>();
                        }
                        devicesForNotification.add(deviceInfo.getDeviceID());
                    }  else  {
                        Log.e(TAG,"there is no ["+packageName+"] in the device(" + deviceInfo.getDeviceID() + ")");
                    }
                }
            }
        } else {
            Log.e(TAG,"we do not have connected devices");
        }
        if (devicesForNotification == null) {
            Log.e(TAG, "Notification for application [" + packageName + "] is not found");
        }
        return devicesForNotification;
    }

	/**
	 * Alias of getLimitNotificationSetting; both give the same value for the same deviceID.
	 */
	@Override
    public boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException {
        return getLimitNotificationSetting(deviceID);
    }

	@Override
    public boolean getLimitNotificationSetting(String deviceID) throws RemoteException {
        // Starts at true and is changed only after settings are read, so any early failure leaves
        // true.
        boolean limitNotificationsEnabled = true;
        try {
            // A null deviceID is replaced by the first device that has a notification map; if none
            // has one, the id stays null.
            if(deviceID == null) {
                List<DeviceInfo> connectedDevices = getAllWearableStatus();
                if (connectedDevices != null
                        && connectedDevices.size() > 0) {
                    DeviceInfo deviceInfo = null;
                    for(DeviceInfo d : connectedDevices) {
                        deviceInfo = d;
                        if ( deviceInfo != null && deviceInfo.getNotification() != null) {
                            deviceID = deviceInfo.getDeviceID();
                            break;
                        }
                    }
                }
            }
            // If the lookup returns null, calling getSettingsValue throws NullPointerException,
            // which the catch below logs before the default true is returned.
            NotificationSettings settings = ManagerUtils.getNotificationManager(deviceID).getSettingsValue();
            // Worked values: power saving off and showWhileUsingPhone true gives true; power
            // saving on gives false whatever the setting; showWhileUsingPhone false gives false.
            if (settings != null) {
                // ignore showWhileUsingPhone if UPSM
                limitNotificationsEnabled = !(CommonUtils.isUltraPowerSavingMode() || !settings.getShowWhileUsingPhone());
            }
            Log.d(TAG, "getShowWhileUsingPhoneSetting() deviceId : " + deviceID + " " + " ret : " + limitNotificationsEnabled);
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettingsManager");
        }
        return limitNotificationsEnabled;
    }

//---------------------------------------------------------------
//                 IU LISTENERS
//---------------------------------------------------------------

    public void onWatchFacesUninstallResultReceived(String deviceId, String packageName, int reason) {
        // Relays a watch-face uninstall result to the filtered listener set for deviceId; reason
        // is forwarded unchanged.
        Log.d(TAG, "onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason) called");

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWatchFacesUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWatchFacesUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * Same delivery as onWatchFacesUninstallResultReceived, through the clock-specific callback.
     */
    public void onClockUninstallResultReceived(String deviceId, String packageName, int reason) {
        Log.d(TAG, "onClockUninstallResultReceived(deviceId, bPackageName, reason) called");

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onClockUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onClockUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * Same delivery again, through onWappUninstallResultReceived.
     */
    public void onWappUninstallResultReceived(String deviceId, String packageName, int reason) {
        Log.d(TAG, "onWappUninstallResultReceived(deviceId, bPackageName, reason) called");

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWappUninstallResultReceived(deviceId, packageName, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * Like the other uninstall-result relays, but also passes the uninstall request type to the
     * filtered listener set.
     */
    public void onWearableAppUninstallResultReceived(String deviceId, String packageName, int type, int reason) {
        Log.d(TAG, "onWearableAppUninstallResultReceived(deviceId, bPackageName, uninstallRequestType, reason) called");

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(reason == 0) {
            reason = 1; // a reason of 0 is passed on as 1
        }
        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWappUninstallResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWearableAppUninstallResultReceived(deviceId, packageName, type, reason);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * Sends a location fix with request id, coordinates and timestamp to the filtered listener set
     * for deviceId.
     */
    public void onWearableLocationResultReceived(int reqId, double latitude, double longitude, long timeStamp, String deviceId) {
        Log.d(TAG, "onWearableLocationResultReceived called");

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: onWearableLocationResultReceived Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.onWearableLocationResultReceived(reqId, latitude, longitude, timeStamp, deviceId);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at onWearableLocationResultReceived()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * false when no manager is set, so an uninitialised service reads as EULA not passed.
     */
    @Override
    public boolean getIsEulaPassed() {
        if (mHostManager != null) {
            return mHostManager.getIsEulaPassed();
        } else {
            Log.d(TAG, "getIsEulaPassed : mHostManager is null");
            return false;
        }
    }
//---------------------------------------------------------------
//                  eulaWelcomePage
//---------------------------------------------------------------
    @Override
    public void sendEULAFinishMessage(String msg) {
        // Forwards the EULA finish message; dropped after a log line without a manager.
        Log.d(TAG, "sendEULAFinishMessage(deviceId)");
        if (mHostManager != null) {
            mHostManager.sendEULAFinishMessage(msg);
        } else {
            Log.d(TAG, "sendEULAFinishMessage : mHostManager is null");
        }
    }

    /**
     * Outside the binder interface; forwards the state string for deviceID to HostManager when one
     * is set.
     */
    public void sendTShareCFDResMessage(String deviceID, String state) {
        Log.d(TAG, "sendTShareCFDResMessage(deviceId)");
        if (mHostManager != null) {
            mHostManager.sendTShareCFDResMessage(deviceID, state);
        } else {
            Log.d(TAG, "sendTShareCFDResMessage : mHostManager is null");
        }
    }

    /**
     * Unguarded call that stops an ongoing restore.
     */
    @Override
    public void stopRestore() throws RemoteException {
        mHostManager.stopRestore();
    }

    /**
     * Reset request for the device; exceptions, including a missing manager, are printed and
     * swallowed.
     */
    @Override
    public void startReset(String deviceId) throws RemoteException {
        Log.i(TAG, "startReset() deviceID: " + deviceId);
        try {
            mHostManager.startReset(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false unless WearableDeviceFactory has a device manager for deviceID; only then is
     * HostManager asked. An unsupported device raises DeviceNotSupportedException, which is
     * printed and ends in false.
     */
    @Override
    public boolean getIsRestoreEulaPassNeededDevice(String deviceID) throws RemoteException {
        DeviceManager deviceManager = null;
        try {
            deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceID);
            Log.d(TAG,"getIsRestoreEulaPassNeededDevice deviceManager = " + deviceManager);
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
        if (deviceManager != null ) {
            return mHostManager.getIsRestoreEulaPassNeededDevice(deviceID);
        }
        return false;
    }

    @Override
    public String getWappListPackageName(String masterDeviceID, String guid)
    {
        // falls back to the given class name when the lookup fails
        String packageName = guid;
        // Only IOException is caught; any other exception, including a NullPointerException from a
        // missing manager, reaches the caller.
        try {
            packageName = mHostManager.getWappListPackageName(masterDeviceID, guid);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Unguarded list of currently connected wearables as connection-manager records.
     */
    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException {
        Log.d(TAG,"getConnectedWearableDevices()::mHostManager = " + mHostManager);
        return mHostManager.startGetConnectedWearableDevices();
    }

    /**
     * Unguarded list of all bonded wearables, whatever their connection state.
     */
    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException {
        Log.d(TAG,"getAllBondedWearableDevices()::mHostManager = " + mHostManager);
        return mHostManager.startGetAllBondedWearableDevices();
    }

    @Override
    public void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException {
        Log.d(TAG,"saveUnknownSourcePermission() called, isPermit=" + isPermit);
    }

    /**
     * Outside the binder interface; asks the filtered listener set for the device to show the
     * unknown-source install prompt for the pending package.
     */
    public void showUnknownSourceInstallDialog(String pendingAppPkgName, String pendingAppDeviceId) {
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(pendingAppDeviceId);
        if (localListener != null) {
            Iterator<Map.Entry<String, IHostManagerListener>> iter = localListener.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, IHostManagerListener> iterEntry = iter.next();
                try {
                    Log.d(TAG, "IU: showUnknownSourceInstallDialog() Listener: " + iterEntry );
                    IHostManagerListener listener = iterEntry.getValue();
                    listener.showUnknownSourceInstallDialog(pendingAppPkgName, pendingAppDeviceId);
                } catch (RemoteException e) {
                    Log.d(TAG, "Remote Exception at showUnknownSourceInstallDialog()");
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "localListener is null");
        }
    }

    /**
     * Writes a string preference scoped to device_id through PrefUtils with the application
     * context; HostManager is not needed.
     */
    @Override
    public void updatePreference(String device_id, String key, String value) {
        PrefUtils.updatePreference(HMApplication.getAppContext(), device_id, key, value);
    }

    /**
     * Reads the value that updatePreference stored for the same device_id and key.
     */
    @Override
    public String getPreference(String device_id, String key)  {
        return PrefUtils.getPreference(HMApplication.getAppContext(), device_id, key);
    }

    /**
     * Global boolean read by key alone, with no device scope.
     */
    @Override
    public boolean getPreferenceBoolean(String key)  {
        return PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), key);
    }


    /**
     * Reads NUMBER_OF_CONTACTS from the bnr_deviceinfo preference file; masterDeviceID plays no
     * part in the lookup, so every id gets the same stored count.
     */
    @Override
    public int getNumberOfGearContacts(String masterDeviceID)  {
        return PrefUtils.getPreferenceInt(HMApplication.getAppContext(), "bnr_deviceinfo", "NUMBER_OF_CONTACTS");
    }


    /**
     * Unguarded read of the connection-manager proxy state.
     */
    @Override
    public boolean getConnectedCMProxyState() throws RemoteException {
        return mHostManager.startGetConnectdCMProxyState();
    }

	/**
	 * null when no manager is set; otherwise HostManager's default class name.
	 */
	@Override
	public String getDefaultPDClassName() {
		String returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.getDefaultPDClassName();
		} else {
			Log.d(TAG, "getDefaultPDClassName : mHostManager is null");
		}
		return returnValue;
	}

	/**
	 * null when no manager is set; otherwise the default clock package for deviceID.
	 */
	@Override
	public String getDefaultClockPkgName(String deviceID) {
		String returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.getDefaultClockPkgName(deviceID);
		} else {
			Log.d(TAG, "getDefaultClockPkgName : mHostManager is null");
		}
		return returnValue;
	}

	/**
	 * null when no manager is set or when HostManager returns null for the file name.
	 */
	@Override
	public byte[] getImageByteArray(String deviceID, String strImgFileName) throws RemoteException {
		byte[] returnValue = null;
		if (mHostManager != null) {
			returnValue = mHostManager.startGetImageByteArray(deviceID, strImgFileName);
		}
		return returnValue;
	}

	/**
	 * false without a manager; otherwise HostManager's connection check for the address.
	 */
	@Override
	public boolean isConnected(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.isConnected(BTAddress);
		}
		return returnValue;
	}

	/**
	 * false without a manager; otherwise HostManager's SAP service check for the address.
	 */
	@Override
	public boolean isSAPServiceConnected(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.isSAPServiceConnected(BTAddress);
		}
		return returnValue;
	}

	/**
	 * Outside the binder interface; false without a manager. doGSIMStatusLog uses it to pass the
	 * connection flag along.
	 */
	public boolean isConnectedWithCM(String BTAddress) {
		boolean returnValue = false;
		Log.d(TAG, "CM::mHostManager = " + mHostManager);
		if (mHostManager != null) {
			returnValue = mHostManager.isConnectedWithCM(BTAddress);
		}
		return returnValue;
	}

	/**
	 * Returns the same HostManager.isConnectedWithCM result as isConnectedWithCM, and false
	 * without a manager.
	 */
	@Override
	public boolean isConnectedWithBT(String BTAddress) throws RemoteException {
		boolean returnValue = false;
		Log.d(TAG, "CM::mHostManager = " + mHostManager);
		if (mHostManager != null) {
			returnValue = mHostManager.isConnectedWithCM(BTAddress);
		}
		return returnValue;
	}

	/**
	 * Unguarded lookup of a setting string by package name and path.
	 */
	@Override
	public String getAppSettingString(String packageName, String appSettingStringPath) throws RemoteException {
		return mHostManager.startGetAppSettingString(packageName, appSettingStringPath);
	}

	/**
	 * Unguarded hand-off of a result file path together with the caller's external cache
	 * directory.
	 */
	@Override
	public void pushResultFileToHM(String packageName, String filePath, String externalCacheDir) throws RemoteException {
		mHostManager.startPushResultFileToHM(packageName, filePath, externalCacheDir);
	}

	/**
	 * Delegates to the WallpaperManager singleton, so it works before setHostManager.
	 */
	@Override
	public String[] getHomeBGImageNames(String strPath, String deviceID) throws RemoteException {
		return WallpaperManager.getInstance().getHomeBGImageNames(strPath, deviceID);
	}

	/**
	 * WallpaperManager call with all four strings passed through.
	 */
	@Override
	public void setAddGalleryImage(String itemDir, String itemUrl, String fileUrl, String title) throws RemoteException {
		WallpaperManager.getInstance().setAddGalleryImage(itemDir, itemUrl, fileUrl, title);

	}

	/**
	 * Passes the directory, its URL and the file URL list to
	 * WallpaperManager.setDeleteGalleryImage.
	 */
	@Override
	public void setDeleteGalleryImage(String itemDir, String itemDirUrl, List<String> fileUrl) throws RemoteException {
		WallpaperManager.getInstance().setDeleteGalleryImage(itemDir, itemDirUrl, fileUrl);

	}

	/**
	 * WallpaperManager check for title under path.
	 */
	@Override
	public boolean isExistedFile(String path, String title) throws RemoteException {
		return WallpaperManager.getInstance().isExistedFile(path, title);
	}

	/* for Text Reply *******************************************************************/
	@Override
	public ArrayList<String> getTextinputNames(String packageName, int recordType) throws RemoteException {
		// The text-reply calls from here on are unguarded and pass packageName and recordType to
		// HostManager unchanged.
		return mHostManager.getTextinputNames(packageName, recordType);
	}

	/**
	 * String stored under tag for the given record type.
	 */
	@Override
	public String getTextinputString(String packageName, String tag, int recordType) throws RemoteException {
		return mHostManager.getTextinputString(packageName, tag, recordType);
	}

	/**
	 * Checked value for tag at index.
	 */
	@Override
	public String getTextinputStringCheckedValue(String packageName, String tag, int index, int recordType) throws RemoteException {
		return mHostManager.getTextinputStringCheckedValue(packageName, tag, index, recordType);
	}

	/**
	 * Update count for the package's records.
	 */
	@Override
	public int getTextupdateCount(String packageName, int recordType) throws RemoteException {
		return mHostManager.getTextupdateCount(packageName, recordType);
	}

	/**
	 * Checked index for a record number.
	 */
	@Override
	public int getTextinputCheckedIndex(String packageName, int recordNumber, int recordType) throws RemoteException {
		return mHostManager.getTextinputCheckedIndex(packageName, recordNumber, recordType);
	}

	/**
	 * Body text of a record number.
	 */
	@Override
	public String getTextinputBody(String packageName, int recordNumber, int recordType) throws RemoteException {
		return mHostManager.getTextinputBody(packageName, recordNumber, recordType);
	}

	/**
	 * Returns nothing; forwards index and recordType to HostManager.getTextinputDelete.
	 */
	@Override
	public void getTextinputDelete(String packageName, int index, int recordType) throws RemoteException {
		mHostManager.getTextinputDelete(packageName, index, recordType);
	}

	/**
	 * Returns nothing; forwards the new textBody for index to HostManager.getTextinputUpdate.
	 */
	@Override
	public void getTextinputUpdate(String packageName, int index, String textBody, int recordType) throws RemoteException {
		mHostManager.getTextinputUpdate(packageName, index, textBody, recordType);
	}

	/**
	 * Sends the message list for packageName when a manager is set; otherwise only logs.
	 */
	@Override
	public void sendMessageListToWMS(String packageName) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.sendMessageListToWMS(packageName);
		} else {
			Log.d(TAG, " sendMessageListToWMS() mHostManager is null");
		}
	}

	/**
	 * Goes around HostManager and asks ConnectionExchangeJSONReceiver to resume the connection
	 * flow for packageName.
	 */
	@Override
	public void resumeConnect(String packageName) throws RemoteException {
		Log.d(TAG, "resumeConnect()");
		ConnectionExchangeJSONReceiver.getInstance().startResumeConnect(packageName);
	}

	/**
	 * Get isFirstConnection value from pref
	 * @return boolean value
	 * @throws RemoteException
	 */
	@Override
	public boolean getIsfirstConnection() throws RemoteException {
		// Read from the global HOSTMANAGER_GLOBAL_PREFERENCE file; setIsFirstConnection writes the
		// same key.
		boolean isFirstConnection = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
		HMLog.d(TAG, "getIsfirstConnection() = " + isFirstConnection);
		return isFirstConnection;
	}

	/**
	 * Set isFirstConnection value to pref
	 * @throws RemoteException
	 */
	@Override
	public void setIsFirstConnection(boolean firstConnection) throws RemoteException {
		// Writes the same file and key that getIsfirstConnection reads.
		HMLog.d(TAG, "setIsFirstConnection() = " + firstConnection);
		PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection", firstConnection);
	}
	
	/**
	 * Get isGearResetNeeded value from pref
	 * @return boolean value
	 * @throws RemoteException
	 */
	@Override
	public boolean getIsGearResetNeeded() throws RemoteException {
		// Shares HOSTMANAGER_GLOBAL_PREFERENCE with the first-connection flag, under its own key.
		boolean isGearResetNeeded = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded");
		Log.d(TAG, "CM::RESET::getIsGearResetNeeded() = " + isGearResetNeeded);
		return isGearResetNeeded;
	}

	/**
	 * Set isGearResetNeeded value to pref
	 * @throws RemoteException
	 */
	@Override
	public void setIsGearResetNeeded(boolean GearResetNeeded) throws RemoteException {
		// Stores the flag that getIsGearResetNeeded reads back.
		Log.d(TAG, "CM::RESET::setIsGearResetNeeded() = " + GearResetNeeded);
		PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(),
				"HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", GearResetNeeded);
	}

	/**
	 * Resets the connection type only when a manager is set; otherwise a no-op.
	 */
	@Override
	public void initConnType() {
		Log.d(TAG, "initConnType()");
		if (mHostManager != null) {
			mHostManager.initConnType();
		}
	}

	/**
	 * Get apps data
	 *
	 * @param packageName
	 * @return It contains the app data.
	 * @throws RemoteException
	 */
	@Override
	public String[] getAppsData(String packageName) throws RemoteException {
		// Unguarded; the array contents are whatever startGetAppsData returns.
		return mHostManager.startGetAppsData(packageName);
	}

	/**
	 * Reads key from the named preference file of packageName through PrefUtils.
	 */
	@Override
	public String getPreferenceWithFilename(String packageName, String fileName, String key) {
		return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key);
	}

	/* get preference value on CE storage */
	@Override
	public String getPreferenceStringFromCe(String packName, String key) {
		// Pairs with setPreferenceStringToCe for the same package and key.
		return PrefUtils.getPreferenceStringFromCe(HMApplication.getAppContext(),packName,key);
	}

	/* get preference value on CE storage */
	@Override
	public boolean getPreferenceBooleanFromCe(String packName, String key) {
		// Pairs with setPreferenceBooleanToCe.
		return PrefUtils.getPreferenceBooleanFromCe(HMApplication.getAppContext(),packName,key);
	}

	/**
	 * Boolean counterpart of getPreferenceWithFilename.
	 */
	@Override
	public boolean getPreBooleanWithFilename(String packageName, String fileName, String key) {
		return PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(),packageName,fileName,key);
	}

	/**
	 * Boolean read with a caller-supplied default handed to PrefUtils.
	 */
	@Override
	public boolean getHMPrefBoolean(String packageName, String key, boolean defaultValue) {
		return PrefUtils.getHMPrefBoolean(HMApplication.getAppContext(), packageName, key, defaultValue);
	}

	/**
	 * Requests a token with a request code for the device; only logs when no manager is set.
	 */
	@Override
	public void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestToken(requestCode, deviceID);
		} else {
			Log.d(TAG, "requestToken()::mHostManager is null.");
		}
	}

	/**
	 * Auth-code request for packageName; only logs without a manager.
	 */
	@Override
	public void requestAuthCode(String packageName) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestAuthCode(packageName);
		} else {
			Log.d(TAG, "requestAuthCode()::mHostManager is null.");
		}
	}

	/**
	 * Variant carrying a request code and service id; only logs without a manager.
	 */
	@Override
	public void requestAuthCodeWithReqCode(int requestCode, String packageName, String serviceID) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestAuthCodeWithReqCode(requestCode, packageName, serviceID);
		} else {
			Log.d(TAG, "requestAuthCode()::mHostManager is null.");
		}
	}

	/**
	 * Passes the show flag to startRequest3GConnectionSettings; only logs without a manager.
	 */
	@Override
	public void request3GConnectionSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequest3GConnectionSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}
	}

	/**
	 * Same pattern for startRequestGearAsThingSettings.
	 */
	@Override
	public void requestGearAsThingSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestGearAsThingSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}	
	}

	/**
	 * Same pattern for startRequestTrackerSettings.
	 */
	@Override
	public void requestTrackerSettings(boolean show) throws RemoteException {
		if (mHostManager != null) {
			mHostManager.startRequestTrackerSettings(show);
		} else {
			Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
		}	
	}
	
	/**
	 * false without a manager; otherwise HostManager's stored setting for packageName.
	 */
	@Override
	public boolean getThreeGSettingValue(String packageName) throws RemoteException {
		boolean returnValue = false;
		if (mHostManager != null) {
			returnValue = mHostManager.startGetThreeGSettingValue(packageName);
		} else {
			Log.d(TAG, "getThreeGSettingValue()::mHostManager is null.");
		}
		return returnValue;
	}


	/**
	 * -1 without a manager; otherwise the connected wearable type code for the address.
	 */
	@Override
	public int getConnectedType(String BTAddress) throws RemoteException {
		int type = -1;
		if (mHostManager != null) {
			type = mHostManager.startGetConnectedWearableType(BTAddress);
		} else {
			Log.d(TAG, "getConnectedType()::mHostManager is null.");
		}
		return type;
	}

	/**
	 * null without a manager; otherwise HostManager's connected device id.
	 */
	@Override
	public String getConnectedDeviceId() throws RemoteException {
		String type = null;
		if (mHostManager != null) {
			type = mHostManager.getConnectedDeviceId();
		} else {
			Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
		}
		return type;
	}

	/**
	 * null without a manager; otherwise the info string stored under key for deviceId.
	 */
	@Override
	public String getConnectedDeviceInfo(String deviceId, String key) throws RemoteException {
		String type = null;
		if (mHostManager != null) {
			type = mHostManager.getConnectedDeviceInfo(deviceId, key);
		} else {
			Log.d(TAG, "getConnectedDeviceId()::mHostManager is null.");
		}
		return type;
	}
	/*
	 * getDeviceType()
	 * 
	 *  Querying wearable model Information
	 *  
	 *  param : BTAddress in String type
	 *  
	 *  return : model Information in String type
	 */
	@Override
	public String getDeviceType(String BTAddress) {
		// Answered by StatusUtils, so it works before setHostManager.
		String model = StatusUtils.getDeviceType(BTAddress);
		Log.d(TAG, "getDeviceType()::deviceType is " + model);
		return model;
	}

	/**
	 * String write into the named preference file of packageName.
	 */
	@Override
	public void setPreferenceWithFilename(String packageName, String fileName, String key, String value) {
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key,value);
	}

	/**
	 * Boolean write; Java overload resolution on the boolean value picks a different
	 * setPreferenceWithFilename than the string version above.
	 */
	@Override
	public void setPreferenceBooleanWithFilename(String packageName, String fileName, String key, boolean value) {
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(),packageName,fileName,key,value);
	}

	/**
	 * Generic write that hands the type string to PrefUtils with the value and returns PrefUtils'
	 * boolean.
	 */
	@Override
	public boolean setPreference(String packageName, String fileName, String key, String value, String type) {
		return PrefUtils.setPreference(HMApplication.getAppContext(), packageName, fileName, key, value, type);
	}

	/* set preference value on CE storage */
	@Override
	public void setPreferenceStringToCe(String packageName, String key, String value) {
		// Pairs with getPreferenceStringFromCe.
		PrefUtils.setPreferenceToCe(HMApplication.getAppContext(), packageName, key, value);
	}

	/* set preference value on CE storage */
	@Override
	public void setPreferenceBooleanToCe(String packageName, String key, boolean value) {
		// Pairs with getPreferenceBooleanFromCe; the boolean overload of setPreferenceToCe is
		// selected.
		PrefUtils.setPreferenceToCe(HMApplication.getAppContext(), packageName, key, value);
	}

	/**
	 * Outside the binder interface; sends the ticker flag to every registered listener.
	 */
	public void showNotiTickerToApp(boolean value){
		Log.d(TAG, "showNotiTickerToApp() mIHostManagerListener = " + mIHostManagerListener);
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> v : mIHostManagerListener.entrySet()) {
				 if(v == null){
					  Log.d(TAG, "IU: showNotiTickerToApp Listener is null");
					  continue;
				 }
				try {
					Log.d(TAG, "IU: v Listener: " + v);
					Log.d(TAG, "returnCode = " + value);
					v.getValue().showNotiTickerToApp(value);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at showNotiTickerToApp()");
					e.printStackTrace();
				}
			}
		}
	}

	/************************* FontsSetup start *****************************************/
	@Override
	public ArrayList<FontsSetup> getFontsSetup(String packageName) throws RemoteException {
		// Unguarded font setup list for packageName.
		return mHostManager.startGetFontsSetup(packageName);
	}

	@Override
	public void setFontsSetup(String packageName, List<FontsSetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setFontsSetup()");
		// Same ArrayList cast precondition as setClocksSetup.
		mHostManager.startSetFontsSetup(packageName, (ArrayList<FontsSetup>) request);
	}
	/************************* FontsSetup end *****************************************/

	/************************* TTSSetup start *****************************************/
	@Override
	public ArrayList<TTSSetup> getTTSSetup(String packageName) throws RemoteException {
		// Unguarded TTS setup list.
		return mHostManager.startGetTTSSetup(packageName);
	}

	/**
	 * Same cast precondition as the other list setters.
	 */
	@Override
	public void setTTSSetup(String packageName, List<TTSSetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setTTSSetup()");
		mHostManager.startSetTTSSetup(packageName, (ArrayList<TTSSetup>) request);
	}
	/************************* TTSSetup end *****************************************/

	/************** add IME Settings start ********************************************/
	@Override
	public ArrayList<IMESetup> getIMESetup(String packageName) throws RemoteException {
		// Unguarded IME setup list.
		return mHostManager.startGetIMESetup(packageName);
	}

	/**
	 * Same cast precondition.
	 */
	@Override
	public void setIMESetup(String packageName, List<IMESetup> request) throws RemoteException {
		Log.d(TAG, "(HM)HostManagerInterface.java::setIMESetup()");
		mHostManager.startSetIMESetup(packageName, (ArrayList<IMESetup>) request);
	}
	/************** add IME Settings end ********************************************/

	private void sendCMBondStateChangedToEXApp(String BTAddress, int connectivityType, int connectionStatus) {
		// Only connectivity types 6 and 0 produce callbacks: status 1 calls
		// onReceiveDeviceConnected and status 3 calls onReceiveDeviceDisconnected on every
		// external listener, and any other type or status sends nothing. For example, type 0 with
		// status 3 reports a disconnect, while type 2 with status 1 is ignored.
		HMLog.d(TAG, "sendCMBondStateChangedToEXApp() BTAddress = " + BTAddress +"type = "+connectivityType+"state = "+connectionStatus);
		if (mIEXAPPHostManagerListener != null && mIEXAPPHostManagerListener.size() > 0) {
			if (connectivityType == 6
					|| connectivityType == 0) {
				if (connectionStatus == 1) {
					for (Map.Entry<String, IAPPHostManagerListener> v : mIEXAPPHostManagerListener.entrySet()) {
						try {
							v.getValue().onReceiveDeviceConnected(BTAddress);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} else if (connectionStatus == 3) {
					for (Map.Entry<String, IAPPHostManagerListener> v : mIEXAPPHostManagerListener.entrySet()) {
						try {
							v.getValue().onReceiveDeviceDisconnected(BTAddress);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// This branch only logs why nothing was sent.
			if (mIEXAPPHostManagerListener == null) {
				Log.d(TAG, "mIAPPHostManagerListener is null");
			} else if (mIEXAPPHostManagerListener.size() == 0) {
				Log.d(TAG, "mIAPPHostManagerListener is zero");
			}
		}
	}

	/**
	 * Logs each registered device's fields and returns HostManager's list as it is. The for loop
	 * needs that list to be non-null and the manager to be set.
	 */
	@Override
	public List<WearableConnectInfo> getWearableList() throws RemoteException {
		Log.d(TAG, "getWearableList() called");

		List<WearableConnectInfo> deviceList = null;

		deviceList = mHostManager.getListOfRegisteredDevices();

		for (WearableConnectInfo device : deviceList) {
			Log.d(TAG, "status:: " +
					"device.getPackageName() = " + device.getPackageName());
			Log.d(TAG, "status:: " +
					"device.getConnectStatus() = " + device.getConnectStatus());
			Log.d(TAG, "status:: " +
					"device.getDeviceId() = " + device.getDeviceId());
			Log.d(TAG, "status:: " +
					"device.getBtName() = " + device.getBtName());
			Log.d(TAG, "status:: " +
					"device.isSupportWearableStatus() = " + device.isSupportWearableStatus());
		}

		return deviceList;

	}

	/**
	 * false without a manager; otherwise HostManager's SOS result for the package and key.
	 */
	@Override
	public boolean getSOSInfo(String packageName,String mobilekey) throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getSOSInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getSOSInfo(packageName,mobilekey);
		}
		return value;
	}
	
	/**
	 * false without a manager; otherwise HostManager.getWearableInfo().
	 */
	@Override
	public boolean getWearableInfo() throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getWearableInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableInfo();
		}
		return value;
	}

		/**
		 * Per-device overload of getWearableInfo with the same false fallback.
		 */
		@Override
	public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException {
        boolean value = false;
		Log.d(TAG, "getWearableInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableInfo(deviceId);
		}
		return value;
	}
	
	/**
	 * false without a manager; otherwise HostManager's battery usage request result.
	 */
	@Override
	public boolean getWearableBatteryUsageInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableBatteryUsageInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableBatteryUsageInfo();
		}
		return value;
	}

	/**
	 * Per-device battery usage request with the same fallback.
	 */
	@Override
	public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableBatteryUsageInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableBatteryUsageInfo(deviceId);
		}
		return value;
	}

	/**
	 * false without a manager; otherwise the RAM usage request result.
	 */
	@Override
	public boolean getWearableRamUsageInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableRamUsageInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableRamUsageInfo();
		}
		return value;
	}

	/**
	 * Per-device RAM usage request.
	 */
	@Override
	public boolean getWearableRamUsageInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableRamUsageInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableRamUsageInfo(deviceId);
		}
		return value;
	}

	/**
	 * false without a manager; otherwise the smart-manager info request result.
	 */
	@Override
	public boolean getWearableSmartManagerInfo() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableSmartManagerInfo() called");
		if (mHostManager != null) {
			value = mHostManager.getWearableSmartManagerInfo();
		}
		return value;
	}

	/**
	 * Per-device smart-manager info request.
	 */
	@Override
	public boolean getWearableSmartManagerInfoByDeviceId(String deviceId) throws RemoteException {
		boolean value = false;
		Log.d(TAG, "getWearableSmartManagerInfo(String deviceId) called");
		if (mHostManager != null) {
			value = mHostManager.getWearableSmartManagerInfo(deviceId);
		}
		return value;
	}

	/**
	 * false without a manager; otherwise the storage clean request result.
	 */
	@Override
	public boolean sendWearableStorageCleanNow() throws RemoteException {
		boolean value = false;
		Log.d(TAG, "sendWearableStorageCleanNow() called");
		if (mHostManager != null) {
			value = mHostManager.sendWearableStorageCleanNow();
		}
		return value;
	}

    /**
     * Per-device storage clean through the one-argument sendWearableStorageCleanNow overload.
     */
    @Override
    public boolean sendWearableStorageCleanNowInfoByDeviceId(String deviceId) throws RemoteException {
        Log.d(TAG, "sendWearableStorageCleanNow(String deviceId) called");
        if (mHostManager != null) {
            return mHostManager.sendWearableStorageCleanNow(deviceId);
        }
        return false;
    }

    /**
     * RAM clean for the given app list; false without a manager.
     */
    @Override
    public boolean sendWearableRamCleanNow(List<String> appList) throws RemoteException {
        Log.d(TAG, "sendWearableRamCleanNow() called");
        if (mHostManager != null) {
            return mHostManager.sendWearableRamCleanNow(appList);
        }
        return false;
    }

    /**
     * Per-device RAM clean with an app list; false without a manager.
     */
    @Override
    public boolean sendWearableRamCleanNowInfoByDeviceId(String deviceId, List<String> appList)
            throws RemoteException {
        Log.d(TAG, "sendWearableRamCleanNow(String deviceId) called");
        if (mHostManager != null) {
            return mHostManager.sendWearableRamCleanNow(deviceId, appList);
        }
        return false;
    }

    /**
     * Adds or replaces the external listener under componentName and returns true. A null
     * componentName returns false, which also keeps ConcurrentHashMap.put from throwing.
     */
    @Override
    public boolean registerEXAPPListener(String componentName, IAPPHostManagerListener listener)
            throws RemoteException {
        Log.d(TAG, "Listener:: HostManager registerAPPListener(add) = " + componentName);
        if (componentName == null) {
            return false;
        }
        Log.d(TAG, "Listener:: ======================= registerListener =====================");
        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + listenerEntry.getKey());
            Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + listenerEntry.getValue());
        }
        Log.d(TAG, "Listener:: ==============================================================");
        mIEXAPPHostManagerListener.put(componentName, listener);
        Log.d(TAG, "Listener:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        return true;
    }

    /**
     * Removes the external listener for componentName and returns true only if one existed; an
     * empty registry returns false without trying the removal.
     */
    @Override
    public boolean unRegisterEXAPPListener(String componentName) throws RemoteException {
        Log.d(TAG, "Listener:: HostManager unRegisterAPPListener(remove) = " + componentName);
        IAPPHostManagerListener listener = null;
        boolean isInfoSend;
        if ((mIEXAPPHostManagerListener != null) && (mIEXAPPHostManagerListener.size() > 0)) {
            Log.d(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
            for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
                Log.d(TAG, "Listener::IU:: HostManager listener.getKey() = " + listenerEntry.getKey());
                Log.d(TAG, "Listener::IU:: HostManager listener.getValue() = " + listenerEntry.getValue());
            }
            Log.d(TAG, "Listener::IU:: ==============================================================");
            listener = mIEXAPPHostManagerListener.remove(componentName);
            Log.d(TAG, "IU:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        }
        isInfoSend = listener != null;
        return isInfoSend;
    }

    /**
     * Outside the binder interface; sends the SOS solution install state to every general listener
     * first and then to every external listener, printing and skipping each failure.
     */
    public void getSOSSolutionInstallstate(String solutionName, String packageName, int state, int isSapAvailable) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "solution name : " + solutionName + "app id : " + packageName +
                        "install : " + state + "available : " + isSapAvailable);

                listenerEntry.getValue().getSOSSolutionInstallstate(solutionName, packageName, state, isSapAvailable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "solution name : " + solutionName + "app id : " + packageName +
                        "install : " + state + "available : " + isSapAvailable);

                listenerEntry.getValue().getSOSSolutionInstallstate(solutionName, packageName, state, isSapAvailable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivers the status info to all general listeners and then to all external listeners.
     * wearableStatusInfo must be non-null, because getAppSize is read for each log line.
     */
    @Override
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                listenerEntry.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                listenerEntry.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * false without a manager; otherwise HostManager's card battery request result.
     */
    @Override
    public boolean getBatteryInfoForCard(String deviceId) throws RemoteException {
        Log.d(TAG, "getbatteryInfoForCard() called to get the battery information");
        if (mHostManager != null) {
            return mHostManager.getBatteryInfoForCard(deviceId);
        }
        return false;
    }

    /**
     * Routes battery-card data to the filtered listener set of the connected device that
     * WearableDeviceFactory reports for its fixed type string; nothing is sent when that id is
     * null.
     */
    private void sendBatteryCardInformationToPlugin(BatteryCardBatteryInformation wearableBatteryInfo) {
        Log.d(TAG, "sendBatteryCardInformationToPlugin: ");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null) {

                for (Entry<String, IHostManagerListener> listenerEntry : localListener.entrySet()) {
                    try {
                        Log.d(TAG, "IU: onWappUninstallResultReceived " + "Listener: " + listenerEntry);
                        listenerEntry.getValue().onBatteryCardBatteryUsageInfo(wearableBatteryInfo);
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
    /**
     * Public entry that passes the info on to sendBatteryCardInformationToPlugin.
     */
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation wearableBatteryUsageInfo) {
        sendBatteryCardInformationToPlugin(wearableBatteryUsageInfo);
    }

    /**
     * Two-stage delivery like onWearableStatusInfo: every general listener, then every external
     * listener.
     */
    @Override
    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo wearableBatteryInfo) {
        Log.d(TAG, "IUHostManager " + this);
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                listenerEntry.getValue().onWearableBatteryUsageInfo(wearableBatteryInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                listenerEntry.getValue().onWearableBatteryUsageInfo(wearableBatteryInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-stage delivery for RAM usage.
     */
    @Override
    public void onWearableRamUsageInfo(WearableRamUsageInfo wearableRamInfo) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                listenerEntry.getValue().onWearableRamUsageInfo(wearableRamInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableRamUsageInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                listenerEntry.getValue().onWearableRamUsageInfo(wearableRamInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-stage delivery for RAM-cleaned results.
     */
    @Override
    public void onWearableRamCleanedInfo(WearableRamCleanedInfo wearableRamCleanedInfo) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableRamUsageInfo");
                listenerEntry.getValue().onWearableRamCleanedInfo(wearableRamCleanedInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableRamCleanedInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableRamCleanedInfo");
                listenerEntry.getValue().onWearableRamCleanedInfo(wearableRamCleanedInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-stage delivery for smart-manager info.
     */
    @Override
    public void onWearableSmartManagerInfo(WearableSmartManagerInfo wearableSmartManagerInfo) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableSmartManagerInfo");
                listenerEntry.getValue().onWearableSmartManagerInfo(wearableSmartManagerInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        for (Entry<String, IAPPHostManagerListener> listenerEntry : mIEXAPPHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onWearableSmartManagerInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onWearableSmartManagerInfo");
                listenerEntry.getValue().onWearableSmartManagerInfo(wearableSmartManagerInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the setup response to the general listeners only; external listeners are not called.
     */
    @Override
    public void onNumberReceiveSyncSetupRes(String simNo) {
        NSLog.d(TAG, "onNumberSyncSetupRes", ">> Enter");
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            NSLog.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getKey() = ", listenerEntry.getKey());
            NSLog.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getValue() = ", String.valueOf(listenerEntry.getValue()));
            try {
                NSLog.d(TAG, "onNumberReceiveSyncPostSetupRes", ">> Hit <<");
                listenerEntry.getValue().onNumberReceiveSyncSetupRes(simNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the diagnostic report result to every general listener.
     */
    public void onReportDiagnosticInfo(boolean result) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onReportDiagnosticInfo::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onReportDiagnosticInfo");
                listenerEntry.getValue().onReportDiagnosticInfo(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the request update, with init flag and result, to every general listener.
     */
    public void onSOSRquestUpdated(String requestId, boolean isInit, boolean result) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onSOSRquestUpdated::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onSOSRquestUpdated::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onSOSRquestUpdated");
                listenerEntry.getValue().onSOSRquestUpdated(requestId, isInit, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fall-detection update with the same arguments as onSOSRquestUpdated, sent to every general
     * listener.
     */
    public void onFallDetectionUpdated(String requestId, boolean isInit, boolean result) {
        for (Entry<String, IHostManagerListener> listenerEntry : mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onFallDetectionUpdated::IU:: HostManager listener.getKey() = "
                    + listenerEntry.getKey());
            Log.d(TAG, "status::onFallDetectionUpdated::IU:: HostManager listener.getValue() = "
                    + listenerEntry.getValue());
            try {
                Log.d(TAG, "onSOSRquestUpdated");
                listenerEntry.getValue().onFallDetectionUpdated(requestId, isInit, result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * null without a manager; otherwise the stored card info for key.
     */
    @Override
    public String getSmartManagerCardInfoFromSP(String key) {
        if (mHostManager != null) {
            return mHostManager.getSmartManagerCardInfoFromSP(key);
        }
        return null;
    }

    /**
     * Queues the listener under BTAddress, then requests the Wi-Fi P2P connection through
     * manageConnectionInfo. A non-zero result at once fails every listener queued for that address
     * with error 6 and returns false; on 0 the listeners wait for sendConnectSuccessResult or
     * sendConnectFailResult.
     */
    @Override
    public boolean connectWifiDirect(final String BTAddress, ConnectListener listener) throws RemoteException {
        // A null listener still triggers the connect but is not queued, so no one is called back
        // for it.
        if (listener != null) {
            synchronized (mConnectListenerMapListLock) {
                // An existing list is extended, so several callers waiting on one address are
                // notified together.
                ArrayList<ConnectListener> list = mConnectListenerMapList.get(BTAddress);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(listener);
                // put stores a newly created list; for an existing list it reinserts the same
                // object.
                mConnectListenerMapList.put(BTAddress, list);
            }
        }

        // 7: Wi-Fi P2P connect request
        int result = manageConnectionInfo(BTAddress, 7);
        HMLog.d(TAG, "CM::connectWifiP2p  CallingUid : " + getCallingUid() + " listener : " + listener
                + " result : " + result);
        HMLog.wifiP2p(TAG, "connect : " + listener + " result : " + (result == 0));

        // Codes -2 and -3 from manageConnectionInfo also land here, so a null address or a missing
        // manager fails the queued listeners as well.
        if (result != 0) {
            Log.e(TAG, "CM::manageConnectionInfo for WIFI_P2P failed.");
            // Draining here also removes the listener just added, so it is not left waiting.
            sendConnectFailResult(BTAddress, 6);
            return false;
        }
        return true;
    }

    /**
     * Returns true only when manageConnectionInfo returns 0; queued connect listeners are left as
     * they are.
     */
    @Override
    public boolean disconnectWifiDirect(String BTAddress) throws RemoteException {
        // 8: Wi-Fi P2P disconnect request
        int result = manageConnectionInfo(BTAddress, 8);
        HMLog.d(TAG, "CM::disconnectWifiP2p  CallingUid : " + getCallingUid() + " result : " + result);
        HMLog.wifiP2p(TAG, "disconnect - result : " + (result == 0));

        return result == 0;
    }

    /**
     * Takes the whole list for BTAddress out of the map under the lock and calls onFailure on each
     * entry; a listener whose process died only prints its RemoteException.
     */
    public void sendConnectFailResult(String BTAddress, int errorCode) {
        Log.d(TAG, "sendConnectFailResult  btAddress : " + BTAddress + "  errorCode : " + errorCode);
        synchronized (mConnectListenerMapListLock) {
            // Taking the list out of the map first means later connect requests for this address
            // start a new list.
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
                // Empties the detached list, which the map no longer references.
                list.clear();
            }
        }
    }

    /**
     * Success counterpart of sendConnectFailResult, with the same drain-under-lock pattern but
     * calling onSuccess.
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

    /**
     * Removes any current Wi-Fi P2P group and then, whether the removal succeeds or fails, waits
     * 1000 ms and runs the normal connectWifiDirect path with the same address and listener.
     */
    @Override
    public void forceConnectWifiDirect(final String BTAddress, final ConnectListener listener) throws RemoteException {
        Log.d(TAG, "CM::forceConnectWifiDirect  CallingUid : " + getCallingUid());
        WifiP2pManager wifip2pManager = (WifiP2pManager) HMApplication.getAppContext()
                .getSystemService(Context.WIFI_P2P_SERVICE);
        // A new channel is initialised on every call with the main looper and no channel listener,
        // so the removeGroup callbacks run on the main thread.
        WifiP2pManager.Channel channel = wifip2pManager.initialize(HMApplication.getAppContext(),
                HMApplication.getAppContext().getMainLooper(), null);
        wifip2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "Success removeGroup");
                waitAndConnectWifiDirect();
            }

            @Override
            public void onFailure(int reason) {
                Log.d(TAG, "Failed removeGroup");
                waitAndConnectWifiDirect();
            }

            // Shared by both callbacks, so a failed group removal still goes on to connect.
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

                // new Handler() binds to the current thread's looper; because the callbacks run on
                // the main looper, the delayed connect is posted there and runs after 1000 ms.
                new Handler().postDelayed(runnable, 1000);
            }
        });

    }


	/**
	 * Answered from PMUtils by package name; deviceID does not affect the result.
	 */
	@Override
	public int getinstalledAppType(String deviceID, String packageName)
			throws RemoteException {
		Log.d(TAG,"getinstalledAppType(), packageName: "+packageName);
		return  PMUtils.getAppType(packageName);
	}

	/**
	 * Returns null for every device, so callers must treat null as no package list.
	 */
	@Override
	public List<String> getAllInstalledGearPackages(String deviceID)
			throws RemoteException {
		Log.d(TAG," getAllInstalledGearPackages() AppsForYou");
		return null;
	}

	/**
	 * Unguarded sync trigger.
	 */
	@Override
	public void syncGearAppsForYouInfo() throws RemoteException {
		Log.d(TAG," syncGearAppsForYouInfo");
		mHostManager.syncGearAppsForYouInfo();
	}
	
	/**
	 * Unguarded; reports app-sync completion to HostManager.
	 */
	@Override
	public void syncAppsyncCompleted() throws RemoteException {
		Log.d(TAG," syncAppsyncCompleted");
		mHostManager.syncAppsyncCompleted();
	}

	/**
	 * Unguarded; triggers HostManager.syncAppInstallInfo.
	 */
	@Override
	public void syncAppInstallInfo() throws RemoteException {
		Log.d(TAG," syncGearAppsForYouInfo");
		mHostManager.syncAppInstallInfo();
	}

	/**
	 * Sends the refresh flag to every general listener.
	 */
	public void onAppSyncInfo(boolean isRefreshed) {
		Log.d(TAG," onAppSyncInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onAppSyncInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onAppSyncInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onAppSyncInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Same fan-out through onGearAppsForYouInfo.
	 */
	public void onGearAppsForYouInfo(boolean isRefreshed) {
		Log.d(TAG," onGearAppsForYouInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearAppsForYouInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearAppsForYouInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearAppsForYouInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Sends the installed package name to every general listener.
	 */
	public void onGearAppsInstall(String packageName) {
		Log.d(TAG," onGearAppsInstall ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearAppsInstall Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearAppsInstall(packageName);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearAppsInstall()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Same refresh-flag fan-out through onGearWatchFaceInfo.
	 */
	public void onGearWatchFaceInfo(boolean isRefreshed) {
		Log.d(TAG," onGearWatchFaceInfo ");
		if (mIHostManagerListener != null) {
			for (Map.Entry<String, IHostManagerListener> entry : mIHostManagerListener.entrySet()) {
				try {
					Log.d(TAG, "IU: onGearWatchFaceInfo Listener: "+ entry);
					IHostManagerListener callback = entry.getValue();
					callback.onGearWatchFaceInfo(isRefreshed);
				} catch (RemoteException e) {
					Log.d(TAG, "Remote Exception at onGearWatchFaceInfo()");
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG,"mIHostManagerListener is null");
		}
	}
	
	/**
	 * Reports ConnectionExchangeJSONReceiver's need-app-info flag rather than any HostManager
	 * state.
	 */
	@Override
	public boolean isDataExchanging() {
		ConnectionExchangeJSONReceiver jr= ConnectionExchangeJSONReceiver.getInstance();
		boolean returnValue =jr.getIsNeedToGetAppInfo();
		Log.d(TAG,"isDataExchanging()::returnValue = "+returnValue);
		return returnValue;
	}
	/**
	 * Unguarded; forwards the country code and data, with false as the third argument.
	 */
	@Override
	public void sendPermissionForJSONRequest(String countryCode, String data) {
		Log.d(TAG,"inside sendPermissionForJSONRequest() String:: "+countryCode);
		mHostManager.sendPermissionForJSONRequest(countryCode, data, false);
		
	}

	/**
	 * Unguarded promotion parse result for the country code.
	 */
	@Override
	public ArrayList<AppInfoPromotion> getParseInfo(String cCode) {
		Log.d(TAG, "getParseInfo");
		return mHostManager.getParseInfo(cCode);
	}

	/**
	 * Unguarded watch-face promotion parse result for cCode.
	 */
	@Override
	public ArrayList<WatchFacePromotion> getWatchFaceParseInfo(String cCode) { 
		Log.d(TAG, "getParseInfo"); 
		return mHostManager.getWatchFaceParseInfo(cCode); 
	}
 
	    
	/**
	 * Returns up to numPromoWF promoted watch faces that are neither installed nor have a WGT-only
	 * version, in source order, or null when HostManager has no promotions. Example: with A
	 * installed and B, C, D neither installed nor WGT-only, numPromoWF 2 gives [B, C].
	 */
	@Override
	public ArrayList<WatchFacePromotion> getWatchFacePromotionData(int numPromoWF) {
		Log.d(TAG, "getWatchFacePromotionData");

		ArrayList<WatchFacePromotion> arrWatchFacePromotion = null;

		// A null country code is passed, so the result is whatever HostManager returns for that
		// case.
		arrWatchFacePromotion = mHostManager.getWatchFaceParseInfo(null);

		if(arrWatchFacePromotion == null || arrWatchFacePromotion.isEmpty()) {
			WFLog.e(TAG, "getWatchFacePromotionData null!!!!");
			return null;
		}

		ArrayList<WatchFacePromotion> notYetInstalledWatchFaceList = new ArrayList<>();

		for(WatchFacePromotion watchFaceItem : arrWatchFacePromotion) {

			if(!isappInstalled(watchFaceItem.getHostAppID())){

				String strWGTApp = null;

				Context context = HMApplication.getAppContext();
				// A non-null getWGTOnlyVersion result also excludes the item, even though the app
				// itself is not installed.
				strWGTApp = CommonUtils.getWGTOnlyVersion(watchFaceItem.getHostAppID(), context);

				if(strWGTApp == null) {
					notYetInstalledWatchFaceList.add(watchFaceItem);
				}
			}

			// The limit is tested after every item, added or not, so the loop stops as soon as the
			// list reaches numPromoWF.
			if(notYetInstalledWatchFaceList.size() == numPromoWF) {
				break;
			}
		}

		return notYetInstalledWatchFaceList;
	}

	/**
	 * Unguarded forced refresh of app promotions.
	 */
	@Override
	public void fetchAppsForYouFromVolleyForcefully() {
		Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
		mHostManager.fetchAppsForYouFromVolleyForcefully();
	}

	/**
	 * Unguarded; stores the watch-face test-mode flag in HostManager.
	 */
	@Override
	public void setWatchfaceTestModeUpdate(boolean isTestModeChecked) {
		mHostManager.setWatchfaceTestModeUpdate(isTestModeChecked);
	}

	/**
	 * Unguarded; reads back that flag.
	 */
	@Override
	public boolean getWatchfaceTestModeUpdate() {
		return mHostManager.getWatchfaceTestModeUpdate();
	}

	/**
	 * Unguarded forced refresh of watch-face promotions.
	 */
	@Override
	public void fetchWatchFaceFromVolleyForcefully() {
		Log.d(TAG, "fetchWatchFaceFromVolleyForcefully");
		mHostManager.fetchWatchFaceFromVolleyForcefully();
	}

    /**
     * Any exception, including a missing manager, is printed and the answer stays false.
     */
    @Override 
    public boolean isappInstalled(String pkgName) { 
            boolean isInstalled = false; 
            try { 
                    isInstalled = mHostManager.isappInstalled(pkgName); 
            } catch(Exception e) { 
                    e.printStackTrace(); 
            } finally { 
            	// Returning from finally discards any exception still in flight, so callers only
            	// ever receive a boolean.
            	return isInstalled; 
            } 
    }
 


	@Override
	public void clearWebStoreInstalledAppNames() throws RemoteException {
		Log.d(TAG, "fetchAppsForYouFromVolleyForcefully");
	}


        /**
         * Unguarded, with the same ArrayList cast precondition as setClocksSetup.
         */
        @Override 
        public void setClocksOrderSetup(String deviceId, List<ClocksOrderSetup> clocksOrderList) throws RemoteException { 
                
                Log.d(TAG,"(HM)HostManagerInterface.java::setClocksOrderSetup()"); 
                mHostManager.startSetClocksOrderSetup(deviceId, (ArrayList<ClocksOrderSetup>)clocksOrderList); 
        }
 


        /**
         * Three-argument startSetClocksOrderSetup taking the visible and hidden order lists; both
         * must be ArrayList instances.
         */
        @Override 
        public void setClocksOrderSetup2(String deviceId, 
        		List<ClocksOrderSetup> clocksOrderList, 
        		List<ClocksOrderSetup> hiddenclocksOrderList) 
        						throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setClocksOrderSetup()"); 
                mHostManager.startSetClocksOrderSetup(deviceId, 
                        (ArrayList<ClocksOrderSetup>)clocksOrderList, 
                        (ArrayList<ClocksOrderSetup>)hiddenclocksOrderList); 
        }
 

        /**
         * Unguarded setter with the same cast precondition.
         */
        @Override 
        public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> myAppsOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setAppsOrderSetup()"); 
                mHostManager.startSetAppsOrderSetup(deviceId, (ArrayList<AppsOrderSetup>)myAppsOrderList); 
        }
 

        /**
         * Casts the hidden-app list to ArrayList before startSetHideAppsInMyAppSetup; unguarded.
         */
        @Override 
        public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> myAppsOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setAppsOrderSetup()"); 
                mHostManager.startSetHideAppsInMyAppSetup(deviceId, (ArrayList<HideAppsSetup>)myAppsOrderList); 
        }
 

        /**
         * Unguarded; forwards the sort flag to startOrderMyAppsSetupData.
         */
        @Override
        public void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException {
            Log.d(TAG, "(HM)HostManagerInterface.java::orderMyAppsSetupData()");
            mHostManager.startOrderMyAppsSetupData(deviceId, isSortByRecentsEnabled);
        }

        /**
         * Unguarded setter with the same cast precondition.
         */
        @Override 
        public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> myWidgetOrderList) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setWidgetsOrderSetup()"); 
                mHostManager.startSetWidgetsOrderSetup(deviceId, (ArrayList<WidgetOrderList>)myWidgetOrderList); 
        }
 

        /**
         * Also forwards the default app and the keys flag; the list must be an ArrayList.
         */
        @Override 
        public void setRunestoneSupportedAppsSetup(String deviceId, List<SupportedApp> runestoneSupportedAppsSetup, String defaultApp, boolean keys) throws RemoteException { 

                Log.d(TAG,"(HM)HostManagerInterface.java::setRunestoneSupportedAppsSetup()"); 
                mHostManager.startSetRunestoneSupportedAppsSetup(deviceId, (ArrayList<SupportedApp>)runestoneSupportedAppsSetup, defaultApp, keys); 
        }
 

        /**
         * Unguarded hand-off of request code and device id.
         */
        @Override
        public void procHandleReactivationLock(int requestCode, String deviceId){
        	Log.d(TAG, "sendReactivationLockSetMessage()::requestCode = " + requestCode + ", deviceID = " + deviceId);
        	mHostManager.procHandleReactivationLock(requestCode, deviceId);
        }

        /**
         * Unguarded hand-off of request code and device id for the auth-code path.
         */
        @Override
        public void procHandleGearAuthCode(int requestCode, String deviceId){
        	Log.d(TAG, "sendGearAuthCodeMessage()::");
        	mHostManager.procHandleGearAuthCode(requestCode, deviceId);
        }

        /**
         * Returns true unless a settings setup exists whose wear on/off value is neither 0 nor 1;
         * for example 0 or 1 gives true and 2 gives false. A null deviceId is replaced by the
         * first device with a notification map, and any exception leaves true.
         */
        @Override
        public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException {
            boolean ret = true;
            try {
	            SettingsSetup setup = null;
	            if (deviceId == null) {
	                ArrayList<DeviceInfo> infoList = getAllWearableStatus();
	                if (infoList != null && infoList.size() > 0) {
		                for (DeviceInfo info : infoList) {
		                    if (info != null && info.getNotification() != null) {
		                        deviceId = info.getDeviceID();
			                    break;
		                    }
		                }
	                }
	            }
	            // If the setup manager lookup returns null, the NullPointerException here is
	            // caught below and true is returned.
	            setup = ManagerUtils.getSetupMgr(deviceId).getSettingsSetup();

	            if(setup != null) {
	            	int setting = setup.getGearWearOnOff();
	                if (setting != 1 && setting != 0) {
		                ret = false;
	                }
	            }

                Log.d(TAG, "getGearWearOnOffSetting() deviceId : " + deviceId + "  ret : " + ret);
            } catch ( Exception e ) {
                Log.e(TAG, "Exception while getGearWearOnOffSetting");
            }
            return ret;
        }

        @Override 
        public void recoveryClocksSetupList(String deviceId) throws RemoteException { 
            mHostManager.startRecoveryClocksSetupList(deviceId);
        }
 

        /**
         * The parameter TAG shadows the class TAG, so messages go out under the caller's tag at
         * info level.
         */
        @Override
        public void logging(String TAG, String msg) throws RemoteException{ 
            HMLog.i(TAG, msg);
        }
 

        /**
         * Reads number_sync_register from the device's PrefSettings file; only the text true
         * counts, in any letter case, so a missing value gives false.
         */
        @Override
        public boolean getNumberSyncRegister(String deviceId) {
             boolean enable = "true".equalsIgnoreCase(PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                    "PrefSettings","number_sync_register"));
             Log.d(TAG, "getNumberSyncRegister() - state: " + enable);
             return enable;
        }

        /**
         * Same rule, applied to number_sync_state.
         */
        @Override
        public boolean getNumberSyncOnOff(String deviceId) {
             boolean enable = "true".equalsIgnoreCase(PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId,
                     "PrefSettings","number_sync_state"));
             Log.d(TAG, "getNumberSyncOnOff() - state: " + enable);
             return enable;
        }

        /**
         * Broadcasts the register flag under the numbersync_register extra with the
         * ACCESS_UNIFIED_HOST_MANAGER permission; deviceId is not put in the intent.
         */
        public void sendNumberSyncRegister(String deviceId, boolean enable) {
            Log.d(TAG, "sendNumberSyncRegister() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER");
            i.putExtra("numbersync_register", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }

        /**
         * Uses its own action but the same numbersync_register extra key as
         * sendNumberSyncRegister; deviceId is not included.
         */
        public void sendFNNumberSyncSetupCompleted(String deviceId, boolean enable) {
            Log.d(TAG, "sendFNNumberSyncSetupCompleted() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_FN_NUMBERSYNC_SETUP_COMPLETED");
            i.putExtra("numbersync_register", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        /**
         * Sends the on/off flag under the numbersync_onoff extra.
         */
        public void sendNumberSyncOnOff(String deviceId, boolean enable) {
            Log.d(TAG, "sendNumberSyncOnOff() - state: " + enable);

            Intent i = new Intent();
            i.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE");
            i.putExtra("numbersync_onoff", enable);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
        /**
         * Static CallForwardManager lookup keyed by mobile country code and mobile network code.
         */
        @Override
        public String getSIMCarrier(String mcc, String mnc) {
                return CallForwardManager.getSIMCarrier(mcc, mnc);
        }

        @Override 
        public void getUpdateBageCount() {
                Log.d(TAG,"getUpdateBageCount");
        }

        /**
         * Fetches backup data through SCloudBNRManager; HostManager is not needed.
         */
        @Override 
        public void getCloudBNRInfo() {
                Log.d(TAG, "getCloudBNRInfo");
                SCloudBNRManager.getInstance().getBackupData(HMApplication.getAppContext() );
        }

        /**
         * Starts a cloud backup through SCloudBNRManager.
         */
        @Override 
        public void doCloudBNRBackup() {
                Log.d(TAG, "doCloudBNRBackup()");

                SCloudBNRManager.getInstance().doBackup(HMApplication.getAppContext());
        }

        /**
         * Starts the restore, then tells SCloudBNRManagerThroughGear that a restore began; the
         * second call runs only after doRestore has returned.
         */
        @Override 
        public void doCloudBNRRestore(String backupSRC, boolean bLegacyBackup) {
                Log.d(TAG, "doCloudBNRRestore() " + backupSRC);
                SCloudBNRManager.getInstance().doRestore(HMApplication.getAppContext(), backupSRC, bLegacyBackup); 
                SCloudBNRManagerThroughGear.getInstance().gmRestoreStarted();
        }

        /**
         * true initialises the trigger service, false disables it.
         */
        @Override
        public void setCloudBNRAutobackup(boolean onOff) {
             Log.d(TAG, "setCloudBNRAutobackup() " + onOff);
             if (onOff) {
                 AutoBackupTriggerService.initService(HMApplication.getAppContext());
             } else
                 AutoBackupTriggerService.disableService(HMApplication.getAppContext());
        }

        /**
         * Unguarded; passes the device id together with its current connection flag from
         * isConnectedWithCM.
         */
        @Override 
        public void doGSIMStatusLog(String deviceId) {
                mHostManager.startGSIMStatusLogging(deviceId, isConnectedWithCM(deviceId));
        }

        /**
         * Unguarded relay of an intent result with all five values.
         */
        @Override
        public void sendIntentRes(String application_id, String remote_app_id, String request_id,
                String result, int success) {
                Log.d(TAG, "sendIntentRes()::");
                mHostManager.sendIntentRes(application_id, remote_app_id,
                        request_id, result, success);
        }
        /**
         * Unguarded notice to HostManager for the device.
         */
        @Override
        public void notifyWatchFaceSetting(String deviceId) throws RemoteException {
            mHostManager.notifyWatchFaceSetting(deviceId);
        }

        /**
         * Clears earlier pending records for appId, then builds a request id from appId, an
         * underscore and the current milliseconds; appId abc at 1700000000000 gives
         * abc_1700000000000, the form getInstallingTizenTimeStamp parses.
         */
        @Override
        public void installTizenAppWithId(String appId, String wgtFilePath, int handling) throws RemoteException {
            String hostManagerTag = "HMPackageManager";
            Log.d(hostManagerTag, TAG + ": installTizenAppWithId() called");
            // Clearing first removes stale records, so an older timestamp for the same appId
            // cannot be found ahead of the new one.
            removeInstallingTizenApp(appId);
            String requestId = appId + "_" + System.currentTimeMillis();
            Log.d(hostManagerTag, TAG +": "+ "ID " + requestId);
            if (mHostManager != null) {
                mHostManager.startInstallTizenApp(requestId, wgtFilePath, handling);
            } else {
                Log.d(hostManagerTag, TAG + ": Host Manager instance null");
            }
        }

        /**
         * Returns the millisecond time encoded in the first stored request id that starts with
         * appId and "_", or 0 if there is none or it cannot be parsed. Ids take the form appId + "_" +
         * currentTimeMillis, as built in installTizenAppWithId. For example, "abc_1700000000000"
         * gives 1700000000000.
         */
        @Override
        public long getInstallingTizenTimeStamp(String appId) throws RemoteException {
            Log.d("HMPackageManager", TAG + ": getInstallingTizenTimeStamp() called with " + appId);
            long timeStamp = 0;
            Context mContext = HMApplication.getAppContext();
            // Records live in the dummy_apk_installed file opened from the encryption context, the
            // same file removeInstallingTizenApp edits.
            SharedPreferences tizeniInstalledPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
            Set<String> requestIds = tizeniInstalledPref.getStringSet("requestId", new HashSet<String>());
            for (String id : requestIds) {
                // Including the underscore in the prefix test keeps app id abc from matching
                // records for abcd.
                if (id.startsWith(appId + "_")) {
                    String[] splittedValues = id.split("_");
                    if (splittedValues.length > 1) {
                        try {
                            timeStamp = Long.parseLong(splittedValues[1]);
                            break;
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return timeStamp;
        }
        /**
         * Deletes every pending install record whose request id starts with appId followed by "_",
         * along with all of that record's side keys, and writes the shrunken id set back. The
         * separator is part of the match, so another app whose id merely starts with appId keeps
         * its records.
         */
        @Override
        public void removeInstallingTizenApp(String appId) throws RemoteException {
            Log.d("HMPackageManager", TAG +": "+ "removeInstallingTizenApp() called");
            Context mContext = HMApplication.getAppContext();
            SharedPreferences tizeniInstalledPref = FileEncryptionUtils.getEncryptionContext(mContext)
                    .getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
            // The set is read with an empty default, so a missing key simply means there is
            // nothing to remove.
            Set<String> requestIds = tizeniInstalledPref.getStringSet("requestId", new HashSet<String>());
            Set<String> idsToBeRemove=new HashSet<>();
            for(String id: requestIds){
               if(id.startsWith(appId + "_")){
                   idsToBeRemove.add(id);
               }
           }
            if(idsToBeRemove.size()>0){//Remove All Ids
                SharedPreferences.Editor editor = tizeniInstalledPref.edit();
                for(String idToRemove:idsToBeRemove){
                    requestIds.remove(idToRemove);
                    // Each request id maps to a path that is itself stored as a key, so both go:
                    // for id abc_1700 holding path P, keys abc_1700 and P are dropped.
                    String wgtPath = tizeniInstalledPref.getString(idToRemove, "");
                    editor.remove(idToRemove);
                    editor.remove(wgtPath);
                    // The suffixed keys hold per-request metadata stored under the same id.
                    editor.remove(idToRemove + "_from" );
                    editor.remove(idToRemove + "_isNew");
                    editor.remove(idToRemove + "_master_app_name");
                    editor.remove(idToRemove + "_master_app_packagename");
                    editor.remove(idToRemove + "_master_app_deeplink");
                    editor.remove(idToRemove + "_filepath");
                    //Remove the signature and backup paths only if they were stored
                    if(!tizeniInstalledPref.getString(idToRemove+"_signature_filepath","empty").equals("empty")){
                          editor.remove(idToRemove+"_signature_filepath");
                    }
                    if(!tizeniInstalledPref.getString(idToRemove+"_backup_filepath","empty").equals("empty")){
                          editor.remove(idToRemove+"_backup_filepath");
                    }

                }
                // The shrunken id set is written back once after all removals and applied
                // asynchronously.
                editor.putStringSet("requestId", requestIds);
                editor.apply();
             
            }
       
   }

    /**
     * Sends the badge count to the filtered listener set of the connected device and returns early
     * when there is no such device id; dead clients are logged without a stack trace.
     */
    public void onUpdateFOTABadgeCount(int count) {
        Log.d(TAG, "onUpdateFOTABadgeCount: [count:" + count + "]");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId == null) {
            Log.d(TAG, "onUpdateFOTABadgeCount deviceId is null");
            return;
        }
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if (localListener == null) {
            Log.d(TAG, "localListener is null");
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()) {
            try {
                Log.d(TAG, "IU: onUpdateFOTABadgeCount Listener: " + arr);
                arr.getValue().onUpdateFOTABadgeCount(count);
            } catch (DeadObjectException e) {
                Log.d(TAG, "DeadObjectException at onUpdateFOTABadgeCount()");
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at onUpdateFOTABadgeCount()");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the host manager to show the popup for an .apk from an unknown source.
     *
     * @param filePath The path of the .apk file.
     * @param newName  The package name of the .apk file.
     * @param label The application's name
     */
    public void shownUnknownSourcePopupForApk(String filePath, String newName, String label) {
        // Unguarded hand-off to HostManager.
        mHostManager.shownUnknownSourcePopupForApk(filePath, newName, label);
    }

    /**
     * Writes the given message to the debug log.
     */
    @Override
    public void PMlogging(String classname, String log) throws RemoteException {
        Log.d(classname, log);
    }

    /**
     * Unguarded; here wearablePauseList is a single string, unlike the list taken by
     * setNextIdleWatchface.
     */
    @Override
    public void setNextWatchface(String wearablePauseList, String deviceid) throws RemoteException {
        mHostManager.setNextWatchface(wearablePauseList, deviceid);
    }

    @Override
    public void setNextIdleWatchface(List<String> wearablePauseList, String deviceId) {
    	// Cast requires an ArrayList, as with the other list setters.
    	ArrayList<String> list = (ArrayList<String>) wearablePauseList;
  
        mHostManager.setNextIdleWatchface(list, deviceId);
    }
    
    /**
     * Test hook: 0 loads the XML data, 1 destroys it, 2 calls initOdaTestServer; any other value
     * does nothing.
     */
    @Override
    public void sendEsimTestMsgFromApp(int val) {
    	switch(val) {
    	case 0:
    		ESimJSONTestSender.getInstance().loadXMLData();
    		break;
    	case 1:
    		ESimJSONTestSender.getInstance().destroyData();
    		break;
    	case 2:
    		ESimJSONTestSender.getInstance().initOdaTestServer();
    		break;
    	}
    }
    
    /**
     * Reports ESimJSONTestSender's load-error flag.
     */
    @Override
    public boolean isXmlLoadError() {

    	return ESimJSONTestSender.getInstance().isLoadError();
    }

    /**
     * Read from EsimUtil with the application context.
     */
    @Override
    public boolean getEsimTestModeStatus() throws RemoteException {
        return EsimUtil.isAutomaticTestModeOn(HMApplication.getAppContext());
    }
    
	/**
	 * Operator list for type, taken from EsimTestInfo.
	 */
	@Override
	public String[] getOperatorList(String type) {
		return EsimTestInfo.getInstance().getOperatorList(type);
	}
    
	/**
	 * Writes the given message to the settings debug log.
	 */
	@Override
    public void SMlogging(String classname, String log)
            throws RemoteException {
        // Uses the settings module's own Log class rather than the one imported here.
        com.samsung.android.hostmanager.setting.log.Log.d(classname, log);
    }
	
	/**
	 * Test-info getter from EsimTestInfo.
	 */
	@Override
	public String getOperatorName_esimTest() {
		Log.d(TAG, "getOperatorName_esimTest()");
		return EsimTestInfo.getInstance().getOperatorName();
	}
	
	/**
	 * Test-info getter for the subscription type.
	 */
	@Override
	public String getSubscriptionType_esimTest() {
		Log.d(TAG, "getSubscriptionType_esimTest()");
		return EsimTestInfo.getInstance().getSubscriptionType();

	}
	
	/**
	 * Stores the operator name in EsimTestInfo.
	 */
	@Override
	public void setOperatorName_esimTest(String opName) {
		Log.d(TAG, "setOperatorName_esimTest()");
		EsimTestInfo.getInstance().setOperatorName(opName);
	}
	
	/**
	 * Stores the subscription type in EsimTestInfo.
	 */
	@Override
	public void setSubscriptionType_esimTest(String type) {
		Log.d(TAG, "setSubscriptionType_esimTest()");
		EsimTestInfo.getInstance().setSubscriptionType(type);

	}
	
	/**
	 * Unguarded package size request.
	 */
	@Override
	public boolean getWearableAppPackageSize(String packageName) throws RemoteException {
		return mHostManager.getWearableAppPackageSize(packageName);
	}
	
	/**
	 * Unguarded version lookup for the package.
	 */
	@Override
	public String checkInstalledGearAppVersion(String packageName) {
		return mHostManager.checkInstalledGearAppVersion(packageName);
	}
	/**
	 * Logs and returns when no manager is set; otherwise HostManager clears the named preference.
	 */
	@Override
	public void clearPreference(String prefName) {
		if (mHostManager == null) {
			Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
			return;
		}
		mHostManager.clearPreference(prefName);
	}

	/**
	 * Credential-encrypted counterpart of clearPreference with the same guard.
	 */
	@Override
	public void clearPreferenceFromCe(String prefName) {
		if (mHostManager == null) {
			Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
			return;
		}
		mHostManager.clearPreferenceFromCe(prefName);
	}

	/**
	 * Unguarded full setting sync for the device.
	 */
	@Override
	public void settingFullSync(String deviceID) {
		mHostManager.settingFullSync(deviceID);
	}
	
	/**
	 * Unguarded removable check.
	 */
	@Override
	public boolean isRemovable(String packageName) {
		return mHostManager.isRemovable(packageName);
	}

	/**
	 * Unguarded request to launch the package.
	 */
	@Override
	public void executeApp(String packageName)
	{
		mHostManager.executeApp(packageName);
	}

    /**
     * Unguarded; returns HostManager's settingSync result.
     */
    @Override
    public boolean settingSync(int attributes, String itemName, String itemValue, String data) {
        return mHostManager.settingSync(attributes, itemName, itemValue, data);
    }
    
    /**
     * Adds an attribute string to the sync call.
     */
    @Override
    public boolean settingSyncWithAttribute(int attributes, String itemName, String itemValue, String itemAttribute, String data) {
        return mHostManager.settingSyncWithAttribute(attributes, itemName, itemValue, itemAttribute, data);
    }
    
    /**
     * Cast requires an ArrayList; the settingSync overload that takes a list is used.
     */
    @Override
    public boolean settingSyncList(int p, String parent, String key, List<String> valuesList) {
        ArrayList<String> list = (ArrayList<String>) valuesList;

        return mHostManager.settingSync(p, parent, key, list);
    }
    
    /**
     * Unguarded settings getters follow for sound, display, advanced features and accessibility.
     */
    @Override
    public SoundSetting getSoundSetting() {
        return mHostManager.getSoundSetting();
    }
    
    @Override
    public DisplaySetting getDisplaySetting() {
        return mHostManager.getDisplaySetting();
    }
    
    @Override
    public AdvancedFeatures getAdvancedFeatures() {
        return mHostManager.getAdvancedFeatures();
    }
    
    @Override
    public Accessibility getAccessibility() {
        return mHostManager.getAccessibility();
    }

    /**
     * Resolves the connected device id, returns early if it or the listener set is missing, then
     * calls every listener in the filtered set; the following response relays use the same steps.
     */
    public void sendOperatorInfoToAppForTest(GetOperatorInfoResponse mResponse) {
        EsimLog.d(TAG, "sendOperatorInfoToAppForTest()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToAppForTest() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendOperatorInfoToAppForTest() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendOperatorInfoToAppForTest() - Listener: " + arr);
                arr.getValue().sendOperatorInfoToAppForTest(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToAppForTest()");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Same steps, also forwarding the nontac value.
	 */
	public void sendOperatorInfoToApp(SetOperatorInfoResponse mResponse, int nontac) {
        EsimLog.d(TAG, "sendOperatorInfoToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendOperatorInfoToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendOperatorInfoToApp() - Listener: " + arr);
                arr.getValue().sendOperatorInfoToApp(mResponse,nontac);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToApp()");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Same steps for the start-subscription response.
	 */
	public void sendStartSubscriptionToApp(StartSubscriptionResponse mResponse) {

        EsimLog.d(TAG, "sendStartSubscriptionToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendStartSubscriptionToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendStartSubscriptionToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendStartSubscriptionToApp() - Listener: " + arr);
                arr.getValue().sendStartSubscriptionToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendStartSubscriptionToApp()");
                e.printStackTrace();
            }
        }
    }
	
	

	/**
	 * Same steps for the change-subscription response.
	 */
	public void sendChangeSubscriptionToApp(ChangeSubscriptionResponse mResponse) {

        EsimLog.d(TAG, "sendChangeSubscriptionToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendChangeSubscriptionToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendChangeSubscriptionToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendChangeSubscriptionToApp() - Listener: " + arr);
                arr.getValue().sendChangeSubscriptionToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendChangeSubscriptionToApp()");
                e.printStackTrace();
            }
        }
    }
	

	/**
	 * Same steps for the service-status response.
	 */
	public void sendServiceStatusToApp(CheckServiceStatusResponse mResponse) {

        EsimLog.d(TAG, "sendServiceStatusToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendOperatorInfoToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendServiceStatusToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                EsimLog.d(TAG , "IU:sendServiceStatusToApp() - Listener: " + arr);
                arr.getValue().sendServiceStatusToApp(mResponse);
            } catch (RemoteException e) {
                EsimLog.d(TAG, "Remote Exception at sendOperatorInfoToApp()");
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Same steps for the eligibility response.
	 */
	public void sendCheckEligibleOnlyToApp(CheckEligibleOnlyResponse mResponse) {

        EsimLog.d(TAG, "sendCheckEligibleOnlyToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendCheckEligibleOnlyToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendCheckEligibleOnlyToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendCheckEligibleOnlyToApp() - Listener: " + arr);
                arr.getValue().sendCheckEligibleOnlyToApp(mResponse);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendCheckEligibleOnlyToApp()");
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Same steps for the push-token refresh response.
	 */
	public void sendRefreshPushTokenResponseToApp(RefreshPushTokenResponse mResponse) {

        EsimLog.d(TAG, "sendRefreshPushTokenResponseToApp()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendRefreshPushTokenResponseToApp() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendRefreshPushTokenResponseToApp() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendRefreshPushTokenResponseToApp() - Listener: " + arr);
                arr.getValue().sendRefreshPushTokenResponseToApp(mResponse);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendRefreshPushTokenResponseToApp()");
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes by logType: debug, error and info pick the matching EsimLog level, and anything else
     * logs at debug. logType must be non-null, since equals is called on it.
     */
    @Override
    public void eSIMlogging(String logType, String classname, String log) throws RemoteException {
        if(logType.equals("debug")) {
            EsimLog.d(classname, log);
        }
        else if(logType.equals("error")){
            EsimLog.e(classname, log);
        }
        else if(logType.equals("info")){
            EsimLog.i(classname, log);
        }
        else{
            EsimLog.d(classname, log);
        }
    }

    /**
     * Same routing, into SearchLifeLog.
     */
    @Override
    public void searchLogging(String logType, String classname, String log) throws RemoteException {
        if(logType.equals("debug")) {
            SearchLifeLog.d(classname, log);
        }
        else if(logType.equals("error")){
            SearchLifeLog.e(classname, log);
        }
        else if(logType.equals("info")){
            SearchLifeLog.i(classname, log);
        }
        else{
            SearchLifeLog.d(classname, log);
        }
    }

    /**
     * Unguarded keyboard settings getter.
     */
    @Override
    public SamsungKeyboard getSamsungKeyboard() throws RemoteException {
        return mHostManager.getSamsungKeyboard();
    }

    /**
     * Unguarded TTS settings getter.
     */
    @Override
    public TTSSettings getTTSSettings() throws RemoteException {
        return mHostManager.getTTSSettings();
    }

    /**
     * Unguarded capability flag.
     */
    @Override
    public boolean isSupport2X3Type() throws RemoteException {
        return mHostManager.isSupport2X3Type();
    }

    /**
     * Writes an int through PrefUtils with name, key and category.
     */
    @Override
    public void setPreferenceIntWithFilename(String name, String key, String category, int val) throws RemoteException {
        Context context = HMApplication.getAppContext();
        PrefUtils.setPreferenceWithFilename(context, name, key, category, val);
    }

    /**
     * Reads through getPrefIntWithFilename with key and category only.
     */
    @Override
    public int getPreferenceIntWithFilename(String name, String key, String category) throws RemoteException {
        Context context = HMApplication.getAppContext();
        return PrefUtils.getPrefIntWithFilename(context, key, category);
    }

    /**
     * Removes key from the preference file name.
     */
    @Override
    public void removeValueToPref(String name, String key) throws RemoteException {
        Context context = HMApplication.getAppContext();
        PrefUtils.removePref(context, name, key);
    }

    /**
     * Unguarded apps settings getter.
     */
    @Override
    public AppsSetting getAppsSetting() throws RemoteException {
        return mHostManager.getAppsSetting();
    }

    /**
     * The manager is only a gate; list and ongoing_case go to SCloudBNRManagerThroughGear.
     */
    @Override
    public void setSelectedList(String list,int ongoing_case){
        Log.d(TAG, "setSelectedList!!");

        if(mHostManager != null){
            SCloudBNRManagerThroughGear.getInstance().setSelectedList(list,ongoing_case);
        }else{
            Log.d(TAG, "sendJSONDataFromApp : mHostManager is null");
        }
    }

    /**
     * Sends the stress widget value to the filtered listener set of the connected device,
     * returning early when there is no such device.
     */
    public void setWidgetStressValue(String val) {

        EsimLog.d(TAG, "setWidgetStressValue()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"setWidgetStressValue() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "setWidgetStressValue() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:setWidgetStressValue() - Listener: " + arr);
                arr.getValue().setWidgetStressValue(val);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at setWidgetStressValue()");
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty deviceId is replaced by the connected device id before the request; without
     * a manager only a log line is written.
     */
    @Override
    public void requestAppsIcon(String deviceId) {
        if (mHostManager != null) {
            if( TextUtils.isEmpty(deviceId)){
                deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            }
            mHostManager.startRequestAppsIcon(deviceId);
        } else {
            Log.d(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    /**
     * Delegates to HMApplication's static observer setup.
     */
    @Override
    public void initObserver() throws RemoteException {
        HMApplication.initObserver();
    }

    /**
     * Stores type under sync_required in the encrypted bnr_deviceinfo file, then asks
     * ConnectionExchangeJSONReceiver for initial data with the same type.
     */
    @Override
    public void syncAppsInfoFromPlugin(String deviceId, int type) {
        Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences prefs = context.getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        prefs.edit();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sync_required", type);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // readers in this process see the value when the request below runs.
        editor.apply();

        ConnectionExchangeJSONReceiver.getInstance().sendGetInitialDataRequest(deviceId, type);
    }

	
    /**
     * Sends the widget menu flag to the filtered listener set of the connected device.
     */
    public void sendUpdateForWidgetsMenu(boolean val) {

        EsimLog.d(TAG, "sendUpdateForWidgetsMenu()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if(deviceId == null ) {
            EsimLog.e(TAG,"sendUpdateForWidgetsMenu() - deviceId is null" );
            return;
        }

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if(localListener == null ) {
            EsimLog.e(TAG, "sendUpdateForWidgetsMenu() - localListener is null" );
            return;
        }
        for (Map.Entry<String, IHostManagerListener> arr : localListener.entrySet()){
            try {
                Log.d(TAG , "IU:sendUpdateForWidgetsMenu() - Listener: " + arr);
                arr.getValue().sendUpdateForWidgetsMenu(val);
            } catch (RemoteException e) {
                Log.d(TAG, "Remote Exception at sendUpdateForWidgetsMenu()");
                e.printStackTrace();
            }
        }
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved02() {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void registerPushService(boolean pushAppInstallCheckFlag) {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void unregisterPushService() {
    }

    /**
     * Exceptions, including a missing manager, are printed and swallowed.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void stopSystemRestore(String deviceID) throws RemoteException {
        Log.d(TAG, "(HM)IUHostManager.java::stopSystemRestore()");
        try {
            this.mHostManager.stopSystemRestore(deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test command passed to HostManager; exceptions are printed and swallowed.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void cmdSATokenTestMode(String deviceId, int cmd) {
        try {
            this.mHostManager.startCmdSATokenTestMode(deviceId, cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unguarded quick-setting list.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public List<QuickSettingItem> getQuickSetting() throws RemoteException {
        return this.mHostManager.getQuickSetting();
    }

    /**
     * Tells the filtered listener set for deviceId that the SIM changed; dead clients print a
     * stack trace and the loop continues.
     */
    public void sendSimChangeEventToApp(String deviceId) {
        EsimLog.d(TAG, "IU:: sendSimChangeEventToApp() deviceId = " + deviceId);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.d(TAG, "IU:: localListener = " + localListener);
        if (localListener != null) {
            for (Map.Entry<String, IHostManagerListener> listener : localListener.entrySet()) {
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

    /**
     * Asks the device's notification manager to prepare for backup; a missing manager is logged
     * and any exception is printed.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void prepareNotificationBackup(String deviceID) {
        try {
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

    /**
     * Unguarded stub install request.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void installStubApp(String packageName, String appName, int fromWhere) throws RemoteException {
        this.mHostManager.installStubApp(packageName, appName, fromWhere);
    }

    public void reserved01() {
    }

    /**
     * Unguarded list of stub apps.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<String> getInstallStubAppList() throws RemoteException {
        return this.mHostManager.getInstallStubAppList();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean installSpecialAppViaStub(final String targetDeviceID, final String packageName, final boolean sendBroadcast, final String packagePath) throws RemoteException {
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved03() throws RemoteException {
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean reinstallApp(int requestType, String packageName) throws RemoteException {
        return false;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved06() throws RemoteException {
    }

    /**
     * Unguarded batch uninstall.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void uninstallApps(String deviceID, List<UninstallApp> uninstallList) throws RemoteException {
        Log.d(TAG, "uninstallApps");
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

    /**
     * Unguarded watch-face setting getter.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public WatchfaceSetting getWatchfaceSetting() throws RemoteException {
        return this.mHostManager.getWatchfaceSetting();
    }

    /**
     * Handled by the IUHostManagerCMCImpl singleton, not HostManager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestWatchCMCSetting(String deviceId, int action, String info) {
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

    /**
     * Marks each watch face as updatable when its package name has an entry in the device's
     * updateAppList_tempfile preference file and clears the flag otherwise; a null or empty list
     * is returned unchanged.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ArrayList<ClocksSetup> getWatchFaceListWithUpdateInfo(String deviceID) {
        ArrayList<ClocksSetup> watchFaceList = WatchFaceModelHostLinker.getInstance().getWatchFaceList();
        if (watchFaceList != null && !watchFaceList.isEmpty()) {
            for (int i = 0; i < watchFaceList.size(); i++) {
                // deviceID fills the packageName slot of getPreferenceWithFilename, so the lookup
                // file is scoped by device.
                if (getPreferenceWithFilename(deviceID, "updateAppList_tempfile", watchFaceList.get(i).getPackageName()) != null) {
                    watchFaceList.get(i).setUpdateEnable(true);
                } else {
                    watchFaceList.get(i).setUpdateEnable(false);
                }
            }
        }
        return watchFaceList;
    }

    /**
     * The watch-face getters from here on go to WatchFaceModelHostLinker and do not need
     * setHostManager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ClocksSetup getIdleWatchFace() {
        return WatchFaceModelHostLinker.getInstance().getIdleWatchFace();
    }

    /**
     * Looks up one watch face by the given string.
     */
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

    /**
     * Sets the idle watch face through the linker.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void setIdleWatchFaceToGear(String WatchFace) {
        WatchFaceModelHostLinker.getInstance().setIdleWatchFaceToGear(WatchFace);
    }

    /**
     * Raw setting-item bytes from the linker.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public byte[] getBytesSettingItemList(String WatchFace) {
        return WatchFaceModelHostLinker.getInstance().getBytesSettingItemList(WatchFace);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public ClockCustomSettingByteData getClockCustomSettingByteData(String WatchFace) {
        return WatchFaceModelHostLinker.getInstance().getClockCustomSettingByteData(WatchFace);
    }

    /**
     * Passes the result data and package to the linker.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateDBAndResultXML(ResultDataAll resultData, String packageName) {
        WatchFaceModelHostLinker.getInstance().updateDBAndResultXML(resultData, packageName);
    }

    /**
     * Outside the binder interface; sends the package size to every general listener.
     */
    public void onWearablePackageSizeApp(String packageName, String packageSize) {
        for (Map.Entry<String, IHostManagerListener> listener : this.mIHostManagerListener.entrySet()) {
            Log.d(TAG, "status::onWearablePackageSizeApp::IU:: HostManager listener.getKey() = " + listener.getKey());
            Log.d(TAG, "status::onWearablePackageSizeApp::IU:: HostManager listener.getValue() = " + listener.getValue());
            try {
                Log.d(TAG, "onWearableBatteryUsageInfo");
                listener.getValue().onWearablePackageSizeApp(packageName, packageSize);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes through WFLog.ww with the caller's tag.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void WFlogging(String tag, String message) throws RemoteException {
        WFLog.ww(tag, message);
    }

    /**
     * Notifies every general listener; the return after the loop skips the null-map log line.
     */
    public void onDBAndResultXMLUpdated() {
        WFLog.d(TAG, "onDBAndResultXMLUpdated");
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
        Log.d(TAG, "mIHostManagerListener is null");
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reserved14() {
    }

    /**
     * Clears account data for the connected device id through the account controller.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void clearSAPrefData() {
        String wearableDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        SamsungAccountController.getInstance().clearDataAfterSASignOut(HMApplication.getAppContext(), wearableDeviceId);
    }

    /**
     * Only key 12 is defined: it reports whether UninstallQueue holds any pending uninstall. Every
     * other number returns false.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean getValue(int number) {
        switch (number) {
            case 12:
                return UninstallQueue.getInstance(HMApplication.getAppContext()).getUnisntallCount() > 0;
            default:
                return false;
        }
    }

    /**
     * Sends account login info with an empty first argument and the delivery-request message type.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendSALoginInfo() {
        SamsungAccountController.getInstance().sendSAloginInfo("", JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ);
    }

    /**
     * Loads promotions using the encryption context; all three arguments pass through.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void getContentFeedPromotions(int requestType, List<String> watchStyles, List<String> appCategories) {
        ContentFeedManager.getInstance(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())).loadContentFeedPromotions(requestType, watchStyles, appCategories);
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void sendMarkedValueToGear(String keyString, boolean state, int id) {
        Log.d(TAG, "sendMarkedValueToGear:");
        // Reading the field once into a local means a concurrent setHostManager cannot swap it
        // between the null test and the call.
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.sendMarkedValueToGear(keyString, state, id);
        }
    }

    /**
     * Same single-read guard; ignored without a manager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void setRunestoneValueChangeFromGM(boolean isChange) {
        Log.d(TAG, "setRunestoneValueChangeFromGM:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            hostManager.setRunestoneValueChangeFromGM(isChange);
        }
    }

    /**
     * 0 without a manager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public int getDataManagementValue() {
        Log.d(TAG, "getDataManagementValue:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getDataManagementValue();
        }
        return 0;
    }

    /**
     * Empty label without a manager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getDataManagementLabel() {
        Log.d(TAG, "getDataManagementLabel:");
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getDataManagementLabel();
        }
        return "";
    }

    /**
     * Ignored without a manager.
     */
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
        return false;
    }

    /**
     * Removes the backup/restore notification through BNRNotificationManager.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void cancelRestoreProgressNotification() {
        Log.d(TAG, "cancelRestoreProgressNotification() called -----> ");
        BNRNotificationManager.getInstance().removeBNRNotification();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public boolean isDownloadInProgress(String appPkgName) throws RemoteException {
        return false;
    }

    /**
     * 1.0 is returned when no manager is set.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getXmlVersion(String appPkgName) throws RemoteException {
        HostManager hostManager = this.mHostManager;
        if (hostManager != null) {
            return hostManager.getXmlVersion(appPkgName);
        }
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

    /**
     * Resets OOBE optimisation data in SCloudBNRManagerThroughGear.
     */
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

    /**
     * Read straight from PrefUtils.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public String getFotaBadgeCount() {
        Log.d(TAG, "getFotaBadgeCount");
        return PrefUtils.getFotaBadgeCount();
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void reservedBnR02() throws RemoteException {
    }

    /**
     * Same backup-data fetch as getCloudBNRInfo, with the extra true flag.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void getCloudBNRInfoOOBEOptimization() {
        Log.d(TAG, "getCloudBNRInfoOOBEOptimization() called ----->");
        SCloudBNRManager.getInstance().getBackupData(HMApplication.getAppContext(), true);
    }

    /**
     * Stores the string in the encrypted SALOGPREF file (mode 0 is MODE_PRIVATE);
     * registerStatusPreferenceWithSamsungAnalytics registers the keys found in that file.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateSALoggingStatusPrefString(String key, String value) {
        Log.d(TAG, "updateSALoggingStatusPrefString(key: " + key + ", detail: " + value + ")");
        Context context = HMApplication.getAppContext();
        if (context != null) {
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Long counterpart, writing to the same file.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void updateSALoggingStatusPrefLong(String key, long value) {
        Log.d(TAG, "updateSALoggingStatusPrefLong(key: " + key + ", value: " + value + ")");
        Context context = HMApplication.getAppContext();
        if (context != null) {
            SharedPreferences.Editor editor = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Registers every key currently in SALOGPREF with the analytics SDK; nothing is registered
     * when the file is empty or the context is null.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void registerStatusPreferenceWithSamsungAnalytics() {
        Set<String> keys;
        Log.d(TAG, "registerStatusPreferenceWithSamsungAnalytics() called ----->");
        Context context = HMApplication.getAppContext();
        if (context != null) {
            Map<String, ?> shrdPreferenceMap = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("SALOGPREF", 0).getAll();
            if (shrdPreferenceMap != null && (keys = shrdPreferenceMap.keySet()) != null && !keys.isEmpty()) {
                SamsungAnalytics.getInstance().registerSettingPref(new LogBuilders.SettingPrefBuilder().addKeys("SALOGPREF", keys).build());
            }
        } else {
            Log.e(TAG, "registerStatusPreferenceWithSamsungAnalytics() - context == null");
        }
    }

    /**
     * Linker flag for the resource-sync loading UI.
     */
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

    /**
     * When the SharedCommonUtils device check is false, a long-life log is generated first. Then
     * FROM_HIDDEN is set true in bnr_hm_shared_preference, and a dump-file request JSON for the
     * connected device is sent as a not-secure message.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void requestGearLog() throws RemoteException {
        if (!SharedCommonUtils.isSamsungDevice()) {
            LongLifeLogger.generateLongLifeLog(HMApplication.getAppContext(), LongLifeLogger.DumpType.INTENT, null);
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        SharedPreferences.Editor editor = encryptionContext.getSharedPreferences("bnr_hm_shared_preference", 0).edit();
        // The flag is applied before the request goes out, so in-process readers already see it
        // while the request is handled.
        editor.putBoolean("FROM_HIDDEN", true);
        editor.apply();
        Log.d(TAG, " Send LogRequest to Gear from Plugin");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        JSONObject request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SAMSUNGMEMBERS_DUMPFILE_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(request.toString());
    }

    /**
     * Same id scheme as installTizenAppWithId but keyed by appName and taking a content Uri;
     * earlier pending records for appName are cleared first.
     */
    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public void installTizenAppFromExternalApp(String appName, Uri packageUri, int fromWhere) throws RemoteException {
        Log.i("HMPackageManager", TAG + ": installTizenAppFromExternalApp() called");
        removeInstallingTizenApp(appName);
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
        return null;
    }

    @Override // com.samsung.android.hostmanager.aidl.IUHostManagerInterface
    public List<NotificationInfo> reservedNotification01(String pakgName) throws RemoteException {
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
