package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsAppInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.wearablesettings.SettingsItemInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Color;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Complication;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dial;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dials;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {

    private static final String TAG;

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
                if ("Special/premium_01_bg_01.png".equalsIgnoreCase((String) mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_01");
                } else if ("Special/premium_01_bg_02.png".equalsIgnoreCase((String) mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_02");
                } else if ("Special/premium_02_bg_01.png".equalsIgnoreCase((String) mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_03");
                } else if ("Special/premium_02_bg_02.png".equalsIgnoreCase((String) mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                    xmlPreviewChildTagClockTypeChildTagComplication.setTextContent("special_calendar_04");
                }
                xmlPreviewChildTagClockTypeChildTagComplication.setAttribute("location", "center");
                xmlPreviewTag.appendChild(xmlPreviewChildTagClockTypeChildTagComplication);
            }

            Element xmlTagResult = doc.createElement("Result");
            rootElement.appendChild(xmlTagResult);

            int listSize = settingListItem.size();
            for (int nCnt = 0; nCnt < listSize; nCnt++) {

                SettingsItemInfo mSettingsItemInfo = settingListItem.get(nCnt);
                String settingType = settingListItem.get(nCnt).getSettingType();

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
                    String selectedBGFileName = (String) mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0);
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
}
