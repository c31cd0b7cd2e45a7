/*
 * Restores backed-up watch settings into the phone-side folder used for the connected device type.
 * parseXML turns a backed-up preferences XML into three typed maps, and saveSharedPreference
 * writes those maps into SharedPreferences opened through the encryption context. The verify
 * methods each read a list file (clocklist.xml, wapplist.xml or fontlist.xml) from both the device
 * folder and the backup folder, merge the backup entries into the device list, adjust the shown
 * and preload flags, and write the device file back. Two flags steer each merge: restoreAfterReset
 * and isCdrSupported. removeTTSAppDuringRestore and the two wapplist readers supply the remaining
 * list handling.
 */
package com.samsung.android.hostmanager.br.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no instance state: every member is static, and shared data passes only through files,
 * SharedPreferences and the lists and maps the caller supplies.
 */
public class RestoreUtils {

    /**
     * Suffix that, joined to TAG, gives the "RestoreUtils:CDR" tag; the CDR branches below write
     * that tag out as a literal.
     */
    private static final String SUB_TAG = ":CDR";
    private static final String TAG = "RestoreUtils";//category name for this file
    /**
     * Fills the three caller-supplied maps from a root map element holding string, int and boolean
     * elements, each keyed by its name attribute. If a name appears twice, the later value
     * replaces the earlier one. Parse and lookup errors are logged rather than rethrown. Entries
     * already put before a failure stay in the maps, so a caller can receive a partial result.
     * Only an IOException from closing the stream escapes.
     */
    public static void parseXML(File readXML, Map<String, String> prefStringMap, Map<String,
            Integer> prefIntMap, Map<String, Boolean> prefBoolMap) throws Exception {
        if (SharedCommonUtils.DEBUGGABLE()) {
            Log.i(TAG, "parseXML: readXML file = " + readXML);
        }
        InputStream inputStream = null;
        // A missing file is not an error: the method returns and leaves the maps untouched.
        if(readXML.exists()) {
            try {
                inputStream = new BufferedInputStream(new FileInputStream(readXML));
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                //Get the root element
                Element rootElement = (Element) document.getElementsByTagName("map").item(0);

                // getElementsByTagName searches all descendants of the map element, not only its
                // direct children. If the map element is absent, item(0) is null and this line
                // throws; the general catch below handles it.
                NodeList stringNodeList = rootElement.getElementsByTagName("string");
                NodeList intNodeList = rootElement.getElementsByTagName("int");
                NodeList boolNodeList = rootElement.getElementsByTagName("boolean");

                int stringLen = stringNodeList.getLength();
                int intLen = intNodeList.getLength();
                int boolLen = boolNodeList.getLength();
                Log.i(TAG, "parseXML: length " + stringLen);
                Log.i(TAG, "parseXML: Int length " + intLen);
                Log.i(TAG, "parseXML: Bool length " + boolLen);
                Log.i(TAG, "STRING VALUE: " + stringLen);
                // String entries take their value from the element's text. Int and boolean entries
                // take theirs from the value attribute.
                for (int i = 0; i < stringLen; i++) {
                    Element element = (Element) stringNodeList.item(i);
                    String appName = element.getAttribute("name");
                    String value = element.getTextContent();
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        Log.i(TAG, "parseXML: appname:" + appName + ", packageName:" + value);
                    }
                    // The two bookkeeping keys are left out of every map, so a restore never
                    // brings back the backup run's own time or done flag.
                    if (!appName.equals("last_backup_time")
                            && !appName.equals("backup_was_done")) {
                        prefStringMap.put(appName, value);
                    }
                }

                Log.i(TAG, "INT VALUE: " + intLen);
                for (int i = 0; i < intLen; i++) {
                    Log.i(TAG, "INT PROCESSING: " + i);
                    Element element = (Element) intNodeList.item(i);
                    String appNAME = element.getAttribute("name");
                    Log.i(TAG, "INT PROCESSING:  appNAME: " + appNAME);
                    // A non-numeric value attribute throws NumberFormatException. The catch ends
                    // the whole parse, so any later ints and all booleans are skipped.
                    int packageName = Integer.parseInt(element.getAttribute("value"));
                    Log.i(TAG, "INT PROCESSING:  packageName: " + packageName);
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        Log.i(TAG, "parseXML INT: appname:" + appNAME + ", packageName:" + packageName);
                    }
                    if (!appNAME.equals("last_backup_time")
                            && !appNAME.equals("backup_was_done")) {
                        prefIntMap.put(appNAME, packageName);
                    }
                }

                Log.i(TAG, "Bool VALUE: " + boolLen);
                for (int i = 0; i < boolLen; i++) {
                    Log.i(TAG, "BOOL PROCESSING: " + i);
                    Element element = (Element) boolNodeList.item(i);
                    String appNAME = element.getAttribute("name");
                    Log.i(TAG, "Bool PROCESSING:  appNAME: " + appNAME);
                    String packageName = element.getAttribute("value");
                    Log.i(TAG, "Bool PROCESSING:  packageName: " + packageName);
                    // Boolean.parseBoolean gives true only for "true" in any letter case. A
                    // missing attribute reads as an empty string and becomes false.
                    boolean val = Boolean.parseBoolean(packageName);
                    Log.i(TAG, "Bool PROCESSING:  val: " + val);
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        Log.i(TAG, "parseXML BOOL: appname:" + appNAME + ", packageName:" + packageName + " Bool: " + val);
                    }
                    if (!appNAME.equals("last_backup_time")
                            && !appNAME.equals("backup_was_done")) {
                        prefBoolMap.put(appNAME, val);
                    }
                }
            } catch (ParserConfigurationException pe) {
                Log.e(TAG, "ParserConfigurationException e = " + pe);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }
    /**
     * Writes all entries of the three maps into the preference file named backupXML. The editor
     * adds and overwrites keys but does not clear the file, so keys that are not in the maps keep
     * their current values. When mRestoreAfterReset is set and the file is the
     * installed-widget-only one, preloaded packages are first stripped from the maps. The maps are
     * edited in place, so the caller sees those removals.
     */
    public static void saveSharedPreference(Context context, String backupXML, Map<String, String> prefStringMap,
            Map<String, Integer> prefIntMap, Map<String, Boolean> prefBoolMap, boolean mRestoreAfterReset) {
        if (SharedCommonUtils.DEBUGGABLE()) {
            Log.i(TAG, "saveSharedPreference: prefName file = " + backupXML);
        }

        /**
         * Getting the encryption context of application
         */
        Context tempContext = FileEncryptionUtils.getEncryptionContext(context) ;
        // Opening the file through the encryption context means the restored values land in the
        // same store that the readers below query with FileEncryptionUtils.
        SharedPreferences spf = tempContext.getSharedPreferences(backupXML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();

        /**
         * Removal widget package list only need in case of mRestoreAfterReset
         */
        List<String> removalPackageList = new ArrayList<String>();
        // Preload filtering applies only in this single case; every other file, and any restore
        // without a prior reset, writes the maps unchanged.
        if (mRestoreAfterReset && (PMUtils.getPrefFile("bnr_installed_wgt_only_app").equals(backupXML))) {
            Iterator<Map.Entry<String, Integer>> itr = prefIntMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Integer> entry = itr.next() ;
                String bPackageName = entry.getKey();
                int preloadValue = entry.getValue();
                // The int key loses its "_preload" part to recover the package name. Example:
                // "com.a.b_preload" with value 1 adds "com.a.b" to the removal list. Any value
                // other than 1 leaves the package in place.
                bPackageName = bPackageName.replace("_preload", "").trim();
                if (preloadValue == 1) { // this is for preloaded entry
                    Log.i(TAG, "Not applicable for restore"
                            + ", bPackageName: " + bPackageName + ", preload value = " + preloadValue);
                    removalPackageList.add(bPackageName);
                } else {
                    Log.i(TAG, "Applicable for restore"
                            + ", bPackageName: " + bPackageName + ", preload value = " + preloadValue);
                }
            }
        }
        Log.i(TAG, "saveSharedPreference removalPackageList size = " + removalPackageList.size());
        /**
         * Removing preload entries from the preference maps
         */
        for (String bPackage : removalPackageList) {
            Log.i(TAG, "saveSharedPreference removalPackageList bPackage = " + bPackage);
            // Each removed package loses its whole group of suffixed keys across all three maps.
            // This runs before the write loops, so none of those keys reach the editor.
            prefStringMap.remove(bPackage + "_appId");
            prefStringMap.remove(bPackage + "_appVersion");
            prefStringMap.remove(bPackage + "_appVersionName");
            prefStringMap.remove(bPackage + "_appUpdateVersionName");
            prefStringMap.remove(bPackage + "_appUpdateVersion");
            prefBoolMap.remove(bPackage + "_isNew");
            prefIntMap.remove(bPackage + "_preload");
            prefIntMap.remove(bPackage + "_installedAppName");
            prefIntMap.remove(bPackage + "_previous_preload");
            prefIntMap.remove(bPackage + "_packageType");
        }

        // Values are put by type, so each key keeps the type it had in the parsed XML.
        Iterator<Map.Entry<String, String>> itr = prefStringMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            editor.putString(entry.getKey(), entry.getValue());
        }

        Iterator<Map.Entry<String, Integer>> itr1 = prefIntMap.entrySet().iterator();
        while (itr1.hasNext()) {
            Map.Entry<String, Integer> entry = itr1.next();
            editor.putInt(entry.getKey(), entry.getValue());
        }

        Iterator<Map.Entry<String, Boolean>> itr2 = prefBoolMap.entrySet().iterator();
        while (itr2.hasNext()) {
            Map.Entry<String, Boolean> entry = itr2.next();
            editor.putBoolean(entry.getKey(), entry.getValue());
        }
        // apply() updates the in-memory preferences at once and saves to disk in the background.
        // Readers in this process see the values right away, but the file may not yet be written
        // when the method returns.
        editor.apply();
    }

    /**
     * Merges the backup clock list into the device clock list and verifies preloaded clocks.
     */
    public static String verifyClockAppPreloadState(Context context, IBackupRestoreManager manager, boolean isCdrSupported, boolean restoreAfterReset) throws Exception {
        Log.i(TAG, "verifyClockAppPreloadState() mRestoreAfterReset : " + restoreAfterReset);
        // The device-folder list is the one that gets edited and written back. The backup-folder
        // list is only read, as the source of entries and as the reference for what the user had.
        String clockListDeviceFolderPath = BackupRestoreUtils.getInternalPathForDeviceType(context, manager)
                + "clocklist.xml";
        ArrayList<ClocksSetup> clockListDeviceFolder = ClockUtils.readClockListXML(clockListDeviceFolderPath);

        String clockListBackupFolderPath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, manager)
                + "clocklist.xml";
        ArrayList<ClocksSetup> clockListBackupFolder = ClockUtils.readClockListXML(clockListBackupFolderPath);

        // The package set is built only for a restore after reset and stays null otherwise. The
        // non-reset branch never touches it.
        HashSet<String> deviceFolderPackages = null;
        if (restoreAfterReset) {
            deviceFolderPackages = new HashSet<String>();
            for (ClocksSetup deviceFolderClockSetup : clockListDeviceFolder) {
                deviceFolderPackages.add(deviceFolderClockSetup.getPackageName());
            }
        }

        for (ClocksSetup backupClockSetup : clockListBackupFolder) {
            boolean isPkgExist = false;
            if (restoreAfterReset) {
                // After a reset, "2nd" and "3rd" clocks are copied from the backup only when they
                // are not preloaded and their package is not already on the device. Example: a
                // backup "3rd" clock with preload false and a new package is appended, while one
                // whose package already exists is skipped. The set is not updated here, so it
                // reflects only the device list as it was read.
                if (backupClockSetup.getClockType().equals("2nd")
                        || backupClockSetup.getClockType().equals("3rd")) {

                    // A preloaded backup clock is skipped even when the device lacks it, so
                    // preloaded clocks are never copied from the backup in this branch.
                    if (backupClockSetup.getPreloadedState() || deviceFolderPackages.contains(backupClockSetup.getPackageName())) {
                        if (deviceFolderPackages.contains(backupClockSetup.getPackageName())) {
                            Log.i(TAG, "deviceFolder contains " + backupClockSetup.getClockName() + " skip it");
                        }
                        continue;
                    } else {
                        clockListDeviceFolder.add(backupClockSetup);
                    }
                } else {
                    // With CDR, backup clocks of any other type are never added after a reset.
                    // Without CDR, they are added only if no device entry has the same package and
                    // they are not preloaded.
                    if (isCdrSupported) {
                        Log.i("RestoreUtils:CDR", "verifyClockAppPreloadState isCDR:" + isCdrSupported);
                        Log.i("RestoreUtils:CDR", "verifyClockAppPreloadState is Don't include preload app for CDR");
                    } else {
                        for (ClocksSetup deviceFolderClockSetup : clockListDeviceFolder) {
                            if (deviceFolderClockSetup.getPackageName().equals(backupClockSetup.getPackageName())) {
                                isPkgExist = true;
                                break;
                            }
                        }
                        if (!isPkgExist && !backupClockSetup.getPreloadedState()) {
                            clockListDeviceFolder.add(backupClockSetup);
                            Log.i(TAG, "Add " + backupClockSetup.getPackageName() + " to deviceFolderClockList.");
                        }
                    }
                }
            } else {
                // Without a reset, every clock type goes through the same rule: append the backup
                // clock only when its package is missing from the device list and it is not
                // preloaded. This is a linear scan, so the cost is device size times backup size.
                for (ClocksSetup deviceFolderClockSetup : clockListDeviceFolder) {
                    Log.i(TAG, "deviceFolderClockSetup.getPackageName() " + deviceFolderClockSetup.getPackageName());
                    if (deviceFolderClockSetup.getPackageName().equals(backupClockSetup.getPackageName())) {
                        isPkgExist = true;
                        break;
                    }
                }
                if (!isPkgExist && !backupClockSetup.getPreloadedState()) {
                    clockListDeviceFolder.add(backupClockSetup);
                    Log.i(TAG, "Add " + backupClockSetup.getPackageName() + " to deviceFolderClockList.");
                }
            }
        }

        // to remove clock which is not exist in backup clockList.
        ArrayList<ClocksSetup> toRemoveClockList = new ArrayList<ClocksSetup>();
        // Marks device clocks for removal when their package is absent from the backup list. "2nd"
        // and "3rd" clocks and preloaded clocks are always kept. Removal waits for this pass to
        // finish because the loop is still iterating clockListDeviceFolder.
        for (ClocksSetup deviceFolderClockSetup : clockListDeviceFolder) {
            boolean isPkgExist = false;
            for (ClocksSetup backupClockSetup : clockListBackupFolder) {
                if (backupClockSetup.getPackageName().equals(deviceFolderClockSetup.getPackageName())) {
                    isPkgExist = true;
                    break;
                }
            }
            if (!isPkgExist
                    && !deviceFolderClockSetup.getClockType().equals("2nd")
                    && !deviceFolderClockSetup.getClockType().equals("3rd")
                    && !deviceFolderClockSetup.getPreloadedState()) {
                toRemoveClockList.add(deviceFolderClockSetup);
                continue;
            }
        }

        // Removal uses ClocksSetup equality on the same objects taken from the list, so each
        // marked entry is removed once.
        for (ClocksSetup clockSetup : toRemoveClockList) {
            Log.i(TAG, "Remove " + clockSetup.getPackageName() + " in deviceFolderClockList.");
            clockListDeviceFolder.remove(clockSetup);
        }

        // The idle clock must be chosen from the files before the flags are adjusted.
        // verifyIdleClock sets the shown state first, and verifyPreloadClock then recomputes
        // preload flags on the merged list.
        String mIdleClock = getBackUpIdleClockFromXml(context, manager, isCdrSupported);

        verifyIdleClock(context, clockListDeviceFolder, mIdleClock);
        verifyPreloadClock(context, clockListDeviceFolder, isCdrSupported);

        Log.i(TAG, "*** deviceFolderClockList before writeClocksListXML() ***");
        for (ClocksSetup deviceFolderClockSetup : clockListDeviceFolder) {
            Log.i(TAG, deviceFolderClockSetup.toString());
        }
        // The merged list overwrites the device-folder clocklist.xml. The backup file is left
        // unchanged.
        ClockUtils.writeClocksListXML(BackupRestoreUtils.getInternalPathForDeviceType(context, manager)
                + "clocklist.xml", clockListDeviceFolder);

        // Runs only after the new clock list has been written.
        ManagerUtils.getSetupMgr(manager.mDeviceId).manageSetupInfo(6);

        // Each dropped clock triggers a device message chosen by its type. "pre-unique" sends a
        // unique-clock delete request, and "pre-watchface" or "pre-watchface-single" sends a
        // watchface uninstall request. Any other type is only logged. These messages go out after
        // the file write, so the stored list already excludes the clocks being removed.
        for (ClocksSetup clockSetup : toRemoveClockList) {
            if (clockSetup.getClockType().equals("pre-unique") ) {
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ, manager.mDeviceId, clockSetup.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else if (clockSetup.getClockType().equals("pre-watchface")
                    || clockSetup.getClockType().equals("pre-watchface-single")) {
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ, manager.mDeviceId, clockSetup.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else {
                Log.e(TAG, "Ignore 3rd party watchface restore.");
            }
        }

        return mIdleClock;
    }
    /**
     * Picks the package of the clock to show, or returns null. Without CDR it is the first backup
     * item whose IsShown is "true". With CDR it is the last backup item that is shown and not
     * preloaded, because that loop does not break. If CDR finds none, the method falls back to the
     * first shown item in the device-folder list.
     */
    public static String getBackUpIdleClockFromXml(Context context, IBackupRestoreManager manager, boolean isCdrSupported) {

        Log.i(TAG, "getBackUpIdleClockFromXml()");
        String mIdleClock = null;
        String filePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, manager)
                + "clocklist.xml";
        File file = new File(filePath);

        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));

                // To get a document:
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                // Every item must have PackageName, IsShown and PreLoad children. A missing one
                // makes item(0) null and throws, which the catch handles, so any idle clock found
                // before that item is kept.
                NodeList nodeList = document.getElementsByTagName("item");
                int nodeList_count = nodeList.getLength();
                Log.i(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + nodeList_count);
                for (int i = 0; i < nodeList_count; i++) {
                    Element appDetailsEle = (Element) nodeList.item(i);
                    Node nPackageName = appDetailsEle.getElementsByTagName("PackageName").item(0);
                    String packageName = nPackageName.getTextContent();
                    Node nIsShown = appDetailsEle.getElementsByTagName("IsShown").item(0);
                    String isShown = nIsShown.getTextContent();
                    Node nPreLoad = appDetailsEle.getElementsByTagName("PreLoad").item(0);
                    String preLoad = nPreLoad.getTextContent();

                    // Example with CDR: items A (shown, preloaded), B (shown, not preloaded) and C
                    // (shown, not preloaded) give C, the last match.
                    if (isCdrSupported) {
                        // keeps the last shown clock which is not preloaded
                        if (isShown.equalsIgnoreCase("true") && preLoad.equalsIgnoreCase("false")) {
                            mIdleClock = packageName;
                        }
                    } else {
                        // Without CDR the loop stops at the first shown item, so later items are
                        // never read.
                        if (isShown.equalsIgnoreCase("true")) {
                            mIdleClock = packageName;
                            Log.i(TAG, "getBackUpIdleClockFromXml() - backUpIdleClock : " + mIdleClock);
                            break;
                        }
                    }
                }

            } catch (ParserConfigurationException pe) {
                Log.e(TAG, "ParserConfigurationException e = " + pe);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached only for CDR when the backup gave no shown, non-preloaded clock. This path does
        // not check PreLoad, so a preloaded device clock can be picked here.
        if (isCdrSupported && (mIdleClock == null)) {
            Log.i("RestoreUtils:CDR", " is CDR and mBackUpIdleClock is null or Empty");
            filePath = BackupRestoreUtils.getInternalPathForDeviceType(context, manager)
                    + "clocklist.xml";
            file = new File(filePath);
            if (file.exists()) {
                InputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(new FileInputStream(file));

                    // To get a document:
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(inputStream);
                    NodeList nodeList = document.getElementsByTagName("item");
                    int nodeList_count = nodeList.getLength();
                    Log.i(TAG, "getBackUpIdleClockFromXml() isCDR - nodeList_count : " + nodeList_count);
                    for (int i = 0; i < nodeList_count; i++) {
                        Element appDetailsEle = (Element) nodeList.item(i);
                        Node nPackageName = appDetailsEle.getElementsByTagName("PackageName").item(0);
                        String packageName = nPackageName.getTextContent();
                        Node nIsShown = appDetailsEle.getElementsByTagName("IsShown").item(0);
                        String isShown = nIsShown.getTextContent();

                        if (isShown.equalsIgnoreCase("true")) {
                            mIdleClock = packageName;
                            Log.i(TAG, "getBackUpIdleClockFromXml() - backUpIdleClock : " + mIdleClock);
                            break;
                        }
                    }

                } catch (ParserConfigurationException pe) {
                    Log.e(TAG, "ParserConfigurationException e = " + pe);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Null means no shown clock was found in the files consulted, or the files were missing.
        // verifyIdleClock then falls back to the stored default.
        return mIdleClock;
    }

    /**
     * Leaves the shown flag on for the clock matching backUpIdleClock and off for all others. If
     * backUpIdleClock is null or matches nothing, all flags are cleared and the clock whose
     * package equals DEFAULT_CLOCK_PKGNAME from bnr_deviceinfo is shown. If that key is missing or
     * matches nothing, no clock is shown.
     */
    private static void verifyIdleClock(Context context, ArrayList<ClocksSetup> deviceFolderClockList, String backUpIdleClock) {
        Log.i(TAG, "verifyIdleClock()");
        boolean isIdleClockAvailable = false;
        // Get default clock package name specific to device type.
        SharedPreferences deviceInfoPref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(
                "bnr_deviceinfo",
                Context.MODE_PRIVATE);
        // This default key is read from the encrypted-context store, the same one
        // saveSharedPreference writes to.
        String defaultClockPackageName = deviceInfoPref.getString(
                "DEFAULT_CLOCK_PKGNAME", null);

        Log.i(TAG, "defaultClockPkgName :: " + defaultClockPackageName);

        // Check backup Idle Clock availability, if true set as Idle Clock.
        if (backUpIdleClock != null) {
            Log.i(TAG, "backUpIdleClock is " + backUpIdleClock);
            // Every entry whose package matches is shown, so duplicate packages would all end up
            // shown.
            for (ClocksSetup clock : deviceFolderClockList) {
                if (backUpIdleClock.equals(clock.getPackageName())) {
                    isIdleClockAvailable = true;
                    clock.setShownState(true);
                } else {
                    clock.setShownState(false);
                }
            }
        }
        // If Idle Clock not set, set default clock as Idle Clock.
        if (!isIdleClockAvailable) {
            Log.i(TAG, "isIdleClockAvailable is false");
            // This pass runs again even when the first pass already cleared all flags while
            // searching for an unmatched backup clock. It is still needed, because it marks the
            // default.
            for (ClocksSetup clock : deviceFolderClockList) {
                clock.setShownState(false);
                if (defaultClockPackageName != null && defaultClockPackageName.equals(clock.getPackageName())) {
                    clock.setShownState(true);
                }
            }
        }
    }

    /**
     * Recomputes each clock's preload flag. The lookup uses a per-model preference file named by
     * the MODELNAME value of the connected "Gear" device plus "_bnr_installed_clock_app". The
     * value stored under the clock's package name is itself a package name. That package is
     * checked against the phone's installed apps.
     */
    private static void verifyPreloadClock(Context context, ArrayList<ClocksSetup> deviceFolderClockList, boolean isCdrSupported) {
        Log.i(TAG, "verifyPreloadClock()");

        /**
         * Fetching model from preference bnr_wearableinfoforsamsungapps and then
         * MODELNAME key
         **/
        String model = PrefUtils.getPreferenceWithFilename(context,
                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"),
                "bnr_wearableinfoforsamsungapps",
                "MODELNAME");

        /** Fetching from preference bnr_installed_clock_app **/
        ArrayList<ClocksSetup> clockList = deviceFolderClockList;
        // The list reference comes straight from the caller, so the flags set below change the
        // same objects that are later written to clocklist.xml.
        if (clockList != null) {
            SharedPreferences spf = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences((model
                            + "_bnr_installed_clock_app"),
                    Context.MODE_PRIVATE);
            for (ClocksSetup clock : clockList) {
                boolean isPreload = false;
                String packageName = clock.getPackageName();
                /** Updating the preload state of the watch faces in list **/
                String uniqueClockPkg = spf.getString(packageName, "empty");

                // A missing key yields "empty", which counts as preloaded without asking
                // PackageManager. A stored package counts as preloaded only if it is installed as
                // a system or updated-system app. Example: a stored value naming a non-system app
                // gives false, and no stored value gives true.
                isPreload = "empty".equals(uniqueClockPkg)
                        || isPreloadedApplication(context, uniqueClockPkg);


                Log.i(TAG, "verifyPreloadClock  before set:" + packageName + "," + uniqueClockPkg + ", "
                        + isPreload + ", " + isPreloadedApplication(context, uniqueClockPkg)
                        + ", " + clock.getPreloadedState());

                /**
                 * if watch face is in create group, it means it was a downloaded
                 * watch face, so mark it as not preloaded
                 **/
                if (clock.getPreloadedState() == false) {
                    // A clock that is currently not preloaded and of a watch-face type always
                    // stays not preloaded, whatever the preference says.
                    if (clock.getClockType().equals("pre-watchface")
                            || clock.getClockType().equals("pre-watchface-single")) {
                        Log.i(TAG, "verifyPreloadClock  to set preload state false if group is 'Create' for watch face.");
                        isPreload = false;
                    }
                }

                // With CDR, a not-preloaded "2nd" or "3rd" clock also stays not preloaded. Without
                // CDR such a clock follows the preference rule, so a missing key can turn it
                // preloaded.
                if ((isCdrSupported) && (clock.getPreloadedState() == false)
                        && ((clock.getClockType().equals("3rd"))
                        || (clock.getClockType().equals("2nd")))) {
                    Log.i(TAG, "verifyPreloadClock : CDR case : " + packageName + "," + clock.getClockName() + ", false");
                    isPreload = false;
                }

                if (SharedCommonUtils.DEBUGGABLE()) {
                    Log.i(TAG, "verifyPreloadClock:" + packageName + "," + uniqueClockPkg + ", " + isPreload);
                }

                // The computed value replaces the old flag even when it was true before.
                clock.setPreloadedClock(isPreload);
            }
        }
    }

    /**
     * Returns true only if the package is installed and carries FLAG_SYSTEM or
     * FLAG_UPDATED_SYSTEM_APP. A package that is not installed gives false through
     * NameNotFoundException.
     */
    private static boolean isPreloadedApplication(Context context, String packageName) {
        boolean isPreloadApp = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // Both flags are needed: FLAG_UPDATED_SYSTEM_APP covers a system app that was updated,
            // so a built-in app with an update still counts as preloaded.
            if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    || ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                isPreloadApp = true;
            }
            if (SharedCommonUtils.DEBUGGABLE()) {
                Log.i(TAG, packageName + "= isSystemApp = " + isPreloadApp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The string "empty" and any other unknown name land here and count as not preloaded.
            isPreloadApp = false;
        }
        return isPreloadApp;
    }

    /**
     * Merges the backup wapplist.xml into the device one and writes the result to the device path.
     * After a reset, backup apps are appended with no duplicate check. Otherwise an app is
     * appended only when its package is not already on the device. The filter is "removable"
     * without CDR and "removable and not preloaded" with CDR.
     */
    public static void verifyWatchAppPreloadState(Context context, IBackupRestoreManager manager, boolean isCdrSupported, boolean restoreAfterReset) throws Exception {
        ArrayList<MyAppsSetup> mWappList = new ArrayList<MyAppsSetup>();
        String mDeviceInternalFilePath = BackupRestoreUtils.getInternalPathForDeviceType(context, manager)
                + "wapplist.xml";
        // Both lists start empty. readWappListXML appends to them, and a missing file leaves a
        // list empty instead of failing.
        readWappListXML(mDeviceInternalFilePath, mWappList);

        ArrayList<MyAppsSetup> mInstalledWappList = new ArrayList<MyAppsSetup>();
        String mBackUpInternalFilePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, manager)
                + "wapplist.xml";
        readWappListXML(mBackUpInternalFilePath, mInstalledWappList);

        /**
         * removable watch apps from the backup list are appended to the existing wapplist
         **/
        if (restoreAfterReset){
            Log.i(TAG, "Current size of wappList:" + mWappList.size());
            // This loop logs the downloaded entries of the device list but does not take them out
            // of mWappList.
            for (MyAppsSetup simpleAppSetup : mWappList) {
                if (!simpleAppSetup.getPreloadState()) {
                    Log.i(TAG, "Downloaded Watch App Entry Removed:" + simpleAppSetup.getPackageName());
                }
            }
            Log.i(TAG, "Current size of wappList:" + mWappList.size());
            // Example without CDR: a backup app with IsRemovable false is skipped, and one with
            // true is appended even if the same package is already on the device.
            for (MyAppsSetup newAppSetup : mInstalledWappList) {
                if (isCdrSupported) {
                    Log.i("RestoreUtils:CDR", "verifyWatchAppPreloadState : is CDR:" + isCdrSupported);
                    if (!newAppSetup.getPreloadState() && newAppSetup.isRemovable()) {
                        mWappList.add(newAppSetup);
                        Log.i("RestoreUtils:CDR", "Add " + newAppSetup.getPackageName() + " to appList.");
                    }
                } else {
                    // Without CDR, the preload state of the backup app is not checked; only
                    // removability decides.
                    if (!newAppSetup.isRemovable()) {
                        Log.i(TAG, "Preload Watch App Entry Not Added to List:" + newAppSetup.getPackageName());
                        continue;
                    }
                    mWappList.add(newAppSetup);
                }
            }
        } else {
            // Package matching is by exact string, one linear scan per backup app.
            for (MyAppsSetup newAppSetup : mInstalledWappList) {
                boolean isPkgExist = false;
                for (MyAppsSetup simpleAppSetup : mWappList) {
                    if (simpleAppSetup.getPackageName().equals(newAppSetup.getPackageName())) {
                        isPkgExist = true;
                        break;
                    }
                } // Inner loop end
                // Only apps whose package is new to the device list are considered for adding.
                if (!isPkgExist) {
                    if(isCdrSupported) {
                        Log.i("RestoreUtils:CDR", "verifyWatchAppPreloadState : is CDR:" + isCdrSupported);
                        if (!newAppSetup.getPreloadState() && newAppSetup.isRemovable()) {
                            mWappList.add(newAppSetup);
                            Log.i(TAG, "Add " + newAppSetup.getPackageName() + " to appList.");
                        }
                    } else {
                        if (newAppSetup.isRemovable()) {
                            mWappList.add(newAppSetup);
                            Log.i(TAG, "Add " + newAppSetup.getPackageName() + " to appList.");
                        }
                    }
                }
            } // outer loop end
        }

        Log.i(TAG, "*** appList before writeAppsListXML() ***");
        for (MyAppsSetup simpleAppSetup : mWappList) {
            Log.i(TAG, simpleAppSetup.toString());
        }
        // Runs on the merged list just before it is written.
        verifyPreloadApp(context, mWappList);
        writeAppsListXML(BackupRestoreUtils.getInternalPathForDeviceType(context, manager)
                + "wapplist.xml", mWappList);

    }

    /**
     * Builds a new DOM with a Wapp root and one item per app, in list order, then overwrites the
     * target file. Twelve child elements are written per item. AppCategory, NotiPrivilege and
     * IsHidden, which readWappListXML accepts, are not written, so a later read of this file gives
     * them their defaults.
     */
    private static void writeAppsListXML(String defaultAppLsitXMLPathFinal, ArrayList<MyAppsSetup> appList) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        File xmlFile = new File(defaultAppLsitXMLPathFinal);
        Log.i(TAG, "writeAppsListXML() filepath = " + defaultAppLsitXMLPathFinal);

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        // root elements
        Document doc = docBuilder.newDocument();
        // The readers here look items up by tag name anywhere in the document, so the root name
        // does not affect reading them back.
        Element rootElement = doc.createElement("Wapp");
        doc.appendChild(rootElement);

        // item elements
        for (MyAppsSetup app : appList) {
            // Boolean fields are written as the literal strings "true" or "false", matching the
            // case-insensitive checks in readWappListXML.
            Element itemElement = doc.createElement("item");
            rootElement.appendChild(itemElement);

            // Name elements
            Element appName = doc.createElement("AppName");
            appName.setTextContent(app.getName());
            itemElement.appendChild(appName);

            // PackageName elements
            Element packageName = doc.createElement("PackageName");
            packageName.setTextContent(app.getPackageName());
            itemElement.appendChild(packageName);

            // ClassName elements
            Element className = doc.createElement("ClassName");
            className.setTextContent(app.getClassName());
            itemElement.appendChild(className);

            // ImageName elements
            Element imageFileName = doc.createElement("ImageFileName");
            imageFileName.setTextContent(app.getImageName());
            itemElement.appendChild(imageFileName);

            // SettingFileName elements
            Element settingFileName = doc.createElement("SettingFileName");
            settingFileName.setTextContent(app.getSettingFileName());
            itemElement.appendChild(settingFileName);

            // IsAppWidget elements
            Element isAppWidget = doc.createElement("IsAppWidget");
            if (app.getAppType()) {
                isAppWidget.setTextContent("true");
            } else {
                isAppWidget.setTextContent("false");
            }
            itemElement.appendChild(isAppWidget);

            // PreLoad elements
            Element preLoad = doc.createElement("PreLoad");
            if (app.getPreloadState()) {
                preLoad.setTextContent("true");
            } else {
                preLoad.setTextContent("false");
            }
            itemElement.appendChild(preLoad);

            // PreCheckSettingsCondition elements
            Element preCheckSettingsCondition = doc.createElement("PreCheckSettingsCondition");
            if (app.getPreCheckSettingCondition()) {
                preCheckSettingsCondition.setTextContent("true");
            } else {
                preCheckSettingsCondition.setTextContent("false");
            }
            itemElement.appendChild(preCheckSettingsCondition);

            // Version elements
            Element version = doc.createElement("Version");
            version.setTextContent(app.getVersion());
            itemElement.appendChild(version);

            // IsRemovable elements
            Element isRemovable = doc.createElement("IsRemovable");
            if (app.isRemovable()) {
                isRemovable.setTextContent("true");
            } else {
                isRemovable.setTextContent("false");
            }
            itemElement.appendChild(isRemovable);

            // Push Privilege elements
            Element pushPrivilege = doc.createElement("PushPrivilege");
            // PushPrivilege uses the same true/false text as the if/else blocks above, written as
            // a ternary.
            pushPrivilege.setTextContent(app.getPushPrivilege() ? "true" : "false");
            itemElement.appendChild(pushPrivilege);

            // No Display elements
            Element noDisplay = doc.createElement("NoDisplay");
            noDisplay.setTextContent(app.isNotDisplayable() ? "true" : "false");
            itemElement.appendChild(noDisplay);
        }
        // write the content into xml file
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // A Transformer built with default settings copies the DOM to the file as it is.
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(xmlFile);
        // Writes directly to the file, replacing any earlier content.
        transformer.transform(source, result);
    }

    /**
     * Looks up each watch app in the per-model "_bnr_installed_wapp_app" preference file and works
     * out whether it counts as preloaded. The rule is the same as for clocks: no stored entry, or
     * a stored package that is a system app. In debuggable builds the result is logged per app.
     */
    private static void verifyPreloadApp(Context context, ArrayList<MyAppsSetup> appsList) {
        Log.i(TAG, "verifyPreloadApp()");
        ArrayList<MyAppsSetup> watchAppList = appsList;
        /**
         * Fetching model from preference bnr_wearableinfoforsamsungapps and then
         * MODELNAME key
         **/
        String model = PrefUtils.getPreferenceWithFilename(context,
                WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"),
                "bnr_wearableinfoforsamsungapps",
                "MODELNAME");

        /** Fetching from preference bnr_installed_wapp_app **/
        if (watchAppList != null) {
            // The file name is built from MODELNAME of the connected "Gear" device. If that lookup
            // returns null, the string concatenation makes the name start with "null".
            SharedPreferences spf = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences((model
                            + "_bnr_installed_wapp_app"),
                    Context.MODE_PRIVATE);
            for (MyAppsSetup wApp : watchAppList) {
                boolean isPreload = false;
                String packageName = wApp.getPackageName();
                /** Checking the preload state of the watch Apps in list **/
                String uniqueClockPkg = spf.getString(packageName, "empty");

                // Example: with no key stored for a package, the value is "empty" and isPreload is
                // true; no PackageManager call is made.
                isPreload = "empty".equals(uniqueClockPkg)
                        || isPreloadedApplication(context, uniqueClockPkg);

                if (SharedCommonUtils.DEBUGGABLE()) {
                    Log.i(TAG, "verifyPreloadApp:" + packageName + "," + uniqueClockPkg + ", " + isPreload);
                }
            }
        }
    }

    /**
     * Merges fontlist.xml and picks the shown font. After a reset, every non-preloaded backup font
     * is appended to the device list, and no duplicate check is made. Without a reset the device
     * list is kept as read. The shown font is then set from the backup list or, failing that, from
     * DEFAULT_FONT_FAMILYNAME in bnr_deviceinfo. The device file is rewritten in either case.
     */
    public static void verifyFontAppPreloadState(Context context, IBackupRestoreManager manager, boolean mRestoreAfterReset) {

        String filePath = BackupRestoreUtils.getInternalPathForDeviceType(context, manager)+ "fontlist.xml";
        String backupfilePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, manager)+ "fontlist.xml";

        // Fonts are matched by family name below, not by package name.
        List<FontsInfo> deviceFolderFontList = BackupRestoreUtils.parseFontList(filePath);
        List<FontsInfo>  backupFolderFontsList = BackupRestoreUtils.parseFontList(backupfilePath);
        // The device-list loop only logs downloaded fonts; only the backup loop changes the list.
        if (mRestoreAfterReset) {
            Log.i(TAG, "verifyFontAppPreloadState fontList size:" + deviceFolderFontList.size());

            for (FontsInfo fontinfo : deviceFolderFontList) {
                if (!fontinfo.getPreloadState()) {
                    Log.i(TAG, "verifyFontAppPreloadState Downloaded Watch App Entry Removed:" + fontinfo.getPackageName());
                }
            }
            // Preloaded backup fonts are skipped.
            for (FontsInfo fontinfo : backupFolderFontsList) {
                if (fontinfo.getPreloadState()) {
                    Log.i(TAG, "verifyFontAppPreloadState Preload Watch App Entry Not Added to List:"
                            + fontinfo.getPackageName());
                    continue;
                }
                deviceFolderFontList.add(fontinfo);
            }
        }

        String defaultFontName = null;
        // No break here, so the last shown font in the backup list wins. Example: backup fonts X
        // (shown) and Y (shown) give Y.
        for (FontsInfo fontinfo : backupFolderFontsList) {
            //Get Default font name
            if (fontinfo.getShownState()) {
                defaultFontName = fontinfo.getFamilyName();
            }

        }
        Log.i(TAG, "verifyFontAppPreloadState defaultFontName:" + defaultFontName);
        boolean isDefaultFontSet = false;
        // When a backup default exists, every device font is set shown or not shown, so an
        // unmatched name leaves no font shown before the fallback runs.
        if (null != defaultFontName) {
            for (FontsInfo fontinfo : deviceFolderFontList) {
                Log.i(TAG, "verifyFontAppPreloadState fontinfo.getFamilyName():" + fontinfo.getFamilyName());
                if (defaultFontName.equals(fontinfo.getFamilyName())) {
                    isDefaultFontSet = true;
                    fontinfo.setShownState(true);
                } else {
                    fontinfo.setShownState(false);
                }
            }
        }
        Log.i(TAG, "verifyFontAppPreloadState isDefaultFontSet:" + isDefaultFontSet);
        // The fallback runs when the backup had no shown font or its family is not on the device.
        // If the backup had no shown font, the device flags are not cleared here, so entries keep
        // the shown state they were parsed with.
        if (!isDefaultFontSet) {
            //check from Pref
            Context tmp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            // This lookup goes through the application context from HMApplication, not the context
            // passed in.
            SharedPreferences deviceInfoPref = tmp.getSharedPreferences("bnr_deviceinfo",Context.MODE_PRIVATE);
            String defaultFontFamilyName = deviceInfoPref.getString("DEFAULT_FONT_FAMILYNAME", null);
            Log.i(TAG, "verifyFontAppPreloadState defaultFontFamilyName:" + defaultFontFamilyName);

            if (null != defaultFontFamilyName) {
                // Only the first font with the default family is marked shown.
                for (FontsInfo fontinfo : deviceFolderFontList) {
                    if (defaultFontFamilyName.equals(fontinfo.getFamilyName())) {
                        fontinfo.setShownState(true);
                        break;
                    }
                }
            }
        }
        // The list is written back to the device-folder file, even when no flags changed.
        BackupRestoreUtils.updateFontAppsFile(deviceFolderFontList, filePath);
        // This only asks the runtime to collect garbage; whether it runs is up to the VM.
        System.gc();
    }

    /**
     * After a reset, collects the backup TTS entries that are installed and not preloaded and
     * hands them to removeTTSAppEntry. Without a reset it does nothing beyond parsing the backup
     * list.
     */
    public static void removeTTSAppDuringRestore(Context context, IBackupRestoreManager manager, boolean mRestoreAfterReset) {
        Log.i(TAG, "inside removeTTSAppduringRestore()");
        String backupfilePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, manager)+ "ttslist.xml";
        List<TTSAppsInfo>  backupFolderTTSAppsList = BackupRestoreUtils.parseTTSAPPList(backupfilePath);
        List<TTSAppsInfo>  ttsRemovalList = new ArrayList<TTSAppsInfo>();
        if (mRestoreAfterReset) {
            for (TTSAppsInfo ttsAppsList : backupFolderTTSAppsList) {
                // An entry that is installed but preloaded also goes to the else branch, under the
                // "not installed" log message.
                if (ttsAppsList.getInstalledState() && !ttsAppsList.getPreloadState()) {
                    Log.i(TAG, "TTS is installed so puting it into the list packagename: " + ttsAppsList.getPackageName());
                    ttsRemovalList.add(ttsAppsList);
                }
                else{
                    Log.i(TAG, "TTS is not installed so ignoring it packagename: " + ttsAppsList.getPackageName());
                }
            }
            // If no package manager is available for the device ID, the collected list is dropped
            // and nothing is removed.
            IPackageManager iPackageManager = CommonUtils.getPackageManager(manager.mDeviceId);
            if(iPackageManager != null) {
                Log.i(TAG, "going to call packagemanager for removing TTS entry");
                removeTTSAppEntry(iPackageManager,ttsRemovalList);
            }
        }
    }
    /**
     * For each entry with a real package name, calls removeWgtFromTizenData and then
     * removeWgtOnlyAppData on the given manager. A null or empty list does nothing.
     */
    private static void removeTTSAppEntry(IPackageManager packageManager, List<TTSAppsInfo> pkgRemove) {

        if (pkgRemove != null && !pkgRemove.isEmpty()) {
            for (TTSAppsInfo twInfo : pkgRemove) {
                String pkgName = twInfo.getPackageName();

                // Entries whose package name is the "empty" placeholder are skipped.
                if (!"empty".equals(pkgName)) {
                    packageManager.removeWgtFromTizenData(pkgName);
                    packageManager.removeWgtOnlyAppData(pkgName);

                }
            }
        }
    }

    /**
     * Appends one MyAppsSetup per item element to wAppList without clearing it first. A missing
     * file leaves the list unchanged.
     */
    public static void readWappListXML(String filePath, ArrayList<MyAppsSetup> wAppList) throws Exception {
        InputStream inputStream = null;
        File file = new File(filePath);
        Log.i(TAG, "readWappListXML file = " + file);
        // Both verify callers rely on this: a missing backup or device file means no entries for
        // that side.
        if(file.exists()){
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                // Items are found anywhere in the document, whatever the root element is called.
                NodeList nodeList = document.getElementsByTagName("item");
                Log.i(TAG, "readWappListXML nodeList size = " + nodeList.getLength());
                int nodeList_count = nodeList.getLength();
                for (int i = 0; i < nodeList_count; i++) {
                    Element appDetailsEle = (Element) nodeList.item(i);
                    // AppName, ClassName, PackageName, ImageFileName, SettingFileName, PreLoad,
                    // Version, IsAppWidget and IsRemovable are all required. If any is missing,
                    // item(0) is null and getTextContent throws. The catch then ends parsing,
                    // keeping the items already added.
                    Node nAppName = appDetailsEle.getElementsByTagName("AppName").item(0);
                    String appName = nAppName.getTextContent();
                    Node nClassName = appDetailsEle.getElementsByTagName("ClassName").item(0);
                    String className = nClassName.getTextContent();
                    Node nPackageName = appDetailsEle.getElementsByTagName("PackageName").item(0);
                    String packageName = nPackageName.getTextContent();
                    Node nImageFileName = appDetailsEle.getElementsByTagName("ImageFileName").item(0);
                    String imageFileName = nImageFileName.getTextContent();
                    Node nSettingFileName = appDetailsEle.getElementsByTagName("SettingFileName")
                            .item(0);
                    String settingFileName = nSettingFileName.getTextContent();
                    Node nPreLoad = appDetailsEle.getElementsByTagName("PreLoad")
                            .item(0);
                    String preLoad = nPreLoad.getTextContent();
                    Node nVersion = appDetailsEle.getElementsByTagName("Version")
                            .item(0);
                    String version = nVersion.getTextContent();
                    Node nIsAppWidget = appDetailsEle.getElementsByTagName("IsAppWidget")
                            .item(0);
                    String isAppWidget = nIsAppWidget.getTextContent();
                    // PushPrivilege, NotiPrivilege, NoDisplay and IsHidden are optional and
                    // default to "false" when absent. A missing one is only logged.
                    String pushPrivilegeVal = "false";
                    NodeList pushPrivilegeNodes = appDetailsEle.getElementsByTagName("PushPrivilege");
                    if (pushPrivilegeNodes != null && pushPrivilegeNodes.getLength() > 0 && pushPrivilegeNodes.item(0) != null) {
                        pushPrivilegeVal = appDetailsEle.getElementsByTagName("PushPrivilege")
                                .item(0).getTextContent();
                    } else {
                        Log.e(TAG, "pushPrivilegeVal is null!!! , packageName is : " + packageName);
                    }
                    String notiPrivilegeVal = "false";
                    NodeList notiPrivilegeNodes = appDetailsEle.getElementsByTagName("NotiPrivilege");
                    if (notiPrivilegeNodes != null && notiPrivilegeNodes.getLength() > 0 && notiPrivilegeNodes.item(0) != null) {
                        notiPrivilegeVal = appDetailsEle.getElementsByTagName("NotiPrivilege").item(0).getTextContent();
                    } else {
                        Log.e(TAG, "notiPrivilegeVal is null!!! , packageName is : " + packageName);
                    }
                    String noDisplayVal = "false";
                    NodeList noDisplayNodes = appDetailsEle.getElementsByTagName("NoDisplay");
                    if (noDisplayNodes != null && noDisplayNodes.getLength() > 0 && noDisplayNodes.item(0) != null) {
                        noDisplayVal = appDetailsEle.getElementsByTagName("NoDisplay").item(0).getTextContent();
                    } else {
                        Log.e(TAG, "noDisplayVal is null!!! , packageName is : " + packageName);
                    }
                    String isHiddenVal = "false";
                    NodeList isHiddenNodes = appDetailsEle.getElementsByTagName("IsHidden");
                    if(isHiddenNodes != null && isHiddenNodes.getLength() > 0 && isHiddenNodes.item(0) != null) {
                        isHiddenVal = appDetailsEle.getElementsByTagName("IsHidden").item(0).getTextContent();
                    }else {
                        Log.e(TAG, "isHiddenVal is null!!! , packageName is : " + packageName);
                    }

                    // Every flag is true only for the text "true" in any letter case. For example,
                    // "TRUE" gives true, and "1" or "" gives false.
                    boolean flagPreload = preLoad.equalsIgnoreCase("true");
                    boolean flagAppType = isAppWidget.equalsIgnoreCase("true");
                    boolean flagPushPrivilege = "true".equalsIgnoreCase(pushPrivilegeVal);
                    boolean flagNotiPrivilege = "true".equalsIgnoreCase(notiPrivilegeVal);
                    boolean flagDisplay = "true".equalsIgnoreCase(noDisplayVal); // If it is true, so the app must not be visible with non display apps
                    boolean flagIsHidden = "true".equalsIgnoreCase(isHiddenVal);

                    // PreCheckSettingsCondition is optional and defaults to false.
                    boolean preCheckSettingCondition = false;
                    NodeList list = appDetailsEle.getElementsByTagName("PreCheckSettingsCondition");
                    if (list.getLength() > 0) {
                        Node nChild = list.item(0);
                        String bool = nChild.getTextContent();
                        if ("true".equalsIgnoreCase(bool))
                            preCheckSettingCondition = true;
                    }

                    // AppCategory is optional; without it the category is the literal "unused".
                    String nCategory = "unused";
                    NodeList nCategoryList = appDetailsEle.getElementsByTagName("AppCategory");
                    if (nCategoryList != null && nCategoryList.getLength() > 0 && (nCategoryList.item(0) != null)) {
                        nCategory = appDetailsEle.getElementsByTagName("AppCategory").item(0).getTextContent();
                    }

                    // IsRemovable is read last but is still required; its absence throws like the
                    // other required fields.
                    Node nIsRemovable = appDetailsEle.getElementsByTagName("IsRemovable").item(0);
                    boolean isRemovable = nIsRemovable.getTextContent().equalsIgnoreCase("true");

                    // The constructor arguments are positional, so their order must match the
                    // MyAppsSetup constructor.
                    wAppList.add(new MyAppsSetup(appName, packageName, className, imageFileName,
                            settingFileName, flagAppType, flagPreload, preCheckSettingCondition,
                            version, nCategory, isRemovable, flagPushPrivilege, flagNotiPrivilege,flagDisplay, flagIsHidden));
                }
                Log.i(TAG, "readWappListXML() installedClockList size = " + wAppList.size());
            } catch (ParserConfigurationException pe) {
                Log.e(TAG, "readWappListXML ParserConfigurationException e = " + pe);
            } catch (Exception e) {
                Log.e(TAG, "readWappListXML Exception e = " + e);
            } finally {
                // A failing close is not caught here; it leaves through the throws clause.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    /**
     * Same item layout and rules as readWappListXML, but builds WatchAppsInfo objects without the
     * privilege, display and hidden fields. The caller's list is appended to, and a missing file
     * leaves it unchanged.
     */
    public static void readWatchWappListXML(String filePath, ArrayList<WatchAppsInfo>  wAppList)throws Exception {
        InputStream inputStream = null;
        File file = new File(filePath);
        Log.i(TAG, "readXML file = " + file);
        if(file.exists()){
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);
                NodeList nodeList = document.getElementsByTagName("item");
                Log.i(TAG, "nodelist size = " + nodeList.getLength());
                int nodeList_count = nodeList.getLength();
                for (int i = 0; i < nodeList_count; i++) {
                    Element appDetailsEle = (Element) nodeList.item(i);
                    Node nAppName = appDetailsEle.getElementsByTagName("AppName").item(0);
                    String appName = nAppName.getTextContent();
                    Node nClassName = appDetailsEle.getElementsByTagName("ClassName").item(0);
                    String className = nClassName.getTextContent();
                    Node nPackageName = appDetailsEle.getElementsByTagName("PackageName").item(0);
                    String packageName = nPackageName.getTextContent();
                    Node nImageFileName = appDetailsEle.getElementsByTagName("ImageFileName").item(0);
                    String imageFileName = nImageFileName.getTextContent();
                    Node nSettingFileName = appDetailsEle.getElementsByTagName("SettingFileName")
                            .item(0);
                    String settingFileName = nSettingFileName.getTextContent();
                    Node nPreLoad = appDetailsEle.getElementsByTagName("PreLoad")
                            .item(0);
                    String preLoad = nPreLoad.getTextContent();
                    Node nVersion = appDetailsEle.getElementsByTagName("Version")
                            .item(0);
                    String version = nVersion.getTextContent();
                    Node nIsAppWidget = appDetailsEle.getElementsByTagName("IsAppWidget")
                            .item(0);
                    String isAppWidget = nIsAppWidget.getTextContent();

                    // The required-field and case-insensitive "true" rules are the same as in
                    // readWappListXML.
                    boolean flagPreload = preLoad.equalsIgnoreCase("true");
                    boolean flagAppType = isAppWidget.equalsIgnoreCase("true");

                    boolean preCheckSettingCondition = false;
                    NodeList list = appDetailsEle.getElementsByTagName("PreCheckSettingsCondition");
                    if (list.getLength() > 0) {
                        Node nChild = list.item(0);
                        String bool = nChild.getTextContent();
                        if ("true".equalsIgnoreCase(bool))
                            preCheckSettingCondition = true;
                    }
                    String nCategory = "unused";
                    NodeList nCategoryList = appDetailsEle.getElementsByTagName("AppCategory");
                    if (nCategoryList != null && nCategoryList.getLength() > 0 && (nCategoryList.item(0) != null)) {
                        nCategory = appDetailsEle.getElementsByTagName("AppCategory").item(0).getTextContent();
                    }
                    // IsRemovable is required here too; if it is missing, parsing stops with the
                    // items read so far kept.
                    Node nIsRemovable = appDetailsEle.getElementsByTagName("IsRemovable").item(0);
                    boolean isRemovable = nIsRemovable.getTextContent().equalsIgnoreCase("true");
                    // The constructor arguments are positional and must follow the WatchAppsInfo
                    // constructor's order.
                    wAppList.add(new WatchAppsInfo(appName, packageName, className, imageFileName,
                            settingFileName, flagAppType, flagPreload, preCheckSettingCondition,version, nCategory, isRemovable));
                }
                Log.i(TAG, "readXML() installedClockList size = " + wAppList.size());
            } catch (ParserConfigurationException pe) {
                Log.e(TAG, "ParserConfigurationException e = " + pe);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                // As in the other readers, an IOException from close propagates to the caller.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }

    }

}
