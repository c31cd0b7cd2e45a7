/*
 * Handles broadcasts about installing apps on a connected watch, branching on the intent action.
 * Two static parallel lists act as a stack of packages waiting for an unknown-source decision: the
 * show-alert action pushes a package and device pair, and the result action pops the newest pair,
 * then re-shows the dialog for the next one. A forced Wi-Fi Direct result either restarts the
 * install with a file path stored in encrypted preferences or runs
 * handleAppInstallFailForWifiDirect. That method clears the package's preference records, deletes
 * the staged file and reports the failure. Other actions request a log dump from the watch or
 * clear stored web store notification data.
 */
package com.samsung.android.hostmanager.pm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONObject;

public class PMResultReceiver extends BroadcastReceiver {

    private static final String TAG = "PM::" + "PMResultReceiver";
    /**
     * Taken once, when the receiver instance is created, and used only for the forced Wi-Fi Direct
     * retry.
     */
    private ICHostManager mICHostManager = ICHostManager.getInstance();
    /**
     * Paired by index with sInstallPendingAppDeviceId. Being static, both lists outlive any single
     * receiver instance, so pairs queued by one broadcast are still there when a later result
     * broadcast arrives.
     */
    private static LinkedList<String> sInstallPendingAppList = new LinkedList<>();
    private static LinkedList<String> sInstallPendingAppDeviceId = new LinkedList<>();

    /**
     * Actions that match no branch, including a null action, fall through and change nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "PMResultReceiver::onReceive()-->"+intent);

        if(intent == null){
            return;
        }

        String action = intent.getAction();
        String hPackageName = "";
        String deviceId = "";
        // Only records the pending pair at the tail of both lists. No dialog is shown from this
        // branch.
        if(action != null && action.equals("com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT")){
            hPackageName = intent.getStringExtra("h_packageName");
            deviceId = intent.getStringExtra("deviceID");
            sInstallPendingAppList.add(hPackageName);
            sInstallPendingAppDeviceId.add(deviceId);

        }else if (action != null && action.equals("com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT")) {

            hPackageName = intent.getStringExtra("h_packageName");
            deviceId = intent.getStringExtra("deviceID");

            Log.d(TAG, "Unknown source broadcast received  in backend, for hPackageName: " + hPackageName);
            // The default 0 means a missing extra counts as a refusal: only an explicit 1 restarts
            // the install, and every other value drops the provider app.
            int result = intent.getIntExtra("result", 0);
            // Can be null for an unknown device, in which case an accepted install is silently
            // skipped.
            IPackageManager packageManager = PMUtils.getPMInstance(deviceId);
            // A null package name skips both the install and the removal, but the pending stacks
            // are still popped below.
            if (hPackageName != null) {
                if (result == 1) {
                    if (packageManager != null) {
                        packageManager.getInstallRequestManager().installWearableConsumerApp(deviceId, hPackageName, 2, null, null, null);
                    }
                } else {
                    PMUninstallResponseManager.getInstance().removeProviderApp(hPackageName);
                }
            }

            // Always pops the newest entry, whichever package this result was for. Example: A is
            // queued, then B; when a result arrives, B is popped, and the block below re-shows the
            // dialog for A.
            if(sInstallPendingAppList.size()>0){
                sInstallPendingAppList.removeLast();
            }

            if(sInstallPendingAppDeviceId.size()>0){
                sInstallPendingAppDeviceId.removeLast();
            }

            // Works only if both lists stayed the same length, since the device id is read from
            // the same tail position as the package.
            if(sInstallPendingAppList.size()>0){
                String tmpPackageName = sInstallPendingAppList.peekLast();
                String tmpDeviceId = sInstallPendingAppDeviceId.peekLast();

            IPackageManager tmpPackageManager = PMUtils.getPMInstance(tmpDeviceId);
            if(tmpPackageManager != null){
                tmpPackageManager.getInstallRequestManager().showUnknownSourceDialog(tmpPackageName, tmpDeviceId, false);
            }
            }
        } else if (action != null && action.equals("com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT")) {

            String consumerPackageName = intent.getStringExtra("consumer_package_name");
            deviceId = intent.getStringExtra("force_wifi_install_deviceId");
            // Both default to -1, so an intent without a result extra matches neither branch and
            // nothing is done.
            int result = intent.getIntExtra("result", -1);
            int from = intent.getIntExtra("from", -1);


            if (result == 1) {
                SharedPreferences dummySharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("dummy_apk_installed",0);
                // Falls back to the literal "empty" when no path was saved, and that value is
                // passed on unchanged.
                String filePath = dummySharedPreferences.getString(consumerPackageName + "_filepath","empty");

                mICHostManager.installAppViaForceWifiDirect(deviceId,filePath,consumerPackageName,from);
            } else if (result == 2) {
               handleAppInstallFailForWifiDirect(consumerPackageName,from);
            }

        }else if(action != null && action.equals("com.samsung.android.gearlog_sm_request")){
            // A plugin log dump is added only when the device check returns false. The watch log
            // request is sent in both cases.
            if(!SharedCommonUtils.isSamsungDevice()){
                dumpPluginLog();
            }
            requestGearLog();
         }else if (action != null && action.equals("com.samsung.android.hostmanager.pm.CLEAR_WEBSTORE_NOTIFICATION")) {
            Log.d(TAG, "WebStore Notification data clear");
            InstallationQueue.getInstance(HMApplication.getAppContext()).clearWebStoreInstalledAppNames();
        }
    }

    /**
     * Finds the connected device of type "Gear", builds a dump-request message for it and sends
     * the JSON text over the non-secure channel.
     */
    private void requestGearLog() {
        Log.d(TAG, " Send LogRequest to Gear");
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        JSONObject jsonObj = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SAMSUNGMEMBERS_DUMPFILE_REQ, deviceID);

