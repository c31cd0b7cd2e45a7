/*
 * Handles the watch-face messages that a connected wearable sends to the phone, and sends the
 * phone's own watch-face requests back, keeping per-device clock files and lists in step.
 * onDataAvailable routes each message type to a handler. The handler writes result, settings, icon
 * or list files through the device's SetupManager, updates the ClocksSetup list, and then posts a
 * numbered message to HMSetupHandler for the rest of the app. The send methods read those files
 * back, attach a base64 preview from encodeImage and hand the JSON to JSONSender; the request
 * methods send nothing over an SCS connection. The second half parses a clock's _settings.xml and
 * _result.xml into SettingsItemInfo and SettingsClockPreviewInfo objects and writes a new
 * _result.xml, in the order createClockResultFromSettingsXml calls the steps. The single instance
 * and the static getTimeSting flag are shared state; the flag pairs each date-string reply with a
 * follow-up time-string request.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CategoryNewClockAdapter;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceModifyResultReceiver;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemCheckBox;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemDynamicFragment;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemSwitchBtn;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Background;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockHand;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Color;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ColorTables;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Complication;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.hostmanager.wearablesettings.datamodels.DateButton;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dial;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dials;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Font;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeImageInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeZone;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeZoneInfo;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One shared instance, reached through getInstance, serves every connected device. Each handler
 * takes the device id as an argument and looks up per-device managers such as SetupManager on
 * every call instead of holding them.
 */
