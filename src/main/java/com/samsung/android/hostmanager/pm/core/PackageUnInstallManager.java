/*
 * Cleans up on the phone after an app on a paired wearable is uninstalled or fails to uninstall,
 * and handles the wearable's request to remove a host app. Work enters through
 * handleUninstallHostAppRequest, handleUninstallSuccess, handleWappsUninstallSuccess or
 * handleWappsUninstallFailure. Each reads the integer stored for the package in the
 * "uninstall_from_where" preferences to choose a branch. A branch then clears stored package data,
 * per-type list XML entries and preference keys, and may start removal of a companion provider
 * APK. State is shared only through SharedPreferences files opened via the encryption context, so
 * handleUninstallHostAppRequest records the branch value before it calls the success path; results
 * leave as Handler messages, PMResultSender calls and broadcasts.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONSender;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.FileDeleteLog;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.message.modules.PMMessage;
import com.samsung.android.hostmanager.model.IRepository;
import com.samsung.android.hostmanager.pm.log.Log;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A single shared instance coordinates the uninstall cleanup; it holds no per-request state, so
 * every call takes all its inputs as arguments and preference files.
 */
public class PackageUnInstallManager {
    private static final String TAG = "PM::" + PackageUnInstallManager.class.getSimpleName();
    /**
     * Used only at the end of handleWappsUninstallSuccess, to drop the package's backup app-list
     * data for the device.
     */
    private final IRepository mIRepository = new IRepository();

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the one
     * instance is created lazily and exactly once.
     */
    private static class SingleTonHolder {
        public static final PackageUnInstallManager INSTANCE = new PackageUnInstallManager();
    }

    /**
     * Private so the holder's INSTANCE stays the only instance.
     */
    private PackageUnInstallManager() {
    }

    public static PackageUnInstallManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Runs the full success cleanup for the consumer package, then decides whether its companion
     * provider must go too. Any exception from handleWappsUninstallSuccess, which declares throws
     * Exception, is printed and swallowed here, so callers never see a failure and the companion
     * check is skipped when the cleanup throws.
     */
    public void handleUninstallSuccess(Handler iCMHandler, String bPackageName, String deviceId, boolean fromGear, String companion_packageName) {
        try {
            handleWappsUninstallSuccess(iCMHandler, bPackageName, deviceId, fromGear);
            // The literal text "null" is treated the same as a missing companion name, so no
            // provider removal is attempted for either.
            if (companion_packageName == null || companion_packageName.equals("null")) {
                Log.d(TAG, "handleUninstallSuccess : Companion_packageName is null");
            } else if (CommonUtils.isConsumerOfCompanion(HMApplication.getAppContext(), bPackageName, companion_packageName)) {
                removeProviderApp(companion_packageName);
            } else {
                Log.d(TAG, "handleUninstallSuccess : is not consumer of this companion");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a watch face from the phone's records in three steps: its cached preview image, its
     * entry in the device's clocklist.xml, and its place in the SetupManager clock order. Without
     * a SetupManager for the device nothing happens, not even the cache deletion.
     */
    private void handleWatchfaceUninstallSuccess(String packageName, String deviceId) {
        Log.i(TAG, "handleWatchfaceUninstallSuccess() - packageName : " + packageName);
        SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
        if (setupManager != null) {
            String clockPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceId);
            ClocksSetup clocksSetup;

            String cacheFolderPath = ClockUtils.getClockRscCacheFolderFullPath(HMApplication.getAppContext(), deviceId);
            // The image path is the cache folder path with the package name and ".png" appended
            // directly, with no separator added here.
            String inputFilePath = cacheFolderPath + packageName + ".png";
            File file = new File(inputFilePath);
            // Deletion only happens when the resolved file lies inside the cache folder; a package
            // name such as "../x" yields "<cache>/../x.png", which resolves outside the folder, so
            // it is logged as a failure and left alone.
            if (isInsideFolder(new File(cacheFolderPath), file)) {
                boolean deleted = file.delete();
                if (!deleted) {
                    FileDeleteLog.d(TAG, "Cache deleted fail :" + inputFilePath);
                }
                FileDeleteLog.d(TAG, "Cache deleted:" + inputFilePath);
            } else {
                FileDeleteLog.d(TAG, "Cache deleted fail :" + inputFilePath);
            }
            try {
                // A null list from readClockListXML leaves clocklist.xml and the clock order
                // unchanged; any exception during the read or write is printed and swallowed.
                ArrayList<ClocksSetup> clocksSetupList = ClockUtils.readClockListXML(clockPath);
                if (clocksSetupList != null) {
                    // Only the first entry whose package name matches is removed.
                    for (Iterator<ClocksSetup> iterator = clocksSetupList.iterator(); iterator.hasNext(); ) {
                        clocksSetup = iterator.next();
                        if (clocksSetup.getPackageName().equals(packageName)) {
                            android.util.Log.d(TAG, "setNextWatchface() - Remove watchface [" + clocksSetup.getPackageName() + "] from clocksSetupList.");
                            // The entry is removed through the list rather than the iterator, so
                            // the break below is required: calling next() again after this
                            // structural change would throw ConcurrentModificationException.
                            clocksSetupList.remove(clocksSetup);
                            // The shortened list is written back before the order setup is
                            // changed, and the order XML is saved only after
                            // removeClocksOrderSetup.
                            ClockUtils.writeClocksListXML(clockPath, clocksSetupList);

                            setupManager.removeClocksOrderSetup(packageName);
                            setupManager.saveClocksOrderXML();
                            break;
                        }
                    }
                } else {
                    Log.e(TAG, "clocksSetupList is null!!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "setupManager is null!!!");
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links, so a name
     * cannot escape the folder through relative segments. A separator is appended to the base so
     * that a folder "/a/cache" does not accept "/a/cache2/x.png" as inside; a file equal to the
     * folder itself is also rejected. An IOException while resolving returns false, so the caller
     * skips the deletion.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picks one of two IPackageManager removals: isWgtOnly true removes the package's wgt data,
     * false removes its sign data. The boolean result is only logged; with no IPackageManager for
     * the device the result stays false and the failure line is logged.
     */
    public void removeWgtData(String deviceId, String packageName, boolean isWgtOnly) {
        Log.d(TAG, "removeWgtData(" + packageName + ", " + isWgtOnly + ")");
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        boolean result = false;
        if (pm != null) {
            if (isWgtOnly) {
                result = pm.removeWgtFromTizenData(packageName);
            } else {
                result = pm.removeSignFromTizenData(packageName);
            }
        } else {
            Log.d(TAG, "PackageManager instance is null.");
        }
        if (result) {
            Log.d(TAG, "Tizen file deleted for " + packageName);
        } else {
            Log.d(TAG, "Fialed to delete tizen file for " + packageName);
        }
    }

    /**
     * Updates the phone's records for one uninstalled package in two phases and then always calls
     * PMUtils.manageSetup(packageType, deviceId). Phase one clears installed-app preference keys;
     * phase two edits the per-type list XML for the device. packageType selects the files: 1 and 6
     * use the clock preference file, 2 the wapp file and wapplist.xml, 3 font, 4 tts and 5 ime, by
     * the file names used below. XML failures are printed and do not stop the manageSetup call.
     */
    public void updateAppListOnUninstalled(int uninstallRequestType, String bPackageName, int packageType, String deviceId) {
        Log.i(TAG, "updateAppListOnUninstalled() - uninstallRequestType : " + uninstallRequestType + " / bPackageName : " + bPackageName + " / packageType : " + packageType);
        // Only request types 0, 1 and 7 touch the preferences. uninstallProviderAndUpdateUI always
        // passes 2 to 6 here, and the reserved path may pass -1, so those calls go straight to the
        // XML phase.
        if (uninstallRequestType == 1 || uninstallRequestType == 0 || uninstallRequestType == 7) {
            SharedPreferences prefsInstalledApp = null;
            switch (packageType) {
                case 1:
                case 6:
                    prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
                    break;

                case 2:
                    prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
                    break;

                case 3:
                    prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), Context.MODE_PRIVATE);
                    break;

                case 4:
                    prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), Context.MODE_PRIVATE);
                    break;

                case 5:
                    prefsInstalledApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), Context.MODE_PRIVATE);
                    break;

                default:
                    Log.d(TAG, "HandleWappsInstallResultResponse()-->No need to update shared pref for an unknown group-app.");
                    break;
            }

            if (prefsInstalledApp != null) {
                // The installed-app preferences map the wearable package name to its phone-side
                // provider package name; without that key the default "empty" is returned and no
                // key at all is removed, not even the master-app keys.
                String hPackageName = prefsInstalledApp.getString(bPackageName, "empty");
                if (hPackageName.equals("empty")) {
                    Log.d(TAG, "updateAppListOnUninstalled(), shared pref for " + hPackageName + " can not be updated.");
                } else {
                    // remove entry for provider.
                    SharedPreferences.Editor edInstalledApp = prefsInstalledApp.edit();
                    // Both directions are cleared: the key named after the provider and the key
                    // named after the wearable package.
                    edInstalledApp.remove(hPackageName);

                    // remove entry for consumer(wappsonly installed).
                    edInstalledApp.remove(bPackageName);

                    // remove the master/slave app entries if the consumer has a master app.
                    String masterAppPackageName = prefsInstalledApp.getString(bPackageName + "_master_app_packagename", "empty");
                    if (!masterAppPackageName.equals("empty")) {
                        edInstalledApp.remove(bPackageName + "_master_app_name");
                        edInstalledApp.remove(bPackageName + "_slave_app_name");
                        edInstalledApp.remove(bPackageName + "_master_app_packagename");
                        edInstalledApp.remove(bPackageName + "_master_app_deeplink");
                        edInstalledApp.remove(masterAppPackageName + "_consumer_packagename");
                    }
                    // apply updates the in-memory preferences at once and writes the file in the
                    // background, so later reads in this process already see the removals.
                    edInstalledApp.apply();

                    Log.d(TAG, "updateAppListOnUninstalled(), updated shared pref for " + hPackageName);
                }
            }
        }

        // Clock types 1 and 6 have no list XML here; on the clock success path clocklist.xml is
        // edited by handleWatchfaceUninstallSuccess instead.
        if (packageType != 1 && packageType != 6) {
            String path = null;
            switch (packageType) {
                case 2:
                    path = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "wapplist.xml", deviceId);
                    break;

                case 3:
                    path = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "fontlist.xml", deviceId);
                    break;

                case 4:
                    path = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "ttslist.xml", deviceId);
                    break;

                case 5:
                    path = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "imelist.xml", deviceId);
                    break;

