package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

/**
 * Builds and saves an XML settings result for a package, handles conditional watchface
 * complication data and provides empty callback overrides for clock events.
 */
public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {

    private static final String TAG;

    @Override
    public void sendScreenshotPrepareReq(String deviceId, String status) {
    }

    @Override
    public void sendSettingResultData_Stylieze(final String clockType, final String packageName, final int selectionIndex, final int candidateIndex, final String deviceID) {
    }

    @Override
    public void sendSettingResultData_StyliezeEnd(final String packageName, final boolean save) {
    }

    @Override
    public void sendStylizeBeginReq(String deviceId, String packageName) {}

    @Override
    public void onWearableConnected(String deviceId) {
    }

    @Override
    public void onWearableDisconnected(String deviceId, int connectType) {
    }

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
}
