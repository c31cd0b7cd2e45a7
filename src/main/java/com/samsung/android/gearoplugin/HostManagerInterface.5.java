package com.samsung.android.gearoplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.IOException;
import java.util.List;

/**
 * Plugin-side facade over the remote host manager service; mIUHostManager is null until the base
 * class binds, so almost every call checks it and turns a RemoteException into a logged stack
 * trace instead of throwing.
 */
public class HostManagerInterface extends BaseHostManagerInterface {

    private static final String TAG;

    private Handler mESimActivationListener;
    private Handler mLocationHandler;
    private Handler mRestoreHandler;
    private Handler mUninstallClockHandler;
    private Handler mUninstallWappHandler;
    private Handler mUpdateBadgeHandler;
    private Handler mUpdateFOTABadgeCountHandler;
    private Handler mCMBondStateChangedSetupListener;
    private Handler mCMBondStateChangedSetupListener2;
    private Handler mUPSHandlerListener;
    private Handler mUpsOnOffResponseListener;
    private Handler mSettingListener;
    private Handler mPairedDeviceSetupListener;
    private Handler mMainActivitySetupListener;
    private Handler mRestoreListener;
    private Handler mBackupRestoreListener;
    private Handler watchFaceChangedHandler;

    public void setCMBondStateChangedSetupListener(Handler cMBondStateChangedSetupListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + cMBondStateChangedSetupListener);
        this.mCMBondStateChangedSetupListener = cMBondStateChangedSetupListener;
    }

    public void setCMBondStateChangedSetupListener2(Handler cMBondStateChangedSetupListener2) {
        Log.i(TAG, "setCMScanFinishedSetupListener2 = " + cMBondStateChangedSetupListener2);
        this.mCMBondStateChangedSetupListener2 = cMBondStateChangedSetupListener2;
    }

    public void setPairedDeviceSetupListener(Handler pairedDeviceSetupListener) {
        Log.i(TAG,"SCS::UI::setPairedDeviceSetupListener = "+ pairedDeviceSetupListener);
        this.mPairedDeviceSetupListener = pairedDeviceSetupListener;
    }

    public void setMainActivitySetupListener(Handler pairedDeviceSetupListener) {
        Log.i(TAG,"mMainActivitySetupListener = "+ pairedDeviceSetupListener);
        this.mMainActivitySetupListener = pairedDeviceSetupListener;
    }

    public Handler getESimActivationSetupListener() {
        return mESimActivationListener;
    }

    public void setESimActivationSetupListener(Handler eSimActivationListener) {
        Log.i(TAG, "mESimActivationListener = " + eSimActivationListener);
        this.mESimActivationListener = eSimActivationListener;
    }

    public void setUPSHandlerListener(Handler mUPSHandlerListener) {
        Log.i(TAG, "setUPSHandlerListener = " + mUPSHandlerListener);
        this.mUPSHandlerListener = mUPSHandlerListener;
    }

    public void setBackupHandlerListener(Handler mBackupHandlerListener) {
        Log.i(TAG, "mBackupListener = "+ mBackupHandlerListener);
        this.mBackupRestoreListener = mBackupHandlerListener;
    }

    public void setRestoreHandlerListener(Handler mBackupHandlerListener) {
        Log.i(TAG, "mRestoreListener = "+ mBackupHandlerListener);
        this.mRestoreListener = mBackupHandlerListener;
    }

    public void setUpsModeOnOffResponseListener(Handler upsOnOffResponseListener) {
        Log.i(TAG, "setUpsModeOnOffResponseListener = " + upsOnOffResponseListener);
        this.mUpsOnOffResponseListener = upsOnOffResponseListener;
    }

    public void setSettingHandler(Handler settingListener) {
        Log.i(TAG, "setSettingHandler = " + settingListener);
        this.mSettingListener = settingListener;
    }

    public void setWatchFaceChangedHandler(Handler handler) {
        Log.i(TAG, "setWatchFaceChangedHandler = " + handler);
        this.watchFaceChangedHandler = handler;
    }

    /**
     * msgX is used as Message.what; with no handler set, the notification is silently dropped.
     */
    public void notifyWatchfaceChanged(int msgX) {
        WFLog.dw(TAG , "notifyWatchfaceChanged: " + msgX);
        if(watchFaceChangedHandler != null) {
            Log.i(TAG, "notifyWatchfaceChanged: notifying to handler!");
            // Message.obtain reuses a pooled Message, and sendToTarget delivers it on the
            // handler's own thread.
            Message.obtain(watchFaceChangedHandler, msgX).sendToTarget();
        }
    }

    protected void connectHostManager(final String deviceID, final int messageID, final String data){
        Log.i(TAG, "connectHostManager() starts it is for sending json message");
        // The callback is queued before init() starts binding, so it is already in place when the
        // connection is reported.
        this.addConnCallbackToQ(new OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected()::mIUHostManager.sendJSONDataFromApp()" + " - messageID : " + messageID);
                HostManagerInterface.this.sendJSONDataFromApp(deviceID, messageID, data);
            }
        }, 0);
        // init() runs on every call made while unbound; each call queues its own callback, so
        // several pending messages are each sent once on connect.
        init(HostManagerApplication.getAppContext());
    }

    public void initObserver(){
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.initObserver();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when unbound or on remote failure, so a load error is reported only when the
     * service confirms it.
     */
    public boolean isXmlLoadError() {
        boolean isError = false;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                isError = this.mIUHostManager.isXmlLoadError();
                Log.i(TAG, "isError + "+isError );
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isError;
    }

    /**
     * Returns null when unbound or on remote failure; callers must handle a null array.
     */
    public String[] getOperatorList(final String deviceID) {
        String[] protidersList = null;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                protidersList = this.mIUHostManager.getOperatorList(deviceID);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return protidersList;
    }

    /**
     * Defaults to false when the service cannot be asked.
     */
    public boolean getEsimTestModeStatus() {
        boolean status = false;
        Log.i(TAG, "getEsimTestModeStatus()");
        try {
            if(this.mIUHostManager != null) {
                status = this.mIUHostManager.getEsimTestModeStatus();
                Log.i(TAG, "status + "+status );
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void sendEsimTestMsgFromApp(final int msg) {
        Log.i(TAG, "sendEsimTestMsgFromApp()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.sendEsimTestMsgFromApp(msg);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getOperatorName_esimTest() {
        String providerName = null;
        Log.i(TAG, "getOperatorName_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                providerName = this.mIUHostManager.getOperatorName_esimTest();
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return providerName;
    }

    public String getSubscriptionType_esimTest() {
        String subscription = null;
        Log.i(TAG, "getSubscriptionType_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                subscription = this.mIUHostManager.getSubscriptionType_esimTest();
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return subscription;
    }

    public void setOperatorName_esimTest(final String operatorName) {
        Log.i(TAG, "setOperatorName_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.setOperatorName_esimTest(operatorName);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setSubscriptionType_esimTest(final String subscription) {
        Log.i(TAG, "setSubscriptionType_esimTest()");
        try {
            if(this.mIUHostManager != null) {
                this.mIUHostManager.setSubscriptionType_esimTest(subscription);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "1.0" when the service is unbound or the remote call fails, so callers always
     * get a non-null version string.
     */
    public String getXmlVersion(final String deviceID) {
        Log.i(TAG, "getXmlVersion()");
        try {
            if(this.mIUHostManager != null) {
                return this.mIUHostManager.getXmlVersion(deviceID);
            }else {
                Log.e(TAG, "mIUHostManager == null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * Send JSON to Host Manager<br>
     *
     * @param deviceID Device Id
     * @param messageID Message Id
     * @param data JSON string
     */
    public void sendJSONDataFromApp(final String deviceID, final int messageID, final String data) {
        Log.i(TAG, "(App)HostManagerInterface.java::sendJSONDataFromApp() deviceID = " + deviceID
                + " messageID = " + messageID + " data = " + data);
        try {
            // When the service is not bound yet, the message is queued to be sent on connect
            // instead of being dropped.
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendJSONDataFromApp(deviceID, messageID, data);
            } else {
                Log.e(TAG, "mIUHostManager is null");
                // connectHostManager queues a callback that calls this method again once
                // connected, so the message is sent after binding rather than lost.
                connectHostManager(deviceID, messageID, data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send JSON to Host Manager<br>
     *
     * @param id Id
     * @param deviceID Device Id
     * @param messageID Message Id
     * @param data JSON string
     */
    public void sendJSONDataFromApp(final int id ,final String deviceID, final int messageID, final String data) {
        Log.i(TAG, "sendJSONDataFromAppWithId (App)HostManagerInterface.java::sendJSONDataFromApp() deviceID = " + deviceID
                + " messageID = " + messageID + " data = " + data);

        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendJSONDataFromAppWithId(id,deviceID, messageID, data);
            } else {
                Log.e(TAG, "mIUHostManager is null");
                // The queued retry goes through the three-argument overload, so after a reconnect
                // the id is not passed to the service.
                connectHostManager(deviceID, messageID, data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestAppinfoAgain(String deviceID, int messageID) {
        Log.i(TAG, "(App)HostManagerInterface.java::requestAppinfoAgain() deviceID = " + deviceID
                + " messageID = " + messageID);
    }

    /**
     * Calls made while unbound are dropped without logging or queueing, unlike
     * sendJSONDataFromApp.
     */
    public void sendSettingResultJSONDataFromAppForInstall(String deviceID, int messageID, String clockType,
            String packageName, String className, String language) {
        Log.i(TAG, "(App)HostManagerInterface.java::sendSettingResultJSONDataFromAppForInstall() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType
                + " packageName = " + packageName + " label = " + className
                + " fileName = " + language);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendSettingResultJSONDataFromAppForInstall(deviceID, messageID, clockType, packageName, className,
                        language);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendSettingResultJSONDataFromAppForModify(String deviceID, int messageID, String clockType,
            String packageName, String className, String language) {
        Log.i(TAG, "(App)HostManagerInterface.java::sendSettingResultJSONDataFromAppForModify() deviceID = " + deviceID
                + " messageID = " + messageID + " clockType = " + clockType
                + " packageName = " + packageName + " label = " + className
                + " fileName = " + language);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendSettingResultJSONDataFromAppForModify(deviceID, messageID, clockType, packageName, className,
                        language);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped while unbound; nothing is queued for a retry.
     */
    public void sendStyleizeJSONDataFromAppForModify(final String deviceID,
                                                     final String data,
                                                     final String pkgName,
                                                     int selectionIndex,
                                                     int candidateIndex) {
        WFLog.d(TAG, "sendStyleizeJSONDataFromAppForModify packageName = " + pkgName
            + " selectionIndex = " + selectionIndex
            + " candidateIndex = " +candidateIndex);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeJSONDataFromAppForModify(deviceID, data, pkgName, selectionIndex, candidateIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendStyleizeEndJSONDataFromAppForModify(final String pkgName, final boolean isAccept) {
        WFLog.d(TAG, "sendStyleizeEndJSONDataFromAppForModify packageName = " + pkgName
            + " packageName = " + pkgName
            + " save = " + isAccept);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeEndJSONDataFromAppForModify(pkgName, isAccept);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendStyleizeBeginReqJSONDataFromApp(final String deviceID, final String pkgName) {
        WFLog.d(TAG, "sendStyleizeBeginReqJSONDataFromApp " + pkgName);
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.sendStyleizeBeginReqJSONDataFromApp(deviceID, pkgName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the current device itself; with no device a SYSTEM_RESTORE_FAILED broadcast,
     * limited to holders of the host manager permission, tells listeners the restore cannot start.
     */
    public void startSystemRestore(int type) {
        String deviceID = HostManagerUtils.getCurrentDeviceID(HostManagerApplication.getAppContext());
        Log.i(TAG, "startSystemRestore for deviceId = " + deviceID);
        if (deviceID != null) {
            try {
                // mIUHostManager is not null-checked here; an unbound service throws
                // NullPointerException, which the RemoteException catch does not cover.
                this.mIUHostManager.startSytemRestore(deviceID, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
            BroadcastHelper
                    .sendBroadcast(HostManagerApplication.getAppContext(),
                            new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Registers mIHMListener, keyed by its hash code, before starting the restore so the listener
     * is already in place for restore callbacks.
     */
    public void startSystemRestore(String deviceID, int type) {
        try {
            Log.i(TAG, "Listener::(UHM)IUHostManager.java::registerListener() = "+mIHMListener);
            if(this.mIUHostManager != null) {
                // Using the hash code as key means registering the same listener again keeps a
                // single key.
                this.mIUHostManager.registerListener(String.valueOf(mIHMListener.hashCode()), mIHMListener);
                this.mIUHostManager.startSytemRestore(deviceID, type);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerGearLogs(String deviceID) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.registerGearLogs(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerITEventForTpkInstallation(String mCurrentDeviceID) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.registerITEventForTpkInstallation(mCurrentDeviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startReset(String deviceID) {
        Log.i(TAG, "startReset()");
        try {
            if (this.mIUHostManager != null) {
                mIUHostManager.startReset(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setRestoreListener(Handler handler) {
        Log.i(TAG, "setRestoreListener = " + handler);
        this.mRestoreHandler = handler;
    }

    @Override
    protected IHostManagerListener getHMListener() {
        Log.i(TAG, "iu::gearoplugin getHMListener = "+mIHMListener);
        return mIHMListener;
    }

    /**
     * Returns null if the application context is not available yet.
     */
    @Override
    protected String getPackageName() {
        Context ctx = HostManagerApplication.getAppContext();
        String appName = ctx != null ? ctx.getPackageName() : null;
        Log.i(TAG, "iu::mContext.getApplicationContext().getPackageName() = "+  appName);
        return appName;
    }

    public void setUninstallClockHandler(Handler uninstallHandler) {
        Log.i(TAG, "setUninstallClockHandler = " + uninstallHandler);
        this.mUninstallClockHandler = uninstallHandler;
    }

    public void setUninstallWappHandler(Handler mUninstallWappHandler) {
        this.mUninstallWappHandler = mUninstallWappHandler;
    }

    /**
     * lastRequestedConnType comes from the base class; this accessor only exposes it.
     */
    public int getLastRequestedConnectionType(){
        return lastRequestedConnType;
    }

    public void setUpdateBadgeHandler(Handler mUpdateBadgeHandler) {
        this.mUpdateBadgeHandler = mUpdateBadgeHandler;
    }

    public void setUpdateFOTABadgeCountHandler(Handler mUpdateFOTABadgeCountHandler) {
        this.mUpdateFOTABadgeCountHandler = mUpdateFOTABadgeCountHandler;

    }

    public void setLocationHandler(Handler mLocationHandler) {
        this.mLocationHandler = mLocationHandler;
    }

    /**
     * No null check and no catch: an unbound service gives NullPointerException, and remote errors
     * reach the caller.
     */
    public String getWappListPackageName(String packageName, String DeviceId) throws IOException, RemoteException {
        return this.mIUHostManager.getWappListPackageName(packageName, DeviceId);
    }

    private void saveUnknownSourcesPermission(final boolean isPermit) {
        Log.i(TAG, "saveUnknownSourcesPermission() called with isPermit=" + isPermit );
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.saveUnknownSourcesPermission(isPermit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            Log.i(TAG, "saveUnknownSourcesPermission():: mIUHostManager is null, unknonwn source permission in backend will not be updated.");
        }
    }

    /**
     * Returns true when unbound, but false when the remote call fails, so the two failure cases
     * lead to opposite results.
     */
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId){
        Log.i(TAG,"getIsRestoreEulaPassNeededDevice() deviceId:" + deviceId);
        if(this.mIUHostManager == null) {
            return true;
        }
        try {
            return this.mIUHostManager.getIsRestoreEulaPassNeededDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updatePreference(String entry, String key, String value) {
        if(this.mIUHostManager != null) {
            try {
                this.mIUHostManager.updatePreference(entry, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string, not null, when unbound or on remote failure, so callers cannot tell
     * a missing value from a stored empty one.
     */
    public String getPreference(String entry, String key) {
        if(this.mIUHostManager != null) {
            try {
                return this.mIUHostManager.getPreference(entry, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * mIUHostManager is not null-checked here, unlike getPreference; a call before binding throws
     * NullPointerException.
     */
    public boolean getPreferenceBoolean(String key){
        try {
            return this.mIUHostManager.getPreferenceBoolean(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public byte[] getImageByteArray(String deviceId,String imageName) {
        Log.i(TAG,"getImageByteArray() imageFileName = "+imageName);
        byte[] rawData = null;
        try {
            if(this.mIUHostManager != null) {
                rawData = this.mIUHostManager.getImageByteArray(deviceId,imageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a local miss the method still returns null; the request sent below only asks the
        // watch for the icon, so callers must cope with null and ask again later.
        if(rawData == null){
            // Request the icon from the watch as an app icon; otherwise try the widgets
            boolean isAppIcon = false;
            // App entries are searched first; a widget whose image name equals an app icon's name
            // is never requested, because the widget search runs only when no app matched.
            List<MyAppsSetup> allAppInfo = getMyAppsSetup(deviceId);
            if(allAppInfo!=null){
                // Only the first entry with a matching image name is requested; later duplicates
                // are skipped by the break.
                for (MyAppsSetup setup : allAppInfo) {
                    if(setup.getImageName()!=null && setup.getImageName().equals(imageName)){
                        isAppIcon = true;
                        // Message id 9101 is used for app icon requests, keeping them apart from
                        // the 9102 widget requests below.
                        sendJSONDataFromApp(deviceId, 9101, JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_REQ, setup.getPackageName(), setup.getClassName()).toString());
                        break;
                    }
                }
            }

            if(!isAppIcon) {
                Log.i(TAG, "icon null is not an app icon.");
                List<MyWidgetsSetup> allWidgetInfo = getMyWidgetsSetup(deviceId);
                if(allWidgetInfo!=null){
                    for (MyWidgetsSetup setup : allWidgetInfo) {
                        if(setup.getmImageFileName()!=null && setup.getmImageFileName().equals(imageName)){
                            // Message id 9102 with the extra "widget" argument marks this as a
                            // widget-only icon request.
                            sendJSONDataFromApp(deviceId, 9102,
                                        JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_ONLY_WIDGET_REQ, setup.getmPackageName(), setup.getmClassName(),
                                                "widget").toString());
                            break;
                        }
                    }
                }
            }
        }
        return rawData;
    }

}
