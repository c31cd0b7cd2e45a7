/*
 * Handles the phone side of a package install on a connected watch, and answers watch requests to
 * open an app store or a companion-app deep link. On success, several helpers record the package:
 * updatePMPref and updateSetupManagerXml write encrypted preferences and per-type XML lists,
 * handleImageResource and handleSettingFile write resource files, handleMasterApp offers a master
 * app, and refreshUI notifies listeners. On failure, handleWappsInstallFailure removes the pending
 * records, rolls back the wgt-only preferences and reports the error. Pending installs live in the
 * "dummy_apk_installed" preferences, keyed by request id, with the open ids kept as a string set
 * under "requestId". The single instance holds one result listener per package type, a static
 * one-shot skip-deep-link flag, and the time of the last host-app request, used to drop repeats.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.br.RestoreInstallManager;
import com.samsung.android.hostmanager.br.WatchAppsInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.jsoncontroller.WebStorePrivilegeClass;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.FileDeleteLog;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.pm.log.Log;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SendPostRequestForPermission;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PackageInstallManager {
    private static final String TAG = "PM::" + PackageInstallManager.class.getSimpleName();
    /**
     * One listener slot per package type. Each register method overwrites its slot, so only the
     * latest listener is called, and refreshUI skips the callback while a slot is null.
     */
    private ClockInstallResultReceiver mClockInstallResultReceiver;
    private WappsInstallResultReceiver mWappsInstallResultReceiver;
    private FontInstallResultReceiver mFontInstallResultReceiver;
    private TTSInstallResultReceiver mTTSInstallResultReceiver;
    /**
     * Static, so every caller shares it. Either setSkipDeepLink overload sets it, and every
     * handleDeepLinkAppRequest clears it at its end, so one set covers a single deep-link request.
     */
    private static boolean mSkipDeepLink = false;
    /**
     * Wall-clock milliseconds of the last host-app request that passed the early returns. It
     * starts at 0, so the first request always clears the 700 ms repeat check in
     * handleInstallHostAppRequest.
     */
    private long nExeTime = 0;

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization runs once even with concurrent callers, so
     * no locking is needed here.
     */
    private static class SingleTonHolder {
        public static final PackageInstallManager INSTANCE = new PackageInstallManager();
    }

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private PackageInstallManager() {
    }

    public static PackageInstallManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Stores the listener and replaces any earlier one. It returns false when null is passed,
     * which also clears the slot so refreshUI stops calling it; the other three register methods
     * behave the same way.
     */
    public boolean registerClockInstallResultReceiver(ClockInstallResultReceiver mClockInstallResultReceiver) {
        this.mClockInstallResultReceiver = mClockInstallResultReceiver;
        return mClockInstallResultReceiver != null;
    }

    public boolean registerWappsInstallResultReceiver(WappsInstallResultReceiver mWappsInstallResultReceiver) {
        this.mWappsInstallResultReceiver = mWappsInstallResultReceiver;
        return mWappsInstallResultReceiver != null;
    }

    public boolean registerFontInstallResultReceiver(FontInstallResultReceiver mFontInstallResultReceiver) {
        this.mFontInstallResultReceiver = mFontInstallResultReceiver;
        return mFontInstallResultReceiver != null;
    }

    public boolean registerTTSInstallResultReceiver(TTSInstallResultReceiver mTTSInstallResultReceiver) {
        this.mTTSInstallResultReceiver = mTTSInstallResultReceiver;
        return mTTSInstallResultReceiver != null;
    }

    /**
     * Lets handleWappsInstallFailure reach the wapps listener through getInstance(). It may return
     * null when nothing is registered, so callers check it first.
     */
    public WappsInstallResultReceiver getWappsInstallResultReceiver() {
        return mWappsInstallResultReceiver;
    }

    /**
     * Reads "isremovable". If the lookup or the cast to boolean throws, for example on a value
     * that is not a Boolean, the trace is printed and true is returned, so new wapp entries
     * default to removable.
     */
    private boolean getRemovable(JSONObject parsedData) {
        boolean isRemovable;

        try {
            isRemovable = (boolean) JSONUtil.fromJSON(parsedData, "isremovable");
        } catch (Exception e) {
            e.printStackTrace();
            isRemovable = true;
        }
        return isRemovable;
    }

    /**
     * Reads "errorcode" as an int and falls back to 0 if the lookup or cast throws. The failure
     * handling in this class treats 0 as no error code (the errorCode != 0 checks).
     */
    public int getErrorCode(JSONObject parsedData) {
        int errorcode;
        try {
            errorcode = (int) JSONUtil.fromJSON(parsedData, "errorcode");
        } catch (Exception e) {
            e.printStackTrace();
            errorcode = 0;
        }
        return errorcode;
    }

    /**
     * Returns null both when the key is absent and when getString throws. Callers such as
     * updateSetupManagerXml then substitute defaults like "unused" or "male".
     */
    private String getStringFromJsonData(JSONObject parsedData, String key) {
        String st = null;
        if (parsedData.has(key)) {
            try {
                st = parsedData.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return st;
    }

    /**
     * Reads "supportAOD" and falls back to false when the lookup or cast throws. The value is
     * passed into the new ClocksSetup entry for watch faces.
     */
    private boolean getAODSupported(JSONObject parsedData) {
        boolean isAODSupported;

        try {
            isAODSupported = (boolean) JSONUtil.fromJSON(parsedData, "supportAOD");
        } catch (Exception e) {
            e.printStackTrace();
            isAODSupported = false;
        }
        return isAODSupported;
    }

    /**
     * Returns "nodisplay" as a string and falls back to "false". The string is written as the
     * NoDisplay text and also parsed with Boolean.parseBoolean, so anything other than "true"
     * (ignoring case) means false.
     */
    private String getNoDisplay(JSONObject parsedData) {
        String str_noDisplay;

        try {
            str_noDisplay = (String) JSONUtil.fromJSON(parsedData, "nodisplay");
        } catch (Exception e) {
            e.printStackTrace();
            str_noDisplay = "false";
        }

        return str_noDisplay;
    }

    /**
     * Records which host-side package pairs with the watch-side package, in the type's encrypted
     * "bnr_installed_*" preferences. prefsInstalled is the pending-install store: the request id
     * maps to the host package name, and "_master_app_*" suffixes on the id hold the master app's
     * details. Missing keys read as "empty". isUpdating only selects the "_pre_list_flag" value
     * stored for type 4.
     */
    public void updatePMPref(JSONObject parsedData, SharedPreferences prefsInstalled, boolean isUpdating) {
        Log.d(TAG, "updatePMPref()");
        SharedPreferences prefsInstalledApp = null;
        int packageType = PMUtils.getPackageType(parsedData);
        String bgPackageName = (String) JSONUtil.fromJSON(parsedData, "packagename");
        String requestId = (String) JSONUtil.fromJSON(parsedData, "reqId");
        String appName = (String) JSONUtil.fromJSON(parsedData, "appname");
        // The pending store keys the host package name by the request id, so an unknown id yields
        // "empty" and the pairing below uses that literal as a name.
        String hsPackageName = prefsInstalled.getString(requestId, "empty");
        String masterAppName = prefsInstalled.getString(requestId + "_master_app_name", "empty");
        String masterAppPackageName = prefsInstalled.getString(requestId + "_master_app_packagename", "empty");
        String masterAppDeeplink = prefsInstalled.getString(requestId + "_master_app_deeplink", "empty");
        String isPreListedTTSapp;
        // Inverted from isUpdating: an update stores "false" and a first install stores "true".
        // Only type 4 entries get this flag.
        if (isUpdating) {
            isPreListedTTSapp = "false";
        } else {
            isPreListedTTSapp = "true";
        }
        // Only a host name with this URL prefix enables the extra preload write in the transition
        // case below; sendInstallResponseToGalaxyStore and handleWappsInstallFailure use the same
        // prefix test.
        boolean isWgtInstalled = hsPackageName.startsWith("http://yourdomain/");

        // Types 1 to 5 each have their own preference file (clock, wapp, font, tts and ime, by
        // file name). Any other type leaves prefsInstalledApp null, and nothing is saved beyond
        // the log.
        switch (packageType) {
            case 1:
                prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), 0);
                break;
            case 2:
                prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), 0);
                break;
            case 3:
                prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), 0);
                break;
            case 4:
                prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), 0);
                break;
            case 5:
                prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), 0);
                break;
            default:
                Log.d(TAG, "updatePMPref()-->No need to save unknown group-app.");
                break;
        }
        if (null != prefsInstalledApp) {
            boolean bPrevializedAppState = false;
            // Finds the host package paired with this watch package by an earlier install. "empty"
            // means there is no earlier entry, which leaves bPrevializedAppState false and forces
            // the plain pairing write.
            String previousHsPackageName = prefsInstalledApp.getString(bgPackageName, "empty");
            if (!"empty".equals(previousHsPackageName)) {
                bPrevializedAppState = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), previousHsPackageName);
            } else {
                Log.d(TAG, "updatePMPref(), New entry in installed_xxxx_app pref.");
            }
            boolean bCurrentAppState = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hsPackageName);

            SharedPreferences.Editor edInstalledApp = prefsInstalledApp.edit();

            // The old pairing is kept, keyed by the previous host name, only when the earlier host
            // package is still installed and the current one is not. Every other case writes both
            // directions of the current pairing; for example "h.app" maps to "w.app" and "w.app"
            // maps to "h.app".
            if (bPrevializedAppState && !bCurrentAppState) {
                Log.d(TAG, "updatePMPref(), Update existing entry in installed_xxxx_app pref");
                edInstalledApp.putString(previousHsPackageName, bgPackageName);
                // The provider app was installed before but is not now: the app moved to a WGT-only install.
                Log.d(TAG, "updatePMPref(), wgtInApk to wgtOnly transition case");
                // In the transition case the wgt-only store also gets preload value 7 for the
                // watch package, and only when the current host name carries the URL prefix.
                if (isWgtInstalled) {
                    SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), 0);
                    SharedPreferences.Editor ed = prefs.edit();

                    ed.putInt(bgPackageName + "_preload", 7);
                    ed.apply();
                }
            } else {
                edInstalledApp.putString(hsPackageName, bgPackageName);
                edInstalledApp.putString(bgPackageName, hsPackageName);
            }

            // Master-app details are copied only when the pending request recorded a master
            // package. They are re-keyed from the request id to the watch package, and the extra
            // "_consumer_packagename" key lets a lookup start from the master package.
            if (!masterAppPackageName.equals("empty")) {
                edInstalledApp.putString(bgPackageName + "_master_app_name", masterAppName);
                edInstalledApp.putString(bgPackageName + "_slave_app_name", appName);
                edInstalledApp.putString(bgPackageName + "_master_app_packagename", masterAppPackageName);
                edInstalledApp.putString(bgPackageName + "_master_app_deeplink", masterAppDeeplink);
                edInstalledApp.putString(masterAppPackageName + "_consumer_packagename", bgPackageName);
            }

            // Only type 4 entries store the pre-list flag derived from isUpdating.
            if (packageType == 4)
                edInstalledApp.putString(bgPackageName + "_pre_list_flag", isPreListedTTSapp);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process already see these values.
            edInstalledApp.apply();
            Log.d(TAG, "handleWappsInstallResultResponse()-->edited pref for packageType = " + packageType);
        } else {
            Log.d(TAG, "handleWappsInstallResultResponse()-->can't edit pref for AppName = " + appName);
        }
    }

    /**
     * Forgets a finished pending install. It drops the request id from the "requestId" set and
     * deletes every key built from that id, plus the key named by the host package the id pointed
     * to. For an id that is not pending, the set is left unchanged and removing absent keys has no
     * effect.
     */
    public void removeDummyData(String requestId) {
        Log.d(TAG,"removeDummyData() : "+ requestId);
        SharedPreferences prefsInstalled = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", 0);
        SharedPreferences.Editor edInstalled = prefsInstalled.edit();
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place. Only a fresh set written back through putStringSet is stored reliably.
        final Set<String> set_origin = prefsInstalled.getStringSet("requestId", new HashSet<String>());
        Set<String> set_update = new HashSet<>();

        for (String name : set_origin) {
            Log.d(TAG, "removeDummyData()-->name: " + name + " in [set_origin] updating to [set_update]");
            set_update.add(name);
        }
        Log.d(TAG, "removeDummyData()-->Installation success and dummy count = " + set_update.size());
        if (set_update.contains(requestId)) {
            set_update.remove(requestId);
            edInstalled.putStringSet("requestId", set_update);
        }

        // These values are read from the preferences, which the queued removals do not touch until
        // apply(). The host name is needed here so that its own key can be removed as well.
        String hsPackageName = prefsInstalled.getString(requestId, "empty");
        String signatureFilePath = prefsInstalled.getString(requestId + "_signature_filepath", "empty");
        String backupFilePath = prefsInstalled.getString(requestId + "_backup_filepath", "empty");

        edInstalled.remove(requestId);
        edInstalled.remove(hsPackageName);
        edInstalled.remove(requestId + "_from");
        edInstalled.remove(requestId + "_isNew");
        edInstalled.remove(requestId + "_master_app_name");
        edInstalled.remove(requestId + "_master_app_packagename");
        edInstalled.remove(requestId + "_master_app_deeplink");
        edInstalled.remove(requestId + "_filepath");

        if (!signatureFilePath.equals("empty"))
            edInstalled.remove(requestId + "_signature_filepath");
        if (!backupFilePath.equals("empty"))
            edInstalled.remove(requestId + "_backup_filepath");
        edInstalled.apply();
    }

    /**
     * Runs after a consumer app is installed. It deletes the staged file once the host package is
     * really installed, and, if the request named a master app that is absent on the phone,
     * broadcasts a prompt to install it with a store link.
     */
    public void handleMasterApp(JSONObject parsedData, SharedPreferences prefsInstalled) {
        String requestId = (String) JSONUtil.fromJSON(parsedData, "reqId");
        String appName = (String) JSONUtil.fromJSON(parsedData, "appname");
        String hsPackageName = prefsInstalled.getString(requestId, "empty");
        String masterAppName = prefsInstalled.getString(requestId + "_master_app_name", "empty");
        String masterAppPackageName = prefsInstalled.getString(requestId + "_master_app_packagename", "empty");
        String masterAppDeeplink = prefsInstalled.getString(requestId + "_master_app_deeplink", "empty");
        String filePath = prefsInstalled.getString(requestId + "_filepath", "empty");

        // The staged file is deleted only when the host package is installed. Otherwise it stays
        // listed under "_filepath", where handleReservedAppInstallation and the failure path can
        // still find and delete it.
        boolean isAppInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hsPackageName);
        if (!filePath.equals("empty") && isAppInstalled) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                FileDeleteLog.d(TAG, "handleMasterApp, file deleted" + filePath);
            }
        }

        Log.d(TAG, "masterAppName = " + masterAppName + ", installedAppName = " + appName);
        // A recorded master app name is what triggers the check. If getPackageInfo succeeds, the
        // master app is already present and nothing is shown.
        if (!masterAppName.equals("empty")) {
            android.content.pm.PackageManager pManager = HMApplication.getAppContext().getPackageManager();

            try {
                pManager.getPackageInfo(masterAppPackageName, 0);
                Log.d(TAG, "Master app is already installed on host side.");
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                Log.d(TAG, "SlaveApp (Provider) and MiniApp (Consumer) installed, but master app is absent on host side.");

                if ((masterAppDeeplink != null) && (!masterAppDeeplink.equals("empty"))) {
                    Log.d(TAG, "MasterApp deeplink: " + masterAppDeeplink);
                    // isDisabled starts at 2, so a missing store client is treated like a disabled
                    // one and never gets the rebuilt product-detail link. 2 and 3 are the
                    // platform's disabled and disabled-by-user values for
                    // getApplicationEnabledSetting.
                    int isDisabled = 2;
                    try {
                        pManager.getPackageInfo("com.sec.android.app.samsungapps", 0);
                        isDisabled = pManager.getApplicationEnabledSetting("com.sec.android.app.samsungapps"); //2 means disabled, 3 means disabled by user
                    } catch (android.content.pm.PackageManager.NameNotFoundException err) {
                        Log.d(TAG, "SamsungAppStore client is absent on host device.");
                    }

                    Log.d(TAG, "SamsungApps, isDisabled-->" + isDisabled);
                    // Picks the link. A stored link containing "samsungapps" is rebuilt as a
                    // product-detail link for the master package only when the store client is
                    // enabled. Otherwise a link containing "google" becomes a market details link,
                    // and any other link is passed through unchanged. For example, with the client
                    // disabled, a stored "samsungapps" link without "google" is forwarded as it
                    // is.
                    if (masterAppDeeplink.contains("samsungapps") && isDisabled != 2 && isDisabled != 3) {
                        String samsungDeeplink = "samsungapps://ProductDetail/" + masterAppPackageName;
                        Log.d(TAG, "master app's new samsungDeeplink = " + samsungDeeplink);
                        //show the Noti for Master app install (samsung deeplink).
                        showMasterAppInstallDialog(masterAppName, appName, samsungDeeplink);
                    } else if (masterAppDeeplink.contains("google")) {
                        String googleDeeplink = "market://details?id=" + masterAppPackageName;
                        Log.d(TAG, "master app's new googleDeeplink = " + googleDeeplink);
                        //show the Noti for Master app install (google deeplink).
                        showMasterAppInstallDialog(masterAppName, appName, googleDeeplink);
                    } else {
                        //show the Noti for Master app install (other masterAppDeepLink)
                        showMasterAppInstallDialog(masterAppName, appName, masterAppDeeplink);
                    }
                } else {
                    Log.d(TAG, "master app depp link empty");
                    //show the Noti for Master app install (empty masterAppDeepLink).
                    showMasterAppInstallDialog(masterAppName, appName, "empty");
                }
            }
        }
    }

    /**
     * Writes the "settingfiledata" text into the connected device's folder, under the name given
     * in "settingfilename". Names that resolve outside that folder are refused. Nothing happens
     * when the name is null or the literal string "null", and write errors are only printed.
     */
    public void handleSettingFile(JSONObject parsedData) {
        String installedSettingFileName = (String) JSONUtil.fromJSON(parsedData, "settingfilename");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (installedSettingFileName != null && !installedSettingFileName.equals("null")) {
            String installedSettingFileNameFinal;
            // The name is appended without a separator, so isInsideDirectory accepts the result
            // only when internalPath ends with one. For example, "/x/gm" plus "a.xml" gives
            // "/x/gma.xml", which the check rejects.
            String internalPath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId);
            installedSettingFileNameFinal = internalPath
                    + installedSettingFileName;
            String installedSettingFileData = (String) JSONUtil.fromJSON(parsedData, "settingfiledata");
            Log.d(TAG, "handleSettingFile() installedSettingFileData: " + installedSettingFileData);
            if (installedSettingFileNameFinal != null) {
                File settingFile = new File(installedSettingFileNameFinal);
                FileOutputStream fos = null;
                try {
                    // The check runs before the stream is opened, so a name such as "../other.xml"
                    // never creates or truncates a file. The thrown IOException lands in the same
                    // catch as write errors and is only printed.
                    if (!isInsideDirectory(new File(String.valueOf(internalPath)), settingFile)) {
                        throw new IOException("Setting file is outside of the internal path: " + installedSettingFileName);
                    }
                    fos = new FileOutputStream(settingFile);
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    fos.write(installedSettingFileData.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // flush and close run only when the stream was opened. A failing close is
                    // printed, and the method still returns normally.
                    if (null != fos) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. A separator is appended to the folder path so that a sibling sharing the prefix fails:
     * with dir "/d/gm", the path "/d/gm2/a.png" does not start with "/d/gm/". The folder itself
     * also fails, and any IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows nothing itself. It broadcasts the master-app install action with the three strings as
     * extras, and drops the request with a log if any of them is null.
     */
    private void showMasterAppInstallDialog(String masterAppName, String appName, String masterAppDeeplink) {
        Log.d(TAG, "showMasterAppInstallDialog(" + masterAppName + ", " + appName + ", " + masterAppDeeplink + ")");
        if ((masterAppName != null) && (appName != null) && (masterAppDeeplink != null)) {
            Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_MASTER_APP_INSTALL_NOTI");
            intent.putExtra("masterAppName", masterAppName);
            intent.putExtra("installedAppName", appName);
            intent.putExtra("deeplink", masterAppDeeplink);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        } else {
            Log.d(TAG, "showMasterAppInstallDialog()-->Inavlid info.");
        }
    }

    /**
     * Stores app preview images sent by the watch. When "ismultifavorite" is true, each name in
     * "imagenamearray" is paired by index with a Base64 entry of "imagedataarray" and written to
     * the app's private files. Otherwise one Base64 "imagedata" image is written as
     * "<classname>.png" in a per-device folder, and an app-added broadcast follows when
     * "notiprivilege" is "true".
     */
    public void handleImageResource(JSONObject parsedData) {
        // This cast has no try around it, unlike the helper getters above, so anything thrown by
        // the lookup or the unboxing reaches the caller.
        boolean isMultiFavorite = (boolean) JSONUtil.fromJSON(parsedData, "ismultifavorite");
        String installedClassName = (String) JSONUtil.fromJSON(parsedData, "classname");
        String notiPrivilege = (String) JSONUtil.fromJSON(parsedData, "notiprivilege");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String bgPackageName = (String) JSONUtil.fromJSON(parsedData, "packagename");
        String appName = (String) JSONUtil.fromJSON(parsedData, "appname");
        Log.d(TAG, "handleImageResource() isMultiFavorite : " + isMultiFavorite);
        if (isMultiFavorite) {
            String imageNameList[] = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(parsedData, "imagenamearray"));
            String imageDataList[] = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(parsedData, "imagedataarray"));
            int multiWidgetCount = 0;
            // A null name array gives a count of 0, and nothing is written. The data array is
            // indexed with the same i, so it must have at least as many entries as there are
            // names.
            if (imageNameList != null) {
                multiWidgetCount = imageNameList.length;
            }
            for (int i = 0; i < multiWidgetCount; i++) {
                FileOutputStream fos = null;
                if (imageDataList != null) {
                    // Flag 0 is Base64.DEFAULT, the standard alphabet.
                    byte[] bytes = Base64.decode(imageDataList[i], 0);
                    try {
                        // MODE_PRIVATE overwrites any file of the same name in the app's files
                        // directory. Each image has its own try, so one failed write does not stop
                        // the others.
                        fos = HMApplication.getAppContext().openFileOutput(imageNameList[i], Context.MODE_PRIVATE);
                        fos.write(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            String imageData = (String) JSONUtil.fromJSON(parsedData, "imagedata");
            String deviceType = StatusUtils.getDeviceType(deviceId);
            // The folder is the files dir, then the address path from CommonUtils, then the
            // connected device's type, each followed by a separator.
            final String dirPath = HMApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator +
                    CommonUtils.getAddressPath(HMApplication.getAppContext(), true) +
                    deviceType + File.separator;

            File dir = new File(dirPath);
            // mkdir creates only the last level, so the parent folders must already exist. If it
            // fails, opening the stream below throws an IOException, which is logged.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A class name with path parts, such as "../x", resolves outside dir and is rejected
            // by the check below, before anything is written.
            File imageFile = new File(dir, installedClassName + ".png");
            FileOutputStream fos = null;
            // Decoded outside the try: Base64.decode throws IllegalArgumentException on malformed
            // input, and this method does not catch it.
            byte[] bytes = Base64.decode(imageData, 0);
            try {
                if (!isInsideDirectory(dir, imageFile)) {
                    throw new IOException("Image file is outside of the device folder: " + installedClassName);
                }
                fos = new FileOutputStream(imageFile);
                fos.write(bytes);
                Log.d(TAG, "handleImageResource() - success to write stream fore the decoded image.");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "handleImageResource() - failed to write stream for the decoded image. : " + e.toString());
            } finally {
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "handleImageResource() - failed to flush for the decoded image. : " + e.toString());
                    }
                }
            }

            // The broadcast is sent even if the image write failed. It names the image as
            // "<classname>.png" and passes Integer.MAX_VALUE as the third NotificationApp
            // argument.
            if("true".equals(notiPrivilege)) {
                Intent intent = new Intent("android.intent.action.GEAR_APP_ADDED");
                intent.putExtra("gearapp", true);
                NotificationApp notiapp = new NotificationApp(bgPackageName, appName, Integer.MAX_VALUE, installedClassName + ".png");
                intent.putExtra("notiapp", notiapp);
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
            }
        }
    }

    /**
     * Adds or refreshes the installed package in the connected device's per-type XML list. It
     * returns true only when an item with the same PackageName already existed. Type 1 goes to
     * handleWatchfaceInstallResultRes and returns false, while types 2 to 5 use the wapplist,
     * fontlist, ttslist and imelist files. The file is parsed with DOM, edited in memory and
     * written back whole. An exception before the final transform is logged and skips the write,
     * and the return value then reflects only what the scan had found.
     */
    public boolean updateSetupManagerXml(JSONObject parsedData) {
        String path = null;
        int packageType = PMUtils.getPackageType(parsedData);
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String appName = (String) JSONUtil.fromJSON(parsedData, "appname");
        String className = (String) JSONUtil.fromJSON(parsedData, "classname");
        String settingFileName = (String) JSONUtil.fromJSON(parsedData, "settingfilename");
        String isAppWidget = (String) JSONUtil.fromJSON(parsedData, "apptype");
        String version = (String) JSONUtil.fromJSON(parsedData, "version");
        String pushPrivilege = (String) JSONUtil.fromJSON(parsedData, "pushprivilege");
        String notiPrivilege = (String) JSONUtil.fromJSON(parsedData, "notiprivilege");
        String bgPackageName = (String) JSONUtil.fromJSON(parsedData, "packagename");
        String appCategory = (String) JSONUtil.fromJSON(parsedData, "appcategory");
        String familyName = getStringFromJsonData(parsedData, "familyname");
        String voiceType = getStringFromJsonData(parsedData, "voicetype");
        // The helpers supply defaults: no AOD, removable, and NoDisplay "false". pushPrivilege is
        // compared ignoring case only for the boolean; the raw string is what goes into the XML.
        boolean isAODSupported = getAODSupported(parsedData);
        boolean bPushPrivilege = "true".equalsIgnoreCase(pushPrivilege);
        boolean isRemovable = getRemovable(parsedData);
        String str_noDisplay = getNoDisplay(parsedData);
        // New entries are always written as not hidden.
        String str_isHidden = "false";

        boolean isUpdating = false;

        PMUtils.getPMInstance(deviceId);
        Log.d(TAG, "updateSetupManagerXml()-->" + packageType + "(UNKNOWN_APP = 0, CLOCK_APP = 1, WATCH_APP = 2, FONT_APP = 3, TTS_APP = 4, IME_APP = 5) was installed.");

        switch (packageType) {
            case 1:
                handleWatchfaceInstallResultRes(deviceId, appName, bgPackageName, className, settingFileName, version, appCategory, bPushPrivilege, isAODSupported);
                return false;
            case 2:
                path = "wapplist.xml";
                break;
            case 3:
                path = "fontlist.xml";
                break;
            case 4:
                path = "ttslist.xml";
                break;
            case 5:
                path = "imelist.xml";
                break;
            default:
                break;
        }

        if (packageType != 1) {
            boolean isNewAppEntry = false;
            InputStream is = null;
            try {
                // The list's location comes from StatusUtils for this file name and device.
                File settingFile = new File(StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), path, deviceId));
                // When the list is missing, a template holding only the type's root element is
                // written through openFileOutput under the bare file name; type 3, for example,
                // gets an empty Font root. MODE_APPEND adds to any file already stored under that
                // name.
                if (!settingFile.exists()) {
                    FileOutputStream fos = null;
                    try {
                        fos = HMApplication.getAppContext().openFileOutput(path, Context.MODE_APPEND);
                        String settingFileTemplate = null;
                        switch (packageType) {
                            case 2:
                                settingFileTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Wapp></Wapp>";
                                break;
                            case 3:
                                settingFileTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Font></Font>";
                                break;
                            case 4:
                                settingFileTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Tts></Tts>";
                                break;
                            case 5:
                                settingFileTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Ime></Ime>";
                                break;
                            default:
                                Log.d(TAG, "updateSetupManagerXml()-->Application with unknown group can not be updated to xml file.");
                                break;
                        }
                        if (settingFileTemplate != null) {
                            // Despite its name, this flag only decides whether the file is parsed.
                            // It is set when a template was written or the file already existed,
                            // and stays false only for an unknown type with no file.
                            isNewAppEntry = true;
                            fos.write(settingFileTemplate.getBytes());
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "updateSetupManagerXml() Exception : " + e.toString());
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    isNewAppEntry = true;
                }

                if (isNewAppEntry) {
                    is = new BufferedInputStream(new FileInputStream(settingFile));
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = builder.parse(is);
                    // Every item is scanned, not just up to the first match, so all items carrying
                    // the same package name are updated.
                    NodeList nodelist = doc.getElementsByTagName("item");
                    int nodelistsize = nodelist.getLength();
                    Log.d(TAG, "updateSetupManagerXml()-->NodeList size = " + nodelistsize);
                    boolean newAppEntry = true;
                    for (int i = 0; i < nodelistsize; i++) {
                        Element appinfo = (Element) nodelist.item(i);
                        if (appinfo != null) {
                            // Each item must have a PackageName child. If one lacks it, item(0) is
                            // null, the exception lands in the final catch, and nothing is
                            // written.
                            String packageName = appinfo.getElementsByTagName("PackageName").item(0).getTextContent();
                            // A matching item means an update: no new item is added, and the
                            // method will return true.
                            if (bgPackageName.equals(packageName)) {
                                newAppEntry = false;
                                isUpdating = true;
                                // For type 4, an existing item gets IsInstalled set to "true", and
                                // the tag is created if the item has none.
                                if (packageType == 4) {
                                    Element isInstallednode = (Element) appinfo.getElementsByTagName("IsInstalled").item(0);
                                    if (isInstallednode != null) {
                                        isInstallednode.setTextContent("true");
                                        Log.d(TAG, "updateSetupManagerXml()-->IsInstalled tag was updated for app: " + bgPackageName);
                                    } else {
                                        Element tagTTSInstalled = doc.createElement("IsInstalled");
                                        tagTTSInstalled.setTextContent("true");
                                        appinfo.appendChild(tagTTSInstalled);
                                        Log.d(TAG, "updateSetupManagerXml()-->IsInstalled tag was added for app: " + bgPackageName);
                                    }
                                }
                                Element VersionNode;
                                if (appinfo.getElementsByTagName("Version") != null) {
                                    VersionNode = (Element) appinfo.getElementsByTagName("Version").item(0);
                                    Log.d(TAG, "VersionNode is existed.");
                                } else {
                                    VersionNode = null;
                                    Log.d(TAG, "VersionNode is not existed.");
                                }

                                // Create the Version tag when the entry has none, otherwise keep the newer version.
                                if (null == VersionNode) {
                                    VersionNode = doc.createElement("Version");
                                    VersionNode.setTextContent(version);
                                    appinfo.appendChild(VersionNode);
                                    Log.d(TAG, "create Version Node and set Text Conetent :" + version);
                                } else {
                                    // Both versions go through PMUtils.changeWGTVersionFormat, are
                                    // parsed as int, and only a strictly larger new version
                                    // replaces the text; an equal or older one leaves it. If
                                    // either formatted value is not an integer, parseInt throws
                                    // and the file is not written.
                                    if (Integer.parseInt(PMUtils.changeWGTVersionFormat(version))
                                            > Integer.parseInt(PMUtils.changeWGTVersionFormat(VersionNode.getTextContent()))) {
                                        Log.d(TAG, "change the version :" + version + ":: prevoius version :" + VersionNode.getTextContent());
                                        VersionNode.setTextContent(version);
                                    }
                                }
                            }
                        }
                    }

                    // A new item is built only when no existing item matched. The root is found by
                    // the type's tag name, which is the same element the template writes.
                    if(newAppEntry) {
                        Log.d(TAG, "isNewAppEntry value:" + newAppEntry);
                        Element root = null;
                        switch (packageType) {
                            case 2:
                                root = (Element) doc.getElementsByTagName("Wapp").item(0);
                                break;
                            case 3:
                                root = (Element) doc.getElementsByTagName("Font").item(0);
                                break;
                            case 4:
                                root = (Element) doc.getElementsByTagName("Tts").item(0);
                                break;
                            case 5:
                                root = (Element) doc.getElementsByTagName("Ime").item(0);
                                break;
                            default:
                                Log.d(TAG, "updateSetupManagerXml()-->Application with unknown group can not be updated to xml file.");
                        }

                        if (null != root) {
                            // Children are appended in this order, which is the element order in
                            // the file: the tags common to all types come first, then the tags
                            // only some types get.
                            Element newapp = doc.createElement("item");
                            root.appendChild(newapp);

                            Element tagAppName = doc.createElement("AppName");
                            tagAppName.setTextContent(appName);
                            newapp.appendChild(tagAppName);
                            Element tagPackageName = doc.createElement("PackageName");
                            tagPackageName.setTextContent(bgPackageName);
                            newapp.appendChild(tagPackageName);
                            Element tagClassName = doc.createElement("ClassName");
                            tagClassName.setTextContent(className);
                            newapp.appendChild(tagClassName);

                            Element tagAppVersion = doc.createElement("Version");
                            tagAppVersion.setTextContent(version);
                            newapp.appendChild(tagAppVersion);

                            // The image name is "<classname>.png", the same name
                            // handleImageResource gives the single-image file.
                            Element tagImageFileName = doc.createElement("ImageFileName");
                            tagImageFileName.setTextContent(className + ".png");
                            newapp.appendChild(tagImageFileName);
                            Element tagSettingFileName = doc.createElement("SettingFileName");
                            tagSettingFileName.setTextContent(settingFileName);
                            newapp.appendChild(tagSettingFileName);

                            Element tagPushPrivilege = doc.createElement("PushPrivilege");
                            tagPushPrivilege.setTextContent(pushPrivilege);
                            newapp.appendChild(tagPushPrivilege);
                            Log.d(TAG, "[wapps] set notipri for " + className + " -> " + notiPrivilege);
                            Element tagNotiPrivilege = doc.createElement("NotiPrivilege");
                            tagNotiPrivilege.setTextContent(notiPrivilege);
                            newapp.appendChild(tagNotiPrivilege);
                            // Type 3 items start with IsShown "false". Type 2 items store the raw
                            // "apptype" string as IsAppWidget.
                            if (packageType == 3) {
                                Element tagIsShown = doc.createElement("IsShown");
                                tagIsShown.setTextContent("false");
                                newapp.appendChild(tagIsShown);
                            } else if(packageType == 2) {
                                Element tagIsAppWidget = doc.createElement("IsAppWidget");
                                tagIsAppWidget.setTextContent(isAppWidget);
                                newapp.appendChild(tagIsAppWidget);
                            }

                            if (packageType == 2) {
                                Element tagPreCheckSettingsCondition = doc.createElement("PreCheckSettingsCondition");
                                tagPreCheckSettingsCondition.setTextContent("false");
                                newapp.appendChild(tagPreCheckSettingsCondition);
                            }

                            // Every new item starts with PreLoad "false".
                            Element tagPreload = doc.createElement("PreLoad");
                            tagPreload.setTextContent("false");
                            newapp.appendChild(tagPreload);

                            // Only type 2 items carry IsRemovable, NoDisplay and IsHidden;
                            // IsHidden is always "false".
                            if (packageType == 2) {
                                Element tagIsRemovable = doc.createElement("IsRemovable");
                                tagIsRemovable.setTextContent(String.valueOf(isRemovable));
                                newapp.appendChild(tagIsRemovable);

                                Element tagNoDisplay = doc.createElement("NoDisplay");
                                tagNoDisplay.setTextContent(str_noDisplay);
                                newapp.appendChild(tagNoDisplay);

                                Element tagIsHidden = doc.createElement("IsHidden");
                                tagIsHidden.setTextContent(str_isHidden);
                                newapp.appendChild(tagIsHidden);
                            }

                            // A missing category defaults to "unused" for every type except 4,
                            // which uses "none". Type 3 also defaults FamilyName to "unused", and
                            // type 4 defaults VoiceType to "male". New type 4 items start with
                            // IsInstalled "true", the same value the update path sets.
                            switch (packageType) {
                                case 2:
                                    if (appCategory == null) {
                                        appCategory = "unused";
                                    }
                                    Element tagWatchAppCategory = doc.createElement("AppCategory");
                                    tagWatchAppCategory.setTextContent(appCategory);
                                    newapp.appendChild(tagWatchAppCategory);
                                    break;
                                case 3:
                                    if (appCategory == null) {
                                        appCategory = "unused";
                                    }
                                    Element tagFontCategory = doc.createElement("AppCategory");
                                    tagFontCategory.setTextContent(appCategory);
                                    newapp.appendChild(tagFontCategory);

                                    if (familyName == null) {
                                        familyName = "unused";
                                    }
                                    Element tagFamilyName = doc.createElement("FamilyName");
                                    tagFamilyName.setTextContent(familyName);
                                    newapp.appendChild(tagFamilyName);
                                    break;
                                case 4:
                                    if (appCategory == null) {
                                        appCategory = "none";
                                    }
                                    Element tagTTSCategory = doc.createElement("AppCategory");
                                    tagTTSCategory.setTextContent(appCategory);
                                    newapp.appendChild(tagTTSCategory);

                                    Element tagTTSInstalled = doc.createElement("IsInstalled");
                                    tagTTSInstalled.setTextContent("true");
                                    newapp.appendChild(tagTTSInstalled);

                                    if (voiceType == null) {
                                        voiceType = "male";
                                    }
                                    Element tagTTSVoiceType = doc.createElement("VoiceType");
                                    tagTTSVoiceType.setTextContent(voiceType);
                                    newapp.appendChild(tagTTSVoiceType);
                                    break;
                                case 5:
                                    if (appCategory == null) {
                                        appCategory = "unused";
                                    }
                                    Element tagTTSAppCategory = doc.createElement("AppCategory");
                                    tagTTSAppCategory.setTextContent(appCategory);
                                    newapp.appendChild(tagTTSAppCategory);
                                    break;
                                default:
                                    Log.d(TAG, "updateSetupManagerXml()-->Application-Category with unknown category can not be updated to xml file.");
                            }
                        } else {
                            Log.d(TAG, "Unable to acquire root while inserting newly installed app-->" + bgPackageName);
                        }

                        if (packageType == 2) {
                            new MyAppsSetup(appName, bgPackageName, className, className + ".png", settingFileName,
                                    Boolean.parseBoolean(isAppWidget), false, false, version, appCategory, isRemovable,
                                    Boolean.parseBoolean(pushPrivilege), Boolean.parseBoolean(notiPrivilege),
                                    Boolean.parseBoolean(str_noDisplay), Boolean.parseBoolean(str_isHidden));
                        }
                    }

                    // The whole document is written back over settingFile whether an item was
                    // added or updated. This also happens when no root was found, in which case
                    // the unchanged document is rewritten.
                    Transformer tansformer = TransformerFactory.newInstance().newTransformer();
                    DOMSource source = new DOMSource(doc);
                    StreamResult result = new StreamResult(settingFile);
                    tansformer.transform(source, result);
                }
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (DOMException e) {
                Log.e(TAG, "DOMException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isUpdating;
    }

    /**
     * Registers a watch face with the device's SetupManager. It updates the version of an entry
     * with the same package and class, or appends a new entry, then rewrites clocklist.xml and
     * copies the face's preview image into the resource cache. Except on WC1 devices, it also
     * appends the package to the clock order and saves it. Nothing happens when the device has no
     * SetupManager.
     */
    private void handleWatchfaceInstallResultRes(String deviceId, String appName, String packageName, String className, String settingFileName, String version, String appCategory, boolean pushPrivilege, boolean isAODSupported) {
        Log.i(TAG, "handleWatchfaceInstallResultRes() - deviceId : " + deviceId
                + " / appName : " + appName
                + " / packageName : " + packageName
                + " / className : " + className
                + " / settingFileName : " + settingFileName
                + " / version : " + version
                + " / appCategory : " + appCategory
                + " / pushPrivilege : " + pushPrivilege
                + "/ isAODSupported" + isAODSupported);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceId);
        if(setupMgr != null) {
            ArrayList<ClocksSetup> arrClockSetup = setupMgr.getClockSetupList();
            CommonUtils.getPackageManager(deviceId);
            ArrayList<ClocksOrderSetup> arrClocksOrderSetup = setupMgr.getClockOrderSetupList();

            // The candidate entry uses "<classname>.png" as its image name and the string "3rd"
            // for that constructor field. Its boolean flags start false, apart from the push and
            // AOD values passed in.
            ClocksSetup _clockItem = new ClocksSetup(appName, packageName, className, className + ".png",
                    settingFileName, false, version, false, appCategory, "3rd", pushPrivilege, isAODSupported);

            boolean isPkgEqual = false;
            if (arrClockSetup != null && arrClockSetup.size() > 0) {
                for (ClocksSetup clocksSetup : arrClockSetup) {
                    // The match needs both package and class, so a package with several faces gets
                    // one entry per class name.
                    if (clocksSetup.getPackageName().equals(_clockItem.getPackageName()) &&
                            clocksSetup.getClassName().equals(_clockItem.getClassName())) {
                        isPkgEqual = true;
                        clocksSetup.setVersion (version);
                        Log.d(TAG, "handleWatchfaceInstallResultRes() - 3rd party watchface package does already exist. update app version.");
                        break;
                    }
                }
            }
            if (!isPkgEqual)
                arrClockSetup.add(_clockItem);

            try {
                // XML write errors are only printed; the cache copy and the order update below
                // still run.
                ClockUtils.writeClocksListXML(StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceId), arrClockSetup);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }

            final String clockImagePath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId) + className + ".png";
            final String imgCachePath = ClockUtils.getClockRscCacheFolderFullPath(HMApplication.getAppContext(), deviceId) + className + ".png";
            // The preview image written by the device-folder path is copied under the same file
            // name into the clock resource cache folder.
            ClockUtils.copyToTargetPath(clockImagePath, imgCachePath);

            boolean isClockOrderPkgEqual = false;
            // The order list is matched by package only, so a second face from the same package
            // does not add a second order entry.
            if (!ClockUtils.isWC1(deviceId)) {
                if (arrClocksOrderSetup != null && !arrClocksOrderSetup.isEmpty()) {
                    for (ClocksOrderSetup clocksOrderSetup : arrClocksOrderSetup) {
                        if (clocksOrderSetup.getPackageName().equals(_clockItem.getPackageName())) {
                            isClockOrderPkgEqual = true;
                            Log.d(TAG, "handleWatchfaceInstallResultRes() - 3rd party watchface package does already exist in ClockOrderList.");
                            break;
                        }
                    }
                }
                if (!isClockOrderPkgEqual){
                    setupMgr.addClocksOrderSetup(packageName);
                    try {
                        setupMgr.saveClocksOrderXML();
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
     * Handles the result of a direct package install. returncode 1 counts as success and sends the
     * watch an app-control indication naming the installed class; any other code is a failure.
     * Either way, the outcome goes to sendResultToIssueTracker.
     */
    public void handleWappsInstallResultResponseTPKInstall(JSONObject parsedData, String deviceID, String singleId) throws Exception {
        Log.d(TAG, "handleWappsInstallResultResponseTPKInstall()");
        String result = null;

        // Anything thrown by this lookup or the unboxing cast leaves the method, which declares
        // throws Exception; in that case no result is broadcast.
        int returnCode = (Integer) JSONUtil.fromJSON(parsedData, "returncode");
        if (returnCode == 1) {
            String className = (String) JSONUtil.fromJSON(parsedData, "classname");
            Log.d(TAG, "handleWappsInstallResultResponse(), installedClassName = " + className);
            JSONObject jsonObject = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPCONTROL_IND, className, singleId);
            JSONSender.getInstance().sendNotSecureMessage(jsonObject.toString());
            result = "success";
            Log.d(TAG, "sendResultToIssueTracker, result = " + result);
        } else {
            result = "fail";
            Log.d(TAG, "handleWappsInstallResultResponse(), Installation failed.");
        }
        sendResultToIssueTracker(result);
    }

    /**
     * Broadcasts the result string ("success" or "fail" from the caller above). It then clears the
     * whole "TPK_INSTALL_ACTION" preference file, not a single key.
     */
    public void sendResultToIssueTracker(String result) {
        Intent intent = new Intent("com.samsung.android.samsunggear.result.tpkinstall");
        intent.putExtra("result", result);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("TPK_INSTALL_ACTION", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        Log.d(TAG, "onDataAvailable() sendResultToIssueTracker  sendBroadCast to IssueTracker ");
    }

    /**
     * Acts only when the host name stored for the request has the URL prefix also tested in
     * updatePMPref. In that case it saves the wgt-only install preferences and points the
     * package's wgt file path at the backup file. For from_where 1 it also sends a store callback
     * carrying the staged file path. Without a package manager for the device, nothing is done.
     */
    public void sendInstallResponseToGalaxyStore(JSONObject parsedData, SharedPreferences prefsInstalled) {
        Log.d(TAG, "sendInstallResponseToGalaxyStore()");
        String requestId = (String) JSONUtil.fromJSON(parsedData, "reqId");
        String hsPackageName = prefsInstalled.getString(requestId, "empty");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        boolean isWgtInstalled = hsPackageName.startsWith("http://yourdomain/");
        String bgPackageName = (String) JSONUtil.fromJSON(parsedData, "packagename");
        String appVersion = (String) JSONUtil.fromJSON(parsedData, "version");
        // Unguarded int cast: anything the lookup or unboxing throws leaves the method before any
        // work is done.
        int from_where = (int) JSONUtil.fromJSON(parsedData, "from_where");
        String appName = (String) JSONUtil.fromJSON(parsedData, "appname");
        String backupFilePath = prefsInstalled.getString(requestId + "_backup_filepath", "empty");
        String filePath = prefsInstalled.getString(requestId + "_filepath", "empty");
        int packageType = PMUtils.getPackageType(parsedData);

        if (isWgtInstalled) {
            Log.d(TAG, "sendInstallResponseToGalaxyStore() isWGTinsatlled");
            if (null != pm) {
                // The version is passed twice, once in the format from
                // PMUtils.changeWGTVersionFormat and once raw as the version name.
                pm.getInstallRequestManager().saveWGTOnlyInstallPreferences(bgPackageName, hsPackageName,
                        PMUtils.changeWGTVersionFormat(appVersion),
                        appVersion, appName, packageType);
                String type = pm.getDeviceType(deviceId);
                pm.updateWgtFilePath(bgPackageName, type, backupFilePath);
                if (from_where == 1) {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(bgPackageName, null, filePath, -1, 0, 1987);
                }
            }
        }
    }

    /**
     * Tells the UI that a package finished installing. For a restore (from_where 4, or while
     * RestoreInstallManager reports a restore in progress), the type's listener gets a success
     * callback whose info object holds only the real package name; the other fields are "unused"
     * or false. Type 5 has no listener. The installed broadcast below is sent in every case.
     */
    public void refreshUI(JSONObject parsedData) {
        Log.d(TAG, "refreshUI()");
        String bgPackageName = (String) JSONUtil.fromJSON(parsedData, "packagename");
        int from_where = (int) JSONUtil.fromJSON(parsedData, "from_where");
        int packageType = PMUtils.getPackageType(parsedData);

        if (from_where == 4 || RestoreInstallManager.mRestoreInstallProgress) {
            Log.d(TAG, "Package (" + bgPackageName + ") was successfully restored.");
            switch (packageType) {
                case 1:
                    if (mClockInstallResultReceiver != null) {
                        ClocksSetup restoredClockInfo = new ClocksSetup("unused", bgPackageName, "unused", "unused", "unused", false, "unused", false, "unused", "unused", false, false);
                        mClockInstallResultReceiver.onClockInstallResultReceived(true, restoredClockInfo);
                    }
                    break;
                case 2:
                    if (mWappsInstallResultReceiver != null) {
                        WatchAppsInfo restoredWappInfo = new WatchAppsInfo("unused", bgPackageName, "unused", "unused", "unused", false, false, false, "unused", "unused", false);
                        mWappsInstallResultReceiver.onWappsInstallResultReceived(true, restoredWappInfo);
                    }
                    break;
                case 3:
                    if (mFontInstallResultReceiver != null) {
                        FontsInfo restoredWappInfo = new FontsInfo("unused", bgPackageName, "unused", "unused", "unused", false, "unused", false, "unused");
                        mFontInstallResultReceiver.onFontInstallResultReceived(true, restoredWappInfo);
                    }
                    break;
                case 4:
                    if (mTTSInstallResultReceiver != null) {
                        TTSAppsInfo restoredWappInfo = new TTSAppsInfo("unused", bgPackageName, "unused", "unused", "unused", "unused", false, false, "unused");
                        mTTSInstallResultReceiver.onTTSInstallResultReceived(true, restoredWappInfo);
                    }
                    break;
                case 5:
                    break;
                default:
                    Log.d(TAG, "Unknown application group (PackageName-->" + bgPackageName + ")");
            }
        }
        // For UI update
        Intent appInstallIntent;
        Bundle bun = new Bundle();
        bun.putString("packageName", bgPackageName);

        // Type 1 gets the watch-installed action. Every other type, including unknown ones, gets
        // the wapp action; both carry the package name under "packageName".
        if (packageType == 1) {
            appInstallIntent = new Intent("com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED");
        } else {
            appInstallIntent = new Intent("com.samsung.android.gearoplugin.ACTION_WAPP_IS_INSTALLED");
        }
        appInstallIntent.putExtras(bun);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), appInstallIntent);
    }

    /**
     * Opens a store page on the phone for an app the watch asked for, then acknowledges with
     * MGR_INSTALL_HOST_APP_RES "true". GearApps links go to openGalaxyAppStoreFromGearStore, and a
     * disabled store client triggers a broadcast instead; both paths return without the
     * acknowledgement. A request arriving within 700 ms of the previous one is acknowledged
     * without opening anything.
     */
    public void handleInstallHostAppRequest(JSONObject parsedData, final String deviceID){
        Log.d(TAG, "handleInstallHostAppRequest()");

        long currentTime;
        long allowDeviationTime = 700;

        String mPkagName = (String) JSONUtil.fromJSON(parsedData, "pkg_name");
        String mDeeplinkURL = (String) JSONUtil.fromJSON(parsedData, "deeplink_url");
        String mApptype = (String) JSONUtil.fromJSON(parsedData, "download_type");
        String appID = null;
        // For links with the first tested scheme, the app id is the last "/"-separated segment; a
        // link ending in "/ProductDetail/com.x.app" gives "com.x.app". Only the webstore branch
        // below uses it.
        if(mDeeplinkURL.startsWith("samsungapps://")) {
            String[] tempStringspmDeeplinkURL = mDeeplinkURL.split("/");
            appID = tempStringspmDeeplinkURL[tempStringspmDeeplinkURL.length-1];
            Log.d(TAG,"deeplinkappidparse:"+appID);
            if(SharedCommonUtils.isSamsungDevice()) {
                // A result of 0 from the disabled check sends the disabled broadcast and returns
                // early. Any other result continues and appends the source query to the link.
                if(SharedCommonUtils.isDisabledSamsungApps(HMApplication.getAppContext())==0){
                    Intent disablesamsungAppsIntent = new Intent("com.samsung.android.gearOplugin.samsungApps_disabled");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), disablesamsungAppsIntent);
                    return;
                } else {
                    mDeeplinkURL = mDeeplinkURL + "?source=gmfromgear";  // "?source=gmfromgear" is a string added by HM
                }
            }
        } else if (mDeeplinkURL.startsWith("GearApps://")) {
            Log.d(TAG, "handleInstallHostAppRequest(), GearApps case.");
            openGalaxyAppStoreFromGearStore(mDeeplinkURL, deviceID);
            return;
        }

        Log.d(TAG, "handleInstallHostAppRequest() Response from WMS : mPkagName = " + mPkagName + ", mDeeplinkURL = " + mDeeplinkURL + ", mApptype = " + mApptype);

        // nExeTime keeps the time of the previous request across calls.
        currentTime = System.currentTimeMillis();
        // Example: the previous request at 10,000 ms and this one at 10,500 ms gives 500 < 700, so
        // nothing is opened. nExeTime is refreshed even when a request is blocked, so requests
        // that keep arriving less than 700 ms apart stay blocked until a 700 ms gap occurs.
        if ((currentTime - nExeTime) < allowDeviationTime) {
            Log.d(TAG, "handleInstallHostAppRequest blocked doulbe execution:");
            Log.d(TAG, "System.currentTimeMillis() - nExeTime = " + (currentTime - nExeTime));
            nExeTime = System.currentTimeMillis();
            JSONObject jsonInstallHostAppRes = MsgUtil.toJSON(PMMessage.MGR_INSTALL_HOST_APP_RES, deviceID, "true");
            JSONSender.getInstance().sendNotSecureMessage(jsonInstallHostAppRes.toString());

        } else {
            nExeTime = System.currentTimeMillis();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("isGear", true);

            // The "phone" download type opens the link directly, on any device maker, with no
            // extra model or version extras.
            if ("phone".equalsIgnoreCase(mApptype)) {
                intent.setData(Uri.parse(mDeeplinkURL));
                // When the store-version check passes for 400000000, single-top and clear-top
                // flags let an existing store screen be reused. Otherwise every launch opens a new
                // task.
                if(CommonUtils.isAvailableSamsungAppsVersion(HMApplication.getAppContext(), 400000000)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    // The wake receiver is registered and the screen woken before the activity
                    // starts, so the keyguard is dismissed when the screen turns on.
                    registerWakeUpReceiver();
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    HMApplication.getAppContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "menu_samsungapps ActivityNotFoundException");
                    Intent nomarketAppExistIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketAppExistIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "menu_samsungapps Exception");
                }
            } else {
                // Devices that isSamsungDevice() rejects get a webstore broadcast instead of an
                // activity. It carries the parsed app id, and the category id when the link
                // contains "categorylist": a link ending in "/categorylist/123" gives "123".
                if (!SharedCommonUtils.isSamsungDevice()) {
                    Log.d(TAG, "Non-Samusng device launching the webstore");
                    Intent launchWebstore = new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE");
                    launchWebstore.putExtra("deviceId", deviceID);
                    if (appID != null) {
                        launchWebstore.putExtra("appID", appID);
                        Log.d(TAG, "deeplinkappidparse_intentcheck:" + appID);
                    }

                    if (mDeeplinkURL.contains("categorylist")) {
                        String[] tempStringspmDeeplinkURL = mDeeplinkURL.split("/");
                        String categoryID = tempStringspmDeeplinkURL[tempStringspmDeeplinkURL.length - 1];
                        launchWebstore.putExtra("categoryID", categoryID);
                        Log.d(TAG, "deeplinkappidparse_intentcheck:" + categoryID);
                    }
                    registerWakeUpReceiver();
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), launchWebstore);
                } else {
                    String gearPlatformVersion = StatusUtils.getGearOSVersion(deviceID);
                    Log.d(TAG, "Device Platform Version: " + gearPlatformVersion);

                    String fakeModel = StatusUtils.getGearFakeModel(deviceID);
                    Log.d(TAG, "Fake model name: " + fakeModel);

                    // Both the fake model and the platform version must be non-empty for the store
                    // to open. Otherwise nothing is launched, yet the "true" acknowledgement below
                    // is still sent.
                    if ("".equals(fakeModel) || "".equals(gearPlatformVersion)) {
                        Log.d(TAG, "do not send the modelName to server.Don't start Samsung Apps Store.");
                        Log.d(TAG, "Essential Information is missing. Don't start Samsung Apps Store.");
                    } else {
                        intent.setData(Uri.parse(mDeeplinkURL));
                        intent.putExtra("fakeModel", fakeModel);
                        intent.putExtra("GOSVERSION", gearPlatformVersion);
                        intent.putExtra("type", "watchface");

                        if(CommonUtils.isAvailableSamsungAppsVersion(HMApplication.getAppContext(), 400000000)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        }
                        else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }
                        try {
                            registerWakeUpReceiver();
                            CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                            HMApplication.getAppContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Log.d(TAG, "menu_samsungapps ActivityNotFoundException");
                            Intent nomarketAppExistIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketAppExistIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "menu_samsungapps Exception");
                        }
                    }
                }
            }
            // Every request that passed the repeat check gets this acknowledgement, whichever
            // branch ran.
            JSONObject jsonInstallHostAppRes = MsgUtil.toJSON(PMMessage.MGR_INSTALL_HOST_APP_RES, deviceID, "true");
            JSONSender.getInstance().sendNotSecureMessage(jsonInstallHostAppRes.toString());
        }
    }

    /**
     * Turns a GearApps link into a store screen. Its last path segment picks the target: "Watch"
     * (in any case) opens the watch-face category, and anything else opens the store's main
     * screen. When isSamsungDevice() is true and the store client is enabled, an ACTION_VIEW
     * activity starts with model and OS-version extras. On other devices the webstore broadcast is
     * sent, with a fixed category id only for "Watch".
     */
    private void openGalaxyAppStoreFromGearStore(String deepLink, String deviceID) {
        Log.d(TAG, "openGalaxyAppStoreFromGearStore()");
        String type = null;
        if (null != deepLink) {
            // The type is the text after the last "/"; for a link ending in "/Watch" it is
            // "Watch". It stays null only when deepLink is null.
            String[] tempStringspmDeeplinkURL = deepLink.split("/");
            type = tempStringspmDeeplinkURL[tempStringspmDeeplinkURL.length - 1];
            Log.d(TAG, "openGalaxyAppStoreFromGearStore() type : " + type);
        }

        if(SharedCommonUtils.isSamsungDevice()) {
            // As in handleInstallHostAppRequest, 0 from the disabled check means only the disabled
            // broadcast is sent.
            if(SharedCommonUtils.isDisabledSamsungApps(HMApplication.getAppContext()) == 0){
                Intent disablesamsungAppsIntent = new Intent("com.samsung.android.gearOplugin.samsungApps_disabled");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), disablesamsungAppsIntent);
            } else {
                if (type != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String gearPlatformVersion = StatusUtils.getGearOSVersion(deviceID);
                    Log.d(TAG, "Device Platform Version: " + gearPlatformVersion);

                    String fakeModel = StatusUtils.getGearFakeModel(deviceID);
                    intent.putExtra("fakeModel", fakeModel);
                    intent.putExtra("GOSVERSION", gearPlatformVersion);
                    Log.d(TAG, "openGalaxyAppStoreFromGearStore() Fake model name: " + fakeModel);

                    if ("Watch".equalsIgnoreCase(type)) {
                        Log.d(TAG, "openGalaxyAppStoreFromGearStore() Watch ");
                        intent.putExtra("type", "watchface");

                        // Which watch-face link is used depends on the store-version check for
                        // 420000000. Both links carry the same source query.
                        if (CommonUtils.isAvailableSamsungAppsVersion(HMApplication.getAppContext(), 420000000)) {
                            intent.setData(Uri.parse("samsungapps://GearMain/6?source=gmfromgear"));
                            Log.d(TAG, "openGalaxyAppStoreFromGearStore() deeplink : samsungapps://GearMain/6?source=gmfromgear");
                        } else {
                            intent.setData(Uri.parse("samsungapps://categorylist/0000004252/?source=gmfromgear"));
                            Log.d(TAG, "openGalaxyAppStoreFromGearStore() deeplink : samsungapps://categorylist/0000004252/?source=gmfromgear");
                        }
                    } else {
                        intent.setData(Uri.parse("samsungapps://GearMain/0?source=gmfromgear"));
                        Log.d(TAG, "openGalaxyAppStoreFromGearStore() deeplink : samsungapps://GearMain/0?source=gmfromgear");
                    }

                    // Same flag choice as in handleInstallHostAppRequest: reuse an existing store
                    // screen when the 400000000 check passes, otherwise open a new task.
                    if (CommonUtils.isAvailableSamsungAppsVersion(HMApplication.getAppContext(), 400000000)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    }
                    try {
                        registerWakeUpReceiver();
                        CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                        HMApplication.getAppContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Log.d(TAG, "openGalaxyAppStoreFromGearStore() ActivityNotFoundException");
                        Intent nomarketAppExistIntent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists");
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), nomarketAppExistIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "openGalaxyAppStoreFromGearStore() Exception");
                    }
                } else {
                    Log.d(TAG, "openGalaxyAppStoreFromGearStore() type is null.");
                }
            }
        } else {
            Log.d(TAG, "openGalaxyAppStoreFromGearStore() nonsamsung case.");
            Intent launchWebstore = new Intent("com.samsung.android.gearOplugin.Launch_WEBSTORE");
            launchWebstore.putExtra("deviceId", deviceID);
            // The non-isSamsungDevice path adds a category id only for the "Watch" type. A null
            // type also reaches here, and it gets no category.
            if ("Watch".equalsIgnoreCase(type)) {
                launchWebstore.putExtra("categoryID", "0000004252");
            }
            registerWakeUpReceiver();
            CommonUtils.wakeUpScreen(HMApplication.getAppContext());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), launchWebstore);
        }
    }

    /**
     * Loads the one-shot skip flag stored for this package in the wgt-only preferences, then
     * deletes that key so it is used once. A missing key sets the static flag to false, which
     * overwrites any earlier value.
     */
    public void setSkipDeepLink(String mInstallingPackageName) {
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),0);
        mSkipDeepLink = prefs.getBoolean(mInstallingPackageName + "_" + "skipDeepLink", false);
        SharedPreferences.Editor ed = prefs.edit();
        ed.remove(mInstallingPackageName + "_" + "skipDeepLink");
        ed.apply();
    }

    /**
     * Sets the shared skip flag directly. The next handleDeepLinkAppRequest consumes it.
     */
    public void setSkipDeepLink(boolean onoff) {
        mSkipDeepLink = onoff;
    }

    /**
     * Answers the watch's request to bring in a companion app, replying
     * MGR_MASTER_APP_DEEPLINK_RES "true" or "false". With the skip flag set it replies true and
     * does nothing else. If version_sync is false and the package is already installed, it starts
     * a version sync and replies true. Otherwise it picks a store URL and broadcasts a
     * companion-install prompt, replying true only when that broadcast ran without throwing. The
     * skip flag is cleared at the end in all cases.
     */
    public void handleDeepLinkAppRequest(JSONObject parsedData, final String deviceID) {
        Log.d(TAG, "handleDeepLinkAppRequest()");
        // Unguarded boolean cast: anything the lookup throws leaves the method, and then no reply
        // is sent and the skip flag stays set.
        boolean mVersionSync = (boolean) JSONUtil.fromJSON(parsedData, "version_sync");
        boolean skipDeepLink = false;
        String mThirdPartySpecificPackageName = null; // mThirdPartySpecificPackageName contains the thirdPartystore specific packagename
        JSONArray urlsArray = null;
        String mPackageName = (String) JSONUtil.fromJSON(parsedData, "packageName");
        String finalURL = null;
        String tizenAppName = (String) JSONUtil.fromJSON(parsedData, "tizenapp_name");
        Log.d(TAG, "handleDeepLinkAppRequest tizenAppName:" + tizenAppName);
        int sendResult = 0;

        Log.d(TAG, "handleDeepLinkAppRequest skipDeepLink:" + skipDeepLink);
        if(mSkipDeepLink) {
            Log.d(TAG, "Auto Update case... Skipping the deeplink execution");
            sendResult = 1;
        }
        else if (!mVersionSync && SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), mPackageName)) {
            if (!mVersionSync){
                if (mPackageName != null){
                    Log.d(TAG, "handleDeepLinkAppRequest: calling doVersionSync");
                    CompanionAppManager.getInstance().doVersionSync(CommonUtils.getCompanionAppInfo(HMApplication.getAppContext(), mPackageName, "installed"));
                }
                sendResult = 1;
            }
        }
        else {
            try {
                // The optional keys are read inside their own try blocks, so a lookup that throws
                // leaves the value null instead of ending the request.
                mThirdPartySpecificPackageName = (String) JSONUtil.fromJSON(parsedData, "3rd_store_packagename");
            } catch (Exception e) {
                Log.d(TAG, "handleDeepLinkAppRequest : 3rd_store_packagename is not present");
            }
            Log.d(TAG, "handleDeepLinkAppRequest: mThirdPartySpecificPackageName = " + mThirdPartySpecificPackageName);

            try {
                urlsArray = (JSONArray) JSONUtil.fromJSON(parsedData, "urls");
            } catch (Exception e) {
                Log.d(TAG, "handleDeepLinkAppRequest : urlsArray is not present");
            }
            // A one-element array is passed so that the URL call can set its element. It is read
            // afterwards into the "is3rdURLDeeplink" extra.
            boolean is3rdURLDeeplink[] = {false};
            // An "urls" array selects the URL through getUrlByDeeplinkOrder; without it,
            // getUrlByConventionalMethod works from the other fields of parsedData.
            if (urlsArray != null) {
                finalURL = CompanionAppManager.getInstance().getUrlByDeeplinkOrder(urlsArray, is3rdURLDeeplink);
            } else {
                finalURL = CompanionAppManager.getInstance().getUrlByConventionalMethod(parsedData, is3rdURLDeeplink);
            }
            // A null URL means nothing is broadcast, sendResult stays 0, and the reply is "false".
            if (finalURL != null) {
                Log.d(TAG, "finalURL:" + finalURL);
                try {
                    Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_COMPANION_APP_INSTALL_NOTI");
                    intent.putExtra("finalURL", finalURL);
                    intent.putExtra("mThirdPartySpecificPackageName", mThirdPartySpecificPackageName);
                    intent.putExtra("installedAppName", tizenAppName);
                    intent.putExtra("is3rdURLDeeplink", is3rdURLDeeplink[0]);

                    registerWakeUpReceiver();
                    CommonUtils.wakeUpScreen(HMApplication.getAppContext());
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                    sendResult = 1;
                    Log.d(TAG, "Attempted to open available deeplink store");
                } catch (Exception e) {
                    Log.d(TAG, "Could not launch the respective store" + e);
                }
            } else {
                Log.d(TAG, "finalURL is null+");
            }
        }
        if(sendResult ==1) {
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(PMMessage.MGR_MASTER_APP_DEEPLINK_RES, deviceID, "true").toString());
        }
        else {
            JSONSender.getInstance().sendNotSecureMessage(MsgUtil.toJSON(PMMessage.MGR_MASTER_APP_DEEPLINK_RES, deviceID, "false").toString());
        }
        // Clearing the flag here makes a skip set through setSkipDeepLink apply to exactly one
        // request, whichever branch ran.
        mSkipDeepLink = false;
    }

    /**
     * Asks the watch for its app list again and drops the package from the pending update list.
     * When the package was listed, the displayed update count, stored as a string, is decremented
     * but never below 0: "3" becomes "2", and "0" stays "0". Messages 9001 and 9002 are then
     * posted to HMSetupHandler with isInstalled "false". A package that is not listed only
     * triggers the list request.
     */
    public void dataRecovery(String deviceId, String packageName) {
        Log.d(TAG, "dataRecoveryAtError, send MGR_WAPPSLIST_REQ");
        JSONObject jsonRequestAppList = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPSLIST_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(jsonRequestAppList.toString());

        SharedPreferences updateListPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("updateAppList_tempfile", 0);
        SharedPreferences.Editor edit = updateListPref.edit();

        SharedPreferences updateListSizePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", 0);
        SharedPreferences.Editor sizeEdit = updateListSizePref.edit();

        if (updateListPref.contains(packageName)) {
            edit.remove(packageName);
            edit.apply();
            // A missing count (null) skips the decrement, but the two handler messages are still
            // sent.
            String value = updateListSizePref.getString("app_update_tip_app_count_show", null);
            int tmpvalue = 0;
            if (value != null) {
                tmpvalue = Integer.parseInt(value);

                if (tmpvalue > 0) {
                    tmpvalue--;
                    sizeEdit.putString("app_update_tip_app_count_show", String.valueOf(tmpvalue));
                    sizeEdit.apply();
                }
            }
            Message msg = HMSetupHandler.getInstance().obtainMessage(9001);
            Bundle bundle = new Bundle();
            bundle.putString("isInstalled", "false");
            msg.setData(bundle);
            msg.sendToTarget();

            Message setupMsg = HMSetupHandler.getInstance().obtainMessage(9002);
            Bundle setupBundle = new Bundle();
            setupBundle.putString("isInstalled", "false");
            setupMsg.setData(bundle);
            setupMsg.sendToTarget();
        }
    }

    /**
     * Clears every install still pending in "dummy_apk_installed". For each request id it deletes
     * the leftover staged file and the temporary signature.zip, removes every key built from the
     * id along with the host package key, and removes the package's wgt data through PMUtils. The
     * emptied id set is written back in one apply.
     */
    public void handleReservedAppInstallation(String deviceID) throws RemoteException {
        Log.d(TAG, "handleReservedAppInstallation()");
        SharedPreferences prefsInstallChecker = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", 0);

        // The loop iterates the stored set and removes from the copy. This keeps the set being
        // iterated unchanged and never modifies the instance owned by SharedPreferences.
        Set<String> set_origin = prefsInstallChecker.getStringSet("requestId", new HashSet<String>());
        Set<String> set_update = new HashSet<String>();

        for (String name : set_origin) {
            Log.d(TAG, "name: " + name + " in [set_origin] update to [set_update]");
            set_update.add(name);
        }

        IPackageManager pm = PMUtils.getPMInstance(deviceID);

        int countInstalled = set_update.size();

        Log.d(TAG, "handleReservedAppInstallation(), dummy count = " + countInstalled);
        if ( countInstalled > 0) {
            SharedPreferences.Editor ed = prefsInstallChecker.edit();
            for (String key : set_origin) {
                // A staged file path still recorded here means the file was never cleaned up, so
                // it is deleted. A failed delete is logged, and the loop goes on.
                String prevFilePath = prefsInstallChecker.getString(key + "_filepath", "empty");
                if (!prevFilePath.equals("empty")) {
                    Log.d(TAG, "Consumer file was not deleted as processDisconnected() was called before saving app data.");
                    File f = new File(prevFilePath);
                    if (f.exists()) {
                        if (!f.delete()) {
                            Log.d(TAG, "handleReservedAppInstallation(), Unable to delete previously used consumer file.");
                        }
                        FileDeleteLog.d(TAG, "handleReservedAppInstallation, deleted previously used consumer file." + prevFilePath);
                    }
                }

                String hsPackageName = prefsInstallChecker.getString(key, "empty");
                String backupFilePath = prefsInstallChecker.getString(key + "_backup_filepath", "empty");

                if (null != pm) {

                    String deviceType = pm.getDeviceType(deviceID);
                    // The signature path is looked up from the package manager by host package and
                    // device type. A real path (not null or "empty") leads to removal of the
                    // request's signature key.
                    String savedFilePath = pm.getSignatureFilePath(hsPackageName, deviceType);

                    if ((savedFilePath != null) && !savedFilePath.equals("empty")) {
                        ed.remove(key + "_signature_filepath");
                    }

                    // getTemporaryPath derives the signature.zip location from the saved path. A
                    // null result means there is no temporary file to delete.
                    savedFilePath = pm.getTemporaryPath(deviceType, savedFilePath, "signature.zip");
                    if (savedFilePath != null) {
                        File f = new File(savedFilePath);
                        if (f.exists()) {
                            if (!f.delete()) {
                                Log.d(TAG, "handleReservedAppInstallation(), Unable to delete temporary signature file.");
                            }
                            FileDeleteLog.d(TAG, "handleReservedAppInstallation(), deleted temporary signature file." + savedFilePath);
                        }
                    } else {
                        Log.d(TAG, "handleReservedAppInstallation(), No need to delete temporary signature file.");
                    }
                } else {
                    Log.d(TAG, "handleReservedAppInstallation(), PackageManager instance is null.");
                }
                Log.d(TAG, "dummy apk uninstalled before install watch-side installation, do nothing.");
                set_update.remove(key);
                ed.remove(hsPackageName);
                ed.remove(key);
                ed.remove(key + "_from");
                ed.remove(key + "_filepath");
                ed.remove(key + "_isNew");
                ed.remove(key + "_master_app_name");
                ed.remove(key + "_master_app_packagename");
                ed.remove(key + "_master_app_deeplink");
                ed.remove(key + "_backup_filepath");

                if (!backupFilePath.equals("empty")) {
                    Log.d(TAG, "handleReservedAppInstallation() backupFilePath :" + backupFilePath);
                    ed.remove(key + "_backup_filepath");
                }
                // Called with false here. handleWappsInstallFailure calls it with true for the
                // watch package in the wgt-only rollback.
                PMUtils.removeWgtData(deviceID, hsPackageName, false);
            }
            // Each id in the original set was removed from the copy during the loop, so an empty
            // set is stored.
            ed.putStringSet("requestId", set_update);
            ed.apply();
        }
    }

    /**
     * Removes the records of a failed install and reports the failure. It takes the request out of
     * the pending store, deletes the PM_backup file, rolls back or removes the wgt-only
     * preferences, and deletes staged files and, for a first install, the provider app. It then
     * reports by from_where: a store callback for 1, the wapps listener for 4 or a running
     * restore, only a log for 6, and a failure popup broadcast otherwise. When a package manager
     * exists, it ends by sending the auto-update response and resetting CompanionAppManager's
     * installing state.
     */
    public void handleWappsInstallFailure(String requestId, String bgPackageName, String deviceId, int returnCode, int from_where, int errorCode) {
        Log.d(TAG, "handleWappsInstallFailure(" + requestId + ", " + bgPackageName + ", " + deviceId + ", " + returnCode + ", " + from_where + "," + errorCode + ")");
        SharedPreferences prefsInstalled = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", 0);
        SharedPreferences.Editor edInstalled = prefsInstalled.edit();
        // A request with no "_isNew" key counts as a first install.
        boolean isInstalledNew = prefsInstalled.getBoolean(requestId + "_isNew", true);
        SharedPreferences prefsUpdateFailRetryCount = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("update_fail_count", 0);
        SharedPreferences.Editor edUpdateFailCountEditor = prefsUpdateFailRetryCount.edit();
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        final Set<String> set_origin = prefsInstalled.getStringSet("requestId", new HashSet<String>());
        Set<String> set_update = new HashSet<String>();
        for (String name : set_origin) {
            Log.d(TAG, "handleWappsInstallFailure()-->name: " + name + " in [set_origin] updating to [set_update]");
            set_update.add(name);
        }

        Log.d(TAG, "handleWappsInstallFailure()-->Installation failed and dummy count = " + set_update.size());

        if (set_update.contains(requestId)) {
            set_update.remove(requestId);
            edInstalled.putStringSet("requestId", set_update);
        }

        String hsPackageName = prefsInstalled.getString(requestId, "empty");
        String filePath = prefsInstalled.getString(requestId + "_filepath", "empty");
        String signatureFilePath = prefsInstalled.getString(requestId + "_signature_filepath", "empty");
        String backupFilePath = prefsInstalled.getString(requestId + "_backup_filepath", "empty");

        // The backup file lives in the encryption context's files directory under "PM_backup", and
        // it is deleted on every failure.
        PMUtils.deleteBackupFile(FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator + "PM_backup");

        edInstalled.remove(requestId);
        edInstalled.remove(hsPackageName);
        edInstalled.remove(requestId + "_from");
        edInstalled.remove(requestId + "_isNew");
        edInstalled.remove(requestId + "_master_app_name");
        edInstalled.remove(requestId + "_master_app_packagename");
        edInstalled.remove(requestId + "_master_app_deeplink");
        edInstalled.remove(requestId + "_filepath");

        if(!signatureFilePath.equals("empty"))
            edInstalled.remove(requestId + "_signature_filepath");
        if(!backupFilePath.equals("empty"))
            edInstalled.remove(requestId + "_backup_filepath");
        edInstalled.apply();

        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"),0);

        String appId = prefs.getString(bgPackageName + "_appId", "empty");
        boolean isWgtInstalled;
        // The install counts as wgt-only when the wgt-only store holds an appId for the watch
        // package or the host name has the URL prefix. It is false only when neither holds.
        if (appId.equals("empty") && !hsPackageName.startsWith("http://yourdomain/")) {
            isWgtInstalled = false;
        } else {
            isWgtInstalled = true;
        }
        boolean isAppInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hsPackageName);

        if (isWgtInstalled) {
            Log.d(TAG, "wgtOnly case, install failed: hPackageName = " + hsPackageName + ", bPackageName = " + bgPackageName);
            boolean isNew = true;
            SharedPreferences.Editor ed = prefs.edit();
            try {
                // A value stored under another type throws ClassCastException; the default true is
                // then kept, so the install is handled as new.
                isNew = prefs.getBoolean(bgPackageName + "_isNew", true);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // Restore the previous preload status of the WGT after a failed update.
            if((!isNew) && (from_where != 4 && !RestoreInstallManager.mRestoreAfterReset)) {
                int previousType = prefs.getInt(bgPackageName + "_previous_preload", -1);
                ed.putInt(bgPackageName + "_preload", previousType);
                ed.remove(bgPackageName + "_previous_preload");
            } else if(!isAppInstalled && isNew) {
                PMUtils.removeWgtData(deviceId, bgPackageName, true);
                ed.remove(bgPackageName + "_appId");
                ed.remove(bgPackageName + "_isNew");
                ed.remove(bgPackageName + "_appVersion");
                ed.remove(bgPackageName + "_appVersionName");
                ed.remove(bgPackageName + "_appUpdateVersion");
                ed.remove(bgPackageName + "_appUpdateVersionName");
                ed.remove(bgPackageName + "_installedAppName");
                ed.remove(bgPackageName + "_preload");
                ed.remove(bgPackageName + "_skipDeepLink");
                ed.remove(bgPackageName + "_packageType");
            }
            ed.apply();

            if (errorCode != 0) {
                // For error 9029, dataRecovery requests the app list again, and this thread then
                // sleeps for 3 seconds before going on, blocking its caller for that time.
                if (errorCode == 9029) {
                    Log.d(TAG, "handleWappsInstallFailure, 9029 case. we try to request wppalist.xml.");
                    getInstance().dataRecovery(deviceId,bgPackageName);
                    try {
                        Log.d(TAG, "handleWappsInstallFailure, thread sleep for sync.");
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            if(null != pm) {
                if (from_where == 1) {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(bgPackageName, null, filePath, -1, 0, 1987);
                }
            }

            Log.d(TAG, "wgtOnly case: consumerPackageName = " + bgPackageName + ", appId = " + appId);
        }

        // This branch runs only when the host package is installed, whether or not the install was
        // wgt-only. A staged file is deleted when its path was recorded.
        if (isAppInstalled) {
            Log.d(TAG, "Other than wgtOnly case, install failed: hPackageName = " + hsPackageName +", bPackageName = " + bgPackageName);
            if (!filePath.equals("empty")) {
                File f = new File(filePath);

                if (f.exists()) {
                    if(f.delete()) {
                        FileDeleteLog.d(TAG, "file is deleted at: " + f.getAbsolutePath());
                    } else {
                        Log.e(TAG, "failed to delete file at: " + f.getAbsolutePath());
                    }
                }
                else {
                    Log.e(TAG, "file does not exist at: " + f.getAbsolutePath());
                }
            }

            // Only a first install removes the provider app, and its wgt data is removed first
            // when a signature path was recorded; an update leaves the installed host app in
            // place.
            if (isInstalledNew) {
                if (!signatureFilePath.equals("empty")) {
                    PMUtils.removeWgtData(deviceId, hsPackageName, false);
                }
                PackageUnInstallManager.getInstance().removeProviderApp(hsPackageName);
            }
        }

        if (from_where == 1) {
            Log.d(TAG, "Install fail : INSTALL_FROM_SAMSUNGAPPS" + returnCode +" // " + errorCode);

            // Example: returnCode 0 with errorCode 8001 gives 8001, which is within 7000 to 9999,
            // so the SAP log is requested and the value becomes convertErrorCodeForSM(8001).
            // returnCode -1005 with errorCode 0 converts -1005. returnCode 2 with errorCode 5
            // gives 5, which is reported unchanged.
            int result = returnCode;

            if (errorCode != 0 && (returnCode == 0 || returnCode == 2)) {
                result = errorCode;
            }

            // Map to the error codes reported to Samsung Apps
            if (returnCode == -1000 || returnCode == -1002 ||
                    returnCode == -1006 || returnCode == -1005 ||
                    (7000 <= errorCode && errorCode <= 9999 )) {
                Log.d(TAG, "Install fail : success " +returnCode +" // " + errorCode);
                JSONObject jsonSAPLog = MsgUtil.toJSON(PMMessage.MGR_SAP_LOG_REQ);
                JSONSender.getInstance().sendNotSecureMessage(jsonSAPLog.toString());

                if (errorCode != 0) {
                    result = convertErrorCodeForSM(errorCode);
                } else {
                    result = convertErrorCodeForSM(returnCode);
                }
            }
            Log.d(TAG, "Install fail : result " +returnCode +" // " + errorCode + " // " + result);

            // The result is sent twice, with 1982 then 1981 as the last argument. It is addressed
            // to the watch package when the host app is not installed, and to the host package
            // when it is.
            if (null != pm) {
                if (!isAppInstalled) {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(bgPackageName, null, null, -1, result, 1982);
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(bgPackageName, null, null, -1, result, 1981);
                } else {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(hsPackageName, null, null, -1, result, 1982);
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(hsPackageName, null, null, -1, result, 1981);
                }
            }
        } else if ((from_where == 4) || RestoreInstallManager.mRestoreInstallProgress ) {
            Log.d(TAG, "INSTALL_FROM_RESTORE Package (" + bgPackageName + ") failed to restore itself.");
            // A restore failure goes to the wapps listener instead of a popup, and only when one
            // is registered.
            if (null != getInstance().getWappsInstallResultReceiver())
                getInstance().getWappsInstallResultReceiver().onWappsInstallFailed(bgPackageName, deviceId);
        } else if (from_where == 6) {
            Log.d(TAG, "Install From Auto Update falied");
        } else {
            String noti = null;
            // The popup text depends on the request: install-failed for a first install,
            // update-failed otherwise. In the update case the package's retry-count entry is also
            // removed.
            if (isInstalledNew) {
                noti = HMApplication.getAppContext().getResources().getString(R.string.watch_app_install_fail);
            } else {
                noti = HMApplication.getAppContext().getResources().getString(R.string.watch_app_upate_fail); // Only notify to user installation faile issue except auto update.
                edUpdateFailCountEditor.remove(bgPackageName);
            }

            Log.d(TAG, "Installation fail message notification: " + noti);
            Bundle bun = new Bundle();
            bun.putString("notiMessage", noti);
            Intent popupIntent = new Intent("com.samsung.android.gearoplugin.ACTION_INSTALL_FAIL_B_SIDE");
            popupIntent.putExtras(bun);

            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), popupIntent);
        }

        //finally remove update list.
        if (isInstalledNew) {
            Log.d(TAG, "No need to remove update retry entry for first installation of app.");
        } else {
            // Update retry counts are kept per watch package and removed only after a failed
            // update; a failed first install leaves them.
            edUpdateFailCountEditor.remove(bgPackageName);
        }

        edUpdateFailCountEditor.apply();


        if(pm != null) {
            // The second argument is 0 for returnCode -1002, -402 or -401 and 1 for any other
            // code. The package reported is the host name for a non-wgt install and the watch name
            // for a wgt-only one.
            if (returnCode == -1002 || returnCode == -402 || returnCode == -401) {
                pm.autoUpdateInstallResponse(!isWgtInstalled ? hsPackageName : bgPackageName, 0, 2);
            } else {
                pm.autoUpdateInstallResponse(!isWgtInstalled ? hsPackageName : bgPackageName, 1, 2);
            }
            // The installing flag is reset and retail-mode notification re-enabled only together
            // with the auto-update response, that is, only when a package manager exists.
            CompanionAppManager.getInstance().setInstalling(false);
            CompanionAppManager.getInstance().setRetailModeNotification(true);
        }

    }

    /**
     * Changes the code only when the store-version check for 420301110 passes and CommonUtils
     * reports the members app installed. Negative codes then shift down by 10000 and others become
     * negative after adding 10000: -1005 becomes -11005, and 8001 becomes -18001. Otherwise the
     * code is returned unchanged.
     */
    private int convertErrorCodeForSM(int returnCode) {
        //check apps version
        //check samsungMembers install
        int result = returnCode;
        if (CommonUtils.isAvailableSamsungAppsVersion(HMApplication.getAppContext(), 420301110)
                && CommonUtils.isSamsungMembersInstalled(HMApplication.getAppContext())) {
            if (result < 0) {
                result = result - 10000;
            } else {
                result = (result + 10000) * -1;
            }

        }

        Log.d(TAG, "convertErrorCodeForSM return code(" + result + ")");

        return result;
    }

    /**
     * Broadcasts the watch-face fetch action with a "success" extra. A failing broadcast is logged
     * rather than thrown.
     */
    public void handleWatchFaceFetch()
    {
        Log.d(TAG,"GearWatchFaceResponse()::A4U : getin to handleWatchFaceFetch");

        Bundle bun = new Bundle();
        bun.putString("success", "success");
        Intent launchA4UWatchFaceIntent = new Intent("com.samsung.android.gearoplugin.ACTION_FETCH_WATCH");
        launchA4UWatchFaceIntent.putExtras(bun);
        try {
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), launchA4UWatchFaceIntent);
        }catch (Exception e){
            Log.d(TAG, "GearWatchFaceResponse()::A4U : broadcasting failed " + e);
        }
    }

    /**
     * Same pattern as handleWatchFaceFetch, with the apps-for-you fetch action.
     */
    public void handleAppsforyouFetch()
    {
        Log.d(TAG,"GearAppsForYouResponse()::A4U : get in to  handleAppsforyouFetch");

        Bundle bun = new Bundle();
        bun.putString("success", "success");
        Intent launchA4UAppsForYouIntent = new Intent("com.samsung.android.gearoplugin.ACTION_FETCH_AFY");
        launchA4UAppsForYouIntent.putExtras(bun);
        try {
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), launchA4UAppsForYouIntent);
        }catch (Exception e){
            Log.d(TAG, "GearAppsForYouResponse()::A4U : broadcasting failed "+e);
        }
    }

    /**
     * Sends the watch app's requested privileges to the server through
     * SendPostRequestForPermission. Each entry of "privilege_list" becomes a
     * WebStorePrivilegeClass, and entries that fail to parse are skipped. Display names and
     * descriptions are joined with "||", and the reason defaults to 0 when it cannot be read.
     */
    public void handlePermissionForWebstore(JSONObject parsedData, final String CID, boolean loginRequired, final String deviceID) {

        int reason = 0;
        try {
            reason = (int) JSONUtil.fromJSON(parsedData, "reason");
            Log.d(TAG, "handlePermissionForWebstore:: Reason:: " + reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray privilegeList = (JSONArray) JSONUtil.fromJSON(parsedData, "privilege_list");
        WebStorePrivilegeClass record;

        List<WebStorePrivilegeClass> mWebStorePrivilegeList = new ArrayList<>();
        if (privilegeList != null) {
            for (int i = 0; i < privilegeList.length(); i++) {
                try {
                    JSONObject jsonRecord = privilegeList.getJSONObject(i);
                    record = new WebStorePrivilegeClass(jsonRecord);
                    mWebStorePrivilegeList.add(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        int listSize = mWebStorePrivilegeList.size();
        Log.d(TAG, "handlePermissionForWebstore privilegeList:: " + listSize);

        StringBuilder sbPermissionGroupLabel = new StringBuilder();
        StringBuilder sbPermissionLabel = new StringBuilder();

        // Every entry except the last is followed by "||", and the last is appended without it:
        // display names A, B and C give "A||B||C". An empty list leaves both strings empty.
        for (int i = 0; i < listSize - 1; i++) {
            sbPermissionGroupLabel.append(mWebStorePrivilegeList.get(i).getDisplay()).append("||");
            sbPermissionLabel.append(mWebStorePrivilegeList.get(i).getDescription()).append("||");
        }
        if (listSize > 0) {
            sbPermissionGroupLabel.append(mWebStorePrivilegeList.get(listSize - 1).getDisplay());
            sbPermissionLabel.append(mWebStorePrivilegeList.get(listSize - 1).getDescription());
        }

        Log.d(TAG, "Final string for GroupLabel is:: " + sbPermissionGroupLabel.toString());

        Log.d(TAG, "Final string for Label is:: " + sbPermissionLabel.toString());

        SendPostRequestForPermission mSendPostReqForPermissionUtil = new SendPostRequestForPermission();

        mSendPostReqForPermissionUtil.setGearAppsUrl(CID);
        mSendPostReqForPermissionUtil.setConnect(String.valueOf(reason), deviceID);
        mSendPostReqForPermissionUtil.setPermissionGroupLebel(sbPermissionGroupLabel.toString());
        mSendPostReqForPermissionUtil.setPermissionLabel(sbPermissionLabel.toString());
        mSendPostReqForPermissionUtil.setLoginRequired(loginRequired);
        String aclValue = null;
        String accessTokenValue = null;

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_HM", 0);
        // The server URL and access token are read only while the "login_condition" flag is set.
        // Otherwise both are passed on as null.
        if (pref.getBoolean("login_condition", false)) {
            aclValue = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "scs_pref_HM", "api_server_url");
            accessTokenValue = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, "scs_pref_HM", "access_token");
        }

        mSendPostReqForPermissionUtil.setAcl(aclValue);
        mSendPostReqForPermissionUtil.setAccessToken(accessTokenValue);

        // The request is sent only after every setter has run, so the sender has the URL, reason,
        // labels, login requirement and credentials.
        mSendPostReqForPermissionUtil.sendSetPermissionToServer(HMApplication.getAppContext(), deviceID);
    }

    /**
     * Arms a one-shot receiver for the next screen-on event, unless the screen is already
     * interactive. The receiver is unregistered first, ignoring the error when it was not
     * registered, so repeated calls never leave it registered twice.
     */
    private void registerWakeUpReceiver() {
        Log.d(TAG, "registerWakeUpReceiver");
        PowerManager powerManager = (PowerManager) HMApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && powerManager.isInteractive()) {
            return;
        }
        final IntentFilter wakeUpFilter = new IntentFilter();
        wakeUpFilter.addAction(Intent.ACTION_SCREEN_ON);
        try {
            HMApplication.getAppContext().unregisterReceiver(wUpReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "registerWakeUpReceiver, receiver was not registered");
        }
        HMApplication.getAppContext().registerReceiver(wUpReceiver, wakeUpFilter);
    }

    /**
     * Static, so one receiver instance is shared by every call. On ACTION_SCREEN_ON it dismisses
     * the keyguard and unregisters itself, so it acts once per registerWakeUpReceiver call.
     */
    private final static BroadcastReceiver wUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d(TAG, "ACTION_SCREEN_ON");
                CommonUtils.dismissKeyGuard();
                try {
                    HMApplication.getAppContext().unregisterReceiver(wUpReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Callback set through registerClockInstallResultReceiver. refreshUI calls it with result true
     * for a restored watch face.
     */
    public interface ClockInstallResultReceiver {
        void onClockInstallResultReceived(boolean result, ClocksSetup data);
    }

    /**
     * refreshUI reports restored wapps through onWappsInstallResultReceived, and
     * handleWappsInstallFailure reports failed restores through onWappsInstallFailed with the
     * watch package name and device id.
     */
    public interface WappsInstallResultReceiver {
        void onWappsInstallResultReceived(boolean result, WatchAppsInfo data);

        void onWappsInstallFailed(String packageName, String deviceId);
    }

    public interface FontInstallResultReceiver {
        void onFontInstallResultReceived(boolean result, FontsInfo data);
    }

    public interface TTSInstallResultReceiver {
        void onTTSInstallResultReceived(boolean result, TTSAppsInfo data);
    }
}
