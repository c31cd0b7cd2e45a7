package com.samsung.android.gearoplugin.activity.wearablesettings;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dials;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SettingsParser {
    public static final String TAG;

    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();

    /**
     * Builds the legacy Preview and Result elements under the given root element.
     */
    private void makeOldResultXml(Document document,
            Element result, String selectedClockType) {
        WFLog.d(TAG, "makeOldResultXml() method");
        //create element: Preview
        Element preview = document.createElement("Preview");
        result.appendChild(preview);

        //create element: ClockType
        Element elemClockType = document.createElement("ClockType");
        elemClockType.setTextContent(selectedClockType);
        preview.appendChild(elemClockType);

        //create element: Backgrounds
        Element backgrounds = document.createElement("Backgrounds");
        preview.appendChild(backgrounds);
        WFLog.d(TAG, "selectedClockType : " + selectedClockType);
        // Clock hands are written up front only for these three clock types; for the other three
        // listed types the background color goes into Backgrounds unconditionally.
        switch (selectedClockType) {
            case "com.samsung.watch-face-editor-simple-a":
            case "com.samsung.watch-face-editor-special":
            case "com.samsung.watch-face-editor-analog-luxury":
                Element clockHands = document.createElement("ClockHands");
                clockHands.setTextContent(mSettingsClockPreviewInfo
                        .getClockHandsInfo().getSelectedGroup());
                preview.appendChild(clockHands);
                break;
            case "com.samsung.watch-face-editor-digital-large":
            case "com.samsung.watchface-solis-u6":
            case "com.samsung.watchface-pop-u6":
                Element color = document.createElement("Color");
                color.setAttribute("r", mSettingsClockPreviewInfo
                        .getBGInfo().getColor().getR());
                color.setAttribute("g",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
                color.setAttribute("b",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
                color.setAttribute("a",
                        mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
                backgrounds.appendChild(color);
                break;
            default:
                break;
        }
        // This adds a second Color under Backgrounds whenever the background is a color, so for
        // the digital-large, solis and pop types Backgrounds can hold two identical Color
        // elements.
        if (mSettingsClockPreviewInfo.getBGInfo().isBGColor()) {
            WFLog.d(TAG, "makeOldResultXml - inside BGColor condition"
                    + " : " + mSettingsClockPreviewInfo.getBGInfo().getColor().getR()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getG()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getB()
                    + " " + mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
            Element color = document.createElement("Color");
            color.setAttribute("r",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getR());
            color.setAttribute("g",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getG());
            color.setAttribute("b",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getB());
            color.setAttribute("a",
                    mSettingsClockPreviewInfo.getBGInfo().getColor().getA());
            WFLog.d(TAG, "makeOldResultXml - inside BGColor condition"
                    + " : " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getR()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getG()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getB()
                    + " " + WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().getA());
            backgrounds.appendChild(color);
        }

        //create element: Complication for the special clock
        if (selectedClockType.contains("com.samsung.watch-face-editor-special")) {
            Element specialComplication = document.createElement(
                    "Complication");
            // Reads the first selected background, so the selected list must hold at least one
            // entry or get(0) throws. If none of the four names match, the Complication is still
            // added with only its location and no text.
            if ("Special/premium_01_bg_01.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_01");
            } else if ("Special/premium_01_bg_02.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_02");
            } else if ("Special/premium_02_bg_01.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_03");
            } else if ("Special/premium_02_bg_02.png".equalsIgnoreCase(
                    mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                specialComplication.setTextContent(
                        "special_calendar_04");
            }
            specialComplication.setAttribute(
                    "location",
                    "center");
            preview.appendChild(specialComplication);
        }

        //create element: DualClock
        if (null != mSettingsClockPreviewInfo.getDualClock()) {
            Element elemDualClock = document.createElement("DualClock");
            elemDualClock.setTextContent(mSettingsClockPreviewInfo.getDualClock());
            preview.appendChild(elemDualClock);
        }

        //create element: Result
        Element elemResultSet = document.createElement("Result");
        result.appendChild(elemResultSet);
        // Loop bound comes from the local list only, so mSettingsItemInfoList must be set before
        // this runs; null here throws a NullPointerException.
        int itemListSize = mSettingsItemInfoList.size();
        for (int i = 0; i < itemListSize; i++) {
            SettingsItemInfo itemInfo = mSettingsItemInfoList.get(i);
            com.samsung.android.hostmanager.aidl.SettingsItemInfo itemInfoTizen4 = WFModelManager.getInstance()
                    .itemInfoListTize4.get(i);
            WFLog.d(TAG, "makeOldResultXml() - " + itemInfo.getID()
                    + " " + itemInfo.getName() + " "
                    + itemInfo.getTitle() + " "
                    + itemInfo.getSubTitle() + " "
                    + itemInfo.getTitleType() + " "
                    + itemInfo.getTitleNumber());
            WFLog.d(TAG, "makeOldResultXml() - "
                    + itemInfoTizen4.getID()
                    + " " + itemInfoTizen4.getName()
                    + " " + itemInfoTizen4.getTitle()
                    + " " + itemInfoTizen4.getSubTitle()
                    + " " + itemInfoTizen4.getTitleType()
                    + " " + itemInfoTizen4.getTitleNumber());
            String setting_type = mSettingsItemInfoList.get(i).getSettingType();
            WFLog.d(TAG, "makeOldResultXml() - setting_type : " + setting_type
                    + " " + WFModelManager.getInstance()
                    .itemInfoListTize4.get(i).getSettingType());
            // Items of type "sampler" produce no Item element and no preview element at all.
            if (setting_type.equals("sampler")) {
                continue;
            }

            //create element: Item
            Element eleItem = document.createElement("Item");
            // A listbox Item is held back here because it may merge into an existing Item with the
            // same id; it is appended later only if no match was found and the item has an
            // apps-clock entry.
            if (!setting_type.equals("listbox")) {
                elemResultSet.appendChild(eleItem);
            }

            //set attribute to Item: id, title_type, setting_type
            eleItem.setAttribute("id", itemInfo.getID());
            eleItem.setAttribute("title_type",
                    itemInfo.getTitleType());
            eleItem.setAttribute("setting_type",
                    itemInfo.getSettingType());

            if (setting_type.equals("checkbox")) {
                Element eleCheckBox = document.createElement("CheckBox");
                String id = itemInfo.getCheckBox().getId();
                String checked = itemInfo.getCheckBox().getChecked();

                if (null != id) {
                    eleCheckBox.setAttribute("id", id);
                }
                // The checked attribute is set even when the id is null.
                eleCheckBox.setAttribute("checked", checked);
                eleItem.appendChild(eleCheckBox);
            } else if (setting_type.equals("switch")) {
                Element eleSwitchButton = document.createElement("SwitchButton");
                String id = itemInfo.getSwitchBtn().getId();
                String switchChecked = itemInfo.getSwitchBtn().getSwitchChecked();
                if (null != id) {
                    eleSwitchButton.setAttribute("id", id);
                }
                eleSwitchButton.setAttribute("switch_checked",
                        switchChecked);
                eleItem.appendChild(eleSwitchButton);

                // show_date goes to ShowDate, any other switch to TickSound
                Element eleShow = null;
                if (itemInfo.getID().equals("show_date")) {
                    eleShow = document.createElement("ShowDate");
                } else {
                    eleShow = document.createElement("TickSound");
                }
                eleShow.setTextContent(switchChecked);
                preview.appendChild(eleShow);
            } else if (setting_type.equals("inputbox")) {
                // An empty subtitle adds no SubTitle, leaving the Item with its attributes only.
                if (null != itemInfo.getSubTitle() && itemInfo.getSubTitle().length() > 0) {
                    Element eleSubTitle = document.createElement("SubTitle");
                    eleSubTitle.setTextContent(itemInfo.getSubTitle());
                    eleItem.appendChild(eleSubTitle);
                }
            } else if (setting_type.equals("listbox")) {
                // reuse an Item with the same id if one was already added
                NodeList nodeList = document.getElementsByTagName("Item");
                Element newDoc = null;
                boolean idCheck = false;
                for (int k = 0; k < nodeList.getLength(); k++) {
                    Element oldDoc = (Element) nodeList.item(k);
                    String oldid = oldDoc.getAttribute("id");
                    if (eleItem.getAttribute("id").equals(oldid)) {
                        newDoc = oldDoc;
                        idCheck = true;
                        break;
                    }
                }
                // On a match, the id, title_type and setting_type attributes set above on the
                // fresh element are dropped, and the existing Item keeps its own attributes.
                if (idCheck) {
                    eleItem = newDoc;
                }
                SettingsItemAppsClockListItem appsClockInfo = itemInfo.getAppsClockListItem();
                com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem appsClockInfoTizen4
                        = itemInfoTizen4.getAppsClockListItem();
                // If the local item has no apps-clock entry, a listbox item adds nothing to Result
                // or Preview.
                if (null != appsClockInfo) {
                    //create element: DisplayInformation
                    Element newElem = document.createElement("DisplayInformation");
                    // The written id, location, package name and display name come from the model
                    // entry, while the shortcut check below uses the local entry's package name
                    // and location, so both entries must describe the same slot.
                    newElem.setAttribute("id",
                            appsClockInfoTizen4.getID());
                    newElem.setAttribute("location",
                            appsClockInfoTizen4.getLocation());
                    WFLog.d(TAG, "makeOldResultXML() - " + appsClockInfo.getID()
                            + " " + appsClockInfo.getLocation()
                            + " " + appsClockInfoTizen4.getID()
                            + " " + appsClockInfoTizen4.getLocation());
                    //create element: PackageName
                    Element newElemPacakgeName = document.createElement("PackageName");
                    newElemPacakgeName.setTextContent(appsClockInfoTizen4.getPackageName());
                    WFLog.d(TAG, "settingsItemAppsClockListItem.getPackageName() : "
                            + appsClockInfo.getPackageName()
                            + " " + appsClockInfoTizen4.getPackageName());
                    newElem.appendChild(newElemPacakgeName);

                    //create element: DisplayName
                    Element newElemDisplayName = document.createElement("DisplayName");
                    newElemDisplayName.setTextContent(appsClockInfoTizen4.getDisplayName());
                    // Index i walks the local item list and the model's itemInfoListTize4
                    // together, so both lists must hold the same items in the same order and the
                    // model list must be at least as long as the local one, or get(i) throws and
                    // attributes come from the wrong item.
                    WFLog.d(TAG, "settingsItemAppsClockListItem.getDisplayName() : "
                            + appsClockInfo.getDisplayName()
                            + " " + appsClockInfoTizen4.getDisplayName());
                    newElem.appendChild(newElemDisplayName);
                    eleItem.appendChild(newElem);
                    // A merged Item is already in the tree, so it is appended only when it is new,
                    // to avoid moving or duplicating it.
                    if (!idCheck) {
                        elemResultSet.appendChild(eleItem);
                    }

                    //create element: Complication
                    Element complication = document.createElement("Complication");
                    String compID = appsClockInfo.getID();
                    String compPackageName = appsClockInfo.getPackageName();
                    String compLocation = appsClockInfo.getLocation();
                    WFLog.d(TAG, "makeOldResultXML() - " + compID + " " + compPackageName
                            + " " + compLocation
                            + " " + appsClockInfoTizen4.getID()
                            + " " + appsClockInfoTizen4.getPackageName()
                            + " " + appsClockInfoTizen4.getLocation());
                    // Each apps-clock entry also adds one Complication to Preview, keyed by
                    // location, in addition to its DisplayInformation in Result.
                    complication.setTextContent(appsClockInfoTizen4.getID());
                    complication.setAttribute("location",
                            appsClockInfoTizen4.getLocation());
                    preview.appendChild(complication);

                    Complication complicationInfo = mSettingsClockPreviewInfo
                            .getCurrentComplication(compLocation);
                    WFModelManager.getInstance()
                            .prevInfoTizen4.getCurrentComplication(appsClockInfoTizen4.getLocation());
                    // The Shortcut child with its PkgId is added only for the
                    // "com.samsung.shortcut" package and only when the preview has a complication
                    // at that location; compPackageName must not be null here.
                    if (complicationInfo != null
                            && compPackageName.equals("com.samsung.shortcut")) {
                        Element eleShortcut = document.createElement("Shortcut");
                        Element eleShortcutID = document.createElement("PkgId");
                        eleShortcutID.setTextContent(complicationInfo.getShortcutAppClassName());
                        eleShortcut.appendChild(eleShortcutID);
                        complication.appendChild(eleShortcut);
                    }
                }
            } else if (setting_type.equals("background")) {
                //create element: Background
                Element elemBG = document.createElement("Background");
                // Uses the first selected background, so the list must not be empty. When the
                // image name is changeable, the background postfix is stripped and ".png" appended
                // before it is written.
                String selectedBG = mSettingsClockPreviewInfo.getBGInfo()
                        .getSelectedBGList().get(0);
                if (mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                    selectedBG = ClockUtils.removeBackgroundPostFix(selectedBG) + ".png";
                }
                elemBG.setTextContent(selectedBG);
                backgrounds.appendChild(elemBG);
                // Photo clock types, or any photo-group background, also list every cropped image
                // under GalleryImages; a null cropped list leaves GalleryImages out entirely.
                if (selectedClockType.equals("com.samsung.watch-face-editor-digital-my-photo")
                        || selectedClockType.equals("com.samsung.watch-face-editor-digital-photo")
                        || mSettingsClockPreviewInfo.getBGInfo().isPhotoGroup()) {
                    WFLog.i(TAG,
                            "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO) " +
                                    "||selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_PHOTO) " +
                                    "||mSettingsClockPreviewInfo.getBGInfo().isPhotoGroup()");
                    //create element: GalleryImages
                    Element galleryImages = document.createElement("GalleryImages");
                    ArrayList<String> croppedBGList = mSettingsClockPreviewInfo.getBGInfo()
                            .getCroppedBGList();
                    if (null != croppedBGList) {
                        for (String croppedBG : croppedBGList) {
                            Element eleGalImg = document.createElement(
                                    "GalleryImage");
                            eleGalImg.setTextContent(croppedBG);
                            galleryImages.appendChild(eleGalImg);
                            WFLog.d(TAG, "makeOldResultXml() - croppedBG(old) : " + croppedBG);
                        }
                        backgrounds.appendChild(galleryImages);
                        for (String croppedBG : WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getCroppedBGList()) {
                            WFLog.d(TAG, "makeOldResultXml() - croppedBG(new) : " + croppedBG);
                        }
                    }
                }
            } else if (setting_type.equals("clock_dial")) {
                Element elemDial = document.createElement("Dial");
                Element dialStyle = document.createElement("Style");

                Dials dialInfo = mSettingsClockPreviewInfo.getDialsInfo();
                // Without dial info nothing is written for this item, not even an empty Dial.
                if (null != dialInfo) {
                    dialStyle.setTextContent(dialInfo.getSelectedGroup());
                    elemDial.appendChild(dialStyle);

                    // Only the neo clock type carries a dial color, and only when a dial is
                    // selected.
                    if (selectedClockType.equals("com.samsung.watch-face-editor-neo")) {
                        WFLog.i(TAG,
                                "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_NEO)");
                        Dial dials = dialInfo.getSelectedDial();
                        if (null != dials) {
                            Element elemColor = document.createElement(
                                    "Color");
                            elemColor.setAttribute("r",
                                    dials.getColor().getR());
                            elemColor.setAttribute("g",
                                    dials.getColor().getG());
                            elemColor.setAttribute("b",
                                    dials.getColor().getB());
                            elemColor.setAttribute("a",
                                    dials.getColor().getA());
                            elemDial.appendChild(elemColor);
                        }
                    }

                    preview.appendChild(elemDial);
                }
            } else if (setting_type.equals("clock_hand")) {
                Element clockHands = document.createElement("ClockHands");
                clockHands.setTextContent(mSettingsClockPreviewInfo
                        .getClockHandsInfo().getSelectedGroup());
                preview.appendChild(clockHands);
            } else if (setting_type.equals("clock_font")) {
                Element elemFont = document.createElement("Font");
                Element fontStyle = document.createElement("Style");

                fontStyle.setTextContent(mSettingsClockPreviewInfo.getFontInfo()
                        .getSelectedFontStyle());
                elemFont.appendChild(fontStyle);

                WFLog.d(TAG,"makeOldResultXml - Font old" +
                        " : " + mSettingsClockPreviewInfo.getFontInfo().getColor().getR()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getG()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getB()
                        + " " + mSettingsClockPreviewInfo.getFontInfo().getColor().getA());
                Element elemColor = document.createElement(
                        "Color");
                elemColor.setAttribute("r",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getR());
                elemColor.setAttribute("g",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getG());
                elemColor.setAttribute("b",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getB());
                elemColor.setAttribute("a",
                        mSettingsClockPreviewInfo.getFontInfo().getColor().getA());
                WFLog.d(TAG,"makeOldResultXml - Font new" +
                        " : " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getR()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getG()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getB()
                        + " " + WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().getA());
                // When a color table exists, its current value becomes the text of the font Color
                // alongside the r, g, b and a attributes.
                if(mSettingsClockPreviewInfo.getColorTable() != null) {
                    WFLog.d(TAG, "mSettingsClockPreviewInfo.getColor().getCurColorValue() : "
                            + mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                    elemColor.setTextContent(mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                }
                elemFont.appendChild(elemColor);
                preview.appendChild(elemFont);
            } else if (setting_type.equals("clock_table_color")) {
                Element elemColor = document.createElement("Color");
                // The null check covers only the local current color; the attributes and text are
                // taken from the model's color table, which must then also have a current color.
                ColorItem color = mSettingsClockPreviewInfo.getColorTable().getCurColor();
                com.samsung.android.hostmanager.aidl.ColorItem color_4 = WFModelManager.getInstance().prevInfoTizen4
                        .getColorTable().getCurColor();
                if (null != color) {
                    elemColor.setAttribute("r", color_4.getR());
                    elemColor.setAttribute("g", color_4.getG());
                    elemColor.setAttribute("b", color_4.getB());
                    elemColor.setAttribute("a", color_4.getA());
                    elemColor.setTextContent(WFModelManager.getInstance().prevInfoTizen4
                            .getColorTable().getCurColorValue());
                    WFLog.d(TAG, "makeOldResultXml() old - " + color.getR()
                            + " " + color.getG()
                            + " " + color.getB()
                            + " " + color.getA()
                            + " " + mSettingsClockPreviewInfo.getColorTable().getCurColorValue());
                    WFLog.d(TAG, "makeOldResultXml() new - " + color_4.getR()
                            + " " + color_4.getG()
                            + " " + color_4.getB()
                            + " " + color_4.getA()
                            + " " + WFModelManager.getInstance().prevInfoTizen4
                            .getColorTable().getCurColorValue());
                }

                String type = mSettingsClockPreviewInfo.getColorTable().getType();
                String type_4 = WFModelManager.getInstance().prevInfoTizen4
                        .getColorTable().getType();
                WFLog.d(TAG, "makeOldResultXml() - Color table type"
                        + type + " " + type_4);

                // For "sec" and "sec_extra" tables the color goes with the second-hand image for
                // the selected table id; every other type is written as FontColor.
                if ("sec".equals(type)
                        || "sec_extra".equals(type)) {
                    WFLog.d(TAG, "clock table type is " + type);
                    Element elemSecHandColor = document.createElement(
                            "ClockSecHandColor");
                    Element elemImgFile = document.createElement(
                            "ImageFileName");

                    int selectedColorTableId = mSettingsClockPreviewInfo.getColorTable()
                            .getSelectedColorTableId();
                    elemImgFile.setTextContent(
                            mSettingsClockPreviewInfo.getClockHandsInfo()
                                    .getClockHandImageFiles(type,
                                            String.valueOf(selectedColorTableId)));
                    elemSecHandColor.appendChild(elemColor);
                    elemSecHandColor.appendChild(elemImgFile);
                    preview.appendChild(elemSecHandColor);
                } else {
                    Element elemFontColor = document.createElement(
                            "FontColor");
                    elemFontColor.appendChild(elemColor);
                    preview.appendChild(elemFontColor);
                }
            }
        }
    }

    public void sendSettingResultInfoForInstall(String a2PPackageName) {
        WFLog.i(TAG, "sendSettingResultInfoForInstall()");
        // Any failure while building the result is only printed, and the result is still sent
        // afterwards.
        try {
            makeResultXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendSettingResultForInstall(a2PPackageName);
    }
}