public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG = "ClockSettingsJSONReceiver";

    /**
     * Holds the single instance built by getInstance. Being static, it lives for the whole process
     * and is shared by every caller.
     */
    private static JSONReceiver2 instance;
    /**
     * Listener stored by registerWatchFaceModifyResultReceiver and read only in
     * handleWatchFaceModifyRes. While it is null, modify results from the watch are logged and
     * dropped.
     */
    private WatchFaceModifyResultReceiver mWatchFaceModifyResultReceiver;
    /**
     * Shared toggle that pairs the two date-string round trips. While it is false,
     * sendClockDateStringReq asks for the date pattern and the next MGR_CLOCKS_GET_DATESTRING_RES
     * is stored as the date. onDataAvailable then sets it true and sends the second request, whose
     * reply is stored as the time and resets it to false. Being static, one toggle is shared by
     * all devices.
     */
    private static boolean getTimeSting = false;

    private final long DURATION_CLOCK_SET_IDLE_RESPONSE_WAIT = 1000L;

    /**
     * Package names that get extra sampler copies: the modify handler writes
     * <package>_result_user_sampler.xml and the icon handler writes <package>_sampler.png. Both
     * copies are made only when ClockUtils.isGalileo is true for the device. Membership is an
     * exact string match.
     */
    private ArrayList<String> samplerList = new ArrayList<String>(Arrays.asList(
            "com.samsung.watchface-galileo-e1",
            "com.samsung.watchface-galileo-r1",
            "com.samsung.watchface-galileo-r2",
            "com.samsung.watchface-galileo-r3",
            "com.samsung.watchface-galileo-f2"));

    /**
     * Private, so instances come only from getInstance.
     */
    private ClockSettingsJSONReceiver() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The method is
     * synchronized on the class, so two threads calling at once cannot both pass the null test and
     * build two instances.
     */
    public static synchronized ClockSettingsJSONReceiver getInstance() {
        if (instance == null) {
            synchronized (ClockSettingsJSONReceiver.class) {
                if (instance == null) {
                    instance = new ClockSettingsJSONReceiver();
                }
            }
        }

        // The stored field is cast back to this class before it is returned.
        return (ClockSettingsJSONReceiver) instance;
    }

    /**
     * Adds nothing to the base class set-up; the override only calls super.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Registers the message ids this receiver handles into the base class map, each with
     * WorkType.CURRENT_THREAD, and returns that same map. onDataAvailable also tests
     * MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES, which this method does not add.
     */
    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        // Install, modify and uninstall ids come in request and response pairs. The request
        // handlers store data that the watch sends; the response handlers answer requests that the
        // send methods of this class put out.
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        // Unique-clock ids cover adding, deleting and updating the settings of a unique clock. The
        // icon-update id reuses the icon writer, and the clock-list response replaces the phone's
        // whole list.
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKSLIST_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        // Clock-order ids carry the order list itself and the flag for sorting by recent use, plus
        // the formatted date strings.
        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_GET_DATESTRING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        // Both idle-clock ids lead to SetupManager.changeIdleClock and removal from the new-clock
        // list. The wapps install response adds a package to that list.
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_WIDGET_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WAPPS_INSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        return mMessageMap;
    }

    /**
     * Tests msgType against each id in turn with separate if statements, not else-if, so every
     * matching branch runs; each branch logs and calls one handler. Most tests use equals, but the
     * icon-update and clock-list tests use endsWith, so a longer type that merely ends in those
     * ids is handled too. A type that matches none of the tests is ignored.
     */
    @Override
    public void onDataAvailable(final String deviceID, final String msgType,
                                final String msgValue, final JSONObject contents) {
        if (msgType.equals(Watchfaces.MGR_WATCHFACE_INSTALL_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_INSTALL_REQ");
            handleWatchFaceInstallReq(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_INSTALL_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_INSTALL_RES");
            handleWatchFaceInstallRes(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_MODIFY_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_MODIFY_REQ");
            handleWatchFaceModifyReq(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_MODIFY_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_MODIFY_RES");
            handleWatchFaceModifyRes(contents);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_UNINSTALL_REQ");
            handleUninstallWatchFaceReq(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_UNINSTALL_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_UNINSTALL_RES");
            handleUninstallWatchFaceRes(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_ADD_REQ");
            handleUniqueClockAddReq(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_DEL_REQ");
            handleUniqueClockDelReq(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_UNIQUE_CLOCK_SETTING_REQ");
            handleUniqueClockSettingReq(contents, deviceID);
        }

        // Matched with endsWith rather than equals, so any msgType whose tail matches this id
        // reaches the icon writer. The call passes true, so message 1004 is posted after the icon
        // is written.
        if (msgType.endsWith(Watchfaces.MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_ICON_UPDATE_REQ");
            handleWatchFaceIconUpdateReq(contents, deviceID, true);
        }

        // Also matched by suffix. The reply carries the whole clock list the watch holds, and the
        // handler replaces the phone's copy with it.
        if (msgType.endsWith(Watchfaces.MGR_CLOCKSLIST_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_CLOCKSLIST_RES");
            handleClockListForRecover(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ");
            handleNotifyWatchFaceSetting(deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_CLOCKS_ORDER_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_CLOCKS_ORDER_RES");
            handleClockOrderList(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_CLOCKS_ORDER_TYPE_REQ");
            handleClockOrderTypeInfoData(contents, deviceID);
        }

        // The date-string reply is handled in two rounds driven by getTimeSting. Trace: with the
        // flag false, the reply is stored as the date, the flag becomes true and a second request
        // goes out. With the flag true, the reply is stored as the time and the flag returns to
        // false, so the cycle ends without a third request.
        if (msgType.equals(Watchfaces.MGR_CLOCKS_GET_DATESTRING_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_CLOCKS_GET_DATESTRING_RES");
            if (!getTimeSting) {
                handleClockDateString(contents);
                // The flag must change before sendClockDateStringReq runs, because that method
                // reads it to pick the time pattern for the second request. If the SCS check there
                // returns early, the flag stays true, and the next reply is treated as the time.
                getTimeSting = true;
                sendClockDateStringReq(deviceID);
            } else {
                handleTimeString(contents);
                getTimeSting = false;
            }
        }

        if (msgType.equals(Watchfaces.MGR_CLOCK_SET_WIDGET_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_CLOCK_SET_WIDGET_REQ");
            handleClockSetWidgetRequest(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId())) {
            // Unlike the other branches, these two are not logged here; their handlers log the
            // package themselves.
            handleClockSetIdleRes(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WAPPS_INSTALL_RES.getMsgId())) {
            handleNewClockDataListAdd(contents, deviceID);
        }

        // This id is tested here although initMessageMap in this class does not register it.
        if (msgType.equals(Watchfaces.MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES.getMsgId())) {
            WFLog.i(TAG, "onDataAvailable() MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES");
            handleConditionalWatchfaceComplicationDataUpdate(contents, deviceID);
        }
    }

    /**
     * Treats a screenshot reply like an icon update with setup done. The PackageName and imagedata
     * keys are read again by handleWatchFaceIconUpdateReq, the PNG is written and message 1004 is
     * posted.
     */
    private void handlewWatchFaceScreenshotRes(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "PackageName");
        WFLog.i(TAG, "handlewWatchFaceScreenshotRes() - PackageName : " + packageName);

        handleWatchFaceIconUpdateReq(contents, deviceID, true);
    }

    /**
     * Stores the listener, replacing any earlier one, and reports whether it is non-null. Passing
     * null clears the listener and returns false.
     */
    @Override
    public boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver) {
        mWatchFaceModifyResultReceiver = receiver;
        if (mWatchFaceModifyResultReceiver == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds a watch face installed on the watch to the phone's clock list. In order: the package
     * name is checked against the data folder, the result XML is written, then read back for its
     * ClockType; the matching settings template is copied, a ClocksSetup is appended and
     * clocklist.xml is rewritten. After that the icon is written, message 1002 is posted and "1"
     * is sent back, even after a caught parse failure. A missing SetupManager or an empty list
     * only logs and still reaches those last steps. The returns for a duplicate, an invalid name
     * or a null document skip them.
     */
    private void handleWatchFaceInstallReq(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "PackageName");
        String label = (String) JSONUtil.fromJSON(contents, "label");
        String resultXMLData = (String) JSONUtil.fromJSON(contents, "data");
        WFLog.dw(TAG, "handleWatchFaceInstallReq() - PackageName : " + packageName + " / label : " + label + " / resultData : " + resultXMLData);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr != null) {
            ArrayList<ClocksSetup> clocksSetupList = setupMgr.getClockSetupList();
            // An empty or null list skips all file work, including writing the result XML, but the
            // icon, message and reply below still go out.
            if (clocksSetupList != null && clocksSetupList.isEmpty() == false) {
                for (ClocksSetup setup : clocksSetupList) {
                    // Only an entry with the same package and type "pre-watchface-single" stops
                    // the install. An entry of another type, including the "pre-watchface" type
                    // this method adds, does not, so a repeated request appends a second entry.
                    if (setup.getPackageName().equals(packageName) && setup.getClockType().equals("pre-watchface-single")) {
                        WFLog.e(TAG, packageName + " is pre-watchface-single type and it was already added!!!");
                        return;
                    }
                }

                // The package name becomes part of two file names, so both are checked before
                // anything is written. A name such as "../x" resolves outside the data folder and
                // ends the method with no reply sent.
                String dataFullPath = setupMgr.getDataFullPath();
                if (!isInsideFolder(dataFullPath, packageName + "_result.xml")
                        || !isInsideFolder(dataFullPath, packageName + "_settings.xml")) {
                    WFLog.e(TAG, "invalid package name : " + packageName);
                    return;
                }

                // The XML is written first and then parsed back from disk, so the ClockType read
                // below is the one the watch just sent.
                setupMgr.writeFileToDeviceDataFolder(packageName + "_result.xml", resultXMLData);
                String resultXMLPath = dataFullPath + packageName + "_result.xml";
                File resultXMLFile = new File(resultXMLPath);
                InputStream resultXMLInStream = null;
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    resultXMLInStream = new BufferedInputStream(new FileInputStream(resultXMLFile));
                    Document resultXML_Doc = builder.parse(resultXMLInStream, null);
                    if (resultXML_Doc != null) {
                        // Reads the first ClockType element under the root. If there is none,
                        // item(0) is null and the call throws; the catch prints it and no entry is
                        // added, but the result file written above stays on disk.
                        String clockType = resultXML_Doc.getDocumentElement().getElementsByTagName("ClockType").item(0).getTextContent();
                        // Copies the template for this clock type to the package's own settings
                        // file. For example, ClockType "digital" with package "p" copies
                        // create_clock_settings_xml/digital_settings.xml to p_settings.xml.
                        ClockUtils.copyFileFromXML(deviceID, "create_clock_settings_xml" + File.separator
                                + clockType + "_settings.xml", packageName + "_settings.xml");
                        // The package name doubles as the class name, and the icon and settings
                        // files are named after it. The type is fixed at "pre-watchface", and the
                        // entry is not marked shown, so the clock currently shown stays as it is.
                        clocksSetupList.add(new ClocksSetup(
                                label,
                                packageName,
                                packageName,
                                packageName + ".png",
                                packageName + "_settings.xml",
                                false,
                                "dummy",
                                false,
                                "WATCH_CLOCK",
                                "pre-watchface",
                                false,
                                false));
                        // The whole list, including the new entry, is written back to
                        // clocklist.xml in the data folder.
                        ClockUtils.writeClocksListXML(dataFullPath + "clocklist.xml", clocksSetupList);
                    } else {
                        WFLog.e(TAG, "resultXML_Doc is null!!!");
                        return;
                    }
                } catch (Exception e) {
                    // A failure from the parser, the template copy or the list write is only
                    // printed. Execution then falls through to the icon update, message 1002 and
                    // the success reply.
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing in finally releases the file handle even when parsing throws.
                        if (resultXMLInStream != null) resultXMLInStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                WFLog.e(TAG, "clocksSetupList is null or empty!!!");
            }
        } else {
            WFLog.e(TAG, "setupMgr is null!!!");
        }

        // Runs on every path that reaches here, even when no SetupManager exists. Passing true
        // makes the icon writer post message 1004 once the PNG is saved.
        handleWatchFaceIconUpdateReq(contents, deviceID, true);

        Bundle data = new Bundle();
        data.putString("pkgName", packageName);
        data.putString("deviceId", deviceID);
        // Message 1002 carries the package and device ids. It is posted 200 ms later, whereas the
        // modify handler sends it at once.
        Message message = HMSetupHandler.getInstance().obtainMessage(1002);
        message.setData(data);
        HMSetupHandler.getInstance().sendMessageDelayed(message, 200);

        // send ok to watch
        JSONObject send_json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_INSTALL_RES, deviceID, packageName, "1");
        // Reports success with "1" on every path that gets this far, including ones where no clock
        // entry was added.
        JSONSender.getInstance().sendSecureMessage(send_json.toString());
    }

    /**
     * Returns true when baseFolder + fileName resolves inside baseFolder after canonicalisation.
     * fileName is appended without a separator, so baseFolder is expected to end with one. Trace
     * with base "/d/": "p_result.xml" gives "/d/p_result.xml", which starts with "/d/", so true;
     * "../e/p_result.xml" gives "/e/p_result.xml", so false. The separator added to basePath stops
     * "/d2/x" from matching base "/d". A name with a subfolder, such as "s/p", still passes, since
     * only the prefix is tested.
     */
    private static boolean isInsideFolder(String baseFolder, String fileName) {
        try {
            String basePath = new File(baseFolder).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(baseFolder + fileName).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be canonicalised counts as outside, so the caller rejects the
            // name.
            return false;
        }
    }

    /**
     * The install response carries the package name under "result". The phone answers by asking
     * the watch to make that clock the idle clock; reqSetIdleClock sends nothing over an SCS
     * connection.
     */
    private void handleWatchFaceInstallRes(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "result");
        WFLog.dw(TAG, "handleWatchFaceInstallRes() - packageName : " + packageName);

        reqSetIdleClock(packageName, deviceID);
    }

    /**
     * Stricter than isInsideFolder: the canonical target's parent must be the base folder itself.
     * So "x.xml" passes, but "s/x.xml" and "../x.xml" fail. A null folder is read as "", which
     * canonicalises to the process working directory. An IOException counts as not inside.
     */
    private static boolean isFileNameInFolder(String folder, String fileName) {
        try {
            File base = new File(folder == null ? "" : folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stores a watch face the user changed on the watch. The XML goes to <pkg>_result.xml, or to
     * <pkg>_result_gear_temp.xml while the stylize flag is set, plus a sampler copy for listed
     * packages. If no list entry has this package, a new entry is created from the result XML and
     * made the only shown clock. Afterwards the icon is written without message 1004, message 1002
     * is posted at once, "1" is sent back and the home background XML is updated.
     */
    private void handleWatchFaceModifyReq(JSONObject contents, String aDeviceId) {
        String packageName = (String)JSONUtil.fromJSON(contents, "PackageName");
        String label = (String)JSONUtil.fromJSON(contents, "label");
        String settingsXMLData = (String)JSONUtil.fromJSON(contents, "data");
        WFLog.dw(TAG,"handleWatchFaceModifyReq() - PackageName : " + packageName +" / label : " + label + " / settingsXmlData : " + settingsXMLData);
        boolean hasEqualPkg = false;

        SetupManager setupMgr = ManagerUtils.getSetupMgr(aDeviceId);
        if(setupMgr != null){
            // Only the _result.xml name is checked. The other file names built below add different
            // suffixes to the same package prefix, so a name that escapes the folder here would
            // escape there too. The check runs before any write.
            if (!isFileNameInFolder(setupMgr.getDataFullPath(), packageName + "_result.xml")) {
                WFLog.e(TAG, "handleWatchFaceModifyReq() - invalid PackageName : " + packageName);
                return;
            }
            String prefName = ClockUtils.getWatchfacePrefFileName(aDeviceId);
            // The stylize flag comes from the per-device watch-face preference file. While it is
            // true, the data goes to a temporary file instead of replacing the result file.
            boolean isStylize = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), aDeviceId, prefName, "isWatchfaceEnteredStylize");
            String fileName = isStylize ? packageName + "_result_gear_temp.xml" : packageName + "_result.xml";
            setupMgr.writeFileToDeviceDataFolder(fileName, settingsXMLData);
            // The sampler copy holds the same XML text. It is written only for listed packages,
            // and only when ClockUtils.isGalileo is true.
            if (ClockUtils.isGalileo(aDeviceId) && samplerList.contains(packageName)) {
                setupMgr.writeFileToDeviceDataFolder(packageName + "_result_user_sampler.xml", settingsXMLData);
            }
            ArrayList<ClocksSetup> clocksSetupList = setupMgr.getClockSetupList();
            // With no list, the new-entry logic is skipped, yet the icon, message 1002, the reply
            // and the background update below still run.
            if (clocksSetupList == null || clocksSetupList.isEmpty()) {
                WFLog.e(TAG, "clocksSetupList is null or empty!!!");
            } else {
                // Stops at the first entry whose package equals the incoming one. packageName is
                // the receiver of equals, so a null name throws here.
                for (ClocksSetup clocksSetup : clocksSetupList) {
                    String clockSetupPkg = clocksSetup.getPackageName();
                    if(packageName.equals(clockSetupPkg)){
                        hasEqualPkg = true;
                        break;
                    }
                }

                if (hasEqualPkg == false) {
                    WFLog.dw(TAG, "handleWatchFaceModifyReq() - hasEqualPkg is false. create new clock!!!");
                    String path = setupMgr.getDataFullPath();
                    // Reads <pkg>_result.xml, not the temporary file. With the stylize flag set,
                    // this is the result file from before this message. If no such file exists,
                    // the FileNotFoundException is caught and no entry is added.
                    String newClockResultXML = path + packageName + "_result.xml";
                    File newClockResultXMLFile = new File(newClockResultXML);
                    InputStream inputStream = null;
                    try {
                        DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
                        inputStream = new BufferedInputStream(new FileInputStream(newClockResultXMLFile));
                        Document resultXML_Doc = dBuilder.parse(inputStream, null);

                        if(resultXML_Doc != null) {
                            NodeList nodeList = resultXML_Doc.getDocumentElement().getElementsByTagName("ClockType");
                            // A result document without a ClockType element throws here; the catch
                            // prints it and no entry is added.
                            String clockType = nodeList.item(0).getTextContent();

                            String settings_file_name = "create_clock_settings_xml" + File.separator + clockType
                                    + "_settings.xml";
                            ClockUtils.copyFileFromXML(aDeviceId, settings_file_name, packageName + "_settings.xml");

                            // Every existing entry is marked not shown before the new one is added
                            // with shown set, so exactly one entry is shown afterwards.
                            for (ClocksSetup clocksSetup : clocksSetupList) {
                                clocksSetup.setShownState(false);
                            }

                            String name = label;
                            String className = packageName;
                            String iconFileName = className + ".png";
                            String settingFileName = className + "_settings.xml";
                            // Unlike the install handler, the entry takes its type from the
                            // ClockType element instead of the fixed "pre-watchface", and it is
                            // created as the shown clock.
                            ClocksSetup clocaksSetup = new ClocksSetup(name, packageName, className,
                                    iconFileName, settingFileName, false, "dummy", true, "WATCH_CLOCK",
                                    clockType, false, false);
                            clocksSetupList.add(clocaksSetup);

                            String clocksListFileName = path + "clocklist.xml";
                            ClockUtils.writeClocksListXML(clocksListFileName, clocksSetupList);
                        }
                        else {
                            WFLog.e(TAG, "resultXML_Doc is null!!!");
                            return;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();

                    }finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    WFLog.dw(TAG, "handleWatchFaceModifyReq() - hasEqualPkg is true. just update result.xml!!!");
                }
            }
        }else{
            WFLog.e(TAG,"setupMgr is null!!!");
        }
        // Passes false, so the icon file is updated without message 1004; message 1002 below is
        // sent instead.
        handleWatchFaceIconUpdateReq(contents, aDeviceId, false);

        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        // Message 1002 is sent straight away here, while the install handler delays it by 200 ms.
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);

        // The reply "1" goes out after message 1002 is queued and before the home background XML
        // is refreshed.
        JSONObject sendJSON = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_MODIFY_RES, aDeviceId, packageName, "1");
        JSONSender.getInstance().sendSecureMessage(sendJSON.toString());

        WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
        // Updates the home background XML for this package after the reply, even when no
        // SetupManager existed.
        wallpaperMgr.updateHomeBackgroundXML(aDeviceId, packageName);
    }

    /**
     * The "result" value is only logged. A registered listener receives a placeholder ClocksSetup
     * whose fields are all "dummy" or false, so it learns only that a modify result arrived, not
     * which clock it was for.
     */
    private void handleWatchFaceModifyRes(JSONObject contents) {

        String resultString = (String)JSONUtil.fromJSON(contents, "result");

        WFLog.dw(TAG,"handleWatchFaceModifyRes() - packageName : " + resultString);
        if (mWatchFaceModifyResultReceiver != null) {
            ClocksSetup c = new ClocksSetup("dummy", "dummy", "dummy", "dummy", "dummy", false, "dummy", false, "dummy", "dummy", false, false);
            mWatchFaceModifyResultReceiver.onWatchFaceModifyResultReceived(c);
        }
    }

    /**
     * Handles an uninstall that the watch requests. The entry and its files are removed, the home
     * background XML for the package is dropped and message 1501 is posted. Unlike the response
     * handler, this bundle has no "reason" key.
     */
    private void handleUninstallWatchFaceReq(JSONObject contents, final String aDeviceID) {
        String packageName = (String)JSONUtil.fromJSON(contents, "PackageName");
        WFLog.dw(TAG, "handleUninstallWatchFaceReq() - PackageName : " + packageName);


        removeClocksSetupFromList(packageName, aDeviceID);
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
        wallpaperMgr.removeHomeBackgroundXML(aDeviceID, packageName);

        Bundle param = new Bundle();
        param.putString("deviceId", aDeviceID);
        param.putString("PackageName", packageName);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
        msg.setData(param);
        // The message was obtained from HMSetupHandler, so sendToTarget delivers it to that
        // handler.
        msg.sendToTarget();
    }

    private void handleUninstallWatchFaceRes(JSONObject contents, final String aDeviceID) {
        // The cast to Integer and the unboxing need the "reason" key. A missing value throws
        // NullPointerException before anything is removed.
        int reason = (Integer)JSONUtil.fromJSON(contents, "reason");
        String packageName = (String)JSONUtil.fromJSON(contents, "result");

        WFLog.dw(TAG, "handleUninstallWatchFaceRes() - reason : " + reason + " / packageName : " + packageName);

        // Only reason 1 removes the clock locally. Any other reason is passed on in message 1501,
        // and the list and files stay untouched.
        if(reason == 1) {
            removeClocksSetupFromList(packageName, aDeviceID);

            WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
            wallpaperMgr.removeHomeBackgroundXML(aDeviceID, packageName);
        }

        Bundle param = new Bundle();
        param.putString("deviceId", aDeviceID);
        param.putString("PackageName", packageName);
        // The reason is passed on as received, so the handler sees 1 or whatever other value came
        // in.
        param.putInt("reason", reason);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
        msg.setData(param);
        msg.sendToTarget();
    }

    /**
     * Adds a unique clock to the phone list. The key here is "packageName" in lower camel case,
     * unlike the "PackageName" key most other handlers read. The clock's details come from
     * create_clocklist.xml. Its settings file is copied from the template named after the package,
     * and its icon from the watchlist preview folder. Then clocklist.xml is rewritten and message
     * 1002 is posted.
     */
    private void handleUniqueClockAddReq(JSONObject contents, String aDeviceId) {
        String packageName = (String)JSONUtil.fromJSON(contents, "packageName");
        WFLog.dw(TAG,"handleUniqueClockAddReq() - packageName : " + packageName);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(aDeviceId);

        if(setupMgr != null){
            ArrayList<ClocksSetup>  clocksSetupList = setupMgr.getClockSetupList();

            if (clocksSetupList == null || clocksSetupList.isEmpty()) {
                WFLog.e(TAG, "clocksSetupList is null or empty!!!");
                // fall through
            } else {
                // Only an existing "pre-unique" entry with the same package stops the add; an
                // entry of another type does not.
                for (ClocksSetup clocksSetup : clocksSetupList) {
                    String clockSetupPkg = clocksSetup.getPackageName();
                    if(clockSetupPkg.equals(packageName)){
                        String clockType = clocksSetup.getClockType();
                        if (clockType.equals("pre-unique")) {
                            WFLog.e(TAG, packageName + " is pre-unique type and it was already added!!!");
                            return;
                        }
                    }
                }
                String path = setupMgr.getDataFullPath();
                // The settings file name is checked before any copy. The icon paths built below
                // use the same package prefix.
                if (!isFileNameInFolder(path, packageName + "_settings.xml")) {
                    WFLog.e(TAG, "handleUniqueClockAddReq() - invalid packageName : " + packageName);
                    return;
                }

                try {
                    String createListFileName = path + "create_clocklist.xml";
                    ArrayList<ClocksSetup>  createClocksSetupList = ClockUtils.readClockListXML(createListFileName);

                    String name = null;
                    String className = null;
                    String settingFileName = null;
                    String clockType = null;
                    boolean isSupportAod = false;

                    if(createClocksSetupList != null) {
                        // The loop has no break, so when several entries share the package, the
                        // last one supplies the values. With no match, all of them stay null and
                        // isSupportAod stays false.
                        for (ClocksSetup clocksSetup : createClocksSetupList) {
                            if (clocksSetup.getPackageName().equals(packageName)) {
                                className = clocksSetup.getClassName();
                                name = clocksSetup.getClockName();
                                settingFileName = clocksSetup.getSettingFileName();
                                clockType = clocksSetup.getClockType();
                                isSupportAod = clocksSetup.isSupportAOD();
                            }
                        }
                    } else {
                        WFLog.e(TAG, "createClocksSetupList is null!!!");
                    }

                    String src_file_name = "create_clock_settings_xml" + File.separator + packageName + "_settings.xml";
                    String dest_file_name = packageName + "_settings.xml";
                    // The template is named after the package, not after a clock type as in the
                    // install and modify handlers. For example, package "u" copies
                    // create_clock_settings_xml/u_settings.xml to u_settings.xml.
                    ClockUtils.copyFileFromXML(aDeviceId, src_file_name, dest_file_name);

                    String srcIconFileName = path + "clock_preview" + File.separator + "Layout" + File.separator
                        + "watchlist" + File.separator + packageName + ".png";
                    String destIconFileName = path + packageName + ".png";
                    // Copies the preview PNG from clock_preview/Layout/watchlist/<pkg>.png to
                    // <pkg>.png in the data folder. That is the name encodeImage reads and
                    // removeClocksSetupFromList deletes.
                    ClockUtils.copyToTargetPath(srcIconFileName, destIconFileName);

                    // The icon name follows className from create_clocklist.xml. When no entry
                    // matched, string concatenation turns the null into "null.png".
                    String iconFileName = className + ".png";
                    // The entry is added as not shown, with the AOD flag taken from
                    // create_clocklist.xml.
                    ClocksSetup clocaksSetup = new ClocksSetup(name, packageName, className,
                            iconFileName, settingFileName, false, "dummy", false, "WATCH_CLOCK",
                            clockType, false, isSupportAod);

                    clocksSetupList.add(clocaksSetup);

                    String clocksListFileName = path + "clocklist.xml";
                    ClockUtils.writeClocksListXML(clocksListFileName, clocksSetupList);

                } catch (Exception e){
                    // Failures while reading, copying or writing are only printed; message 1002 is
                    // still posted below.
                    e.printStackTrace();
                }
            }
        }else{
            WFLog.e(TAG,"setupMgr is null!!!");
        }

        // Posted even when no SetupManager exists or the list was empty, but not after the
        // duplicate or invalid-name returns.
        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

    /**
     * Same steps as the watch face uninstall request: remove the entry and its files, drop the
     * home background XML and post message 1501 without a reason. This one reads the lower-case
     * "packageName" key.
     */
    private void handleUniqueClockDelReq(JSONObject contents, final String aDeviceID) {
        String packageName = (String)JSONUtil.fromJSON(contents, "packageName");
        WFLog.dw(TAG, "handleUniqueClockDelReq() - packageName : " + packageName);

        removeClocksSetupFromList(packageName, aDeviceID);
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
        wallpaperMgr.removeHomeBackgroundXML(aDeviceID, packageName);

        Bundle param = new Bundle();
        param.putString("deviceId", aDeviceID);
        param.putString("PackageName", packageName);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
        msg.setData(param);
        msg.sendToTarget();
    }

    /**
     * Stores the XML the watch sent under "xml_data" as the package's result file, then updates
     * the icon without message 1004 and posts message 1002. With no SetupManager the write is
     * skipped, but the icon and the message still go out.
     */
    private void handleUniqueClockSettingReq(JSONObject contents, String aDeviceId) {
        String packageName = (String)JSONUtil.fromJSON(contents, "PackageName");
        String xmlData = (String)JSONUtil.fromJSON(contents, "xml_data");

        WFLog.dw(TAG,"handleUniqueClockSettingReq() - PackageName : " + packageName + " / xml_data : " + xmlData);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(aDeviceId);
        // The name check runs only when a SetupManager exists, since the folder comes from it.
        if (setupMgr != null && !isFileNameInFolder(setupMgr.getDataFullPath(), packageName + "_result.xml")) {
            WFLog.e(TAG, "handleUniqueClockSettingReq() - invalid PackageName : " + packageName);
            return;
        }
        if (setupMgr != null) {
            setupMgr.writeFileToDeviceDataFolder(packageName + "_result.xml", xmlData);
        } else {
            WFLog.e(TAG,"setupMgr is null!!!");
        }

        handleWatchFaceIconUpdateReq(contents, aDeviceId, false);

        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

	/**
	 * Decodes the base64 "imagedata" value and writes it as <PackageName>.png for the device, plus
	 * a sampler copy for listed packages. Install, screenshot and icon-update messages pass
	 * mSetupDone true; modify and unique-setting messages pass false. Missing keys, a name with
	 * path characters or an empty path end the method before any file or message. Undecodable
	 * base64 throws out of it.
	 */
	private void handleWatchFaceIconUpdateReq(JSONObject message, String deviceId, boolean mSetupDone)
	{
		String returnName = (String)JSONUtil.fromJSON(message, "PackageName");
		String returnImage = (String)JSONUtil.fromJSON(message, "imagedata");
		
		WFLog.dw(TAG, "handleWatchFaceIconUpdateReq() - PackageName : " + returnName);
		// Both keys must be present; if either is missing, the method ends with no file written
		// and no message posted.
		if (returnName == null || returnImage == null) {
			WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - fromJSON() returnName parameter is wrong!!!");
			return;
		} else {
			WFLog.d(TAG, "handleWatchFaceIconUpdateReq()  message.fromJSON OK..."
							+ " PackageName = " + returnName
							+ ", imagedata.length = " + returnImage.length());
		}
		
		// The name becomes part of a file path, so it is checked before any path is built; this
		// keeps the write inside the device data folder.
		if (!isSinglePathComponent(returnName)) {
			WFLog.e(TAG, "handleWatchFaceIconUpdateReq() - PackageName is not a valid file name");
			return;
		}

		// Base64 input that cannot be decoded throws IllegalArgumentException here, which this
		// method does not catch.
		byte[] returnImageBuffer = Base64.decode(returnImage, Base64.DEFAULT);
		if (returnImageBuffer == null) {
			return;
		}
		// Create the file.
		String dirPath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), returnName + ".png",deviceId);

		// dirPath is the full path of <PackageName>.png from StatusUtils, not a folder; the file
		// below is created at exactly this path.
		if(dirPath == null || TextUtils.isEmpty(dirPath)) {
			WFLog.e(TAG, "dirPath is empty or null, can't update normally");
			return;
		}
		// The target path is the device data file named after the package plus ".png". For
		// example, "com.foo.clock" gives "com.foo.clock.png".
		File file = new File(dirPath);
		try {
			// createNewFile returns false when the file already exists, so the exists() check
			// passes for both a new and an existing file. FileOutputStream then truncates it, so
			// an existing icon is overwritten.
			file.createNewFile();
			if (file.exists()) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					fos.write(returnImageBuffer);
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
	                if (fos != null) {
	                    try {
	                        fos.close();
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
				}
			} else {
				WFLog.e(TAG, "file is null!!!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The same decoded bytes are also written as a "<package>_sampler.png" copy. This happens
		// only for Galileo devices and only for package names listed in samplerList.
		if (ClockUtils.isGalileo(deviceId) && samplerList.contains(returnName)) {
			// The sampler path is the folder from ClockUtils.getGMDeviceFolderFullPath, then the
			// name, then "_sampler.png". For example, "com.a" gives "<folder>com.a_sampler.png".
			// No separator is added, so the folder string must end with one.
			String samplerPath = ClockUtils.getGMDeviceFolderFullPath(HMApplication.getAppContext(), deviceId) + returnName + "_sampler.png";
			WFLog.dw(TAG, "handleWatchFaceIconUpdateReq() - PackageName : Path:" + samplerPath);
			File file1 = new File(samplerPath);
			try {
				file1.createNewFile();
				if (file1.exists()) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file1);
						fos.write(returnImageBuffer);
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					WFLog.e(TAG, "file is null!!!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		// The handler is told about the new icon only when setup is done; otherwise the file is
		// written with no notification.
		if (mSetupDone) {
			Bundle bundle = new Bundle();
			bundle.putString("deviceId", deviceId);
			bundle.putString("packageName", returnName);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1004);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	/**
	 * True only for a non-empty name with no '/', '\\' or NUL that is not "." or "..". For
	 * example, "com.foo.clock" passes, while "../x" and "a/b" fail.
	 */
	private static boolean isSinglePathComponent(String name)
	{
		// A null name throws here. removeClocksSetupFromList tests for null before calling, and
		// the icon handler has already ruled null out.
		return !name.isEmpty()
				&& name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0
				&& !name.equals(".")
				&& !name.equals("..");
	}

	/**
	 * Replaces the phone's clocklist.xml with the list the watch returned, and reloads device
	 * setup from it when the write produced data. It then resyncs the package manager's clock
	 * records and reports the installing package to listeners.
	 */
	private void handleClockListForRecover(JSONObject message, String deviceId)
	{
		WFLog.dw(TAG, "handleClockListForRecover()");
		// A null message ends the method before the file write, the sync or any callback.
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		// The clock list string is written to clocklist.xml as received, even when it is null.
		String returnClockList = (String) JSONUtil.fromJSON(message, "clocklist");
		WFLog.dw(TAG, "handleClockListForRecover() - data.length : " + message.length()
							   	  + " / clocklist : " + returnClockList);

		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		if (setupManager != null) {
			setupManager.writeFileToDeviceDataFolder("clocklist.xml", returnClockList);
			String path = setupManager.getDataFullPath() + "clocklist.xml";
			File file = new File(path);
			// Setup data is reloaded only when the write left a non-empty file, so an empty or
			// failed write does not replace what is already loaded.
			if (file.exists() && file.length() > 0) {
				WFLog.d(TAG, "handleClockListForRecover() - file.exists() && file.length() > 0");
				setupManager.getDeviceSetup().setSetupDataFromFile("clocklist.xml");
			} else {
				WFLog.e(TAG, "handleClockListForRecover() - !file.exists() || file.length() == 0");
			}
		}

		// This runs after clocklist.xml is written, so the package manager syncs against the new
		// list. It runs even when there is no SetupManager.
		PMUtils.synchronizeWithSetupManagerFile(deviceId, PMConstant.TYPE.CLOCK);

		// do call back
		IPackageManager fwPM = PMUtils.getPMInstance(deviceId);
		if(fwPM != null) {
			// Read before the callbacks. The first branch passes it on even when null, while the
			// second branch needs a non-null name.
			String packageName = fwPM.getInstallingPackageName();
			// On Samsung devices two store callbacks are sent, 1982 and then 1981; their order is
			// kept as is. On other devices a broadcast is sent only when an installing package
			// name is known.
			if (SharedCommonUtils.isSamsungDevice()) {
				PMResultSender.getInstance(fwPM).sendCallbackMessageToGalaxyStore(packageName, null, null,
						-1, 1, 1982);
				PMResultSender.getInstance(fwPM).sendCallbackMessageToGalaxyStore(packageName, null, null,
						-1, 1, 1981);
			} else {
				if(packageName != null) {
					Intent intentToGearOPlugin = new Intent("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
					// Reads the installing name again instead of using packageName; both come from
					// the same package manager before it is cleared below.
					intentToGearOPlugin.putExtra("appID", fwPM.getInstallingPackageName());
					BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intentToGearOPlugin, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN");
				}
			}
			// The installing package name is cleared after the callbacks, so a later recovery does
			// not report the same package again.
			fwPM.setInstallingPackageName(null);
		}
	}

	/**
	 * Posts message 1003 with only the device id; no package goes with it.
	 */
	private void handleNotifyWatchFaceSetting(String deviceId)
	{
		WFLog.dw(TAG, "handleNotifyWatchFaceSetting()");
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1003);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	/**
	 * Stores the clock order the watch sent under "data" as clocklist_order.xml, loads it into
	 * device setup and posts message 1007. A missing "data" value is passed to the write as null.
	 */
	private void handleClockOrderList(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderList() - data.length : " + message.length());
	
		String clockOrderData = (String) JSONUtil.fromJSON(message, "data");
	
		// store data in file
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		if (setupManager != null) {
			// The order data is written and then loaded into device setup. The handler message
			// below is sent even when there is no SetupManager.
			setupManager.writeFileToDeviceDataFolder("clocklist_order.xml", clockOrderData);
	
			//call setDataFromFile API
			setupManager.getDeviceSetup().setSetupDataFromFile("clocklist_order.xml");
		}
	
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1007);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	/**
	 * Records whether the watch sorts clocks by recent use in the per-device watch-face
	 * preferences, and forwards the flag to the handler as message 1008.
	 */
	private void handleClockOrderTypeInfoData(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - data.length : " + message.length());
		
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - messageId: 1008, msg:" + Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId());
		
		// Casting to a primitive boolean requires the key to be present. A missing value causes a
		// NullPointerException on unboxing; handleClockOrderSyncInitRes defaults to false instead.
		boolean isRecentSortEnabled = (Boolean) JSONUtil.fromJSON(message, "isWatchSortByRecentsEnabled");
		
		WFLog.dw(TAG, "handleClockOrderTypeInfoData() - isRecentReorder: " + isRecentSortEnabled);
		String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
		// The preference is stored before the handler message is sent, so the handler reads the
		// new value.
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", isRecentSortEnabled);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putBoolean("isWatchSortByRecentsEnabled", isRecentSortEnabled);
		Message msg = HMSetupHandler.getInstance().obtainMessage(1008);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}
	
	/**
	 * Public entry for the initial sync reply. It differs from handleClockOrderTypeInfoData in two
	 * ways: it tolerates a missing flag, and it posts message 1009 instead of 1008.
	 */
	@Override
	public void handleClockOrderSyncInitRes(JSONObject message, String deviceId)
	{
		if (message == null) {
			WFLog.e(TAG, "data is null!!!");
			return;
		}
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - data.length : " + message.length());
		
		// A Boxed Boolean is used here so a missing key can be detected as null.
		Boolean isWatchSortByRecentsEnabled = (Boolean) JSONUtil.fromJSON(message, "isWatchSortByRecentsEnabled");
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - isWatchSortByRecentsEnabled: " + isWatchSortByRecentsEnabled);
		// When the flag is missing, false is stored and the method returns without sending message
		// 1009.
		if (isWatchSortByRecentsEnabled == null) {
			String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
			PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", false);
			return;
		}
		
		// The log line prints the id of MGR_SYNC_INIT_SETTING_RES next to the handler message
		// number 1009.
		WFLog.dw(TAG, "handleClockOrderSyncInitRes() - messageId: 1009, msg:" + JSONUtil.HMMessage.MGR_SYNC_INIT_SETTING_RES.getMsgId());
		String preferenceFileName = ClockUtils.getWatchfacePrefFileName(deviceId);
		PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, preferenceFileName, "isWatchSortByRecentsEnabled", isWatchSortByRecentsEnabled.booleanValue());
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		bundle.putBoolean("isWatchSortByRecentsEnabled", isWatchSortByRecentsEnabled.booleanValue());
		Message msg = HMSetupHandler.getInstance().obtainMessage(1009);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
	}

	/**
	 * Stores the formatted date from the first date-string reply in the encrypted preference file
	 * and posts message 1001 with the same text.
	 */
	private void handleClockDateString(JSONObject message)
	{
		String returnString = (String) JSONUtil.fromJSON(message, "formattedstring");
		WFLog.dw(TAG, "handleClockDateString() - formattedstring : " + returnString);
	
		// The date and time strings share one preference file, under the keys digital_date_str and
		// digital_time_str. A null string is still stored; only the handler message is skipped for
		// null.
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("digital_date_str", returnString);
		// apply updates the in-memory preferences at once and writes to disk in the background. A
		// handler that reads the preference after message 1001 therefore sees the new value.
		editor.apply();
	
		if (returnString != null) {
			Bundle bundle = new Bundle();
			bundle.putString("formattedstring", returnString);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1001);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	/**
	 * Stores the second date-string reply, the one requested with pattern "a", and posts message
	 * 1010. It sends no further request, which ends the two-round cycle.
	 */
	private void handleTimeString(JSONObject message)
	{
		String returnString = (String) JSONUtil.fromJSON(message, "formattedstring");
		WFLog.dw(TAG, "handleTimeString() - formattedstring : " + returnString);
	
		// This uses the same preference file as handleClockDateString, under its own key.
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("com.samsung.android.gearoplugin.digitaldatestring", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("digital_time_str", returnString);
		editor.apply();
	
		if (returnString != null) {
			Bundle bundle = new Bundle();
			bundle.putString("formattedstring", returnString);
			Message msg = HMSetupHandler.getInstance().obtainMessage(1010);
			msg.setData(bundle);
			HMSetupHandler.getInstance().sendMessage(msg);
		}
	}

	/**
	 * Handles a request to make the clock named by "pkgName" the idle clock. SetupManager changes
	 * it, message 1005 follows 200 ms later and the clock leaves the new-clock list.
	 */
	private void handleClockSetWidgetRequest(JSONObject message, String deviceId)
	{
		String idleClockPackageName = (String) JSONUtil.fromJSON(message, "pkgName");
		WFLog.dw(TAG, "handleClockSetWidgetRequest() - idleClockPackageName : " + idleClockPackageName);
	
		// call API to change Idle clock.
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		// A SetupManager must exist for this device; there is no null check before this call.
		setupManager.changeIdleClock(idleClockPackageName, false);
	
		Message msg = HMSetupHandler.getInstance().obtainMessage(1005);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		msg.setData(bundle);
		// Message 1005 is sent 200 ms after the idle clock change is requested.
		HMSetupHandler.getInstance().sendMessageDelayed(msg, 200);
		// The clock set as idle is removed from the new-clock list for this device.
		CategoryNewClockAdapter.getInstance().removeNewClock(HMApplication.getAppContext(), idleClockPackageName, deviceId);
	}

	/**
	 * Handles the watch's answer to reqSetIdleClock with the same idle-clock change as the widget
	 * request. As there, a missing SetupManager throws NullPointerException on the call below.
	 * Message 1006 is sent at once instead of after a delay.
	 */
	private void handleClockSetIdleRes(JSONObject message, String deviceId)
	{
		String idleClockPackageName = (String) JSONUtil.fromJSON(message, "pkgName");
		// The whole payload is logged together with the package name.
		WFLog.dw(TAG, "handleClockSetIdleRes() - resIdleClockPackageName : " + idleClockPackageName + " / payload : " + message.toString());
		// call API to change Idle clock.
		SetupManager setupManager = ManagerUtils.getSetupMgr(deviceId);
		// The second argument false is the same as in the widget request.
		setupManager.changeIdleClock(idleClockPackageName, false);
	
		Message msg = HMSetupHandler.getInstance().obtainMessage(1006);
		Bundle bundle = new Bundle();
		bundle.putString("deviceId", deviceId);
		// Unlike message 1005, message 1006 also carries the package name.
		bundle.putString("pkgName", idleClockPackageName);
		msg.setData(bundle);
		HMSetupHandler.getInstance().sendMessage(msg);
		CategoryNewClockAdapter.getInstance().removeNewClock(HMApplication.getAppContext(), idleClockPackageName, deviceId);
	}
	
	/**
	 * Marks a newly installed package as new for this device. The key here is the all-lower-case
	 * "packagename".
	 */
	private void handleNewClockDataListAdd(JSONObject message, String deviceId)
	{
		WFLog.dw(TAG, "handleNewClockDataListAdd() data : " + message.toString() + " deviceId : " + deviceId);
		String pkgNameString = (String) JSONUtil.fromJSON(message, "packagename");
		// The package name is passed to the new-clock list as received, even when it is null.
		CategoryNewClockAdapter.getInstance().addNewClock(HMApplication.getAppContext(), pkgNameString, deviceId);
	}

    /**
     * Removes at most the first entry matching pkgName. If the list cannot be fetched, the
     * clock.xml rewrite is skipped, but the clock's png, settings and result files are still
     * deleted.
     */
    private void removeClocksSetupFromList(String pkgName, String deviceID) {
        WFLog.dw(TAG, "removeClocksSetupFromList() : " + pkgName);

        ArrayList<ClocksSetup> list = null;
        try {
            // The list is fetched through IUHostManager. A RemoteException is printed and leaves
            // list null, which skips both the removal and the rewrite.
            list = IUHostManager.getInstance().getClocksSetup(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (ClocksSetup clocksSetup : list) {
                // getPackageName is the receiver of equals, so an entry with a null package throws
                // here; a null pkgName simply matches nothing.
                if (clocksSetup.getPackageName().equals(pkgName)) {
                    // The My Photo clock also owns the photo background history, so that history
                    // is cleared along with the entry.
                    if (pkgName.equals("com.samsung.watch-face-editor-digital-my-photo")) {
                        WFLog.dw(TAG, "removeClocksSetupFromList() - "
                                + "My Photo Clock");
                        WallpaperManager
                                .getInstance()
                                .deleteAllHistoryBG(
                                        deviceID,
                                        "photo",
                                        WallpaperManager.getInstance().getHistoryBGPath(deviceID,
                                                "photo"), false);
                    }

                    // Removing inside a for-each is allowed here only because the break follows at
                    // once. Continuing the loop after remove would throw
                    // ConcurrentModificationException.
                    list.remove(clocksSetup);
                    WFLog.dw(TAG, "[" + pkgName + "] watchface removed");
                    break;
                }
            }
        }

        // setClocksSetup needs the package currently shown. If no remaining entry is shown, for
        // example when the removed clock was the shown one, the list is not written back.
        ClocksSetup idleClock = null;
        if (list != null) {
            for (ClocksSetup clocksSetup : list) {
                if (clocksSetup.getShownState()) {
                    idleClock = clocksSetup;
                    WFLog.dw(TAG,
                            "idleClock is " + clocksSetup.getPackageName());
                    break;
                }
            }
        }

        if (idleClock != null) {
            try {
                // Writes the shortened list back, naming the shown entry's package as the clock on
                // display.
                IUHostManager.getInstance().setClocksSetup(deviceID, list,
                        idleClock.getPackageName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            WFLog.e(TAG, "could not re-write clock.xml");
        }

        // The name check comes after the list was changed and written back. An invalid name
        // therefore still removes a matching entry; the check only prevents the file deletion. For
        // example, "a/b" fails and no file is deleted.
        if (pkgName == null || !isSinglePathComponent(pkgName)) {
            WFLog.e(TAG, "removeClocksSetupFromList() - invalid pkgName : " + pkgName);
            return;
        }

        // Built as filesDir/<address path><device type>/<pkgName>. The three suffixes below name
        // that clock's preview, settings and result files.
        String clockFolderPath = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true)
                + StatusUtils.getDeviceType(deviceID) + File.separator + pkgName;

        // Each missing file is only logged. A clock with no preview image still gets its settings
        // and result files removed.
        deleteFile(clockFolderPath + ".png");
        deleteFile(clockFolderPath + "_settings.xml");
        deleteFile(clockFolderPath + "_result.xml");
    }

    /**
     * Sends a newly installed clock to the watch. sanitizedWatchName is the settings file name
     * that StatusUtils resolves for this device. The pre-unique branch sends only the name,
     * without settings text or image, unlike the other branch.
     */
    @Override
    public void sendSettingResultXML_Install(String packageType, String packageName, String name, String sanitizedWatchName,
                                             String deviceID) {
        WFLog.dw(TAG, "sendSettingResultXML_Install() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / fileName : " + sanitizedWatchName
                + " / deviceID : " + deviceID);

        // "pre-unique" clocks send only their package name and then request that clock as the idle
        // clock. Every other type sends its settings file contents and the base64 preview image.
        if (packageType.equals("pre-unique")) {
            JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ
                    , deviceID
                    , packageName);
            // Install messages go out through sendNotSecureMessage, while the handlers in this
            // class that reply to the watch use sendSecureMessage.
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
            // The idle-clock request follows the add request at once, without waiting for a reply.
            reqSetIdleClock(packageName, deviceID);
        } else {
            // Both streams are tracked so that finally can close them; the buffered stream wraps
            // the file stream.
            InputStream inputStream = null;
            StringBuilder sb = null;
            FileInputStream fileInputStream = null;
            try {
                File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                        HMApplication.getAppContext(),
                        sanitizedWatchName,
                        deviceID));

                if (!watchfaceIni.exists()) {
                    // A missing settings file ends the install silently, with no message and no
                    // log.
                    return;
                }

                fileInputStream = new FileInputStream(watchfaceIni);
                inputStream = new BufferedInputStream(fileInputStream);

                // The value from available() is taken as the whole file size. For example, a
                // 4,096-byte settings file gives a 4,096-byte buffer, which a single read can
                // fill.
                int isSize = inputStream.available();

                // Files over 10,000,000 bytes are logged and dropped without sending anything. The
                // streams are closed here and again in finally, so they are closed twice.
                if (isSize > 10000000) {
                    WFLog.e(TAG, "sendSettingResultXML_Install()"
                            + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Install... isSize = "
                            + isSize);
                    inputStream.close();
                    fileInputStream.close();
                    return;
                }

                // The buffer is sized from available(), so each read fills at most isSize bytes.
                // An empty file gives a zero-length array, read returns 0 at once, and sb stays
                // empty but non-null, so an install request with an empty settings string is still
                // sent.
                byte[] array = new byte[isSize];
                sb = new StringBuilder();

                while (inputStream.read(array) > 0) {
                    // The whole array is decoded on every pass, so a short read would append stale
                    // trailing bytes from the previous pass. A multi-byte UTF-8 character split
                    // across two reads would also be decoded wrongly.
                    sb.append(new String(array, "UTF-8"));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (fileInputStream != null)
                        fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // sb stays null only when an IOException hits before it is created; then nothing is
            // sent. A failure partway through reading still sends whatever was appended.
            if (sb != null) {
                // encodeImage may return null, and that null goes into the message as the image.
                String image = encodeImage(packageName, deviceID);
                JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_INSTALL_REQ
                        , deviceID
                        , packageName
                        , sb.toString()
                        , name
                        , image);
                JSONSender.getInstance().sendNotSecureMessage(json.toString());
            }
        }
    }

    /**
     * Asks the watch, through a host message delivery request, for a screenshot of the clock.
     * packageType is only logged.
     */
    @Override
    public void sendSettingResultData_UpdatePreview(final String packageType, final String packageName, final String name,
                                                    final String sanitizedWatchName , final String deviceID) {
        WFLog.dw(TAG, "sendSettingResultData_UpdatePreview() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / deviceID : " + deviceID
                + " / resultData : " + sanitizedWatchName);

         // This posts to the main looper with no delay, so the screenshot request is sent after
         // the caller returns, never inline.
         Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the device id come the package, sanitizedWatchName and the label.
                    // sendSettingResultXML_Modify fills the same slots with the package, the
                    // settings text and the label.
                    JSONObject json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, 
                            Watchfaces.MGR_WATCHFACE_SCREENSHOT_REQ, null
                            ,deviceID, packageName, sanitizedWatchName, name);
                    JSONSender.getInstance().sendNotSecureMessage(json.toString());
                }
            }, 0);
    }

    /**
     * Sends a changed clock setting to the watch. The settings file is read on the calling thread;
     * the message is built later on the main looper, where encodeImage reads the preview. The
     * message type depends on packageType and on WatchFaceUtil.isNewWatchfaceSupport.
     */
    @Override
    public void sendSettingResultXML_Modify(final String packageType, final String packageName, final String name, String sanitizedWatchName,
                                            final String deviceID) {
        WFLog.dw(TAG, "sendSettingResultXML_Modify() - clockType : " +
                packageType
                + " / packageName : " + packageName + " / label : " + name
                + " / fileName : " + sanitizedWatchName
                + " / deviceID : " + deviceID);

        InputStream inputStream = null;
        StringBuilder sb = null;
        FileInputStream fileInputStream = null;
        try {
            File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(),
                    sanitizedWatchName,
                    deviceID));
            // A missing file still schedules the delayed task below, which then sends nothing
            if (!watchfaceIni.exists()) {
                WFLog.e(TAG, "file is null!!!");
            } else {
                fileInputStream = new FileInputStream(watchfaceIni);
                inputStream = new BufferedInputStream(fileInputStream);

                int isSize = inputStream.available();

                // An oversized file returns before the task is scheduled. Unlike a missing file,
                // it leaves nothing posted at all.
                if (isSize > 10000000) {
                    WFLog.e(TAG, "sendSettingResultXML_Modify()"
                            + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Modify... isSize = "
                            + isSize);
                    inputStream.close();
                    fileInputStream.close();
                    return;
                }

                byte[] array = new byte[isSize];
                sb = new StringBuilder();

                // Each read decodes the whole buffer, as in sendSettingResultXML_Install.
                while (inputStream.read(array) > 0) {
                    sb.append(new String(array, "UTF-8"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without new-watchface support, the send waits one second before running. encodeImage
        // runs inside the task, so it reads the preview PNG only after that delay.
        int delay = 1000;
        // The support flag is read here to pick the delay, and read again inside the task to pick
        // the message type.
        if (WatchFaceUtil.isNewWatchfaceSupport()) {
            delay = 0;
        }

        // A final copy, so that the anonymous task can capture the builder. It stays null when the
        // file was missing or reading failed early.
        final StringBuilder finalSb = sb;
        Handler handler = new Handler(Looper.getMainLooper());
        // The task always runs on the main looper, even with a zero delay. The file is read on the
        // calling thread, and only the message building happens here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The image is encoded even on branches that do not send it, such as a modify on a
                // new-watchface device.
                String image = encodeImage(packageName, deviceID);
                if (finalSb != null) {
                    if (packageType.equals("pre-unique")) {
                        JSONObject json = null;
                        // New-watchface devices get the unique-clock setting without an image.
                        // Older devices get the base64 preview attached.
                        if (WatchFaceUtil.isNewWatchfaceSupport()) {
                            json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ
                                    , deviceID
                                    , packageName
                                    , name
                                    , finalSb.toString()
                                    , null);
                        } else {
                            json = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ
                                    , deviceID
                                    , packageName
                                    , name
                                    , finalSb.toString()
                                    , image);
                        }
                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    } else {
                        JSONObject json = null;
                        if (WatchFaceUtil.isNewWatchfaceSupport()) {
                            // On new-watchface devices a modify is sent as a screenshot request
                            // through host message delivery, not as a modify request. The settings
                            // text goes in the slot that the preview method fills with
                            // sanitizedWatchName.
                            json = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, 
                                    Watchfaces.MGR_WATCHFACE_SCREENSHOT_REQ, null
                                    ,deviceID, packageName, finalSb.toString(), name);
                        } else {
                            json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_MODIFY_REQ
                                    , deviceID
                                    , packageName
                                    , finalSb.toString()
                                    , name
                                    , image);

                        }
                        JSONSender.getInstance().sendNotSecureMessage(json.toString());
                    }
                }
            }
        }, delay);
    }

    /**
     * Returns null when the PNG cannot be read or FileUtils returns no bytes. Callers pass that
     * null straight into the message as the image field.
     */
    private String encodeImage(String packagename, String deviceID) {
        WFLog.dw(TAG, "encodeImage()");
        File imagePath = new File(StatusUtils.getDataFileDirAsType(
                HMApplication.getAppContext(),
                packagename + ".png",
                deviceID));
        String encodedImage = null;

        try {
            // The file is looked up as packagename + ".png" in the device's data directory. This
            // is the same name that removeClocksSetupFromList deletes.
            byte[] array = FileUtils.getBytesFromFile(imagePath);
            if (array != null) {
                // Base64.DEFAULT inserts a line break every 76 output characters, so the image
                // text in the message contains newlines.
                encodedImage = Base64.encodeToString(array, Base64.DEFAULT);
            } else {
                WFLog.e(TAG, "byte array is null!!!, image path is " + imagePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedImage;
    }

    /**
     * Forwards this device's clocklist_order.xml to the watch as the clocks-order response. The
     * file is read the same way as the settings files in the send methods above.
     */
    @Override
    public void sendClockOrderXml(String deviceID) {
        WFLog.dw(TAG, "sendClockOrderXml() - deviceID : " +
                deviceID);

        InputStream inputStream = null;
        StringBuilder sb = null;
        FileInputStream fileInputStream = null;
        try {
            File watchfaceIni = new File(StatusUtils.getDataFileDirAsType(
                    HMApplication.getAppContext(),
                    "clocklist_order.xml",
                    deviceID));
            // If clocklist_order.xml is absent, no order response is sent at all.
            if (!watchfaceIni.exists()) {
                return;
            }
            fileInputStream = new FileInputStream(watchfaceIni);
            inputStream = new BufferedInputStream(fileInputStream);

            int isSize = inputStream.available();

            if (isSize > 10000000) {
                WFLog.e(TAG, "sendClockOrderXml()"
                        + " InputStream too large !!!!!! Failed to send sendSettingResultXML_Install... isSize = "
                        + isSize);
                inputStream.close();
                fileInputStream.close();
                return;
            }

            byte[] array = new byte[isSize];
            sb = new StringBuilder();

            while (inputStream.read(array) > 0) {
                sb.append(new String(array, "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (sb != null) {
            // The order file is forwarded unchanged as the clocks-order response. An empty file
            // sends an empty string.
            JSONObject json = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_RES, deviceID, sb.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
    }

    /**
     * Asks the watch to make packageName the idle clock. Over an SCS connection the request is
     * dropped with a log line, and no other route is tried.
     */
    @Override
    public void reqSetIdleClock(String packageName, String device) {
        WFLog.dw(TAG, "reqSetIdleClock()");

        if (ICHostManager.getInstance().isSCSConnection(device) == true) {
            WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
            return;
        }
        JSONObject parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCK_SET_IDLE_REQ, device, packageName);
        JSONSender.getInstance().sendNotSecureMessage(parent.toString());
    }

    /**
     * Asks the watch for its clock order list, which comes back as MGR_CLOCKS_ORDER_RES and is
     * stored by handleClockOrderList. Nothing is sent over an SCS connection.
     */
    @Override
    public void reqClocksOrderInfo(String device) {
        WFLog.dw(TAG, "reqClocksOrderInfo()");

        if (ICHostManager.getInstance().isSCSConnection(device) == true) {
            WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
            return;
        }
        JSONObject parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_REQ, device);
        JSONSender.getInstance().sendNotSecureMessage(parent.toString());
    }

    /**
     * Sends this device's stored sort-by-recent flag, read from the same preference key that
     * handleClockOrderTypeInfoData and handleClockOrderSyncInitRes write.
     */
    @Override
    public void reqClocksOrderTypeInfo(String device) {
        WFLog.dw(TAG, "reqClocksOrderTypeInfo()");

        if (ICHostManager.getInstance().isSCSConnection(device) == true) {
            WFLog.d(TAG, "SCS::reqSetIdleClock::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
            return;
        }
        String watchface_pref_file = ClockUtils.getWatchfacePrefFileName(device);
        boolean isRecentReorder = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(),
                device, watchface_pref_file, "isWatchSortByRecentsEnabled");
        WFLog.dw(TAG, "reqClocksOrderTypeInfo() isRecentReorder: " + isRecentReorder);
        // The flag goes into the message as a boolean. If nothing was stored yet, it is whatever
        // default PrefUtils.getPreBooleanWithFilename returns.
        JSONObject parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ, device, isRecentReorder);
        JSONSender.getInstance().sendNotSecureMessage(parent.toString());
    }

    /**
     * Sends one of the two date-string requests, picked by getTimeSting: "EEE, MMMM d" while the
     * flag is false, and "a" once onDataAvailable has set it. Each request also carries "true" and
     * the current time in milliseconds as a decimal string. Over SCS nothing is sent and the flag
     * is left as it is.
     */
    @Override
    public void sendClockDateStringReq(String device) {
      WFLog.dw(TAG, "sendClockDateStringReq()");

      if (ICHostManager.getInstance().isSCSConnection(device) == true) {
            WFLog.d(TAG, "SCS::sendClockDateString::SAP:: now, SCS connected. transPortType = TRANSPORT_SCS");
            return;
        }
      JSONObject parent;
      if(getTimeSting == false) {
          parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_GET_DATESTRING_REQ, device,
                "EEE, MMMM d", "true", String.valueOf(System.currentTimeMillis()));
          JSONSender.getInstance().sendNotSecureMessage(parent.toString());
      } else {
          parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_GET_DATESTRING_REQ, device,
                  "a", "true", String.valueOf(System.currentTimeMillis()));
          JSONSender.getInstance().sendNotSecureMessage(parent.toString());
      }
    }

    /**
     * Deletes the file if it exists. The boolean from delete is not checked, so a failed delete is
     * not reported.
     */
    private void deleteFile(String filePath) {
        WFLog.dw(TAG, "deleteFile() - filePath : " + filePath);

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        } else {
            WFLog.e(TAG, "file does not exists!!!");
        }
    }

    /**
     * Starts removal of a clock according to its type. pre-unique clocks are removed on the phone
     * right away, and message 1501 carries reason 1, without waiting for the watch. The two
     * pre-watchface types only send the uninstall request; local removal waits for
     * MGR_WATCHFACE_UNINSTALL_RES with reason 1. Any other type is only logged. The result is true
     * in every case.
     */
    @Override
    public boolean uninstallWatchFace(String deviceId, String packageName, String clockType) {
        WFLog.dw(TAG, "uninstallWatchFace() - packageName : " + packageName + " / clockType : " + clockType);
        // clockType is the receiver of equals, so a null type throws here.
        if (clockType.equals("pre-unique")) {
            JSONObject parent;
            parent = MsgUtil.toJSON(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ, deviceId, packageName);
            JSONSender.getInstance().sendNotSecureMessage(parent.toString());
            removeClocksSetupFromList(packageName,deviceId);
            WallpaperManager.getInstance().removeHomeBackgroundXML(deviceId, packageName);

            Bundle b = new Bundle();
            b.putString("deviceId",deviceId);
            b.putString("PackageName",packageName);
            b.putInt("reason",1);
            Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
            msg.setData(b);
            msg.sendToTarget();

        } else if (clockType.equals("pre-watchface") ||
                   clockType.equals("pre-watchface-single")) {
            JSONObject parent =
                    MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ, deviceId, packageName);
            JSONSender.getInstance().sendNotSecureMessage(parent.toString());
        } else {
            WFLog.e(TAG, "Ignore 3rd party watchface restore.");
        }
        return true;

    }

    /**
     * Builds a simple result file from the settings file. setSettingsItemInfoValue receives
     * deviceType and then packageName, and passes them on as getDataFileDir(deviceType,
     * packageName + "_settings.xml"), the same file SettingUIParsing reads. SettingResultMakeXML
     * then writes the items to the backup path.
     */
    public void createResultFromSettingsXml (String packageName, String deviceId) {
        WFLog.dw(TAG, "createResultFromSettingsXml()");

        String deviceType=StatusUtils.getDeviceType(deviceId);
        SettingsAppInfo info = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> settingsItemInfoList = new ArrayList<>();

        // Fills the list first, because setSettingsItemInfoValue below looks items up by id in it.
        SettingUIParsing(settingsItemInfoList, deviceType, packageName);
        setSettingsItemInfoValue(settingsItemInfoList, deviceType, packageName, info);

        SettingResultMakeXML( settingsItemInfoList, packageName, deviceId );

        WFLog.dw(TAG, "createResultFromSettingsXml() " + packageName + "_result.xml creation done!!!!");
    }


    /**
     * Builds the full clock result file. Order matters: the settings file supplies the items and
     * preview defaults, the existing result file then overrides item values and preview choices,
     * and makeResultXML writes the merged state. Reading the result before the settings would
     * leave nothing to override.
     */
    public void createClockResultFromSettingsXml (String packageName, String deviceId) {
        WFLog.dw(TAG, "createClockResultFromSettingsXml()");

        String deviceType=StatusUtils.getDeviceType(deviceId);
        SettingsAppInfo info = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> settingsItemInfoList = new ArrayList<>();
        SettingsClockPreviewInfo settingsClockPreviewInfo = new SettingsClockPreviewInfo();
        SettingsTagParsing_SettingsFile(settingsItemInfoList,settingsClockPreviewInfo,deviceType,packageName, info);
        // Preview parsing runs after item parsing. The listbox branch of item parsing fills the
        // complication list and clock extra info that the result passes use.
        PreviewTagParsing_SettingsFile(settingsClockPreviewInfo, deviceType, packageName, deviceId);

        // Both result passes update the same listbox rows. The preview pass runs second, so its
        // ids and names are the ones written out.
        ResultTagParsing_ResultFile(settingsItemInfoList, settingsClockPreviewInfo, deviceType, packageName);

        PreviewTagParsing_ResultFile(settingsItemInfoList, settingsClockPreviewInfo, deviceType, packageName, deviceId);

        makeResultXML( settingsItemInfoList, settingsClockPreviewInfo, packageName, info, deviceId);

        WFLog.dw(TAG, "createClockResultFromSettingsXml() " + packageName + "_result.xml creation done!!!!");
    }

    /**
     * Parses the settings file into a flat list of SettingsItemInfo for the simple result path.
     * The items come from a RequiredMother branch when one applies, from all Item elements when
     * there is no MotherCondition, or from the Application elements when a MotherCondition of
     * another type exists.
     */
    private void SettingUIParsing(ArrayList<SettingsItemInfo> settingsItemInfoList, String deviceType,
                                  String packageName) {
        File infoFile = new File(getDataFileDir(deviceType, packageName + "_settings.xml"));

        BufferedInputStream inS=null;
        Document dom;
        NodeList Application_List=null;
        try {
            inS = new BufferedInputStream(new FileInputStream(infoFile));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(inS, null);

            String str_condition_type=null;
            String str_condition_packageName=null;
            String str_condition_minVersionCode=null;
            // Default list when a MotherCondition exists but its type is not RequiredMother: the
            // Application elements themselves are read as items.
            Application_List = dom.getElementsByTagName("Application");
            WFLog.e(TAG, "__ Normal __");
            try {
                // Without a MotherCondition, item(0) is null and getAttribute throws
                // NullPointerException. The inner catch turns that into reading every Item
                // element.
                Element MotherCondition_element = (Element) dom.getElementsByTagName("MotherCondition").item(0);
                str_condition_type    =MotherCondition_element.getAttribute("type");
                str_condition_packageName=MotherCondition_element.getAttribute("packageName");
                str_condition_minVersionCode=MotherCondition_element.getAttribute("minVersionCode");
                WFLog.dw(TAG, "condition_type:"+str_condition_type+
                        "    , condition_packageName:"+str_condition_packageName+
                        "   , condition_minVersionCode:"+str_condition_minVersionCode);

                if(str_condition_type.equals("RequiredMother")){
                    // An empty or non-numeric minVersionCode throws NumberFormatException, which
                    // the inner catch does not handle. The outer catch then ends parsing with no
                    // items added.
                    double requiredVersionCode=Double.valueOf(str_condition_minVersionCode);
                    boolean bExistRequiredPackage=false;
                    double installedVersionCode=-1;

                    try {
                        HMApplication.getAppContext().getPackageManager()
                                .getApplicationInfo(str_condition_packageName,
                                        PackageManager.GET_META_DATA);

                        // Example: minVersionCode "3" with the package installed at version 5
                        // picks onTrue. The package missing, or installed at version 2, picks
                        // onFalse.
                        installedVersionCode =
                                HMApplication.getAppContext().getPackageManager().getPackageInfo(
                                        str_condition_packageName, PackageManager.GET_META_DATA).versionCode;
                        bExistRequiredPackage=true;
                    } catch (PackageManager.NameNotFoundException e) {
                        WFLog.d(TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage");
                    }
                    if(!bExistRequiredPackage || !(requiredVersionCode <= installedVersionCode)) {
                        WFLog.d(TAG, "__ onFalse __");
                        NodeList match_list = MotherCondition_element.getElementsByTagName("onFalse");
                        Element match_element = (Element) match_list.item(0);
                        // Only Item elements under the first onFalse are used. A missing onFalse
                        // throws NullPointerException, and the inner catch falls back to every
                        // Item.
                        Application_List = match_element.getElementsByTagName("Item");
                    }else{
                        WFLog.d(TAG, "__ onTrue __");
                        NodeList match_list = MotherCondition_element.getElementsByTagName("onTrue");
                        Element match_element = (Element) match_list.item(0);
                        Application_List = match_element.getElementsByTagName("Item");
                    }
                }
            } catch (NullPointerException e) {
                WFLog.e(TAG, "Not exist MotherCondition !!");
                Application_List = dom.getElementsByTagName("Item");
            }

            int infoCount = Application_List.getLength();
            WFLog.d(TAG, "InfomationNode_count : " + infoCount);
            for (int i = 0; i < infoCount; i++) {
                Element appItem = (Element) Application_List.item(i);
                String item_id, item_titleType, item_settingType, item_Title, item_subTitle;
                item_id = appItem.getAttribute("id");
                item_titleType = appItem.getAttribute("title_type");
                item_settingType = appItem.getAttribute("setting_type");
                // Each item needs a Title child, or reading its text throws and the outer catch
                // ends parsing, keeping the items added so far.
                item_Title = appItem.getElementsByTagName("Title").item(0).getTextContent();

                SettingsItemInfo settingsItemInfo = new SettingsItemInfo();
                settingsItemInfo.setID(item_id);
                settingsItemInfo.setTitleType(item_titleType);
                settingsItemInfo.setSettingType(item_settingType);
                settingsItemInfo.setTitle(item_Title);

                // title items carry no subtitle except inputbox ones. Their checkbox and switch
                // objects get only the checked state.
                if (item_titleType.compareTo("title") == 0) {
                    //SubTitle none
                    if (item_settingType.compareTo("checkbox") == 0) {
                        SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                        Element CheckBox_element =
                                (Element) appItem.getElementsByTagName("CheckBox").item(0);
                        settingsItemCheckBox.setChecked(CheckBox_element.getAttribute("checked"));
                        settingsItemInfo.setCheckBox(settingsItemCheckBox);
                    } else if (item_settingType.compareTo("switch") == 0) {
                        SettingsItemSwitchBtn settingsItemSwitch = new SettingsItemSwitchBtn();
                        Element Switch_element =
                                (Element) appItem.getElementsByTagName("SwitchButton").item(0);
                        settingsItemSwitch.setSwitchChecked(Switch_element.getAttribute("switch_checked"));
                        settingsItemInfo.setSwitchBtn(settingsItemSwitch);
                    } else if (item_settingType.compareTo("inputbox") == 0) {
                        item_subTitle = appItem.getElementsByTagName("SubTitle").item(0).getTextContent();
                        settingsItemInfo.setSubTitle(item_subTitle);
                    }
                } else {
                    // Items of any other title type must have a SubTitle; it is read before the
                    // setting type is checked.
                    item_subTitle = appItem.getElementsByTagName("SubTitle").item(0).getTextContent();
                    //SubTitle exist
                    if (item_settingType.compareTo("checkbox") == 0) {
                        SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                        String cb_id, cb_checked;
                        Element CheckBox_element =
                                (Element) appItem.getElementsByTagName("CheckBox").item(0);
                        cb_id = CheckBox_element.getAttribute("id");
                        cb_checked = CheckBox_element.getAttribute("checked");
                        // An empty id attribute is not stored, so the object keeps its own id.
                        if (cb_id.compareTo("") != 0) {
                            settingsItemCheckBox.setId(cb_id);
                        }
                        settingsItemCheckBox.setChecked(cb_checked);
                        NodeList cbItemList = appItem.getElementsByTagName("CheckBoxItem");
                        int checkNodeCount = cbItemList.getLength();
                        String[] cbItems = new String[checkNodeCount];
                        // The option labels are kept in document order. setSettingsItemInfoValue
                        // later swaps the subtitle between the first two of them.
                        for (int c = 0; c < checkNodeCount; c++) {
                            Element cbItem_element = (Element) cbItemList.item(c);
                            cbItems[c] = cbItem_element.getTextContent();
                        }
                        settingsItemCheckBox.setItem(cbItems);
                        settingsItemInfo.setCheckBox(settingsItemCheckBox);
                    } else if (item_settingType.compareTo("switch") == 0) {
                        SettingsItemSwitchBtn settingsItemSwitch = new SettingsItemSwitchBtn();
                        String sw_id, sw_checked;
                        Element Switch_element =
                                (Element) appItem.getElementsByTagName("SwitchButton").item(0);
                        sw_id = Switch_element.getAttribute("id");
                        sw_checked = Switch_element.getAttribute("switch_checked");
                        if (sw_id.compareTo("") != 0) {
                            settingsItemSwitch.setId(sw_id);
                        }
                        settingsItemSwitch.setSwitchChecked(sw_checked);
                        NodeList switchItemList = appItem.getElementsByTagName("SwitchItem");
                        int switchNodeCount = switchItemList.getLength();
                        String[] Switch_Items = new String[switchNodeCount];
                        for (int c = 0; c < switchNodeCount; c++) {
                            Element switchItem_element = (Element) switchItemList.item(c);
                            Switch_Items[c] = switchItem_element.getTextContent();
                        }
                        settingsItemSwitch.setItem(Switch_Items);
                        settingsItemInfo.setSwitchBtn(settingsItemSwitch);
                    }
                    settingsItemInfo.setSubTitle(item_subTitle);
                }
                settingsItemInfoList.add(settingsItemInfo);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            // A NullPointerException, which any missing required element causes, also shows a
            // toast naming the settings file; other exceptions are only printed.
            CommonUtils.showToast("Error while parsing " + packageName + "_settings.xml");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(inS!=null){
                try {
                    inS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reads the settings XML file of a clock package and fills the preview info with its background,
     * date button, dial, clock hand, font, time zone, time image, complication and color table data.
     */
    private void PreviewTagParsing_SettingsFile(SettingsClockPreviewInfo settingsClockPreviewInfo, String deviceType, String pkgName, String deviceID){

        BufferedInputStream bufis = null;
        WFLog.dw(TAG, "PreviewTagParsing_SettingsFile() - START");
        // The file is named after the package, so pkgName "abc" reads "abc_settings.xml" from the
        // data directory for deviceType.
        File clockSettingsFile = new File(getDataFileDir(deviceType, pkgName + "_settings.xml"));
        // -1 marks "no selected_bg attribute", so no background is added to the selected list when
        // the attribute is missing or empty.
        int  bgItemLength, selectedBgItem = -1;

        try {
            // The stream is closed in the finally block whether parsing succeeds or throws.
            bufis = new BufferedInputStream(new FileInputStream(clockSettingsFile));

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities and external DTD loading are turned off before the builder is
            // created, so parsing never fetches outside content. A parser that lacks a feature
            // only logs it, and parsing goes on.
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(dbf, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Entity references are left unexpanded, matching the external entity settings above.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Any parse error jumps to the catch block at the end, so none of the preview sections
            // are rebuilt.
            Document doc = db.parse(bufis, null);

            NodeList Settings_Preview_NL = doc.getElementsByTagName("Preview");
            // Only the first Preview element is used. If there is none, the next attribute read
            // throws, the catch block ends parsing, and nothing is cleared or filled.
            Element Settings_Preview_EL = (Element)Settings_Preview_NL.item(0);
            String value;

            // Background info is cleared first so each parse starts from an empty list. Sections
            // that come after a failure keep their earlier contents, because each clear call runs
            // only when parsing reaches it.
            settingsClockPreviewInfo.clearBGInfo();

            // getAttribute returns an empty string for a missing attribute, so the isEmpty check
            // covers that case. Text that is not a number throws NumberFormatException, which ends
            // the whole parse.
            value = Settings_Preview_EL.getAttribute("selected_bg");
            if(value != null && !value.isEmpty()) {
                selectedBgItem = Integer.parseInt(value);
            }

            NodeList Settings_Background_NL = Settings_Preview_EL.getElementsByTagName("Background");
            // A missing Background element makes the next line throw, which ends parsing for every
            // later section.
            Element Settings_Background_EL = (Element)Settings_Background_NL.item(0);

            // These four changeable flags must be set before the loop below, because the loop
            // reads them for every ImageFileName entry.
            settingsClockPreviewInfo.getBGInfo().setClockHandChangeableState(Settings_Background_EL.getAttribute(
                    "changeable_clock_hand"));
            settingsClockPreviewInfo.getBGInfo().setDateButtonChangeableState(Settings_Background_EL.getAttribute(
                    "changeable_date_button"));
            settingsClockPreviewInfo.getBGInfo().setComplicationBGChangeableState(Settings_Background_EL.getAttribute(
                    "changeable_complication_bg"));
            settingsClockPreviewInfo.getBGInfo().setImageFilenameChangeableState(Settings_Background_EL.getAttribute(
                    "changeable_filename"));

            // Background Color
            settingsClockPreviewInfo.getBGInfo().setBGColor(Settings_Background_EL.getAttribute("bg_color"));

            // getElementsByTagName searches all descendants, so ImageFileName elements nested at
            // any depth under Background are included.
            NodeList Settings_Background_ImageFileName_NL = Settings_Background_EL.getElementsByTagName("ImageFileName");
            bgItemLength = Settings_Background_ImageFileName_NL.getLength();
            WFLog.dw(TAG, "bgItemLength : " + bgItemLength);

            // All lists filled in this loop stay index-aligned with the ImageFileName order. The
            // hand, date button and complication BG id lists get an entry for every image only
            // when their changeable flag is on; otherwise they stay empty.
            for (int i=0; i < bgItemLength; i++) {
                Element Settings_Background_ImageFileName_EL = (Element) Settings_Background_ImageFileName_NL.item(i);

                String imageFileName = Settings_Background_ImageFileName_EL.getTextContent();
                WFLog.d(TAG, "getAllBGList().add(Settings_Background_NL.item(" + i + ")." +
                        "getTextContent()) : " + Settings_Background_ImageFileName_EL.getTextContent());

                // The file name is checked on disk only when changeable_filename is set. If the
                // file is missing from the device's resource folder, a name built with the
                // "_com_off_vi_off" suffix is used in its place.
                if(settingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                    String bgImgFullPath = ClockUtils.getClockRscFolderFullPath(HMApplication.getAppContext(), deviceID) + imageFileName;
                    if(!FileUtils.isExistedFile(bgImgFullPath)) {
                        imageFileName = ClockUtils.getBackgroundImageFileName(HMApplication.getAppContext(), deviceID, imageFileName, "_com_off_vi_off");
                    }
                }
                // The list holds the name after any fallback substitution, not always the raw XML
                // text.
                settingsClockPreviewInfo.getBGInfo().getAllBGList().add(imageFileName);
                WFLog.d(TAG, "imageFileName : " + imageFileName);

                // A missing id attribute adds an empty string, which keeps the id list aligned
                // with the background list.
                settingsClockPreviewInfo.getBGInfo().getIdList().add(Settings_Background_ImageFileName_EL.getAttribute("id"));
                WFLog.d(TAG, "getIdList().add(Settings_Background_NL.item(" + i + ")." +
                        "getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_ID)) : " + Settings_Background_ImageFileName_EL.getAttribute("id"));

                if(settingsClockPreviewInfo.getBGInfo().isChangeableClockHand()) {
                    settingsClockPreviewInfo.getBGInfo().getClockHandIdList().add(Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_hand_id"));
                    WFLog.d(TAG, "getClockHandIdList().add(Settings_Background_NL.item(" + i + ")." +
                            "getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_HAND_ID)) : " + Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_hand_id"));
                }

                if(settingsClockPreviewInfo.getBGInfo().isChangeableDateButton()) {
                    settingsClockPreviewInfo.getBGInfo().getDateButtonIdList().add(Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_date_button_id"));
                    WFLog.d(TAG, "getDateButtonIdList().add(Settings_Background_NL.item(" + i + ")." +
                            "getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_DATE_BUTTON_ID)) : " + Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_date_button_id"));
                }

                if(settingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                    settingsClockPreviewInfo.getBGInfo().getComplicationBGIdList().add(Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_complication_bg_id"));
                    WFLog.d(TAG, "getComplicationBGIdList().add(Settings_Background_NL.item(" + i + ")." +
                            "getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_COMPLICATION_BG_ID)) : " + Settings_Background_ImageFileName_EL.getAttribute(
                            "selected_complication_bg_id"));
                }

                // selected_bg is 1-based. For example, selected_bg="2" matches the loop index i=1,
                // the second ImageFileName. A value of 0 or one past the last image selects
                // nothing.
                if (selectedBgItem != -1 && selectedBgItem == (i + 1)) {
                    // Selected background image (selected_bg is 1-based)
                    settingsClockPreviewInfo.getBGInfo().getSelectedBGList().add(Settings_Background_ImageFileName_NL.item(i).getTextContent());
                    WFLog.dw(TAG, "getSelectedBGList().add(Settings_Background_NL.item(" + i + ")." +
                            "getTextContent()) : " + Settings_Background_ImageFileName_NL.item(i).getTextContent());

                    // Runs after the selected entry is added, so the selected wallpaper id is
                    // derived with that entry in place.
                    settingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId();
                }
            }

            // Background Color
            Element Settings_BGColor_EL = (Element)Settings_Background_EL.getElementsByTagName("Color").item(0);
            // The Color child is optional. Without it the background color object is left as
            // clearBGInfo set it.
            if(Settings_BGColor_EL != null) {
                settingsClockPreviewInfo.getBGInfo().getColor().setColor(
                        Settings_BGColor_EL.getAttribute("r"),
                        Settings_BGColor_EL.getAttribute("g"),
                        Settings_BGColor_EL.getAttribute("b"),
                        Settings_BGColor_EL.getAttribute("a"));
            }

            // Gallery info
            NodeList Settings_Preview_GalleryInfos_NL = Settings_Preview_EL.getElementsByTagName("GalleryInfos");
            // Only the first GalleryInfos element's group is used. Without the element, no gallery
            // group is set.
            if(Settings_Preview_GalleryInfos_NL != null && Settings_Preview_GalleryInfos_NL.getLength() > 0) {
                Element Settings_Preview_GalleryInfos_EL = (Element) Settings_Preview_GalleryInfos_NL.item(0);
                String group = Settings_Preview_GalleryInfos_EL.getAttribute("group");
                WFLog.d(TAG, "Gallery Infos - group : " + group);
                settingsClockPreviewInfo.getBGInfo().setGalleryGroup(group);
            }

            // Date buttons are cleared and rebuilt on every parse; each DateButton element becomes
            // one entry, in document order.
            settingsClockPreviewInfo.clearDateButtonsInfo();
            NodeList Settings_DateButton_NL = Settings_Preview_EL.getElementsByTagName("DateButton");
            int dateButtonItemLength = Settings_DateButton_NL.getLength();
            WFLog.d(TAG, "dateButtonItemLength : " + dateButtonItemLength);

            // Each DateButton must contain at least one ImageFileName. item(0) returns null when
            // there is none, and reading its text throws, which ends parsing.
            for (int i=0; i < dateButtonItemLength; i++) {
                Element Settings_DateButton_EL = (Element) Settings_DateButton_NL.item(i);

                NodeList Settings_DateButton_ImageFileName_NL = Settings_DateButton_EL.getElementsByTagName("ImageFileName");
                String id = Settings_DateButton_EL.getAttribute("id");
                String font_color_r = Settings_DateButton_EL.getAttribute("font_color_r");
                String font_color_g = Settings_DateButton_EL.getAttribute("font_color_g");
                String font_color_b = Settings_DateButton_EL.getAttribute("font_color_b");
                String imageFileName = Settings_DateButton_ImageFileName_NL.item(0).getTextContent();

                // Date button font colors get a fixed alpha of "255", since the element gives
                // none.
                settingsClockPreviewInfo.getDateButtonsInfo().getDateButtonList().add(new DateButton(id,
                        new Color(font_color_r, font_color_g, font_color_b, "255"), imageFileName));

                WFLog.d(TAG, "DateButton(" + i + ") : id : " + id + ", font_color_r : " + font_color_r + ", font_color_g : " + font_color_g +
                        ", font_color_b : " + font_color_b + ", imageFileName : " + imageFileName);
            }

            // Cleared even when the changeable flag is off, so such clocks end up with no
            // complication backgrounds.
            settingsClockPreviewInfo.clearComplicationBGsInfo();

            // ComplicationBG entries are read only when changeable_complication_bg is set. In that
            // case a ComplicationBG element must exist, or the lookup below throws and parsing
            // ends.
            if(settingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                Element complicationBG_EL = (Element)Settings_Preview_EL.getElementsByTagName("ComplicationBG").item(0);
                NodeList Settings_ComplicationBG_ImageFileName_NL = complicationBG_EL.getElementsByTagName("ImageFileName");
                int complicationBGImageFileNameItemLength = Settings_ComplicationBG_ImageFileName_NL.getLength();
                WFLog.d(TAG, "complicationBGImageFileNameItemLength : " + complicationBGImageFileNameItemLength);

                for (int i=0; i < complicationBGImageFileNameItemLength; i++) {
                    Element Settings_ComplicationBG_ImageFileName_EL = (Element) Settings_ComplicationBG_ImageFileName_NL.item(i);

                    String id = Settings_ComplicationBG_ImageFileName_EL.getAttribute("id");
                    String imageFileName = Settings_ComplicationBG_ImageFileName_EL.getTextContent();

                    settingsClockPreviewInfo.getComplicationBGsInfo().getComplicationBGsList().add(new ComplicationBG(id, imageFileName));

                    WFLog.d(TAG, "ComplicationBG(" + i + ") : id : " + id + ", imageFileName : " + imageFileName);
                }
            }

            settingsClockPreviewInfo.clearDialsInfo();
            // The dial list is built only when selected_dial is present and not empty. Otherwise
            // the list stays cleared and an error is logged.
            String selected_dial = Settings_Preview_EL.getAttribute("selected_dial");
            if(selected_dial != null && !selected_dial.isEmpty()) {
                settingsClockPreviewInfo.getDialsInfo().setSelectedGroup(selected_dial);

                WFLog.d(TAG, "selected_dial : " + selected_dial);
                NodeList Settings_Dial_NL = Settings_Preview_EL.getElementsByTagName("Dial");
                // Only the first ColorTable element is used, and the same element is read again at
                // the end for the color table section.
                Element Settings_ColorTable_EL = (Element)Settings_Preview_EL.getElementsByTagName("ColorTable").item(0);

                int dialItemLength = Settings_Dial_NL.getLength();
                WFLog.d(TAG, "dialItemLength : " + dialItemLength);

                for (int i=0; i < dialItemLength; i++) {
                    Element Settings_Dial_EL = (Element) Settings_Dial_NL.item(i);

                    Dial dial = new Dial();
                    dial.setGroup(Settings_Dial_EL.getAttribute("group"));
                    if(Settings_ColorTable_EL != null) {
                        // Dials are paired with ColorTable colors by position: dial i takes the
                        // i-th Color. With 3 dials and 2 colors, item(2) is null, the attribute
                        // read throws, and parsing ends.
                        Element Settings_ColorTableColor_EL = (Element)Settings_ColorTable_EL.getElementsByTagName("Color").item(i);
                        dial.getColor().setColor(Settings_ColorTableColor_EL.getAttribute("r"),
                                Settings_ColorTableColor_EL.getAttribute("g"),
                                Settings_ColorTableColor_EL.getAttribute("b"),
                                Settings_ColorTableColor_EL.getAttribute("a"));
                    }
                    settingsClockPreviewInfo.getDialsInfo().getDialList().add(dial);
                }
            }
            else {
                WFLog.e(TAG, "No dial!!!");
            }

            // Clock hands are cleared before the selected_clock_hands check, so a file without
            // that attribute leaves an empty hand list.
            settingsClockPreviewInfo.clearClockHandsInfo();
            String selected_clock_hands = Settings_Preview_EL.getAttribute("selected_clock_hands");
            if(selected_clock_hands != null && !selected_clock_hands.isEmpty()) {
                settingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(selected_clock_hands);

                WFLog.d(TAG, "selected_clock_hands : " + selected_clock_hands);

                // When selected_clock_hands is set, a ClockHands element must exist, or reading
                // its interval throws.
                Element Settings_DialClockHands_EL = (Element)Settings_Preview_EL.getElementsByTagName("ClockHands").item(0);
                String interval = Settings_DialClockHands_EL.getAttribute("interval");
                // An absent or empty interval is stored as 0. Non-numeric text throws and ends
                // parsing.
                if(interval != null && !interval.isEmpty()) {
                    settingsClockPreviewInfo.getClockHandsInfo().setInterval(Integer.parseInt(interval));
                }
                else {
                    settingsClockPreviewInfo.getClockHandsInfo().setInterval(0);
                }

                NodeList Settings_ClockHand_NL = Settings_Preview_EL.getElementsByTagName("ClockHand");
                int clockHandItemLength = Settings_ClockHand_NL.getLength();
                WFLog.d(TAG, "clockHandItemLength : " + clockHandItemLength);

                // Each pass runs the ClockHand lookup again. It returns the same document-order
                // list as the one counted above, so index i matches.
                for (int i=0; i < clockHandItemLength; i++) {
                    Element Settings_ClockHand_EL = (Element) Settings_Preview_EL.getElementsByTagName("ClockHand").item(i);

                    String id = Settings_ClockHand_EL.getAttribute("id");
                    String group = Settings_ClockHand_EL.getAttribute("group");
                    String preview = Settings_ClockHand_EL.getAttribute("preview");

                    ClockHand clockHand = new ClockHand();
                    clockHand.setId(id);
                    clockHand.setGroup(group);
                    clockHand.setPreview(preview);

                    // Every ClockHand needs Hour, Min and Sec children. If any is missing, item(0)
                    // is null and the cast-then-call throws.
                    NodeList Settings_ClockHands_Hour_ImageFileName_NL = ((Element) Settings_ClockHand_EL.getElementsByTagName("Hour").item(0))
                            .getElementsByTagName("ImageFileName");
                    int hourImageFileNameItemLength = Settings_ClockHands_Hour_ImageFileName_NL.getLength();
                    WFLog.d(TAG, "hourItemLength : " + hourImageFileNameItemLength);

                    for(int j=0; j < hourImageFileNameItemLength; j++) {
                        Element HoursImageFileNameElement = (Element) Settings_ClockHands_Hour_ImageFileName_NL.item(j);

                        String imageId = HoursImageFileNameElement.getAttribute("id");
                        // Image ids other than MainTexture, ShadowTexture and BarTexture are
                        // logged but not stored. The comparisons are case-sensitive.
                        if(imageId.equals("MainTexture")) {
                            clockHand.getHourTexture().setMainTexture(HoursImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("ShadowTexture")) {
                            clockHand.getHourTexture().setShadowTexture(HoursImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("BarTexture")) {
                            clockHand.getHourTexture().setBarTexture(HoursImageFileNameElement.getTextContent());
                        }
                        WFLog.d(TAG, "Settings_ClockHands_Hour_NL.item(" + j + ").getTextContent() : " + HoursImageFileNameElement.getTextContent());
                    }

                    NodeList Settings_ClockHands_Min_ImageFileName_NL = ((Element) Settings_ClockHand_EL.getElementsByTagName("Min").item(0))
                            .getElementsByTagName("ImageFileName");
                    int minImageFileNameItemLength = Settings_ClockHands_Min_ImageFileName_NL.getLength();

                    for(int j=0; j < minImageFileNameItemLength; j++) {
                        Element MinImageFileNameElement = (Element) Settings_ClockHands_Min_ImageFileName_NL.item(j);

                        String imageId = MinImageFileNameElement.getAttribute("id");

                        if(imageId.equals("MainTexture")) {
                            clockHand.getMinTexture().setMainTexture(MinImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("ShadowTexture")) {
                            clockHand.getMinTexture().setShadowTexture(MinImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("BarTexture")) {
                            clockHand.getMinTexture().setBarTexture(MinImageFileNameElement.getTextContent());
                        }
                        WFLog.d(TAG, "Settings_ClockHands_Min_NL.item(" + j + ").getTextContent() : " + MinImageFileNameElement.getTextContent());
                    }

                    NodeList Settings_ClockHands_Sec_ImageFileName_NL = ((Element) Settings_ClockHand_EL.getElementsByTagName("Sec").item(0))
                            .getElementsByTagName("ImageFileName");
                    int secImageFileNameItemLength = Settings_ClockHands_Sec_ImageFileName_NL.getLength();

                    for(int j=0; j < secImageFileNameItemLength; j++) {
                        Element SecImageFileNameElement = (Element) Settings_ClockHands_Sec_ImageFileName_NL.item(j);

                        String imageId = SecImageFileNameElement.getAttribute("id");

                        if(imageId.equals("MainTexture")) {
                            clockHand.getSecTexture().setMainTexture(SecImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("ShadowTexture")) {
                            clockHand.getSecTexture().setShadowTexture(SecImageFileNameElement.getTextContent());
                        }
                        else if(imageId.equals("BarTexture")) {
                            clockHand.getSecTexture().setBarTexture(SecImageFileNameElement.getTextContent());
                        }
                        WFLog.d(TAG, "Settings_ClockHands_Sec_NL.item(" + j + ").getTextContent() : " + SecImageFileNameElement.getTextContent());
                    }
                    settingsClockPreviewInfo.getClockHandsInfo().getClockHandList().add(clockHand);
                }

                NodeList Settings_ClockHandInfo_NL = Settings_Preview_EL.getElementsByTagName("ClockHandInfo");
                if(Settings_ClockHandInfo_NL != null && Settings_ClockHandInfo_NL.getLength() > 0) {
                    String type, id, left, top, order;
                    WFLog.d(TAG, "ClockHandInfo Node!!!");
                    int infoItemLength = Settings_ClockHandInfo_NL.getLength();

                    // setClockHandInfoType is called once per ClockHandInfo element, so with
                    // several elements the type from the last one is what the call leaves set.
                    // Positions, files and orders are passed per element with that element's type.
                    for (int j = 0; j < infoItemLength; j++) {
                        Element Settings_ClockHandInfo_EL = (Element) Settings_ClockHandInfo_NL.item(j);
                        type = Settings_ClockHandInfo_EL.getAttribute("type");
                        settingsClockPreviewInfo.getClockHandsInfo().setClockHandInfoType(type);

                        NodeList Settings_ClockHandPos_NL = Settings_ClockHandInfo_EL.getElementsByTagName("ClockHandPos");
                        int posItemLength = Settings_ClockHandPos_NL.getLength();
                        for (int k = 0; k < posItemLength; k++) {
                            Element Settings_ClockHandPos_EL = (Element) Settings_ClockHandPos_NL.item(k);
                            id = Settings_ClockHandPos_EL.getAttribute("id");
                            left = Settings_ClockHandPos_EL.getAttribute("left");
                            top = Settings_ClockHandPos_EL.getAttribute("top");
                            // id, left and top must all be integers; other text makes parseInt
                            // throw, which ends the whole parse.
                            settingsClockPreviewInfo.getClockHandsInfo()
                                    .setClockHandPos(type, Integer.parseInt(id), Integer.parseInt(left), Integer.parseInt(top));
                            WFLog.d(TAG, "clockHandPos - type : " + type + ", left : " + left + ", top : " + top);
                        }

                        NodeList Settings_ClockHandColor_NL = Settings_ClockHandInfo_EL.getElementsByTagName("ImageFileName");
                        int imageFileNameItemLength = Settings_ClockHandColor_NL.getLength();
                        for (int k = 0; k < imageFileNameItemLength; k++) {
                            Element Settings_ClockHandColor_EL = (Element) Settings_ClockHandColor_NL.item(k);
                            id = Settings_ClockHandColor_EL.getAttribute("id");
                            String color = Settings_ClockHandColor_EL.getTextContent();
                            // Each ImageFileName under this ClockHandInfo is stored by type and
                            // id. The element's text is the file name, even though the variable
                            // holding it is called color.
                            settingsClockPreviewInfo.getClockHandsInfo().setClockHandImageFiles(type, id, color);
                            WFLog.d(TAG, "SecHandColor - id : " + id + ", fileName : " + color);
                        }

                        NodeList Settings_ClockHandOrder_NL = Settings_ClockHandInfo_EL.getElementsByTagName("ClockHandOrder");
                        int orderItemLength = Settings_ClockHandOrder_NL.getLength();
                        for (int k = 0; k < orderItemLength; k++) {
                            Element Settings_ClockHandOrder_EL = (Element) Settings_ClockHandOrder_NL.item(k);
                            id = Settings_ClockHandOrder_EL.getAttribute("id");
                            order = Settings_ClockHandOrder_EL.getAttribute("order");
                            // Each ClockHandOrder passes its id and order as unparsed text.
                            settingsClockPreviewInfo.getClockHandsInfo().addClockHandOrder(id, order);
                            WFLog.d(TAG, "ClockHandOrder - id : " + id + ", order : " + order);
                        }
                    }
                }
            }
            else {
                WFLog.e(TAG, "No hands!!!");
            }

            // Date button image info is cleared even when no DateButtonImgInfo element follows, so
            // stale data does not remain.
            settingsClockPreviewInfo.clearDateButtonImgInfo();
            NodeList Settings_DateButtonImgInfo_NL = Settings_Preview_EL.getElementsByTagName("DateButtonImgInfo");
            if(Settings_DateButtonImgInfo_NL != null && Settings_DateButtonImgInfo_NL.getLength() > 0) {
                Element Settings_DateButtonImgInfo_EL = (Element) Settings_DateButtonImgInfo_NL.item(0);
                String isShown = Settings_DateButtonImgInfo_EL.getAttribute("isShown");
                String axis = Settings_DateButtonImgInfo_EL.getAttribute("axis");

                // Only the text "true", in any letter case, counts as shown. Any other value,
                // including a missing attribute, is false.
                settingsClockPreviewInfo.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
                // Both tests check for an empty string. A missing axis attribute therefore falls
                // to 0.
                if (axis.isEmpty() || axis.equals(""))
                    // Default value of axis is 0 if the axis value from preview element is empty
                    settingsClockPreviewInfo.getDateButtonImgInfo().setAxis(0);
                else
                    settingsClockPreviewInfo.getDateButtonImgInfo().setAxis(Integer.parseInt(axis));

                // BackgroundInfo, DateInfo and DayInfo are searched under the whole Preview
                // element, not only under DateButtonImgInfo, and only the first match of each is
                // used.
                NodeList Settings_BackgroundInfo_NL = Settings_Preview_EL.getElementsByTagName("BackgroundInfo");
                if(Settings_BackgroundInfo_NL != null && Settings_BackgroundInfo_NL.getLength() > 0) {
                    String left, top;
                    Element Settings_BackgroundInfo_EL = (Element) Settings_BackgroundInfo_NL.item(0);
                    left = Settings_BackgroundInfo_EL.getAttribute("left");
                    top = Settings_BackgroundInfo_EL.getAttribute("top");
                    // left and top are required whenever BackgroundInfo exists, because empty text
                    // makes parseInt throw.
                    settingsClockPreviewInfo.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                    WFLog.d(TAG, "backgroundInfo = left : " + left + ", top : " + top);
                }

                NodeList Settings_DateInfo_NL = Settings_Preview_EL.getElementsByTagName("DateInfo");
                if(Settings_DateInfo_NL != null && Settings_DateInfo_NL.getLength() > 0) {
                    String left, top, width, height;
                    Element Settings_DateInfo_EL = (Element) Settings_DateInfo_NL.item(0);
                    left = Settings_DateInfo_EL.getAttribute("left");
                    top = Settings_DateInfo_EL.getAttribute("top");
                    width = Settings_DateInfo_EL.getAttribute("width");
                    height = Settings_DateInfo_EL.getAttribute("height");

                    // All four of left, top, width and height must be integers when DateInfo
                    // exists.
                    settingsClockPreviewInfo.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top),
                            Integer.parseInt(width), Integer.parseInt(height));
                    WFLog.d(TAG, "dateInfo = left : " + left + ", top : " + top + ", widthArea : " +
                            width + ", heightArea : " + height);
                }

                NodeList Settings_DayInfo_NL = Settings_Preview_EL.getElementsByTagName("DayInfo");
                if(Settings_DayInfo_NL != null && Settings_DayInfo_NL.getLength() > 0) {
                    String left, top;
                    Element Settings_DayInfo_EL = (Element) Settings_DayInfo_NL.item(0);
                    left = Settings_DayInfo_EL.getAttribute("left");
                    top = Settings_DayInfo_EL.getAttribute("top");
                    settingsClockPreviewInfo.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                    WFLog.d(TAG, "dayInfo = left : " + left + ", top : " + top);
                }

                // The search covers all of Preview, so NumberImage elements inside TimeImages are
                // added to the date button images as well. getElementsByTagName never returns
                // null, so the null check always passes.
                NodeList Settings_Number_NL = Settings_Preview_EL.getElementsByTagName("NumberImage");
                if(Settings_Number_NL != null) {
                    int NumberItemLength = Settings_Number_NL.getLength();
                    String numberId, id, fileName;

                    for (int i = 0; i < NumberItemLength; i++) {
                        Element Settings_Number_EL = (Element) Settings_Number_NL.item(i);
                        numberId = Settings_Number_EL.getAttribute("id");
                        NodeList Settings_Number_ImageFileName_NL = Settings_Number_EL.getElementsByTagName("ImageFileName");
                        int ImageFileNameItemLength = Settings_Number_ImageFileName_NL.getLength();

                        for (int j = 0; j < ImageFileNameItemLength; j++) {
                            Element Settings_Number_ImageFileName_EL = (Element) Settings_Number_ImageFileName_NL.item(j);
                            id = Settings_Number_ImageFileName_EL.getAttribute("id");
                            fileName = Settings_Number_ImageFileName_EL.getTextContent();
                            WFLog.d(TAG, "number images = numberId : " + numberId + ", id : " + id + ", fileName : " + fileName);
                            settingsClockPreviewInfo.getDateButtonImgInfo().addNumberImage(numberId, id, fileName);
                        }
                    }
                }

                // Every DayImage under Preview is added here. The same elements are read again in
                // the TimeImages section below.
                NodeList Settings_Day_NL = Settings_Preview_EL.getElementsByTagName("DayImage");
                if(Settings_Day_NL != null) {
                    int DayItemLength = Settings_Day_NL.getLength();
                    String dayId, id, fileName;

                    for (int i = 0; i < DayItemLength; i++) {
                        Element Settings_Day_EL = (Element) Settings_Day_NL.item(i);
                        dayId = Settings_Day_EL.getAttribute("id");
                        NodeList Settings_Day_ImageFileName_NL = Settings_Day_EL.getElementsByTagName("ImageFileName");
                        int ImageFileNameItemLength = Settings_Day_ImageFileName_NL.getLength();

                        for (int j = 0; j < ImageFileNameItemLength; j++) {
                            Element Settings_Day_ImageFileName_EL = (Element) Settings_Day_ImageFileName_NL.item(j);
                            id = Settings_Day_ImageFileName_EL.getAttribute("id");
                            fileName = Settings_Day_ImageFileName_EL.getTextContent();
                            WFLog.d(TAG, "day images = dayId : " + dayId + ", id : " + id + ", fileName : " + fileName);
                            settingsClockPreviewInfo.getDateButtonImgInfo().addDayImage(dayId, id, fileName);
                        }
                    }
                }

                NodeList Settings_Month_NL = Settings_Preview_EL.getElementsByTagName("MonthImage");
                if(Settings_Month_NL != null) {
                    int monthItemLength = Settings_Month_NL.getLength();
                    String monthId, id, fileName;

                    for (int i = 0; i < monthItemLength; i++) {
                        Element Settings_Month_EL = (Element) Settings_Month_NL.item(i);
                        monthId = Settings_Month_EL.getAttribute("id");
                        NodeList Settings_Month_ImageFileName_NL = Settings_Month_EL.getElementsByTagName("ImageFileName");
                        int imageFileNameItemLength = Settings_Month_ImageFileName_NL.getLength();

                        for (int j = 0; j < imageFileNameItemLength; j++) {
                            Element Settings_Month_ImageFileName_EL = (Element) Settings_Month_ImageFileName_NL.item(j);
                            id = Settings_Month_ImageFileName_EL.getAttribute("id");
                            fileName = Settings_Month_ImageFileName_EL.getTextContent();
                            WFLog.d(TAG, "month images = monthId : " + monthId + ", id : " + id + ", fileName : " + fileName);
                            settingsClockPreviewInfo.getDateButtonImgInfo().addMonthImage(monthId, id, fileName);
                        }
                    }
                }
            }
            else {
                WFLog.e(TAG, "No Date button Info!!");
            }

            // Font info is rebuilt only when selected_font is set. A Font element is then
            // required, or the Style lookup throws.
            settingsClockPreviewInfo.clearFontInfo();
            String selected_font = Settings_Preview_EL.getAttribute("selected_font");
            if(selected_font != null && !selected_font.isEmpty()) {
                // The selected style number is stored as text; only the Style list below is built
                // from elements.
                settingsClockPreviewInfo.getFontInfo().setSelectedFontStyleNum(selected_font);

                Element Settings_Font_EL = (Element)Settings_Preview_EL.getElementsByTagName("Font").item(0);
                NodeList Settings_Font_Style_NL = Settings_Font_EL.getElementsByTagName("Style");
                int fontItemLength = Settings_Font_Style_NL.getLength();
                WFLog.d(TAG, "fontItemLength : " + fontItemLength);

                for (int i=0; i < fontItemLength; i++) {
                    settingsClockPreviewInfo.getFontInfo().getFontStyleList().add(Settings_Font_Style_NL.item(i).getTextContent());
                    WFLog.d(TAG, "Settings_Font_Style_NL.item(" + i + ").getTextContent() : " + Settings_Font_Style_NL.item(i).getTextContent());
                }

                // The font Color child is optional. Without it the font color stays as
                // clearFontInfo set it.
                Element Settings_FontColor_EL = (Element)Settings_Font_EL.getElementsByTagName("Color").item(0);
                if(Settings_FontColor_EL != null) {
                    settingsClockPreviewInfo.getFontInfo().getColor().setColor(Settings_FontColor_EL.getAttribute("r"),
                            Settings_FontColor_EL.getAttribute("g"),
                            Settings_FontColor_EL.getAttribute("b"),
                            Settings_FontColor_EL.getAttribute("a"));
                }
            }
            else {
                WFLog.e(TAG, "No font!!!");
            }

            // Cleared before the TimeZoneSet check, so a file without time zones leaves no earlier
            // time zone data behind.
            settingsClockPreviewInfo.clearDigitalClockPreviewInfo();
            NodeList Settings_TimeZoneSet_NL = Settings_Preview_EL.getElementsByTagName("TimeZoneSet");
            if(Settings_TimeZoneSet_NL != null && Settings_TimeZoneSet_NL.getLength() > 0) {
                WFLog.d(TAG, "TimeZoneSet Node!!!");
                Element Settings_TimeZoneSet_EL = (Element) Settings_TimeZoneSet_NL.item(0);
                String interval = Settings_TimeZoneSet_EL.getAttribute("interval");
                String id, startHour, endHour, selected_time_zone_info, timeZoneInfoId, colorFontImageId,
                        opacity, imgFileName ,r, g, b, a;
                // The interval is required when TimeZoneSet exists. Empty text makes parseInt
                // throw.
                settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(interval));

                NodeList Settings_TimeZone_NL = Settings_TimeZoneSet_EL.getElementsByTagName("TimeZone");
                int timeZoneItemLength = Settings_TimeZone_NL.getLength();

                for (int j = 0; j < timeZoneItemLength; j++) {
                    Element Settings_TimeZone_EL = (Element) Settings_TimeZone_NL.item(j);
                    id = Settings_TimeZone_EL.getAttribute("id");
                    startHour = Settings_TimeZone_EL.getAttribute("startHour");
                    endHour = Settings_TimeZone_EL.getAttribute("endHour");
                    selected_time_zone_info = Settings_TimeZone_EL.getAttribute("selected_time_zone_info");
                    // Start and end hours and the selected info id are stored as text, without
                    // parsing.
                    TimeZone timeZone = new TimeZone(id, startHour, endHour, selected_time_zone_info);

                    NodeList Settings_TimeZoneInfo_NL = Settings_TimeZone_EL.getElementsByTagName("TimeZoneInfo");
                    int timeZoneInfoItemLength = Settings_TimeZoneInfo_NL.getLength();

                    for (int k = 0; k < timeZoneInfoItemLength; k++) {
                        Element Settings_TimeZoneInfo_EL = (Element) Settings_TimeZoneInfo_NL.item(k);
                        timeZoneInfoId = Settings_TimeZoneInfo_EL.getAttribute("id");
                        TimeZoneInfo timeZoneInfo = new TimeZoneInfo(timeZoneInfoId);

                        NodeList Settings_TimeZoneInfoImg_NL = Settings_TimeZoneInfo_EL.getElementsByTagName("ImageFileName");
                        int settings_TimeZoneInfoImg_NL_Length = Settings_TimeZoneInfoImg_NL.getLength();

                        // Every ImageFileName is passed to setImageFileName in document order, one
                        // call per element.
                        for (int m = 0; m < settings_TimeZoneInfoImg_NL_Length; m++) {
                            Element Settings_TimeZoneInfoImg_EL = (Element) Settings_TimeZoneInfoImg_NL.item(m);
                            imgFileName = Settings_TimeZoneInfoImg_EL.getTextContent();
                            timeZoneInfo.setImageFileName(imgFileName);
                        }

                        NodeList Settings_TimeZoneInfoColor_NL = Settings_TimeZoneInfo_EL.getElementsByTagName("Color");
                        int settings_TimeZoneInfoColor_NL_Length = Settings_TimeZoneInfoColor_NL.getLength();

                        for (int m = 0; m < settings_TimeZoneInfoColor_NL_Length; m++) {
                            Element Settings_TimeZoneInfoColor_EL = (Element) Settings_TimeZoneInfoColor_NL.item(m);
                            colorFontImageId = Settings_TimeZoneInfoColor_EL.getAttribute("id");
                            opacity = Settings_TimeZoneInfoColor_EL.getAttribute("opacity");
                            r = Settings_TimeZoneInfoColor_EL.getAttribute("r");
                            g = Settings_TimeZoneInfoColor_EL.getAttribute("g");
                            b = Settings_TimeZoneInfoColor_EL.getAttribute("b");
                            a = Settings_TimeZoneInfoColor_EL.getAttribute("a");
                            // opacity must be an integer. r, g, b and a are passed on as text
                            // without parsing.
                            timeZoneInfo.addColorSet(colorFontImageId, Integer.parseInt(opacity), r, g, b, a);
                        }
                        timeZone.addTimeZoneInfoList(timeZoneInfo);
                    }
                    settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(timeZone);
                }
            }
            else {
                WFLog.e(TAG, "Time Zone is not supported.");
            }

            NodeList Settings_TimeImages_NL = Settings_Preview_EL.getElementsByTagName("TimeImages");
            if(Settings_TimeImages_NL != null && Settings_TimeImages_NL.getLength() > 0) {
                WFLog.d(TAG, "TimeImages Node!!!");
                Element Settings_TimeImages_EL = (Element) Settings_TimeImages_NL.item(0);
                NodeList Settings_TimeImages_TimeImageInfo_NL = Settings_TimeImages_EL.getElementsByTagName("TimeImageInfo");
                int timeImageInfoItemLength = Settings_TimeImages_TimeImageInfo_NL.getLength();
                String type, imageId;

                for (int j = 0; j < timeImageInfoItemLength; j++) {
                    Element Settings_TimeImage_EL = (Element) Settings_TimeImages_TimeImageInfo_NL.item(j);
                    type = Settings_TimeImage_EL.getAttribute("type");
                    imageId = Settings_TimeImage_EL.getAttribute("imageId");
                    TimeImageInfo timeImageInfo = new TimeImageInfo(type, imageId);

                    NodeList Settings_TimeImages_TimeImageInfo_DigitInfo_NL = Settings_TimeImage_EL.getElementsByTagName("DigitInfo");
                    int imageComponentItemLength = Settings_TimeImages_TimeImageInfo_DigitInfo_NL.getLength();

                    for(int k = 0; k < imageComponentItemLength; k++) {
                        String id, left, top;
                        Element Settings_TimeImage_ImageComponent_EL = (Element) Settings_TimeImages_TimeImageInfo_DigitInfo_NL.item(k);
                        id = Settings_TimeImage_ImageComponent_EL.getAttribute("id");
                        left = Settings_TimeImage_ImageComponent_EL.getAttribute("left");
                        top = Settings_TimeImage_ImageComponent_EL.getAttribute("top");
                        // id, left and top of each DigitInfo must all be integers.
                        timeImageInfo.setDigitInfo(Integer.parseInt(id), Integer.parseInt(left), Integer.parseInt(top));
                    }
                    settingsClockPreviewInfo.getDigitalClockPreviewInfo().addTimeImageInfo(timeImageInfo);
                }

                // This search covers only TimeImages, unlike the Preview-wide NumberImage search
                // above, so these number images go only to the digital clock info.
                NodeList Settings_Number_NL = Settings_TimeImages_EL.getElementsByTagName("NumberImage");
                if(Settings_Number_NL != null) {
                    WFLog.d(TAG, "NumberImages Node!!!");
                    int NumberItemLength = Settings_Number_NL.getLength();
                    String numberId, id, fileName;

                    for (int i = 0; i < NumberItemLength; i++) {
                        Element Settings_Number_EL = (Element) Settings_Number_NL.item(i);
                        numberId = Settings_Number_EL.getAttribute("id");

                        NodeList Settings_Number_ImageFileName_NL = Settings_Number_EL.getElementsByTagName("ImageFileName");
                        int ImageFileNameItemLength = Settings_Number_ImageFileName_NL.getLength();

                        for (int j = 0; j < ImageFileNameItemLength; j++) {
                            Element Settings_Number_ImageFileName_EL = (Element) Settings_Number_ImageFileName_NL.item(j);
                            id = Settings_Number_ImageFileName_EL.getAttribute("id");
                            fileName = Settings_Number_ImageFileName_EL.getTextContent();
                            WFLog.d(TAG, "number images = numberId : " + numberId + ", id : " + id + ", fileName : " + fileName);
                            settingsClockPreviewInfo.getDigitalClockPreviewInfo().addNumberImage(numberId, id, fileName);
                        }
                    }
                }

                NodeList Settings_TimeNotationImagesNL = Settings_TimeImages_EL.getElementsByTagName("TimeNotationImages");
                if(Settings_TimeNotationImagesNL != null && Settings_TimeNotationImagesNL.getLength() > 0) {
                    int timeNotationPosItemLength;
                    WFLog.d(TAG, "TimeNotationImages Node!!!");

                    // Only the first TimeNotationImages element is read, for both its positions
                    // and its image files.
                    NodeList Settings_TimeNotationPos_NL = ((Element) Settings_TimeNotationImagesNL.item(0)).getElementsByTagName("TimeNotationPos");
                    timeNotationPosItemLength = Settings_TimeNotationPos_NL.getLength();
                    for (int i = 0; i < timeNotationPosItemLength; i++) {
                        String getLanguage, left, top;
                        Element Settings_TimeNotationPos_EL = (Element) Settings_TimeNotationPos_NL.item(i);
                        getLanguage = Settings_TimeNotationPos_EL.getAttribute("language");
                        left = Settings_TimeNotationPos_EL.getAttribute("left");
                        top = Settings_TimeNotationPos_EL.getAttribute("top");
                        WFLog.d(TAG, "time notation pos = language : " + getLanguage);
                        settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(getLanguage,
                                Integer.parseInt(left), Integer.parseInt(top));
                    }

                    NodeList Settings_TimeNotationImageFileName_NL = ((Element) Settings_TimeNotationImagesNL.item(0)).getElementsByTagName("ImageFileName");
                    // The counter is reused here for the ImageFileName count, not the position
                    // count.
                    timeNotationPosItemLength = Settings_TimeNotationImageFileName_NL.getLength();
                    for (int i = 0; i < timeNotationPosItemLength; i++) {
                        String id, imgFileName;
                        Element Settings_TimeNotationImageFileName_EL = (Element) Settings_TimeNotationImageFileName_NL.item(i);
                        id = Settings_TimeNotationImageFileName_EL.getAttribute("id");
                        imgFileName = Settings_TimeNotationImageFileName_EL.getTextContent();
                        WFLog.d(TAG, "time notation image = id : " + id + ", fileName : " + imgFileName);
                        settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(id, imgFileName);
                    }
                }

                NodeList Settings_TimeMarkImagesNL = Settings_TimeImages_EL.getElementsByTagName("TimeMarkImages");
                if(Settings_TimeMarkImagesNL != null && Settings_TimeMarkImagesNL.getLength() > 0) {
                    WFLog.d(TAG, "TimeMarkImages Node!!!");
                    Element Settings_TimeMarkImages_EL = (Element) Settings_TimeMarkImagesNL.item(0);
                    NodeList Settings_TimeMarkInfo_NL = Settings_TimeMarkImages_EL.getElementsByTagName("TimeMarkInfo");
                    int timeMarkInfoItemLength = Settings_TimeMarkInfo_NL.getLength();
                    String left, top;

                    for (int i=0; i<timeMarkInfoItemLength; i++) {
                        Element Settings_TimeMarkInfo_EL = (Element) Settings_TimeMarkInfo_NL.item(i);
                        // type and imageId reuse the variables declared for the TimeImageInfo loop
                        // above. left and top are logged here but never passed on.
                        type = Settings_TimeMarkInfo_EL.getAttribute("type");
                        imageId = Settings_TimeMarkInfo_EL.getAttribute("imageId");
                        left = Settings_TimeMarkInfo_EL.getAttribute("left");
                        top = Settings_TimeMarkInfo_EL.getAttribute("top");
                        WFLog.d(TAG, "time mark info = type : " + type + ", imageId : " + imageId + ", left : " + left + ", top : " + top);
                        settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                    }

                    NodeList Settings_TimeMarkImageFileName_NL = Settings_TimeMarkImages_EL.getElementsByTagName("ImageFileName");
                    int timeMarkImageFileNameItemLength = Settings_TimeMarkImageFileName_NL.getLength();

                    for (int i=0; i<timeMarkImageFileNameItemLength; i++) {
                        String id, imgFileName;
                        Element Settings_TimeMarkImageFileName_EL = (Element)Settings_TimeMarkImageFileName_NL.item(i);
                        id = Settings_TimeMarkImageFileName_EL.getAttribute("id");
                        imgFileName = Settings_TimeMarkImageFileName_EL.getTextContent();
                        WFLog.d(TAG, "time mark image = id : " + id + ", fileName : " + imgFileName);
                        settingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addImageFile(id, imgFileName);
                    }
                }

                // The search runs from Preview, not TimeImages, so this picks up the same DayImage
                // elements already stored in the date button images.
                NodeList Settings_Day_NL = Settings_Preview_EL.getElementsByTagName("DayImage");
                if(Settings_Day_NL != null) {
                    int DayItemLength = Settings_Day_NL.getLength();
                    String dayId, id, fileName;

                    for (int i = 0; i < DayItemLength; i++) {
                        Element Settings_Day_EL = (Element) Settings_Day_NL.item(i);
                        dayId = Settings_Day_EL.getAttribute("id");
                        NodeList Settings_Day_ImageFileName_NL = Settings_Day_EL.getElementsByTagName("ImageFileName");
                        int ImageFileNameItemLength = Settings_Day_ImageFileName_NL.getLength();

                        for (int j = 0; j < ImageFileNameItemLength; j++) {
                            Element Settings_Day_ImageFileName_EL = (Element) Settings_Day_ImageFileName_NL.item(j);
                            id = Settings_Day_ImageFileName_EL.getAttribute("id");
                            fileName = Settings_Day_ImageFileName_EL.getTextContent();
                            WFLog.d(TAG, "day images = dayId : " + dayId + ", id : " + id + ", fileName : " + fileName);
                            settingsClockPreviewInfo.getDigitalClockPreviewInfo().addDayImage(dayId, id, fileName);
                        }
                    }
                }
            }
            else {
                WFLog.e(TAG, "No TimeImages!!");
            }

            // Complication images are cleared before the check, so a file without
            // ComplicationImages ends with an empty set.
            settingsClockPreviewInfo.clearComplicationImages();
            NodeList Settings_ComplicationImages_NL = Settings_Preview_EL.getElementsByTagName("ComplicationImages");
            if(Settings_ComplicationImages_NL != null && Settings_ComplicationImages_NL.getLength() > 0) {
                String id, location, extract, axis, left, top, screenId, imgFileName, extractImageFileName, addPostFix, complicationType, color;

                WFLog.d(TAG, "ComplicationImages Node!!!");
                Element Settings_ComplicationImages_EL = (Element) Settings_ComplicationImages_NL.item(0);

                // location is stored as text without a check; an absent attribute stores an empty
                // string.
                location = Settings_ComplicationImages_EL.getAttribute("location");
                extract = Settings_ComplicationImages_EL.getAttribute("extract");
                WFLog.d(TAG, "location : " + location + ", extract : " + extract);
                settingsClockPreviewInfo.getComplicationImages().setLocation(location);

                // An extract value turns extraction on and becomes the suffix removed below. An
                // empty or missing value turns it off.
                if(extract != null && !extract.isEmpty()) {
                    settingsClockPreviewInfo.getComplicationImages().setExtract(true, extract);
                }
                else {
                    settingsClockPreviewInfo.getComplicationImages().setExtract(false, "");
                }

                NodeList Settings_ComplicationPos_NL = Settings_ComplicationImages_EL.getElementsByTagName("ComplicationPos");
                int complicationPosLength = Settings_ComplicationPos_NL.getLength();
                for(int k = 0; k < complicationPosLength; k++) {
                    Element Settings_ComplicationPos_EL = (Element)Settings_ComplicationPos_NL.item(k);
                    screenId = Settings_ComplicationPos_EL.getAttribute("screenId");
                    left = Settings_ComplicationPos_EL.getAttribute("left");
                    top = Settings_ComplicationPos_EL.getAttribute("top");
                    WFLog.d(TAG, "complication pos = screenId : " + screenId + ", left : " + left + ", top : " + top);
                    // left and top are required integers for every ComplicationPos. screenId stays
                    // text.
                    settingsClockPreviewInfo.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
                }

                NodeList Settings_ComplicationImage_NL = Settings_ComplicationImages_EL.getElementsByTagName("ComplicationImage");
                int complicationImageLength = Settings_ComplicationImage_NL.getLength();

                for(int k = 0; k < complicationImageLength; k++) {
                    Element Settings_ComplicationImage_EL = (Element) Settings_ComplicationImage_NL.item(k);
                    id = Settings_ComplicationImage_EL.getAttribute("id");
                    left = Settings_ComplicationImage_EL.getAttribute("left");
                    top = Settings_ComplicationImage_EL.getAttribute("top");
                    addPostFix = Settings_ComplicationImage_EL.getAttribute("add");

                    // An absent or empty left or top is stored as 0. These values are set once per
                    // ComplicationImage, in document order.
                    if(left != null && !left.isEmpty()) {
                        settingsClockPreviewInfo.getComplicationImages().setLeft(Integer.parseInt(left));
                    }
                    else {
                        settingsClockPreviewInfo.getComplicationImages().setLeft(0);
                    }

                    if(top != null && !top.isEmpty()) {
                        settingsClockPreviewInfo.getComplicationImages().setTop(Integer.parseInt(top));
                    }
                    else {
                        settingsClockPreviewInfo.getComplicationImages().setTop(0);
                    }

                    // This search is over all descendants of one ComplicationImage, so nested
                    // ImageFileName elements are included too.
                    NodeList Settings_ComplicationImage_ImageFileName_NL = Settings_ComplicationImage_EL.getElementsByTagName("ImageFileName");
                    int imageFileNamelength = Settings_ComplicationImage_ImageFileName_NL.getLength();
                    for(int m = 0; m < imageFileNamelength; m++) {
                        Element Settings_ComplicationImage_ImageFileName_EL = (Element)Settings_ComplicationImage_ImageFileName_NL.item(m);
                        String imageId = Settings_ComplicationImage_ImageFileName_EL.getAttribute("id");
                        imgFileName = Settings_ComplicationImage_ImageFileName_EL.getTextContent();
                        color = Settings_ComplicationImage_ImageFileName_EL.getAttribute("color");
                        // A missing or empty color attribute is stored as the text "no".
                        if(color == null || color.isEmpty()) {
                            color = "no";
                        }
                        WFLog.d(TAG, "complication images = complicationId : " + id + ", id : " + imageId + ", fileName : " + imgFileName + ", addPostFix : " + addPostFix + ", color : " + color);
                        settingsClockPreviewInfo.getComplicationImages().addComplicationImage(id, imageId, imgFileName, color);

                        // The postfix setting is applied for each image file of the complication,
                        // so every file in one ComplicationImage repeats the same call with the
                        // same add value.
                        if(addPostFix != null && !addPostFix.isEmpty()) {
                            settingsClockPreviewInfo.getComplicationImages().setAddPostFix(id, true, addPostFix);
                        }
                        else {
                            settingsClockPreviewInfo.getComplicationImages().setAddPostFix(id, false, "");
                        }

                        // Depends on setExtract above, which must run before this loop for the
                        // extract state and postfix to be available.
                        if(settingsClockPreviewInfo.getComplicationImages().getExtractState()) {
                            // Add extract complication images
                            extractImageFileName = ClockUtils.removePostFix(imgFileName, settingsClockPreviewInfo.getComplicationImages().getExtractPostFix());
                            // A null result from removePostFix adds no extract image. The log line
                            // still runs and prints null.
                            if(extractImageFileName != null) {
                                settingsClockPreviewInfo.getComplicationImages().addExtractComplicationImage(id, imageId, extractImageFileName);
                            }
                            WFLog.d(TAG, "extract complication images = complicationId : " + id + ", id : " + imageId + ", extractImageFileName : " + extractImageFileName);
                        }
                    }

                    NodeList Settings_ComplicationInfo_NL = Settings_ComplicationImage_EL.getElementsByTagName("ComplicationInfo");
                    // Only the first ComplicationInfo is used. scale, axis and type are each
                    // applied only when not empty. scale is parsed as a double, for example
                    // "0.85", and axis as an int.
                    if(Settings_ComplicationInfo_NL != null && Settings_ComplicationInfo_NL.getLength() > 0) {
                        Element Settings_ComplicationInfo_EL = (Element) Settings_ComplicationInfo_NL.item(0);
                        String scale = Settings_ComplicationInfo_EL.getAttribute("scale");
                        axis = Settings_ComplicationInfo_EL.getAttribute("axis");
                        complicationType = Settings_ComplicationInfo_EL.getAttribute("type");

                        WFLog.d(TAG, "scale : " + scale + ", axis : " + axis + ", type : " + complicationType);
                        if(scale != null && !scale.isEmpty()) {
                            settingsClockPreviewInfo.getComplicationImages().setScale(id, Double.parseDouble(scale));
                        }
                        if(axis != null && !axis.isEmpty()) {
                            settingsClockPreviewInfo.getComplicationImages().setAxis(id, Integer.parseInt(axis));
                        }
                        if(complicationType != null && !complicationType.isEmpty()) {
                            settingsClockPreviewInfo.getComplicationImages().setType(id, complicationType);
                        }
                    }
                }

                // Bar images are read only from the first ComplicationBarImages inside
                // ComplicationImages.
                NodeList Settings_ComplicationBarImages_NL = Settings_ComplicationImages_EL.getElementsByTagName("ComplicationBarImages");
                if(Settings_ComplicationBarImages_NL != null && Settings_ComplicationBarImages_NL.getLength() > 0) {
                    WFLog.d(TAG, "ComplicationBarImages Node!!!");
                    Element Settings_ComplicationBarImages_EL = (Element) Settings_ComplicationBarImages_NL.item(0);

                    NodeList Settings_ComplicationBarInfo_NL = Settings_ComplicationBarImages_EL.getElementsByTagName("ComplicationBarInfo");
                    int complicationBarInfoLength = Settings_ComplicationBarInfo_NL.getLength();

                    for(int j = 0; j < complicationBarInfoLength; j++) {
                        Element Settings_ComplicationBarInfo_EL = (Element) Settings_ComplicationBarInfo_NL.item(j);
                        screenId = Settings_ComplicationBarInfo_EL.getAttribute("screenId");
                        // The imageId attribute is stored in id, and that id is what
                        // addComponentImageInfo receives alongside screenId. left and top are only
                        // logged.
                        id = Settings_ComplicationBarInfo_EL.getAttribute("imageId");
                        left = Settings_ComplicationBarInfo_EL.getAttribute("left");
                        top = Settings_ComplicationBarInfo_EL.getAttribute("top");
                        WFLog.d(TAG, "complication bar info = screenId : " + screenId + ", imageId : " + id + ", left : " + left + ", top : " + top);
                        settingsClockPreviewInfo.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, id);
                    }

                    NodeList Settings_ComplicationBarImageFileName_NL = Settings_ComplicationBarImages_EL.getElementsByTagName("ImageFileName");
                    int complicationBarImageFileNameLength = Settings_ComplicationBarImageFileName_NL.getLength();

                    for (int j=0; j<complicationBarImageFileNameLength; j++) {
                        String mainId, mainImgFileName;
                        Element Settings_ComplicationBarImageFileName_EL = (Element)Settings_ComplicationBarImageFileName_NL.item(j);
                        mainId = Settings_ComplicationBarImageFileName_EL.getAttribute("id");
                        mainImgFileName = Settings_ComplicationBarImageFileName_EL.getTextContent();
                        WFLog.d(TAG, "complication bar image = id : " + mainId + ", fileName : " + mainImgFileName);
                        settingsClockPreviewInfo.getComplicationImages().getComplicationBar().addImageFile(mainId, mainImgFileName);
                    }
                }
            }
            else {
                WFLog.e(TAG, "No complication images!!");
            }

            // Cleared before the check, so a file without selected_color_table ends with an empty
            // color table.
            settingsClockPreviewInfo.clearColorTable();
            String selected_color_table = Settings_Preview_EL.getAttribute("selected_color_table");

            // The color table is rebuilt only when selected_color_table is set. The value must be
            // an integer, or parsing ends.
            if(selected_color_table != null && !selected_color_table.isEmpty()) {
                settingsClockPreviewInfo.getColorTable().setSelectedColorTableId(Integer.parseInt(selected_color_table));
                WFLog.d(TAG, "selected_color_table : " + selected_color_table);

                String type;
                NodeList Settings_ColorTable_NL = Settings_Preview_EL.getElementsByTagName("ColorTable");

                if(Settings_ColorTable_NL != null && Settings_ColorTable_NL.getLength() > 0) {
                    WFLog.d(TAG, "colorFont:colorTable Node!!!");

                    // Only the first ColorTable element is used, the same one the dial loop reads.
                    type = ((Element) Settings_ColorTable_NL.item(0)).getAttribute("type");
                    settingsClockPreviewInfo.getColorTable().setType(type);

                    NodeList Settings_ColorTable_Color_NL = ((Element) Settings_ColorTable_NL.item(0)).getElementsByTagName("Color");
                    int colorItemLength = Settings_ColorTable_Color_NL.getLength();

                    for (int i = 0; i < colorItemLength; i++) {
                        String id;
                        Element Settings_Color_EL = (Element) Settings_ColorTable_Color_NL.item(i);
                        id = Settings_Color_EL.getTextContent();
                        ColorTables colorTables = settingsClockPreviewInfo.getColorTable();
                        // Color table ids are 1-based: the first Color becomes entry 1. The
                        // element's text content is passed as the id argument.
                        colorTables.addColorTable(i + 1, id, Settings_Color_EL.getAttribute("r"),
                                Settings_Color_EL.getAttribute("g"), Settings_Color_EL.getAttribute("b"),
                                Settings_Color_EL.getAttribute("a"));
                    }
                }
            }
            else {
                WFLog.e(TAG, "No Textimage color!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bufis is null only when opening the file failed, so close runs only on a stream that
            // was actually opened.
            if (bufis != null)
            {
                try {
                    bufis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Logged on every exit, including after a caught parse error.
        WFLog.dw(TAG, "PreviewTagParsing_SettingsFile() - END");
    }

    /**
     * Sets one parser feature. A parser that does not support it throws
     * ParserConfigurationException, which is logged and ignored so the builder can still be
     * created.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory dbf, String feature, boolean value) {
        try {
            dbf.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            WFLog.e(TAG, "Parser feature not supported : " + feature);
        }
    }
 
    /**
     * Applies the checked states and subtitles from the settings file to the items that
     * SettingUIParsing built, matching by id. The parameters named packageName and settingsAppId
     * receive the device type and the package name from createResultFromSettingsXml. It reads
     * every Item element, ignoring any MotherCondition branch, and sets the app type from the
     * first Application element.
     */
    private void setSettingsItemInfoValue(ArrayList<SettingsItemInfo> settingsItemInfoList, String packageName, String settingsAppId, SettingsAppInfo settingsAppInfo) {

        // index starts at 0 and is not reset per item. An Item whose id matches no list entry is
        // therefore applied to the last matched entry, or to entry 0 before any match. Example:
        // list ids [a, b] and file Items [a, x]: x is applied to entry 0.
        int index = 0;
        File settingsXmlFile = new File(getDataFileDir(packageName, settingsAppId+"_settings.xml"));


        WFLog.d(TAG, "createResultFromSettingsXml settingsXmlFile = " + settingsXmlFile);
        FileInputStream fInput = null;
        InputStream input = null;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = null;
            // The stream is opened before the exists check, so a missing file throws
            // FileNotFoundException here, and the check below never sees false.
            fInput = new FileInputStream(settingsXmlFile);
            input = null;
            if(settingsXmlFile.exists()) {
                input = new BufferedInputStream(fInput);
                // Any failure while parsing or applying values stops processing of the remaining items
                try {
                    document = builder.parse(input);
                    Element infoElement = (Element)document.getElementsByTagName("Application").item(0);
                    // A missing Application element throws, and the inner catch stops before any
                    // item is read.
                    settingsAppInfo.setType(infoElement.getAttribute("type"));

                    NodeList informationNode = document.getElementsByTagName("Item");
                    WFLog.d(TAG, "informationNode.getLength():" + informationNode.getLength());
                    // Get Information 
                    int informationLength = informationNode.getLength();

                    int j = 0;
                    for (int i = 0; i<informationLength; i++) {
                        Element informationElement = (Element)informationNode.item(i);
                        String idAttr = informationElement.getAttribute("id");
                        int length = settingsItemInfoList.size();

                        for(j=0;j<length;++j) {
                            if(settingsItemInfoList.get(j).getID().compareTo(idAttr) == 0) {
                                WFLog.d(TAG, "i:"+j);
                                index = j;
                                break;
                            }
                        }

                        String TitleType = informationElement.getAttribute("title_type");
                        String ItemType = informationElement.getAttribute("setting_type");

                        // title_type decides how values are applied: title rows copy the state
                        // directly, while other rows compare it first and may swap the subtitle.
                        if(TitleType.compareTo("title") == 0) {
                            if(ItemType.compareTo("checkbox") == 0) {
                                Element CheckBoxElement = (Element)informationElement.getElementsByTagName("CheckBox").item(0);
                                String checked = CheckBoxElement.getAttribute("checked");
                                // For title items the value is set directly. The list entry must
                                // have a CheckBox object, or this line throws and the inner catch
                                // stops the loop.
                                settingsItemInfoList.get(index).getCheckBox().setChecked(checked);
                            } else if(ItemType.compareTo("switch") == 0) {
                                Element SwitchBtnElement = (Element)informationElement.getElementsByTagName("SwitchButton").item(0);
                                String switch_checked = SwitchBtnElement.getAttribute("switch_checked");
                                settingsItemInfoList.get(index).getSwitchBtn().setSwitchChecked(switch_checked);
                            }
                        } else {
                            if(ItemType.compareTo("checkbox") == 0) {
                                Element CheckBoxElement = (Element)informationElement.getElementsByTagName("CheckBox").item(0);
                                String checked = CheckBoxElement.getAttribute("checked");
                                // Only a change of state updates the subtitle. Example: items
                                // ["On", "Off"], subtitle "On", and a checked value that differs
                                // from the stored one: the subtitle becomes "Off". With any other
                                // subtitle it becomes "On". A one-item array makes items[1] throw
                                // when the subtitle equals items[0].
                                if(settingsItemInfoList.get(index).getCheckBox().getChecked().compareTo(checked) != 0) {
                                    settingsItemInfoList.get(index).getCheckBox().setChecked(checked);
                                    String[] items = settingsItemInfoList.get(index).getCheckBox().getItem();
                                    String SubTitle = settingsItemInfoList.get(index).getSubTitle();
                                    if(items.length > 0) {
                                        if(items[0].compareTo(SubTitle) == 0) {
                                            settingsItemInfoList.get(index).setSubTitle(items[1]);
                                        } else {
                                            settingsItemInfoList.get(index).setSubTitle(items[0]);
                                        }
                                    }
                                }
                            } else if(ItemType.compareTo("dual_clock") == 0) {
                                // dual_clock items take the file's SubTitle text as it is.
                                Node SubTitleElement = informationElement.getElementsByTagName("SubTitle").item(0);
                                String SubTitle = SubTitleElement.getTextContent();
                                settingsItemInfoList.get(index).setSubTitle(SubTitle);
                            } else if(ItemType.compareTo("switch") == 0) {
                                Element SwitchBtnElement = (Element)informationElement.getElementsByTagName("SwitchButton").item(0);
                                String switch_checked = SwitchBtnElement.getAttribute("switch_checked");
                                if(settingsItemInfoList.get(index).getSwitchBtn().getSwitchChecked().compareTo(switch_checked) != 0) {
                                    settingsItemInfoList.get(index).getSwitchBtn().setSwitchChecked(switch_checked);
                                    String[] items = settingsItemInfoList.get(index).getSwitchBtn().getItem();
                                    String SubTitle = settingsItemInfoList.get(index).getSubTitle();
                                    if(items.length > 0) {
                                        if(items[0].compareTo(SubTitle) == 0) {
                                            settingsItemInfoList.get(index).setSubTitle(items[1]);
                                        } else {
                                            settingsItemInfoList.get(index).setSubTitle(items[0]);
                                        }
                                    }
                                }
                            } else if(ItemType.compareTo("inputbox") == 0) {
                                Element InputBoxElement = (Element)informationElement.getElementsByTagName("SubTitle").item(0);
                                String SubTitle = InputBoxElement.getTextContent();
                                settingsItemInfoList.get(index).setSubTitle(SubTitle);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        } catch (FileNotFoundException e) {
            // Only a missing file and parser set-up failures are caught here; parse errors are
            // caught inside.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            if (fInput != null) {
                try {
                    fInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the choices saved in <pkg>_result.xml to the items and preview info already built
     * from the settings file. These are the selected background, the show-date or tick-sound
     * switch, the dial, hands, font and color, and each complication's id and shortcut. A missing
     * or empty result file leaves both untouched. Unlike the other parsing steps, this method is
     * public.
     */
    public void PreviewTagParsing_ResultFile(ArrayList<SettingsItemInfo> wearableSettingsInfoList, SettingsClockPreviewInfo previewInfo, String deviceType, String pkgName, String deviceID) {

        WFLog.dw(ClockSettingsJSONReceiver.TAG,
                "PreviewTagParsing_ResultFile() - START");

        Document resultDoc = null;
        DocumentBuilderFactory resultDBF = null;
        DocumentBuilder resultDB = null;
        FileInputStream psFis = null;
        BufferedInputStream psBis = null;
        NodeList Result_BG_Image_NL = null;
        Element Result_BG_Image_E = null;
        Element Result_ShowTime_E = null;
        NodeList Result_ShowTime_NL = null;

        Element Result_ClockDial_Style_E = null;

        Element Result_ClockHand_Style_E = null;

        NodeList Result_ClockSecondHandColor_NL = null;
        Element Result_ClockSecondHandColor_E = null;

        NodeList Result_FontColor_NL = null;
        Element Result_FontColor_E = null;

        NodeList Result_Font_NL = null;
        Element Result_Font_E = null;

        NodeList Result_Complication_NL = null;

        //get complication item length
        int complicationItemLength = 0;

        // The result file is found under the device type folder, the same one the settings parsing
        // used.
        File file = new File(getDataFileDir(deviceType, pkgName + "_result.xml"));

        WFLog.d(ClockSettingsJSONReceiver.TAG, "PreviewTagParsing_ResultFile() - resultXmlFile : " + file);
        try {
            resultDBF = DocumentBuilderFactory.newInstance();
            resultDB = resultDBF.newDocumentBuilder();
            //If result.xml does not exist in phone, skip parsing
            if (file.exists() && file.length() > 0) {
                psFis = new FileInputStream(file);

                psBis = new BufferedInputStream(psFis);
                resultDoc = resultDB.parse(psBis);

                if(resultDoc != null) {
                    try {
                        // The whole tag-reading block sits in one catch-all, so any missing child
                        // element (for example a Dial without Style, or a Color tag missing)
                        // throws, is printed, and skips every section after it, including all
                        // remaining complications.
                        Result_BG_Image_NL = resultDoc.getElementsByTagName("Backgrounds");
                        Result_BG_Image_E = (Element) Result_BG_Image_NL.item(0);
                        if (Result_BG_Image_E != null) {
                            Result_BG_Image_NL = Result_BG_Image_E.getElementsByTagName("Background");
                            if (Result_BG_Image_NL != null && Result_BG_Image_NL.getLength() != 0) {
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "Result_BG_Image_NL != null && Result_BG_Image_NL.getLength() != 0");
                                // Only the first Background inside the first Backgrounds element
                                // is used.
                                String bgImage = Result_BG_Image_NL.item(0).getTextContent();
                                ArrayList<String> bgImageList = new ArrayList<String>();
                                // When the background file name encodes complication state, the
                                // selection starts with the "_com_off_vi_off" variant; later
                                // complications with an id other than "none" replace it with the
                                // "_com_on_vi_off" variant.
                                if (previewInfo.getBGInfo().isChangeableImageFileName() == true) {
                                    // Selected wallPaper is an image whose file name carries the complication status.
                                    // Initially the file name has "com_off_vi_off".
                                    String bgImageFileName_changed = ClockUtils.getBackgroundImageFileName(HMApplication.getAppContext(), deviceID, bgImage, "_com_off_vi_off");

                                    // Save selectedWallPaper as a changed file name.
                                    bgImageList.add(bgImageFileName_changed);
                                    previewInfo.getBGInfo().setSelectedBGList(bgImageList, previewInfo);
                                    String bgFileFullPath = ClockUtils.getClockRscFolderFullPath(HMApplication.getAppContext(), deviceID) + bgImage;
                                    // The wallpaper id is set only when the unchanged name exists
                                    // in the clock resource folder; otherwise the previous id is
                                    // left in place.
                                    if (FileUtils.isExistedFile(bgFileFullPath)) {
                                        previewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                                    }
                                    // Selected wallPaper is an image but the file name does not need be changed.
                                } else {
                                    bgImageList.add(bgImage);
                                    previewInfo.getBGInfo().setSelectedBGList(bgImageList, previewInfo);
                                }
                            }
                        }

                        Result_ShowTime_NL = resultDoc.getElementsByTagName("ShowDate");
                        // When no ShowDate tag exists, the TickSound value drives the switches
                        // instead; only the first match is used.
                        if (Result_ShowTime_NL == null || Result_ShowTime_NL.getLength() <= 0) {
                            Result_ShowTime_NL = resultDoc.getElementsByTagName("TickSound");
                        }

                        Result_ShowTime_E = (Element) Result_ShowTime_NL.item(0);

                        if (Result_ShowTime_E != null) {
                            String switcFlag = Result_ShowTime_E.getTextContent();

                            // The same flag text is applied to every settings item that has a
                            // switch, not just one matching item.
                            for (SettingsItemInfo settingsItemInfo : wearableSettingsInfoList) {
                                SettingsItemSwitchBtn switchBtn = settingsItemInfo.getSwitchBtn();
                                if (switchBtn != null) {
                                    switchBtn.setSwitchChecked(switcFlag);
                                }
                            }
                        }


                        // Only the first Dial tag is used
                        NodeList Result_DialList_NL = resultDoc.getElementsByTagName("Dial");
                        Element resultDialInfo_Element = (Element) Result_DialList_NL.item(0);
                        if (resultDialInfo_Element != null) {
                            Result_ClockDial_Style_E = (Element) resultDialInfo_Element.getElementsByTagName("Style").item(0);
                            // The first Dial must have a Style child, or this throws and the catch
                            // skips the remaining sections.
                            previewInfo.getDialsInfo().setSelectedGroup(Result_ClockDial_Style_E.getTextContent());
                        }

                        // Only the first ClockHands tag is used
                        NodeList Result_ClockHandList_NL = resultDoc.getElementsByTagName("ClockHands");
                        Element resultClockHandInfo_Element = (Element) Result_ClockHandList_NL.item(0);
                        if (resultClockHandInfo_Element != null) {
                            Result_ClockHand_Style_E = resultClockHandInfo_Element;
                            // The text of the ClockHands element is the selected group itself;
                            // unlike Dial, there is no Style child.
                            previewInfo.getClockHandsInfo().setSelectedGroup(Result_ClockHand_Style_E.getTextContent());
                        }

                        // Font
                        Result_Font_NL = resultDoc.getElementsByTagName("Font");
                        Result_Font_E = (Element) Result_Font_NL.item(0);
                        if (Result_Font_E != null) {
                            //Font
                            String fontStyle = Result_Font_E.getElementsByTagName("Style").item(0).getTextContent();
                            previewInfo.getFontInfo().setSelectedFontStyle(fontStyle);

                            //Font Color
                            Element fontElemColor = (Element) Result_Font_E.getElementsByTagName("Color").item(0);

                            if (fontElemColor != null) {
                                String r = fontElemColor.getAttribute("r");
                                String g = fontElemColor.getAttribute("g");
                                String b = fontElemColor.getAttribute("b");

                                Font fontInfo = previewInfo.getFontInfo();
                                // Alpha is fixed at "255" for the font color, while the
                                // ClockSecHandColor and FontColor tags below read alpha from the
                                // file.
                                fontInfo.getColor().setColor(r, g, b, "255");

                                ColorTables colorTable = previewInfo.getColorTable();
                                if (colorTable != null) {
                                    colorTable.setCurColorTable(r, g, b, "255");
                                    // The selected id is read and written back unchanged after
                                    // setCurColorTable, so any effect depends on the setter's own
                                    // side effects.
                                    colorTable.setSelectedColorTableId(colorTable.getSelectedColorTableId());
                                }
                            }
                        }

                        // CLOCK_SEC_HAND_COLOR
                        Result_ClockSecondHandColor_NL = resultDoc.getElementsByTagName("ClockSecHandColor");
                        if (Result_ClockSecondHandColor_NL != null && Result_ClockSecondHandColor_NL.getLength() > 0) {
                            Result_ClockSecondHandColor_E = (Element) Result_ClockSecondHandColor_NL.item(0);
                            Element colorElem = (Element) Result_ClockSecondHandColor_E.getElementsByTagName("Color").item(0);
                            String secHand_r = colorElem.getAttribute("r");
                            String secHand_g = colorElem.getAttribute("g");
                            String secHand_b = colorElem.getAttribute("b");
                            String secHand_a = colorElem.getAttribute("a");
                            // ClockSecHandColor and FontColor both write into the same color
                            // table; when both tags exist the later FontColor values win because
                            // it runs after.
                            previewInfo.getColorTable().setCurColorTable(secHand_r, secHand_g, secHand_b, secHand_a);
                            int colorId = previewInfo.getColorTable().getSelectedColorTableId();
                            previewInfo.getColorTable().setSelectedColorTableId(colorId);

                        }

                        // FontColor
                        Result_FontColor_NL = resultDoc.getElementsByTagName("FontColor");
                        if (Result_FontColor_NL != null && Result_FontColor_NL.getLength() > 0) {
                            Result_FontColor_E = (Element) Result_FontColor_NL.item(0);
                            Element colorElem = (Element) Result_FontColor_E.getElementsByTagName("Color").item(0);
                            String fonts_r = colorElem.getAttribute("r");
                            String fonts_g = colorElem.getAttribute("g");
                            String fonts_b = colorElem.getAttribute("b");
                            String fonts_a = colorElem.getAttribute("a");
                            previewInfo.getColorTable().setCurColorTable(fonts_r, fonts_g, fonts_b, fonts_a);
                            int colorId = previewInfo.getColorTable().getSelectedColorTableId();
                            previewInfo.getColorTable().setSelectedColorTableId(colorId);
                        }
                        //complication
                        Result_Complication_NL = resultDoc.getElementsByTagName("Complication");
                        if (Result_Complication_NL != null) {
                            complicationItemLength = Result_Complication_NL.getLength();
                            WFLog.d(ClockSettingsJSONReceiver.TAG, "complicationItemLength : " + complicationItemLength);
                        }

                        ArrayList<ClockExtraInfo> clockExtraInfoList = previewInfo.getClockExtraInfoList();
                        // complication Type
                        for (int i = 0; i < complicationItemLength; i++) {
                            Element complicationElem = (Element) Result_Complication_NL.item(i);
                            String id = complicationElem.getTextContent();
                            Element shortcut = (Element) complicationElem.getElementsByTagName("Shortcut").item(0);
                            String pkgId;
                            if (shortcut != null) {
                                pkgId = shortcut.getElementsByTagName("PkgId").item(0).getTextContent();
                            } else {
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "shortcut is null!!!");
                                pkgId = null;
                            }
                            // location selects which preview complication and which listbox rows
                            // receive this id.
                            String location = complicationElem.getAttribute("location");
                            WFLog.d(ClockSettingsJSONReceiver.TAG, "id = " + id + ", location = " + location);
                            // For shortcut complications the element's text content includes the
                            // nested Shortcut/PkgId text, so the id is cut at the first newline
                            // and then before the package id to keep only the complication's own
                            // text.
                            if (id != null && id.contains("shortcut")) {
                                WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(\"shortcut\")");
                                if (id.contains("\n")) {
                                    WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(\"\\n\")");
                                    String[] parts = id.split("\n");
                                    id = parts[0];
                                }
                                if (pkgId != null) {
                                    if (id.contains(pkgId)) {
                                        WFLog.d(ClockSettingsJSONReceiver.TAG, "id.contains(pkgId)");
                                        // String.split takes a regular expression, so a package id
                                        // is used as a pattern here; its dots match any character.
                                        // Only the part before the first match is kept; if the id
                                        // starts with the package id, the result is an empty
                                        // string.
                                        String[] parts = id.split(pkgId);
                                        id = parts[0];
                                    }
                                } else {
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "pkgId is null!!!");
                                }
                                WFLog.e(ClockSettingsJSONReceiver.TAG, "id = " + id + ", location = " + location);
                            }
                            // The id passes through ClockUtils.removeSpace after any cutting; that
                            // result is used for the preview complication, the listbox rows and
                            // the background check below.
                            id = ClockUtils.removeSpace(id);
                            // A location with no matching complication in the preview info is not
                            // an error; its id still updates list items at that location.
                            Complication currentComplication = previewInfo.getCurrentComplication(location);
                            if (currentComplication != null) {
                                currentComplication.setID(id);
                                if (shortcut != null) {
                                    if (pkgId != null) {
                                        currentComplication.setShortcutAppClassName(pkgId);
                                    } else {
                                        WFLog.e(ClockSettingsJSONReceiver.TAG, "pkgId is null!!!");
                                    }
                                } else {
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "shortcut is null!!!");
                                }
                            }
                            // Every listbox row at this location gets the id, so rows sharing a
                            // location all change together.
                            for (SettingsItemInfo settingsItemInfo : wearableSettingsInfoList) {
                                SettingsItemAppsClockListItem AppsClockListItem = settingsItemInfo.getAppsClockListItem();
                                if (AppsClockListItem != null
                                        && AppsClockListItem.getLocation().equals(location)) {
                                    AppsClockListItem.setID(id);
                                    // The first extra-info entry with an equal id supplies the
                                    // package and display names; items with no match keep their
                                    // previous names.
                                    for (ClockExtraInfo info : clockExtraInfoList) {
                                        if (info.getID().equals(id)) {
                                            AppsClockListItem.setPackageName(info.getPackageName());
                                            AppsClockListItem.setDisplayName(info.getDisplayName());
                                            break;
                                        }
                                    }
                                }
                            }

                            //BG information is changed by complication ID.
                            Background bgInfo = previewInfo.getBGInfo();
                            if (bgInfo != null && currentComplication != null) {
                                //If changed complication ID is none, don't change background image file.
                                if (previewInfo.getBGInfo().isChangeableImageFileName() == true
                                        && currentComplication.getID().equals("none") == false) {
                                    WFLog.d(ClockSettingsJSONReceiver.TAG, "None complication, change background image");
                                    ArrayList<String> bgImageList = previewInfo.getBGInfo().getSelectedBGList();
                                    if (bgImageList != null && !bgImageList.isEmpty()) {
                                        String bgImage = bgImageList.get(0);
                                        ArrayList<String> changedList = new ArrayList<String>();
                                        String bgImageFileName_changed = ClockUtils.getBackgroundImageFileName(HMApplication.getAppContext(), deviceID, bgImage, "_com_on_vi_off");
                                        // Save selectedWallPaper as changed file name.
                                        changedList.add(bgImageFileName_changed);
                                        previewInfo.getBGInfo().setSelectedBGList(changedList, previewInfo);
                                    } else {
                                        WFLog.e(ClockSettingsJSONReceiver.TAG, "bgImageList is null or empty.");
                                    }
                                } else {
                                    // This message is also logged when the background info exists
                                    // but its name is not changeable or the id is "none".
                                    WFLog.e(ClockSettingsJSONReceiver.TAG, "BGInfo is null");
                                }
                            }
                        }//end of for loop

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    WFLog.e(ClockSettingsJSONReceiver.TAG, "resultRoot is null!!!");
                    WFLog.e(ClockSettingsJSONReceiver.TAG, "result.xml does not exist!!!");
                }
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch(SAXException e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed before the buffered wrapper; closing the wrapper
            // afterwards closes the already closed stream again.
            if(psFis != null) {
                try {
                    psFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(psBis != null) {
                try {
                    psBis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        WFLog.dw(ClockSettingsJSONReceiver.TAG,
                "PreviewTagParsing_ResultFile - END");
    }
    
    /**
     * Parses the settings file into items and preview info for the full clock result path. It
     * records the app type, package and display name, and sets the clock type. It picks the item
     * list through MotherCondition as SettingUIParsing does, then builds each item. listbox items
     * also fill the clock extra info and the complication list.
     */
    private void SettingsTagParsing_SettingsFile( ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, String deviceModel, String watchfacePackageName, SettingsAppInfo settingsAppInfo )
    {
        try
        {
            WFLog.dw( TAG, "SettingsTagParsing_SettingsFile() - START" );
            
            File SettingsDataFileDir = new File( getDataFileDir( deviceModel, watchfacePackageName + "_settings.xml" ) );
            
            BufferedInputStream settingsFile = null;
            NodeList informationNode = null;
            
            try
            {
                DocumentBuilderFactory settingsFile_DocumentFactory = null;
                DocumentBuilder settingsFile_DocumentBuilder = null;
                Document settingsFile_document = null;
                
                settingsFile = new BufferedInputStream( new FileInputStream( SettingsDataFileDir ) );
                
                settingsFile_DocumentFactory = DocumentBuilderFactory.newInstance();
                settingsFile_DocumentBuilder = settingsFile_DocumentFactory.newDocumentBuilder();
                settingsFile_document = settingsFile_DocumentBuilder.parse( settingsFile, null );
                
                NodeList settingFile_Application = settingsFile_document.getElementsByTagName( "Application" );
                // Without a RequiredMother condition the Application nodes are read as the item list
                informationNode = settingFile_Application;
                // A missing Application element makes item(0) null and this call throw; the
                // NullPointerException catch shows the toast, and no items are built.
                Element settingFile_ApplicationType = (Element) settingFile_Application.item( 0 );
                String settingsFile_Type = settingFile_ApplicationType.getAttribute( "type" );
                // PackageName, DisplayName and ClockType are all required; any missing one throws
                // before items are read.
                String settingsFile_PackageName = settingsFile_document.getElementsByTagName( "PackageName" ).item( 0 ).getTextContent();
                String settingsFile_DisplayName = settingsFile_document.getElementsByTagName( "DisplayName" ).item( 0 ).getTextContent();
                String settingsFile_ClockType = settingsFile_document.getElementsByTagName("ClockType").item(0).getTextContent();
                
                WFLog.d( TAG, "settingFile_PackageName : " + settingsFile_PackageName );
                WFLog.d( TAG, "settingFile_DisplayName : " + settingsFile_DisplayName );
                WFLog.d( TAG, "settingFile_ClockType : " + settingsFile_ClockType );
                
                /* App Info */
                settingsAppInfo.setType( settingsFile_Type );
                settingsAppInfo.setPackageName( settingsFile_PackageName );
                settingsAppInfo.setDisplayName( settingsFile_DisplayName );
                if ( settingsFile_ClockType != null && !settingsFile_ClockType.isEmpty() ) {
                    settingsClockPreviewInfo.setSelectedClockType( settingsFile_ClockType );
                    WFLog.d(TAG, "settingFile_ClockType : " + settingsFile_ClockType);
                }
                
                // Unlike SettingUIParsing, this inner block catches every exception, so a bad
                // minVersionCode also falls back to all Item elements instead of ending parsing.
                try
                {
                    Node motherNode = settingsFile_document.getElementsByTagName( "MotherCondition" ).item(0);
                    Element elementNode = (Element) motherNode;
                    String condition_type = elementNode.getAttribute( "type" );
                    String condition_packageName = elementNode.getAttribute( "packageName" );
                    String condition_minVersionCode = elementNode.getAttribute( "minVersionCode" );
                    
                    WFLog.d( TAG, "condition_type: " + condition_type + ", condition_packageName: " + condition_packageName + ", condition_minVersionCode: " + condition_minVersionCode );
                    
                    if ( condition_type.equals("RequiredMother") )
                    {
                        boolean isInstalledRequiredPackage = false;
                        boolean isSuperiorVersionCode = false;
                        double requiredVersionCode = Double.valueOf( condition_minVersionCode );
                        double motherVersionCode = -1;
                        
                        try
                        {
                            HMApplication.getAppContext().getPackageManager().getApplicationInfo( condition_packageName, PackageManager.GET_META_DATA );
                            motherVersionCode = HMApplication.getAppContext().getPackageManager().getPackageInfo( condition_packageName, PackageManager.GET_META_DATA ).versionCode;
                            isInstalledRequiredPackage = true;
                        }
                        catch ( PackageManager.NameNotFoundException ex )
                        {
                            WFLog.d( TAG, "RequiredMother >> NameNotFoundException not installed the requiredPackage" );
                        }
                        
                        // Example: minVersionCode "2.0" with the package installed at version 2
                        // picks onTrue, because equality counts.
                        if ( isInstalledRequiredPackage && ( requiredVersionCode <= motherVersionCode ) ) {   
                            isSuperiorVersionCode = true;
                        }
                        
                        if ( isInstalledRequiredPackage && isSuperiorVersionCode ) {   
                            WFLog.d( TAG, "__ onTrue __" );
                            Node motherNode_onTrue = elementNode.getElementsByTagName( "onTrue" ).item( 0 );
                            Element elementNode_onTrue = (Element) motherNode_onTrue;
                            informationNode = elementNode_onTrue.getElementsByTagName("Item");
                        } else {
                            WFLog.d( TAG, "__ onFalse __" );
                            Node motherNode_onFalse = elementNode.getElementsByTagName( "onFalse" ).item( 0 );
                            Element elementNode_onFalse = (Element) motherNode_onFalse;
                            informationNode = elementNode_onFalse.getElementsByTagName("Item");
                        }
                    }
                }
                catch ( NullPointerException ex )
                {
                    WFLog.d( TAG, "Not exist MotherCondition !!" );
                    informationNode = settingsFile_document.getElementsByTagName( "Item" );
                }
                catch ( Exception ex )
                {
                    WFLog.d( TAG, "Not exist MotherCondition !!" );
                    informationNode = settingsFile_document.getElementsByTagName( "Item" );
                }
                
                // Cleared once before the loop; a listbox item clears it again before adding its
                // own entries.
                settingsClockPreviewInfo.clearComplicationList();
                
                if ( informationNode == null ) {
                    WFLog.e( TAG, "InformationNode is null!!!" );
                } else {
                    int informationNode_count = informationNode.getLength();
                    WFLog.d( TAG, "InformationNode_count : " + informationNode_count );
                    
                    for ( int informationNode_idx = 0; informationNode_idx < informationNode_count; informationNode_idx ++ ) {
                        Node informationNode_item = informationNode.item(informationNode_idx);
                        Element informationNode_element = (Element) informationNode_item;
                        String informationNode_id = informationNode_element.getAttribute("id");
                        String informationNode_title_type = informationNode_element.getAttribute("title_type");
                        String informationNode_setting_type = informationNode_element.getAttribute("setting_type");
                        // show_type is stored as read; getAttribute returns an empty string when
                        // it is absent.
                        String informationNode_show_type = informationNode_element.getAttribute("show_type");
                        String informationNode_title = informationNode_element.getElementsByTagName("Title").item(0).getTextContent();
                        
                        SettingsItemInfo settingsItemInfo = new SettingsItemInfo();
                        settingsItemInfo.setID( informationNode_id );
                        settingsItemInfo.setTitleType( informationNode_title_type );
                        settingsItemInfo.setSettingType( informationNode_setting_type );
                        settingsItemInfo.setTitle( informationNode_title );
                        settingsItemInfo.setShowType( informationNode_show_type );
                        
                        if ( informationNode_title_type.equals( "title" ) ) {
                            
                            // A title item of a type not listed here, such as category, gets only
                            // the base fields set above.
                            switch ( informationNode_setting_type )
                            {
                                case "checkbox":
                                    SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                                    Node checkBoxNode = informationNode_element.getElementsByTagName("CheckBox").item(0);
                                    Element checkBoxNode_element = (Element) checkBoxNode;
                                    String checkBoxNode_checked = checkBoxNode_element.getAttribute("checked");
                                    settingsItemCheckBox.setChecked( checkBoxNode_checked );
                                    settingsItemInfo.setCheckBox( settingsItemCheckBox );
                                    break;
                                    
                                case "switch":
                                    WFLog.dw( TAG, "WatchfacesConstant.SETTINGS_TYPE_ATTRIBUTE_SWITCH" );
                                    SettingsItemSwitchBtn settingsItemSwitchBtn = new SettingsItemSwitchBtn();
                                    Node switchBtnNode = informationNode_element.getElementsByTagName("SwitchButton").item(0);
                                    Element switchBtnNode_element = (Element) switchBtnNode;
                                    String switchBtnNode_checked = switchBtnNode_element.getAttribute("switch_checked");
                                    settingsItemSwitchBtn.setSwitchChecked( switchBtnNode_checked );
                                    settingsItemInfo.setSwitchBtn( settingsItemSwitchBtn );
                                    break;
                                    
                                case "inputbox":
                                    String informationNode_subTitle = informationNode_element.getElementsByTagName("SubTitle").item(0).getTextContent();
                                    settingsItemInfo.setSubTitle( informationNode_subTitle );
                                    break;

                                case "clock_font":
                                case "clock_hand":
                                case "clock_dial":
                                case "clock_table_color":
                                    // These four types need a Fragment child with View elements;
                                    // each View becomes one dynamic fragment entry.
                                    Node fragmentNode = informationNode_element.getElementsByTagName("Fragment").item(0);
                                    Element fragmentNode_element = (Element) fragmentNode;
                                    NodeList viewNodeList = fragmentNode_element.getElementsByTagName("View");
                                    int viewNodeList_count = viewNodeList.getLength();

                                    ArrayList<SettingsItemDynamicFragment> dynamicFragmentItemList = new ArrayList<SettingsItemDynamicFragment>();

                                    for (int viewNodeList_idx = 0; viewNodeList_idx < viewNodeList_count; viewNodeList_idx++) {
                                        Element viewNode_element = (Element) viewNodeList.item(viewNodeList_idx);
                                        String viewNode_type = viewNode_element.getAttribute("view_type");
                                        // selected must be an integer. An empty or missing
                                        // attribute throws NumberFormatException, which the outer
                                        // catch prints, ending the parse.
                                        int viewNode_selected = Integer.valueOf(viewNode_element.getAttribute("selected"));

                                        ArrayList<String> viewItemList = new ArrayList<>();
                                        NodeList viewItemNodeList = viewNode_element.getElementsByTagName("ViewItem");

                                        if (viewItemNodeList !=  null) {
                                            int viewItemNodeList_count = viewItemNodeList.getLength();
                                            for (int viewItemNodeList_idx = 0; viewItemNodeList_idx < viewItemNodeList_count; viewItemNodeList_idx++) {
                                                viewItemList.add(viewItemNodeList.item(viewItemNodeList_idx).getTextContent());
                                            }
                                        }

                                        SettingsItemDynamicFragment dynamicFragmentItem = new SettingsItemDynamicFragment(
                                                viewNode_type, viewNode_selected, viewItemList);
                                        dynamicFragmentItemList.add(dynamicFragmentItem);
                                    }
                                    settingsItemInfo.setDynamicFragmentItemList(dynamicFragmentItemList);
                                    break;
                            }
                            
                        } else {
                            // Non-title items need a SubTitle. It is applied after the type
                            // switch, and also to each listbox copy.
                            String subTitle = informationNode_element.getElementsByTagName("SubTitle").item(0).getTextContent();
                            
                            switch ( informationNode_setting_type )
                            {
                                case "checkbox":
                                    SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                                    Node checkBoxNode = informationNode_element.getElementsByTagName("CheckBox").item(0);
                                    Element checkBoxNode_element = (Element) checkBoxNode;
                                    
                                    String checkBoxNode_id = checkBoxNode_element.getAttribute("id");
                                    String checkBoxNode_checked = checkBoxNode_element.getAttribute("checked");
                                    
                                    if ( !checkBoxNode_id.isEmpty() ) {
                                        settingsItemCheckBox.setId( checkBoxNode_id );
                                    }
                                    settingsItemCheckBox.setChecked( checkBoxNode_checked );
                                    
                                    NodeList checkBoxItemNodeList = informationNode_element.getElementsByTagName("CheckBoxItem");
                                    int checkBoxItemNodeList_count = checkBoxItemNodeList.getLength();
                                    
                                    String[] checkBoxItem_Array = new String[checkBoxItemNodeList_count];
                                    
                                    for ( int checkBoxItemNodeList_idx = 0; checkBoxItemNodeList_idx < checkBoxItemNodeList_count; checkBoxItemNodeList_idx ++ ) {
                                        Node checkBoxItemNode = checkBoxItemNodeList.item(checkBoxItemNodeList_idx);
                                        Element checkBoxItemNode_element = (Element) checkBoxItemNode;
                                        checkBoxItem_Array[checkBoxItemNodeList_idx] = checkBoxItemNode_element.getTextContent();
                                    }
                                    
                                    settingsItemCheckBox.setItem( checkBoxItem_Array );
                                    settingsItemInfo.setCheckBox( settingsItemCheckBox );
                                    break;
                                    
                                case "switch":
                                    SettingsItemSwitchBtn settingsItemSwitchBtn = new SettingsItemSwitchBtn();
                                    Node switchBtnNode = informationNode_element.getElementsByTagName("SwitchButton").item(0);
                                    Element switchBtnNode_element = (Element) switchBtnNode;
                                    
                                    String switchBtnNode_id = switchBtnNode_element.getAttribute("id");
                                    String switchBtnNode_checked = switchBtnNode_element.getAttribute("switch_checked");
                                    
                                    if ( !switchBtnNode_id.isEmpty() ) {
                                        settingsItemSwitchBtn.setId( switchBtnNode_id );
                                    }
                                    settingsItemSwitchBtn.setSwitchChecked( switchBtnNode_checked );
                                    
                                    NodeList switchBtnItemNodeList = informationNode_element.getElementsByTagName("SwitchItem");
                                    int switchBtnItemNodeList_count = switchBtnItemNodeList.getLength();
                                    
                                    String[] switchItem_Array = new String[switchBtnItemNodeList_count];
                                    
                                    for ( int switchBtnItemNodeList_idx = 0; switchBtnItemNodeList_idx < switchBtnItemNodeList_count; switchBtnItemNodeList_idx ++ ) {
                                        Node switchItemNode = switchBtnItemNodeList.item(switchBtnItemNodeList_idx);
                                        Element switchItemNode_element = (Element) switchItemNode;
                                        switchItem_Array[switchBtnItemNodeList_idx] = switchItemNode_element.getTextContent();
                                    }
                                    
                                    settingsItemSwitchBtn.setItem( switchItem_Array );
                                    settingsItemInfo.setSwitchBtn( settingsItemSwitchBtn );
                                    break;
                                    
                                case "listbox":
                                    Node lbAllListNode = informationNode_element.getElementsByTagName("AllList").item(0);
                                    Element lbAllListNode_element = (Element) lbAllListNode;
                                    String lbAllListNode_listType = lbAllListNode_element.getAttribute("list_type");
                                    // list_type names the tag of the entries to read, so the
                                    // AllList children are looked up by that name.
                                    NodeList lbAllListInfoNodeList = lbAllListNode_element.getElementsByTagName(lbAllListNode_listType);
                                    int lbAllListInfoNodeList_count = lbAllListInfoNodeList.getLength();

                                    // Extra info is rebuilt from scratch for each listbox item.
                                    settingsClockPreviewInfo.clearClockExtraInfoList();
                                    
                                    // An entry without ImageFileName keeps the previous entry's image
                                    String lbAllListInfoNode_imageFileName = null;
                                    for ( int lbAllListInfoNodeList_idx = 0; lbAllListInfoNodeList_idx < lbAllListInfoNodeList_count; lbAllListInfoNodeList_idx ++ ) {
                                        Node lbAllListInfoNode = lbAllListInfoNodeList.item(lbAllListInfoNodeList_idx);
                                        Element lbAllListInfoNode_element = (Element) lbAllListInfoNode;
                                        String lbAllListInfoNode_id = lbAllListInfoNode_element.getAttribute("id");
                                        String lbAllListInfoNode_packageName = lbAllListInfoNode_element.getElementsByTagName("PackageName").item(0).getTextContent();
                                        String lbAllListInfoNode_displayName = lbAllListInfoNode_element.getElementsByTagName("DisplayName").item(0).getTextContent();
                                        // When d_param is set, the display name is used as a
                                        // format string with that integer. Example: "%d min" with
                                        // d_param "15" becomes "15 min". A d_param that is not an
                                        // integer throws and ends parsing.
                                        String attr_d_param = ((Element) lbAllListInfoNode_element.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");
                                        if ( attr_d_param != null && !attr_d_param.isEmpty() ) {
                                            WFLog.d( TAG, "attr_d_param : " + attr_d_param );
                                            lbAllListInfoNode_displayName = String.format(lbAllListInfoNode_displayName, Integer.parseInt(attr_d_param));
                                        }
                                        if ( ( lbAllListInfoNode_element.getElementsByTagName("ImageFileName") != null ) && ( lbAllListInfoNode_element.getElementsByTagName("ImageFileName").getLength() > 0 ) ) {
                                            lbAllListInfoNode_imageFileName = lbAllListInfoNode_element.getElementsByTagName("ImageFileName").item(0).getTextContent();
                                        }
                                        settingsClockPreviewInfo.addClockExtraInfo( lbAllListInfoNode_id, lbAllListInfoNode_packageName, lbAllListInfoNode_displayName, lbAllListInfoNode_imageFileName );
                                    }
                                    
                                    Node lbSelectedListNode = informationNode_element.getElementsByTagName("SelectedList").item(0);
                                    Element lbSelectedListNode_element = (Element) lbSelectedListNode;
                                    String lbSelectedListNode_listType = lbSelectedListNode_element.getAttribute("list_type");
                                    NodeList lbSelectedListInfoNodeList = lbSelectedListNode_element.getElementsByTagName(lbSelectedListNode_listType);
                                    int lbSelectedListInfoNodeList_count = lbSelectedListInfoNodeList.getLength();
                                    
                                    SettingsItemAppsClockListItem[] settingsItemAppsClockListItem = new SettingsItemAppsClockListItem[lbSelectedListInfoNodeList_count];

                                    settingsClockPreviewInfo.clearComplicationList();
                                    
                                    for ( int lbSelectedListInfoNodeList_idx = 0; lbSelectedListInfoNodeList_idx < lbSelectedListInfoNodeList_count; lbSelectedListInfoNodeList_idx ++ )
                                    {
                                        Node lbSelectedListInfoNode = lbSelectedListInfoNodeList.item(lbSelectedListInfoNodeList_idx);
                                        Element lbSelectedListInfoNode_element = (Element) lbSelectedListInfoNode;
                                        String lbSelectedListInfoNode_id = lbSelectedListInfoNode_element.getAttribute("id");
                                        String lbSelectedListInfoNode_location = lbSelectedListInfoNode_element.getAttribute("location");
                                        String lbSelectedListInfoNode_packageName = lbSelectedListInfoNode_element.getElementsByTagName("PackageName").item(0).getTextContent();
                                        String lbSelectedListInfoNode_displayName = lbSelectedListInfoNode_element.getElementsByTagName("DisplayName").item(0).getTextContent();
                                        String attr_d_param = ((Element) lbSelectedListInfoNode_element.getElementsByTagName("DisplayName").item(0)).getAttribute("d_param");
                                        if ( ( attr_d_param != null ) && !attr_d_param.isEmpty() ) {
                                            WFLog.d( TAG, "attr_d_param : " + attr_d_param );
                                            lbSelectedListInfoNode_displayName = String.format(lbSelectedListInfoNode_displayName, Integer.parseInt(attr_d_param));
                                        }
                                        // Each selected entry needs a Screen child.
                                        String lbSelectedListInfoNode_screen = lbSelectedListInfoNode_element.getElementsByTagName("Screen").item(0).getTextContent();
                                        
                                        settingsItemAppsClockListItem[lbSelectedListInfoNodeList_idx] = new SettingsItemAppsClockListItem( lbSelectedListInfoNode_id, lbSelectedListInfoNode_location, lbSelectedListInfoNode_packageName, lbSelectedListInfoNode_displayName, lbSelectedListInfoNode_screen );
                                        // Each selected entry's location and id are added to the
                                        // complication list, in document order.
                                        settingsClockPreviewInfo.addComplication( lbSelectedListInfoNode_location, lbSelectedListInfoNode_id );
                                    }
                                    
                                    // For N selected entries, N-1 copies of the item are made.
                                    // Copy k gets entry k and is added to the list right away; the
                                    // original keeps entry N-1 and is added at the end of the loop
                                    // body. Example: entries at L1, L2 and L3 give rows in the
                                    // order copy(L1), copy(L2), original(L3), all with one id.
                                    // With no entries the size is -1, and
                                    // NegativeArraySizeException is printed, leaving the item out.
                                    SettingsItemInfo[] settingsItemInfo_ListBox = new SettingsItemInfo[lbSelectedListInfoNodeList_count-1];
                                    
                                    for ( int settingsItemInfo_ListBox_idx = 0; settingsItemInfo_ListBox_idx < settingsItemInfo_ListBox.length; settingsItemInfo_ListBox_idx++ )
                                    {
                                        // Each copy is made with the SettingsItemInfo copy
                                        // constructor from the original as filled so far, then
                                        // gets its own apps-clock entry and the subtitle.
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx] = new SettingsItemInfo( settingsItemInfo );
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx].setAppsClockListItem(settingsItemAppsClockListItem[settingsItemInfo_ListBox_idx]);
                                        settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx].setSubTitle(subTitle);
                                        settingsItemInfoList.add(settingsItemInfo_ListBox[settingsItemInfo_ListBox_idx]);
                                    }
                                    settingsItemInfo.setAppsClockListItem(settingsItemAppsClockListItem[settingsItemInfo_ListBox.length]);
                                    break;
                            }
                            
                            settingsItemInfo.setSubTitle(subTitle);
                        }
                        
                        // Every item reaches this line, including a listbox original, which lands
                        // after its copies.
                        settingsItemInfoList.add(settingsItemInfo);
                    }
                }
            }
            catch ( NullPointerException ex )
            {
                ex.printStackTrace();
                CommonUtils.showToast("Error while parsing " + watchfacePackageName + "_settings.xml");
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
            finally
            {
                if ( settingsFile != null ) {
                    try {
                        settingsFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch ( Throwable thrown )
        {
            // Passes on anything not handled above unchanged
            throw rethrow$( thrown );
        }
    }

	/**
	 * Applies the values saved under Item in <pkg>_result.xml to the items from
	 * SettingsTagParsing_SettingsFile, matched by id; watchface_id_string receives the device
	 * type. title items take only checked states, and checkbox and switch rows may also swap their
	 * subtitle. inputbox rows take the saved subtitle. listbox rows reload the settings file to
	 * fill the apps-clock entries and the complication list.
	 */
	private void ResultTagParsing_ResultFile(ArrayList<SettingsItemInfo> settingsItemInfoArrayList, SettingsClockPreviewInfo settingsClockPreviewInfo, String watchface_id_string, String watchface_packageName_string) {
		try {
			WFLog.dw(TAG, "ResultTagParsing_ResultFile() - START");
			File resultXmlFile = null;
			FileInputStream resultXmlFileInputStream = null;
			InputStream resultXmlInputStream = null;

			DocumentBuilderFactory resultXmlDocFactory = null;
			DocumentBuilder resultXmlDocBuilder = null;
			Document resultXmlDoc = null;
			NodeList resultXmlNodeList = null;

			// result xml : item variables
			Element resultXmlItem = null;
			String resultXmlItem_id = null;

			// for switch. input resultXmlItem_type
			final String resultType_checkbox = "checkbox";
			final String resultType_switch = "switch";
			final String resultType_inputbox = "inputbox";
			final String resultType_listbox = "listbox";
			final String resultType_category = "category";
			final String resultType_title = "title";

			try {
				// result xml : open
				resultXmlFile = new File(ClockSettingsJSONReceiver.this.getDataFileDir(watchface_id_string, watchface_packageName_string + "_result.xml"));
				WFLog.dw(TAG, "ResultTagParsing_ResultFile resultXmlFile = " + resultXmlFile);
				resultXmlFileInputStream = null;
				resultXmlInputStream = null;
				resultXmlDocFactory = DocumentBuilderFactory.newInstance();
				resultXmlDocBuilder = resultXmlDocFactory.newDocumentBuilder();
				// As in PreviewTagParsing_ResultFile, a missing or empty file is skipped, and the
				// method ends without changes.
				if (resultXmlFile.exists() && resultXmlFile.length() > 0) {
					resultXmlFileInputStream = new FileInputStream(resultXmlFile);
					resultXmlInputStream = new BufferedInputStream(resultXmlFileInputStream);
					try {
						resultXmlDoc = resultXmlDocBuilder.parse(resultXmlInputStream);
						resultXmlNodeList = resultXmlDoc.getElementsByTagName("Item");
						WFLog.d(TAG, "resultXmlNodeList.getLength() : " + resultXmlNodeList.getLength());
						// the index is set from each item's id; an item whose id is not found is skipped
						int findIndex = 0;
						for (int i = 0; i < resultXmlNodeList.getLength(); i++) {
							// init
							SettingsItemAppsClockListItem settingsItemAppsClockListItem = null;

							// get item's id
							resultXmlItem = (Element) resultXmlNodeList.item(i);
							resultXmlItem_id = resultXmlItem.getAttribute("id");
							WFLog.d(TAG, "string_id : " + resultXmlItem_id);
							// get item's index
							int settingsItemInfoList_count = settingsItemInfoArrayList.size();
							WFLog.d(TAG, "settingsItemInfoList_count : " + settingsItemInfoList_count);
							findIndex = -1;
							// The first list entry with the same id wins. For a listbox id, that
							// is the first of the consecutive rows SettingsTagParsing_SettingsFile
							// added.
							for (int j = 0; j < settingsItemInfoList_count; j++) {
								if (settingsItemInfoArrayList.get(j).getID().equals(resultXmlItem_id) == true) {
									findIndex = j;
									break;
								}
							}
							// Items with no matching id are skipped. findIndex was reset to -1
							// just above, so a stale value is never reused.
							if (findIndex < 0) {
								continue;
							}
							WFLog.dw(TAG, "findIndex : " + findIndex);

							String title_type = resultXmlItem.getAttribute("title_type");
							String setting_type = resultXmlItem.getAttribute("setting_type");
							// if title_type == title, finish this item
							String titleType = title_type;
							int titleType_checkValue = -1;

							// title rows finish inside this block with continue, so they never
							// reach the listbox handling below.
							if (titleType.equals(resultType_title) == true) {
								switch (setting_type) {
									case resultType_checkbox:
										titleType_checkValue = 0;
										break;
									case resultType_switch:
										titleType_checkValue = 1;
										break;
									// category is recognised but changes nothing; it ends in the
									// same continue as unknown types.
									case resultType_category:
										titleType_checkValue = 2;
										break;
									default:
										break;
								}
								switch (titleType_checkValue) {
									case 0: {
										// checkbox
										// finish this item
										String titleType_item_checkbox = ((Element) resultXmlItem.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
										settingsItemInfoArrayList.get(findIndex).getCheckBox().setChecked(titleType_item_checkbox);
										continue;
									}
									case 1: {
										// switch
										// finish this item
										String titleType_item_switch = ((Element) resultXmlItem.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
										SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
										if (settingsItemInfo.getSwitchBtn() != null) {
											settingsItemInfo.getSwitchBtn().setSwitchChecked(titleType_item_switch);
										}
										continue;
									}
									default:
										continue;
								}
							}

							int setting_type_checkValue = -1;
							switch (setting_type) {
								case resultType_checkbox:
									setting_type_checkValue = 0;
									break;
								case resultType_switch:
									setting_type_checkValue = 1;
									break;
								case resultType_inputbox:
									setting_type_checkValue = 2;
									break;
								case resultType_listbox:
									setting_type_checkValue = 3;
									break;
							}
							switch (setting_type_checkValue) {
								case 0: {
									// checkbox
									String chechbox_checked_result = ((Element) resultXmlItem.getElementsByTagName("CheckBox").item(0)).getAttribute("checked");
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									// The subtitle swap follows the same rule as in
									// setSettingsItemInfoValue: a changed state moves the subtitle
									// to the other of the first two labels.
									if (settingsItemInfo.getCheckBox().getChecked().equals(chechbox_checked_result) == false) {
										settingsItemInfo.getCheckBox().setChecked(chechbox_checked_result);
										String item[] = settingsItemInfo.getCheckBox().getItem();
										String subTitle = settingsItemInfo.getSubTitle();
										if (item.length > 0) {
											if (item[0].equals(subTitle) == true) {
												settingsItemInfo.setSubTitle(item[1]);
											} else {
												settingsItemInfo.setSubTitle(item[0]);
											}
										}
									}
									continue;
								}
								case 1: {
									// switch
									String resultXmlSwitchChecked = ((Element) resultXmlItem.getElementsByTagName("SwitchButton").item(0)).getAttribute("switch_checked");
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									if (settingsItemInfo.getSwitchBtn().getSwitchChecked().equals(resultXmlSwitchChecked) == false) {
										settingsItemInfo.getSwitchBtn().setSwitchChecked(resultXmlSwitchChecked);
										String item[] = settingsItemInfo.getSwitchBtn().getItem();
										String subTitle = settingsItemInfo.getSubTitle();
										if (item.length > 0) {
											if (item[0].equals(subTitle) == true) {
												settingsItemInfo.setSubTitle(item[1]);
											} else {
												settingsItemInfo.setSubTitle(item[0]);
											}
										}
									}
									continue;
								}
								case 2:
									// inputbox
									String resultXmlInputbox_subtitle = ((Element) resultXmlItem.getElementsByTagName("SubTitle").item(0)).getTextContent();
									SettingsItemInfo settingsItemInfo = settingsItemInfoArrayList.get(findIndex);
									settingsItemInfo.setSubTitle(resultXmlInputbox_subtitle);
									continue;
								// Only listbox rows fall through to the code below; every other
								// case ended with continue.
								case 3:
									// listbox (set the subtitle by the settings item, . do not get it from ResultItem.)
									break;
								default:
									continue;
							}
							// The settings file is parsed again for each listbox Item in the
							// result file.
							File settingsXmlFile = new File(ClockSettingsJSONReceiver.this.getDataFileDir(watchface_id_string, watchface_packageName_string + "_settings.xml"));
							// settings xml : open
							WFLog.dw(TAG, "ResultTagParsing_ResultFile settingsXmlFile = " + settingsXmlFile);
							// Opened before the exists check, so a missing file throws
							// FileNotFoundException here; the inner catch prints it and ends the
							// item loop.
							FileInputStream settingsXmlFileInputStream = new FileInputStream(settingsXmlFile);
							InputStream settingsXmlInputStream = null;
							Document settingsXmlDoc = null;
							if (settingsXmlFile.exists()) {
								settingsXmlInputStream = new BufferedInputStream(settingsXmlFileInputStream);
								try {
									settingsXmlDoc = resultXmlDocBuilder.parse(settingsXmlInputStream);
								} finally {
									// The file stream is closed right after parsing; the closes
									// below run again on the same streams.
									settingsXmlFileInputStream.close();
								}
							}
							try {
								if (settingsXmlFileInputStream != null) {
									settingsXmlFileInputStream.close();
									settingsXmlFileInputStream = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								if (settingsXmlInputStream != null) {
									settingsXmlInputStream.close();
									settingsXmlInputStream = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (settingsXmlDoc != null) {
								// settings xml : get all NodeList
								Element settingsXmlAllList = (Element) (settingsXmlDoc.getElementsByTagName("AllList").item(0));
								// Only the first AllList is read, and its list_type attribute
								// names the entry tag.
								NodeList settingsXmlAppsClockList = settingsXmlAllList.getElementsByTagName(settingsXmlAllList.getAttribute("list_type"));

								// settings xml : get list per item
								NodeList settingsXmlAppsClockList_listItem = resultXmlItem.getElementsByTagName("DisplayInformation");
								// 1. set SettingsClockPreviewInfo
								// Before save new value, clear old value.
								settingsClockPreviewInfo.clearComplicationList();
								// The complication list was cleared just above, once per listbox
								// Item, so with several listbox Items only the last one's
								// complications remain. Each DisplayInformation then updates the
								// row at findIndex and moves to the next row.
								for (int j = 0; j < settingsXmlAppsClockList_listItem.getLength(); j++) {
									// set displayName
									Element resultXmlAppsClockList_displayInfo = (Element) settingsXmlAppsClockList_listItem.item(j);
									String resultXmlAppsClockList_id = resultXmlAppsClockList_displayInfo.getAttribute("id");
									String resultXmlAppsClockList_location = resultXmlAppsClockList_displayInfo.getAttribute("location");
									Element settingsXmlAppsClockList_item = null;
									String settingsXmlAppsClockList_item_displayName = null;
									Element settingsXmlAppsClockList_item_packageName = null;
									String settingsXmlAppsClockList_item_id = null;
									// Searches the settings entries for the result id. The package
									// element is reset to null after each entry that does not
									// match, so after the loop it is non-null only on a match; the
									// display name is set only on a match. Each entry must have
									// DisplayName and PackageName, because the logging reads both.
									for (int k = 0; k < settingsXmlAppsClockList.getLength(); k++) {
										settingsXmlAppsClockList_item = (Element) settingsXmlAppsClockList.item(k);
										settingsXmlAppsClockList_item_id = settingsXmlAppsClockList_item.getAttribute("id");
										Element settingsXmlAppsClockList_item_displayNameElement = (Element) settingsXmlAppsClockList_item.getElementsByTagName("DisplayName").item(0);
										settingsXmlAppsClockList_item_packageName = (Element) settingsXmlAppsClockList_item.getElementsByTagName("PackageName").item(0);
										WFLog.dw(TAG, "result_id : " + resultXmlAppsClockList_id);
										WFLog.dw(TAG, "settings_id : " + settingsXmlAppsClockList_item_id);
										WFLog.dw(TAG, "settings_displayElement : " + settingsXmlAppsClockList_item_displayNameElement.getTextContent());
										WFLog.dw(TAG, "settings_packageNameElement : " + settingsXmlAppsClockList_item_packageName.getTextContent());
										if (settingsXmlAppsClockList_item_id.equals(resultXmlAppsClockList_id)) {
											WFLog.dw(TAG, "settings_id equal to result_id!!!");
											WFLog.dw(TAG, "set settings_diplayName to result_displayName.");
											settingsXmlAppsClockList_item_displayName = settingsXmlAppsClockList_item_displayNameElement.getTextContent();
											break;
										}
										settingsXmlAppsClockList_item_packageName = null;
									}

									// A row without an apps-clock entry is only logged. The row's
									// subtitle below is then set to the matched display name, or
									// to null when no entry matched.
									settingsItemAppsClockListItem = settingsItemInfoArrayList.get(findIndex).getAppsClockListItem();
									if (settingsItemAppsClockListItem != null) {
										// 1.0 set ID
										settingsItemAppsClockListItem.setID(resultXmlAppsClockList_id);
										// 1.1 set PackageName
										if (settingsXmlAppsClockList_item_packageName != null) {
											settingsItemAppsClockListItem.setPackageName(settingsXmlAppsClockList_item_packageName.getTextContent());
										}
										// 1.2 set DisplayName
										settingsItemAppsClockListItem.setDisplayName(settingsXmlAppsClockList_item_displayName);
										// 1.3 set Location
										settingsItemAppsClockListItem.setLocation(resultXmlAppsClockList_location);
									} else {
										WFLog.e(TAG, "settingsItemAppsClockListItem is null!!!");
									}
									// 2.0 set AppsClockListSubTitle
									settingsItemInfoArrayList.get(findIndex).setSubTitle(settingsXmlAppsClockList_item_displayName);
									// 3. set complication
									settingsClockPreviewInfo.addComplication(resultXmlAppsClockList_location, resultXmlAppsClockList_id);
									// each display entry moves on to the next settings item
									findIndex++;
								}
							}
						}
					} catch (Exception e) {
						// Any failure inside the item loop is printed and ends the loop; items
						// already updated keep their new values.
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} finally {
				try {
					if (resultXmlFileInputStream != null) {
						resultXmlFileInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (resultXmlInputStream != null) {
						resultXmlInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

    /**
     * Builds a DOM describing the selected clock's preview and each setting item, then writes it
     * as UTF-8 to "<pkgName>_result.xml" under the device's internal backup path. Parser,
     * transform and file-not-found errors are only printed, so the caller gets no signal that the
     * file was not written.
     */
    private void makeResultXML(ArrayList<SettingsItemInfo> settingListItem, SettingsClockPreviewInfo mSettingsClockPreviewInfo, String pkgName, SettingsAppInfo mSettingsAppInfo, String devId) {

        WFLog.d(TAG, "makeResultXML() pkgName = " + pkgName);

        FileOutputStream fos = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            String mAppPkgName = mSettingsAppInfo.getPackageName();
            String mAppDisplayName = mSettingsAppInfo.getDisplayName();
            // This string decides the preview layout below, and several later branches also
            // compare it with fixed package names.
            String selectedClockType = mSettingsClockPreviewInfo.getSelectedClockType();
            // Groups the clock types by preview layout; -1 for all other clocks
            int clockTypeIntValue = -1;

            // A null selected clock type throws NullPointerException in this switch before any XML
            // is built. A type not listed keeps -1.
            switch(selectedClockType) {
                case "com.samsung.watch-face-editor-digital-large":
                    clockTypeIntValue = 0;
                    break;
                case "com.samsung.watchface-solis-u6":
                    clockTypeIntValue = 1;
                    break;
                case "com.samsung.watchface-pop-u6":
                    clockTypeIntValue = 2;
                    break;
                case "com.samsung.watch-face-editor-analog-luxury":
                    clockTypeIntValue = 3;
                    break;
                case "com.samsung.watch-face-editor-simple-a":
                    clockTypeIntValue = 4;
                    break;
                case "com.samsung.watch-face-editor-special":
                    clockTypeIntValue = 5;
                    break;
            }

            Element rootElement = doc.createElement("Application");
            doc.appendChild(rootElement);
            rootElement.setAttribute("type", mSettingsAppInfo.getType());

            Element xmlApplicationTagPkgName = doc.createElement("PackageName");
            xmlApplicationTagPkgName.setTextContent(mAppPkgName);
            rootElement.appendChild(xmlApplicationTagPkgName);

            Element xmlApplicationTagDispName = doc.createElement("DisplayName");
            xmlApplicationTagDispName.setTextContent(mAppDisplayName);
            rootElement.appendChild(xmlApplicationTagDispName);

            Element xmlPreviewTag = doc.createElement("Preview");
            rootElement.appendChild(xmlPreviewTag);

            Element xmlPreviewChildTagClockType = doc.createElement("ClockType");
            xmlPreviewChildTagClockType.setTextContent(selectedClockType);
            xmlPreviewTag.appendChild(xmlPreviewChildTagClockType);

            Element xmlPreviewChildTagBGs = doc.createElement("Backgrounds");
            xmlPreviewTag.appendChild(xmlPreviewChildTagBGs);

            // Clock types 0 to 2 put a background Color under Backgrounds; types 3 to 5 put
            // ClockHands under Preview. For -1 neither is written.
            switch (clockTypeIntValue) {
                case 0:
                case 1:
                case 2:
                    WFLog.dw(TAG, "selectedClockType : Large watchface");
                    Element xmlPreviewChildTagBGsChildTagColor0 = doc.createElement("Color");
                    xmlPreviewChildTagBGsChildTagColor0.setAttribute("r", mSettingsClockPreviewInfo.getBGInfo().getColor().getR());
                    xmlPreviewChildTagBGsChildTagColor0.setAttribute("g", mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
                    xmlPreviewChildTagBGsChildTagColor0.setAttribute("b", mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
                    xmlPreviewChildTagBGsChildTagColor0.setAttribute("a", mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
                    xmlPreviewChildTagBGs.appendChild(xmlPreviewChildTagBGsChildTagColor0);
                    break;
                case 3:
                case 4:
                case 5:
                    WFLog.dw(TAG, "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_ANALOG_LUXURY) ||" +
                            "selectedClockType.contains(WatchfacesConstant.CLOCK_PACKAGE_NAME_SIMPLE_A) ||" +
                            "selectedClockType.contains(WatchfacesConstant.CLOCK_PACKAGE_NAME_SPECIAL_EDITION)");
                    Element xmlPreviewChildTagClockTypeChildTagClockHands = doc.createElement("ClockHands");
                    xmlPreviewChildTagClockTypeChildTagClockHands.setTextContent(mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedGroup());
                    xmlPreviewTag.appendChild(xmlPreviewChildTagClockTypeChildTagClockHands);
                    break;
            }

            // This runs after the switch, so for types 0 to 2 with a color background, Backgrounds
            // holds two identical Color elements.
            if (mSettingsClockPreviewInfo.getBGInfo().isBGColor()) {
                Element xmlPreviewChildTagBGsChildTagColor4 = doc.createElement("Color");
                xmlPreviewChildTagBGsChildTagColor4.setAttribute("r", mSettingsClockPreviewInfo.getBGInfo().getColor().getR());
                xmlPreviewChildTagBGsChildTagColor4.setAttribute("g", mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
                xmlPreviewChildTagBGsChildTagColor4.setAttribute("b", mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
                xmlPreviewChildTagBGsChildTagColor4.setAttribute("a", mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
                xmlPreviewChildTagBGs.appendChild(xmlPreviewChildTagBGsChildTagColor4);
            }

            // The Complication text comes from the first selected background file name, compared
            // case-insensitively. If it matches none of the four names, the element is still
            // written, with an empty text and location "center". An empty selected list makes
            // get(0) throw IndexOutOfBoundsException, and nothing catches it here.
            if (selectedClockType.contains("com.samsung.watch-face-editor-special")) {
                Element xmlPreviewChildTagClockTypeChildTagComplication = doc.createElement("Complication");
                if ("Special/premium_01_bg_01.png".equalsIgnoreCase(mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_01");
                } else if ("Special/premium_01_bg_02.png".equalsIgnoreCase(mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_02");
                } else if ("Special/premium_02_bg_01.png".equalsIgnoreCase(mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_03");
                } else if ("Special/premium_02_bg_02.png".equalsIgnoreCase(mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_04");
                }
                xmlPreviewChildTagClockTypeChildTagComplication.setAttribute("location", "center");
                xmlPreviewTag.appendChild(xmlPreviewChildTagClockTypeChildTagComplication);
            }

            Element xmlTagResult = doc.createElement("Result");
            rootElement.appendChild(xmlTagResult);

            // Items are written in list order. The listbox rows that share one id sit next to each
            // other and are merged into one Item below.
            int listSize = settingListItem.size();
            for (int nCnt = 0; nCnt < listSize; nCnt++) {

                SettingsItemInfo mSettingsItemInfo = settingListItem.get(nCnt);
                String settingType = settingListItem.get(nCnt).getSettingType();

                // The Item element is created detached for a listbox row; the listbox branch
                // decides whether to append it or merge it into an earlier Item.
                Element xmlItemTag = doc.createElement("Item");
                // For merge item
                if (!settingType.equals("listbox")) {
                    xmlTagResult.appendChild(xmlItemTag);
                }
                xmlItemTag.setAttribute("id", mSettingsItemInfo.getID());
                xmlItemTag.setAttribute("title_type", mSettingsItemInfo.getTitleType());
                xmlItemTag.setAttribute("setting_type", mSettingsItemInfo.getSettingType());

                if (settingType.equals("checkbox")) {
                    Element xmlItemTag1 = doc.createElement("CheckBox");
                    String checkBoxId = mSettingsItemInfo.getCheckBox().getId();
                    String checkBoxChecked = mSettingsItemInfo.getCheckBox().getChecked();
                    if (null != checkBoxId) {
                        xmlItemTag1.setAttribute("id", checkBoxId);
                    }
                    // The checked value is set even when it is null, while the id is left out when
                    // it is null.
                    xmlItemTag1.setAttribute("checked", checkBoxChecked);
                    xmlItemTag.appendChild(xmlItemTag1);

                } else if (settingType.equals("switch")) {

                    Element xmlItemTag2 = doc.createElement("SwitchButton");
                    String switchBtnId = mSettingsItemInfo.getSwitchBtn().getId();
                    String switchChecked = mSettingsItemInfo.getSwitchBtn().getSwitchChecked();
                    if (null != switchBtnId) {
                        xmlItemTag2.setAttribute("id", switchBtnId);
                    }
                    xmlItemTag2.setAttribute("switch_checked", switchChecked);
                    xmlItemTag.appendChild(xmlItemTag2);
                    Element xmlPreviewChildTagShowDate_TickSound;
                    // Any switch item whose id is not "show_date" is written to the preview as
                    // TickSound.
                    if (mSettingsItemInfo.getID().equals("show_date")) {
                        xmlPreviewChildTagShowDate_TickSound = doc.createElement("ShowDate");
                    } else {
                        xmlPreviewChildTagShowDate_TickSound = doc.createElement("TickSound");

                    }
                    xmlPreviewChildTagShowDate_TickSound.setTextContent(switchChecked);

                    xmlPreviewTag.appendChild(xmlPreviewChildTagShowDate_TickSound);
                } else if (settingType.equals("inputbox")) {
                    if ((mSettingsItemInfo.getSubTitle()) != null && (mSettingsItemInfo.getSubTitle().length() > 0)) {
                        Element xmlItemTag3 = doc.createElement("SubTitle");
                        xmlItemTag3.setTextContent(mSettingsItemInfo.getSubTitle());
                        xmlItemTag.appendChild(xmlItemTag3);
                    }
                } else if (settingType.equals("listbox")) {
                    boolean isEqual = false;

                    // The search covers every Item in the document, including those already
                    // appended under Result, but not the fresh xmlItemTag, which is detached for
                    // listbox rows.
                    NodeList childNodes = doc.getElementsByTagName("Item");
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Element e = (Element)childNodes.item(i);
                        // A listbox item whose id matches an Item already in the document is
                        // merged into that earlier Item, so several listbox rows with one id yield
                        // a single Item carrying several DisplayInformation children.
                        if(xmlItemTag.getAttribute("id").equals(e.getAttribute("id"))) {
                            isEqual = true;
                            xmlItemTag = e;
                            break;
                        }
                    }

                    SettingsItemAppsClockListItem settingsItemAppsClockListItem = mSettingsItemInfo.getAppsClockListItem();
                    if (null != settingsItemAppsClockListItem) {
                        Element xmlItemTagDisplayInfo = doc.createElement("DisplayInformation");
                        xmlItemTagDisplayInfo.setAttribute("id", settingsItemAppsClockListItem.getID());
                        xmlItemTagDisplayInfo.setAttribute("location", settingsItemAppsClockListItem.getLocation());

                        Element xmlItemDisplayInfoPkgName = doc.createElement("PackageName");
                        xmlItemDisplayInfoPkgName.setTextContent(settingsItemAppsClockListItem.getPackageName());
                        WFLog.d(TAG, "settingsItemAppsClockListItem.getPackageName() : " + settingsItemAppsClockListItem.getPackageName());
                        xmlItemTagDisplayInfo.appendChild(xmlItemDisplayInfoPkgName);

                        Element xmlItemDisplayInfoDisplayName = doc.createElement("DisplayName");
                        xmlItemDisplayInfoDisplayName.setTextContent(settingsItemAppsClockListItem.getDisplayName());
                        WFLog.d(TAG, "settingsItemAppsClockListItem.getDisplayName() : " + settingsItemAppsClockListItem.getDisplayName());
                        xmlItemTagDisplayInfo.appendChild(xmlItemDisplayInfoDisplayName);
                        xmlItemTag.appendChild(xmlItemTagDisplayInfo);

                        // A listbox row with a null apps-clock list item is never appended, so it
                        // leaves no Item in Result.
                        if (!isEqual) {
                            xmlTagResult.appendChild(xmlItemTag);
                        }

                        Element xmlPreviewChildTagClockType_Complication;
                        xmlPreviewChildTagClockType_Complication = doc.createElement("Complication");

                        // The Complication element's text is the row's id and its location
                        // attribute is the row's location; PreviewTagParsing_ResultFile reads them
                        // back the same way.
                        String id = settingsItemAppsClockListItem.getID();
                        String packageName = settingsItemAppsClockListItem.getPackageName();
                        String location = settingsItemAppsClockListItem.getLocation();

                        xmlPreviewChildTagClockType_Complication.setTextContent(id);
                        xmlPreviewChildTagClockType_Complication.setAttribute("location", location);

                        xmlPreviewTag.appendChild(xmlPreviewChildTagClockType_Complication);

                        Complication complicationData = mSettingsClockPreviewInfo.getCurrentComplication(location);
                        // The Shortcut child is added only when the complication at this location
                        // belongs to the shortcut package. A null packageName throws
                        // NullPointerException here.
                        if ((complicationData != null) && (packageName.equals("com.samsung.shortcut"))) {
                            Element xmlPreviewChildTagClockType_Complication_Shortcut = doc.createElement("Shortcut");
                            Element xmlPreviewChildTagClockType_Complication_PkgName = doc.createElement("PkgId");
                            xmlPreviewChildTagClockType_Complication_PkgName.setTextContent(complicationData.getShortcutAppClassName());
                            xmlPreviewChildTagClockType_Complication_Shortcut.appendChild(xmlPreviewChildTagClockType_Complication_PkgName);
                            xmlPreviewChildTagClockType_Complication.appendChild(xmlPreviewChildTagClockType_Complication_Shortcut);
                        }
                    }
                } else if (settingType.equals("background")) {
                    Element xmlItemTag8 = doc.createElement("Background");
                    // The first selected background is written. For changeable names the suffix is
                    // stripped and ".png" is added again, so both forms of a name produce one file
                    // name.
                    String selectedBGFileName = mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
                    if (mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                        selectedBGFileName = ClockUtils.removeBackgroundPostFix(selectedBGFileName) + ".png";
                    }

                    xmlItemTag8.setTextContent(selectedBGFileName);
                    xmlPreviewChildTagBGs.appendChild(xmlItemTag8);

                    // Gallery images are listed for the photo clock types or a photo group. A null
                    // cropped list leaves out the whole GalleryImages element, while an empty list
                    // writes an empty one.
                    if (selectedClockType.equals("com.samsung.watch-face-editor-digital-my-photo") || selectedClockType.equals("com.samsung.watch-face-editor-digital-photo") || mSettingsClockPreviewInfo.getBGInfo().isPhotoGroup()) {
                        WFLog.dw(TAG, "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO) ||" + "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_PHOTO) ||" + "settingsClockPreviewInfo.getBGInfo().isPhotoGroup()");
                        Element xmlGalleryImagesTag = doc.createElement("GalleryImages");

                        ArrayList<String> croppedList = mSettingsClockPreviewInfo.getBGInfo().getCroppedBGList();
                        if (croppedList != null) {
                            for (String cropListItem : croppedList) {
                                Element xmlGalleryImageTag = doc.createElement("GalleryImage");
                                xmlGalleryImageTag.setTextContent(cropListItem);
                                xmlGalleryImagesTag.appendChild(xmlGalleryImageTag);
                            }
                            xmlPreviewChildTagBGs.appendChild(xmlGalleryImagesTag);
                        }
                    }
                } else if (settingType.equals("clock_dial")) {
                    Element xmlItemTag9 = doc.createElement("Dial");
                    Element xmlItemTagDialstyle = doc.createElement("Style");
                    Dials mDials = mSettingsClockPreviewInfo.getDialsInfo();
                    // Without dial info, the Dial element is never attached to the preview.
                    if (mDials != null) {
                        xmlItemTagDialstyle.setTextContent(mDials.getSelectedGroup());
                        xmlItemTag9.appendChild(xmlItemTagDialstyle);

                        // Only the neo clock adds the selected dial's color, and only when a dial
                        // is selected.
                        if (selectedClockType.equals("com.samsung.watch-face-editor-neo")) {
                            WFLog.dw(TAG, "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_NEO)");
                            Dial dial = mDials.getSelectedDial();
                            if (null != dial) {
                                Element xmlPreviewChildTagClockType_Dial_Color = doc.createElement("Color");
                                xmlPreviewChildTagClockType_Dial_Color.setAttribute("r", dial.getColor().getR());
                                xmlPreviewChildTagClockType_Dial_Color.setAttribute("g", dial.getColor().getG());
                                xmlPreviewChildTagClockType_Dial_Color.setAttribute("b", dial.getColor().getB());
                                xmlPreviewChildTagClockType_Dial_Color.setAttribute("a", dial.getColor().getA());
                                xmlItemTag9.appendChild(xmlPreviewChildTagClockType_Dial_Color);
                            }
                        }

                        xmlPreviewTag.appendChild(xmlItemTag9);
                    }
                } else if (settingType.equals("clock_hand")) {
                    Element xmlItemTag10 = doc.createElement("ClockHands");
                    xmlItemTag10.setTextContent(mSettingsClockPreviewInfo.getClockHandsInfo().getSelectedGroup());
                    xmlPreviewTag.appendChild(xmlItemTag10);
                } else if (settingType.equals("clock_font")) {
                    Element xmlItemTag11 = doc.createElement("Font");
                    Element xmlPreviewChildTagFontStyle = doc.createElement("Style");
                    xmlPreviewChildTagFontStyle.setTextContent(mSettingsClockPreviewInfo.getFontInfo().getSelectedFontStyle());
                    xmlItemTag11.appendChild(xmlPreviewChildTagFontStyle);

                    Element xmlPreviewChildTagClockType_Font_Color = doc.createElement("Color");
                    xmlPreviewChildTagClockType_Font_Color.setAttribute("r", mSettingsClockPreviewInfo.getFontInfo().getColor().getR());
                    xmlPreviewChildTagClockType_Font_Color.setAttribute("g", mSettingsClockPreviewInfo.getFontInfo().getColor().getG());
                    xmlPreviewChildTagClockType_Font_Color.setAttribute("b", mSettingsClockPreviewInfo.getFontInfo().getColor().getB());
                    xmlPreviewChildTagClockType_Font_Color.setAttribute("a", mSettingsClockPreviewInfo.getFontInfo().getColor().getA());
                    // When a color table exists, the Color element carries its current value as
                    // text, in addition to the r, g, b and a attributes from the font info.
                    if (mSettingsClockPreviewInfo.getColorTable() != null) {
                        WFLog.d(TAG, "mSettingsClockPreviewInfo.getColorTable().getCurColorValue() : " + mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                        xmlPreviewChildTagClockType_Font_Color.setTextContent(mSettingsClockPreviewInfo.getColorTable()
                                .getCurColorValue());
                    }
                    xmlItemTag11.appendChild(xmlPreviewChildTagClockType_Font_Color);
                    xmlPreviewTag.appendChild(xmlItemTag11);
                } else if (settingType.equals("clock_table_color")) {
                    // If the current color table is null, the Color element is still attached with
                    // no attributes or text. A null color table throws NullPointerException here.
                    Element xmlItemTag12 = doc.createElement("Color");
                    Color colorInfo = mSettingsClockPreviewInfo.getColorTable().getCurColorTable();
                    if (colorInfo != null) {
                        xmlItemTag12.setAttribute("r", colorInfo.getR());
                        xmlItemTag12.setAttribute("g", colorInfo.getG());
                        xmlItemTag12.setAttribute("b", colorInfo.getB());
                        xmlItemTag12.setAttribute("a", colorInfo.getA());
                        xmlItemTag12.setTextContent(mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                    }

                    String type = mSettingsClockPreviewInfo.getColorTable().getType();
                    // A "sec" table wraps the color in ClockSecHandColor, along with the hand
                    // image file for the selected table id. Any other type, including null, wraps
                    // it in FontColor.
                    if ("sec".equals(type)) {
                        WFLog.d(TAG, "clock table type is sec");

                        Element xmlItemTag12_ClockSecHandColor = doc.createElement("ClockSecHandColor");
                        Element xmlItemTag12_ImageFileName = doc.createElement("ImageFileName");
                        int colorTableId = mSettingsClockPreviewInfo.getColorTable().getSelectedColorTableId();
                        xmlItemTag12_ImageFileName.setTextContent(mSettingsClockPreviewInfo.getClockHandsInfo()
                                .getClockHandImageFiles(type, String.valueOf(colorTableId)));

                        xmlItemTag12_ClockSecHandColor.appendChild(xmlItemTag12);
                        xmlItemTag12_ClockSecHandColor.appendChild(xmlItemTag12_ImageFileName);
                        xmlPreviewTag.appendChild(xmlItemTag12_ClockSecHandColor);
                    } else {
                        Element xmlPreviewChildTagPreviewChildTagFontColor = doc.createElement("FontColor");
                        xmlPreviewChildTagPreviewChildTagFontColor.appendChild(xmlItemTag12);
                        xmlPreviewTag.appendChild(xmlPreviewChildTagPreviewChildTagFontColor);
                    }
                }
            }

            // The transformer writes the document as UTF-8 with indentation turned on.
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);
            // A device whose backup manager can't be obtained gets no file; the built document is
            // dropped.
            IBackupRestoreManager bnrManager = null;
            try {
                bnrManager = ManagerUtils.getBackupRestoreManager(devId);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }

            if (bnrManager == null) {
                WFLog.e(TAG, "bnrManager is null!!!");
                return;
            }
            // The path is the internal directory for the device type followed directly by pkgName,
            // so that directory path needs to end with a separator.
            String path = BackupRestoreUtils.getInternalPathForDeviceType(HMApplication.getAppContext(),
                    bnrManager) + pkgName + "_result.xml";
            File file = new File(path);

            // This opens the file in overwrite mode, so an earlier result for the same package is
            // replaced.
            fos = new FileOutputStream(file);
            StreamResult result = new StreamResult(fos);
            transformer.transform(source, result);

            WFLog.d(TAG, "File saved!");
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when the transform fails partway, which can leave a
            // truncated file on disk.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty in this receiver; calling it has no effect.
     */
    @Override
    public void sendScreenshotPrepareReq(String deviceId, String status) {
    }

    /**
     * Empty in this receiver; calling it has no effect.
     */
    @Override
    public void sendSettingResultData_Stylieze(final String clockType, final String packageName, final int selectionIndex, final int candidateIndex, final String deviceID) {
    }

    /**
     * Empty in this receiver; calling it has no effect.
     */
    @Override
    public void sendSettingResultData_StyliezeEnd(final String packageName, final boolean save) {
    }

    /**
     * Empty in this receiver; calling it has no effect.
     */
    @Override
    public void sendStylizeBeginReq(String deviceId, String packageName) {}

    /**
     * Empty in this receiver; connection events change no state here.
     */
    @Override
    public void onWearableConnected(String deviceId) {
    }

    /**
     * Empty in this receiver; disconnection events change no state here.
     */
    @Override
    public void onWearableDisconnected(String deviceId, int connectType) {
    }

    /**
     * Writes the simple result file used by createResultFromSettingsXml. Its layout differs from
     * makeResultXML: the root holds a lower-case packageName element and a SettingsResult element,
     * and there is no Preview section.
     */
    private void SettingResultMakeXML(ArrayList<SettingsItemInfo> settingsItemInfoList, String pkgName, String deviceID) {
        WFLog.d(TAG, "SettingResultMakeXML() pkgName=" + pkgName);
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        FileOutputStream fos = null;
        try {
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            /* Creating Setting Result XML data */
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("Application");
            doc.appendChild(rootElement);
            Element element = doc.createElement("packageName");
            element.appendChild(doc.createTextNode(pkgName));
            rootElement.appendChild(element);

            Element setting_rootElement = doc.createElement("SettingsResult");
            rootElement.appendChild(setting_rootElement);

            // Every item gets an Item element built, but only types other than listbox, apps_clock
            // and style_clock are attached to the SettingsResult node; the rest are filled in
            // below and then dropped from the output.
            for (int i = 0, size = settingsItemInfoList.size(); i < size; i++) {
                Element setting_element = doc.createElement("Item");

                // The type comparison calls equals on getSettingType(), so a null setting type
                // throws a NullPointerException here, which none of the catch blocks below handle.
                if (!settingsItemInfoList.get(i).getSettingType().equals("listbox")
                        && !settingsItemInfoList.get(i).getSettingType().equals("apps_clock")
                        && !settingsItemInfoList.get(i).getSettingType().equals("style_clock")) {
                    setting_rootElement.appendChild(setting_element);
                }

                setting_element.setAttribute("id", settingsItemInfoList.get(i).getID());
                setting_element.setAttribute("title_type", settingsItemInfoList.get(i).getTitleType());
                setting_element.setAttribute("setting_type", settingsItemInfoList.get(i).getSettingType());

                // The type branches are exclusive; a type that matches none of them, such as the
                // excluded list types, gets only the three attributes and no child element.
                if (settingsItemInfoList.get(i).getSettingType().compareTo("checkbox") == 0) {
                    Element checkBox_element = doc.createElement("CheckBox");
                    // The id attribute is optional and is written only when non-null, whereas
                    // checked is always set, so the CheckBox object itself must be present for any
                    // checkbox item.
                    String resId = settingsItemInfoList.get(i).getCheckBox().getId();
                    String checked = settingsItemInfoList.get(i).getCheckBox().getChecked();
                    if (resId != null) {
                        checkBox_element.setAttribute("id", resId);
                    }
                    checkBox_element.setAttribute("checked", checked);
                    setting_element.appendChild(checkBox_element);
                } else if (settingsItemInfoList.get(i).getSettingType().compareTo("dual_clock") == 0) {
                    // A SubTitle child is written only for a non-empty subtitle, so readers of the
                    // file must treat a missing SubTitle as empty.
                    if (settingsItemInfoList.get(i).getSubTitle() != null && settingsItemInfoList.get(i).getSubTitle().length() > 0) {
                        Element subtitle = doc.createElement("SubTitle");
                        subtitle.setTextContent(settingsItemInfoList.get(i).getSubTitle());
                        setting_element.appendChild(subtitle);
                        WFLog.d(TAG, "settingsItemInfoList.get(position).getSubTitle() : "
                                + settingsItemInfoList.get(i).getSubTitle());
                    }
                } else if (settingsItemInfoList.get(i).getSettingType().compareTo("switch") == 0) {
                    Element switch_element = doc.createElement("SwitchButton");
                    String resId = settingsItemInfoList.get(i).getSwitchBtn().getId();
                    String checked = settingsItemInfoList.get(i).getSwitchBtn().getSwitchChecked();
                    if (resId != null) {
                        switch_element.setAttribute("id", resId);
                    }
                    switch_element.setAttribute("switch_checked", checked);
                    setting_element.appendChild(switch_element);
                } else if (settingsItemInfoList.get(i).getSettingType().compareTo("inputbox") == 0) {
                    if (settingsItemInfoList.get(i).getSubTitle() != null && settingsItemInfoList.get(i).getSubTitle().length() > 0) {
                        Element subtitle = doc.createElement("SubTitle");
                        subtitle.setTextContent(settingsItemInfoList.get(i).getSubTitle());
                        setting_element.appendChild(subtitle);
                    }
                }
            }

            /* Write data to XML */
            /* Creating Setting Result XML File */
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);

            // A device that is not supported only logs the exception and leaves br null, which
            // skips writing the file instead of aborting the whole method.
            IBackupRestoreManager br = null;
            try {
                br = ManagerUtils.getBackupRestoreManager(deviceID);
            } catch (DeviceNotSupportedException e) {
                e.printStackTrace();
            }

            File file;
            if (br != null) {
                // The path is the per-device internal directory plus pkgName and "_result.xml",
                // for example a package "a.b" gives "a.b_result.xml" there; no separator is added,
                // so the directory string must already end in one.
                file = new File(BackupRestoreUtils.getInternalPathForDeviceType(HMApplication.getAppContext(), br)
                        + pkgName + "_result.xml");
            } else {
                WFLog.e(TAG, "getBackupRestoreManager() is null");
                file = null;
            }

            // With no file nothing is written, and the built document is discarded without notice
            // to the caller.
            if (file != null) {
                // Opening the stream overwrites any earlier result file for the same package.
                fos = new FileOutputStream(file);
                transformer.transform(source, new StreamResult(fos));
                WFLog.d(TAG, "File saved!!!! :: " + pkgName + "_result.xml");
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released even when the transform fails; fos
            // stays null when no file was opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers pass a device type as pkg. Example: pkg "T" and id "p_settings.xml" give
     * <files>/<address path>T/p_settings.xml.
     */
    private String getDataFileDir(String pkg, String id) {
        // The result is the encrypted-context files directory, the address path segment, the
        // package and the id, with separators only before and after pkg; the address path is
        // appended as returned.
        return FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getFilesDir().getAbsolutePath() + File.separator
                + CommonUtils.getAddressPath(HMApplication.getAppContext(), true) + pkg + File.separator + id;
    }

    private void handleConditionalWatchfaceComplicationDataUpdate(final JSONObject data, final String deviceID) {
        // This calls toString on whatever JSONUtil.fromJSON returns for the "data" key, so a null
        // result there would throw before anything is saved.
        final String condData = JSONUtil.fromJSON(data, "data").toString();
        WFLog.dw(TAG, "handleConditionalWatchfaceComplicationDataUpdate() - " + condData);
        // The whole "data" value is passed on as one string per device, not parsed here.
        WatchFaceUtil.saveConditionalComplicationData(condData, deviceID);
    }

    /**
     * Throws the given Throwable unchanged while the compiler sees only a RuntimeException return
     * type, because the cast to the type variable T is unchecked and erased. Callers write throw
     * rethrow$(x), so the compiler treats the statement as ending the method, and checked
     * exceptions pass through without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
