package com.samsung.android.hostmanager.jsoncontroller;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemCheckBox;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemSwitchBtn;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {
    private static final String TAG;
    private static boolean getTimeSting;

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
        JSONObject parent = MsgUtil.toJSON(Watchfaces.MGR_CLOCKS_ORDER_TYPE_REQ, device, isRecentReorder);
        JSONSender.getInstance().sendNotSecureMessage(parent.toString());
    }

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

    private void deleteFile(String filePath) {
        WFLog.dw(TAG, "deleteFile() - filePath : " + filePath);

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        } else {
            WFLog.e(TAG, "file does not exists!!!");
        }
    }

    @Override
    public boolean uninstallWatchFace(String deviceId, String packageName, String clockType) {
        WFLog.dw(TAG, "uninstallWatchFace() - packageName : " + packageName + " / clockType : " + clockType);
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

    public void createResultFromSettingsXml (String packageName, String deviceId) {
        WFLog.dw(TAG, "createResultFromSettingsXml()");

        String deviceType=StatusUtils.getDeviceType(deviceId);
        SettingsAppInfo info = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> settingsItemInfoList = new ArrayList<>();

        SettingUIParsing(settingsItemInfoList, deviceType, packageName);
        setSettingsItemInfoValue(settingsItemInfoList, deviceType, packageName, info);

        SettingResultMakeXML( settingsItemInfoList, packageName, deviceId );

        WFLog.dw(TAG, "createResultFromSettingsXml() " + packageName + "_result.xml creation done!!!!");
    }


    public void createClockResultFromSettingsXml (String packageName, String deviceId) {
        WFLog.dw(TAG, "createClockResultFromSettingsXml()");

        String deviceType=StatusUtils.getDeviceType(deviceId);
        SettingsAppInfo info = new SettingsAppInfo();
        ArrayList<SettingsItemInfo> settingsItemInfoList = new ArrayList<>();
        SettingsClockPreviewInfo settingsClockPreviewInfo = new SettingsClockPreviewInfo();
        SettingsTagParsing_SettingsFile(settingsItemInfoList,settingsClockPreviewInfo,deviceType,packageName, info);
        PreviewTagParsing_SettingsFile(settingsClockPreviewInfo, deviceType, packageName, deviceId);

        ResultTagParsing_ResultFile(settingsItemInfoList, settingsClockPreviewInfo, deviceType, packageName);

        PreviewTagParsing_ResultFile(settingsItemInfoList, settingsClockPreviewInfo, deviceType, packageName, deviceId);

        makeResultXML( settingsItemInfoList, settingsClockPreviewInfo, packageName, info, deviceId);

        WFLog.dw(TAG, "createClockResultFromSettingsXml() " + packageName + "_result.xml creation done!!!!");
    }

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
            Application_List = dom.getElementsByTagName("Application");
            WFLog.e(TAG, "__ Normal __");
            try {
                Element MotherCondition_element = (Element) dom.getElementsByTagName("MotherCondition").item(0);
                str_condition_type    =MotherCondition_element.getAttribute("type");
                str_condition_packageName=MotherCondition_element.getAttribute("packageName");
                str_condition_minVersionCode=MotherCondition_element.getAttribute("minVersionCode");
                WFLog.dw(TAG, "condition_type:"+str_condition_type+
                        "    , condition_packageName:"+str_condition_packageName+
                        "   , condition_minVersionCode:"+str_condition_minVersionCode);

                if(str_condition_type.equals("RequiredMother")){
                    double requiredVersionCode=Double.valueOf(str_condition_minVersionCode);
                    boolean bExistRequiredPackage=false;
                    double installedVersionCode=-1;

                    try {
                        HMApplication.getAppContext().getPackageManager()
                                .getApplicationInfo(str_condition_packageName.toLowerCase(Locale.US),
                                        PackageManager.GET_META_DATA);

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
                item_Title = appItem.getElementsByTagName("Title").item(0).getTextContent();

                SettingsItemInfo settingsItemInfo = new SettingsItemInfo();
                settingsItemInfo.setID(item_id);
                settingsItemInfo.setTitleType(item_titleType);
                settingsItemInfo.setSettingType(item_settingType);
                settingsItemInfo.setTitle(item_Title);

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
                    item_subTitle = appItem.getElementsByTagName("SubTitle").item(0).getTextContent();
                    //SubTitle exist
                    if (item_settingType.compareTo("checkbox") == 0) {
                        SettingsItemCheckBox settingsItemCheckBox = new SettingsItemCheckBox();
                        String cb_id, cb_checked;
                        Element CheckBox_element =
                                (Element) appItem.getElementsByTagName("CheckBox").item(0);
                        cb_id = CheckBox_element.getAttribute("id");
                        cb_checked = CheckBox_element.getAttribute("checked");
                        if (cb_id.compareTo("") != 0) {
                            settingsItemCheckBox.setId(cb_id);
                        }
                        settingsItemCheckBox.setChecked(cb_checked);
                        NodeList cbItemList = appItem.getElementsByTagName("CheckBoxItem");
                        int checkNodeCount = cbItemList.getLength();
                        String[] cbItems = new String[checkNodeCount];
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

}
