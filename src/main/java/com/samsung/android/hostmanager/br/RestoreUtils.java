/*
 * Restores backed-up wearable settings and app lists on the host side. It parses
 * SharedPreferences-format XML into typed maps and writes them to encrypted preferences. It also
 * merges the backup copy of the clock, watch-app and font list files into the device copy under
 * rules set by the isCDR and restore-after-reset flags, and reads notification and watch-app XML
 * lists into model objects. Each verify method reads the same file name from
 * getInternalPathForDeviceType and getInternalPathForDeviceTypeBackup, adjusts shown and preload
 * flags, and writes the merged list back to the device path. All state lives in those files and
 * preferences; the class keeps only its log tags.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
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
import com.samsung.android.hostmanager.log.Log;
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
import org.w3c.dom.NodeList;

public class RestoreUtils {
    private static final String TAG = "RestoreUtils";
    /**
     * Appended to TAG only on log lines from isCDR branches, so those messages carry their own
     * combined tag.
     */
    private static final String SUB_TAG = ":CDR";
    /**
     * Reads the first map element of a SharedPreferences-style XML file and copies its string, int
     * and boolean descendants into the three caller-supplied maps, keyed by each element's name
     * attribute. The maps are added to, never cleared, so a name seen twice keeps the last value
     * read. Parse and format failures are logged and swallowed; only closing the stream can throw
     * out of this method.
     */
    public static void parseXML(File readXML, Map<String, String> xmlMap, Map<String, Integer> xmlMapInt, Map<String, Boolean> xmlMapBool) throws Exception {
        if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG, "parseXML: readXML file = " + readXML);
        // A missing file is not an error: the method returns with all three maps unchanged.
        if (readXML.exists()) {
            InputStream fis = null;
            try {
                fis = new BufferedInputStream(new FileInputStream(readXML));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(fis);
                NodeList nodelist = doc.getElementsByTagName("map");
                // If the document has no map element, item(0) is null and the next call throws a
                // NullPointerException that lands in the generic catch, leaving the maps
                // unchanged.
                Element element = (Element) nodelist.item(0);

                // getElementsByTagName on the element returns every descendant with that tag in
                // document order, so each of the three lists is gathered independently and walked
                // in full by its own loop.
                NodeList sharedprefrence_length = element.getElementsByTagName("string");
                NodeList sharedprefrenceInt_length = element.getElementsByTagName("int");
                NodeList sharedprefrenceBool_length = element.getElementsByTagName("boolean");

                int sharedprefrence_count = sharedprefrence_length.getLength();
                int sharedprefrenceInt_count = sharedprefrenceInt_length.getLength();
                int sharedprefrenceBool_count = sharedprefrenceBool_length.getLength();
                Log.d(TAG, "parseXML: length " + sharedprefrence_count);
                Log.d(TAG, "parseXML: Int length " + sharedprefrenceInt_count);
                Log.d(TAG, "parseXML: Bool length " + sharedprefrenceBool_count);
                Log.d(TAG, "STRING VALUE: " + sharedprefrence_count);
                // String entries take their value from the element text, not an attribute, so a
                // string element named k with text v puts k -> v into xmlMap.
                for (int i = 0; i < sharedprefrence_count; i++) {
                    Element clockinfo = (Element) sharedprefrence_length.item(i);

                    String appname = clockinfo.getAttribute("name");
                    String packageName = clockinfo.getTextContent();
                    if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG, "parseXML: appname:" + appname + ", packageName:" + packageName);

                    // These two names are filtered here and in the int and boolean loops, so they
                    // never reach any of the maps and are never written back by
                    // saveSharedPreference.
                    if (!appname.equals("last_backup_time") && !appname.equals("backup_was_done")) {
                        xmlMap.put(appname, packageName);
                    }
                }
                Log.d(TAG, "INT VALUE: " + sharedprefrenceInt_count);
                for (int i = 0; i < sharedprefrenceInt_count; i++) {
                    int packageName;
                    Log.d(TAG, "INT PROCESSING: " + i);
                    Element clockinfoInt = (Element) sharedprefrenceInt_length.item(i);

                    String appname = clockinfoInt.getAttribute("name");
                    Log.d(TAG, "INT PROCESSING:  appNAME: " + appname);
                    // Int and boolean entries carry their value in the value attribute, so an int
                    // element with name k and value 3 puts k -> 3 into xmlMapInt.
                    String packageNameInt = clockinfoInt.getAttribute("value");
                    // A non-numeric value throws NumberFormatException, which the generic catch
                    // swallows; the remaining int entries and every boolean entry are then
                    // skipped, while entries already put stay in the maps.
                    packageName = Integer.parseInt(packageNameInt);
                    Log.d(TAG, "INT PROCESSING:  packageName: " + packageName);

                    if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG, "parseXML INT: appname:" + appname + ", packageName:" + packageName);

                    if (!appname.equals("last_backup_time") && !appname.equals("backup_was_done")) {
                        xmlMapInt.put(appname, packageName);
                    }
                }

                Log.d(TAG, "Bool VALUE: " + sharedprefrenceBool_count);
                for (int i = 0; i < sharedprefrenceBool_count; i++) {
                    Log.d(TAG, "BOOL PROCESSING: " + i);
                    Element clockinfoBool = (Element) sharedprefrenceBool_length.item(i);

                    String appname = clockinfoBool.getAttribute("name");
                    Log.d(TAG, "Bool PROCESSING:  appNAME: " + appname);

                    String packageName = clockinfoBool.getAttribute("value");
                    Log.d(TAG, "Bool PROCESSING:  packageName: " + packageName);
                    // parseBoolean yields true only for the text true in any letter case; every
                    // other value is stored as false rather than rejected.
                    boolean val = Boolean.parseBoolean(packageName);
                    Log.d(TAG, "Bool PROCESSING:  val: " + val);
                    if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG, "parseXML BOOL: appname:" + appname + ", packageName:" + packageName + " Bool: " + val);

                    if (!appname.equals("last_backup_time") && !appname.equals("backup_was_done")) {
                        xmlMapBool.put(appname, val);
                    }

                }
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                // Closing runs on every path once the stream was opened; an IOException from close
                // is the one error this method lets propagate.
                if(fis != null)
                    fis.close();
            }
        }
    }

    /**
     * Writes the three maps into the preferences file prefName through a single editor. Before
     * writing, during a restore after reset and only for the installed wgt-only app file, it
     * prunes every per-package key of packages marked with the value 1. Keys already in the file
     * that are absent from the maps are left in place, because the editor is never cleared. The
     * caller's maps are modified by the pruning.
     */
    public static void saveSharedPreference(Context context, String prefName, Map<String, String> xmlMap, Map<String, Integer> xmlMapInt, Map<String, Boolean> xmlMapBool, boolean isRestoreAfterReset){

        if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG, "saveSharedPreference: prefName file = " + prefName);

        // The file is opened through the context returned by
        // FileEncryptionUtils.getEncryptionContext, and MODE_PRIVATE keeps it private to this app.
        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        String bPackage;
        List<String> removalPackageList = new ArrayList<String>();

        // Pruning runs only for a restore after reset and only when prefName equals the file name
        // PMUtils.getPrefFile gives for bnr_installed_wgt_only_app; in every other case
        // removalPackageList stays empty and the maps are written as parsed.
        if(isRestoreAfterReset && PMUtils.getPrefFile("bnr_installed_wgt_only_app").equals(prefName)) {
            // Every int entry is checked, not only keys ending in _preload: the _preload text is
            // removed from the key and any value of 1 queues the result. For example
            // com.example_preload=1 queues com.example, while com.example_preload=0 is only
            // logged. Casting the value to int requires every xmlMapInt value to be a non-null
            // Integer.
            Iterator it = xmlMapInt.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                bPackage = (String) pairs.getKey();
                int value = (int)pairs.getValue();

                bPackage = bPackage.replace("_preload","").trim();
                if (value == 1) {
                    Log.d(TAG, "Not applicable for restore, bPackageName: " + bPackage + ", preload value = " + value);
                    removalPackageList.add(bPackage);
                } else {
                    Log.d(TAG, "Applicable for restore, bPackageName: " + bPackage + ", preload value = " + value);
                }
            }
        }

        Log.d(TAG, "saveSharedPreference removalPackageList size = " + removalPackageList.size());
        // For each queued package this drops the nine known per-package keys from the three maps,
        // so none of them is written below; any other key for that package is still written.
        Iterator iterator = removalPackageList.iterator();
        while (iterator.hasNext()) {
            bPackage = (String) iterator.next();
            Log.d(TAG, "saveSharedPreference removalPackageList bPackage = " + bPackage);
            xmlMap.remove(bPackage + "_appId");
            xmlMap.remove(bPackage + "_appVersion");
            xmlMap.remove(bPackage + "_appVersionName");
            xmlMap.remove(bPackage + "_appUpdateVersionName");
            xmlMap.remove(bPackage + "_appUpdateVersion");
            xmlMapBool.remove(bPackage + "_isNew");
            xmlMapInt.remove(bPackage + "_preload");
            xmlMapInt.remove(bPackage + "_installedAppName");
            xmlMapInt.remove(bPackage + "_previous_preload");
        }

        // The maps are written in string, int, boolean order; if one key appears in more than one
        // map, the later put on the editor decides the stored type and value.
        for(Map.Entry<String,String> map1 : xmlMap.entrySet())
            editor.putString(map1.getKey(), map1.getValue());

        for(Map.Entry<String,Integer> map2 : xmlMapInt.entrySet())
            editor.putInt(map2.getKey(), map2.getValue());

        for(Map.Entry<String,Boolean> map3 : xmlMapBool.entrySet())
            editor.putBoolean(map3.getKey(), map3.getValue());

        // apply() persists asynchronously and reports no failure, but later reads in this process
        // see the new values at once.
        editor.apply();
    }

    /**
     * Merges the backup clocklist.xml into the device clocklist.xml and returns the idle clock
     * package taken from the backup, which may be null. It adds backed-up clocks the device lacks,
     * drops device clocks of types other than 2nd and 3rd that are neither in the backup nor
     * preloaded, and fixes the shown and preload flags. It then writes the file and notifies the
     * setup manager, and only after that sends a delete or uninstall request for each dropped
     * clock.
     */
    public static String verifyClockAppPreloadState(Context context, IBackupRestoreManager mBackupRestoreManager, boolean isCDR, boolean isRestoreAfterReset) throws Exception {
        Log.i(TAG, "verifyClockAppPreloadState() mRestoreAfterReset : "+isRestoreAfterReset);

        String clockListFileName = "clocklist.xml";
        // The file name is appended directly, so each path helper's result must already end with a
        // path separator.
        String deviceFolderClkList = BackupRestoreUtils.getInternalPathForDeviceType(context, mBackupRestoreManager) + clockListFileName;
        String backUpFolderClklist = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, mBackupRestoreManager) + clockListFileName;

        ArrayList<ClocksSetup> deviceFolderClockList = ClockUtils.readClockListXML(deviceFolderClkList);
        ArrayList<ClocksSetup> backUpFolderClockList = ClockUtils.readClockListXML(backUpFolderClklist);


        // The package-name set is built only for a restore after reset; on the other path it stays
        // null and is read only inside isRestoreAfterReset branches.
        HashSet<String> deviceFolderPackageNames=null;
        if(isRestoreAfterReset){
            deviceFolderPackageNames = new HashSet<>();
            for(ClocksSetup clock: deviceFolderClockList){
                deviceFolderPackageNames.add(clock.getPackageName());
            }
        }

        for (ClocksSetup backUpFolderClockSetup : backUpFolderClockList) {
            boolean hasEqualPkg;
            if(isRestoreAfterReset){
                // For 2nd and 3rd types a backed-up clock is added when it is not preloaded and
                // its package is not in the set. The set is a snapshot taken before this loop, so
                // a package listed twice in the backup is added twice.
                if(backUpFolderClockSetup.getClockType().equals("2nd")||backUpFolderClockSetup.getClockType().equals("3rd")){
                    if(!backUpFolderClockSetup.getPreloadedState() && !deviceFolderPackageNames.contains(backUpFolderClockSetup.getPackageName())){
                        deviceFolderClockList.add(backUpFolderClockSetup);
                    }else{
                        if(deviceFolderPackageNames.contains(backUpFolderClockSetup.getPackageName())) {
                            Log.d(TAG, "deviceFolder contains "+backUpFolderClockSetup.getClockName()+" skip it");
                        }
                    }
                }else{  // preloaded clock types
                    // With isCDR, backed-up clocks of every other type are skipped entirely during
                    // a restore after reset, so none of them are added here.
                    if(isCDR){
                        Log.d(TAG+SUB_TAG,"verifyClockAppPreloadState isCDR:"+isCDR);
                        Log.d(TAG+SUB_TAG,"verifyClockAppPreloadState is Don't include preload app for CDR");
                        continue;
                    }

                    // Unlike the set check, this scan covers the live list, including clocks added
                    // earlier in this loop, so a duplicated backup package is added at most once
                    // on this path.
                    hasEqualPkg=false;
                    for(ClocksSetup deviceFolderClockSetup: deviceFolderClockList){
                        if (deviceFolderClockSetup.getPackageName().equals(backUpFolderClockSetup.getPackageName())) {
                            hasEqualPkg = true;
                            break;
                        }
                    }
                    if(!hasEqualPkg && !backUpFolderClockSetup.getPreloadedState()){
                        deviceFolderClockList.add(backUpFolderClockSetup);
                        Log.d(TAG, "Add " + backUpFolderClockSetup.getPackageName() + " to deviceFolderClockList.");
                    }
                }
            }else{
                // Without a reset, type and isCDR do not matter: a backed-up clock is added only
                // when its package is absent from the device list and it is not preloaded. For
                // example device [A] and backup [A, B not preloaded, C preloaded] gives [A, B].
                hasEqualPkg = false;
                for(ClocksSetup deviceFolderClockSetup : deviceFolderClockList){
                    Log.d(TAG,"deviceFolderClockSetup.getPackageName() "+deviceFolderClockSetup.getPackageName());
                    if(deviceFolderClockSetup.getPackageName().equals(backUpFolderClockSetup.getPackageName())){
                        hasEqualPkg = true;
                        break;
                    }
                }

                if(!hasEqualPkg && !backUpFolderClockSetup.getPreloadedState()){
                    deviceFolderClockList.add(backUpFolderClockSetup);
                    Log.d(TAG, "Add " + backUpFolderClockSetup.getPackageName() + " to deviceFolderClockList.");
                }
            }
        }

        // Clocks to drop are gathered first and removed in a second loop, because removing from an
        // ArrayList during its own for-each would throw ConcurrentModificationException.
        ArrayList<ClocksSetup> removeClockList = new ArrayList<ClocksSetup>();
        for(ClocksSetup deviceFolderClockSetup : deviceFolderClockList) {
            boolean hasExistPkg = false;
            for(ClocksSetup backUpFolderClockSetup : backUpFolderClockList) {
                if(backUpFolderClockSetup.getPackageName().equals(deviceFolderClockSetup.getPackageName())) {
                    hasExistPkg = true;
                    break;
                }
            }
            // A device clock is dropped only when all three conditions hold. For example a
            // pre-watchface clock D that is not preloaded and is missing from the backup is
            // dropped, while a 3rd clock or a preloaded clock in the same position is kept.
            if(!hasExistPkg && !deviceFolderClockSetup.getClockType().equals("2nd") && !deviceFolderClockSetup.getClockType().equals("3rd") && !deviceFolderClockSetup.getPreloadedState()) {
                removeClockList.add(deviceFolderClockSetup);
            }
        }

        for(ClocksSetup removeClockSetup : removeClockList) {
            Log.d(TAG, "Remove " + removeClockSetup.getPackageName() + " in deviceFolderClockList.");
            deviceFolderClockList.remove(removeClockSetup);
        }

        // The idle clock is read from the backup file before the list is changed on disk, then
        // verifyIdleClock sets the shown flags and verifyPreloadClock the preload flags; both edit
        // the same objects that are written next.
        String backUpIdleClock = getBackUpIdleClockFromXml(context, mBackupRestoreManager, isCDR);
        verifyIdleClock(context, deviceFolderClockList, backUpIdleClock);
        verifyPreloadClock(context, deviceFolderClockList,isCDR);

        Log.d(TAG, "*** deviceFolderClockList before writeClocksListXML() ***");
        for(ClocksSetup clocksSetup : deviceFolderClockList) {
            Log.d(TAG, clocksSetup.toString());
        }

        // The merged list overwrites the device clocklist.xml only after every flag is set; the
        // later messages refer to clocks already absent from that file.
        ClockUtils.writeClocksListXML(deviceFolderClkList, deviceFolderClockList);
        ManagerUtils.getSetupMgr(mBackupRestoreManager.mDeviceId).manageSetupInfo(6);

        // Each dropped clock becomes one message to the device: pre-unique sends a unique-clock
        // delete request, pre-watchface and pre-watchface-single send a watchface uninstall
        // request, and any other type is only logged.
        for(ClocksSetup removeClockSetup : removeClockList) {
            JSONObject json;
            if(removeClockSetup.getClockType().equals("pre-unique")) {
                json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ, mBackupRestoreManager.mDeviceId, removeClockSetup.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else if (removeClockSetup.getClockType().equals("pre-watchface") || removeClockSetup.getClockType().equals("pre-watchface-single")) {
                json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ, mBackupRestoreManager.mDeviceId, removeClockSetup.getPackageName());
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            } else {
                Log.e(TAG, "Ignore 3rd party watchface restore.");
            }
        }
        // The returned value is the raw backup choice, even when verifyIdleClock fell back to the
        // default clock because no list entry matched it.
        return backUpIdleClock;
    }
    /**
     * Returns the package of the clock marked IsShown in the backup clocklist.xml, or null when
     * none is found or the file is missing or unreadable. Without isCDR the first shown item wins;
     * with isCDR the last shown item whose PreLoad is false wins, and if there is none the device
     * clocklist.xml is searched for its first shown item. For example backup items [A shown and
     * preloaded, B shown and not preloaded] give A without isCDR and B with it.
     */
    public static String getBackUpIdleClockFromXml(Context context, IBackupRestoreManager mBackupRestoreManager, boolean isCDR){
        Log.i(TAG,"getBackUpIdleClockFromXml()");
        String clockListFileName = "clocklist.xml";
        String clkistBackupPath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, mBackupRestoreManager) + clockListFileName;
        String backUpIdleClock = null;
        File readXML = new File(clkistBackupPath);
        // When the backup file is missing, backUpIdleClock stays null, which leads straight to the
        // isCDR fallback below.
        if (readXML.exists()) {
            InputStream clocklistfis = null;
            try {
                clocklistfis = new BufferedInputStream(new FileInputStream(readXML));
                DocumentBuilderFactory clocklistdbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder clocklistdb;
                clocklistdb = clocklistdbf.newDocumentBuilder();
                Document clocklistdoc;

                clocklistdoc = clocklistdb.parse(clocklistfis);
                NodeList nodeList = clocklistdoc.getElementsByTagName("item");
                int nodeList_count = nodeList.getLength();

                Log.d(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + nodeList_count);

                for (int i = 0; i < nodeList_count; i++) {
                    Element clockinfo = (Element) nodeList.item(i);
                    // PackageName, IsShown and PreLoad are required in every item, including on
                    // the non-CDR path; if one is missing, item(0) is null, the
                    // NullPointerException is caught, and the scan stops with whatever was found
                    // so far.
                    String packageName = clockinfo.getElementsByTagName("PackageName").item(0).getTextContent();
                    String isShown = clockinfo.getElementsByTagName("IsShown").item(0).getTextContent();
                    String isPreloadApp = clockinfo.getElementsByTagName("PreLoad").item(0).getTextContent();

                    // This branch does not break, so each later match overwrites the earlier one
                    // and the last matching item is the result.
                    if(isCDR){
                        if(isShown.equalsIgnoreCase("true") && isPreloadApp.equalsIgnoreCase("false")) {
                            backUpIdleClock = packageName;
                        }
                    }else{
                        // Matching ignores letter case, and the loop stops at the first shown
                        // item, so later items are never read.
                        if (isShown.equalsIgnoreCase("true")) {
                            backUpIdleClock = packageName;
                            Log.d(TAG, "getBackUpIdleClockFromXml() - backUpIdleClock : " + backUpIdleClock);
                            break;
                        }
                    }
                }
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                if (clocklistfis != null) {
                    // A close failure is printed and swallowed, so unlike the readers that declare
                    // throws Exception, this method never throws.
                    try {
                        clocklistfis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The fallback runs only for isCDR and only when the backup gave no non-preloaded shown
        // clock, so its answer may be a preloaded clock.
        if(isCDR && backUpIdleClock == null) {
            Log.d(TAG + SUB_TAG, " is CDR and mBackUpIdleClock is null or Empty");

            readXML = new File(BackupRestoreUtils.getInternalPathForDeviceType(context, mBackupRestoreManager)+ clockListFileName);
            if (readXML.exists()) {
                InputStream clocklistfis1 = null;

                try {
                    clocklistfis1 = new BufferedInputStream(new FileInputStream(readXML));
                    DocumentBuilderFactory clocklistdbf1 = DocumentBuilderFactory.newInstance();
                    DocumentBuilder clocklistdb1;
                    clocklistdb1 = clocklistdbf1.newDocumentBuilder();
                    Document clocklistdoc1;

                    clocklistdoc1 = clocklistdb1.parse(clocklistfis1);

                    NodeList nodeList = clocklistdoc1.getElementsByTagName("item");
                    int nodeList_count = nodeList.getLength();

                    Log.d(TAG, "getBackUpIdleClockFromXml() - nodeList_count : " + nodeList_count);

                    for (int i = 0; i < nodeList_count; i++) {
                        Element clockinfo = (Element) nodeList.item(i);
                        String packageName = clockinfo.getElementsByTagName("PackageName").item(0).getTextContent();
                        String isShown = clockinfo.getElementsByTagName("IsShown").item(0).getTextContent();

                        // Here PreLoad is not read or checked: the first shown device item is
                        // returned, whatever its preload state.
                        if (isShown.equalsIgnoreCase("true")) {
                            backUpIdleClock = packageName;
                            Log.d(TAG, "getBackUpIdleClockFromXml() - backUpIdleClock : " + backUpIdleClock);
                            break;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    Log.e(TAG, "ParserConfigurationException e = " + e);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                } finally {
                    if (clocklistfis1 != null) {
                        try {
                            clocklistfis1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return backUpIdleClock;
    }

    /**
     * Makes the shown flag exclusive on the merged list. If backUpIdleClock matches any entry,
     * exactly the matching entries are shown. Otherwise every entry is cleared, and the entries
     * whose package equals DEFAULT_CLOCK_PKGNAME from bnr_deviceinfo are shown; when that
     * preference is absent, no clock is left shown.
     */
    private static void verifyIdleClock(Context context, ArrayList<ClocksSetup> clockList, String backUpIdleClock) {
        Log.i(TAG, "verifyIdleClock()");
        SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences( "bnr_deviceinfo", Context.MODE_PRIVATE);
        String defaultClockPkgName = prefs.getString("DEFAULT_CLOCK_PKGNAME",null);
        Log.d(TAG, "defaultClockPkgName :: " + defaultClockPkgName);
        boolean isIdleClockAvailable = false;

        // For example backUpIdleClock B over [A, B, C] leaves only B shown; every entry's flag is
        // rewritten, whatever it held before.
        if(backUpIdleClock != null) {
            Log.d(TAG, "backUpIdleClock is " + backUpIdleClock);
            for(ClocksSetup clocksSetup : clockList) {
                if(backUpIdleClock.equals(clocksSetup.getPackageName())) {
                    clocksSetup.setShownState(true);
                    isIdleClockAvailable = true;
                } else {
                    clocksSetup.setShownState(false);
                }
            }
        }

        // This also runs when backUpIdleClock is null or names a package not in the list, and it
        // resets the flags set by the first loop.
        if(!isIdleClockAvailable) {
            Log.d(TAG, "isIdleClockAvailable is false");
            for(ClocksSetup clocksSetup : clockList) {
                clocksSetup.setShownState(false);
                if(defaultClockPkgName != null && defaultClockPkgName.equals(clocksSetup.getPackageName())) {
                    clocksSetup.setShownState(true);
                }
            }
        }
    }

    /**
     * Recomputes each clock's preloaded flag from the installed-clock preferences of the connected
     * device's model. The preferences file named after the model maps a backed-up package to a
     * host package. A clock counts as preloaded when it has no mapping or its mapped host package
     * is a system app. Two overrides then force false for specific non-preloaded types. A null
     * list is ignored.
     */
    private static void verifyPreloadClock(Context context,  ArrayList<ClocksSetup> packageInfo, boolean isCDR) {
        Log.i(TAG, "verifyPreloadClock()");
        String modelName;
        // The device id comes from the connected device of type Gear, not from the manager used
        // elsewhere in this class, and MODELNAME is read for that id to build the preferences file
        // name.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        modelName = PrefUtils.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String bInstalledClockAppFileName  = modelName+"_bnr_installed_clock_app";

        if(packageInfo != null) {
            SharedPreferences prefInfo = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(bInstalledClockAppFileName, Context.MODE_PRIVATE);
            for(ClocksSetup ci : packageInfo) {
                String bPackageName = ci.getPackageName();
                // The default text empty marks a package with no stored mapping; a stored value
                // equal to empty is treated the same way.
                String hPackageName =  prefInfo.getString(bPackageName, "empty");  //hPackageName is "empty" if not installed before.

                // With no mapping the state is true without any package lookup; otherwise it is
                // true only if the host package is installed as a system or updated system app.
                boolean eState =("empty".equals(hPackageName) || isPreloadedApplication(context, hPackageName)) ?
                        true : false;
                Log.d(TAG,"verifyPreloadClock  before set:"+bPackageName+","+hPackageName+", "+eState+", "+isPreloadedApplication(context, hPackageName)+", "+ci.getPreloadedState());
                //verify group policy for watch face application.
                if(!ci.getPreloadedState()) {
                    // A non-preloaded pre-watchface or pre-watchface-single clock is always set to
                    // false, whatever the lookup gave.
                    if(ci.getClockType().equals("pre-watchface")||ci.getClockType().equals("pre-watchface-single")) {
                        Log.d(TAG, "verifyPreloadClock  to set preload state false if group is 'Create' for watch face.");
                        eState = false;
                    }
                }
                // With isCDR, non-preloaded 3rd and 2nd clocks are also forced to false; for
                // example an unmapped 3rd clock that would be true above ends false here.
                if (isCDR && !ci.getPreloadedState() &&
                        (ci.getClockType().equals("3rd") || ci.getClockType().equals("2nd"))) {
                    eState = false;
                    Log.d(TAG,"verifyPreloadClock : CDR case : "+ bPackageName + "," + ci.getClockName() + ", " + eState);
                }
                if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG,"verifyPreloadClock:"+bPackageName+","+hPackageName+", "+eState);
                // The computed state is stored through setPreloadedClock, while the checks above
                // read getPreloadedState.
                ci.setPreloadedClock(eState);
            }
        }
    }

    /**
     * Returns true only when the package is installed on this phone and its flags include
     * FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP; a package that is not found yields false.
     */
    private static boolean isPreloadedApplication(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        boolean isSystemApp=false;
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Either flag suffices: a preinstalled app later updated by the user carries
            // FLAG_UPDATED_SYSTEM_APP and still counts as preloaded.
            isSystemApp = (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
            if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG,packageName+"= isSystemApp = "+ isSystemApp);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return isSystemApp;
    }

    /**
     * Merges the backup wapplist.xml into the device wapplist.xml. During a restore after reset,
     * every removable backed-up app is appended without checking for packages already on the
     * device; without a reset, only packages missing from the device list are appended. In both
     * modes isCDR also requires the app not to be preloaded. The merged list is then passed to
     * verifyPreloadApp and written back to the device file, replacing it.
     */
    public static void verifyWatchAppPreloadState(Context context, IBackupRestoreManager mBackupRestoreManager, boolean isCDR, boolean restoreAfterReset) throws Exception {
        String wappListFileName = "wapplist.xml";
        String deviceFolderWappList = BackupRestoreUtils.getInternalPathForDeviceType(context, mBackupRestoreManager) + wappListFileName;
        String backUpFolderWappList = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, mBackupRestoreManager) + wappListFileName;

        ArrayList<MyAppsSetup> wappList = new ArrayList<MyAppsSetup>();
        // readWappListXML appends to the given list and leaves it empty for a missing file, so a
        // missing device file gives a merge result made only of backup entries.
        readWappListXML(deviceFolderWappList, wappList);

        ArrayList<MyAppsSetup> wappListDownloaded = new ArrayList<MyAppsSetup>();
        readWappListXML(backUpFolderWappList, wappListDownloaded);

        if(restoreAfterReset){
            Log.d(TAG,"Current size of wappList:"+wappList.size());
            for (MyAppsSetup myAppsSetup : wappList) {
                if (!myAppsSetup.getPreloadState()) {
                    Log.d(TAG, "Downloaded Watch App Entry Removed:" + myAppsSetup.getPackageName());
                }
            }
            Log.d(TAG,"Current size of wappList:"+wappList.size());
            // With isCDR an entry needs both not preloaded and removable, without it only
            // removable; for example a removable preloaded app is added only without isCDR.
            for (MyAppsSetup myAppsSetup : wappListDownloaded) {
                if(isCDR) {
                    Log.d(TAG+SUB_TAG, "verifyWatchAppPreloadState : is CDR:"+isCDR);
                    if(!myAppsSetup.getPreloadState() && myAppsSetup.isRemovable()) {
                        wappList.add(myAppsSetup);
                        Log.d(TAG+SUB_TAG, "Add " + myAppsSetup.getPackageName() + " to appList.");
                    }
                } else {
                    if (myAppsSetup.isRemovable()) {
                        wappList.add(myAppsSetup);
                    }else {
                        Log.d(TAG, "Preload Watch App Entry Not Added to List:" + myAppsSetup.getPackageName());
                    }
                }
            }
        }else{
            // Append backed-up apps that are missing on the device
            for (MyAppsSetup myAppsSetupBackup : wappListDownloaded) {
                // The device list is scanned live, so packages appended earlier in this loop also
                // count and a duplicated backup package is appended once.
                boolean hasEqualPkg = false;
                for (MyAppsSetup myAppsSetupDevice : wappList) {
                    if (myAppsSetupDevice.getPackageName().equals(myAppsSetupBackup.getPackageName())) {
                        hasEqualPkg = true;
                        break;
                    }
                }
                if (!hasEqualPkg) {
                    // For example a backed-up app that is removable and not preloaded and is
                    // absent from the device is appended in both modes; a preloaded removable one
                    // only without isCDR.
                    if(isCDR) {
                        Log.d(TAG + SUB_TAG, "verifyWatchAppPreloadState : is CDR:" + isCDR);
                        if (!myAppsSetupBackup.getPreloadState() && myAppsSetupBackup.isRemovable()) {
                            wappList.add(myAppsSetupBackup);
                            Log.d(TAG, "Add " + myAppsSetupBackup.getPackageName() + " to appList.");
                        }
                    }else{
                        if (myAppsSetupBackup.isRemovable()) {
                            wappList.add(myAppsSetupBackup);
                            Log.d(TAG, "Add " + myAppsSetupBackup.getPackageName() + " to appList.");
                        }
                    }
                }
            }
        }

        Log.d(TAG, "*** appList before writeAppsListXML() ***");
        for(MyAppsSetup myAppsSetup : wappList) {
            Log.d(TAG, myAppsSetup.toString());
        }
        // verifyPreloadApp runs on the merged list before it is written to the device path.
        verifyPreloadApp(context, wappList);
        writeAppsListXML(deviceFolderWappList, wappList);
    }

    /**
     * Serialises the list as a Wapp root with one item per app, each holding AppName, PackageName,
     * ClassName, ImageFileName, SettingFileName, IsAppWidget, PreLoad, PreCheckSettingsCondition,
     * Version, IsRemovable, PushPrivilege and NoDisplay. The file is replaced in full, and builder
     * or transformer errors propagate to the caller.
     */
    private static void writeAppsListXML(String filepath, ArrayList<MyAppsSetup> PackageList) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        File file = new File(filepath);
        Log.i(TAG, "writeAppsListXML() filepath = " + filepath);

        // A fresh empty document is built each time, so nothing from the existing file survives
        // the write.
        Document newdoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = newdoc.createElement("Wapp");
        newdoc.appendChild(root);

        for(MyAppsSetup myAppsSetup : PackageList) {
            Element tagItem = newdoc.createElement("item");
            root.appendChild(tagItem);

            Element tagAppName = newdoc.createElement("AppName");
            tagAppName.setTextContent(myAppsSetup.getName());
            tagItem.appendChild(tagAppName);

            Element tagPackageName = newdoc.createElement("PackageName");
            tagPackageName.setTextContent(myAppsSetup.getPackageName());
            tagItem.appendChild(tagPackageName);

            Element tagClassName = newdoc.createElement("ClassName");
            tagClassName.setTextContent(myAppsSetup.getClassName());
            tagItem.appendChild(tagClassName);

            Element tagImageFileName = newdoc.createElement("ImageFileName");
            tagImageFileName.setTextContent(myAppsSetup.getImageName());
            tagItem.appendChild(tagImageFileName);

            Element tagSettingFileName = newdoc.createElement("SettingFileName");
            tagSettingFileName.setTextContent(myAppsSetup.getSettingFileName());
            tagItem.appendChild(tagSettingFileName);

            Element tagIsAppWidget = newdoc.createElement("IsAppWidget");
            // Booleans are written as the text true or false, which the readers here compare
            // ignoring case.
            if(myAppsSetup.getAppType())
                tagIsAppWidget.setTextContent("true");
            else
                tagIsAppWidget.setTextContent("false");
            tagItem.appendChild(tagIsAppWidget);

            Element tagPreload = newdoc.createElement("PreLoad");
            if(myAppsSetup.getPreloadState())
                tagPreload.setTextContent("true");
            else
                tagPreload.setTextContent("false");
            tagItem.appendChild(tagPreload);

            Element tagPreCheckSetting = newdoc.createElement("PreCheckSettingsCondition");
            if(myAppsSetup.getPreCheckSettingCondition()) {
                tagPreCheckSetting.setTextContent("true");
            } else {
                tagPreCheckSetting.setTextContent("false");
            }
            tagItem.appendChild(tagPreCheckSetting);

            Element tagVersion = newdoc.createElement("Version");
            tagVersion.setTextContent(myAppsSetup.getVersion());
            tagItem.appendChild(tagVersion);

            Element tagIsRemovable = newdoc.createElement("IsRemovable");

            if(myAppsSetup.isRemovable()) {
                tagIsRemovable.setTextContent("true");
            } else {
                tagIsRemovable.setTextContent("false");
            }

            tagItem.appendChild(tagIsRemovable);

            Element tagPushPrivilege = newdoc.createElement("PushPrivilege");
            tagPushPrivilege.setTextContent(myAppsSetup.getPushPrivilege()?"true":"false");
            tagItem.appendChild(tagPushPrivilege);

            Element tagNoDisplay = newdoc.createElement("NoDisplay");
            tagNoDisplay.setTextContent(myAppsSetup.isNotDisplayable()?"true":"false");
            tagItem.appendChild(tagNoDisplay);
        }

        // A default Transformer writes the DOM unindented to the file through StreamResult.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(newdoc);
        StreamResult result = new StreamResult(file);

        transformer.transform(source, result);
    }

    /**
     * Repeats the preload test of verifyPreloadClock for watch apps, using the model-named
     * installed wapp app preferences file, and logs the result per package in debuggable builds. A
     * null list is ignored.
     */
    private static void verifyPreloadApp(Context context,  ArrayList<MyAppsSetup> packageInfo) {
        Log.i(TAG, "verifyPreloadApp()");
        String modelName;
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        modelName = PrefUtils.getPreferenceWithFilename(context, deviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        String bInstalledWappAppFileName  = modelName+"_bnr_installed_wapp_app";

        if(packageInfo != null) {
            SharedPreferences prefInfo = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(bInstalledWappAppFileName, Context.MODE_PRIVATE);
            for(MyAppsSetup myAppsSetup : packageInfo) {
                String bPackageName = myAppsSetup.getPackageName();
                String hPackageName =  prefInfo.getString(bPackageName, "empty");  //hPackageName is "empty" if not installed before.
                // True when the package has no stored mapping or the mapped host package is
                // installed as a system or updated system app.
                boolean eState =("empty".equals(hPackageName) || isPreloadedApplication(context, hPackageName)) ? true : false;
                if(SharedCommonUtils.DEBUGGABLE()) Log.d(TAG,"verifyPreloadApp:"+bPackageName+","+hPackageName+", "+eState);
            }
        }
    }

    /**
     * Merges the backup fontlist.xml into the device fontlist.xml and picks the shown font. During
     * a restore after reset, every non-preloaded backed-up font is appended, with no check for
     * duplicates. The shown family comes from the backup, falling back to DEFAULT_FONT_FAMILYNAME
     * in bnr_deviceinfo, and the result is written back to the device path.
     */
    public static void verifyFontAppPreloadState(Context context, IBackupRestoreManager mBackupRestoreManager, boolean isRestoreAfterReset) {
        String dataFileName = "fontlist.xml";
        String dataFilePath = BackupRestoreUtils.getInternalPathForDeviceType(context, mBackupRestoreManager) + dataFileName;
        String backupFilePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, mBackupRestoreManager) + dataFileName;

        List<FontsInfo> fontList = BackupRestoreUtils.parseFontList(dataFilePath);
        List<FontsInfo> downloadedFontsSystemFile;
        String defaultFontFamilyName = null;
        boolean isDefaultFontSet = false;

        // The backup list is parsed in both modes, because it also supplies the shown family
        // below.
        downloadedFontsSystemFile = BackupRestoreUtils.parseFontList(backupFilePath);

        // Only non-preloaded backup fonts are appended, so preloaded fonts come only from the
        // device file.
        if(isRestoreAfterReset){
            Log.d(TAG,"verifyFontAppPreloadState fontList size:"+fontList.size());
            for (FontsInfo fontinfo : fontList) {
                if (!fontinfo.getPreloadState()) {
                    Log.d(TAG, "verifyFontAppPreloadState Downloaded Watch App Entry Removed:" + fontinfo.getPackageName());
                }
            }
            for (FontsInfo fontinfo : downloadedFontsSystemFile) {
                if (fontinfo.getPreloadState()) {
                    Log.d(TAG, "verifyFontAppPreloadState Preload Watch App Entry Not Added to List:" + fontinfo.getPackageName());
                } else {
                    fontList.add(fontinfo);
                }
            }
        }

        // This loop has no break, so the last shown backup entry decides; for example shown
        // entries Sans then Serif make Serif the default.
        for(FontsInfo fontinfo : downloadedFontsSystemFile) {
            if (fontinfo.getShownState()) {
                defaultFontFamilyName = fontinfo.getFamilyName();
            }
        }

        Log.d(TAG, "verifyFontAppPreloadState defaultFontName:"+defaultFontFamilyName);

        // When a backup default exists, every device entry's shown flag is rewritten so that only
        // entries of that family stay shown.
        if (defaultFontFamilyName != null) {
            for(FontsInfo fontinfo : fontList) {
                Log.d(TAG, "verifyFontAppPreloadState fontinfo.getFamilyName():"+fontinfo.getFamilyName());
                if(defaultFontFamilyName.equals(fontinfo.getFamilyName())) {
                    fontinfo.setShownState(true);
                    isDefaultFontSet = true;
                } else {
                    fontinfo.setShownState(false);
                }
            }
        }

        Log.d(TAG, "verifyFontAppPreloadState isDefaultFontSet:"+isDefaultFontSet);

        // The fallback marks only the first entry of the default family and clears nothing. Other
        // entries keep their state: all false if the pass above ran, their file values if it did
        // not.
        if(!isDefaultFontSet) {
            // Preferences are read through HMApplication's application context, not the context
            // parameter.
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences( "bnr_deviceinfo", Context.MODE_PRIVATE);
            defaultFontFamilyName = prefs.getString("DEFAULT_FONT_FAMILYNAME",null);

            Log.d(TAG, "verifyFontAppPreloadState defaultFontFamilyName:"+defaultFontFamilyName);

            if(defaultFontFamilyName != null) {
                for(FontsInfo fontinfo : fontList) {
                    if(defaultFontFamilyName.equals(fontinfo.getFamilyName())) {
                        fontinfo.setShownState(true);
                        break;
                    }
                }
            }
        }
        // The list, with any appended fonts and new shown flags, is written to the device
        // fontlist.xml path.
        BackupRestoreUtils.updateFontAppsFile(fontList, dataFilePath);
        System.gc();
    }

    /**
     * During a restore after reset only, collects the TTS apps in the backup ttslist.xml that are
     * marked installed and not preloaded, and has the device's IPackageManager remove their
     * entries. Outside a reset, the backup file is still parsed but nothing is removed.
     */
    public static void removeTTSAppDuringRestore(Context context, IBackupRestoreManager mBackupRestoreManager, boolean restoreAfterReset) {

        Log.d(TAG,"inside removeTTSAppduringRestore()");
        String dataFileName = "ttslist.xml";
        String backupFilePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(context, mBackupRestoreManager) + dataFileName;
        List<TTSAppsInfo> downloadedTTSSystemFile = BackupRestoreUtils.parseTTSAPPList(backupFilePath);
        List<TTSAppsInfo> TTSAppsPMList = new ArrayList<>();

        if(restoreAfterReset) {
            for (TTSAppsInfo ttsinfo : downloadedTTSSystemFile) {
                // Both conditions are required; for example an installed preloaded engine or a
                // non-installed downloaded one is skipped.
                if(ttsinfo.getInstalledState() && !ttsinfo.getPreloadState()){
                    Log.d(TAG,"TTS is installed so puting it into the list packagename: " +ttsinfo.getPackageName());
                    TTSAppsPMList.add(ttsinfo);
                } else {
                    Log.d(TAG,"TTS is not installed so ignoring it packagename: " +ttsinfo.getPackageName());
                }
            }
            // When no package manager exists for this device id, the collected list is simply
            // dropped.
            IPackageManager pm = CommonUtils.getPackageManager(mBackupRestoreManager.mDeviceId);
            if(pm != null) {
                Log.d(TAG,"going to call packagemanager for removing TTS entry");
                removeTTSAppEntry(pm,TTSAppsPMList);
            }
        }
    }

    /**
     * For each collected app, calls removeWgtFromTizenData and then removeWgtOnlyAppData; a null
     * or empty list does nothing.
     */
    private static void removeTTSAppEntry(IPackageManager pm, List<TTSAppsInfo> TTSAppsPMList) {
        if(TTSAppsPMList != null && !TTSAppsPMList.isEmpty()) {
            for (TTSAppsInfo ttsApp : TTSAppsPMList) {
                String ttsPackageName = ttsApp.getPackageName();
                // The package name empty is skipped, so neither removal call is made for it.
                if(!"empty".equals(ttsPackageName)) {
                    pm.removeWgtFromTizenData(ttsPackageName);
                    pm.removeWgtOnlyAppData(ttsPackageName);
                }
            }
        }
    }

    /**
     * Parses a notification list XML into NotificationApp objects, one per entry element. The i-th
     * entry is built from the i-th package, userid, entryname, id and maxByte elements of the
     * whole document. The gear icon file name is taken only when maxByte is Integer.MAX_VALUE. The
     * returned list is never null: it is empty for a missing or unreadable file and keeps the
     * entries built before any failure.
     */
    public static ArrayList<NotificationApp> readMoreNotiListXMl(File fileName) {

        ArrayList<NotificationApp> moreNotificationsListApp = null;
        String mPackname;
        String mGearIconImageFileName = null;
        String mEntryname;
        String mMarked;
        int mId;
        int mUserId;
        int mMaxByte;

        Log.d(TAG, "readMoreNotiListXMl fileName:"+fileName);
        // The list is created before parsing, so the method never returns null.
        moreNotificationsListApp = new ArrayList<NotificationApp>();
        File loadfile = new File(String.valueOf(fileName));
        Log.d(TAG, "read readMoreNotiListXMl: loadfile:" +loadfile);

        if(loadfile != null) {
            InputStream xmlData = null;
            try {
                xmlData = new BufferedInputStream(new FileInputStream(loadfile));

                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document root = builder.parse(xmlData, null);
                // The count of entry elements drives the loop, so each of the tags read below must
                // appear at least that many times.
                int InformationNode_count = root.getElementsByTagName("entry").getLength();

                for(int i = 0;i<InformationNode_count; i++) {
                    // Values are matched by position across the whole document, not inside entry
                    // i, so every entry needs each tag exactly once for its fields to line up.
                    NodeList nodeList = root.getElementsByTagName("package");
                    Element depNode = (Element)nodeList.item(i);
                    mPackname = depNode.getTextContent();

                    nodeList = root.getElementsByTagName("userid");
                    depNode = (Element)nodeList.item(i);
                    // Integer.valueOf on non-numeric text throws NumberFormatException, a
                    // RuntimeException handled by the second catch, which ends the loop with
                    // earlier entries kept.
                    mUserId = Integer.valueOf(depNode.getTextContent());

                    nodeList = root.getElementsByTagName("entryname");
                    depNode = (Element)nodeList.item(i);
                    mEntryname = depNode.getTextContent();

                    nodeList = root.getElementsByTagName("id");
                    depNode = (Element)nodeList.item(i);
                    mId = Integer.valueOf(depNode.getTextContent());

                    nodeList = root.getElementsByTagName("maxByte");
                    depNode = (Element)nodeList.item(i);
                    mMaxByte = Integer.valueOf(depNode.getTextContent());

                    nodeList = root.getElementsByTagName("marked");
                    depNode = (Element)nodeList.item(i);
                    mMarked = depNode.getTextContent();

                    // geariconimagefilename is read only for entries whose maxByte is
                    // Integer.MAX_VALUE, and within entry i itself, since other entries may lack it.
                    if(mMaxByte == Integer.MAX_VALUE) {
                        nodeList = ((Element) root.getElementsByTagName("entry").item(i)).getElementsByTagName("geariconimagefilename");
                        depNode = (Element)nodeList.item(0);
                        mGearIconImageFileName = depNode.getTextContent();
                    }

                    if(SharedCommonUtils.DEBUGGABLE()) {
                        if (mMaxByte == Integer.MAX_VALUE) {
                            Log.d(TAG, "Read: mPackname : " + mPackname
                                    + " mEntryname : " + mEntryname
                                    + "   mId : " + mId
                                    + " userId : " + mUserId
                                    + " mMarked : " +mMarked
                                    + " mGearIconImageFileName : " +mGearIconImageFileName);
                        } else {
                            Log.d(TAG, "Read: mPackname : " + mPackname
                                    + " mEntryname : " + mEntryname
                                    + "   mId : " + mId
                                    + " userId : " + mUserId
                                    + " mMarked : " +mMarked);
                        }
                    }
                    // maxByte goes to the constructor and the id is set afterwards; the icon file
                    // name is attached only when maxByte is Integer.MAX_VALUE.
                    NotificationApp app= new NotificationApp(mUserId,mPackname,mEntryname,mMaxByte);
                    app.setAppId(mId);
                    if(app.getMaxByte() == Integer.MAX_VALUE) {
                        app.setGearIconImageFileName(mGearIconImageFileName);
                    }
                    if(moreNotificationsListApp != null) {
                        moreNotificationsListApp.add(app);
                    }
                }

            } catch(ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "There is no file [" + loadfile + "] - e "+e);
                e.printStackTrace();
            } finally {
                if(xmlData != null) {
                    try {
                        xmlData.close();
                    } catch(IOException e) {
                        com.samsung.android.hostmanager.log.Log.d(TAG,"XML file Close FAIL!!!");
                    }
                }
            }

            // The list size is logged after parsing whether it ended normally or through a caught
            // exception.
            int size = 0;
            if(moreNotificationsListApp != null) {
                size = moreNotificationsListApp.size();
            } else {
                Log.e(TAG,"MORE Notifications app list is NULL");
            }
            Log.d(TAG,"read more_notification.xml is finished, list size is [" + size + "]");
        }
        return moreNotificationsListApp;
    }



    /**
     * Returns false only when this phone's PackageManager has no such package; the lookup uses
     * flags 0 and reads nothing from the result.
     */
    public static boolean isAppInstalled(Context context,
                                         String packageName) {
        boolean bResult = true;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * Parses each item of a Wapp list file into a MyAppsSetup and appends it to the caller's list,
     * which is not cleared. A missing file leaves the list unchanged. Parse failures are logged
     * and swallowed, keeping items already appended; only closing the stream can throw.
     */
    public static void readWappListXML(String wappListFilePath, ArrayList<MyAppsSetup> wAppList) throws Exception {
        File file = new File(wappListFilePath);
        Log.d(TAG, "readWappListXML file = " + file);
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = docBuilder.parse(is);
                // Each item is read within its own element, unlike the positional lookup in
                // readMoreNotiListXMl.
                NodeList nodeList = doc.getElementsByTagName("item");
                Log.d(TAG, "readWappListXML nodeList size = " + nodeList.getLength());
                int nodeList_count = nodeList.getLength();
                for(int i = 0;i<nodeList_count; i++) {
                    Element wappInfo = (Element) nodeList.item(i);
                    // AppName, ClassName, PackageName, ImageFileName, SettingFileName, PreLoad,
                    // Version and IsAppWidget are required: a missing one makes item(0) null, and
                    // the caught NullPointerException stops the read at that item.
                    String appName = wappInfo.getElementsByTagName("AppName").item(0).getTextContent();
                    String className = wappInfo.getElementsByTagName("ClassName").item(0).getTextContent();
                    String packageName = wappInfo.getElementsByTagName("PackageName").item(0).getTextContent();
                    String imageFileName = wappInfo.getElementsByTagName("ImageFileName").item(0).getTextContent();
                    String settingFileName = wappInfo.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    String preLoad = wappInfo.getElementsByTagName("PreLoad").item(0).getTextContent();
                    String version = wappInfo.getElementsByTagName("Version").item(0).getTextContent();
                    String appWidget = wappInfo.getElementsByTagName("IsAppWidget").item(0).getTextContent();
                    // PushPrivilege, NotiPrivilege, NoDisplay and IsHidden are optional; each
                    // defaults to false and logs an error when absent.
                    String pushPrivilegeVal = "false";

                    NodeList pushPrivilegeNode = wappInfo.getElementsByTagName("PushPrivilege");
                    if(pushPrivilegeNode != null && pushPrivilegeNode.getLength() > 0 && pushPrivilegeNode.item(0) != null) {
                        pushPrivilegeVal = wappInfo.getElementsByTagName("PushPrivilege").item(0).getTextContent();
                    }
                    else {
                        Log.e(TAG, "pushPrivilegeVal is null!!! , packageName is : "+ packageName);
                    }

                    String notiPrivilegeVal = "false";
                    NodeList notiPrivilegeNode = wappInfo.getElementsByTagName("NotiPrivilege");
                    if(notiPrivilegeNode != null && notiPrivilegeNode.getLength() > 0 && notiPrivilegeNode.item(0) != null) {
                        notiPrivilegeVal = wappInfo.getElementsByTagName("NotiPrivilege").item(0).getTextContent();
                    }
                    else {
                        Log.e(TAG, "notiPrivilegeVal is null!!! , packageName is : "+ packageName);
                    }

                    String noDisplayVal = "false";
                    NodeList noDisplayNode = wappInfo.getElementsByTagName("NoDisplay");
                    if(noDisplayNode != null && noDisplayNode.getLength() > 0 && noDisplayNode.item(0) != null) {
                        noDisplayVal = wappInfo.getElementsByTagName("NoDisplay").item(0).getTextContent();
                    }
                    else {
                        Log.e(TAG, "noDisplayVal is null!!! , packageName is : "+ packageName);
                    }

                    String isHiddenVal = "false";
                    NodeList isHiddenNode = wappInfo.getElementsByTagName("IsHidden");
                    if(isHiddenNode != null && isHiddenNode.getLength() > 0 && isHiddenNode.item(0) != null) {
                        isHiddenVal = wappInfo.getElementsByTagName("IsHidden").item(0).getTextContent();
                    }
                    else {
                        Log.e(TAG, "isHiddenVal is null!!! , packageName is : "+ packageName);
                    }

                    // Each flag is true only for the text true in any letter case; any other text
                    // counts as false.
                    boolean isPreload = preLoad.equalsIgnoreCase("true");
                    boolean isAppWidget = appWidget.equalsIgnoreCase("true");
                    boolean pushPrivilege = "true".equalsIgnoreCase(pushPrivilegeVal);
                    boolean notiPrivilege = "true".equalsIgnoreCase(notiPrivilegeVal);
                    boolean noDisplay = "true".equalsIgnoreCase(noDisplayVal);
                    boolean isHidden = "true".equalsIgnoreCase(isHiddenVal);

                    // PreCheckSettingsCondition is optional and defaults to false.
                    NodeList preCheck = wappInfo.getElementsByTagName("PreCheckSettingsCondition");
                    boolean preCheckSettingConditionState = false;
                    if (preCheck.getLength() > 0) {
                        String preCheckSettingCondition = preCheck.item(0).getTextContent();
                        preCheckSettingConditionState = ("true".equalsIgnoreCase(preCheckSettingCondition));
                    }

                    // AppCategory is optional and defaults to unused.
                    String appCategory = "unused";
                    NodeList appCategoryList = wappInfo.getElementsByTagName("AppCategory");
                    if(appCategoryList != null && appCategoryList.getLength() > 0 && appCategoryList.item(0) != null) {
                        appCategory = wappInfo.getElementsByTagName("AppCategory").item(0).getTextContent();
                    }

                    // IsRemovable is required, and it is read last, so an item lacking it fails
                    // only after all the optional lookups.
                    String removable = wappInfo.getElementsByTagName("IsRemovable").item(0).getTextContent();
                    boolean isRemovable = removable.equalsIgnoreCase("true");

                    // The constructor takes these values by position, so changing the argument
                    // order silently mixes up fields such as isAppWidget and isPreload.
                    MyAppsSetup app = new MyAppsSetup(appName, packageName, className, imageFileName, settingFileName, isAppWidget,
                            isPreload, preCheckSettingConditionState, version, appCategory, isRemovable, pushPrivilege, notiPrivilege,noDisplay, isHidden);

                    wAppList.add(app);
                }
                Log.d(TAG, "readWappListXML() installedClockList size = " + wAppList.size());
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "readWappListXML ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "readWappListXML Exception e = " + e);
            } finally {
                // Closing runs after every attempted read; an IOException from close is the only
                // error that propagates.
                if(is != null)
                    is.close();
            }
        }
    }

    /**
     * Reads a watch-app list file like readWappListXML but builds WatchAppsInfo objects, appending
     * to the caller's list. It reads no PushPrivilege, NotiPrivilege, NoDisplay or IsHidden
     * values. A missing file leaves the list unchanged, and only closing the stream can throw.
     */
    public static void readWatchWappListXML(String clockListFilePath, ArrayList<WatchAppsInfo> wappList) throws Exception {
        File readXML = new File(clockListFilePath);
        Log.d(TAG, "readXML file = " + readXML);
        if (readXML.exists()) {
            InputStream clocklistfis = null;
            try {
                clocklistfis = new BufferedInputStream(new FileInputStream(readXML));
                DocumentBuilder clocklistdocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document clocklistdoc = clocklistdocBuilder.parse(clocklistfis);
                NodeList nodelist = clocklistdoc.getElementsByTagName("item");
                Log.d(TAG, "nodelist size = " + nodelist.getLength());
                int nodelist_count = nodelist.getLength();
                for(int i = 0;i<nodelist_count; i++) {
                    Element wappinfo = (Element) nodelist.item(i);
                    // The same eight tags are required per item; a missing one ends the read at
                    // that item, with earlier items kept.
                    String appname = wappinfo.getElementsByTagName("AppName").item(0).getTextContent();
                    String className = wappinfo.getElementsByTagName("ClassName").item(0).getTextContent();
                    String packageName = wappinfo.getElementsByTagName("PackageName").item(0).getTextContent();
                    String imageFileName = wappinfo.getElementsByTagName("ImageFileName").item(0).getTextContent();
                    String settingFileName = wappinfo.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    String preLoad = wappinfo.getElementsByTagName("PreLoad").item(0).getTextContent();
                    String version = wappinfo.getElementsByTagName("Version").item(0).getTextContent();
                    String AppWidgetcheck = wappinfo.getElementsByTagName("IsAppWidget").item(0).getTextContent();

                    // Flags compare with true while ignoring case, so any other text yields false.
                    boolean isPreload = preLoad.equalsIgnoreCase("true");
                    boolean isAppWidget = AppWidgetcheck.equalsIgnoreCase("true");
                    NodeList preCheck = wappinfo.getElementsByTagName("PreCheckSettingsCondition");
                    boolean preCheckSettingConditionState = false;

                    if (preCheck.getLength() > 0) {
                        String preCheckSettingCondition = preCheck.item(0).getTextContent();
                        preCheckSettingConditionState = ("true".equalsIgnoreCase(preCheckSettingCondition));
                    }

                    String appCategory = "unused";
                    NodeList appCategoryList = wappinfo.getElementsByTagName("AppCategory");
                    if(appCategoryList != null && appCategoryList.getLength() > 0 && appCategoryList.item(0) != null) {
                        appCategory = wappinfo.getElementsByTagName("AppCategory").item(0).getTextContent();
                    }

                    // IsRemovable is required here too, while PreCheckSettingsCondition and
                    // AppCategory default to false and unused.
                    String removable = wappinfo.getElementsByTagName("IsRemovable").item(0).getTextContent();
                    boolean IsRemovable = removable.equalsIgnoreCase("true");

                    // Arguments are positional; the last one is the removable flag parsed just
                    // above.
                    WatchAppsInfo app= new WatchAppsInfo(appname,packageName,className,imageFileName,settingFileName,isAppWidget,isPreload,
                                                        preCheckSettingConditionState, version, appCategory,IsRemovable);

                    wappList.add(app);
                }
                Log.d(TAG, "readXML() installedClockList size = " + wappList.size());
            } catch (ParserConfigurationException e) {
                // Failures are logged and swallowed, leaving a partly filled list.
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                // The stream is closed after every attempted read; a close failure propagates
                // through the throws clause.
                if(clocklistfis != null)
                    clocklistfis.close();
            }
        }
    }

}