        JSONSender.getInstance().sendNotSecureMessage(jsonObj.toString());
    }

    private void dumpPluginLog() {
        //Generate Long Life log
        LongLifeLogger.generateLongLifeLog(HMApplication.getAppContext(), LongLifeLogger.DumpType.INTENT,null);
    }

    /**
     * Undoes the bookkeeping for a failed install. It reads every record it needs first, then
     * removes the package's keys from the dummy_apk_installed and wgt-only preferences. After that
     * it deletes the staged file, drops provider data for a new install that is present, and
     * reports the failure either to the store callback or through a broadcast. Update failures
     * also clear the package's update_fail_count entry.
     */
    public void handleAppInstallFailForWifiDirect(String consumerPackageName,int from){

        Log.d(TAG, "handleAppInstallFailForWifiDirect("+consumerPackageName+", "+from+")");

        // Returns before any preference is read or changed when there is no application context.
        if(HMApplication.getAppContext() == null){
            return;
        }

        SharedPreferences dummySharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed",0);
        SharedPreferences.Editor dummyEditor = dummySharedPreferences.edit();
        // Read before the "_isNew" key is removed below. A missing record defaults to true, so it
        // is treated as a fresh install.
        boolean isNewInstallation = dummySharedPreferences.getBoolean(consumerPackageName+"_isNew", true);


        SharedPreferences updateSharedPreferences = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("update_fail_count", 0);
        SharedPreferences.Editor updateSharedPreferencesEditor = updateSharedPreferences.edit();


        // Uses the currently connected "Gear" device, not a device id from the intent. The result
        // may be null, and every later use checks for that.
        IPackageManager packageManager = PMUtils.getPMInstance(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"));
        // Copied into a new set before editing, because the set returned by getStringSet should
        // not be changed in place.
        Set<String> savedPackageNames = dummySharedPreferences.getStringSet("packageName", new HashSet<String>());
        Set<String> finalPackageNames = new HashSet<>();
        for(String savedPackageName : savedPackageNames){
            finalPackageNames.add(savedPackageName);
        }

        if(finalPackageNames.contains(consumerPackageName)) {
            finalPackageNames.remove(consumerPackageName);
            dummyEditor.putStringSet("packageName", finalPackageNames);
        }


        // All three values are read before the editor removes their keys. installPackageName is
        // the installed package name stored under the consumer package's key, with "empty" meaning
        // none.
        String installPackageName = dummySharedPreferences.getString(consumerPackageName, "empty");
        String filePath = dummySharedPreferences.getString(consumerPackageName + "_filepath", "empty");
        String signatureFilePath = dummySharedPreferences.getString(consumerPackageName + "_signature_filepath", "empty");

        dummyEditor.remove(consumerPackageName);
        dummyEditor.remove(installPackageName);
        dummyEditor.remove(consumerPackageName+"_from");
        dummyEditor.remove(consumerPackageName+"_isNew");
        dummyEditor.remove(consumerPackageName+"_master_app_name");
        dummyEditor.remove(consumerPackageName+"_master_app_packagename");
        dummyEditor.remove(consumerPackageName+"_master_app_deeplink");
        dummyEditor.remove(consumerPackageName + "_filepath");
        if (!signatureFilePath.equals("empty")) {
            dummyEditor.remove(consumerPackageName + "_signature_filepath");
        }
        // Commits all queued removals asynchronously in one batch.
        dummyEditor.apply();

        //Wgt-only apps
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
        // The wgt-only record is identified by the "_appId" key, so an "empty" id means the
        // package is not wgt-only and this whole block is skipped.
        String appId = sp.getString(consumerPackageName+"_appId", "empty");

        boolean isWgtOnlyApp = !appId.equals("empty");
        boolean isInstalledApp = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), installPackageName);
        if(isWgtOnlyApp) {

            boolean isNewWgtInstallation = true;
            try {
                // A value stored under a different type throws ClassCastException. The flag then
                // stays true and the failure is treated as a new install.
                isNewWgtInstallation = sp.getBoolean(consumerPackageName+"_isNew", true);
            }catch (ClassCastException ex){
                ex.printStackTrace();
            }

            SharedPreferences.Editor wgtEditor = sp.edit();
            // Failed update: drops the pending update version keys and restores the saved preload
            // value. Example: "_previous_preload" = 1 makes "_preload" 1; if it is absent,
            // "_preload" becomes -1.
            if (!isNewWgtInstallation) {
                if (!sp.getString(consumerPackageName + "_appUpdateVersion", "empty").equals("empty")) {
                    wgtEditor.remove(consumerPackageName+"_appUpdateVersion");
                }

                if (!sp.getString(consumerPackageName + "_appUpdateVersionName", "empty").equals("empty")) {
                    wgtEditor.remove(consumerPackageName+"_appUpdateVersionName");
                }

                int previouspreload = sp.getInt(consumerPackageName+"_previous_preload", -1);
                wgtEditor.putInt(consumerPackageName+"_preload", previouspreload);
                wgtEditor.remove(consumerPackageName+"_previous_preload");
            } else if (! isInstalledApp) {
                if (packageManager != null) {
                    packageManager.removeWgtFromTizenData(consumerPackageName);
                }

                wgtEditor.remove(consumerPackageName + "_appId");
                wgtEditor.remove(consumerPackageName + "_isNew");
                wgtEditor.remove(consumerPackageName + "_appVersion");
                wgtEditor.remove(consumerPackageName + "_appVersionName");
                wgtEditor.remove(consumerPackageName + "_appUpdateVersionName");
                wgtEditor.remove(consumerPackageName+"_appUpdateVersion");
                wgtEditor.remove(consumerPackageName + "_installedAppName");
                wgtEditor.remove(consumerPackageName+"_preload");
                wgtEditor.remove(consumerPackageName + "_packageType");
            }
            wgtEditor.apply();
            Log.d(TAG, "wgtOnly case: consumerPackageName = "+ consumerPackageName +", appId = " + appId);
        }

        // The staged package file is deleted whenever a path was recorded, whatever the install
        // type.
        if (!filePath.equals("empty")) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }

        if (isInstalledApp) {

            // For a new install whose package is still present, the recorded signature data and
            // the provider app registration are removed. An update keeps both.
            if(isNewInstallation) {
                if(!signatureFilePath.equals("empty")){
                    if(packageManager != null){
                        packageManager.removeSignFromTizenData(consumerPackageName);
                    }
                }

                PMUninstallResponseManager.getInstance().removeProviderApp(installPackageName);
            }
        }

        // When from is 1, two store callbacks are sent with the literal codes shown. They name the
        // consumer package if nothing is installed, otherwise the installed package. Without a
        // package manager, nothing is reported.
        if (from == 1) {
            Log.d(TAG, "Install fail : INSTALL_FROM_SAMSUNGAPPS");
            if (packageManager != null) {
                if (!isInstalledApp) {
                    PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(consumerPackageName, null, null, -1, -1000, 1982);
                    PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(consumerPackageName, null, null, -1, -1000, 1981);
                } else {
                    PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(installPackageName, null, null, -1, -1000, 1982);
                    PMResultSender.getInstance(packageManager).sendCallbackMessageToGalaxyStore(installPackageName, null, null, -1, -1000, 1981);
                }
            }

        } else {

            String notiMessage = "";
            // Picks the install-fail or update-fail string resource for the broadcast message.
            if (isNewInstallation) {
                notiMessage = HMApplication.getAppContext().getResources().getString(R.string.watch_app_install_fail);
            } else {
                notiMessage = HMApplication.getAppContext().getResources().getString(R.string.watch_app_upate_fail);
                updateSharedPreferencesEditor.remove(consumerPackageName);
            }
            Bundle notificationBundle = new Bundle();
            notificationBundle.putString("notiMessage", notiMessage);
            Intent intent = new Intent("com.samsung.android.gear2plugin.ACTION_INSTALL_FAIL_B_SIDE");
            intent.putExtras(notificationBundle);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }

        // Clears the package's update_fail_count entry for any update failure, whatever the value
        // of from. The editor is applied once, at the end.
        if (!isNewInstallation) {
            updateSharedPreferencesEditor.remove(consumerPackageName);
        }
        updateSharedPreferencesEditor.apply();
    }
}
