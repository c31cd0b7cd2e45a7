package com.samsung.android.hostmanager.jsoncontroller;
import android.os.Bundle;
import android.os.Message;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceModifyResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG = "ClockSettingsJSONReceiver";

    private static JSONReceiver2 instance;
    private WatchFaceModifyResultReceiver mWatchFaceModifyResultReceiver;
    private static boolean getTimeSting = false;

    private final long DURATION_CLOCK_SET_IDLE_RESPONSE_WAIT = 1000L;

    private ArrayList<String> samplerList = new ArrayList<String>(Arrays.asList(
            "com.samsung.watchface-galileo-e1",
            "com.samsung.watchface-galileo-r1",
            "com.samsung.watchface-galileo-r2",
            "com.samsung.watchface-galileo-r3",
            "com.samsung.watchface-galileo-f2"));

    private ClockSettingsJSONReceiver() {
    }

    public static synchronized ClockSettingsJSONReceiver getInstance() {
        if (instance == null) {
            synchronized (ClockSettingsJSONReceiver.class) {
                if (instance == null) {
                    instance = new ClockSettingsJSONReceiver();
                }
            }
        }

        return (ClockSettingsJSONReceiver) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_INSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_MODIFY_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_UNINSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_ADD_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_DEL_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_UNIQUE_CLOCK_SETTING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKSLIST_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCKS_GET_DATESTRING_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_WIDGET_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_CLOCK_SET_IDLE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(Watchfaces.MGR_WAPPS_INSTALL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);

        return mMessageMap;
    }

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

        if (msgType.endsWith(Watchfaces.MGR_WATCHFACE_ICON_UPDATE_REQ.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() - MGR_WATCHFACE_ICON_UPDATE_REQ");
            handleWatchFaceIconUpdateReq(contents, deviceID, true);
        }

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

        if (msgType.equals(Watchfaces.MGR_CLOCKS_GET_DATESTRING_RES.getMsgId())) {
            WFLog.dw(TAG, "onDataAvailable() MGR_CLOCKS_GET_DATESTRING_RES");
            if (!getTimeSting) {
                handleClockDateString(contents);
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
            handleClockSetIdleRes(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WAPPS_INSTALL_RES.getMsgId())) {
            handleNewClockDataListAdd(contents, deviceID);
        }

        if (msgType.equals(Watchfaces.MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES.getMsgId())) {
            WFLog.i(TAG, "onDataAvailable() MGR_WATCHFACE_CONDITIONAL_COMPLICATION_RES");
            handleConditionalWatchfaceComplicationDataUpdate(contents, deviceID);
        }
    }

    private void handlewWatchFaceScreenshotRes(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "PackageName");
        WFLog.i(TAG, "handlewWatchFaceScreenshotRes() - PackageName : " + packageName);

        handleWatchFaceIconUpdateReq(contents, deviceID, true);
    }

    @Override
    public boolean registerWatchFaceModifyResultReceiver(WatchFaceModifyResultReceiver receiver) {
        mWatchFaceModifyResultReceiver = receiver;
        if (mWatchFaceModifyResultReceiver == null) {
            return false;
        } else {
            return true;
        }
    }

    private void handleWatchFaceInstallReq(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "PackageName");
        String label = (String) JSONUtil.fromJSON(contents, "label");
        String resultXMLData = (String) JSONUtil.fromJSON(contents, "data");
        WFLog.dw(TAG, "handleWatchFaceInstallReq() - PackageName : " + packageName + " / label : " + label + " / resultData : " + resultXMLData);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr != null) {
            ArrayList<ClocksSetup> clocksSetupList = setupMgr.getClockSetupList();
            if (clocksSetupList != null && clocksSetupList.isEmpty() == false) {
                for (ClocksSetup setup : clocksSetupList) {
                    if (setup.getPackageName().equals(packageName) && setup.getClockType().equals("pre-watchface-single")) {
                        WFLog.e(TAG, packageName + " is pre-watchface-single type and it was already added!!!");
                        return;
                    }
                }

                String dataFullPath = setupMgr.getDataFullPath();
                if (!isInsideFolder(dataFullPath, packageName + "_result.xml")
                        || !isInsideFolder(dataFullPath, packageName + "_settings.xml")) {
                    WFLog.e(TAG, "invalid package name : " + packageName);
                    return;
                }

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
                        String clockType = resultXML_Doc.getDocumentElement().getElementsByTagName("ClockType").item(0).getTextContent();
                        ClockUtils.copyFileFromXML(deviceID, "create_clock_settings_xml" + File.separator
                                + clockType + "_settings.xml", packageName + "_settings.xml");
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
                        ClockUtils.writeClocksListXML(dataFullPath + "clocklist.xml", clocksSetupList);
                    } else {
                        WFLog.e(TAG, "resultXML_Doc is null!!!");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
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

        handleWatchFaceIconUpdateReq(contents, deviceID, true);

        Bundle data = new Bundle();
        data.putString("pkgName", packageName);
        data.putString("deviceId", deviceID);
        Message message = HMSetupHandler.getInstance().obtainMessage(1002);
        message.setData(data);
        HMSetupHandler.getInstance().sendMessageDelayed(message, 200);

        // send ok to watch
        JSONObject send_json = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_INSTALL_RES, deviceID, packageName, "1");
        JSONSender.getInstance().sendSecureMessage(send_json.toString());
    }

    private static boolean isInsideFolder(String baseFolder, String fileName) {
        try {
            String basePath = new File(baseFolder).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(baseFolder + fileName).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void handleWatchFaceInstallRes(final JSONObject contents, final String deviceID) {
        String packageName = (String) JSONUtil.fromJSON(contents, "result");
        WFLog.dw(TAG, "handleWatchFaceInstallRes() - packageName : " + packageName);

        reqSetIdleClock(packageName, deviceID);
    }

}