                default:
                    Log.d(TAG, "updateAppListOnUninstalled()-->No need to update applist.xml for an unknown group-app.");
                    break;
            }

            // Unknown package types leave path null, so no XML is read or written.
            if (path != null) {
                InputStream is = null;
                try {
                    // A missing list file makes FileInputStream throw FileNotFoundException, which
                    // is caught as an IOException below; the file is then neither created nor
                    // rewritten.
                    File file = new File(path);
                    is = new BufferedInputStream(new FileInputStream(file));
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = builder.parse(is);

                    // getElementsByTagName returns a live NodeList in document order; every loop
                    // over it finishes before the node is removed, so removal cannot shift the
                    // indexes being read.
                    NodeList nodelist = doc.getElementsByTagName("item");

                    int nodelist_length = nodelist.getLength();
                    Log.d(TAG, "updateAppListOnUninstalled() - path : " + path + " / nodelist_count : " + nodelist_length);

                    // Starts true, so the matched node is deleted for every package type except a
                    // pre-listed TTS, which case 4 may switch to false.
                    boolean isNeedToRemoveUninstalledAppNode = true;
                    Element uninstalledAppInfo = null;

                    //  search for uninstalled App Node
                    for (int i = 0; i < nodelist_length; i++) {
                        Element appInfo = (Element) nodelist.item(i);
                        Node nodePackageName = appInfo.getElementsByTagName("PackageName").item(0);
                        String curPackageName = nodePackageName == null ? null : nodePackageName.getTextContent();
                        if (bPackageName.equals(curPackageName)) {
                            uninstalledAppInfo = appInfo;
                            break;
                        }
                    }

                    // uninstalledAppInfo stays null if the uninstalling app is not in the list.
                    if (uninstalledAppInfo != null) {
                        // Each type can adjust other nodes before the matched node is removed;
                        // wapps (type 2) need no extra step.
                        switch (packageType) {
                            case 2:
                                break;

                            case 3:
                                // When the removed font was the one shown, the font whose
                                // FamilyName equals DEFAULT_FONT_FAMILYNAME in "bnr_deviceinfo" is
                                // marked shown instead, so one font stays shown. This file is
                                // opened by its plain name, not through PMUtils.getPrefFile like
                                // the installed-app files. A null default leaves no font marked.
                                Node uninstalledShownNode = uninstalledAppInfo.getElementsByTagName("IsShown").item(0);
                                boolean isUninstalledAppShown = uninstalledShownNode != null && "true".equals(uninstalledShownNode.getTextContent());
                                if (isUninstalledAppShown) {
                                    String defaultFontFamilyName = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
                                            getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).
                                            getString("DEFAULT_FONT_FAMILYNAME", null);
                                    Log.d(TAG, "updateAppListOnUninstalled(), idle font was removed and default font family: " + defaultFontFamilyName);
                                    if (defaultFontFamilyName != null) {
                                        for (int i = 0; i < nodelist_length; i++) {
                                            Element appInfo = (Element) nodelist.item(i);
                                            Node nodePackageName = appInfo.getElementsByTagName("FamilyName").item(0);
                                            String curPackageName = nodePackageName == null ? null : nodePackageName.getTextContent();
                                            if (defaultFontFamilyName.equals(curPackageName)) {
                                                // set the shown status of the default font to true.
                                                Node isShownNode = appInfo.getElementsByTagName("IsShown").item(0);
                                                // Nodes without an IsShown child get one appended
                                                // before the text is set.
                                                if (isShownNode == null) {
                                                    isShownNode = doc.createElement("IsShown");
                                                    appInfo.appendChild(isShownNode);
                                                    Log.d(TAG, "updateAppListOnUninstalled()-->IsShown tag was added for app: " + bPackageName);
                                                }
                                                isShownNode.setTextContent("true");
                                                Log.d(TAG, "updateAppListOnUninstalled(), default clock-->set shown status to true");
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;

                            case 4:
                                SharedPreferences prefsInstalledTTSApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), Context.MODE_PRIVATE);
                                // A missing flag key reads as "true", so only an explicit "false"
                                // lets the node be deleted. Example: no key gives "true", so the
                                // node stays and gets IsInstalled "false"; a stored "false"
                                // deletes the node. The flag key is removed in both cases.
                                String isPrelistedFlag = prefsInstalledTTSApp.getString(bPackageName + "_pre_list_flag", "true");
                                isNeedToRemoveUninstalledAppNode = "false".equals(isPrelistedFlag);
                                SharedPreferences.Editor edInstalledTTSapp = prefsInstalledTTSApp.edit();
                                edInstalledTTSapp.remove(bPackageName + "_pre_list_flag");
                                edInstalledTTSapp.apply();

                                if (isNeedToRemoveUninstalledAppNode == false) {
                                    // set IsInstalled status of pre-list TTS to false.
                                    Node isInstalledNode = uninstalledAppInfo.getElementsByTagName("IsInstalled").item(0);
                                    // An absent IsInstalled child is created first, so the "false"
                                    // marker is always present afterwards.
                                    if (isInstalledNode == null) {
                                        isInstalledNode = doc.createElement("IsInstalled");
                                        uninstalledAppInfo.appendChild(isInstalledNode);
                                        Log.d(TAG, "updateAppListOnUninstalled()-->IsInstalled tag was added for app: " + bPackageName);
                                    }
                                    isInstalledNode.setTextContent("false");
                                    Log.d(TAG, "updateAppListOnUninstalled()-->IsInstalled tag was set to false for app: " + bPackageName);
                                }
                                break;

                            case 5:
                                // Same replacement as the font case, keyed on the ClassName child
                                // and DEFAULT_IME_CLASSNAME instead of FamilyName.
                                Node uninstalledShownNodeIME = uninstalledAppInfo.getElementsByTagName("IsShown").item(0);
                                boolean isUninstalledIMEShown = uninstalledShownNodeIME != null && "true".equals(uninstalledShownNodeIME.getTextContent());
                                if (isUninstalledIMEShown) {
                                    String defaultIMEClassName = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
                                            getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).
                                            getString("DEFAULT_IME_CLASSNAME", null);
                                    Log.d(TAG, "updateAppListOnUninstalled(), idle ime was removed and default ime class: " + defaultIMEClassName);
                                    if (defaultIMEClassName != null) {
                                        for (int i = 0; i < nodelist_length; i++) {
                                            Element appInfo = (Element) nodelist.item(i);
                                            Node nodePackageName = appInfo.getElementsByTagName("ClassName").item(0);
                                            String curPackageName = nodePackageName == null ? null : nodePackageName.getTextContent();
                                            if (defaultIMEClassName.equals(curPackageName)) {
                                                // set the shown status of the default ime to true.
                                                Node isShownNode = appInfo.getElementsByTagName("IsShown").item(0);
                                                if (isShownNode == null) {
                                                    isShownNode = doc.createElement("IsShown");
                                                    appInfo.appendChild(isShownNode);
                                                    Log.d(TAG, "updateAppListOnUninstalled()-->IsShown tag was added for app: " + bPackageName);
                                                }
                                                isShownNode.setTextContent("true");
                                                Log.d(TAG, "updateAppListOnUninstalled(), default ime-->set shown status to true");
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;

                            default:
                                Log.d(TAG, "updateAppListOnUninstalled()-->No need to update nodes in applist.xml for an unknown group-app.");
                                break;
                        }

                        // Removal goes through the parent node because a DOM element cannot remove
                        // itself.
                        if (isNeedToRemoveUninstalledAppNode) {
                            uninstalledAppInfo.getParentNode().removeChild(uninstalledAppInfo);
                        }
                    }

                    // Use a Transformer for output
                    TransformerFactory tFactory = TransformerFactory.newInstance();
                    Transformer transformer = tFactory.newTransformer();
                    DOMSource source = new DOMSource(doc);
                    StreamResult result = new StreamResult(file);
                    transformer.transform(source, result);
                } catch (ParserConfigurationException pce) {
                    pce.printStackTrace();
                } catch (TransformerException te) {
                    te.printStackTrace();
                } catch (DOMException dome) {
                    dome.printStackTrace();
                } catch (SAXException sae) {
                    sae.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // update SetupManager.
        PMUtils.manageSetup(packageType, deviceId);
    }

    /**
     * Resends an uninstall request to the wearable for every package left in the
     * "bside_uninstall_finish_checker" set. Both the success and the failure handlers remove a
     * package from that set, so a package keeps being re-requested on each call until one of them
     * runs for it.
     */
    public void handleReservedAppUninstallation(String deviceid){
        Log.d(TAG,"handleReservedAppUninstallation()");
        // This file is opened through the encryption context, as the success and failure
        // handlers open the same name.
        SharedPreferences prefsUninstallChecker = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
        // A missing key yields an empty set, giving a count of 0 and no requests.
        Set<String> uninstallset = prefsUninstallChecker.getStringSet("packageName", new HashSet<>());
        int count = uninstallset.size();
        Log.d(TAG,"check reserved uninstallation count = " + count);
        if(count > 0){
            // The target device id is looked up from WearableDeviceFactory's connected device and
            // used for every request in the loop.
            String deviceID =
                    WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            for (String packageName : uninstallset) {
                Log.d(TAG,"sap connected again, try to uninstall " + packageName + " from B-device.");
                PMJSONSender.getInstance().requestUninstallAppToWearable(deviceID,packageName,0);
            }
        }
    }

    /**
     * Performs two independent cleanups for one package. If it was installed wgt-only, its wgt
     * data, list entries and wgt-only preference keys are removed. If it was not wgt-only, or its
     * provider also needs removal, the provider's sign data and the provider app are handled.
     * fromWhere chooses the list update and the result report; fromGear is only logged.
     */
    private void uninstallProviderAndUpdateUI(String  packageName,boolean isWGTOnlyInstalled,boolean isNeedToUninstallProvider,String hPackageName, String deviceId,boolean fromGear,int fromWhere){
        Log.i(TAG, "uninstallProviderAndUpdateUI(packageName : " + packageName + ", isWGTOnlyInstalled : " + isWGTOnlyInstalled +
                ", isNeedToUninstallProvider :" + isNeedToUninstallProvider + ", hPackageName :" + hPackageName + ", deviceId : " + deviceId + ", fromGear : " + fromGear +")");
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        if(isWGTOnlyInstalled){
            // WGT_ONLY app: remove the wgt file from the tizen folder.
            removeWgtData(deviceId, packageName, true);
            // fromWhere maps to (request type, package type): 3 to (3, 2), 2 to (2, 6), 4 to (4,
            // 3), 5 to (5, 4) and 6 to (6, 5). Any other value, such as 8 from the preload branch,
            // updates no list.
            if(fromWhere == 3) {
                updateAppListOnUninstalled(3, packageName, 2, deviceId);
            }
            else if(fromWhere == 2){
                updateAppListOnUninstalled(2, packageName, 6, deviceId);
            } else if(fromWhere == 4){
                updateAppListOnUninstalled(4, packageName, 3, deviceId);
            }else if(fromWhere == 5){
                updateAppListOnUninstalled(5, packageName, 4, deviceId);
            }else if(fromWhere == 6){
                updateAppListOnUninstalled(6, packageName, 5, deviceId);
            }

            SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);


            // The previous-preload value is read before the editor runs so that its key is removed
            // only when it exists; -1 means absent.
            int previous_Preload = wgtOnlyPref.getInt(packageName + "_previous_preload", -1);
            SharedPreferences.Editor wgtOnlyEditor = wgtOnlyPref.edit();
            wgtOnlyEditor.remove(packageName + "_appId");
            wgtOnlyEditor.remove(packageName + "_appVersion");
            wgtOnlyEditor.remove(packageName + "_appVersionName");
            wgtOnlyEditor.remove(packageName + "_appUpdateVersionName");
            wgtOnlyEditor.remove(packageName + "_appUpdateVersion");
            wgtOnlyEditor.remove(packageName + "_isNew");
            wgtOnlyEditor.remove(packageName + "_preload");
            wgtOnlyEditor.remove(packageName + "_installedAppName");

            if(previous_Preload !=-1) {
                wgtOnlyEditor.remove(packageName + "_previous_preload");
            }
            wgtOnlyEditor.remove(packageName + "_packageType");
            wgtOnlyEditor.apply();
            Log.d(TAG, "WGTOnlyPrefs are cleared for the packageName:" + packageName);
        }

        // This step runs for ordinary installs and for wgt-only installs whose provider is still
        // on the phone. removeWgtData is called before the name check, so it also runs with the
        // literal "empty".
        if (!isWGTOnlyInstalled || isNeedToUninstallProvider) {
            removeWgtData(deviceId, hPackageName, false);
            // "empty" is the default read when no provider mapping was stored; only a real name
            // goes to removeProviderApp.
            if (!hPackageName.equals("empty")) {
                removeProviderApp(hPackageName);
            } else if (fromWhere == 2) {
                Log.d(TAG, "uninstallProviderAndUpdateUI(), invalid hPackageName during uninstallation and checking Unistall Package is clock preload app.");
                if (pm != null) {
                    Log.d(TAG, "Clock app is exist in clocksetup list and it is preload app so no need to clear any pref and sending uninstall success response");
                    // With no provider mapping, the clock (2) and wapp (3) cases report success to
                    // PMResultSender with result 1; the font, TTS and IME cases report nothing
                    // here.
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 2, 1);
                }
            } else if (fromWhere == 3) {
                Log.d(TAG, "uninstallProviderAndUpdateUI(), invalid hPackageName during uninstallation and checking Unistall Package is Wapp preload app.");
                if (pm != null) {
                    Log.d(TAG, "Wapp is exist in clocksetup list and it is preload app so no need to clear any pref and sending uninstall success response");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 3, 1);
                }
            }
        }

    }

    /**
     * Main success path, in order: read the recorded origin, drop the package from the finish
     * checker, read its wgt-only state, clear any pending update tip, broadcast the removal where
     * needed, run the branch chosen by the origin, send the Handler result for non-reserved
     * origins, and remove backup app-list data. An exception anywhere stops the remaining steps
     * and propagates to the caller.
     */
    public void handleWappsUninstallSuccess(Handler iCMHandler, String packageName, String deviceId, boolean fromGear) throws Exception {
        Log.d(TAG, "handleWappsUninstallSuccess() - packageName : " + packageName);
        SharedPreferences prefsUninstallFrom = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
        // A package with no recorded origin reads 0 and so takes the reserved-uninstallation
        // branch.
        int fromwhere = prefsUninstallFrom.getInt(packageName, 0);
        Log.d(TAG, "handleWappsUninstallSuccess() - fromwhere : " + fromwhere);

        // delete packageName from bside_uninstall_finish_checker(Set<String>)
        SharedPreferences prefsUninstallChecker = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
        // The set from getStringSet must not be modified in place, so it is copied into a new
        // HashSet; the copy is stored only when the package was present.
        SharedPreferences.Editor edUninstallChecker = prefsUninstallChecker.edit();
        Set<String> set_origin = prefsUninstallChecker.getStringSet("packageName",new HashSet<>());
        Set<String> set_update = new HashSet<>();
        for (String name : set_origin) {
            Log.d(TAG,"name: " + name +" in [set_origin] update to [set_update]");
            set_update.add(name);
        }
        int count = set_update.size();
        Log.d(TAG,"bside_uninstall_finish_checker count = " + count);
        if(set_update.contains(packageName)){
            set_update.remove(packageName);
            edUninstallChecker.putStringSet("packageName",set_update);
            edUninstallChecker.apply();

        }

        SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);
        String appId = wgtOnlyPref.getString(packageName + "_appId", "empty");
        // A package counts as wgt-only installed when its "_appId" key exists in the wgt-only
        // preferences.
        boolean isWGTOnlyInstalled = (!appId.equals("empty")) ? true : false;
        int appInstallType = wgtOnlyPref.getInt(packageName + "_preload", -1);
        int appType = PMUtils.getAppType(packageName);
        // "_preload" values 6, 3, 5 and 7 mark a provider to remove; a missing key reads -1 and
        // gives false. Branches 2 to 6 overwrite this with a phone install check, branch 8 passes
        // false and branch 1 ignores it, so only branches 0 and -1 use this value.
        boolean isNeedToUninstallProvider = (appInstallType == 6 || appInstallType == 3 || appInstallType == 5 || appInstallType == 7) ? true : false;
        Log.d(TAG,"handleWappsUninstallSuccess(), isNeedToUninstallProvider = " + isNeedToUninstallProvider);

        SharedPreferences updateListPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("updateAppList_tempfile", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = updateListPref.edit();

        SharedPreferences updateListSizePref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor sizeEdit = updateListSizePref.edit();
        // A package with a pending update entry loses it, and the stored count is lowered by one
        // but never below zero: "3" becomes "2", while "0" is left as is. The count is kept as a
        // string, so a non-numeric value makes parseInt throw NumberFormatException.
        if(updateListPref.contains(packageName)){
            edit.remove(packageName);
            edit.apply();
            String value = updateListSizePref.getString("app_update_tip_app_count_show",null);
            if (value !=null){
                int tmpvalue = Integer.parseInt(value);
                if (tmpvalue > 0) {
                    tmpvalue --;
                    sizeEdit.putString("app_update_tip_app_count_show",String.valueOf(tmpvalue));
                    sizeEdit.apply();
                }
            }
            // Two messages, 9001 and 9002, go to HMSetupHandler with "isInstalled" set to "false",
            // in that order.
            Message msg = HMSetupHandler.getInstance().obtainMessage(9001);
            Bundle bundle = new Bundle();
            bundle.putString("isInstalled","false");
            msg.setData(bundle);
            msg.sendToTarget();

            Message setupMsg = HMSetupHandler.getInstance().obtainMessage(9002);
            Bundle setupBundle = new Bundle();
            setupBundle.putString("isInstalled","false");
            setupMsg.setData(bundle);
            setupMsg.sendToTarget();
        }

        // Only when SharedCommonUtils' device check returns false is a setDeleted broadcast sent,
        // carrying the package as "appID".
        if(!SharedCommonUtils.isSamsungDevice()) {
            Intent intent = new Intent("com.samsung.android.gearOPlugin.WebViewUIControl.setDeleted");
            intent.putExtra("appID", packageName);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }

        // Clock branch: a recorded origin of 2, or 9 when PMUtils reports app type 1. The origin
        // is then set to 2 so uninstallProviderAndUpdateUI and the result check below never see 9.
        if(fromwhere == 2 || (fromwhere == 9 && appType == 1)) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_CLOCKS");
            SharedPreferences prefsInstalledClock = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
            String hPackageName = prefsInstalledClock.getString(packageName, "empty");
            // Here the provider counts as needing removal only if the mapped provider package is
            // installed on the phone, whatever the preload value said.
            isNeedToUninstallProvider = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(), hPackageName);
            Log.d(TAG, "handleWappsUninstallSuccess Clocks isNeedToUninstallProvider : " + isNeedToUninstallProvider);
            // The watch-face cache and clock list are cleaned before the provider step and the
            // extra list update.
            handleWatchfaceUninstallSuccess(packageName, deviceId);
            fromwhere = 2;
            uninstallProviderAndUpdateUI(packageName, isWGTOnlyInstalled, isNeedToUninstallProvider, hPackageName, deviceId,fromGear,fromwhere);

            if (!isWGTOnlyInstalled  || isNeedToUninstallProvider) {
                // With request type 2 and package type 6 both update phases are skipped, so this
                // call reduces to PMUtils.manageSetup(6, deviceId), which the wgt-only step may
                // already have run once.
                updateAppListOnUninstalled(2, packageName, 6, deviceId);
            }
            // The home background entry for the package is removed and message 1501 carries
            // deviceId and PackageName to HMSetupHandler.
            WallpaperManager.getInstance().removeHomeBackgroundXML(deviceId, packageName);
            Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", deviceId);
            bundle.putString("PackageName", packageName);
            msg.setData(bundle);
            msg.sendToTarget();
        } else if(fromwhere == 3 || (fromwhere == 9 && appType == 2)) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_WAPPS");
            SharedPreferences prefsInstalledWapp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
            String hPackageName = prefsInstalledWapp.getString(packageName, "empty");
            isNeedToUninstallProvider = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),hPackageName);
            Log.d(TAG, "handleWappsUninstallSuccess Wapps isNeedToUninstallProvider" + isNeedToUninstallProvider);
            fromwhere = 3;
            uninstallProviderAndUpdateUI(packageName, isWGTOnlyInstalled, isNeedToUninstallProvider, hPackageName, deviceId,fromGear,fromwhere);

            if (!isWGTOnlyInstalled || isNeedToUninstallProvider) {
                // For a wgt-only wapp whose provider is still installed, wapplist.xml is edited
                // twice: the second pass no longer finds the node but still rewrites the file and
                // calls manageSetup again.
                updateAppListOnUninstalled(3, packageName, 2, deviceId);
            }
            // Every wapp removal is announced by a broadcast carrying "gearapp" true and the
            // package name.
            Intent intent = new Intent("android.intent.action.GEAR_APP_REMOVED");
            intent.putExtra("gearapp", true);
            intent.putExtra("package", packageName);
            Log.d(TAG, "[wapps] gearapp " + packageName + " removed.....");
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

        } else if(fromwhere == 4 || (fromwhere == 9 && appType == 3)) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_FONTS");
            SharedPreferences prefsInstalledFont = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_font_app"), Context.MODE_PRIVATE);
            String hPackageName = prefsInstalledFont.getString(packageName, "empty");
            isNeedToUninstallProvider = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),hPackageName);
            Log.d(TAG, "handleWappsUninstallSuccess Wapps isNeedToUninstallProvider"+ isNeedToUninstallProvider);
            fromwhere = 4;
            uninstallProviderAndUpdateUI(packageName, isWGTOnlyInstalled,isNeedToUninstallProvider, hPackageName, deviceId,fromGear,fromwhere);
        } else if (fromwhere == 5 || (fromwhere == 9 && appType == 4)){
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_TTS");
            SharedPreferences prefsInstalledTTS = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_tts_app"), Context.MODE_PRIVATE);
            String hPackageName = prefsInstalledTTS.getString(packageName, "empty");
            isNeedToUninstallProvider = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),hPackageName);
            Log.d(TAG, "handleWappsUninstallSuccess TTS isNeedToUninstallProvider" + isNeedToUninstallProvider);
            fromwhere = 5;
            uninstallProviderAndUpdateUI(packageName, isWGTOnlyInstalled,isNeedToUninstallProvider, hPackageName, deviceId,fromGear,fromwhere);
        } else if(fromwhere == 6 || (fromwhere == 9 && appType == 5)) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_IME");
            SharedPreferences prefsInstalledIME = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_ime_app"), Context.MODE_PRIVATE);
            String hPackageName = prefsInstalledIME.getString(packageName, "empty");
            isNeedToUninstallProvider = SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),hPackageName);
            Log.d(TAG, "handleWappsUninstallSuccess IME isNeedToUninstallProvider" + isNeedToUninstallProvider);
            fromwhere = 6;
            uninstallProviderAndUpdateUI(packageName, isWGTOnlyInstalled,isNeedToUninstallProvider, hPackageName, deviceId,fromGear,fromwhere);
        } else if(fromwhere == 8) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_PRELOAD");
            uninstallProviderAndUpdateUI(packageName, true, false, "empty", deviceId,fromGear,fromwhere);
            updateAppListOnUninstalled(3, packageName, 2, deviceId);
        } else if(fromwhere == 1) {
            Log.d(TAG, "Uninstall success, fromWhere = UNINSTALL_FROM_APPLICATION_MANAGER");

            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();
            if (appType != 0){
                removeWgtData(deviceId, packageName, false);
            }
            if(isWGTOnlyInstalled){
                removeWgtData(deviceId, packageName, true);
            }
            updateAppListOnUninstalled(fromwhere, packageName, appType, deviceId);
        } else if(fromwhere == 0 || fromwhere == -1){
            Log.d(TAG, "reserved uninstallation done, package name = " + packageName);
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();
            String providerPackageName = PMUtils.gethPackageName(packageName);
            if(isWGTOnlyInstalled){
                removeWgtData(deviceId, packageName, true);
            }
            if (!isWGTOnlyInstalled  || isNeedToUninstallProvider) {
                removeWgtData(deviceId, providerPackageName, false);
            }
            updateAppListOnUninstalled(fromwhere, packageName, appType, deviceId);

            //Removing wgtOnly related prefs
            wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);

            // As in uninstallProviderAndUpdateUI, the previous-preload key is removed only when it
            // was present.
            int previous_Preload = wgtOnlyPref.getInt(packageName + "_previous_preload", -1);
            SharedPreferences.Editor wgtOnlyEditor = wgtOnlyPref.edit();
            wgtOnlyEditor.remove(packageName + "_appId");
            wgtOnlyEditor.remove(packageName + "_appVersion");
            wgtOnlyEditor.remove(packageName + "_appVersionName");
            wgtOnlyEditor.remove(packageName + "_installedAppName");
            wgtOnlyEditor.remove(packageName + "_isNew");
            wgtOnlyEditor.remove(packageName + "_preload");
            wgtOnlyEditor.remove(packageName + "_appUpdateVersion");
            wgtOnlyEditor.remove(packageName + "_appUpdateVersionName");
            wgtOnlyEditor.remove(packageName + "_packageType");

            if (previous_Preload != -1) {
                wgtOnlyEditor.remove(packageName + "_previous_preload");
            }
            wgtOnlyEditor.apply();

            Log.d(TAG, "UnInstall_Intiated_from_Gear :" + fromGear);
            IPackageManager pm = PMUtils.getPMInstance(deviceId);
            // Only for uninstalls not started from the wearable: two PMResultSender store
            // callbacks with codes 2503 and then 2504 are sent, naming the provider when the
            // preload value marked one for removal and the wearable package otherwise.
            if ((pm != null) && (fromGear == false)) {
                if (!isNeedToUninstallProvider) {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, 0, 0, 2503);
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(packageName, null, null, -1, 0, 2504);
                } else {
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(providerPackageName, null, null, 0, 0, 2503);
                    PMResultSender.getInstance(pm).sendCallbackMessageToGalaxyStore(providerPackageName, null, null, -1, 0, 2504);
                }
            }
        }
        // Reserved origins send no Handler result; every other origin, including unknown values
        // that matched no branch, gets a success message.
        if (fromwhere != 0 && fromwhere != -1) {
            sendUninstallResult(iCMHandler, packageName, fromGear);
        }
        // Runs for every origin once the steps above completed without an exception.
        mIRepository.removeBackupAppListData(packageName, deviceId);
    }

    /**
     * Failure path for a wearable uninstall. The package is dropped from the finish checker, and
     * each listed origin removes its "uninstall_from_where" entry before its own handling. Origins
     * 1 to 6 and 0 are handled; any other value, such as -1, 8 or 9, gets only the checker removal
     * and keeps its origin entry.
     */
    public void handleWappsUninstallFailure(Handler iCMHandler, String packageName, String deviceId) throws Exception {
        SharedPreferences prefsUninstallFrom = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where", Context.MODE_PRIVATE);
        int fromwhere = prefsUninstallFrom.getInt(packageName, 0);
        Log.d(TAG, "handleWappsUninstallFailure() consumer uninstall failed, fromwhere = " + fromwhere);
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        // delete packageName from bside_uninstall_finish_checker(Set<String>)
        SharedPreferences prefsUninstallChecker = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bside_uninstall_finish_checker", Context.MODE_PRIVATE);
        SharedPreferences.Editor edUninstallChecker = prefsUninstallChecker.edit();
        Set<String> set_origin = prefsUninstallChecker.getStringSet("packageName",new HashSet<>());
        Set<String> set_update = new HashSet<>();
        for (String name : set_origin) {
            Log.d(TAG,"name: " + name +" in [set_origin] update to [set_update]");
            set_update.add(name);
        }
        int count = set_update.size();
        Log.d(TAG,"handleWappsUninstallFailure(), bside_uninstall_finish_checker count = " + count);
        // At most one write happens: the loop stops at the first match, and nothing is written
        // when the package is absent.
        for (String pkgName : set_origin) {
            if (pkgName.equals(packageName)){
                set_update.remove(pkgName);
                edUninstallChecker.putStringSet("packageName",set_update);
                edUninstallChecker.apply();
                break;
            }
        }

        SharedPreferences wgtOnlyPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wgt_only_app"), Context.MODE_PRIVATE);

        String appId = wgtOnlyPref.getString(packageName + "_appId", "empty");
        boolean isWGTOnlyInstalled = (!appId.equals("empty")) ? true : false;
        // Even though the wearable kept the app, an application-manager request still clears the
        // phone's wgt data, the provider's sign data and the list and preference entries.
        if(fromwhere == 1) {
            Log.d(TAG, "Other than wgtOnly app, uninstall failed.");
            Log.d(TAG, "uninstall from application manager failed due to consumer app uninstallation failure.");

            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();

            if(isWGTOnlyInstalled){
                removeWgtData(deviceId, packageName, true);
            }

            int appType = PMUtils.getAppType(packageName);
            if(appType != 0) {
                String hPackageName = PMUtils.gethPackageName(packageName);
                removeWgtData(deviceId, hPackageName, false);
            }
            updateAppListOnUninstalled(fromwhere, packageName, appType, deviceId);
        } else if(fromwhere == 2) {
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();

            // A wgt-only clock reports failure as Handler message 11 with resultcode 2 and
            // UIUpdateRequired true; otherwise PMResultSender is told of result 2 for package type
            // 2, whereas the success path reports result 1.
            if(isWGTOnlyInstalled) {
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else {
                if (pm != null) {
                    Log.d(TAG, "uninstallation of clock app failed.");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 2, 2);
                }
            }
        } else if(fromwhere == 3) {
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();

            // Same reporting as the clock branch, with package type 3 in the PMResultSender call.
            if(isWGTOnlyInstalled) {
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager");
                }
            } else {
                if (pm != null) {
                    Log.d(TAG, "uninstallation of wapp failed.");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 3, 2);
                }
            }


        } else if(fromwhere == 4) {
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();

            // Same reporting, with package type 4.
            if(isWGTOnlyInstalled) {
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null, can't send uninstall message to ICHostManager");
                }
            } else {
                if (pm != null) {
                    Log.d(TAG, "uninstallation of font app failed.");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 4, 2);
                }
            }
        } else if (fromwhere == 5){
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();
            // Same reporting, with package type 5.
            if(isWGTOnlyInstalled) {
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else {
                if (pm != null) {
                    Log.d(TAG, "uninstallation of tts app failed.");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 5, 2);
                }
            }
        } else if(fromwhere == 6) {
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();
            // Same reporting, with package type 6.
            if(isWGTOnlyInstalled) {
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else {
                if (pm != null) {
                    Log.d(TAG, "uninstallation of ime app failed.");
                    PMResultSender.getInstance(pm).onWearableAppUninstallResultReceived(deviceId, packageName, 6, 2);
                }
            }
        } else if (fromwhere == 0) {
            Log.d(TAG, "uninstall from finish checker failed due to consumer uninstall failed");
            SharedPreferences.Editor ed = prefsUninstallFrom.edit();
            ed.remove(packageName);
            ed.apply();

            String hPackageName = null;
            int appType = PMUtils.getAppType(packageName);
            hPackageName = PMUtils.gethPackageName(packageName);

            // Uses the same preload values (6, 3, 5, 7) as the success path; a missing key reads
            // -1 and counts as no provider.
            int appInstallType = wgtOnlyPref.getInt(packageName + "_preload", -1);
            boolean isProviderWasInstalled = (appInstallType == 6 || appInstallType == 3 || appInstallType == 5 || appInstallType == 7) ? true : false;
            Log.d(TAG, "handleWappsUninstallFailure(), isProviderWasInstalled = " + isProviderWasInstalled);

            updateAppListOnUninstalled(0, packageName, appType, deviceId);
            if (isWGTOnlyInstalled && !isProviderWasInstalled) {
                //  wgtOnly app need to be uninstalled only if Provider is also installed.
                Log.d(TAG, "wgtOnly app uninstallation fail as no consumer exists; so no need to uninstall.");
                if (iCMHandler != null) {
                    Message unnstallMsg = Message.obtain(iCMHandler, 11);
                    Bundle b = new Bundle();
                    b.putString("packagename", packageName);
                    b.putBoolean("UIUpdateRequired", true);
                    b.putInt("resultcode", 2);
                    unnstallMsg.setData(b);
                    unnstallMsg.sendToTarget();
                } else {
                    Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
                }
            } else {
                removeWgtData(deviceId, hPackageName, false);
            }
            // Any wgt-only install loses its wgt data and wgt-only keys whichever of the two steps
            // above ran.
            if (isWGTOnlyInstalled) {
                removeWgtData(deviceId, packageName, true);

                int previous_Preload = wgtOnlyPref.getInt(packageName + "_previous_preload", -1);
                SharedPreferences.Editor wgtOnlyEditor = wgtOnlyPref.edit();
                wgtOnlyEditor.remove(packageName + "_appId");
                wgtOnlyEditor.remove(packageName + "_appVersion");
                wgtOnlyEditor.remove(packageName + "_appVersionName");
                wgtOnlyEditor.remove(packageName + "_appUpdateVersionName");
                wgtOnlyEditor.remove(packageName + "_appUpdateVersion");
                wgtOnlyEditor.remove(packageName + "_isNew");
                wgtOnlyEditor.remove(packageName + "_preload");
                wgtOnlyEditor.remove(packageName + "_installedAppName");
                if (previous_Preload != -1) {
                    wgtOnlyEditor.remove(packageName + "_previous_preload");
                }
                wgtOnlyEditor.apply();
            }
        }
    }

    /**
     * Sends Handler message 11 with resultcode 1. UIUpdateRequired is set only when the uninstall
     * came from the wearable; otherwise the key is absent and Bundle.getBoolean reads false.
     * Message.obtain binds the message to iCMHandler, so sendToTarget delivers it there; a null
     * handler only logs.
     */
    private void sendUninstallResult(Handler iCMHandler, String packageName, boolean fromGear) {
        Log.d(TAG, "sendUninstallResult(),wgtOnly uninstall success, provider doesn't exist; so no need to uninstall.");
        if (iCMHandler != null) {
            Message unnstallMsg = Message.obtain(iCMHandler, 11);
            Bundle b = new Bundle();
            b.putString("packagename", packageName);
            b.putInt("resultcode", 1);
            if (fromGear) {
                b.putBoolean("UIUpdateRequired", true);
            }
            unnstallMsg.setData(b);
            unnstallMsg.sendToTarget();
        } else {
            Log.d(TAG, "mICHMHandler is null; can't send uninstall message to ICHostManager.");
        }
    }


    /**
     * Starts phone-side removal of a provider package unless the IPackageManager for the connected
     * device says the request came from the app store. The flag is read and then reset to false,
     * so it affects only this one call. Packages not installed on the phone and the retail package
     * name are skipped.
     */
    public void removeProviderApp(String hPackageName) {
        Log.d(TAG, "removeProviderApp(" + hPackageName + ")");
        // uninstall the provider apk unless the request came from the app store
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // With no IPackageManager the flag stays false, so the removal is attempted.
        boolean isFromAppStore = false;
        IPackageManager pm = PMUtils.getPMInstance(deviceId);
        if (pm!=null) {
            isFromAppStore = pm.isFromAppStore();
            pm.setFromAppStore(false);
        }

        Log.d(TAG, "removeProviderApp(" + hPackageName + ") - isFromAppStore :" + isFromAppStore);

        if (!isFromAppStore) {
            if (SharedCommonUtils.isInstalledApplication(HMApplication.getAppContext(),hPackageName)) {

                if(!CommonUtils.getRetailPackageName().equals(hPackageName)){
                    Uri packageURI = Uri.parse("package:" + hPackageName);
                    Log.d(TAG, "send Intent.ACTION_DELETE to uninstall provider apk from phone, pakageURI = " + packageURI.getPath());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    // started from the application context, so a new task is needed
                    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity only opens the system uninstall screen; the result is not
                    // awaited, and a missing handler activity is printed and ignored.
                    try {
                        HMApplication.getAppContext().startActivity(uninstallIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG,"removeProviderApp(), try to uninstall retailMode. skip the uninstallation.");
                }
            } else {
                Log.d(TAG, "removeProviderApp(" + hPackageName + ") is not installed.");
            }
        }
    }

    /**
     * Removes every widget entry with the given package from the SetupManager's live widget list,
     * then writes the list to widgetlist.xml. A null list writes nothing; write failures are
     * printed.
     */
    private void removeWidget(String deviceID,String packageName){
        Log.d(TAG, "going to remove Widget packageName: " + packageName);
        SetupManager setupmgr = ManagerUtils.getSetupMgr(deviceID);

        ArrayList<MyWidgetsSetup> widgetList = setupmgr.getMyWidgetsSetupList();

        int counter = 0;
        if (widgetList != null) {
            // Iterating over a shallow clone lets entries be removed from the real list without
            // disturbing the loop.
            ArrayList<MyWidgetsSetup> tempList = (ArrayList<MyWidgetsSetup>) widgetList.clone();
            if (tempList != null) {
                // counter rises only for kept items, so it always equals the current item's index
                // in the shrinking list. Example: removing A from [A, B, A]: remove(0) gives [B,
                // A], B makes counter 1, remove(1) gives [B].
                for (MyWidgetsSetup item : tempList) {
                    if (item.getmPackageName() != null && item.getmPackageName().equals(packageName)) {
                        widgetList.remove(counter);
                    } else {
                        counter++;
                        continue;
                    }
                }
            } else {
                Log.d(TAG, "cloning did not happen properly.");
            }
            String filePath = setupmgr.getDataFullPath() + "widgetlist.xml";
            try {
                WidgetUtils.writeWidgetsListToXML(filePath,widgetList);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the wearable's request to uninstall a host app: fromGear is fixed true, the widget
     * entries go first, and the origin is recorded before the success path runs. App types 1 to 5
     * map to origins 2 to 6; other types search the MyApps list (origin 3) and then the clock list
     * (origin 2). A package found in neither gets no entry, so the success path reads the default
     * 0.
     */
    public void handleUninstallHostAppRequest(JSONObject data,Handler iCMHandler, String deviceId) {
        // The message constant is only logged.
        Msg message = PMMessage.MGR_WAPPS_UNINSTALL_REQ;
        Log.i(TAG, "handleUninstallHostAppRequest message " + message);
        String bPackageName = (String) JSONUtil.fromJSON(data, "packageName");
        String companion_packageName = (String) JSONUtil.fromJSON(data, "companion_packageName");
        boolean fromGear = true;

        // delete the widget from myapplist.
        removeWidget(deviceId, bPackageName);

        Log.d(TAG, "handleUninstallHostAppRequest bPackageName :" + bPackageName);

        int appType = PMUtils.getAppType(bPackageName);
        SharedPreferences prefsUninstallFrom = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefsUninstallFrom.edit();
        switch(appType) {
            case 1:
                ed.putInt(bPackageName,2);
                break;
            case 2:
                ed.putInt(bPackageName,3);
                break;
            case 3:
                ed.putInt(bPackageName,4);
                break;
            case 4:
                ed.putInt(bPackageName,5);
                break;
            case 5:
                ed.putInt(bPackageName,6);
                break;
            default:
                Log.d(TAG, "handleUninstallHostAppRequest, not have the fromwhere. search from setupManager.");
                boolean isPackageexisted = false;
                SetupManager setupManager  = ManagerUtils.getSetupMgr(deviceId);
                // An app found here is recorded as a wapp and its editor is applied immediately;
                // the clock list is then not searched.
                ArrayList<MyAppsSetup> myAppsSetupList = setupManager.getMyAppsSetupList();
                if (myAppsSetupList != null && myAppsSetupList.size() != 0){
                    for(int i =0 ; i < myAppsSetupList.size(); i++){
                        Log.d(TAG, myAppsSetupList.get(i).getPackageName() +" " + bPackageName + " ");
                        if(myAppsSetupList.get(i).getPackageName().equals(bPackageName)){
                            SharedPreferences prefsUninstallApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where",Context.MODE_PRIVATE);
                            ed = prefsUninstallApp.edit();
                            ed.putInt(bPackageName,3);
                            ed.apply();
                            Log.d(TAG, "handleUninstallHostAppRequest," +bPackageName +" in wappList.");
                            isPackageexisted =true;
                            break;
                        }
                    }
                }

                if(!isPackageexisted){
                    ArrayList<ClocksSetup> clocksSetupArrayList = setupManager.getClockSetupList();
                    if (clocksSetupArrayList != null && clocksSetupArrayList.size() != 0){
                        for(int i = 0 ; i < clocksSetupArrayList.size(); i++){
                            if(clocksSetupArrayList.get(i).getPackageName().equals(bPackageName)){
                                SharedPreferences prefsUninstallApp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("uninstall_from_where",Context.MODE_PRIVATE);
                                ed = prefsUninstallApp.edit();
                                ed.putInt(bPackageName,2);
                                ed.apply();
                                Log.d(TAG, "handleUninstallHostAppRequest," +bPackageName +" in clockList.");
                                break;
                            }
                        }
                    }
                }
                break;
        }
        // Commits the put from cases 1 to 5. In the default case ed may already have been applied;
        // applying it again adds nothing, and an unchanged editor writes nothing new.
        ed.apply();


        // A missing package name skips the success path, but removeWidget has already run with it;
        // exceptions from the success path are printed and swallowed.
        if (bPackageName != null) {
            try {
                handleUninstallSuccess(iCMHandler, bPackageName, deviceId, fromGear, companion_packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
