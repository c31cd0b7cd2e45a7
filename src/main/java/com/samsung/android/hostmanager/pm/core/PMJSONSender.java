/*
 * Builds package-management JSON messages with MsgUtil.toJSON and sends them to a wearable through
 * the JSONSender singleton. The messages cover permission and privilege lookups, companion-app
 * list sync, app install, launch and uninstall requests. For installs, sendFileForAppInstall reads
 * per-request entries from the encrypted "dummy_apk_installed" preferences and picks Bluetooth or
 * Wi-Fi Direct by file size and device features. A successful Wi-Fi Direct connection only sets
 * flags and the file path on the PMJSONReceiver singleton; the Bluetooth paths call
 * sendFileToRemotePeer directly. Failures are reported through PMInstallResponseManager, and
 * uninstall requests first record their origin and pending state in preferences.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.pm.log.Log;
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

/**
 * Holds no instance fields: every method works from its arguments and from shared state in other
 * singletons (PMJSONReceiver, preferences, JSONSender), so the one instance can be shared freely.
 */
public class PMJSONSender {
    /**
     * Size threshold passed to FileManager.isFileSizeExceedingLimit to decide whether Wi-Fi Direct
     * is tried first: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public final static int FILE_SIZE_LIMIT = 10 * 1024 * 1024; //10MB
    /**
     * Second threshold, 20 * 1024 * 1024 = 20,971,520 bytes, checked only after Wi-Fi Direct fails
     * with reason 8; a file over it is not sent over Bluetooth, and the force-Wi-Fi-Direct dialog
     * broadcast is sent instead.
     */
    public final static int BT_MAX_SIZE = 20 * 1024 * 1024; //20MB
    private static final String TAG = PMJSONSender.class.getSimpleName();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PMJSONSender() {

    }

