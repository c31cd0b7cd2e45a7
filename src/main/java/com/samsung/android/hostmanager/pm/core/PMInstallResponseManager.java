/*
 * Handles the phone side of a watch package install once its outcome is known. After a success it
 * records the package in per-type encrypted preferences and XML list files, saves its setting file
 * and icon images, and notifies result receivers and the UI by broadcast. After a failure it
 * clears the staged request data, restores earlier widget state and reports the error through
 * callbacks, broadcasts and the package manager. Pending installs live in the
 * "dummy_apk_installed" preference, a string set of request ids plus keys made from each id and a
 * suffix such as "_filepath" or "_isNew"; removeDummyData, handleReservedAppInstallation and
 * handleWappsInstallFailure each read and clear that same key family. Package types are numbered 1
 * clock, 2 watch app, 3 font, 4 TTS and 5 IME, and most methods branch on that number.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.br.RestoreInstallManager;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.jsoncontroller.WebStorePrivilegeClass;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SendPostRequestForPermission;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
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

public class PMInstallResponseManager{
    private final static String TAG = "GPM::" + PMInstallResponseManager.class.getSimpleName();

    /**
     * Private so the holder below creates the only instance.
     */
    private PMInstallResponseManager() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class on first access to INSTANCE, so the
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class SingleTonHolder{
        public static final PMInstallResponseManager INSTANCE = new PMInstallResponseManager();
    }

    /**
     * Every caller shares this one instance; it holds no per-instance fields, so all state lives
     * in preferences and files.
     */
    public static PMInstallResponseManager getInstance(){
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Defaults to true. Any exception from the lookup, such as a cast failure or unboxing a null
     * result, is swallowed and leaves the default.
     */
    private boolean getRemovable(JSONObject jsonData) {
        boolean isRemovable = true;

        try{
            isRemovable = (boolean)JSONUtil.fromJSON(jsonData, "isremovable");
        }catch(Exception e){
        }

        return isRemovable;
    }

    /**
     * Returns 0 when "errorcode" is absent or cannot be cast and unboxed to an int, since every
     * exception is swallowed.
     */
    public int getErrorCode(JSONObject jsonData) {
        int errorCode = 0;
        try{
            errorCode = (int)JSONUtil.fromJSON(jsonData, "errorcode");
        }catch(Exception e){
        }
        return errorCode;
    }

    /**
     * Returns null when the key is absent or getString throws, so callers must handle null;
     * updateSetupManagerXml later swaps null for a per-type default.
     */
    private String getStringFromJsonData(JSONObject jsonData, String key) {
        if (jsonData.has(key)) {
            try {
                return jsonData.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so a name such as
     * "../x" cannot reach a location outside dir. The trailing separator stops a sibling from
     * matching by prefix: for dir "/a/files", the file "/a/files2/x" does not start with
     * "/a/files/" and is rejected. An IOException while resolving either path also counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Defaults to false when "supportAOD" is missing or the lookup or unboxing throws.
     */
    private boolean getAODSupported(JSONObject jsonData) {
        boolean isAODSupported = false;

        try{
            isAODSupported = (boolean)JSONUtil.fromJSON(jsonData, "supportAOD");
        }catch(Exception e){
        }

        return isAODSupported;
    }

    /**
     * Defaults to the string "false". If the lookup returns null without throwing, the cast to
     * String succeeds and null is returned instead of the default.
     */
    private String getNoDisplay(JSONObject jsonData) {
        String noDisplay = "false";

        try{
            noDisplay = (String)JSONUtil.fromJSON(jsonData, "nodisplay");
        }catch(Exception e){
        }

        return noDisplay;
    }

    /**
     * Records a finished install in the per-type encrypted preference file, linking the watch
     * package name with the host (phone-side) package name staged under requestId in
     * installedAppPref. Normally both directions are written. When the host package saved earlier
     * for this watch package is still installed but the new one is not, only the earlier host name
     * is pointed at the watch package. isNewEntry decides only the TTS pre-list flag. Unknown
     * package types write nothing.
     */
    public void updatePMPref(JSONObject jsonData, SharedPreferences installedAppPref, boolean isNewEntry) {
        Log.d(TAG, "updatePMPref()");

        int packageType = PMUtils.getPackageType(jsonData);

        SharedPreferences appPref = null;

        // "packagename" is the watch-side package; "appname" is stored later as the slave app
        // name.
        String packageName = (String)JSONUtil.fromJSON(jsonData, "packagename");
        String requestId = (String)JSONUtil.fromJSON(jsonData, "reqId");
        String realPkgName = (String)JSONUtil.fromJSON(jsonData, "appname");
        // Missing staged values fall back to the sentinel "empty", which the rest of the method
        // compares against rather than null.
        String hPackageName = installedAppPref.getString(requestId, "empty");

        String masterAppName = installedAppPref.getString(requestId + "_master_app_name", "empty");
        String masterAppPackageName = installedAppPref.getString(requestId + "_master_app_packagename", "empty");
        String masterAppDeeplink = installedAppPref.getString(requestId + "_master_app_deeplink", "empty");
        // Stored as a string flag and written only for TTS packages further down.
        String preList = "true";
        if(isNewEntry){
            preList = "false";
        }

        // A host package under this URL prefix marks a widget-only app; it decides whether the
        // preload value is written in the widget-only preference.
        boolean isWidgetApp = hPackageName.startsWith("http://yourdomain/");

        // 1: clock, 2: watch app, 3: font, 4: TTS, 5: IME
        switch(packageType){
            case 1:
                // Each type has its own preference file, with its name resolved through
                // PMUtils.getPrefFile and opened under the encryption context; appPref stays null
                // for any other type, and that skips all writes below.
                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
                break;
            case 2:
                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
                break;
            case 3:
                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), Context.MODE_PRIVATE);
                break;
            case 4:
                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), Context.MODE_PRIVATE);
                break;
            case 5:
                appPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), Context.MODE_PRIVATE);
                break;
            default:
                Log.d(TAG, "updatePMPref()-->No need to save unknown group-app.");
                break;
        }

        if(appPref != null){
            // Looks up the host package linked to this watch package by an earlier install, if
            // any.
            String prevPkgName = appPref.getString(packageName, "empty");
            boolean isPrevInstalled = false;

            // With no earlier link, isPrevInstalled stays false and the else branch below writes
            // fresh links both ways.
            if(!"empty".equals(prevPkgName)){
                isPrevInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), prevPkgName);
            }else{
                Log.d(TAG, "updatePMPref(), New entry in installed_xxxx_app pref.");
            }

            // Checks whether the host package staged for this request is actually installed on the
            // phone.
            boolean isNewInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hPackageName);

            SharedPreferences.Editor editor = appPref.edit();

            // Only when the earlier host package is present and the new one is missing does the
            // earlier link stay the one used, re-pointed at the watch package; every other
            // combination, including a first install, takes the else branch.
            if (isPrevInstalled && !isNewInstalled) {
                editor.putString(prevPkgName, packageName);

                // Update the preload value in the installed_wgt_only_app pref
                if (isWidgetApp) {
                    SharedPreferences.Editor wgtEditor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE).edit();
                    // Widget-only apps get a fixed preload value under "<package>_preload" in the
                    // widget-only preference; handleWappsInstallFailure reads and restores this
                    // same key.
                    wgtEditor.putInt(packageName + "_preload", 0x07);
                    wgtEditor.apply();
                }

            } else {
                //update installed_xxxxx_apps pref
                editor.putString(hPackageName, packageName);
                // Writes both directions (host to watch and watch to host), so later lookups can
                // start from either name.
                editor.putString(packageName, hPackageName);
            }

            // Master-app details are copied only when a master package was staged for the request;
            // the reverse key lets the master package find its consumer.
            if(!masterAppPackageName.equals("empty")){
                editor.putString(packageName + "_master_app_name", masterAppName);
                editor.putString(packageName + "_slave_app_name", realPkgName);
                editor.putString(packageName + "_master_app_packagename", masterAppPackageName);
                editor.putString(packageName + "_master_app_deeplink", masterAppDeeplink);
                editor.putString(masterAppPackageName + "_consumer_packagename", packageName);
            }

            // The pre-list flag is kept only for TTS packages (type 4).
            if(packageType == 4){
                editor.putString(packageName + "_pre_list_flag", preList);
            }

            // apply() writes asynchronously; every edit above lands together in one commit.
            editor.apply();

            Log.d(TAG, "handleWappsInstallResultResponse()-->edited pref for packageType = " + packageType);
        }
    }

    /**
     * Clears everything staged for requestId in the pending-install preference once the request is
     * settled. The id leaves the "requestId" set, and its own keys plus the reverse package key
     * are removed in one apply.
     */
    public void removeDummyData(String requestId){
        Log.d(TAG, "removeDummyData() : " + requestId);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        SharedPreferences.Editor          editor = pref.edit();
        // The set from getStringSet must not be modified in place under the SharedPreferences
        // contract, so it is copied into set_update before any change.
        Set<String>                       set    = pref.getStringSet("requestId", new HashSet<String>());

        Set<String> set_update = new HashSet<String>();
        Iterator<String> nameItr = set.iterator();

        while(nameItr.hasNext()){
            String name = nameItr.next();
            Log.d(TAG, "removeDummyData()-->name: " + name + " in [set_origin] updating to [set_update]");
            set_update.add(name);
        }
        Log.d(TAG, "removeDummyData()-->Installation success and dummy count = " + set_update.size());


        // The set is rewritten only when it held the id; an unknown id leaves it untouched.
        if(set_update.contains(requestId)){
            set_update.remove(requestId);
            editor.putStringSet("requestId", set_update);
        }

        // Read before the removals so the package-name key can be removed as well; when absent,
        // the sentinel "empty" is used as the key.
        String packageName = pref.getString(requestId, "empty");
        String hasCertificateFilePath = pref.getString(requestId + "_signature_filepath", "empty");
        String hasFileBackupPath = pref.getString(requestId + "_backup_filepath", "empty");

        // Removes the id's package entry, the reverse package key and each suffix key written for
        // the request.
        editor.remove(requestId);
        editor.remove(packageName);
        editor.remove(requestId + "_from");
        editor.remove(requestId + "_isNew");
        editor.remove(requestId + "_master_app_name");
        editor.remove(requestId + "_master_app_packagename");
        editor.remove(requestId + "_master_app_deeplink");

        editor.remove(requestId + "_filepath");

        // The signature and backup path keys are removed only when they were stored.
        if (!hasCertificateFilePath.equals("empty")) {
            editor.remove(requestId + "_signature_filepath");
        }

        if (!hasFileBackupPath.equals("empty")) {
            editor.remove(requestId + "_backup_filepath");
        }
        // Applies the set change and all removals together.
        editor.apply();

    }

    /**
     * Writes the setting file sent with an installed package into an encrypted per-device
     * directory built from the files dir, the address path from CommonUtils and the device type. A
     * missing name, or the literal string "null", skips the write. A name that resolves outside
     * that directory is logged and dropped.
     */
    public void handleSettingFile(JSONObject jsonData) {
        final String methodName = "handleSettingFile()";

        String installedSettingFileName = (String)JSONUtil.fromJSON(jsonData, "settingfilename");
        String settingFilePath = null;
        // Device id of the connected watch from WearableDeviceFactory; it chooses the device-type
        // subdirectory.
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // The literal "null" is treated the same as a missing name.
        if(installedSettingFileName != null && !installedSettingFileName.equals("null")){
            // Built under the encryption context's files dir, unlike the image files written by
            // handleImageResource.
            String settingFileDir = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getPath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + StatusUtils.getDeviceType(deviceID);
            settingFilePath = settingFileDir + File.separator + installedSettingFileName;
            String installedSettingFileData = (String)JSONUtil.fromJSON(jsonData, "settingfiledata");

            Log.d(TAG, methodName+" installedSettingFileData: " + installedSettingFileData);

            if(settingFilePath != null){
                File f = new File(settingFilePath);
                // Stops names such as "../other" from escaping the setting directory.
                if (!isInsideDirectory(new File(settingFileDir), f)) {
                    Log.d(TAG, methodName + " invalid setting file name: " + installedSettingFileName);
                    return;
                }
                FileOutputStream fOuts = null;

                try {
                    fOuts = new FileOutputStream(f);
                    // The text is written with the platform default charset; an existing file of
                    // the same name is overwritten.
                    fOuts.write(installedSettingFileData.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // flush and close run in finally, so the stream is released even when write
                    // fails; failures are only logged.
                    if (null != fOuts) {
                        try {
                            fOuts.flush();
                            fOuts.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes Base64 image data from the install response and saves it as files. In the
     * multi-favorite case each name in "imagenamearray" is paired by index with the data in
     * "imagedataarray" and written to the app's files dir. Otherwise one image goes to
     * "<classname>.png" in a per-device directory. In that second case an app with notification
     * privilege is also announced by broadcast.
     */
    public void handleImageResource(JSONObject jsonData) {
        final String methodName = "handleImageResource()";

        // The boolean cast unboxes the lookup result, so a missing "ismultifavorite" would throw
        // out of the method.
        boolean isMultiFavorite = (boolean) JSONUtil.fromJSON(jsonData, "ismultifavorite");
        String filename = (String)JSONUtil.fromJSON(jsonData, "classname");
        String notiPrivilege = (String)JSONUtil.fromJSON(jsonData, "notiprivilege");
        String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        String realPkgName = (String)JSONUtil.fromJSON(jsonData, "packagename");
        String realAppName = (String)JSONUtil.fromJSON(jsonData, "appname");

        Log.d(TAG, methodName + " isMultiFavorite : " + isMultiFavorite);
        if(isMultiFavorite){
            // Names and image data are parallel arrays: entry i of the second holds the Base64
            // data for file name i.
            String[] filename_array = JSONUtil.getStringArray( (JSONArray) JSONUtil.fromJSON(jsonData, "imagenamearray"));
            String[] iconsd_array = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(jsonData, "imagedataarray"));
            int iSize = 0;
            // With no name array the loop count stays 0 and nothing is written.
            if (filename_array != null) {
                iSize = filename_array.length;
            }
            // The count comes from the name array only; when the data array is null, every
            // iteration is skipped.
            for(int i=0; i<iSize; i++) {
                if (iconsd_array != null) {
                    File filesDir = HMApplication.getAppContext().getFilesDir();
                    // Null names and names that resolve outside the files dir are skipped one by
                    // one, so the remaining images are still saved.
                    if (filename_array[i] == null || !isInsideDirectory(filesDir, new File(filesDir, filename_array[i]))) {
                        Log.d(TAG, methodName + " invalid image file name: " + filename_array[i]);
                        continue;
                    }
                    // Base64.DEFAULT accepts the standard alphabet and ignores line breaks;
                    // malformed input throws IllegalArgumentException, which is not caught here.
                    byte[] imageArr = Base64.decode(iconsd_array[i], Base64.DEFAULT);
                    FileOutputStream fOuts = null;

                    try {
                        // openFileOutput writes into the app's private files dir, which is the
                        // same directory the check above was made against.
                        fOuts = HMApplication.getAppContext().openFileOutput(filename_array[i], Context.MODE_PRIVATE);
                        fOuts.write(imageArr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fOuts) {
                            try {
                                fOuts.flush();
                                fOuts.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }else{
            // Single image case: one Base64 string named after the class name.
            String iconsd = (String)JSONUtil.fromJSON(jsonData, "imagedata");

            String deviceType = StatusUtils.getDeviceType(deviceID);

            // Path ends with a separator; its last segment is the device type of the connected
            // watch.
            String filepath = HMApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + deviceType+File.separator;
            File fDir = new File(filepath);
            // mkdir creates only the last directory level, so the parent path must already exist
            // for this to succeed.
            if(!fDir.exists()) {
                fDir.mkdir();
            }

            // The file is named "<classname>.png"; updateSetupManagerXml records the same name as
            // ImageFileName.
            File f = new File(fDir, filename+".png");
            // Rejects a class name that would resolve outside the per-device directory.
            if (!isInsideDirectory(fDir, f)) {
                Log.d(TAG, methodName + " invalid image file name: " + filename);
                return;
            }

            // Same decode and write pattern as the multi-favorite branch, overwriting any existing
            // file.
            byte[] imageArr = Base64.decode(iconsd, Base64.DEFAULT);
            FileOutputStream fOuts = null;
            try {
                fOuts = new FileOutputStream(f);
                fOuts.write(imageArr);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != fOuts) {
                    try {
                        fOuts.flush();
                        fOuts.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only an app whose notification privilege is exactly the string "true" is announced
            // to notification settings.
            if ("true".equals(notiPrivilege)) {
                Intent appAddedIntent = new Intent("android.intent.action.GEAR_APP_ADDED");
                // NotificationApp carries the package, app name, Integer.MAX_VALUE and the same
                // "<classname>.png" name as the file just written.
                appAddedIntent.putExtra("notiapp", new NotificationApp(
                        realPkgName, realAppName, Integer.MAX_VALUE, filename + ".png"));
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), appAddedIntent);
            }
        }
    }

    /**
     * Records a successful install in the device's list for its package type. A clock is handed to
     * PMResultSender and the method returns false. For the other types it loads or creates the
     * type's XML file, updates a matching item or appends a new one, and writes the whole document
     * back. Returns true only when an item with the same PackageName was already present, which is
     * an update.
     */
    public boolean updateSetupManagerXml(JSONObject jsonData) {
        final String methodName = "updateSetupManagerXml()";

        int packageType                     = PMUtils.getPackageType(jsonData);

        String deviceId                = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        String appName                      = (String)JSONUtil.fromJSON(jsonData, "appname");
        String className                    = (String)JSONUtil.fromJSON(jsonData, "classname");
        String settingFilename              = (String)JSONUtil.fromJSON(jsonData, "settingfilename");
        String appType                      = (String)JSONUtil.fromJSON(jsonData, "apptype");
        String version                      = (String)JSONUtil.fromJSON(jsonData, "version");
        String pushPrivilege                = (String)JSONUtil.fromJSON(jsonData, "pushprivilege");
        String notiPrivilege                = (String)JSONUtil.fromJSON(jsonData, "notiprivilege");
        String packageName                  = (String)JSONUtil.fromJSON(jsonData, "packagename");
        String appCategory                  = (String)JSONUtil.fromJSON(jsonData, "appcategory");
        String familyName                   = getStringFromJsonData(jsonData, "familyname");
        String voiceType                    = getStringFromJsonData(jsonData, "voicetype");

        boolean isAODSupported              = getAODSupported(jsonData);

        // Push privilege counts as granted for "true" in any letter case; null gives false.
        boolean isWappsSendToDeviceAvailable    = "true".equalsIgnoreCase(pushPrivilege);
        boolean isRemovable                     = getRemovable(jsonData);
        // Each of these helpers falls back to its own default instead of failing.
        String noDisplay                        = getNoDisplay(jsonData);

        // Null when no package manager is known for the device; for clocks that skips the hand-off
        // entirely.
        IPackageManager PMInstance = PMUtils.getPMInstance(deviceId);

        Log.d(TAG, methodName + "-->" + packageType
                + "(UNKNOWN_APP = 0, CLOCK_APP = 1, WATCH_APP = 2, FONT_APP = 3, TTS_APP = 4, IME_APP = 5) was installed.");

        Element root = null;
        Element item = null;

        String xmlFilename = null;

        // Clocks take their own path and are not written to an XML list; types 2 to 5 each map to
        // one list file name.
        switch(packageType){
            case 1:
                if(PMInstance != null){
                    String watchface_type = (String)JSONUtil.fromJSON(jsonData, "watchface_type");
                    WFLog.e( TAG, "updateSetupManagerXml type : " + watchface_type );
                    // The clock result, including its watchface type, is passed on to
                    // PMResultSender.
                    PMResultSender.getInstance(PMInstance).handleWatchfaceInstallResultRes(deviceId, appName, packageName, className, settingFilename, version, appCategory, isWappsSendToDeviceAvailable, isAODSupported, watchface_type);
                }

                break;
            case 2:
                xmlFilename = "wapplist.xml";
                break;
            case 3:
                xmlFilename = "fontlist.xml";
                break;
            case 4:
                xmlFilename = "ttslist.xml";
                break;
            case 5:
                xmlFilename = "imelist.xml";
                break;
            default:
                break;
        }
        // Any non-clock type reaches this block, and an unknown type arrives with a null file
        // name.
        if(packageType != 1){
            boolean isNewEntry = true;
            boolean isMatchFound = false;

            BufferedInputStream is = null;

            try{
                // Resolves the list file in the device's data directory for this type.
                File xmlFile = new File(StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), xmlFilename, deviceId));
                boolean isXmlReady = true;

                // A missing list file is first created holding only the root element of its type,
                // so it can be parsed like any existing list.
                if(!xmlFile.exists()){
                    String emptyXmlTemplate = null;
                    FileOutputStream fOuts = null;
                    try {
                        switch(packageType){
                            case 2:
                                // Each type has its own root element (Wapp, Font, Tts, Ime); the
                                // lookup for new entries below must use the same names.
                                emptyXmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Wapp></Wapp>";
                                break;
                            case 3:
                                emptyXmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Font></Font>";
                                break;
                            case 4:
                                emptyXmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Tts></Tts>";
                                break;
                            case 5:
                                emptyXmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Ime></Ime>";
                                break;
                            default:
                                Log.d(TAG, methodName + "-->Application with unknown group can not be updated to xml file.");
                                break;
                        }

                        if(emptyXmlTemplate != null){
                            // Append mode does not truncate an existing file. The template is written
                            // only when the file did not exist.
                            fOuts = new FileOutputStream(xmlFile, true);
                            fOuts.write(emptyXmlTemplate.getBytes());
                        }
                    } catch(IOException e){
                        Log.d(TAG, methodName + " Exception : " + e.toString());
                        e.printStackTrace();
                    } finally {
                        if (null != fOuts) {
                            try {
                                fOuts.flush();
                                fOuts.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Parse only when an empty template was prepared for the new file
                    isXmlReady = emptyXmlTemplate != null;
                }

                // When no template existed for the type, the file is neither parsed nor written
                // and the method returns false.
                if(isXmlReady){
                    is = new BufferedInputStream(new FileInputStream(xmlFile));
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    // DOM parse of the whole list; a parse failure is caught below and leaves the
                    // file untouched.
                    Document document = documentBuilder.parse(is);

                    // Every element named item anywhere in the document is examined, not only
                    // direct children of the root.
                    NodeList nodeListForItem = document.getElementsByTagName("item");

                    Element child      = null;

                    int nSize = nodeListForItem.getLength();

                    Log.d(TAG, methodName+"-->NodeList size = " + nSize);

                    for(int i = 0 ; i < nSize; i++ ){
                        item = (Element)nodeListForItem.item(i);
                        if(item != null){
                            // Each item whose PackageName text equals the incoming package is
                            // updated; the loop does not stop at the first match.
                            if(packageName.equals(item.getElementsByTagName("PackageName").item(0).getTextContent())){
                                isMatchFound = true;

                                // For TTS the IsInstalled flag is set to "true", and the element
                                // is added if the item lacks it.
                                if(packageType == 4){
                                    Element tagInstalled = (Element) item.getElementsByTagName("IsInstalled").item(0);

                                    if(tagInstalled != null){
                                        tagInstalled.setTextContent("true");
                                        Log.d(TAG, methodName + "-->IsInstalled tag was updated for app: " + packageName);
                                    }else{
                                        tagInstalled = document.createElement("IsInstalled");
                                        tagInstalled.setTextContent("true");
                                        item.appendChild(tagInstalled);
                                        Log.d(TAG, methodName + "-->IsInstalled tag was added for app: " + packageName);
                                    }
                                }

                                Element child_version = null;

                                // Gets the item's first Version element; an empty node list makes
                                // item(0) null, which takes the create branch below.
                                if(item.getElementsByTagName("Version") != null){
                                    child_version = (Element)item.getElementsByTagName("Version").item(0);
                                    Log.d(TAG,"VersionNode is existed.");
                                }else{
                                    Log.d(TAG,"VersionNode is not existed.");
                                }

                                // An item without a Version element gets one holding the incoming
                                // version.
                                if(child_version == null){
                                    Element version_child = document.createElement("Version");
                                    version_child.setTextContent(version);
                                    item.appendChild(version_child);

                                    Log.d(TAG, "create Version Node and set Text Conetent :"+version);
                                }else{
                                    // Both strings are converted by PMUtils.changeWGTVersionFormat
                                    // and parsed as longs; a result that is not a number throws
                                    // NumberFormatException, caught by the outer handler, so the
                                    // document is not written.
                                    long prevVersion = Long.parseLong(PMUtils.changeWGTVersionFormat(version));
                                    long currentVersion = Long.parseLong(PMUtils.changeWGTVersionFormat(child_version.getTextContent()));
                                    // The stored Version is replaced only when the incoming
                                    // version converts to the larger number; an equal or lower
                                    // version leaves it as is.
                                    if(prevVersion > currentVersion){
                                        Log.d(TAG,"change the version :"+version+ ":: prevoius version :"+child_version.getTextContent());
                                        child_version.setTextContent(version);
                                    }
                                }
                                // Any match counts as an existing entry, so no new item is
                                // appended.
                                isNewEntry = false;
                            }
                        }
                    }

                    // With no match, a new item is built under the type's root element.
                    if(isNewEntry){
                        Log.d(TAG, "isNewAppEntry value:" + isNewEntry);

                        // Root names must agree with the empty templates written above; an unknown
                        // type leaves root null.
                        switch(packageType){
                            case 2:
                                root = (Element)document.getElementsByTagName("Wapp").item(0);
                                break;
                            case 3:
                                root = (Element)document.getElementsByTagName("Font").item(0);
                                break;
                            case 4:
                                root = (Element)document.getElementsByTagName("Tts").item(0);
                                break;
                            case 5:
                                root = (Element)document.getElementsByTagName("Ime").item(0);
                                break;
                            default:
                                Log.d(TAG, methodName + "-->Application with unknown group can not be updated to xml file.");
                                break;
                        }

                        // Without a root no item is added, but the document is still written back
                        // below.
                        if(root != null){
                            item = document.createElement("item");
                            root.appendChild(item);

                            /*
                             * Here we need to create child for item and append childs based on packageType.
                             */
                            child = document.createElement("AppName");
                            child.setTextContent(appName);
                            item.appendChild(child);

                            child = document.createElement("PackageName");
                            child.setTextContent(packageName);
                            item.appendChild(child);

                            child = document.createElement("ClassName");
                            child.setTextContent(className);
                            item.appendChild(child);

                            child = document.createElement("Version");
                            child.setTextContent(version);
                            item.appendChild(child);

                            child = document.createElement("ImageFileName");
                            // The image name follows the "<classname>.png" pattern used by
                            // handleImageResource.
                            child.setTextContent(className + ".png");
                            item.appendChild(child);

                            child = document.createElement("SettingFileName");
                            child.setTextContent(settingFilename);
                            item.appendChild(child);

                            child = document.createElement("PushPrivilege");
                            child.setTextContent(pushPrivilege);
                            item.appendChild(child);

                            Log.d(TAG, "[wapps] set notipri for " + className + " -> " + notiPrivilege);
                            child = document.createElement("NotiPrivilege");
                            child.setTextContent(notiPrivilege);
                            item.appendChild(child);

                            // Fonts start hidden (IsShown "false"); watch apps record their app
                            // type as IsAppWidget instead.
                            if(packageType == 3){
                                child = document.createElement("IsShown");
                                child.setTextContent("false");
                                item.appendChild(child);
                            }else if(packageType == 2){
                                child = document.createElement("IsAppWidget");
                                child.setTextContent(appType);
                                item.appendChild(child);
                            }

                            // Watch apps only: settings pre-check starts as "false".
                            if(packageType == 2){
                                child = document.createElement("PreCheckSettingsCondition");
                                child.setTextContent("false");
                                item.appendChild(child);
                            }

                            // Every new entry is marked as not preloaded.
                            child = document.createElement("PreLoad");
                            child.setTextContent("false");
                            item.appendChild(child);

                            // Watch apps also keep removability, the nodisplay value and a hidden
                            // flag that starts at "false".
                            if(packageType == 2){
                                child = document.createElement("IsRemovable");
                                child.setTextContent(String.valueOf(isRemovable));
                                item.appendChild(child);

                                child = document.createElement("NoDisplay");
                                child.setTextContent(noDisplay);
                                item.appendChild(child);

                                child = document.createElement("IsHidden");
                                child.setTextContent("false");
                                item.appendChild(child);
                            }

                            // AppCategory falls back to "unused", except for TTS, which uses
                            // "none"; fonts also store FamilyName, defaulting to "unused".
                            switch(packageType){
                                case 2:
                                    if(appCategory == null){
                                        appCategory = "unused";
                                    }
                                    child = document.createElement("AppCategory");
                                    child.setTextContent(appCategory);
                                    item.appendChild(child);
                                    break;
                                case 3:
                                    if(familyName == null)
                                        familyName = "unused";
                                    if(appCategory == null){
                                        appCategory = "unused";
                                    }
                                    child = document.createElement("AppCategory");
                                    child.setTextContent(appCategory);
                                    item.appendChild(child);

                                    child = document.createElement("FamilyName");
                                    child.setTextContent(familyName);
                                    item.appendChild(child);
                                    break;
                                case 4:
                                    // TTS items also get IsInstalled "true" and a VoiceType that
                                    // defaults to "male".
                                    if(appCategory == null)
                                        appCategory = "none";
                                    child = document.createElement("AppCategory");
                                    child.setTextContent(appCategory);
                                    item.appendChild(child);

                                    child = document.createElement("IsInstalled");
                                    child.setTextContent("true");
                                    item.appendChild(child);

                                    if(voiceType == null){
                                        voiceType = "male";
                                    }

                                    child = document.createElement("VoiceType");
                                    child.setTextContent(voiceType);
                                    item.appendChild(child);

                                    break;
                                case 5:
                                    if(appCategory == null){
                                        appCategory = "unused";
                                    }
                                    child = document.createElement("AppCategory");
                                    child.setTextContent(appCategory);
                                    item.appendChild(child);
                                    break;
                                default:
                                    Log.d(TAG, methodName + "-->Application-Category with unknown category can not be updated to xml file.");
                                    break;
                            }
                        }else{
                            Log.d(TAG, "Unable to acquire root while inserting newly installed app-->" + packageName);
                        }

                        if(packageType == 2){
                            MyAppsSetup myAppsSetup = new MyAppsSetup(appName, packageName,
                                    className, className + ".png", settingFilename, Boolean.parseBoolean(appType), false,
                                    false, version, appCategory, isRemovable,
                                    Boolean.parseBoolean(pushPrivilege), Boolean.parseBoolean(notiPrivilege),
                                    Boolean.parseBoolean(noDisplay), false);
                        }
                    }

                    // The identity transform rewrites the whole list file from the in-memory
                    // document, replacing its earlier contents.
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.transform(new DOMSource(document), new StreamResult(xmlFile));
                }

            }catch (ParserConfigurationException e) {
                // Every failure is logged and swallowed, so the caller sees only the returned
                // match flag.
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch( DOMException e ){
                Log.e( TAG, "DOMException e = " + e );
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
            // The input stream is closed after the try, on success and on failure alike.
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // True means an existing entry was updated rather than a new one added.
            return isMatchFound;
        }

        // Reached only for clocks.
        return false;
    }

    /**
     * Tells the rest of the app that a package install finished. For a restore, the type's result
     * receiver is told first with a placeholder object that holds only the real package name; the
     * other fields are "unused" or false. A broadcast carrying the package name is then sent in
     * every case.
     */
    public void refreshUI(JSONObject jsonData) {
        Log.d(TAG, "refreshUI()");

        String packageName = (String)JSONUtil.fromJSON(jsonData, "packagename");
        // The package manager is found by the connected device's MAC address, not by a device id
        // argument.
        IPackageManager PMInstance = PMUtils.getPMInstance(PMUtils.getConnectedMACAddress());

        // The cast unboxes the value, so a missing "from_where" throws out of the method.
        int from_where = (int)JSONUtil.fromJSON(jsonData, "from_where");
        int packageType = PMUtils.getPackageType(jsonData);

        // from_where 4 and the restore-in-progress flag both lead to the restore notifications.
        if(from_where == 4 || RestoreInstallManager.mRestoreInstallProgress){
            Log.d(TAG, "Package ("+packageName+") was successfully restored.");

            switch(packageType){
                case 1:
                    if(PMInstance != null) {
                        if (PMResultSender.getInstance(PMInstance).getClockInstallResultReceiver() != null) {
                            boolean isSuccess = true;

                            // Placeholder clock carrying only the package name; receivers should
                            // not rely on the other fields.
                            ClocksSetup clock = new ClocksSetup("unused", packageName, "unused", "unused", "unused", false, "unused", false, "unused", "unused", false, false);
                            PMResultSender.getInstance(PMInstance).getClockInstallResultReceiver().onClockInstallResultReceived(isSuccess, clock);
                        }
                    }
                    break;
                case 2:
                    if(PMInstance != null) {
                        if(PMResultSender.getInstance(PMInstance).getWappsInstallResultReceiver() != null){
                            boolean isSuccess = true;

                            // Same placeholder pattern for watch apps; fonts and TTS follow below.
                            WatchAppsInfo wApp = new WatchAppsInfo("unused", packageName, "unused", "unused", "unused", false, false, false, "unused", "unused", false);
                            PMResultSender.getInstance(PMInstance).getWappsInstallResultReceiver().onWappsInstallResultReceived(isSuccess, wApp);
                        }
                    }
                    break;
                case 3:
                    if(PMInstance != null) {
                        if(PMResultSender.getInstance(PMInstance).getFontInstallResultReceiver() != null){
                            boolean isSuccess = true;

                            FontsInfo font = new FontsInfo("unused", packageName, "unused", "unused", "unused", false, "unused", false, "unused");
                            PMResultSender.getInstance(PMInstance).getFontInstallResultReceiver().onFontInstallResultReceived(isSuccess, font);
                        }
                    }
                    break;
                case 4:
                    if(PMInstance != null) {
                        if(PMResultSender.getInstance(PMInstance).getTTSInstallResultReceiver() != null){
                            boolean isSuccess = true;

                            TTSAppsInfo tts = new TTSAppsInfo("unused", packageName, "unused", "unused", "unused", "unused", false, false, "unused");
                            PMResultSender.getInstance(PMInstance).getTTSInstallResultReceiver().onTTSInstallResultReceived(isSuccess, tts);
                        }
                    }
                    break;
                // IME packages have no result receiver here and only get the broadcast.
                case 5:
                    break;
                default:
                    Log.d(TAG, "Unknown application group (PackageName-->"+packageName+")");
                    break;
            }
        }

        // Clocks get the watch-installed action; every other type, including unknown ones, gets
        // the watch-app-installed action.
        String action = (packageType == 1) ? "com.samsung.android.gearoplugin.ACTION_WATCH_INSTALLED" : "com.samsung.android.gearoplugin.ACTION_WAPP_IS_INSTALLED";
        Bundle extras = new Bundle();
        extras.putString("packageName", packageName);

        // The package name travels in the extras under "packageName".
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Removes every request still pending in the "dummy_apk_installed" preference for a device.
     * For each id it deletes the leftover consumer file and the temporary signature file, removes
     * the id's keys and clears the package's widget data through PMUtils.removeWgtData. The
     * emptied set and all removals are then applied in one write.
     */
    public void handleReservedAppInstallation(String deviceId) throws RemoteException{
        Log.d(TAG, "handleReservedAppInstallation()");
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        // Copied into set_update because the set returned by getStringSet must not be changed
        // directly.
        Set<String> set = pref.getStringSet("requestId", new HashSet<String>());
        Set<String> set_update = new HashSet<String>();
        Iterator<String> nameItr = set.iterator();

        while(nameItr.hasNext()){
            String name = nameItr.next();
            Log.d(TAG, "name: " + name + " in [set_origin] update to [set_update]");

            set_update.add(name);
        }

        IPackageManager PMInstance = PMUtils.getPMInstance(deviceId);

        // With no pending ids, nothing is read or written beyond this point.
        int dummyCount = set_update.size();
        Log.d(TAG, "handleReservedAppInstallation(), dummy count = " + dummyCount);

        if(dummyCount > 0){
            SharedPreferences.Editor editor = pref.edit();

            // Iterates the original set while removals go to the copy, so removing ids does not
            // disturb the iteration.
            nameItr = set.iterator();

            while(nameItr.hasNext()){
                String requestId = nameItr.next();
                // A stored consumer file path means that file was left on disk and is deleted
                // here; a failed delete is only logged.
                String realPath = pref.getString(requestId + "_filepath", "empty");

                if(!realPath.equals("empty")){
                    Log.d(TAG, "Consumer file was not deleted as processDisconnected() was called before saving app data.");
                    File f = new File(realPath);

                    if(f.exists()){
                        if(!f.delete()){
                            Log.d(TAG, "handleReservedAppInstallation(), Unable to delete previously used consumer file.");
                        }
                    }
                }

                // Host package name staged for the request, or "empty" when none was saved.
                String packageName = pref.getString(requestId, "empty");
                String hasFileBackupPath = pref.getString(requestId + "_backup_filepath", "empty");

                // Signature cleanup needs the package manager; without it only the preference keys
                // and widget data are cleared.
                if(PMInstance != null){
                    String deviceType = PMInstance.getDeviceType(deviceId);
                    // A non-"empty" signature path for the package means the request's signature
                    // key is also removed.
                    String hPkgNameForSignGen = PMInstance.getSignatureFilePath(packageName, deviceType);

                    if(hPkgNameForSignGen != null && !hPkgNameForSignGen.equals("empty")) {
                        editor.remove(requestId + "_signature_filepath");
                    }

                    // The temporary "signature.zip" for the package is deleted when a path is
                    // returned and the file exists.
                    String orgSignatureAbPath = PMInstance.getTemporaryPath(deviceType, hPkgNameForSignGen, "signature.zip");
                    if(orgSignatureAbPath != null){
                        File originalSignatureFile = new File(orgSignatureAbPath);

                        if(originalSignatureFile.exists()){
                            if(!originalSignatureFile.delete()){
                                Log.d(TAG, "handleReservedAppInstallation(), Unable to delete temporary signature file.");
                            }
                        }
                    }
                }

                Log.d(TAG, "dummy apk uninstalled before install watch-side installation, do nothing.");

                // Keys are removed the same way as in removeDummyData, plus the backup path key
                // whether or not it is set.
                set_update.remove(requestId);
                editor.remove(packageName);
                editor.remove(requestId);
                editor.remove(requestId + "_from");
                editor.remove(requestId + "_filepath");
                editor.remove(requestId + "_isNew");
                editor.remove(requestId + "_master_app_name");
                editor.remove(requestId + "_master_app_packagename");
                editor.remove(requestId + "_master_app_deeplink");
                editor.remove(requestId + "_backup_filepath");

                if (!hasFileBackupPath.equals("empty")) {
                    editor.remove(requestId + "_backup_filepath");
                }
                // Clears the package's widget data for the device with the flag false.
                PMUtils.removeWgtData(deviceId, packageName, false);
            }
            //requestId Set Update
            editor.putStringSet("requestId", set_update);
            // One apply commits the rewritten set and every key removal.
            editor.apply();
        }
    }

    /**
     * Asks the watch for fresh lists so the phone can resync after an install. Clocks request the
     * clock lists, watch apps request the app lists, and any other type requests both.
     */
    public void sendMessageForRecover(String deviceMACAddress, JSONObject jsonData){
        int packageType = PMUtils.getPackageType(jsonData);
        Log.d(TAG, "sendMessageForRecover packageType : "+packageType);

        if(packageType == 1) {
            sendClockAppReq(deviceMACAddress);
        }else if(packageType == 2){
            sendWappReq(deviceMACAddress);
        }else{
            // neither clock nor watch app: request both lists
            sendClockAppReq(deviceMACAddress);
            sendWappReq(deviceMACAddress);
        }
    }

    /**
     * Sends the clocks list request, then a second request chosen by ClockUtils.isWC1: the
     * watchface-creation list when it returns true, otherwise the clocks order.
     */
    private void sendClockAppReq(String deviceId){
        JSONObject request = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(request.toString());

        if(ClockUtils.isWC1(deviceId)){
            request = MsgUtil.toJSON(Watchfaces.MGR_CREATE_WATCHFACE_LIST_REQ, deviceId);
        } else {
            request = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, deviceId);
        }
        JSONSender.getInstance().sendNotSecureMessage(request.toString());
    }

    /**
     * Requests the watch-app list first and the app order after it, both as non-secure messages.
     */
    private void sendWappReq(String deviceId){
        JSONObject request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WAPPSLIST_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(request.toString());
        request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_APPS_ORDER_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(request.toString());
    }

    /**
     * Handles a failed install of package bPackageName for request requestId. It drops the request
     * from the pending-install preference and clears its keys. For widget-only apps it rolls back
     * widget data or the saved preload value. It removes the host package when it was installed
     * for a new entry, and reports the failure according to from (1 sends store callbacks with a
     * result code, restores notify the receiver, other sources broadcast a message). It finally
     * tells the package manager the outcome. Nothing past the set edit runs when no package
     * manager exists for deviceId.
     */
    public void handleWappsInstallFailure(String requestId, final String bPackageName, String deviceId, int result, int from, int subError){
        Log.d(TAG, "handleWappsInstallFailure(" + requestId + ", " + bPackageName + ", " + deviceId + ", " + result + ", " + from +"," + subError + ")");

        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Defaults to true, so a request without an "_isNew" key is treated as a first install.
        boolean isConsumerNewEntry = pref.getBoolean(requestId + "_isNew", true);

        // Separate preference that holds update-retry entries keyed by watch package name; they
        // are removed below for updates only.
        SharedPreferences updateFailRetry = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("update_fail_count", Context.MODE_PRIVATE);
        //create shared prefernece editor
        SharedPreferences.Editor updateFailRetryEditor = updateFailRetry.edit();

        IPackageManager PMInstance = PMUtils.getPMInstance(deviceId);

        // Copied before editing because the returned set must not be modified in place.
        Set<String> set = pref.getStringSet("requestId", new HashSet<String>());
        Set<String> set_update = new HashSet<String>();
        Iterator<String> nameItr = set.iterator();

        while(nameItr.hasNext()){
            String name = nameItr.next();
            Log.d(TAG, "handleWappsInstallFailure()-->name: " + name + " in [set_origin] updating to [set_update]");
            set_update.add(name);
        }

        // The id leaves the pending set only if it was there.
        if(set_update.contains(requestId)){
            set_update.remove(requestId);
            editor.putStringSet("requestId", set_update);
        }

        // All cleanup and reporting below needs the package manager.
        if(PMInstance != null){
            String hPackageName = pref.getString(requestId, "empty");
            String consumerfile = pref.getString(requestId + "_filepath", "empty");
            String hasCertificateFilePath = pref.getString(requestId + "_signature_filepath", "empty");
            String hasFileBackupPath = pref.getString(requestId + "_backup_filepath", "empty");

            // The whole "PM_backup" directory under the encrypted files dir is deleted, not just
            // this request's backup.
            String backupfilepath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator
                    + "PM_backup";

            PMUtils.deleteBackupFile(backupfilepath);

            // Same key removal as removeDummyData, committed by the apply below.
            editor.remove(requestId);
            editor.remove(hPackageName);
            editor.remove(requestId + "_from");
            editor.remove(requestId + "_isNew");
            editor.remove(requestId + "_master_app_name");
            editor.remove(requestId + "_master_app_packagename");
            editor.remove(requestId + "_master_app_deeplink");

            editor.remove(requestId + "_filepath");

            if (!hasCertificateFilePath.equals("empty")) {
                editor.remove(requestId + "_signature_filepath");
            }

            if (!hasFileBackupPath.equals("empty")) {
                editor.remove(requestId + "_backup_filepath");
            }

            editor.apply();
            boolean isWagtOnly = false;
            SharedPreferences wgtDt = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);

            // Widget-only if an app id is stored for the watch package in the widget-only
            // preference, or if the host package uses the widget URL prefix.
            if (!wgtDt.getString(bPackageName + "_appId", "empty").equals("empty") || hPackageName.startsWith("http://yourdomain/")) {
                isWagtOnly = true;
            }

            // Checked on the phone; decides both the cleanup below and which package name is
            // reported to autoUpdateInstallResponse.
            boolean isPrevInstalled = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hPackageName);

            if (isWagtOnly) {
                Log.d(TAG, "wgtOnly case, install failed: hPackageName = " + hPackageName + ", bPackageName = " + bPackageName);

                SharedPreferences.Editor wgtDtCmn = wgtDt.edit();

                boolean isNew = true;
                // getBoolean throws ClassCastException when the key holds another type; the
                // default true is then kept.
                try{
                    isNew = wgtDt.getBoolean(bPackageName + "_isNew", true);
                }catch(ClassCastException e){
                    e.printStackTrace();
                }

                // A new install, a from value of 4 or the restore-after-reset flag skips the
                // preload rollback; otherwise the preload saved before the update is restored.
                if (isNew || from == 4 || RestoreInstallManager.mRestoreAfterReset) {
                    // Widget data is removed only for a new install whose host package is not on
                    // the phone.
                    if (!isPrevInstalled && isNew) {
                        PMUtils.removeWgtData(deviceId, bPackageName, true);
                    }
                } else {
                    // The restored value defaults to -1 when no previous preload was saved, and
                    // the saved copy is then deleted.
                    int preload = wgtDt.getInt(bPackageName + "_previous_preload", -1);

                    wgtDtCmn.putInt(bPackageName + "_preload", preload);
                    wgtDtCmn.remove(bPackageName + "_previous_preload");
                }
                wgtDtCmn.apply();
                // from 1 and from 8 each get a failure callback with their own fixed codes; other
                // sources get none here.
                if (from == 1) {
                    PMResultSender.getInstance(PMInstance).sendCallbackMessageToGalaxyStore(bPackageName, null, consumerfile, -1, 0, 1987);
                } else if(from == 8){
                    PMResultSender.getInstance(PMInstance).sendCallbackMessageToExternalSamsungApp(bPackageName, result, 1981);
                }
            }

            // When the host package is on the phone, the leftover consumer file is deleted.
            if (isPrevInstalled) {
                if (!consumerfile.equals("empty")) {
                    File f = new File(consumerfile);

                    if (f.exists()) {
                        f.delete();
                    }
                }

                // removal of update fail retry entry will be done at end of this function.

                if (isConsumerNewEntry) {
                    // For a first install the host package is removed, and its widget data too
                    // when a signature path had been stored.
                    if (!hasCertificateFilePath.equals("empty")) {
                        PMUtils.removeWgtData(deviceId, hPackageName, false);
                    }
                    PMUninstallResponseManager.getInstance().removeProviderApp(hPackageName);
                }

            }

            String notiMessage;


            // Default reply value passed to autoUpdateInstallResponse when subError is not 9029.
            int reply = 2;
            int resultCode = 0;

            // from 1 builds a numeric result code for the callbacks below.
            if(from == 1){

                // A non-zero subError replaces result only when result is 0 or 2. Example: result
                // 2 with subError 8100 gives 8100, while result -1005 with subError 8100 keeps
                // -1005.
                if (subError != 0
                        && (result == 0 || result == 2)) {
                    resultCode = subError;
                } else {
                    resultCode = result;
                }
                // These result values, or a subError from 7000 to 9999 other than 9029, also
                // trigger a SAP log request to the watch and a code conversion. Example: result 0
                // with subError 8100 converts 8100, which becomes -18100 when both checks in
                // convertErrorCodeForSM pass.
                if(result == -1000 || result == -1002 || result == -1006 || result == -1005
                        || (subError != 0 && subError != 9029 && subError >= 7000 && subError <= 9999)){
                    JSONObject request = MsgUtil.toJSON(PMMessage.MGR_SAP_LOG_REQ);
                    JSONSender.getInstance().sendNotSecureMessage(request.toString());
                    if (subError != 0) {
                        // The subError is converted when set, otherwise the result.
                        resultCode = convertErrorCodeForSM(subError);
                    } else {
                        resultCode = convertErrorCodeForSM(result);
                    }
                }

                Log.d(TAG, "Install fail : result " + result + " // " + subError + " // "
                        + resultCode);
                // subError 9029 sends no callbacks; otherwise two are sent for the package the
                // manager reports as installing, with codes 1982 and 1981.
                if(subError != 9029){
                    PMResultSender.getInstance(PMInstance).sendCallbackMessageToGalaxyStore(
                            PMInstance.getInstallingPackageName(),
                            null, null, -1,
                            resultCode,
                            1982);
                    PMResultSender.getInstance(PMInstance).sendCallbackMessageToGalaxyStore(
                            PMInstance.getInstallingPackageName(),
                            null, null, -1,
                            resultCode,
                            1981);
                }

            }else if(from != 4 && !RestoreInstallManager.mRestoreInstallProgress){
                // from 6 is only logged; other non-restore sources get a user-facing message by
                // broadcast.
                if(from == 6){
                    Log.d(TAG, "Install From Auto Update falied");
                }else{
                    // -1007 selects the no-space message. Otherwise a first install gets the
                    // install-failed text and an update gets the update-failed text, with its
                    // retry entry removed at once.
                    if(result == -1007){
                        notiMessage = HMApplication.getAppContext().getResources().getString(R.string.no_space_app_install_fail_dialog_message);
                    }else if(isConsumerNewEntry){
                        notiMessage = HMApplication.getAppContext().getResources().getString(R.string.watch_app_install_fail);
                    }else{
                        notiMessage = HMApplication.getAppContext().getResources().getString(R.string.watch_app_upate_fail);
                        updateFailRetryEditor.remove(bPackageName);
                    }
                    Bundle extras = new Bundle();
                    extras.putString("notiMessage", notiMessage);

                    Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_INSTALL_FAIL_B_SIDE");
                    intent.putExtras(extras);
                    BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                }
            }else{
                // During a restore, or for from 4, the watch-app result receiver is told instead,
                // if one is registered.
                if (PMResultSender.getInstance(PMInstance).getWappsInstallResultReceiver() != null) {
                    PMResultSender.getInstance(PMInstance).getWappsInstallResultReceiver().onWappsInstallFailed(bPackageName, deviceId);
                }
            }

            // Retry entries exist only for updates, so first installs leave the preference alone.
            if (isConsumerNewEntry) {
                Log.d(TAG, "No need to remove update retry entry for first installation of app.");
            } else {
                updateFailRetryEditor.remove(bPackageName);
            }

            //commit update fail retry editor
            updateFailRetryEditor.apply();

            // For any result other than -1002, -402 or -401 the package is reported with status 1
            // and reply 2, or with 2 and 1 when subError is 9029.
            if(result != -1002 && result != -402 && result != -401){
                // Reports the host package when it is on the phone, otherwise the watch package.
                String deletePkg = isPrevInstalled ? hPackageName : bPackageName;
                // For 9029 the package being reported is also recorded as the installing package.
                if (subError == 9029) {
                    PMInstance.setInstallingPackageName(deletePkg);
                }
                PMInstance.autoUpdateInstallResponse(deletePkg,
                        subError == 9029 ? 2 : 1,
                        subError == 9029 ? 1 : reply);
            } else {
                // The three excluded results report status 0 and reply 2, naming the watch package
                // for widget-only apps and the host package otherwise.
                PMInstance.autoUpdateInstallResponse(isWagtOnly ? bPackageName : hPackageName, 0, 2);
            }
            // Clears the installing flag so another install can start, and turns the retail mode
            // notification back on.
            CompanionAppManager.getInstance().setInstalling(false);
            CompanionAppManager.getInstance().setRetailModeNotification(true);
        }
    }

    /**
     * Returns the code unchanged unless both availability checks pass. Then a negative code moves
     * 10000 further down and a non-negative one is shifted up by 10000 and negated, so the result
     * is always negative. Examples: -1005 becomes -11005 and 8100 becomes -18100.
     */
    private int convertErrorCodeForSM(int resultCode) {
        // The first check passes the fixed number to SharedCommonUtils.isGalaxyStoreAvailable; if
        // it returns false, no conversion is done.
        if (!SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(),
                420301110)) {
            return resultCode;
        }

        // The second check must also return true for the shift to happen.
        if (CommonUtils.isSamsungMembersInstalled(HMApplication.getAppContext())) {
            if (resultCode < 0) {
                resultCode -= 10000;
            } else {
                resultCode += 10000;
                resultCode *= -1;
            }
        }

        return resultCode;
    }

    /**
     * Sends the privileges an app needs to the web store server through
     * SendPostRequestForPermission. Each privilege's display label and description are joined with
     * "||". The reason, login requirement and, when a login is recorded, the API server URL and
     * access token go with them.
     */
    public void handlePermissionForWebstore(JSONObject jsonData, String CID, boolean isLoginRequired, final String deviceId) {
        // The reason stays 0 when it is missing or cannot be read as an int.
        int reason = 0;
        try {
            reason = (int)JSONUtil.fromJSON(jsonData, "reason");
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray tempPrivilege = null;

        // The cast to JSONArray throws for any non-array value, since only a null list is
        // tolerated.
        Object permissionObj = JSONUtil.fromJSON(jsonData, "privilege_list");

        tempPrivilege = (JSONArray)permissionObj;

        List<WebStorePrivilegeClass> privilegeList = new ArrayList<WebStorePrivilegeClass>();

        if(tempPrivilege != null) {
            for (int i = 0; i < tempPrivilege.length(); i++) {
                JSONObject attrObj = null;
                try {
                    // An element that cannot be read as an object is logged and skipped, so the
                    // list may be shorter than the array.
                    attrObj = tempPrivilege.getJSONObject(i);
                    WebStorePrivilegeClass temp = new WebStorePrivilegeClass(attrObj);
                    privilegeList.add(temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        int iListCount = privilegeList.size();
        StringBuilder sbPermissionGroupLebelArray = new StringBuilder();
        StringBuilder sbPermissionLabelArray = new StringBuilder();

        // Every entry but the last gets a "||" after it and the last is added alone, so three
        // privileges A, B and C give "A||B||C".
        for(int i = 0; i < iListCount-1; i++){
            sbPermissionGroupLebelArray.append(privilegeList.get(i).getDisplay());
            sbPermissionGroupLebelArray.append("||");

            sbPermissionLabelArray.append(privilegeList.get(i).getDescription());
            sbPermissionLabelArray.append("||");
        }

        // With no parsed privilege, both label strings stay empty.
        if(iListCount > 0){
            sbPermissionGroupLebelArray.append(privilegeList.get(iListCount-1).getDisplay());
            sbPermissionLabelArray.append(privilegeList.get(iListCount-1).getDescription());
        }

        // CID becomes the app URL; the reason is sent as its decimal string.
        SendPostRequestForPermission sender = new SendPostRequestForPermission();
        sender.setGearAppsUrl(CID);
        sender.setConnect(String.valueOf(reason), deviceId);
        sender.setPermissionGroupLebel(sbPermissionGroupLebelArray.toString());
        sender.setPermissionLabel(sbPermissionLabelArray.toString());
        sender.setLoginRequired(isLoginRequired);

        // The "login_condition" flag in the encrypted "scs_pref_HM" preference decides whether
        // credentials are read.
        boolean acessStatus = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(
                "scs_pref_HM", Context.MODE_PRIVATE).getBoolean("login_condition", false);
        String acl = null;
        String accessToken = null;
        // Both values are read per device from the same preference file, and only when the login
        // flag is set.
        if(acessStatus){
            acl = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "scs_pref_HM",
                    "api_server_url");
            accessToken = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "scs_pref_HM",
                    "access_token");
        }

        // Null values are passed through when no login is recorded.
        sender.setAcl(acl);
        sender.setAccessToken(accessToken);
        sender.sendSetPermissionToServer(HMApplication.getAppContext(),deviceId);
    }
}
