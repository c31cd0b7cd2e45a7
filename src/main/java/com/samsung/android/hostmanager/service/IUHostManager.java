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

public class IUHostManager extends IUHostManagerInterface.Stub{
    private static final String TAG = IUHostManager.class.getSimpleName();
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<String, IHostManagerListener>();
    private ConcurrentHashMap<String, IAPPHostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<String, IAPPHostManagerListener>();
    private static HashMap<String, ArrayList<ConnectListener>> mConnectListenerMapList = new HashMap<String, ArrayList<ConnectListener>>();
    private static Object mConnectListenerMapListLock = new Object();

    private static volatile IUHostManager mIUHostManager = null;
    private HostManager mHostManager=null;
    private static final String PM_TAG = "HMPackageManager";

    public static IUHostManager getInstance() {
        if (mIUHostManager == null)
            mIUHostManager = new IUHostManager();

        Log.d(TAG, "value mIUHostManager:  " + mIUHostManager);
        return mIUHostManager;
    }

    public void setHostManager(HostManager hostManager) {
        Log.d(TAG, "setHostManager() - hostmanager = " + hostManager);
        mHostManager = hostManager;
    }

    public boolean isValid() {
        boolean ret = false;
        if(mHostManager != null) {
            ret = true;
        }
        return ret;
    }
        @Override
    public boolean syncWearableStatus(String deviceID) throws RemoteException {
        return mHostManager.startSyncWearableStatus(deviceID);
    }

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

    @Override
    public boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String bnrType, String backupDate) throws RemoteException {
        return mHostManager.startRestoreWearable(restoreInfo, deviceID, bnrType, backupDate);
    }

    @Override
    public boolean isBackupAvailable(String deviceID) throws RemoteException {
        return mHostManager.isBackupAvailable(deviceID);
    }

    @Override
    public boolean removeBackupData(String deviceID, BackupInfo removeinfo) throws RemoteException {
        return mHostManager.startRemoveBackupData(deviceID, removeinfo);
    }

    @Override
    public boolean checkClockPackageExistInSetup(String deviceID, String packageName) throws RemoteException {
        Log.d(TAG,"checkClockPackgeExistInSetup :" + mHostManager.checkClockPackageExistInSetup(deviceID, packageName));
        return mHostManager.checkClockPackageExistInSetup(deviceID, packageName);
    }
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
    @Override
    public void installTizenApp(String tauPath, int type) throws RemoteException {
        Log.d(PM_TAG, TAG + ": " + "installTizenApp() called");
        if (mHostManager != null) {
            mHostManager.startInstallTizenApp(tauPath, type);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
    }


    public void installTizenAppFromIssueTracker(final Uri fileUri, int type) {
        Log.d(PM_TAG, TAG + ": " + "installTizenApp() called");
        if (mHostManager != null) {
            mHostManager.startInstallTizenApp(fileUri, type);
        } else {
            Log.d(PM_TAG, TAG + ": " + "Host Manager instance null");
        }
    }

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
    

    @Override
   public int turnOffACMode(String deviceID, boolean enable) throws RemoteException {
       
       HMLog.d(TAG, "CM::turnOffACMode deviceID = " + deviceID + ", value = " + enable);
       
       int ret = -1;
       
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
    

    @Override
   public void setAutoSwitchOffOn(String deviceID, boolean enable) {
       
       if (mHostManager != null) {
           mHostManager.setAutoSwitchOffOn(deviceID, enable);
       }
   }
    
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

    @Override
    public boolean manageSetupInfo(int setupType, String deviceID) throws RemoteException {
        return mHostManager.startManageSetupInfo(setupType, deviceID);
    }

    @Override
    public boolean registerListener(String packageName, IHostManagerListener listener) throws RemoteException {
        Log.d(TAG, "Listener::IU:: HostManager listener(add) = " + packageName);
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
        listener = mIHostManagerListener.remove(packageName);
        Log.d(TAG, "IU:: Size of ArrayList: " + mIHostManagerListener.size());
        if (listener != null)
            return true;
        else
            return false;
    }
    
    
    public ConcurrentHashMap<String, IHostManagerListener> getListenerByBTAddress(String btAddress) {
        Log.d(TAG, "Listener::IU:: getListenerByBTAddress() btAddress = " + btAddress);
        if (btAddress == null) {
            return mIHostManagerListener;
        }
        ConcurrentHashMap<String, IHostManagerListener>listenerList = new ConcurrentHashMap<String, IHostManagerListener>();
        listenerList.putAll(mIHostManagerListener);
        String packageName = HMApplication.getAppContext().getPackageName();
        Log.d(TAG, "Listener::IU:: getListenerByBTAddress() packageName = " + packageName);
        Iterator<Entry<String, IHostManagerListener>> iterator = listenerList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IHostManagerListener> entry = iterator.next();
            if (entry.getKey().equals(packageName) == false && entry.getKey().equals(HMApplication.getTuhmPackageName()) == false){
                Log.d(TAG, "Listener::IU:: getListenerByBTAddress() removed listener packageName = " + packageName);
                listenerList.remove(entry.getKey());
                continue;
            }
        }
        return listenerList;
    }
    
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

    @Override
    public List<HistoryInfo> requestDBQuery(String deviceID, int type) throws RemoteException {
        return mHostManager.requestDBQuery(deviceID, type);
    }

    @Override
    public List<BackupInfo> getBackupList(String deviceID) throws RemoteException {
        return mHostManager.getBackupList(deviceID);
    }

    @Override
    public SettingsSetup getSettingsSetup(String deviceID) throws RemoteException {
        return mHostManager.startGetSettingsSetup(deviceID);
    }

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
    
    @Override
    public void onSystemBackupRequest(String packageName, int type) {
        Log.d(TAG, "onSystemBackupRequest: mode=" + type);
        
        if (mHostManager != null) {
            Log.d(TAG, "onSystemBackupRequest1, mode=" + type);
            mHostManager.onSystemBackupRequest(packageName, type);
        }
    }

    @Override
    public void cancelFileonSending(int transferId, String packageName) throws RemoteException {
        Log.d(TAG, "cancelFileonSending(transferID, hPackageName) called");

        if (mHostManager != null) {
            mHostManager.cancelFileonSending(transferId, packageName);
        } else {
            Log.d(TAG, "mHostManager is null, can't call cancelFileonSending()");
        }
    }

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
}
