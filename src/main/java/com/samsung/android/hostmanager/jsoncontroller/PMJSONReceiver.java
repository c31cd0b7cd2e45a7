/*
 * Routes package-management messages from the connected watch to install, uninstall, restore,
 * companion-app and store-notification handlers, and reports connection changes to outside
 * receivers. initMessageMap registers each handled message id, and onDataAvailable compares the
 * incoming type with each id in turn and dispatches the payload. A single shared instance keeps
 * the last install request (request id, file path, device id, origin code), set by
 * requestInstallApkToWearable, so sendLastFileToRemotePeer and installAppViaForceWifiDirect can
 * reuse it later. The initial companion-app version sync walks a static list under a shared lock:
 * initPM loads the list and syncs its head, and each package-update response removes the head and
 * syncs the next entry. On disconnect, processDisconnected clears pending install records and
 * notifies the store and external receivers.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.br.RestoreInstallManager;
import com.samsung.android.hostmanager.br.RestoreManager;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsoncontroller.JSONController.WorkType;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.applicationtip.ApplicationTipSettings;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateControllerFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateNotificationUtil;
import com.samsung.android.hostmanager.pm.core.CompanionAppManager;
import com.samsung.android.hostmanager.pm.core.PMFileTransListener;
import com.samsung.android.hostmanager.pm.core.PMInstallResponseManager;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.pushService.PushService;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PMJSONReceiver extends JSONReceiver2 {

    private static final String TAG = "GPM::" + "PMJSONReceiver";
    /**
     * Handler passed to the uninstall response manager for uninstall requests, successes and
     * failures; it stays null until setListenerICHM is called.
     */
    private Handler mICHMHandler;
    /**
     * Only stored and returned through setListenerBR and getListenerBR in this class.
     */
    private Handler mHMHandlerBR;
    private boolean isFileTransferViaWiFi = false;
    /**
     * Set together with mRequestedFilePath by setFileTransferForPM; it is only read back through
     * getFileTransferForPM here.
     */
    private boolean isFileTransferForPM = false;
    /**
     * Assigned only in requestInstallApkToWearable, so it holds the device of the last install
     * request and is null before the first one. It is also the device key for the preference
     * writes below and the target in requestDataAfterUpdateApp.
     */
    private String mDeviceId;
    /**
     * Written by requestInstallApkToWearable, setFileTransferForPM and setRequestedFilePath; the
     * last writer wins, and sendLastFileToRemotePeer resends whatever path it holds at that
     * moment.
     */
    private String mRequestedFilePath;
    private Handler mRestoreAppDataHandler;
    /**
     * Request id of the last install request; installAppViaForceWifiDirect and
     * sendLastFileToRemotePeer reuse it instead of taking one as a parameter.
     */
    private String mInstallationRequestId;
    /**
     * Origin code of the last install request, resent unchanged by sendLastFileToRemotePeer.
     */
    private int mFromForAppInstall;
    /**
     * Key suffix; the gear model name is prepended, so each watch model keeps its own done flag.
     */
    private static final String APPS_FOR_YOU_INITIAL_DONE = "apps_for_you_initial_done";
    /**
     * Used without a model prefix; false while the one-by-one initial companion sync is pending
     * and true once it has finished or is not needed.
     */
    private static final String COMPANION_APP_INiTIAL_SYNC = "companion_app_initial_sync";
    /**
     * CID and loginRequired are captured by requestSendPermissionForJSONRequest and handed over
     * when PRIVILEGE_INFO_LIST_RES arrives, so a response is paired with the most recent request's
     * values.
     */
    private String CID;
    private boolean loginRequired;
    /**
     * Static list for the initial companion sync: the head entry is the one currently being
     * version-synced, and null means no one-by-one sync is in progress.
     */
    private static ArrayList<CompanionApplication> companionAppList;
    /**
     * Guards reads and writes of companionAppList; it is taken in the package-update branch,
     * getCompanionInitList and doVersionSyncForInitComapnionAppLst.
     */
    private static final Object sCompanionAppListLock = new Object();

    /**
     * Private so that the only instance is the one created by SingleTonHolder.
     */
    private PMJSONReceiver() {

    }

    public void setListenerICHM(Handler handler) {
        Log.i(TAG, "setListener");
        mICHMHandler = handler;
    }

    public Handler getListnerICHM() {
        return mICHMHandler;
    }

    /**
     * The holder class is initialised by the JVM on first access, which creates the instance
     * lazily and only once, even with several threads.
     */
    public static PMJSONReceiver getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public ConcurrentHashMap<String, WorkType> initMessageMap() {
        mMessageMap.put(JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.PRIVILEGE_INFO_LIST_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_GEAR_PACKAGE_UPDATE_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_SAP_LOG_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_MASTER_APP_DEEPLINK_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_UNINSTALL_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_INSTALL_HOST_APP_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_INSTALL_DATA_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_VALIDATE_HOST_PACKAGE_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WAPPS_INSTALL_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_COMPANION_APK_DOWNLOAD_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_REQ.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put("gear_bixby_voice_mirroring_sync_req", WorkType.CURRENT_THREAD);
        mMessageMap.put(PMMessage.MGR_WEARABLE_EXEC_APP_RES.getMsgId(), WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId(), WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    @Override
    public void onDataAvailable(String deviceId, String type, String from, JSONObject data) {

        Log.d(TAG, "onDataAvailable() - " + type);
        // The request payload is forwarded to the sender unchanged.
        if (type.equals(PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_REQ.getMsgId())) {
            PMJSONSender.getInstance().sendGearStorePrivilegeReq(data);
        }

        // When forcedState is true the APK is downloaded regardless; when false it is downloaded
        // only if host_package_name is not installed. Example: forcedState false with that package
        // already installed only logs and downloads nothing.
        if (type.equals(PMMessage.MGR_COMPANION_APK_DOWNLOAD_REQ.getMsgId())) {
            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            Msg flag = PMMessage.MGR_COMPANION_APK_DOWNLOAD_REQ;
            String companionAPKUrl = (String) MsgUtil.fromJSON(flag, data, "download_url");
            Boolean forcedState = (Boolean) MsgUtil.fromJSON(flag, data, "forcedState");
            String prevHostPackageName = (String) MsgUtil.fromJSON(flag, data, "host_package_name");
            String prevHostAppName = (String) MsgUtil.fromJSON(flag, data, "host_app_name");
            if (forcedState) {
                Log.d(TAG, "PM:: Download Compaanion app Req: URL for APK is " + companionAPKUrl + "// is forced : " + forcedState);
                CompanionAppManager.getInstance().downloadGStoreCompanionAPK(companionAPKUrl, prevHostAppName, prevHostPackageName);
            } else {
                if (SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), prevHostPackageName)) {
                    Log.d(TAG, "PM:: Download Compaanion app Req: is already installed  " + prevHostAppName);
                } else {
                    Log.d(TAG, "PM:: Download Compaanion app Req: URL for APK is " + companionAPKUrl + "// is forced : " + forcedState);
                    CompanionAppManager.getInstance().downloadGStoreCompanionAPK(companionAPKUrl, prevHostAppName, prevHostPackageName);
                }
            }
        }

        // The result is handled first; then, if the encrypted preference TPK_INSTALL_ACTION holds
        // a non-empty SINGLE_ID, the same payload is also reported to the issue tracker. Any
        // exception, including one from the handler, is printed and skips that report.
        if (type.equals(PMMessage.MGR_WAPPS_INSTALL_RES.getMsgId())) {
            try {
                handleWappsInstallResultResponse(data, deviceId);
                SharedPreferences singleIDPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("TPK_INSTALL_ACTION", 0);

                String strSingleID = singleIDPref.getString("SINGLE_ID", "");
                if (!strSingleID.equals("")) {
                    IPackageManager pm = PMUtils.getPMInstance(deviceId);
                    if (pm != null) {
                        PMResultSender.getInstance(pm).sendResultToIssueTracker(data, deviceId, strSingleID);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Reserved installs run only when no restore manager is running; a RemoteException or
        // DeviceNotSupportedException skips just that step and the rest of the branch continues.
        if (JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId().equals(type)) {
            try {
                IBackupRestoreManager iBnR = ManagerUtils.getBackupRestoreManager(deviceId);
                RestoreManager restoreManager = null;
                if (iBnR != null) {
                    restoreManager = iBnR.getRestoreManager();
                }

                if (restoreManager != null && restoreManager.isRunning()) {
                    Log.d(TAG, "onDataAvailable() Backup and restore is running");
                } else {
                    // Backup progress is over, start installation as usual
                    PMInstallResponseManager.getInstance().handleReservedAppInstallation(deviceId);
                }
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }

            // Reserved uninstalls and the companion reset run whether or not a restore is in
            // progress; the reset flag is true here and false on disconnect.
            PMUninstallResponseManager.getInstance().handleReservedAppUninstallation(deviceId);
            handleCompanionAppConnectionReset(deviceId, true);
            String modelName = CommonUtils.getGearModelName();

            // Both lookups use keys prefixed with the model name, so another watch model starts
            // with no done flag and no stored hash.
            boolean isDone = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), modelName + APPS_FOR_YOU_INITIAL_DONE);
            SharedPreferences hashValuePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences(modelName + "_Previous_hashValue", 0);
            String hashValue = hashValuePref.getString("hash_value", "");
            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            // Recommendations start when the initial run for this model is not done or no previous
            // hash is stored; otherwise only when the recommendation manager has no message.
            // Example: first connection of a model gives isDone false and starts both fetches; a
            // later connection with a saved hash and an existing message starts nothing.
            if (!isDone || (isDone && hashValue.equals(""))) {
                if (pm != null) {
                    // The fetch window is stored as strings, start "1" and end "16", before either
                    // fetch starts.
                    PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_start_index", Integer.toString(1));
                    PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_end_index", Integer.toString(16));
                    pm.getFeaturedAppManager(deviceId).startAppsForYou(false);
                    pm.getFeaturedAppManager(deviceId).startWatchFacesForYou(false);
                    PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, modelName + APPS_FOR_YOU_INITIAL_DONE, true);
                    // Only the first-run path clears the stored companion APK file; the else path
                    // leaves it.
                    CompanionAppManager.getInstance().clearCompanionApkFile(HMApplication.getAppContext());
                }
            } else {
                if (pm != null && !pm.getFeaturedAppManager(deviceId).getRecAppManager().isMessageExists()) {
                    PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_start_index", Integer.toString(1));
                    PrefUtils.updateLastAppForYouPreference(HMApplication.getAppContext(), "afy_end_index", Integer.toString(16));
                    pm.getFeaturedAppManager(deviceId).startAppsForYou(false);
                    pm.getFeaturedAppManager(deviceId).startWatchFacesForYou(false);
                    PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, modelName + APPS_FOR_YOU_INITIAL_DONE, true);
                }
            }

            // Remove any files left over in the PM backup directory
            String backupFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                    + File.separator + "PM_backup";
            // PM_backup sits under the files directory of the encryption context, the same path
            // the install-success path cleans.
            PMUtils.deleteBackupFile(backupFilePath);

            PMUtils.checkGearManagerUpdated(deviceId);
            if (pm != null) {
                // The refresh request goes through the result sender for this device's manager and
                // is skipped when no manager exists for deviceId.
                PMResultSender.getInstance(pm).requestRefreshIfGearUpdated(deviceId);
            }
            PMUtils.saveGearOSVersion(deviceId);
            // Auto-update checking starts on every ready-for-restore response;
            // onWearableDisconnected stops it.
            AutoUpdateControllerFactory.getInstance().checkUpdateApps();

            // Send connection info to the app store and external listeners
            sendConnectionInfoToAppstore(HMApplication.getAppContext(), deviceId, "connected");
            sendConnectionInfoToExternal(HMApplication.getAppContext(), deviceId, "connected");
            // Only when SharedCommonUtils.isSamsungDevice() is false; the GET_GM_STATE broadcast
            // with GMState "0" reaches only receivers that hold the plugin permission.
            if (!SharedCommonUtils.isSamsungDevice()) {
                Intent intent = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
                intent.putExtra("GMState", "0");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent,
                        "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
            }
        }

        // Replies with the installed flag, the versionCode and the package name. versionCode stays
        // -1 when the package is absent, and if getPackageInfo throws the reply says not installed
        // with -1. Example: an absent package yields (false, -1).
        if (type.equals(PMMessage.MGR_VALIDATE_HOST_PACKAGE_REQ.getMsgId())) {
            String packageName = (String) MsgUtil.fromJSON(PMMessage.MGR_VALIDATE_HOST_PACKAGE_REQ, data, "packagename");
            boolean isInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), packageName);
            int versionCode = -1;
            if (isInstalled) {
                try {
                    PackageInfo hostPackageInfo = HMApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
                    versionCode = hostPackageInfo.versionCode;
                } catch (Exception e) {
                    isInstalled = false;
                }
            }
            JSONObject jsonObject = MsgUtil.toJSON(PMMessage.MGR_VALIDATE_HOST_PACKAGE_RES,
                    deviceId, isInstalled, versionCode, packageName);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
        }

        // The sender reads the install data from the payload; any exception is printed and nothing
        // is sent back here.
        if (type.equals(PMMessage.MGR_WAPPS_INSTALL_DATA_REQ.getMsgId())) {
            try {
                PMJSONSender.getInstance().sendFileForAppInstall(data,  deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (type.equals(PMMessage.MGR_WAPPS_UNINSTALL_RES.getMsgId())) {
            try {
                HandleWappsUninstallResultResponse(data, deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // On non-Samsung phones the watch OS version is saved before the companion manager handles
        // the request.
        if (type.equals(PMMessage.MGR_INSTALL_HOST_APP_REQ.getMsgId())) {
            if (!SharedCommonUtils.isSamsungDevice()) {
                PMUtils.saveGearOSVersion(deviceId);
            }
            CompanionAppManager.getInstance().handleInstallHostAppRequest(data, deviceId);
        }

        // The uninstall manager handles the request, then the same payload is parsed as an
        // uninstall result, and finally the watch is asked for the app order.
        if (type.equals(PMMessage.MGR_WAPPS_UNINSTALL_REQ.getMsgId())) {
            PMUninstallResponseManager.getInstance().handleUninstallHostAppRequest(data, mICHMHandler, deviceId);
            try {
                HandleWappsUninstallResultResponse(data, deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            JSONObject req = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceId);
            JSONSender.getInstance().sendNotSecureMessage(req.toString());
        }

        if (type.equals(PMMessage.MGR_MASTER_APP_DEEPLINK_REQ.getMsgId())) {

            // Deep-link requests are ignored while a restore install is in progress.
            if (!RestoreInstallManager.mRestoreInstallProgress) {
                CompanionAppManager.getInstance().handleDeepLinkAppRequest(data, deviceId);
            }
        }

        // The log data is Base64 text; an empty value or the literal string "null" (any case) is
        // only logged, anything else is decoded into a file.
        if (type.equals(PMMessage.MGR_SAP_LOG_RES.getMsgId())) {
            Msg flag = PMMessage.MGR_SAP_LOG_RES;
            try {
                String mLogData = (String) MsgUtil.fromJSON(flag, data, "logdata");
                if (TextUtils.isEmpty(mLogData) || mLogData.equalsIgnoreCase("null")) {
                    Log.d(TAG, "onDataAvailable() MGR_SAP_LOG_RES : logdata is null");
                } else {
                    createLogFileFromJson(mLogData);
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }

        // Three cases when a manager exists: a watch with sync-all support ends the one-by-one
        // sync at once; otherwise, while the initial sync is pending, the head entry is removed
        // and the next one synced; after the initial sync, the payload is treated as a companion
        // info result.
        if (type.equals(PMMessage.MGR_GEAR_PACKAGE_UPDATE_RES.getMsgId())) {

            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            if (pm != null) {

                if (StatusUtils.isSupportFeatureWearable(deviceId, "support.companionapplist.syncall")) {
                    PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, PMJSONReceiver.COMPANION_APP_INiTIAL_SYNC, true);
                    companionAppList = null;
                } else {
                    if (!PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), COMPANION_APP_INiTIAL_SYNC)) {
                        if (companionAppList != null) {
                            // This holds the lock for the list shared with
                            // doVersionSyncForInitComapnionAppLst, so the head entry cannot change
                            // between the removal and the next sync.
                            synchronized (sCompanionAppListLock) {
                                // Example with [A, B, C] after initPM synced A: each response
                                // removes the head and syncs the new head (B, then C); the
                                // response after C empties the list. The nested call takes the
                                // same lock again, which Java allows because monitors are
                                // reentrant.
                                if (companionAppList != null && companionAppList.size() != 0) {
                                    companionAppList.remove(0);
                                    doVersionSyncForInitComapnionAppLst(deviceId);
                                }

                                // An emptied list marks the initial sync as done and is dropped,
                                // so later responses go to handleCompanionAppInfoResult.
                                if (companionAppList != null && companionAppList.size() == 0) {
                                    PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, PMJSONReceiver.COMPANION_APP_INiTIAL_SYNC, true);
                                    companionAppList = null;
                                }
                            }
                        } else {
                            // No list was loaded, so there is nothing to walk and the sync is
                            // marked done at once.
                            PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, PMJSONReceiver.COMPANION_APP_INiTIAL_SYNC, true);
                        }
                    } else {
                        handleCompanionAppInfoResult(data, deviceId);
                    }
                }
            }
        }

        if (type.equals(PMMessage.PRIVILEGE_INFO_LIST_RES.getMsgId())) {
            // Uses the CID and loginRequired stored by the most recent
            // requestSendPermissionForJSONRequest call.
            PMInstallResponseManager.getInstance().handlePermissionForWebstore(data, CID, loginRequired, deviceId);
        }

        if (type.equals(JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId())) {
            // Initialisation runs on a new thread so the receiving thread is not held; initPM is
            // synchronized, so two init responses run one after the other.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initPM(deviceId, data);
                }
            }).start();
        }

        if (type.equals("gear_bixby_voice_mirroring_sync_req")) {
            PMUtils.syncBixbyClientAppInfo(HMApplication.getAppContext(), "installed");
        }

        if (type.equals(PMMessage.MGR_WEARABLE_EXEC_APP_RES.getMsgId())
                || type.equals(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId())) {
            Log.d(TAG, "MGR_WEARABLE_EXEC_APP_RES || MGR_CLOCK_SET_IDLE_RES");
            // Both the app-execution and the clock-idle responses report callback code 2505
            // through the result sender of this device's manager.
            PMResultSender.getInstance(PMUtils.getPMInstance(deviceId)).sendExecuteCallback(2505);
        }
    }

    /**
     * Preferences are restored first, then the companion list is loaded, which resets
     * COMPANION_APP_INiTIAL_SYNC to false so package-update responses advance the list, and then
     * its head is synced. App-sync info, push registration, clock order and client app info follow
     * in that order.
     */
    private synchronized void initPM(final String deviceId, JSONObject data) {
        Log.d(TAG, "initPM thread id :" + Thread.currentThread().getId());
        restorePMPrefsDuringSetup(deviceId);
        getCompanionInitList();
        doVersionSyncForInitComapnionAppLst(deviceId);
        IUHostManager.getInstance().onAppSyncInfo(true);
        PushJSONReceiver.getInstance().setDeviceIdToPushCallback(deviceId);
        PushService.RegisterAtThePushServiceIfRequired(false);
        WatchFaceModelHostLinker.getInstance().handleClockOrderSyncInitRes(data, deviceId);
        PMUtils.syncBixbyClientAppInfo(HMApplication.getAppContext(), "installed");
    }
    @Override
    public void onWearableConnected(final String deviceId) {
    }

    @Override
    public void onWearableDisconnected(String deviceId, int reason) {
        processDisconnected(deviceId);
        if (deviceId != null) {
            handleCompanionAppConnectionReset(deviceId, false);
        }
        AutoUpdateControllerFactory.getInstance().stopAutoUpdate();
        try {
            String gmVersionName = "";
            PackageInfo pInfo = HMApplication.getAppContext().getPackageManager().getPackageInfo(HMApplication.getAppContext().getPackageName(), 0);
            gmVersionName = pInfo.versionName;
            SharedPreferences versionInfoPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_gearManager_versionInfo", 0);
            SharedPreferences.Editor editor = versionInfoPref.edit();
            editor.putString("version", gmVersionName);
            editor.apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setRestoreAppDataHandler(Handler restoreAppDataHandler) {
        mRestoreAppDataHandler = restoreAppDataHandler;
    }

    public Handler getRestoreAppDataHandler() {
        return mRestoreAppDataHandler;
    }

    public void setListenerBR(Handler handler) {
        mHMHandlerBR = handler;
    }

    public Handler getListenerBR() {
        return mHMHandlerBR;
    }

    public String getLastDeviceId() {
        return mDeviceId;
    }

    /**
     * Resends using the request id, device and origin from the last requestInstallApkToWearable
     * and the current mRequestedFilePath, which the setters may have changed since; the last
     * argument is always true here.
     */
    public void sendLastFileToRemotePeer() {
        PMJSONSender.getInstance().sendFileToRemotePeer(
                mInstallationRequestId, mRequestedFilePath, mDeviceId, mFromForAppInstall, true);
    }

    public String getInstallationRequestId() {
        return mInstallationRequestId;
    }

    public int getFromForAppInstall() {
        return mFromForAppInstall;
    }

    /**
     * Also replaces mRequestedFilePath, which changes what sendLastFileToRemotePeer sends.
     */
    public void setFileTransferForPM(boolean isFileTransfer, String filePath) {
        isFileTransferForPM = isFileTransfer;
        mRequestedFilePath = filePath;
    }

    public boolean getFileTransferForPM() {
        return isFileTransferForPM;
    }

    public void setFileTransferViaWiFi(boolean isFileTransfer) {
        isFileTransferViaWiFi = isFileTransfer;
    }

    public boolean getFileTransferViaWiFi() {
        return isFileTransferViaWiFi;
    }

    public void setRequestedFilePath(String filePath) {
        mRequestedFilePath =  filePath;
    }

    public String getRequestedFilePath() {
        return mRequestedFilePath;
    }

    /**
     * Passes the stored mInstallationRequestId, which is null if no install request has been made
     * yet.
     */
    public void installAppViaForceWifiDirect(String deviceId, final String
            providerAppPackageName, final String consumerAppPackageName, final int from) {
        PMJSONSender.getInstance().installAppViaForceWifiDirect(mInstallationRequestId, deviceId,
                providerAppPackageName, consumerAppPackageName, from);
    }

    /**
     * Reads reason, the package name from result, companion_packageName and an optional errorcode.
     * A null or "failure" result is only logged. Otherwise reason 1 or 3, or errorcode 3, counts
     * as success. Example: reason 2 with errorcode 3 is handled as success; reason 2 with
     * errorcode 0 as failure.
     */
    private void HandleWappsUninstallResultResponse(JSONObject jsonObject, final String deviceId)
            throws Exception {

        try {
            // get values from json object
            int returnCode = (Integer) JSONUtil.fromJSON(jsonObject, "reason");
            String packageName = (String) JSONUtil.fromJSON(jsonObject, "result");
            String companion_packageName = (String) JSONUtil.fromJSON(jsonObject,
                    "companion_packageName");
            int mErrorcode = 0;
            try {
                // errorcode is optional: if reading it throws, the exception is printed and the
                // code stays 0.
                mErrorcode = (Integer) JSONUtil.fromJSON(jsonObject, "errorcode");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if ("failure".equals(packageName) || packageName == null) {
                Log.d(TAG, "HandleWappsUninstallResultResponse(), Response "
                        + "needn't to be handled or, uninstalled due to sync after gear switch.");
            } else {
                if (returnCode == 1
                        || returnCode == 3
                        || mErrorcode == 3) {
                    PMUninstallResponseManager.getInstance().handleUninstallSuccess(mICHMHandler, packageName,
                            deviceId, false, companion_packageName);
                } else {
                    PMUninstallResponseManager.getInstance().handleWappsUninstallFailure(mICHMHandler,
                            packageName, deviceId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores CID and loginRequired before sending, replacing earlier values, so the later
     * PRIVILEGE_INFO_LIST_RES branch uses this call's values.
     */
    public void requestSendPermissionForJSONRequest(String deviceId, String privilegePackage
            , String CID, boolean loginRequired) {
        Log.d(TAG, "requestSendPermissionForJSONRequest:: " + privilegePackage + " CID:: " + CID);
        this.CID = CID;
        this.loginRequired = loginRequired;
        PMJSONSender.getInstance().requestSendPermissionForJSONRequest(deviceId, privilegePackage, CID, loginRequired);
    }

    /**
     * Clears the install-transfer flag, looks up the package manager by the connected Gear's id
     * and reads returncode, packagename and reqId. An empty reqId skips all result handling;
     * returncode 1 runs the success path; any other code runs the failure path with one retry for
     * updates. The app-order request at the end follows every path that does not throw.
     */
    private void handleWappsInstallResultResponse(JSONObject jsonObject, final String deviceID) throws Exception {
        // Cleared on any install result, so a disconnect after this point takes the branches for a
        // transfer that did not reach the watch.
        sInstallFileTransferFlag = false;
        // The manager comes from the connected Gear id rather than deviceID; androidID is also
        // used for setup, ratings and the final order request.
        String androidID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = PMUtils.getPMInstance(androidID);

        // get values from json object
        int returnCode = (Integer) JSONUtil.fromJSON(jsonObject, "returncode");
        String packageName = (String) JSONUtil.fromJSON(jsonObject, "packagename");
        // reqId is the request id that keys the dummy_apk_installed records below.
        String hostPackageName = (String) JSONUtil.fromJSON(jsonObject, "reqId");
        int mErrorcode = PMInstallResponseManager.getInstance().getErrorCode(jsonObject);

        CompanionAppManager.getInstance().setInstalling(false);
        CompanionAppManager.getInstance().setRetailModeNotification(true);

        if (pm != null) {
            pm.setClocksSetupListToNull(deviceID);
            pm.setWappsSetUpListToNull(deviceID);
        }
        // An empty reqId skips everything up to the app-order request.
        if (hostPackageName == null || hostPackageName.isEmpty()) {
            Log.d(TAG, "handleWappsInstallResultResponse() Skipping the one isntall response for Auto Update 2 install response case");
        } else {
            // Clears the recommendation preferences when this package is the last recorded
            // recommended wapp.
            checkAppsForYouSharedPref(packageName);
            int packageType = PMUtils.getPackageType(jsonObject);
            // from_where selects later steps: 1 adds a rating count, sends store callbacks and
            // calls onGearAppsInstall; 6 skips the deep link; 4 takes the restore path on failure.
            int where = (Integer) JSONUtil.fromJSON(jsonObject, "from_where");

            Log.d(TAG, "handleWappsInstallResultResponse(), returnCode = " + returnCode + ", packageName = " + packageName
                    + ", requestId = " + hostPackageName + ", packageType = " + packageType + ", where = " + where);
            if (returnCode == 1) {
                String pushPrivilege = (String) JSONUtil.fromJSON(jsonObject, "pushprivilege");
                SharedPreferences requestIdPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("dummy_apk_installed", 0);

                // dummy_apk_installed maps the request id to the real package name and to the
                // companion file path; "empty" is the default when no record exists.
                String realPackageName = requestIdPref.getString(hostPackageName, "empty");
                String filePath = requestIdPref.getString(hostPackageName + "_filepath", "empty");
                boolean isCompanionAppInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), realPackageName);

                // if newly wapp installed has PUSH privilege start to register SPP and GCM
                if ("true".equalsIgnoreCase(pushPrivilege) && packageType == 2) {
                    Log.d("[PUSH]" + TAG, "try to register pushservice (SPP, GCM) after gear push app installed");
                    PushJSONReceiver.getInstance().setDeviceIdToPushCallback(deviceID);
                    PushService.RegisterAtThePushServiceIfRequired(true, true);
                }

                // The request id requestId_0000000 gets a record whose value is the prefix plus
                // FromGear_ and the current millis; other ids clear the PM_backup directory
                // instead.
                if (hostPackageName.equals("requestId_0000000")) {
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    SharedPreferences.Editor editor = requestIdPref.edit();
                    editor.putString(hostPackageName, "http://yourdomain/" + "FromGear_" + timeStamp);
                    editor.apply();
                } else {
                    String backupFilePath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath()
                            + File.separator + "PM_backup";
                    PMUtils.deleteBackupFile(backupFilePath);
                }
                if (pm != null) {
                    PMResultSender.getInstance(pm).refreshUpdateAppInfo(packageName);
                }

                if (where == 1) {
                    CommonUtils.increaseAppRatingCount(androidID, 1, true);
                }
                if (pm != null) {
                    PMResultSender.getInstance(pm).sendInstallResponseToGalaxyStore(jsonObject, requestIdPref);
                }
                // Clear the update fail count once the package is installed
                SharedPreferences updateFailSharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("update_fail_count", 0);
                SharedPreferences.Editor editor2 = updateFailSharedPreferences.edit();
                // A successful install resets the retry counter that the failure path uses.
                if (updateFailSharedPreferences.contains(packageName)) {
                    editor2.remove(packageName);
                    editor2.apply();
                }

                // Delete the leftover companion file once the companion app is installed
                if (!filePath.equals("empty") && isCompanionAppInstalled) {
                    File apkFile = new File(filePath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                }
                CompanionAppManager.getInstance().handleMasterApp(jsonObject, requestIdPref);
                PMInstallResponseManager.getInstance().handleSettingFile(jsonObject);
                PMInstallResponseManager.getInstance().handleImageResource(jsonObject);
                // The returned clock-order flag feeds updatePMPref and later decides whether the
                // update badge is cancelled and the stored count decremented.
                boolean isClockOrderNeeded = PMInstallResponseManager.getInstance().updateSetupManagerXml(jsonObject);
                PMInstallResponseManager.getInstance().updatePMPref(jsonObject, requestIdPref, isClockOrderNeeded);

                // Package type 1 is handed to manageSetup as 6 with deviceID; any other type is
                // passed as is with androidID.
                if (packageType == 1) {
                    PMUtils.manageSetup(6, deviceID);
                } else {
                    PMUtils.manageSetup(packageType, androidID);
                }
                PMInstallResponseManager.getInstance().refreshUI(jsonObject);

                if (where == 1) {
                    // Sent only for from_where 1; see sendInstallResultMessage for which name is
                    // reported.
                    sendInstallResultMessage(isCompanionAppInstalled,
                            packageName, hostPackageName, androidID, returnCode, packageType);
                }
                if (isClockOrderNeeded) {
                    AutoUpdateNotificationUtil.cancelUpdateBadgeNotification();
                    // Example: a stored update_count of "3" becomes "2" after this call.
                    updateUpdateBadgePref();
                }

                if (pm != null) {
                    pm.getFeaturedAppManager(androidID).handleAppsforyouFetch();
                    pm.getFeaturedAppManager(androidID).handleWatchFaceFetch();
                }

                ApplicationTipSettings.setShow(HMApplication.getAppContext(), false);

                // Entries recorded from the watch carry the placeholder prefix
                boolean isGwtPhoneAppInstalledFromWatch = false;
                // A real package name starting with this prefix comes from the requestId_0000000
                // record, and auto update then gets the wapp package name instead.
                if (realPackageName.startsWith("http://yourdomain/")) {
                    isGwtPhoneAppInstalledFromWatch = true;
                }

                // Report the result for auto update
                if (pm != null) {
                    pm.autoUpdateInstallResponse(isGwtPhoneAppInstalledFromWatch ? packageName : realPackageName, 1, 1);
                }

                // from_where 6 skips the deep link outright; otherwise the skip decision is made
                // per package name.
                if (where == 6) {
                    CompanionAppManager.getInstance().setSkipDeepLink(true);
                } else {
                    CompanionAppManager.getInstance().setSkipDeepLink(packageName);
                }

                if (where == 1) {
                    IUHostManager.getInstance().onGearAppsInstall(packageName);
                }
                // The dummy data for this request is removed before the follow-up data request.
                PMInstallResponseManager.getInstance().removeDummyData(hostPackageName);
                Log.d(TAG, "handleWappsInstallResultResponse(), Installation success case over.");
                requestDataAfterUpdateApp(packageName);
            } else {
                Log.d(TAG, "handleWappsInstallResultResponse(), Installation failed.");
                // The same dummy_apk_installed records are read here to decide between reporting
                // the failure and retrying.
                SharedPreferences requestIdPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("dummy_apk_installed", 0);
                SharedPreferences.Editor editor1 = requestIdPref.edit();

                // A missing _isNew flag defaults to true, so a request without a record is treated
                // as a new install and never retried.
                boolean isNew = requestIdPref.getBoolean(hostPackageName + "_isNew", true);
                SharedPreferences updateFailSharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("update_fail_count", 0);
                SharedPreferences.Editor editor2 = updateFailSharedPreferences.edit();
                int updateFailCount = updateFailSharedPreferences.getInt(packageName, 0);

                if (returnCode == 2) {
                    try {
                        String mLogData = "";
                        if (TextUtils.isEmpty(mLogData)) {
                            Log.d(TAG, "onDataAvailable() handleWappsInstallResultResponse : logdata is null");
                        } else {
                            createLogFileFromJson(mLogData);
                        }
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }

                // Retry a failed update once, otherwise report the failure
                if (isNew || updateFailCount >= 1) {
                    PMInstallResponseManager.getInstance().handleWappsInstallFailure(hostPackageName, packageName, deviceID,
                            returnCode, where, mErrorcode);
                    // Error code 9029 additionally sends a recover message with the full payload.
                    if (mErrorcode == 9029) {
                        PMInstallResponseManager.getInstance().sendMessageForRecover(deviceID, jsonObject);
                    }
                } else {
                    // Increase the update fail count
                    editor2.putInt(packageName, updateFailCount + 1);

                    // The retry reuses the companion file path stored for this request id.
                    String filePath = requestIdPref.getString(hostPackageName + "_filepath", "empty");
                    // For second trying update, need to reset from value
                    editor1.remove(hostPackageName + "_from");
                    editor1.putInt(hostPackageName + "_from", 2);
                    // from_where 4, or a running restore install, notifies the install-result
                    // receiver instead of retrying.
                    if (where == 4 || RestoreInstallManager.mRestoreInstallProgress) {
                        if (pm != null && PMResultSender.getInstance(pm).getWappsInstallResultReceiver() != null) {
                            PMResultSender.getInstance(pm).getWappsInstallResultReceiver().onWappsInstallFailed(packageName, deviceID);
                        }
                    } else {
                        // Retrying through requestInstallApkToWearable also replaces the stored
                        // last-request fields with this request and origin 2.
                        requestInstallApkToWearable(hostPackageName, deviceID, filePath, packageName, 2);
                    }
                }
                // Both editors are applied after the branch, so the count and origin changes are
                // written even when a retry was requested.
                editor1.apply();
                editor2.apply();
                Log.d(TAG, "handleWappsInstallResultResponse(), Installation fail case over.");
            }
        }

        // Request the app order
        JSONObject req = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, androidID);
        JSONSender.getInstance().sendNotSecureMessage(req.toString());

    }
    /**
     * Only the package com.samsung.shealth_gear triggers a request; the locale is adjusted, turned
     * into a string such as en_US and sent with mDeviceId. Any failure is logged and printed.
     */
    public void requestDataAfterUpdateApp(String realPackageName) {
        if (realPackageName != null && realPackageName.equals("com.samsung.shealth_gear")) {
            try {
                Log.d(TAG, "Request update data");
                Locale local = HMApplication.getAppContext().getResources().getConfiguration().locale;
                local = SharedCommonUtils.handleUnsupportableLocaleUpdate(local);
                String currentLanguage = local.toString();
                JSONObject req = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_INFO_REQ,
                        mDeviceId, currentLanguage);
                JSONSender.getInstance().sendNotSecureMessage(req.toString());
            } catch (Exception ex) {
                Log.d(TAG, "Request update data failed");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the device, file, request id and origin before sending, so later resends and Wi-Fi
     * direct installs reuse this request; each call replaces the previous values.
     */
    public void requestInstallApkToWearable(String singleId, String deviceId, final String
            fileName, final String consumerAppPackageName, int from) {
        mDeviceId = deviceId;
        mRequestedFilePath = fileName;
        mInstallationRequestId = singleId;
        mFromForAppInstall = from;
        PMJSONSender.getInstance().requestInstallApkToWearable(singleId, deviceId, fileName, consumerAppPackageName, from);
    }

    /**
     * Decodes the Base64 text and writes it to log/GearLog/ErrorLog_<millis>.tar.gz under external
     * storage. Example: millis 1234 gives ErrorLog_1234.tar.gz. If the GearLog directory is
     * absent, the FileOutputStream constructor throws FileNotFoundException, an IOException, which
     * is printed and no file is written.
     */
    private void createLogFileFromJson(String logData) {
        String mResult = Long.toString(System.currentTimeMillis());
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "log"
                + File.separator + "GearLog"
                + File.separator + "ErrorLog_" + mResult + ".tar.gz";
        File fSkininfo = new File(path);
        byte[] data = Base64.decode(logData, Base64.DEFAULT);
        
        FileOutputStream fileOuputStream =null;

        try {

            fileOuputStream = new FileOutputStream(fSkininfo);
            fileOuputStream.write(data);

        } catch(IOException e){
            e.printStackTrace();
        }finally {
            try {
                // The stream is flushed and closed only if it was opened; a failure while closing
                // is printed.
                if (fileOuputStream != null) {
                    fileOuputStream.flush();
                    fileOuputStream.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    private static class SingleTonHolder {
        public static final PMJSONReceiver INSTANCE = new PMJSONReceiver();
    }

    /**
     * Decrements the stored string count by one: "3" becomes "2" and "1" becomes "0"; "0" is
     * written back as "0" without going negative.
     */
    private void updateUpdateBadgePref() {
        SharedPreferences autoUpdatePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("apps_auto_update", 0);
        String updateCount = autoUpdatePref.getString("update_count", "0");
        int count = 0;
        if (!updateCount.equals("0")) {
            count = Integer.valueOf(updateCount) - 1;
        }

        SharedPreferences.Editor editor = autoUpdatePref.edit();
        editor.putString("update_count", String.valueOf(count));
        editor.apply();
    }

    /**
     * Reports bPackageName when the companion app is not installed and hPackageName otherwise,
     * sending callback code 1982 and then 1981 with the same return code. Nothing is sent when no
     * manager exists for androidID.
     */
    private void sendInstallResultMessage(final boolean isFlag, final String bPackageName,
                                         final String hPackageName, final String androidID, final int returnCode, final int packageType) {
        IPackageManager pm = PMUtils.getPMInstance(androidID);
        Log.i(TAG, "isProviderAppInstalled  " + isFlag + " // bPackageName : " + bPackageName + " // hPackageName : " + hPackageName);

        if (pm != null) {
            PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(isFlag == false ? bPackageName : hPackageName, null, null, -1, returnCode, 1982);
            PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(isFlag == false ? bPackageName : hPackageName, null, null, -1, returnCode, 1981);
        }
    }

    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return PMFileTransListener.getInstance();
    }

    /**
     * Set through setInstallFileTransferFlag and cleared when an install result arrives;
     * processDisconnected reads it to pick which callbacks and notifications go out.
     */
    private boolean sInstallFileTransferFlag = false;

    public void setInstallFileTransferFlag(boolean flag) {
        sInstallFileTransferFlag = flag;
    }

    /**
     * Three steps: clean every pending install record in dummy_apk_installed, report an
     * auto-update failure, and for packages in bside_uninstall_finish_checker prompt to uninstall
     * their host apps. The disconnected state is then broadcast to the store and external
     * receivers.
     */
    public void processDisconnected(String deviceId) {

        Log.d(TAG, "processDisconnected(" + deviceId + ")");
        SharedPreferences requestIdPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("dummy_apk_installed", 0);
        // An absent key yields an empty set, which skips the whole cleanup loop.
        Set<String> requestIdSet = requestIdPref.getStringSet("requestId", new HashSet<String>());

        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        if (requestIdSet.size() > 0) {
            // The request ids are copied into a new set, which is stored back under "packageName"
            // after the loop.
            Set<String> packagePrefSet = new HashSet<String>();
            for (String requestId : requestIdSet) {
                packagePrefSet.add(requestId);
            }
            SharedPreferences.Editor editor = requestIdPref.edit();

            for (String requestId : requestIdSet) {
                int from = requestIdPref.getInt(requestId + "_from", 2);
                String realPackageName = requestIdPref.getString(requestId, "empty");
                String filePath = requestIdPref.getString(requestId + "_filepath", "empty");
                String signatureFilePath = requestIdPref.getString(requestId + "_signature_filepath", "empty");
                String backupFilePath = requestIdPref.getString(requestId + "_backup_filepath", "empty");
                // Entries recorded from the watch carry the placeholder prefix
                boolean isGWPhoneAppInstalledFromWatch = false;
                if (realPackageName.startsWith("http://yourdomain/")) {
                    isGWPhoneAppInstalledFromWatch = true;
                }
                boolean isAppInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), realPackageName);

                //wgt-only or wappwithwgt case while SAP is disconnected while installation
                if (isGWPhoneAppInstalledFromWatch && !isAppInstalled) {
                    Log.d(TAG, "wgt-only case while SAP/BT disconnected and installation request: from = " + from);

                    // If the consumer was already sent to b side
                    if (sInstallFileTransferFlag) {
                        Log.d(TAG, "wgt-only case while SAP/BT disconnected after consumer was sent to B side");
                        if (pm != null) {
                            PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(requestId, null, filePath, -1, 0, 1987);
                            PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(requestId, null, null, -1, 1, 1982);
                            PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(requestId, null, null, -1, 2, 1981);
                        }
                    } else { // If file transfer is failed before consumer is sent to b side
                        Log.d(TAG, "wgt-only case while SAP/BT disconnected before consumer was sent to B side");
                        if (pm != null) {
                            pm.sendConnectionStatusToGalaxyStore(1983,
                                    -1002, -1);
                        }
                    }
                    editor.remove(requestId);
                    // This removes the key named by the stored real package name, not by the
                    // request id.
                    editor.remove(realPackageName);
                    editor.remove(requestId + "_from");
                    editor.remove(requestId + "_isNew");
                    editor.remove(requestId + "_master_app_name");
                    editor.remove(requestId + "_master_app_packagename");
                    editor.remove(requestId + "_master_app_deeplink");
                    editor.remove(requestId + "_filepath");
                    if (!signatureFilePath.equals("empty")) {
                        editor.remove(requestId + "_signature_filepath");
                    }
                    if (!backupFilePath.equals("empty")) {
                        editor.remove(requestId + "_backup_filepath");
                    }
                    // Applied per matching entry inside the loop; the later _filepath removals and
                    // the packageName set are applied after the loop.
                    editor.apply();

                    SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                            .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
                    SharedPreferences.Editor wgtOnlyEditor = wgtOnlyPref.edit();
                    // The matching _skipDeepLink entry in the wgt-only preferences is cleared as
                    // well.
                    wgtOnlyEditor.remove(requestId + "_skipDeepLink");
                    wgtOnlyEditor.apply();
                } else if (isAppInstalled) {
                    boolean noNoti = true;
                    // For origin 1 the store is notified and the local notification is suppressed.
                    if (from == 1 && pm != null) { // If installation is request from GalaxyApps
                        pm.sendConnectionStatusToGalaxyStore(1983, -1002, -1);
                        noNoti = false;
                    }

                    // The broadcast goes out only when no install file transfer was in progress
                    // and the store was not notified; the message text depends on the _isNew flag.
                    if (!sInstallFileTransferFlag) {
                        if (noNoti) {
                            boolean isNew = requestIdPref.getBoolean(requestId + "_isNew", true);
                            String notiMessage = HMApplication.getAppContext()
                                    .getString((isNew ? R.string.install_fail_dueto_connection_lost : R.string.update_fail_dueto_connection_lost));
                            Bundle bundle = new Bundle();
                            bundle.putString("notiMessage", notiMessage);
                            Intent intent = new Intent("com.samsung.android.gear2plugin.ACTION_INSTALL_FAIL_CONNECTION_LOST");
                            intent.putExtras(bundle);
                            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                        }
                    }

                    String filePathCompanion = requestIdPref.getString(requestId + "_filepath", "empty");
                    Log.d(TAG, "Installation failed due to sap disconnected, filePath = " + filePathCompanion);
                    // The companion file is deleted even though the app reports as installed; a
                    // missing file is skipped.
                    File apkFile = new File(filePathCompanion);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                }
                // Runs for every request id, whichever case above matched.
                editor.remove(requestId + "_filepath");
            }
            editor.putStringSet("packageName", packagePrefSet);
            editor.apply();
        }

        if (pm != null) {
            // An empty package name with codes 0 and 2 goes to auto update on each disconnect when
            // a manager exists.
            pm.autoUpdateInstallResponse("", 0, 2);
        }

        SharedPreferences uninstallFinishPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bside_uninstall_finish_checker", 0);
        Set<String> uninstallFinishSet = uninstallFinishPref.getStringSet("packageName", new HashSet<String>());

        // Only when packages in bside_uninstall_finish_checker remain does the manager get
        // onDisconnected and each package get a host-app lookup.
        if (uninstallFinishSet.size() > 0) {
            if (pm != null) {
                pm.onDisconnected();
            }

            SharedPreferences uninstallFromWherePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("uninstall_from_where", 0);

            for (String packageNameUninstall : uninstallFinishSet) {
                // The origin code from uninstall_from_where selects the preference: 2 clock, 3
                // wapp, 4 font, 5 TTS, 6 IME; any other value, including the default 0, finds no
                // host.
                int from = uninstallFromWherePref.getInt(packageNameUninstall, 0);
                String hostPackageName = "empty";
                switch (from) {
                    case 2:
                        SharedPreferences clockPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), 0);
                        hostPackageName = clockPref.getString(packageNameUninstall, "empty");
                        break;
                    case 3:
                        SharedPreferences wappPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), 0);
                        hostPackageName = wappPref.getString(packageNameUninstall, "empty");
                        break;
                    case 4:
                        SharedPreferences fontPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), 0);
                        hostPackageName = fontPref.getString(packageNameUninstall, "empty");
                        break;
                    case 5:
                        SharedPreferences ttsPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), 0);
                        hostPackageName = ttsPref.getString(packageNameUninstall, "empty");
                        break;
                    case 6:
                        SharedPreferences imePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                                .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), 0);
                        hostPackageName = imePref.getString(packageNameUninstall, "empty");
                        break;

                    default:
                        Log.d(TAG, "No need to find provider packageName for app " + packageNameUninstall);
                        hostPackageName = "empty";
                        break;
                }

                SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
                String appId = wgtOnlyPref.getString(packageNameUninstall + "_appId", "empty");
                int type = wgtOnlyPref.getInt(packageNameUninstall + "_preload", -1);

                // A wgt-only app keeps its host app unless its preload type is 3, 5, 6 or 7
                boolean keepHostApp = !appId.equals("empty")
                        && type != 6 && type != 3 && type != 5 && type != 7;

                // Example: no _appId record, with a host package found, opens the system uninstall
                // screen; an _appId with preload type -1 keeps the host and opens nothing.
                if (!keepHostApp && !hostPackageName.equals("empty")) {
                    Uri uri = Uri.parse("package:" + hostPackageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from the
                    // application context; a missing handler is printed.
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        HMApplication.getAppContext().startActivity(uninstallIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Send connection info to the app store and external listeners
        sendConnectionInfoToAppstore(HMApplication.getAppContext(), deviceId, "disconnected");
        sendConnectionInfoToExternal(HMApplication.getAppContext(), deviceId, "disconnected");
    }

    private void handleCompanionAppInfoResult(JSONObject jsonObject, String deviceID) {
        // Only the result string of the payload reaches the companion manager.
        String result = (String) JSONUtil.fromJSON(jsonObject, "result");
        CompanionAppManager.getInstance().handleCompanionAppInfoResult(result);
    }

    private void handleCompanionAppConnectionReset(String deviceID, boolean flag) {
        // Only the flag is passed on: true from the ready-for-restore branch and false from
        // onWearableDisconnected.
        CompanionAppManager.getInstance().handleCompanionAppConnectionReset(flag);
    }

    private void checkAppsForYouSharedPref(String packagename) {
        // Compares against the stored afy_wapp_id and clears the recommendation preferences only
        // on an exact match.
        if (packagename.equals(PrefUtils.getLastAppForYouPreference(HMApplication.getAppContext(), "afy_wapp_id"))) {
            PrefUtils.clearAppsForYouSHaredPreference();
        }
    }

    /**
     * If the watch is not yet initialised, saved PM preferences for its model type are restored,
     * even when that type is empty, which is only logged. If it is initialised and no backup is
     * available, including when no restore manager can be obtained, the PM preferences and stored
     * signature paths are cleared.
     */
    private void restorePMPrefsDuringSetup(final String deviceId) {
        String deviceModelType = StatusUtils.getDeviceType(deviceId);
        if (TextUtils.isEmpty(deviceModelType)) {
            Log.d(TAG, "setup:: Restore PM Preferences, deviceModelType is invalid.");
        }

        boolean isGearInitialed = ICHostManager.getInstance().isGearInitialed(deviceId);
        if (!isGearInitialed) {
            PMUtils.restoreSharedPrefForPM(deviceModelType);
        }

        // isGearInitialed is queried again here rather than reusing the earlier value.
        if (ICHostManager.getInstance().isGearInitialed(deviceId)) {
            boolean isBackupAvailable = false;
            IBackupRestoreManager iBnR = null;
            try {
                iBnR = ManagerUtils.getBackupRestoreManager(deviceId);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }
            if (iBnR != null) {
                isBackupAvailable = iBnR.isBackupAvailable();
            }

            // Without a backup, clear the PM preferences and stored signature paths
            if (!isBackupAvailable) {
                PMUtils.clearBnRPref();
                PMUtils.clearPMPref();
                SharedPreferences gs_wgt_sign_path_pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences(PMUtils.getPrefFile("bnr_gearstore_wgtinapk_signature_path"), 0);
                gs_wgt_sign_path_pref.edit().clear().apply();
            }
        }
    }

    /**
     * The list is replaced under the lock, then the sync flag is set to false so that
     * package-update responses walk the new list.
     */
    public void getCompanionInitList() {
        /* Get the initial list of installed companion apps */
        synchronized (sCompanionAppListLock) {
            companionAppList = CommonUtils.getCompanionAppInitList(HMApplication.getAppContext(), "installed");
        }
        PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), mDeviceId, PMJSONReceiver.COMPANION_APP_INiTIAL_SYNC, false);
    }

    /**
     * With sync-all support the whole list is synced at once, read without the lock and possibly
     * null; otherwise only the head entry is synced, under the lock. An empty or null list syncs
     * nothing.
     */
    public void doVersionSyncForInitComapnionAppLst(final String deviceId) {
        boolean isSupportCompanionAppListSyncAll = StatusUtils.isSupportFeatureWearable(deviceId, "support.companionapplist.syncall");
        if (isSupportCompanionAppListSyncAll) {
            CompanionAppManager.getInstance().doVersionSync(companionAppList);
        } else {
            if (companionAppList != null) {
                synchronized (sCompanionAppListLock) {
                    if (companionAppList != null && companionAppList.size() != 0) {
                        CompanionAppManager.getInstance().doVersionSync(companionAppList.get(0));
                    }
                }
            }
        }
    }

    /**
     * Runs only when the store check with version argument 400000000 passes. The intent is limited
     * to the store package, converted into one explicit intent per receiver, and each gets the
     * model, status, device name and connection type. A RemoteException stops the remaining
     * broadcasts.
     */
    public void sendConnectionInfoToAppstore(Context context, String deviceId, String status) {
        Log.d(TAG, "sendConnectionInfoToAppstore: deviceId:" + deviceId + ",connectionInfo:" + status);
        if (context != null) {
            if (SharedCommonUtils.isGalaxyStoreAvailable(context, 400000000)) {
                try {
                    Intent intent = new Intent("com.samsung.android.pm.action.WEARABLE_DEVICE_CHANGED");
                    Intent explicitIntent = null;
                    intent.setPackage("com.sec.android.app.samsungapps");
                    List<Intent> explicitIntentList = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), intent);
                    for (int i = 0; i < explicitIntentList.size(); i++) {
                        explicitIntent = explicitIntentList.get(i);
                        explicitIntent.putExtra("fake_model", StatusUtils.getGearFakeModel(deviceId));
                        explicitIntent.putExtra("connect_status", status);
                        explicitIntent.putExtra("device_name", deviceId);
                        explicitIntent.putExtra("device_connect_type", IUHostManager.getInstance().getConnectedType(deviceId));
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), explicitIntent);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "sendConnectionInfoToAppstore: device is not samsung device or samsung appstore is old");
            }
        } else {
            Log.d(TAG, "sendConnectionInfoToAppstore Context is null");
        }
    }

    /**
     * Same extras as the store broadcast but without a target package; each explicit copy is sent
     * with the unified host manager permission, so only receivers holding it get it. A
     * RemoteException stops the remaining broadcasts.
     */
    public void sendConnectionInfoToExternal(Context context, String deviceId, String status) {
        if (context != null) {
            try {
                Intent intent = new Intent("com.samsung.android.action.WEARABLE_CONNECTION_STATUS_CHANGED");

                List<Intent> explicitIntentList = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), intent);
                for (int i = 0; i < explicitIntentList.size(); i++) {
                    Intent explicitIntent = explicitIntentList.get(i);
                    explicitIntent.putExtra("fake_model", StatusUtils.getGearFakeModel(deviceId));
                    explicitIntent.putExtra("connect_status", status);
                    explicitIntent.putExtra("device_name", deviceId);
                    explicitIntent.putExtra("device_connect_type", IUHostManager.getInstance().getConnectedType(deviceId));
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), explicitIntent,
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "sendConnectionInfoToAppstore Context is null");
        }
    }
}
