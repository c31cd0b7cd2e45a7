/*
 * Builds package-management JSON messages for a paired wearable and sends them through the shared
 * JSONSender: privilege lookups, companion app lists, app launch, install and uninstall requests.
 * An install runs in two steps. requestInstallApkToWearable sends the request and records the file
 * path under its requestId in an encrypted backup preference file. When the wearable answers,
 * sendFileForAppInstall reads that record back and sends the file over Bluetooth or Wi-Fi Direct,
 * picked by file size and wearable support. Failures go to PMInstallResponseManager with a numeric
 * code, and transfer state is kept in PMJSONReceiver before a transfer begins.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.pm.core.FileManager;
import com.samsung.android.hostmanager.pm.core.PMInstallResponseManager;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.pm.model.CompanionApplication;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.service.SAPHolder;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMJSONSender {
    private static final String TAG = "GPM::" + "PMJSONSender";

    /**
     * Files above this size (10 × 1024 × 1024 = 10,485,760 bytes) try Wi-Fi Direct first in
     * sendFileForAppInstall, but only when the wearable reports Wi-Fi Direct support.
     */
    public static final int FILE_SIZE_LIMIT = 1024*1024*10;

    /* Largest install file that is still sent over Bluetooth. */
    public static final int BT_MAX_SIZE = 1024*1024*20;

    /**
     * Holder idiom: the JVM runs this nested class's static initializer once, on the first
     * getInstance call, so a single PMJSONSender is created lazily without explicit locking.
     */
    private static class SingleTonHolder {
        public static final PMJSONSender INSTANCE = new PMJSONSender();
    }

    public static PMJSONSender getInstance(){
        return SingleTonHolder.INSTANCE;
    }

    private PMJSONSender() {
    }

    /***
     * Sends the privilege info list request to the wearable.
     */
    public void requestSendPermissionForJSONRequest(String deviceId,
                                                    String jsonExParam, String jsonObjectType,
                                                    boolean sendES) {

        // The parameters arrive joined by a literal "||"; the regex escapes both pipes, so "a||b"
        // gives ["a", "b"], and a string with no separator gives a one-element array.
        String[] exParamArr = jsonExParam.split("\\|\\|");
        // The device's current default locale is sent along with the parameter array.
        String locale = Locale.getDefault().toString();

         JSONObject message = MsgUtil.toJSON(PMMessage.PRIVILEGE_INFO_LIST_REQ, deviceId, locale,
                   JSONUtil.getJSONArray(exParamArr));
           JSONSender.getInstance().sendNotSecureMessage(message.toString());
    }

    /* Forces a Wi-Fi Direct connection for the install file transfer;
     * reports an install failure when the connection can't be made. */
    public void installAppViaForceWifiDirect(final String jsonExParam, final String deviceId,
                                             final String appPath, final String consumerAppPackageName, final int from) {
        Log.i(TAG, "installAppViaForceWifiDirect()");
        try {
            // The listener runs asynchronously once the connection attempt ends; this method
            // returns before either callback fires.
            IUHostManager.getInstance().forceConnectWifiDirect(deviceId, new ConnectListener.Stub() {

                @Override
                public void onSuccess() throws RemoteException {
                    Log.i(TAG, "Wifi P2p Connection Success");
                    // Receiver state is set before manageConnectionInfo is called, so the receiver
                    // already knows the transfer is a Wi-Fi package-manager transfer for appPath
                    // by the time the connection is handled.
                    PMJSONReceiver.getInstance().setFileTransferViaWiFi(true);
                    PMJSONReceiver.getInstance().setFileTransferForPM(true, appPath);
                    PMJSONReceiver.getInstance().setRequestedFilePath(appPath);
                    ICHostManager.getInstance().manageConnectionInfo(deviceId, -1);
                }

                @Override
                public void onFailure(final int error) throws RemoteException {
                    // The log texts label these error codes: 8 means Wi-Fi Direct is unavailable,
                    // 7 a timeout and 6 a general error; any code still falls through to the toast
                    // and the failure report.
                    if (error == 8) {
                        Log.e(TAG, "Wifi P2p Connection fail. Wifi P2p is not avaialable");
                    } else if (error == 7) {
                        Log.e(TAG, "Wifi P2p Connection timeout.");
                    } else if (error == 6) {
                        Log.e(TAG, "Wifi P2p Connection error");
                    }
                    CommonUtils.showToast("Wifi Direct connection not available.");
                    // jsonExParam is passed where the other failure calls pass a requestId, so the
                    // failure is reported under that value.
                    PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                            jsonExParam, null, deviceId,
                            -1002,
                            from, 0);

                }
            });
        } catch (RemoteException e) {
            // When the remote call itself throws, only the stack trace is printed; no install
            // failure is reported and no callback will run.
            e.printStackTrace();
        }

    }

    /**
     * Sends one companion app's details; a null app sends nothing.
     */
    public void sendCompanionAppInfoToWearable(String deviceId, CompanionApplication app) {
        Log.i(TAG, "sendCompanionAppInfoToWearable");
        if (null != app) {
            String minVersion = app.getMinVersion();
            // A missing minimum version or the literal "none" becomes "0.0.1", so the wearable
            // always receives a version string.
            if (minVersion == null || "none".equals(minVersion)) {
                minVersion = "0.0.1";
            }

            JSONObject message = null;
            // This check comes after the version is normalised but before any message is built, so
            // a device without a PM instance gets nothing.
            if (PMUtils.getPMInstance(deviceId) == null) {/*No consumer for the current companion device.*/
                return;
            }
            // Wearables with the sync-all feature get the newer message with an "update" action;
            // others get the older single-app message with the same fields and no action.
            if (StatusUtils.isSupportFeatureWearable(deviceId, "support.companionapplist.syncall")) {
                message = MsgUtil.toJSON(PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ_ALL, deviceId,"update",app.getAppName(), app.getHPackageName(),
                        app.getAppVersion(), minVersion, app.getStatus(), app.getIsPreloaded());
            } else
            {
                message = MsgUtil.toJSON(PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ, deviceId, app.getAppName(),
                        app.getHPackageName(), app.getAppVersion(), minVersion, app.getStatus(), app.getIsPreloaded());
            }
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
        }
    }

    /**
     * Sends the whole companion list as one "sync" message. Unlike the single-app overload, this
     * one does not check for a PM instance first.
     */
    public void sendCompanionAppInfoToWearable(String deviceId, ArrayList<CompanionApplication> apps) {
        Log.i(TAG, "sendCompanionAppInfoToWearable()");
        if (null != apps) {
            // Six parallel arrays: index i in each holds a field of apps.get(i), so the wearable
            // pairs the values by position; an empty list sends six empty arrays.
            String[] appName = new String[apps.size()];
            String[] hPackageName = new String[apps.size()];
            String[] appVersion = new String[apps.size()];
            String[] minVersion = new String[apps.size()];
            String[] status = new String[apps.size()];
            String[] preload = new String[apps.size()];
            for (int i = 0; i < apps.size(); i++) {
                appName[i] = apps.get(i).getAppName();
                hPackageName[i] = apps.get(i).getHPackageName();
                appVersion[i] = apps.get(i).getAppVersion();
                minVersion[i] = apps.get(i).getMinVersion();
                if (minVersion[i] == null || "none".equals(minVersion[i])) {// received minVersion "none" is not acceptable hence changing it to 0.0.1
                    minVersion[i] = "0.0.1";
                }
                status[i] = apps.get(i).getStatus();
                // The preloaded flag is turned into text so it can share the string-array helper
                // with the other fields.
                preload[i] = String.valueOf(apps.get(i).getIsPreloaded());
            }

            JSONObject message = MsgUtil.toJSON(PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ_ALL,
                    deviceId, "sync",
                    JSONUtil.getJSONArray(appName), JSONUtil.getJSONArray(hPackageName),
                    JSONUtil.getJSONArray(appVersion), JSONUtil.getJSONArray(minVersion),
                    JSONUtil.getJSONArray(status), JSONUtil.getJSONArray(preload));
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
        }
    }
    /**
     * Asks the UI, through a broadcast, to offer a forced Wi-Fi Direct install. It is called when
     * the file is too large for Bluetooth and Wi-Fi Direct is unavailable.
     */
    private void showForceWifiDirectInstallDialog(String consumerPackageName,
                                                  final String installFilePath, final String deviceId,
                                                  int from) {
        Log.i(TAG, "showForceWifiConnectDialog(): consumerPackageName: " + consumerPackageName + ", installFilePath:" + installFilePath + ", deviceId: " + deviceId + ", from: " + from);
        Context appContext = HMApplication.getAppContext();
        if (appContext != null) {
            SharedPreferences dummyApkInstalledPreferences = FileEncryptionUtils
                    .getEncryptionContext(appContext)
                    .getSharedPreferences(
                            "dummy_apk_installed",
                            Context.MODE_PRIVATE);
            // The only caller passes a requestId as consumerPackageName, so this looks up the
            // record stored under that request; "empty" is sent if none exists.
            String hPackageName = dummyApkInstalledPreferences.getString(consumerPackageName, "empty");

            Intent notiActionIntent = new Intent("com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG");
            Bundle data = new Bundle();

            data.putString("consumer_package_name", consumerPackageName);
            data.putString("hPackageName", hPackageName);
            data.putString("force_wifi_install_deviceId", deviceId);
            data.putInt("from", from);
            notiActionIntent.putExtras(data);
            // Without an application context, nothing is broadcast and the request is dropped
            // after the log line.
            BroadcastHelper.sendBroadcast(appContext, notiActionIntent);

        } else {
            Log.i(TAG,"HMApplication context is null, can't send braodcast intent for force wifi direct isntall");
        }

    }

    /*Sends the install file over Bluetooth, or over Wi-Fi Direct when the file exceeds
     * FILE_SIZE_LIMIT and the wearable supports Wi-Fi Direct.*/
    public void sendFileForAppInstall(JSONObject response, final String deviceId) {
        Log.i(TAG, "sendFileForAppInstall()");
        /*first fetch the requestId, for which we sent app install request.
        * The preferences are keyed by this requestId and give back the hPackageName and file path.
         */
        final String requestId = (String) JSONUtil.fromJSON(response,
                "result");
        Log.i(TAG, "sendFileForAppInstall(): requestId: " + requestId);
        SharedPreferences dummyApkInstalledPreferences = FileEncryptionUtils
                .getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences(
                        "dummy_apk_installed",
                        Context.MODE_PRIVATE);

        SharedPreferences dummyApkInstalledPreferencesBackup = FileEncryptionUtils
                .getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences(
                        "backup_dummy_apk_installed",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_backup = dummyApkInstalledPreferencesBackup.edit();

        String hPackageName = dummyApkInstalledPreferences.getString(requestId, "empty");
        Log.i(TAG, "sendFileForAppInstall:  hPackageName:" + hPackageName);
       //  if hPackage is empty then we have to check in backup preferences also.
        String filePath;
        int from;
        // The main preference file is checked first. If it has no record, the backup file written
        // by saveFilePathAndPackageNameByRequestId is used, and the path and source are then read
        // from that same file.
        if (hPackageName.equals("empty")) {
            hPackageName = dummyApkInstalledPreferencesBackup.getString(requestId, "empty");
            Log.i(TAG, "sendFileForAppInstall: backup: hPackageName:" + hPackageName);
            dummyApkInstalledPreferences = dummyApkInstalledPreferencesBackup;
        }
        // Entries written by saveFilePathAndPackageNameByRequestId always carry this prefix, so a
        // prefixed name marks a record from that path, and the file path is then read from that
        // record.
        boolean isWGTOnlyInstalled = hPackageName.startsWith("http://yourdomain/") ? true : false;
        Log.i(TAG, "sendFileForAppInstall:  isWGTOnlyInstalled:" + isWGTOnlyInstalled);

        if (!isWGTOnlyInstalled) {
           filePath = dummyApkInstalledPreferences.getString(requestId + "_filepath", "empty");
            // A missing source value defaults to 2, while records saved by
            // saveFilePathAndPackageNameByRequestId store 1.
            from = dummyApkInstalledPreferences.getInt(requestId + "_from",
                    2);
        } else { /*For WGT only*/
           filePath = dummyApkInstalledPreferences.getString(requestId + "_filepath", "empty");
            from = dummyApkInstalledPreferences.getInt(requestId + "_from",
                    2);
        }
        // The whole backup file is cleared, not just this request's keys, and this happens before
        // the transfer starts. Any other request still waiting on a backup record loses it and
        // will hit the -1000 branch below.
        editor_backup.clear();
        editor_backup.apply();
        if (!filePath.equals("empty")) {
            boolean isFileSizeLimitExceeded = FileManager.isFileSizeExceedingLimit(filePath,
                    FILE_SIZE_LIMIT);
            final boolean isWFDP2PSupported = StatusUtils.isSupportFeatureWearable(deviceId, "wifidirect");
            Log.i(TAG, "isFileSizeLimitExceeded-->" + isFileSizeLimitExceeded + ", isWFDP2PSupported-->" + isWFDP2PSupported);

            // Example: a 15 MiB file on a wearable with Wi-Fi Direct tries Wi-Fi Direct here; a 5
            // MiB file, or any size without support, goes straight to Bluetooth in the else
            // branch.
            if (isFileSizeLimitExceeded && isWFDP2PSupported) {
                try {
                    // Anonymous listener methods can only capture effectively final locals, and
                    // filePath and from are assigned in branches, so final copies are made.
                    final String installFilePath = filePath; // final copies for use inside the listener
                    final int from_source = from;

                    IUHostManager.getInstance().connectWifiDirect(deviceId, new ConnectListener.Stub() {

                        @Override
                        public void onSuccess() throws RemoteException {
                            Log.i(TAG, "sendFileForAppInstall(), Wifi P2p Connection Success");
                            PMJSONReceiver.getInstance().setFileTransferViaWiFi(true);
                            // On success, only the receiver's transfer state and the connection
                            // info are updated here; the file is not sent from this callback.
                            PMJSONReceiver.getInstance().setRequestedFilePath(installFilePath);
                            PMJSONReceiver.getInstance().setFileTransferForPM(true, installFilePath);
                            ICHostManager.getInstance().manageConnectionInfo(deviceId, -1);

                        }

                        @Override
                        public void onFailure(final int error) throws RemoteException {
                            Log.e(TAG, "sendFileForAppInstall(), Wifi P2p Connection error-->" + error);
                            // Any error other than 8 (timeout or connect error, per the log) falls
                            // back to Bluetooth at once, whatever the file size.
                            if (error != 8) {
                                Log.e(TAG, "sendFileForAppInstall(), ERROR_WIFIP2P_CONNECT_TIMEOUT or ERROR_WIFIP2P_CONNECT_ERROR. " +
                                        "send via BT.");
                                PMJSONReceiver.getInstance().setFileTransferForPM(true, installFilePath);
                                // The last argument false selects the Bluetooth path in
                                // sendFileToRemotePeer.
                                sendFileToRemotePeer(requestId, installFilePath, deviceId, from_source, false);

                            } else {
                                Log.i(TAG, "Wifi P2p Connection fail. Wifi P2p is not available");
                                // With error 8, a file over BT_MAX_SIZE (20,971,520 bytes) is not
                                // sent at all; the user is instead offered the forced Wi-Fi Direct
                                // dialog, which can lead to installAppViaForceWifiDirect.
                                if (FileManager.isFileSizeExceedingLimit(installFilePath,
                                        BT_MAX_SIZE)) {
                                    showForceWifiDirectInstallDialog(requestId, installFilePath, deviceId, from_source);
                                } else {
                                    // For files that fit under the Bluetooth limit, ultra power
                                    // saving mode and connection type 16 each end the install with
                                    // their own failure code. The transfer flag is cleared first,
                                    // so the receiver is not left expecting a file.
                                    if (CommonUtils.isUltraPowerSavingMode()) {
                                        PMJSONReceiver.getInstance().setFileTransferForPM(false, null);
                                        PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                                                requestId, null, deviceId,
                                                -401,
                                                from_source, 0);
                                        Log.e(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId + "ErrorCode : -401");
                                    } else if (16 == SAPHolder.getCMConnectType(deviceId)) {
                                        PMJSONReceiver.getInstance().setFileTransferForPM(false, null);
                                        PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                                                requestId, null, deviceId,
                                                -402,
                                                from_source, 0);
                                        Log.e(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId + "ErrorCode : -402");
                                    } else {
                                        PMJSONReceiver.getInstance().setFileTransferForPM(true, installFilePath);
                                        sendFileToRemotePeer(requestId, installFilePath, deviceId, from_source, false);
                                    }

                                }
                            }

                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            } else {
                // Small files, or wearables without Wi-Fi Direct, always go over Bluetooth; the
                // receiver is told about the transfer before sending begins.
                PMJSONReceiver.getInstance().setFileTransferForPM(true, filePath);
                sendFileToRemotePeer(requestId, filePath, deviceId, from, false);
            }
        } else { /* in case of empty filePath directly report the failure.*/
            // A missing path means neither preference file had a record for this requestId. The
            // source here is the default 2 unless a record held one.
            PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                    requestId, null, deviceId,
                    -1000,
                    from, 0);
            Log.e(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId);
        }

    }

    /**
     * Last check before a transfer. It treats null and the "empty" placeholder alike, and reports
     * -1000 when the path is missing or the file no longer exists on disk.
     */
    public void sendFileToRemotePeer(String requestId, String filePath, String deviceId, int from, boolean viaWiFi) {
        Log.e(TAG, "sendFileToRemotePeer()");
        if (filePath != null && !"empty".equals(filePath)) {
            File fileObj = new File(filePath);
            if (fileObj.exists()) {
                // The install request is sent again, now with the file attached, so the wearable
                // can match the file to its requestId.
                JSONObject message = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_INSTALL_APP_REQ, deviceId,
                        "", "null", 0, filePath, requestId);
                // Every caller in this class passes false, so within this file files only go over
                // Bluetooth.
                if (viaWiFi) {
                    JSONSender.getInstance().sendFileViaWiFi(message.toString(), filePath, deviceId);

                } else {
                    JSONSender.getInstance().sendFileViaBT(message.toString(), filePath, deviceId);
                }
            } else {
                Log.e(TAG, "sendFileToRemotePeer(), file is not existed");
                PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                        requestId, null, deviceId,
                        -1000,
                        from, 0);
            }
        } else { /*Handling , if filepath is not available*/
            Log.e(TAG, "sendFileToRemotePeer(), file path is empty.");
            PMInstallResponseManager.getInstance().handleWappsInstallFailure(
                    requestId, null, deviceId,
                    -1000,
                    from, 0);

        }

    }

    /**
     * Asks the wearable to launch the given app.
     *
     * @param PackageName package name of the app
     * @param deviceId    device ID
     * @param className   class to launch
     */
    public void requestExecuteApkToWearable(String PackageName, String deviceId, String className) {
        // The tag is printed twice because TAG is also concatenated into the message.
        Log.d(TAG,TAG+": requestExecuteApkToWearable() deviceId = "+deviceId);
        // A null deviceId is sent as an empty string rather than failing during message building.
        JSONObject message = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_EXEC_APP_REQ,
                deviceId == null ? "" : deviceId, PackageName, className);
        JSONSender.getInstance().sendNotSecureMessage(message.toString());
    }

    /**
     * Sends installation request to the wearable.
     * @param requestId   unique request id
     * @param deviceId    device id
     */
    public void requestInstallApkToWearable(String requestId, String deviceId, String installFilePath, String consumerAppPackageName, int from) {
        Log.d(TAG,TAG+": requestInstallApkToWearable() deviceId = "+deviceId);
        // Over an SCS connection, nothing is sent and no record is saved, so a later
        // sendFileForAppInstall for this requestId will find no file path.
        if (ICHostManager.getInstance().isSCSConnection(deviceId)) {
            Log.i(TAG, "SCS::requestBackupAgentInfo::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
        } else {
            Log.i(TAG, "SAP connection available, sending app install request...");

            JSONObject message = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_INSTALL_APP_REQ,
                    deviceId == null ? "" : deviceId, "null", "null", from, installFilePath, requestId);
            JSONSender.getInstance().sendNotSecureMessage(message.toString());
            // The record is written after the send. Both steps run on this thread and the
            // preference write goes through apply(), so the file path can be found when the
            // wearable's reply reaches sendFileForAppInstall.
            saveFilePathAndPackageNameByRequestId(installFilePath, requestId);
        }
    }

    /**
     * Writes into the backup file that sendFileForAppInstall falls back to. Existing name and path
     * entries are kept, except that a name is re-prefixed when needed. The source is always
     * overwritten with 1.
     */
    private void saveFilePathAndPackageNameByRequestId(String filePath, String requestId) {
        Log.i(TAG, "saveFilePathAndPackageNameByRequestId()");
        try {
            SharedPreferences dummyApkInstalledPreferences_backup = FileEncryptionUtils
                    .getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences(
                            "backup_dummy_apk_installed",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_backup = dummyApkInstalledPreferences_backup.edit();
            String hpackageName = dummyApkInstalledPreferences_backup.getString(requestId, "empty");
            String filePathforRequestId_backup = dummyApkInstalledPreferences_backup.getString(requestId + "_filepath", "empty");
            Log.i(TAG, "saveFilePathAndPackageNameByRequestId(): hPackageName: " + hpackageName);
            Log.i(TAG, "saveFilePathAndPackageNameByRequestId(): savedFilePath: " + filePathforRequestId_backup);
            /* store the H package name and file path for this request id.
            * the H package name is derived from the default install file name when not yet saved.*/
            if (hpackageName.equals("empty")){
                // The name starts at the first marker and ends just before the second, so the
                // first marker stays in the name. If either marker is missing, indexOf returns -1
                // and substring throws; the catch below logs it and nothing is saved.
                String fileName = filePath.substring(filePath.indexOf("tizenapp_"));
                hpackageName = fileName.substring(0, fileName.indexOf("_samsungapps"));
                editor_backup.putString(requestId, "http://yourdomain/" + hpackageName);
            } else if (!hpackageName.startsWith("http://yourdomain/"))
                editor_backup.putString(requestId, "http://yourdomain/" + hpackageName);

            // A path already stored for this requestId is not replaced by a later call.
            if (filePathforRequestId_backup.equals("empty")) {
                editor_backup.putString(requestId + "_filepath", filePath);
            }
            editor_backup.putInt(requestId + "_from", 1);
            editor_backup.apply();
        } catch (Exception e) {
            Log.e(TAG, "saveFilePathAndPackageNameByRequestId(): error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void sendGearStorePrivilegeReq(JSONObject request) {
        Log.d(TAG,"handleGearStorePrivilegeReq() : Start Translate Privilege");
        Msg reqMsg = PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_REQ;
        // The request must carry a "param_privilege_list" array; each entry is a privilege name to
        // translate into display text.
        JSONArray sPrivilegeList = (JSONArray) JSONUtil.fromJSON(request, "param_privilege_list");
        // The first entry that fails to parse sends a response with status "2" and ends the
        // request, so the status "1" response below is not sent.
        String[] sPrivilegeArray = new String[sPrivilegeList.length()];
        // The response goes to whichever device of the given type is connected now, not to a
        // device named in the request.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(
                "Gear");
        for(int i=0;i<sPrivilegeList.length();i++){
            try{
                String privilege = sPrivilegeList.getString(i);
                Log.d(TAG,"handleGearStorePrivilegeReq : STr : "+privilege);
                // Two lookups: the privilege is first mapped to a permission name, then that name
                // to its display text, which keeps the list's order.
                String convertedPermissionStr = PMUtils.getPermissionInfo(PMUtils.getPermissionName(privilege));
                sPrivilegeArray[i] = convertedPermissionStr;
            }catch(JSONException e){
                Log.e(TAG,"handleGearStorePrivilegeReq : Error Occured when translate");
                Log.e(TAG,"handleGearStorePrivilegeReq : "+e);
                JSONObject res = MsgUtil.toJSON(
                        PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_RES,
                        deviceId, "2", null);
                JSONSender.getInstance().sendNotSecureMessage(
                        res.toString());
                return;
            }
        }
        // Status "1" with the translated array is sent only when every entry was read; an empty
        // input list sends "1" with an empty array.
        JSONArray jsonArr = JSONUtil.getJSONArray(sPrivilegeArray);
        Log.d(TAG,"onDataAvailable() MGR_GEARSTORE_PRIVILEGE_STRING_REQ :: success");
        JSONObject res = MsgUtil.toJSON(
                PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_RES,
                deviceId, "1", jsonArr);
        JSONSender.getInstance().sendNotSecureMessage(
                res.toString());
    }

    /**
     * Resolves the wearable-side (B) and host-side (H) package names, records where the request
     * came from, then either asks the wearable to uninstall or, when offline, notifies the user
     * and may remove the host companion app.
     */
    public void requestUninstallAppToWearable(String deviceId, String hPackageName, int from) {
        String BpackageName = hPackageName;
        Log.d(TAG, ": requestUninstallAppToWearable(" + deviceId + ", " + hPackageName + ", " + from + ")");
        int fromWhere = from;
        /*resolve the B package name and the H package name depending on the request source*/
        if (fromWhere == 1) {
            BpackageName = PMUtils.gethPackageName(hPackageName);
            if (BpackageName.equals("empty")) {
                BpackageName = hPackageName;
            }
            Log.i(TAG, ": Uninstallation from ApplicationManager,  BpackageName: " + BpackageName);
        } else {
            BpackageName = hPackageName;
            hPackageName = PMUtils.gethPackageName(BpackageName);
            if (hPackageName.equals("empty")) {
                hPackageName = BpackageName;
            }
            Log.i(TAG, ": Uninstallation from Plugin UI,  HpackageName: " + hPackageName);
        }
        SharedPreferences.Editor editor = FileEncryptionUtils
                .getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences(
                        "uninstall_from_where",
                        Context.MODE_PRIVATE).edit();
        // The source is keyed by the B name, so a later uninstall result for that package can tell
        // which source started it.
        editor.putInt(BpackageName, fromWhere);
        editor.apply();

        /*Add the package to the pending set in bside_uninstall_finish_checker.
          A set skips names that are already present.*/
        if (fromWhere != 0) {
            SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(HMApplication
                    .getAppContext()).getSharedPreferences("bside_uninstall_finish_checker",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = preferences.edit();
            // A copy is built because the set returned by getStringSet must not be modified in
            // place.
            Set<String> set_origin = preferences.getStringSet("packageName", new HashSet<String>());
            Set<String> set_update = new HashSet<String>();
            for (String packageName : set_origin) {
                Log.i(TAG, "requestUninstallAppToWearable(), name: " + packageName + " in [set_origin] updating to [set_update]");
                set_update.add(packageName);
            }
            Log.d(TAG, "requestUninstallAppToWearable(), bside_uninstall_finish_checker-->pending_count = " + set_update.size());
            set_update.add(BpackageName);
            editor2.putStringSet("packageName", set_update);
            editor2.apply();
        }

        // Null, blank and all-zero device ids are treated as not connected, so no request goes out
        // and the offline path runs.
        if (deviceId != null && !deviceId.trim().isEmpty() && !deviceId.contains("00:00:00:00:00:00")) {
            Log.d(TAG, "requestUninstallAppToWearable(), Sending request for uninstallation to B side...");
            JSONSender.getInstance().sendNotSecureMessage(
                    MsgUtil.toJSON(PMMessage.MGR_WAPPS_UNINSTALL_REQ, deviceId, BpackageName, "null").toString());

        } else { /*Case to handle uninstall when the device is not connected.*/
            Log.d(TAG, "Uninstallation of bPackage: " + BpackageName + " can't be done as device is not connected, it will be uninstalled on next connection.");
            // The broadcast carries a localised message saying the uninstall could not be done
            // because the connection was lost.
            String notiMessage = HMApplication.getAppContext().getResources().getString(R.string.uninstall_fail_dueto_connection_lost);
            Bundle bundle = new Bundle();
            bundle.putString("notiMessage", notiMessage);
            Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_UNINSTALL_FAIL_NO_CONNECTION");
            intent.putExtras(bundle);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

            SharedPreferences bnrInstalledwgtPreferences = FileEncryptionUtils
                    .getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences(
                            PMUtils.getPrefFile("bnr_installed_wgt_only_app"),
                            Context.MODE_PRIVATE);
            // The flag is true when no appId is stored for this B name.
            boolean isAppIDPresent = bnrInstalledwgtPreferences.getString(BpackageName + "_appId", "empty").equals("empty") ? true : false;
            boolean isNeedToUninstallProvider = false;
            int preloadType = bnrInstalledwgtPreferences.getInt(BpackageName + "_preload", -1);
            // Preload types 3, 5, 6 and 7 mark the host-side provider for removal as well.
            if (preloadType == 6
                    || preloadType == 3
                    || preloadType == 5
                    || preloadType == 7) {
                isNeedToUninstallProvider = true;
            }
            Log.d(TAG, "requestUninstallAppToWearable(), isNeedToUninstallProvider = " + isNeedToUninstallProvider);
            // Host-side removal happens only when the source is neither 0 nor 1. Source 1 came
            // from the host application manager, and source 0 was never added to the pending set.
            if ((isAppIDPresent || isNeedToUninstallProvider) && fromWhere != 1 &&
                    fromWhere != 0) {
                // hPackageName can be "empty" here only if the caller passed "empty", since the
                // lookup above falls back to the given name.
                if (!hPackageName.equals("empty")) {
                    Log.d(TAG, "Uninstalling " + hPackageName + " on host device first (by launching uninstall intent).");
                    // The host app is removed only when it is confirmed as the companion of this B
                    // package; otherwise it is only logged.
                    boolean isCompanion = CommonUtils.isConsumerOfCompanion(HMApplication.getAppContext(), BpackageName, hPackageName);
                    if (isCompanion)
                        PMUninstallResponseManager.getInstance().removeProviderApp(hPackageName);
                    else
                        Log.d(TAG, "handleWappsUninstallSuccess : is not consumer of this companion");
                } else {
                    Log.d(TAG, "requestUninstallAppToWearable(), invalid hPackageName during uninstallation.");
                }
            }
        }
    }
}
