/*
 * Routes package install and uninstall outcomes to the components waiting on them, mostly by
 * posting android.os.Message objects carrying a Bundle to handlers taken from a shared
 * IPackageManager. getInstance returns one process-wide object but replaces the static package
 * manager on every call, so all methods act on the manager passed most recently. Install-result
 * listeners for clocks, watch apps, fonts and TTS each sit in a single slot that is filled by a
 * register method and read back through a getter. Besides messaging, it updates persisted state:
 * the watch-face list XML and order list, preview images, and preference files that track pending
 * app updates and pending TPK install requests.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.json.JSONObject;

public class PMResultSender {

    private static final String TAG = "GPM::" + PMResultSender.class.getSimpleName();

    /**
     * Static and overwritten by each getInstance call, so it is shared by every caller of the
     * singleton. Most methods dereference it without a null check and rely on getInstance having
     * been called with a non-null manager first.
     */
    private static IPackageManager pm = null;

    /**
     * Each receiver type has exactly one slot, so registering a new receiver replaces the previous
     * one rather than adding a second listener.
     */
    private ClockInstallResultReceiver mClockInstallResultReceiver;
    private WappsInstallResultReceiver mWappsInstallResultReceiver;
    private FontInstallResultReceiver mFontInstallResultReceiver;
    private TTSInstallResultReceiver mTTSInstallResultReceiver;

    private PMResultSender() {
    }

    /**
     * Assigns the package manager before returning the shared instance, so even a caller that only
     * wants the instance changes which manager all later calls use.
     */
    public static PMResultSender getInstance(IPackageManager PM) {
        pm = PM;
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialised, on the
     * first getInstance call, and JVM class initialisation creates it only once.
     */
    private static class SingleTonHolder {
        public static final PMResultSender INSTANCE = new PMResultSender();
    }


    public ClockInstallResultReceiver getClockInstallResultReceiver(){
        return mClockInstallResultReceiver;
    }

    public WappsInstallResultReceiver getWappsInstallResultReceiver(){
        return mWappsInstallResultReceiver;
    }
    public FontInstallResultReceiver getFontInstallResultReceiver(){
        return mFontInstallResultReceiver;
    }
    public TTSInstallResultReceiver getTTSInstallResultReceiver(){
        return mTTSInstallResultReceiver;
    }


    /**
     * Passing null clears the slot and returns false. The same rule holds for the three register
     * methods below.
     */
    public boolean registerClockInstallResultReceiver(ClockInstallResultReceiver receiver) {
        mClockInstallResultReceiver = receiver;
        return mClockInstallResultReceiver == null ? false : true;
    }

    public boolean registerWappsInstallResultReceiver(WappsInstallResultReceiver receiver) {
        mWappsInstallResultReceiver = receiver;
        return mWappsInstallResultReceiver == null ? false : true;
    }

    public boolean registerFontInstallResultReceiver(FontInstallResultReceiver receiver) {
        mFontInstallResultReceiver = receiver;
        return mFontInstallResultReceiver == null ? false : true;
    }

    public boolean registerTTSInstallResultReceiver(TTSInstallResultReceiver receiver) {
        mTTSInstallResultReceiver = receiver;
        return mTTSInstallResultReceiver == null ? false : true;
    }


    /**
     * Posts message 6003 to the setup handler with the package name and the reason under the key
     * "reson". If the package manager has no setup handler, the result is dropped without logging.
     */
    public void onClockUninstallResultReceived(String bPackageName, int reason) {
        if (pm.getSetupHandler() != null) {
            Message m = Message.obtain(pm.getSetupHandler(), 6003);
            Bundle b = new Bundle();
            b.putString("bPackageName", bPackageName);
            b.putInt("reson", reason);
            m.setData(b);
            m.sendToTarget();
        }
    }

    /**
     * Same as the clock case but with message 6007, and the same "reson" key.
     */
    public  void onWappUninstallResultReceived(String bPackageName, int reason) {
        if (pm.getSetupHandler() != null) {
            Message m = Message.obtain(pm.getSetupHandler(), 6007);
            Bundle b = new Bundle();
            b.putString("bPackageName", bPackageName);
            b.putInt("reson", reason);
            m.setData(b);
            m.sendToTarget();
        }
    }

    /**
     * Fans one uninstall result out to three places in a fixed order: the install handler, then
     * the uninstall handler, then the setup handler.
     */
    public void onWearableAppUninstallResultReceived(String deviceId, String bPackageName, int uninstallRequestType, int reason){
        // The null appId and fileName and the state of -1 keep those keys out of the Bundle, so
        // the message 2504 carries only the package name, plus returnCode when reason is non-zero.
        sendCallbackMessageToGalaxyStore(bPackageName, null, null, -1, reason, 2504);
            // Runs synchronously before the setup message is posted, so a listener that starts the
            // next uninstall does so before message 6008 is handled.
            if (pm.getUninstallHandler() != null) {
                pm.getUninstallHandler().onUninstallResultReceived(bPackageName, reason);
            }
        if (pm.getSetupHandler() != null) {
            Message m = Message.obtain(pm.getSetupHandler(), 6008);
            Bundle b = new Bundle();
            b.putString("deviceId", deviceId);
            b.putString("bPackageName", bPackageName);
            // Uses the key "reason", unlike the "reson" key in the two methods above, and also
            // carries the device id and request type.
            b.putInt("reason", reason);
            b.putInt("uninstallRequestType", uninstallRequestType);
            m.setData(b);
            m.sendToTarget();
        } else {
            Log.d(TAG, "onWearableAppUninstallResultReceived(), mHMSetupHandler is null.");
        }
    }

    /**
     * Reacts to an install response by looking up, under the response's reqId, what was saved in
     * pref when the request was made. Only responses whose saved name starts with the URL prefix
     * are acted on.
     */
    public void sendInstallResponseToGalaxyStore(JSONObject jsonReceived, SharedPreferences pref) {
        Log.d(TAG, "sendInstallResponseToGalaxyStore()");
        //Retrieve the reqID and Name of the app
        String reqID = (String) JSONUtil.fromJSON(jsonReceived, "reqId");
        // With reqId "r1" the lookups use the keys "r1", "r1_backup_filepath" and "r1_filepath". A
        // missing entry yields "empty", which fails the prefix test, so nothing further happens.
        String name = pref.getString(reqID, "empty");
        String deviceId;
        // The device id is the connected device of type "Gear", not one taken from the response.
        deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean isWGTInstalled = name.startsWith("http://yourdomain/") ? true : false;
        String packageName = (String) JSONUtil.fromJSON(jsonReceived, "packagename");
        String version = (String) JSONUtil.fromJSON(jsonReceived, "version");
        int resultFromWhere = (int) JSONUtil.fromJSON(jsonReceived, "from_where");
        String appName = (String) JSONUtil.fromJSON(jsonReceived, "appname");
        String wgtFilePath = pref.getString(reqID + "_backup_filepath", "empty");
        String fileName = pref.getString(reqID + "_filepath", "empty");
        int wearType = PMUtils.getPackageType(jsonReceived);

        if (isWGTInstalled) {
            Log.d(TAG, "sendInstallResponseToGalaxyStore() isWGTinsatlled");
            if (pm != null) {
                // Saves the version twice: once converted by PMUtils.changeWGTVersionFormat and
                // once as received.
                pm.getInstallRequestManager().saveWGTOnlyInstallPreferences(packageName, name,
                        PMUtils.changeWGTVersionFormat(version), version, appName, wearType);
                String devicetype = pm.getDeviceType(deviceId);
                pm.updateWgtFilePath(packageName, devicetype, wgtFilePath);
                // The install handler gets message 1987 with the saved file path only when
                // from_where is 1. Other sources just have their preferences and WGT path updated.
                if (resultFromWhere == 1) {
                    sendCallbackMessageToGalaxyStore(packageName, null, fileName, -1, 0, 1987);
                }
            }
        }
    }

    /**
     * Maps returncode 1 to "success", after first sending an app-control indication for the
     * installed class. Any other code maps to "fail". In both cases the result is broadcast and
     * the TPK install preferences are wiped.
     */
    public  void sendResultToIssueTracker(JSONObject jsonReceived, String deviceId, String packageName) throws Exception {
        Log.d(TAG, "handleWappsInstallResultResponseTPKInstall()");
        String strResult;
        int returnType = (int) JSONUtil.fromJSON(jsonReceived, "returncode");

        if (returnType == 1) {
            String installedClassName = (String) JSONUtil.fromJSON(jsonReceived, "classname");
            Log.d(TAG, "handleWappsInstallResultResponse(), installedClassName = " + installedClassName);
            JSONObject JSON = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPCONTROL_IND,
                    installedClassName, packageName);
            JSONSender.getInstance().sendNotSecureMessage(JSON.toString());
            strResult = "success";
            Log.d(TAG, "sendResultToIssueTracker, result = " + strResult);
        } else {
            Log.d(TAG, "handleWappsInstallResultResponse(), Installation failed.");
            strResult = "fail";
        }

        // The broadcast carries only the string extra "result", so receivers cannot tell which
        // package it refers to.
        Intent intent = new Intent("com.samsung.android.samsunggear.result.tpkinstall");
        intent.putExtra("result", strResult);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        // Clearing the whole TPK_INSTALL_ACTION file drops every pending entry, not just this
        // package's. apply writes asynchronously.
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("TPK_INSTALL_ACTION", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
        Log.d(TAG, "onDataAvailable() sendResultToIssueTracker  sendBroadCast to IssueTracker ");
    }

    /**
     * Records an installed watch face: it updates or adds the clock list entry, persists the list
     * as clocklist.xml, copies the preview image into the cache, and on non-WC1 devices makes sure
     * the package is in the clock order list.
     */
    public void handleWatchfaceInstallResultRes(String deviceId, String appName, String packageName, String className, String settingFileName,
                                                String version, String appCategory, boolean isPushPrivilegeGranted, boolean isAodSupported, String type) {
        WFLog.dw(TAG, "handleWatchfaceInstallResultRes() - deviceId : " + deviceId + " / appName : " + appName + " / packageName : " + packageName + " / className : " + className
                + " / settingFileName : " + settingFileName + " / version : " + version + " / appCategory : " + appCategory + " / pushPrivilege : " + isPushPrivilegeGranted + "/ isAODSupported" +
                isAodSupported + "  / type : " + type);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        // A null or empty type defaults to "3rd".
        if (TextUtils.isEmpty(type)) {
            type = "3rd";
        }
        if (setupMgr != null) {
            // The preview image name is derived from the class name, for example class "a.b.Face"
            // gives "a.b.Face.png". The same name is used for the file copy below.
            ClocksSetup clockItem = new ClocksSetup(appName, packageName, className, className + ".png", settingFileName, false, version, false, appCategory,
                    type, isPushPrivilegeGranted, isAodSupported);

            ArrayList<ClocksSetup> clockList = setupMgr.getClockSetupList();
            ArrayList<ClocksOrderSetup> clocksOrderList = setupMgr.getClockOrderSetupList();

            boolean foundSamePackage = false;
            if (clockList != null) {
                for (ClocksSetup item : clockList) {
                    // An existing entry matches only when both the package and the class name are
                    // equal. It is then updated in place with the new version and name, and no
                    // duplicate is added.
                    if ((item.getPackageName().equals(clockItem.getPackageName())) && item.getClassName().equals(clockItem.getClassName())) {
                        item.setVersion(version);
                        item.setClockName(appName);
                        Log.d(TAG, "handleWatchfaceInstallResultRes() - 3rd party watchface package does already exist. update app version.");
                        foundSamePackage = true;
                        break;
                    }
                }
            }

            if ((foundSamePackage == false) && (clockList != null)) {
                clockList.add(clockItem);
            }

            // The XML is rewritten whether an entry was added or only updated. Parser and
            // transformer errors are printed and the method continues to the image copy.
            try {
                String filePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceId);
                ClockUtils.writeClocksListXML(filePath, clockList);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }

            String source = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId) + className + ".png";
            String dest = ClockUtils.getClockRscCacheFolderFullPath(HMApplication.getAppContext(), deviceId) + className + ".png";

            ClockUtils.copyToTargetPath(source, dest);

            if (!ClockUtils.isWC1(deviceId)) {
                // The flag is reused for the order list check, so it is reset here.
                foundSamePackage = false;
                if (clocksOrderList != null && (!clocksOrderList.isEmpty())) {
                    for (ClocksOrderSetup item : clocksOrderList) {
                        // Unlike the clock list, the order list matches on package name alone, so
                        // a second class from an already-listed package adds no new order entry.
                        if (item.getPackageName().equals(clockItem.getPackageName())) {
                            Log.d(TAG, "handleWatchfaceInstallResultRes() - 3rd party watchface package does already exist in ClockOrderList.");
                            foundSamePackage = true;
                            break;
                        }
                    }
                }

                // The order list is saved only when a new package was added. Save failures are
                // printed and not rethrown.
                if (foundSamePackage == false) {
                    setupMgr.addClocksOrderSetup(packageName);
                    try {
                        setupMgr.saveClocksOrderXML(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "setupManager is null!!!");
        }
    }

    /**
     * Builds an optional-field Bundle for the install handler, where each argument has a sentinel
     * meaning "omit": null for the strings, -1 for state and 0 for returnCode. For example (pkg,
     * null, null, -1, 5, m) sends only hPackageName and returnCode 5.
     */
    public void sendCallbackMessageToGalaxyStore(String hPackageName, String appId, String fileName, int state, int returnCode, int message) {
        if (pm.getInstallHandler() != null) {
            Message m = pm.getInstallHandler().obtainMessage(message);
            Bundle b = new Bundle();

            b.putString("hPackageName", hPackageName);
            if (fileName != null) {
                b.putString("filePath", fileName);
            }

            if (appId != null) {

                b.putString("_appId", appId);
            }

            if (state != -1) {
                b.putInt("state", state);
            }

            // Because 0 is the omit sentinel, a returnCode of 0 is never put in the Bundle.
            // Receivers see it only as an absent key.
            if (returnCode != 0) {
                b.putInt("returnCode", returnCode);
            }

            m.setData(b);
            m.sendToTarget();
        }
    }

    /**
     * Same pattern for the external install handler, but here -1 is the omit sentinel for
     * returnCode, so 0 is sent.
     */
    public  void sendCallbackMessageToExternalSamsungApp(String hPackageName, int returnCode, int message) {
        Log.d(TAG, "sendCallbackMessageToExternalSamsungApp");
        if (pm.getExternalInstallHandler() != null) {
            Message m = pm.getExternalInstallHandler().obtainMessage(message);
            Bundle b = new Bundle();

            b.putString("hPackageName", hPackageName);
            if (returnCode != -1) {
                b.putInt("returnCode", returnCode);
            }
            m.setData(b);
            m.sendToTarget();
        }
    }

    /**
     * Sends a bare message with only its what code and no Bundle.
     */
    public void sendExecuteCallback(int message) {
        if (pm.getExternalInstallHandler() != null) {
            Message m = pm.getExternalInstallHandler().obtainMessage(message);
            m.sendToTarget();
        }
    }

    /**
     * When the package was on the pending-update list, removes it, lowers the stored update count
     * by one and asks the setup handler to refresh with messages 9003 and 9002. A package not on
     * the list changes nothing.
     */
    public void refreshUpdateAppInfo(String bPackageName) {

        SharedPreferences updateAppListPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE);
        SharedPreferences.Editor updatedAppListPrefEditor = updateAppListPref.edit();

        SharedPreferences bnrSetupPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor bnrPreferencesEditor = bnrSetupPreferences.edit();

        if (updateAppListPref.contains(bPackageName)) {
            updatedAppListPrefEditor.remove(bPackageName);
            updatedAppListPrefEditor.apply();
            // The count is stored as a string. For example "3" becomes "2", while "0" is left as
            // it is, so the count never goes below zero.
            String appCountString = bnrSetupPreferences.getString("app_update_tip_app_count_show", "0");
            int appCount = 0;
            if (appCountString != null) {
                appCount = Integer.parseInt(appCountString);
                if (appCount > 0) {
                    appCount--;
                    bnrPreferencesEditor.putString("app_update_tip_app_count_show", String.valueOf(appCount));
                    bnrPreferencesEditor.apply();
                }
            }
            Message m = null;
            Bundle b = null ;

            // Both messages are posted after the preference edits are applied, with isInstalled
            // set to "true".
            m = HMSetupHandler.getInstance().obtainMessage(9003);
            b = new Bundle();
            b.putString("isInstalled", "true");
            m.setData(b);
            m.sendToTarget();


            m = HMSetupHandler.getInstance().obtainMessage(9002);
            b = new Bundle();
            b.putString("isInstalled", "true");
            m.setData(b);
            m.sendToTarget();
        }
    }

    /**
     * Only when PMUtils.isWearableUpgradedByFOTA reports an upgrade for the device: clears the
     * whole pending-update list, resets the count to "0" and posts messages 9001 and 9002.
     * Otherwise it does nothing.
     */
    public void requestRefreshIfGearUpdated(String deviceId) {
        if (PMUtils.isWearableUpgradedByFOTA(deviceId)) {
            Log.d(TAG, "setup:: Restore PM Preferences, FOTA Upgrade case");
            SharedPreferences updateAppListPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE);
            SharedPreferences.Editor updatedAppListPrefEditor = updateAppListPref.edit();
            updatedAppListPrefEditor.clear();
            updatedAppListPrefEditor.apply();
            SharedPreferences bnrSetupPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                    .getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor bnrPreferencesEditor = bnrSetupPreferences.edit();
            bnrPreferencesEditor.putString("app_update_tip_app_count_show", "0");
            bnrPreferencesEditor.apply();
            Message m = null;
            Bundle b = null;
            m = HMSetupHandler.getInstance().obtainMessage(9001);
            b = new Bundle();
            b.putString("isInstalled","true");
            m.setData(b);
            m.sendToTarget();

            m = HMSetupHandler.getInstance().obtainMessage(9002);
            b = new Bundle();
            b.putString("isInstalled","true");
            m.setData(b);
            m.sendToTarget();
        }
    }
    /**
     * Callback types held in the singleton's receiver slots. Each install result is reported with
     * a success flag and the item it concerns.
     */
    public interface ClockInstallResultReceiver {
        public void onClockInstallResultReceived(boolean result, ClocksSetup item);
    }

    public interface WappsInstallResultReceiver {
        public void onWappsInstallResultReceived(boolean result, WatchAppsInfo item);

        /**
         * A separate failure path that reports only the package name and a description, without an
         * item.
         */
        public void onWappsInstallFailed(String packageName, String description);
    }

    public interface FontInstallResultReceiver {
        public void onFontInstallResultReceived(boolean result, FontsInfo item);
    }

    public interface TTSInstallResultReceiver {
        public void onTTSInstallResultReceived(boolean result, TTSAppsInfo item);
    }

}