    /**
     * Lazy holder idiom: INSTANCE is created when SingleTonHolder is first loaded, and the JVM's
     * class-initialisation locking makes that creation happen once even across threads.
     */
    public static PMJSONSender getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Sends a privilege-info request carrying the device ID, the default locale string (for
     * example "en_US") and the split permission list; no reply is awaited here.
     */
    public void requestSendPermissionForJSONRequest(final String deviceID, String permissionString, String cID, boolean callLoginRequired){
        JSONObject json = null;

        // split takes a regex, so the pipes are escaped to split on the literal "||"; for example
        // "a||b" yields ["a", "b"], and an empty string yields a one-element array holding "".
        String[] stringPermissionArray = permissionString.split("\\|\\|");

        json = MsgUtil.toJSON(PMMessage.PRIVILEGE_INFO_LIST_REQ,
                deviceID,
                Locale.getDefault().toString(),
                JSONUtil.getJSONArray(stringPermissionArray));

        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * Forces a Wi-Fi Direct connection with no size or feature check and returns immediately; the
     * outcome arrives later through the listener callbacks below.
     */
    public void installAppViaForceWifiDirect(final String requestId, final String deviceId, final String appPath, String consumerAppPackageName, final int from) {
        Log.d(TAG, "installAppViaForceWifiDirect()");
        try {
            IUHostManager.getInstance().forceConnectWifiDirect(deviceId, new ConnectListener.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    android.util.Log.d(TAG, "Wifi P2p Connection Success");

                    // On success the file is not sent here: the receiver is flagged for a Wi-Fi,
                    // package-manager transfer of appPath, and these flags are set before
                    // manageConnectionInfo runs, so anything that call triggers already sees them.
                    PMJSONReceiver.getInstance().setFileTransferViaWiFi(true);
                    PMJSONReceiver.getInstance().setFileTransferForPM(true);
                    PMJSONReceiver.getInstance().setInstallFilePath(appPath);
                    ICHostManager.getInstance().manageConnectionInfo(deviceId, -1);
                }

                @Override
                public void onFailure(int reason) throws RemoteException {
                    // Reasons 8, 7 and 6 only change the log line; every failure, including other
                    // reasons, shows the same toast and reports error -1002.
                    if(reason == 8) {
                        android.util.Log.d(TAG, "Wifi P2p Connection fail. Wifi P2p is not avaialable");
                    } else if(reason == 7) {
                        android.util.Log.d(TAG, "Wifi P2p Connection timeout.");
                    } else if(reason == 6) {
                        android.util.Log.d(TAG, "Wifi P2p Connection error");
                    }

                    CommonUtils.showToast("Wifi Direct connection not available.");

                    // The request is failed with code -1002, passing the caller's from value
                    // through unchanged.
                    PMInstallResponseManager.getInstance().handleWappsInstallFailure(requestId, null, deviceId, -1002, from, 0);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException is only printed: no failure is reported for requestId, so nothing
            // answers that request.
            e.printStackTrace();
        }
    }

    /**
     * Sends one companion app's details, or nothing when app is null; a missing or "none" minimum
     * version is sent as "0.0.1".
     */
    public void sendCompanionAppInfoToWearable(final String deviceID, final CompanionApplication app) {
        Log.d(TAG, "sendCompanionAppInfoToWearable");
        if(app != null) {
            String minVersion = app.getMinVersion();

            if((minVersion == null) || ("none".equals(minVersion))) {
                minVersion = "0.0.1";
            }

            // SAP Sending
            JSONObject json = null;
            // The package-manager instance is used only as a gate: when PMUtils returns null for
            // this device, no message is sent.
            IPackageManager pm = PMUtils.getPMInstance(deviceID);
            if (pm != null) {
                // Devices with the "support.companionapplist.syncall" feature get the list-style
                // message with the "update" action; others get the older single-app message
                // without an action field.
                if (StatusUtils.isSupportFeatureWearable(deviceID, "support.companionapplist.syncall")){
                    json = MsgUtil.toJSON(
                            PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ_ALL,
                            deviceID,
                            "update",
                            app.getAppName(),
                            app.getHPackageName(),
                            app.getAppVersion(),
                            minVersion,
                            app.getStatus(),
                            app.getIsPreloaded());

                }else{
                    json = MsgUtil.toJSON(
                            PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ,
                            deviceID,
                            app.getAppName(),
                            app.getHPackageName(),
                            app.getAppVersion(),
                            minVersion,
                            app.getStatus(),
                            app.getIsPreloaded());
                }
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            }
        }
    }

    /**
     * Sends the whole companion list as one "sync" message made of parallel arrays; a null list
     * sends nothing, and an empty list sends empty arrays. Unlike the single-app version, this
     * always uses the REQ_ALL message, with no feature or package-manager check.
     */
    public void sendCompanionAppInfoToWearable(final String deviceID, ArrayList<CompanionApplication> list) {
        Log.d(TAG, "sendCompanionAppInfoToWearable");
        if(list != null) {
            // Parameter for MGR_GEAR_PACKAGE_UPDATE_REQ_ALL
            String appName[] = new String[list.size()];
            String hPackageName[] = new String[list.size()];
            String appVersion[] = new String[list.size()];
            String minVersion[] = new String[list.size()];
            String status[] = new String[list.size()];
            String isPreloaded[] = new String[list.size()];

            // Index i is the same app in every array; for a two-app list each array has length 2,
            // and element 1 of every array describes the second app.
            for (int i = 0; i < list.size(); i++) {
                appName[i] = list.get(i).getAppName();
                hPackageName[i] = list.get(i).getHPackageName();
                appVersion[i] = list.get(i).getAppVersion();
                minVersion[i] = list.get(i).getMinVersion();
                if ((minVersion[i] == null) || ("none".equals(minVersion[i]))) {
                    minVersion[i] = "0.0.1";
                }
                status[i] = list.get(i).getStatus();
                // isPreloaded is turned into a string here so it fits a String array, whereas the
                // single-app variant passes getIsPreloaded unchanged.
                isPreloaded[i] = String.valueOf(list.get(i).getIsPreloaded());
            }

            JSONObject json = MsgUtil.toJSON(PMMessage.MGR_GEAR_PACKAGE_UPDATE_REQ_ALL,
                    deviceID,
                    "sync",
                    JSONUtil.getJSONArray(appName),
                    JSONUtil.getJSONArray(hPackageName),
                    JSONUtil.getJSONArray(appVersion),
                    JSONUtil.getJSONArray(minVersion),
                    JSONUtil.getJSONArray(status),
                    JSONUtil.getJSONArray(isPreloaded));

            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * Asks the UI, by broadcast, to offer a forced Wi-Fi Direct install; the only call passes the
     * install request ID as consumerPackageName, so that ID is also the preference key looked up
     * below.
     */
    private void showForceWifiDirectInstallDialog(String consumerPackageName, String installFilePath, String deviceId, int from){
        Log.d(TAG, "showForceWifiConnectDialog(): consumerPackageName: " + consumerPackageName
                + ", installFilePath:" + installFilePath
                + ", deviceId: " + deviceId
                + ", from: " + from);
        final Context context = HMApplication.getAppContext();
        if(context != null) {
            // Uses the same encrypted "dummy_apk_installed" store as sendFileForAppInstall,
            // sending "empty" when no entry exists.
            String hPackageName = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("dummy_apk_installed", 0).getString(consumerPackageName, "empty");
            Intent forceWifiDirectIntent = new Intent("com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG");
            Bundle bundle = new Bundle();
            bundle.putString("consumer_package_name", consumerPackageName);
            bundle.putString("hPackageName", hPackageName);
            bundle.putString("force_wifi_install_deviceId", deviceId);
            bundle.putInt("from", from);
            forceWifiDirectIntent.putExtras(bundle);
            BroadcastHelper.sendBroadcast(context, forceWifiDirectIntent);
        } else {
            Log.d(TAG, "HMApplication context is null, can't send braodcast intent for force wifi direct isntall");
        }
    }

    /**
     * Entry point for sending an install file. It resolves the file path and origin from
     * preferences keyed by the request ID. Large files on devices that support Wi-Fi Direct try
     * that link first; everything else goes to sendFileToRemotePeer over Bluetooth.
     */
    public void sendFileForAppInstall(JSONObject data, final String deviceId) {
        Log.d(TAG, "sendFileForAppInstall()");
        String requestId, installFilePath;
        boolean isFileSizeLimitExceeded = false;
        boolean isWFDP2PSupported = false;

        // The "result" field carries the request ID, which serves as the key prefix for every
        // preference read below.
        requestId = (String) JSONUtil.fromJSON(data, "result");
        /* Modification of dummy_apk :
         * It will get information of just now installed dummy_apk.
         * And it will get hPackageName or Wgt file path to send it to wearable device.            */
        SharedPreferences prefsInstalled = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", 0);
        String hPackageName = prefsInstalled.getString(requestId, "empty");
        Log.d(TAG, "sendFileForAppInstall: " + " hPackageName:" + hPackageName);
        // A stored value starting with this fixed URL prefix marks a WGT-only install, which
        // switches the path lookup to the "_backup_filepath" entry instead of "_filepath".
        boolean isWGTOnlyInstalled = hPackageName.startsWith("http://yourdomain/");
        Log.d(TAG, "sendFileForAppInstall: " + " isWGTOnlyInstalled:" + isWGTOnlyInstalled);

        if (!isWGTOnlyInstalled)
            installFilePath = prefsInstalled.getString(requestId + "_filepath", "empty");
        else
            installFilePath = prefsInstalled.getString(requestId + "_backup_filepath", "empty");

        // The install origin defaults to 2 when none was stored, and is passed along to every
        // success or failure path.
        int from = prefsInstalled.getInt(requestId + "_from", 2);

        // "empty" is the sentinel default from the lookups above; with no stored path the request
        // fails at once with code -1000.
        if (!installFilePath.equals("empty")) {
            isFileSizeLimitExceeded = FileManager.isFileSizeExceedingLimit(installFilePath, FILE_SIZE_LIMIT);
            isWFDP2PSupported = StatusUtils.isSupportFeatureWearable(deviceId, "wifidirect");

            Log.d(TAG, "isFileSizeLimitExceeded-->" + isFileSizeLimitExceeded + ", isWFDP2PSupported-->" + isWFDP2PSupported);
            // Both conditions are required: a file within FILE_SIZE_LIMIT, or a device without the
            // "wifidirect" feature, skips Wi-Fi entirely and is sent over Bluetooth in the else
            // branch.
            if (isFileSizeLimitExceeded && isWFDP2PSupported) {
                try {
                    // Copy of the path used by the listener callbacks, which run after this method
                    // has returned.
                    final String installFilePath_logVal = installFilePath;
                    IUHostManager.getInstance().connectWifiDirect(deviceId, new ConnectListener.Stub() {
                        @Override
                        public void onSuccess() throws RemoteException {
                            android.util.Log.d(TAG, "sendFileForAppInstall(), Wifi P2p Connection Success");

                            // As in installAppViaForceWifiDirect, success only arms the receiver
                            // with the path and transfer flags before manageConnectionInfo; no
                            // file is sent from this callback.
                            PMJSONReceiver.getInstance().setFileTransferViaWiFi(true);
                            PMJSONReceiver.getInstance().setInstallFilePath(installFilePath_logVal);
                            PMJSONReceiver.getInstance().setFileTransferForPM(true);
                            ICHostManager.getInstance().manageConnectionInfo(deviceId, -1);
                        }

                        @Override
                        public void onFailure(int reason) throws RemoteException {
                            android.util.Log.d(TAG, "sendFileForAppInstall(), Wifi P2p Connection error-->" + reason);

                            // Only reason 8 gets special handling; 7, 6 and any other reason fall
                            // through to a plain Bluetooth send.
                            switch (reason) {
                                case 8:
                                    android.util.Log.d(TAG, "Wifi P2p Connection fail. Wifi P2p is not avaialable");
                                    // Worked case: a 15 MB file exceeds the 10 MB limit, so Wi-Fi
                                    // is tried; on reason 8 it is under the 20 MB limit and goes
                                    // to the Bluetooth checks. A 25 MB file instead triggers the
                                    // dialog.
                                    boolean isExceedingBTLimit = FileManager.isFileSizeExceedingLimit(installFilePath_logVal, BT_MAX_SIZE);

                                    if (isExceedingBTLimit) {
                                        showForceWifiDirectInstallDialog(requestId, installFilePath_logVal, deviceId, from);
                                    } else {
                                        // Even under the Bluetooth limit, the send is refused with
                                        // code -401 in ultra power saving mode, and the
                                        // package-manager transfer flag is cleared first.
                                        if (CommonUtils.isUltraPowerSavingMode()) {
                                            PMJSONReceiver.getInstance().setFileTransferForPM(false);
                                            PMInstallResponseManager.getInstance().handleWappsInstallFailure(requestId, null, deviceId, -401, from, 0);
                                            Log.d(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId + "ErrorCode : -401");
                                        }
                                        else if (16 == SAPHolder.getCMConnectType(deviceId)) {
                                            PMJSONReceiver.getInstance().setFileTransferForPM(false);
                                            PMInstallResponseManager.getInstance().handleWappsInstallFailure(requestId, null, deviceId, -402, from, 0);
                                            Log.d(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId + "ErrorCode : -402");
                                        }
                                        else {
                                            // The transfer flag is set before sending, the same
                                            // order used in the default case and the non-Wi-Fi
                                            // branch.
                                            PMJSONReceiver.getInstance().setFileTransferForPM(true);
                                            sendFileToRemotePeer(requestId, installFilePath_logVal, deviceId, from, false);
                                        }
                                    }
                                    break;
                                case 7:
                                case 6:
                                default:
                                    Log.d(TAG, "sendFileForAppInstall(), ERROR_WIFIP2P_CONNECT_TIMEOUT or ERROR_WIFIP2P_CONNECT_ERROR. send via BT.");

                                    PMJSONReceiver.getInstance().setFileTransferForPM(true);
                                    sendFileToRemotePeer(requestId, installFilePath_logVal, deviceId, from, false);
                                    break;
                            }
                        }
                    });
                } catch (RemoteException e) {
                    // Only printed: no fallback send and no failure report follow if the connect
                    // call itself throws.
                    e.printStackTrace();
                }
            } else {
                // Small file or no Wi-Fi Direct support: flag the transfer and send over Bluetooth
                // straight away.
                PMJSONReceiver.getInstance().setFileTransferForPM(true);
                sendFileToRemotePeer(requestId, installFilePath, deviceId, from, false);
            }
        } else {
            PMInstallResponseManager.getInstance().handleWappsInstallFailure(requestId, null, deviceId, -1000, from, 0);
            Log.d(TAG, "sendFileForAppInstall(), file path is empty for requestId: " + requestId);
        }
    }

    /* Send File to Remote Peer including another device            */
    public void sendFileToRemotePeer(String installationRequestId, String filePath, final String deviceId, final int fromAppStore, boolean wifi) {
        String hostManagerAppId = "";
        String apkAppGUID = "null";
        Log.d(TAG, "sendFileToRemotePeer(" + filePath + "," + deviceId + ")");
        if(filePath != null && !"empty".equals(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                JSONObject json = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_INSTALL_APP_REQ, deviceId, hostManagerAppId, apkAppGUID, 0, filePath, installationRequestId);
                if (wifi)
                    JSONSender.getInstance().sendFileViaWiFi(json.toString(), filePath, deviceId);
                else
                    JSONSender.getInstance().sendFileViaBT(json.toString(), filePath, deviceId);
            } else {
                Log.d(TAG, "sendFileToRemotePeer(), file is not existed");
                PMInstallResponseManager.getInstance().handleWappsInstallFailure(installationRequestId, null, deviceId, -1000, fromAppStore, 0);
            }
        }
    }

    /**
     * A null deviceId is sent as an empty string; the message is fire-and-forget, with no reply
     * handled here.
     */
    public void requestExecuteApkToWearable(String PackageName, String deviceId, String className) {
        Log.d(TAG, TAG + ": requestExecuteApkToWearable() deviceId = " + deviceId);
        JSONObject json = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_EXEC_APP_REQ, deviceId==null?"":deviceId, PackageName ,className);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    // The install request is only sent when the device is not connected over SCS.
    public void requestInstallApkToWearable(String requestId ,String deviceId, String filePath, String consumerAppPackageName,int from) {
        String hostManagerAppId = "null";
        Log.d(TAG, TAG + ": requestInstallApkToWearable() deviceId = " + deviceId);

        if (ICHostManager.getInstance().isSCSConnection(deviceId)) {
            Log.d(TAG,"SCS::requestBackupAgentInfo::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
        } else {
            Log.d(TAG, "SAP connection available, sending app install request...");
            JSONObject json = MsgUtil.toJSON(PMMessage.MGR_WEARABLE_INSTALL_APP_REQ, deviceId == null ? "" : deviceId, hostManagerAppId, "null", from, filePath, requestId);
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * Translates the requested privileges and sends the result to the connected Gear.
     *
     * @param data - Message data
     */
    public void sendGearStorePrivilegeReq(JSONObject data) {
        Log.d(TAG, "handleGearStorePrivilegeReq() : Start Translate Preivilege");

        Msg msg = PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_REQ;
        JSONArray privilegeArray = (JSONArray) JSONUtil.fromJSON(data, "param_privilege_list");
        JSONArray privilegeReturnArray = null;
        String resultArray[] = new String[privilegeArray.length()];
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        JSONObject json;
        String permitionStr = null;

        for (int i = 0; i < privilegeArray.length(); i++) {
            try {
                permitionStr = privilegeArray.getString(i);
                Log.d(TAG, "handleGearStorePrivilegeReq : STr : " + permitionStr);
                resultArray[i] = PMUtils.getPermissionInfo(PMUtils.getPermissionName(permitionStr));
            } catch (JSONException e) {
                Log.d(TAG, "handleGearStorePrivilegeReq : Error Occured when translate");
                Log.d(TAG, "handleGearStorePrivilegeReq : " + e);
                // On the first unreadable entry the loop stops, and status "2" is sent with
                // privilegeReturnArray still null, so no partial translations are returned.
                json = MsgUtil.toJSON(PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_RES, deviceId, "2", privilegeReturnArray);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
                return;
            }
        }
        privilegeReturnArray = JSONUtil.getJSONArray(resultArray);

        Log.d(TAG, "onDataAvailable() MGR_GEARSTORE_PRIVILEGE_STRING_REQ :: success");
        json = MsgUtil.toJSON(PMMessage.MGR_GEARSTORE_PRIVILEGE_STRING_RES, deviceId, "1", privilegeReturnArray);
        JSONSender.getInstance().sendNotSecureMessage(json.toString());
    }

    /**
     * if deviceId contains 00:00:00:00:00:00, then wearable is companion removed but apk app already installed.
     * in this case the request is not sent, so that on next connection it can be uninstalled.
     *
     * @param deviceId  - Device ID of companion
     * @param packageName   - Application package name
     * @param from  - From where the uninstallation initiated
     */
    public void requestUninstallAppToWearable(final String deviceId, String packageName, int from) {
        Log.d(TAG, ": requestUninstallAppToWearable(" + deviceId + ", " + packageName + ", " + from +")");
        String hPackageName;
        String bPackageName;

        // If bPackageName.equals("empty")
        // The packageName is a string of targetAppID for WGT app case
        // So we should use "packageName" to delete preference
        if(from == 1) {
            // Uninstallation from ApplicationManager
            hPackageName = packageName;
            // The other name is looked up through PMUtils.gethPackageName; when that returns
            // "empty", the given packageName is used for both names.
            bPackageName = PMUtils.gethPackageName(packageName);
            if(bPackageName.equals("empty")) {
                bPackageName = packageName;
            }
            Log.d(TAG, ": Uninstallation from ApplicationManager, "
                    + " BpackageName: " + bPackageName);
        } else {
            // Uninstallation from Plugin UI
            bPackageName = packageName;
            // Mirror of the branch above with the roles swapped: here packageName is the B-side
            // name, and the H-side name is derived from it.
            hPackageName = PMUtils.gethPackageName(packageName);
            if(hPackageName.equals("empty")) {
                hPackageName = packageName;
            }
            Log.d(TAG, ": Uninstallation from Plugin UI, "
                    + " HpackageName: " + hPackageName);
        }

        /*  Store where the uninstallation request came from.
            These requests can come from the following:
                0. REQUEST_UNINSTALLATION_FROM_UNKNOWN: Default value
                1. REQUEST_UNINSTALLATION_FROM_APPMANAGER: Request from App Manager
                2. REQUEST_UNINSTALLATION_FROM_PLUGIN: Request from Manager Plugin Menu    */
        SharedPreferences prefsUninstallFrom = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", 0);
        // The origin is keyed by bPackageName, so a later request for the same package overwrites
        // it.
        SharedPreferences.Editor ed = prefsUninstallFrom.edit();
        ed.putInt(bPackageName,from);
        ed.apply();

        // Requests with origin 0 are not added to the pending-uninstall set.
        if (from != 0) {
            /*  save package name to waiting list and clear after receive app_uninstall_finished notification */
            SharedPreferences prefsUninstallChecker = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", 0);
            SharedPreferences.Editor edUninstallChecker = prefsUninstallChecker.edit();
            // The stored set is copied into a fresh HashSet before adding, because Android
            // requires that the set returned by getStringSet not be modified; a duplicate package
            // name collapses to one entry.
            Set<String> set_origin = prefsUninstallChecker.getStringSet("packageName", new HashSet<String>());
            Set<String> set_update = new HashSet<String>();
            for(String name: set_origin){
                Log.d(TAG, "requestUninstallAppToWearable(), name: " + name
                        + " in [set_origin] updating to [set_update]");
                set_update.add(name);
            }
            Log.d(TAG, "requestUninstallAppToWearable(), bside_uninstall_finish_checker-->pending_count = " + set_update.size());
            set_update.add(bPackageName);
            edUninstallChecker.putStringSet("packageName", set_update);
            edUninstallChecker.apply();
        }

        JSONObject json = null;

        // A null, blank or marker-containing device ID sends nothing and takes the offline branch
        // below instead.
        if(deviceId != null && !deviceId.trim().isEmpty() && !deviceId.contains("00:00:00:00:00:00")) {
            Log.d(TAG, "requestUninstallAppToWearable(), Sending request for uninstallation to B side...");

            // Send the bPackageName for making the uninstall request
            json = MsgUtil.toJSON(PMMessage.MGR_WAPPS_UNINSTALL_REQ, deviceId, bPackageName, "null");
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        } else {
            Log.d(TAG, "Uninstallation of bPackage: " + bPackageName + ""
                    + " can't be done as device is not connected, it will be uninstalled on next connection.");

            // The localized failure text is broadcast so the UI can show that the uninstall did
            // not reach the device.
            String noti = HMApplication.getAppContext().getString(R.string.uninstall_fail_dueto_connection_lost);
            Bundle bun = new Bundle();
            bun.putString("notiMessage",noti);
            Intent popupIntent = new Intent("com.samsung.android.gearoplugin.ACTION_UNINSTALL_FAIL_NO_CONNECTION");
            popupIntent.putExtras(bun);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), popupIntent);

            // Get whether B side app is pure-WGT
            SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
            String appId = wgtOnlyPref.getString(bPackageName + "_appId", "empty");
            boolean isWGTInApkApp = appId.equals("empty");
            int appInstallType = wgtOnlyPref.getInt(bPackageName + "_preload", -1);
            // Install types 3, 5, 6 and 7 require provider removal; a missing entry reads as -1
            // and does not.
            boolean isNeedToUninstallProvider = (appInstallType == 6 ||
                    appInstallType == 3 ||
                    appInstallType == 5 ||
                    appInstallType == 7);
            Log.d(TAG, "requestUninstallAppToWearable(), isNeedToUninstallProvider = " + isNeedToUninstallProvider);

            // Uninstall provider app
            if((isWGTInApkApp || isNeedToUninstallProvider)
                    && from != 1
                    && from != 0) {
                // Uninstall the provider app only if this app is a consumer of it
                // Do not go for a uninstallation request if the request came from app manager
                if(!hPackageName.equals("empty")) {
                    Log.d(TAG, "Uninstalling " + hPackageName + " on host device first "+
                            "(by launching uninstall intent).");
                    // The host-side provider is removed only when this package is a consumer of
                    // it; otherwise the step is just logged.
                    if( (CommonUtils.isConsumerOfCompanion(HMApplication.getAppContext(), bPackageName, hPackageName))){
                        PMUninstallResponseManager.getInstance().removeProviderApp(hPackageName);
                    }else{
                        Log.d(TAG, "handleWappsUninstallSuccess : is not consumer of this companion");
                    }
                } else {
                    Log.d(TAG, "requestUninstallAppToWearable(), invalid hPackageName during uninstallation.");
                }
            }
        }
    }

    /**
     * Holds the single instance so that it is built on first use by getInstance and not when
     * PMJSONSender itself loads.
     */
    private static class SingleTonHolder {
        public static final PMJSONSender INSTANCE = new PMJSONSender();
    }
}
