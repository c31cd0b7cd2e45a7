package com.samsung.android.hostmanager.jsoncontroller;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.messenger.ClockDataJsonMessengerBase;
import com.samsung.android.hostmanager.wearablesettings.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockHand;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Color;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ColorTables;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.hostmanager.wearablesettings.datamodels.DateButton;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dial;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeImageInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeZone;
import com.samsung.android.hostmanager.wearablesettings.datamodels.TimeZoneInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Receiver for clock data messages that rebuilds a SettingsClockPreviewInfo from a clock package's
 * settings XML file.
 */
public class ClockSettingsJSONReceiver extends ClockDataJsonMessengerBase {

    /**
     * Log tag shared by every WFLog call in this class, including the static helper
     * setFeatureIfSupported.
     */
    private final static String TAG;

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

                settingsClockPreviewInfo.getDateButtonsInfo().getDateButtonList().add(new DateButton(id,
                        new Color(font_color_r, font_color_g, font_color_b, "255"), imageFileName));

                WFLog.d(TAG, "DateButton(" + i + ") : id : " + id + ", font_color_r : " + font_color_r + ", font_color_g : " + font_color_g +
                        ", font_color_b : " + font_color_b + ", imageFileName : " + imageFileName);
            }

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
                            settingsClockPreviewInfo.getClockHandsInfo().setClockHandImageFiles(type, id, color);
                            WFLog.d(TAG, "SecHandColor - id : " + id + ", fileName : " + color);
                        }

                        NodeList Settings_ClockHandOrder_NL = Settings_ClockHandInfo_EL.getElementsByTagName("ClockHandOrder");
                        int orderItemLength = Settings_ClockHandOrder_NL.getLength();
                        for (int k = 0; k < orderItemLength; k++) {
                            Element Settings_ClockHandOrder_EL = (Element) Settings_ClockHandOrder_NL.item(k);
                            id = Settings_ClockHandOrder_EL.getAttribute("id");
                            order = Settings_ClockHandOrder_EL.getAttribute("order");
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

}
