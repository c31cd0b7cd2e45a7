package com.samsung.android.hostmanager.jsoncontroller;

import android.os.Bundle;
import android.os.Message;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceModifyResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {

    private static final String TAG;

    private WatchFaceModifyResultReceiver mWatchFaceModifyResultReceiver;

    private ArrayList<String> samplerList;

    private static boolean isFileNameInFolder(String folder, String fileName) {
        try {
            File base = new File(folder == null ? "" : folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void handleWatchFaceModifyReq(JSONObject contents, String aDeviceId) {
        String packageName = (String)JSONUtil.fromJSON(contents, "PackageName");
        String label = (String)JSONUtil.fromJSON(contents, "label");
        String settingsXMLData = (String)JSONUtil.fromJSON(contents, "data");
        WFLog.dw(TAG,"handleWatchFaceModifyReq() - PackageName : " + packageName +" / label : " + label + " / settingsXmlData : " + settingsXMLData);
        boolean hasEqualPkg = false;

        SetupManager setupMgr = ManagerUtils.getSetupMgr(aDeviceId);
        if(setupMgr != null){
            if (!isFileNameInFolder(setupMgr.getDataFullPath(), packageName + "_result.xml")) {
                WFLog.e(TAG, "handleWatchFaceModifyReq() - invalid PackageName : " + packageName);
                return;
            }
            String prefName = ClockUtils.getWatchfacePrefFileName(aDeviceId);
            boolean isStylize = PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), aDeviceId, prefName, "isWatchfaceEnteredStylize");
            String fileName = isStylize ? packageName + "_result_gear_temp.xml" : packageName + "_result.xml";
            setupMgr.writeFileToDeviceDataFolder(fileName, settingsXMLData);
            if (ClockUtils.isGalileo(aDeviceId) && samplerList.contains(packageName)) {
                setupMgr.writeFileToDeviceDataFolder(packageName + "_result_user_sampler.xml", settingsXMLData);
            }
            ArrayList<ClocksSetup> clocksSetupList = setupMgr.getClockSetupList();
            if (clocksSetupList == null || clocksSetupList.isEmpty()) {
                WFLog.e(TAG, "clocksSetupList is null or empty!!!");
            } else {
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
                            String clockType = nodeList.item(0).getTextContent();

                            String settings_file_name = "create_clock_settings_xml" + File.separator + clockType
                                    + "_settings.xml";
                            ClockUtils.copyFileFromXML(aDeviceId, settings_file_name, packageName + "_settings.xml");

                            for (ClocksSetup clocksSetup : clocksSetupList) {
                                clocksSetup.setShownState(false);
                            }

                            String name = label;
                            String className = packageName;
                            String iconFileName = className + ".png";
                            String settingFileName = className + "_settings.xml";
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
        handleWatchFaceIconUpdateReq(contents, aDeviceId, false);

        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);

        JSONObject sendJSON = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_MODIFY_RES, aDeviceId, packageName, "1");
        JSONSender.getInstance().sendSecureMessage(sendJSON.toString());

        WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
        wallpaperMgr.updateHomeBackgroundXML(aDeviceId, packageName);
    }

    private void handleWatchFaceModifyRes(JSONObject contents) {

        String resultString = (String)JSONUtil.fromJSON(contents, "result");

        WFLog.dw(TAG,"handleWatchFaceModifyRes() - packageName : " + resultString);
        if (mWatchFaceModifyResultReceiver != null) {
            ClocksSetup c = new ClocksSetup("dummy", "dummy", "dummy", "dummy", "dummy", false, "dummy", false, "dummy", "dummy", false, false);
            mWatchFaceModifyResultReceiver.onWatchFaceModifyResultReceived(c);
        }
    }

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
        msg.sendToTarget();
    }

    private void handleUninstallWatchFaceRes(JSONObject contents, final String aDeviceID) {
        int reason = (Integer)JSONUtil.fromJSON(contents, "reason");
        String packageName = (String)JSONUtil.fromJSON(contents, "result");

        WFLog.dw(TAG, "handleUninstallWatchFaceRes() - reason : " + reason + " / packageName : " + packageName);

        if(reason == 1) {
            removeClocksSetupFromList(packageName, aDeviceID);

            WallpaperManager wallpaperMgr = WallpaperManager.getInstance();
            wallpaperMgr.removeHomeBackgroundXML(aDeviceID, packageName);
        }

        Bundle param = new Bundle();
        param.putString("deviceId", aDeviceID);
        param.putString("PackageName", packageName);
        param.putInt("reason", reason);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1501);
        msg.setData(param);
        msg.sendToTarget();
    }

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
                    ClockUtils.copyFileFromXML(aDeviceId, src_file_name, dest_file_name);

                    String srcIconFileName = path + "clock_preview" + File.separator + "Layout" + File.separator
                        + "watchlist" + File.separator + packageName + ".png";
                    String destIconFileName = path + packageName + ".png";
                    ClockUtils.copyToTargetPath(srcIconFileName, destIconFileName);

                    String iconFileName = className + ".png";
                    ClocksSetup clocaksSetup = new ClocksSetup(name, packageName, className,
                            iconFileName, settingFileName, false, "dummy", false, "WATCH_CLOCK",
                            clockType, false, isSupportAod);

                    clocksSetupList.add(clocaksSetup);

                    String clocksListFileName = path + "clocklist.xml";
                    ClockUtils.writeClocksListXML(clocksListFileName, clocksSetupList);

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            WFLog.e(TAG,"setupMgr is null!!!");
        }

        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);
    }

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

    private void handleUniqueClockSettingReq(JSONObject contents, String aDeviceId) {
        String packageName = (String)JSONUtil.fromJSON(contents, "PackageName");
        String xmlData = (String)JSONUtil.fromJSON(contents, "xml_data");

        WFLog.dw(TAG,"handleUniqueClockSettingReq() - PackageName : " + packageName + " / xml_data : " + xmlData);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(aDeviceId);
        if (setupMgr != null && !isFileNameInFolder(setupMgr.getDataFullPath(), packageName + "_result.xml")) {
            WFLog.e(TAG, "handleUniqueClockSettingReq() - invalid PackageName : " + packageName);
            return;
        }
        setupMgr.writeFileToDeviceDataFolder(packageName + "_result.xml", xmlData);

        handleWatchFaceIconUpdateReq(contents, aDeviceId, false);

        Bundle param = new Bundle();
        param.putString("pkgName", packageName);
        param.putString("deviceId", aDeviceId);
        Message msg = HMSetupHandler.getInstance().obtainMessage(1002);
        msg.setData(param);
        HMSetupHandler.getInstance().sendMessage(msg);
    }
}
