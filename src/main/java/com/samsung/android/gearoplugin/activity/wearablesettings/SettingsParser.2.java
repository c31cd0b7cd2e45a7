package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.GLArc;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHand;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationBG;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButton;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dial;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ExtraHandImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageFiles;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeImageInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZone;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.TimeZoneInfo;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the Preview element of a watch-face settings document into this parser's
 * SettingsClockPreviewInfo, and copies each value into the Tizen 4 preview info held by
 * WFModelManager.
 */
public final class SettingsParser {
    public static final String TAG;

    private Context mContext = null;
    private Element mSettingRoot = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(this.mSettingsClockPreviewInfo);

    // Every parsed value is stored in this parser's preview info and mirrored into the Tizen 4 preview info of WFModelManager.
    private void PreviewTagParsing_SettingsFile() {
        WFLog.i(SettingsParser.TAG, "PreviewTagParsing_SettingsFile() - START");
        try {
            // A document without a Preview element gives item(0) == null, so the next line throws.
            // The catch at the end absorbs it and nothing is parsed.
            final Element element = (Element)this.mSettingRoot.getElementsByTagName("Preview").item(0);
            // Documents with a matching version attribute go to SettingsParser2 and return early.
            // Only the legacy layout is handled by the rest of this method.
            if (element.hasAttribute("version") && SettingsParser2.matchVersion(element.getAttribute("version"))) {
                this.mSettingsParser2.parsePreviewTag(element);
                // The selection result is refreshed straight after parsing. Both infos see the
                // parsed data together with their own item lists.
                this.mSettingsClockPreviewInfo.updateSelectionResult(this.mSettingsItemInfoList);
                WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
                return;
            }
            else {
                // Both infos are cleared in step. If only one were cleared, the two models would
                // hold different background data after a re-parse.
                this.mSettingsClockPreviewInfo.clearPreviewVersion();
                WFModelManager.getInstance().prevInfoTizen4.clearPreviewVersion();
                this.mSettingsClockPreviewInfo.clearBGInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearBGInfo();
                final String selectedBg = element.getAttribute("selected_bg");
                int selectedBgIndex;
                // DOM getAttribute returns an empty string for a missing attribute. Missing and
                // empty both mean "no background selected" (-1).
                if (selectedBg == null || selectedBg.isEmpty()) {
                    selectedBgIndex = -1;
                }
                else {
                    // A non-numeric value throws NumberFormatException here. The catch below then
                    // skips every later section.
                    selectedBgIndex = Integer.parseInt(selectedBg);
                }
                // A missing Background element skips all background data but does not stop the
                // later sections.
                final Element background = (Element)element.getElementsByTagName("Background").item(0);
                if (background != null) {
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryMenuState(background.getAttribute("gallery_menu"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setClockHandChangeableState(background.getAttribute("changeable_clock_hand"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setDateButtonChangeableState(background.getAttribute("changeable_date_button"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setComplicationBGChangeableState(background.getAttribute("changeable_complication_bg"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setBGComplicationChangeableState(background.getAttribute("changeable_bg_complication"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setImageFilenameChangeableState(background.getAttribute("changeable_filename"));
                    this.mSettingsClockPreviewInfo.getBGInfo().setBGColor(background.getAttribute("bg_color"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryMenuState(background.getAttribute("gallery_menu"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setClockHandChangeableState(background.getAttribute("changeable_clock_hand"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setDateButtonChangeableState(background.getAttribute("changeable_date_button"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setComplicationBGChangeableState(background.getAttribute("changeable_complication_bg"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setBGComplicationChangeableState(background.getAttribute("changeable_bg_complication"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setImageFilenameChangeableState(background.getAttribute("changeable_filename"));
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setBGColor(background.getAttribute("bg_color"));
                    // getElementsByTagName matches descendants at any depth, in document order.
                    // The loop index i is therefore the document position of each image.
                    final NodeList bgImageFileNames = background.getElementsByTagName("ImageFileName");
                    final int bgItemLength = bgImageFileNames.getLength();
                    WFLog.d(SettingsParser.TAG, "bgItemLength : " + bgItemLength);
                    for (int i = 0; i < bgItemLength; ++i) {
                        final Element bgImage = (Element)bgImageFileNames.item(i);
                        String imageFileName = bgImage.getTextContent();
                        WFLog.d(SettingsParser.TAG, "getAllBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + bgImage.getTextContent());
                        // Only when file names are changeable: if the named file is not in the
                        // clock resource folder, the name is swapped for the one ClockUtils
                        // derives with the "_com_off_vi_off" suffix.
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName() && !ClockUtils.isExistedFile(String.valueOf(ClockUtils.getClockRscFolderFullPath(this.mContext)) + imageFileName)) {
                            imageFileName = ClockUtils.getBackgroundImageFileName(this.mContext, imageFileName, "_com_off_vi_off");
                        }
                        // One entry is added per ImageFileName. After the loop,
                        // getAllBGList().get(i) is the image at position i, as long as the list
                        // was empty when the loop started.
                        this.mSettingsClockPreviewInfo.getBGInfo().getAllBGList().add(imageFileName);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getAllBGList().add(imageFileName);
                        WFLog.d(SettingsParser.TAG, "imageFileName : " + imageFileName);
                        // The id list grows once per image, so it stays index-aligned with
                        // getAllBGList().
                        this.mSettingsClockPreviewInfo.getBGInfo().getIdList().add(bgImage.getAttribute("id"));
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getIdList().add(bgImage.getAttribute("id"));
                        WFLog.d(SettingsParser.TAG, "getIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_ID)) : " + bgImage.getAttribute("id"));
                        // The hand, date-button and complication-BG id lists are filled only while
                        // their changeable flag is set. When a flag is off, that list stays empty
                        // rather than holding blanks.
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableClockHand()) {
                            this.mSettingsClockPreviewInfo.getBGInfo().getClockHandIdList().add(bgImage.getAttribute("selected_hand_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getClockHandIdList().add(bgImage.getAttribute("selected_hand_id"));
                            WFLog.d(SettingsParser.TAG, "getClockHandIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_HAND_ID)) : " + bgImage.getAttribute("selected_hand_id"));
                        }
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableDateButton()) {
                            this.mSettingsClockPreviewInfo.getBGInfo().getDateButtonIdList().add(bgImage.getAttribute("selected_date_button_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getDateButtonIdList().add(bgImage.getAttribute("selected_date_button_id"));
                            WFLog.d(SettingsParser.TAG, "getDateButtonIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_DATE_BUTTON_ID)) : " + bgImage.getAttribute("selected_date_button_id"));
                        }
                        if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                            this.mSettingsClockPreviewInfo.getBGInfo().getComplicationBGIdList().add(bgImage.getAttribute("selected_complication_bg_id"));
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getComplicationBGIdList().add(bgImage.getAttribute("selected_complication_bg_id"));
                            WFLog.d(SettingsParser.TAG, "getComplicationBGIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_COMPLICATION_BG_ID)) : " + bgImage.getAttribute("selected_complication_bg_id"));
                        }
                        // selected_bg is 1-based. For example, selected_bg="2" selects the second
                        // image, at i == 1.
                        if (selectedBgIndex != -1 && selectedBgIndex == i + 1) {
                            // The raw text content is added here, not the name that may have been
                            // substituted at line 80.
                            this.mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList().add(bgImageFileNames.item(i).getTextContent());
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getSelectedBGList().add(bgImageFileNames.item(i).getTextContent());
                            WFLog.d(SettingsParser.TAG, "getSelectedBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + bgImageFileNames.item(i).getTextContent());
                            if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                                // Reads back the name stored at line 82 for this same index, which
                                // may be the substituted name.
                                final String bgImageName = this.mSettingsClockPreviewInfo.getBGInfo().getAllBGList().get(i);
                                final ArrayList<String> selectedBGList = new ArrayList<String>();
                                WFLog.d(SettingsParser.TAG, "bgImage : " + bgImageName);
                                // The selected list is rebuilt with one entry: the
                                // "_com_off_vi_off" variant of the stored name.
                                final String backgroundImageFileName = ClockUtils.getBackgroundImageFileName(this.mContext, bgImageName, "_com_off_vi_off");
                                selectedBGList.add(backgroundImageFileName);
                                // The same ArrayList instance goes to both infos. A later change
                                // through one is visible through the other.
                                this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(selectedBGList);
                                WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(selectedBGList);
                                // The wallpaper id is set only when the stored name exists as a
                                // file in the clock resource folder.
                                if (ClockUtils.isExistedFile(String.valueOf(ClockUtils.getClockRscFolderFullPath(this.mContext)) + bgImageName)) {
                                    this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImageName);
                                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId(bgImageName);
                                }
                                // Runs only for the selected background, and only when file names
                                // are changeable.
                                this.checkChangeableClockHand();
                            }
                            else {
                                // For backgrounds whose file name is not changeable, the
                                // no-argument setter is used instead.
                                this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId();
                                WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId();
                            }
                        }
                    }
                    // Only the first Color under Background is read.
                    final Element bgColor = (Element)background.getElementsByTagName("Color").item(0);
                    if (bgColor != null) {
                        this.mSettingsClockPreviewInfo.getBGInfo().getColor().setColor(bgColor.getAttribute("r"), bgColor.getAttribute("g"), bgColor.getAttribute("b"), bgColor.getAttribute("a"));
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().getColor().setColor(bgColor.getAttribute("r"), bgColor.getAttribute("g"), bgColor.getAttribute("b"), bgColor.getAttribute("a"));
                    }
                }
                // GalleryInfos is optional. When it is absent, the gallery type is set to null in
                // both infos.
                final NodeList galleryInfosList = element.getElementsByTagName("GalleryInfos");
                if (galleryInfosList != null && galleryInfosList.getLength() > 0) {
                    final Element galleryInfos = (Element)galleryInfosList.item(0);
                    final String galleryGroup = galleryInfos.getAttribute("group");
                    final String galleryType = galleryInfos.getAttribute("type");
                    WFLog.d(SettingsParser.TAG, "Gallery Infos - group : " + galleryGroup + ", type : " + galleryType);
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryGroup(galleryGroup);
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryType(galleryType);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryGroup(galleryGroup);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryType(galleryType);
                    final NodeList galleryInfoList = galleryInfos.getElementsByTagName("GalleryInfo");
                    if (galleryInfoList != null) {
                        // Every GalleryInfo is handed to setGalleryInfo in document order, keyed
                        // by its format attribute.
                        for (int galleryInfoLength = galleryInfoList.getLength(), i = 0; i < galleryInfoLength; ++i) {
                            final Element galleryInfo = (Element)galleryInfoList.item(i);
                            final String format = galleryInfo.getAttribute("format");
                            final String path = galleryInfo.getTextContent();
                            this.mSettingsClockPreviewInfo.getBGInfo().setGalleryInfo(format, path);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryInfo(format, path);
                            WFLog.d(SettingsParser.TAG, "Gallery Info - format : " + format + ", path : " + path);
                        }
                    }
                }
                else {
                    this.mSettingsClockPreviewInfo.getBGInfo().setGalleryType(null);
                    WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setGalleryType(null);
                }
                // Complication backgrounds are cleared even when the changeable flag is off, so
                // stale entries never survive a re-parse.
                this.mSettingsClockPreviewInfo.clearComplicationBGsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearComplicationBGsInfo();
                if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                    // When the flag is on, a ComplicationBG element must exist. If it is missing,
                    // item(0) is null and the parse stops here.
                    final NodeList complicationBGImages = ((Element)element.getElementsByTagName("ComplicationBG").item(0)).getElementsByTagName("ImageFileName");
                    final int complicationBGLength = complicationBGImages.getLength();
                    WFLog.d(SettingsParser.TAG, "complicationBGImageFileNameItemLength : " + complicationBGLength);
                    for (int i = 0; i < complicationBGLength; ++i) {
                        final Element complicationBGImage = (Element)complicationBGImages.item(i);
                        final String complicationBGId = complicationBGImage.getAttribute("id");
                        final String complicationBGFileName = complicationBGImage.getTextContent();
                        this.mSettingsClockPreviewInfo.getComplicationBGsInfo().getComplicationBGsList().add(new ComplicationBG(complicationBGId, complicationBGFileName));
                        // The model side needs the hostmanager aidl ComplicationBG type, so a
                        // second object is built from the same id and file name.
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationBGsInfo().getComplicationBGsList().add(new com.samsung.android.hostmanager.aidl.ComplicationBG(complicationBGId, complicationBGFileName));
                        WFLog.d(SettingsParser.TAG, "ComplicationBG(" + i + ") : id : " + complicationBGId + ", imageFileName : " + complicationBGFileName);
                    }
                }
                this.mSettingsClockPreviewInfo.clearDialsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDialsInfo();
                // With no selected_dial, or an empty one, no dials are read and the dial list
                // stays cleared.
                final String selectedDial = element.getAttribute("selected_dial");
                if (selectedDial != null) {
                    if (!selectedDial.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getDialsInfo().setSelectedGroup(selectedDial);
                        WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().setSelectedGroup(selectedDial);
                        WFLog.d(SettingsParser.TAG, "selected_dial : " + selectedDial);
                        final NodeList dialList = element.getElementsByTagName("Dial");
                        // The first ColorTable anywhere under Preview supplies the dial colours.
                        final Element dialColorTable = (Element)element.getElementsByTagName("ColorTable").item(0);
                        final int dialLength = dialList.getLength();
                        WFLog.d(SettingsParser.TAG, "dialItemLength : " + dialLength);
                        // Dials are matched to colours by position: dial i takes the i-th Color of
                        // the ColorTable. If the table has fewer Color entries than there are
                        // dials, item(i) is null and the parse stops.
                        for (int i = 0; i < dialLength; ++i) {
                            final Element dialElement = (Element)dialList.item(i);
                            final Dial dial = new Dial();
                            dial.setGroup(dialElement.getAttribute("group"));
                            dial.setPreview(dialElement.getAttribute("preview"));
                            // The id is set only when present, so a dial without one keeps the
                            // Dial default.
                            if (dialElement.hasAttribute("id")) {
                                dial.setID(dialElement.getAttribute("id"));
                            }
                            if (dialColorTable != null) {
                                final Element dialColor = (Element)dialColorTable.getElementsByTagName("Color").item(i);
                                dial.getColor().setColor(dialColor.getAttribute("r"), dialColor.getAttribute("g"), dialColor.getAttribute("b"), dialColor.getAttribute("a"));
                            }
                            // A separate aidl Dial is built from the same attributes for the model
                            // side. The two objects are never shared.
                            final com.samsung.android.hostmanager.aidl.Dial aidlDial = new com.samsung.android.hostmanager.aidl.Dial();
                            aidlDial.setGroup(dialElement.getAttribute("group"));
                            aidlDial.setPreview(dialElement.getAttribute("preview"));
                            if (dialElement.hasAttribute("id")) {
                                aidlDial.setID(dialElement.getAttribute("id"));
                            }
                            if (dialColorTable != null) {
                                final Element aidlDialColor = (Element)dialColorTable.getElementsByTagName("Color").item(i);
                                aidlDial.getColor().setColor(aidlDialColor.getAttribute("r"), aidlDialColor.getAttribute("g"), aidlDialColor.getAttribute("b"), aidlDialColor.getAttribute("a"));
                            }
                            this.mSettingsClockPreviewInfo.getDialsInfo().getDialList().add(dial);
                            WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().getDialList().add(aidlDial);
                        }
                    }
                    else {
                        WFLog.e(SettingsParser.TAG, "No dial!!!");
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No dial!!!");
                }
                this.mSettingsClockPreviewInfo.clearClockHandsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearClockHandsInfo();
                // Clock hands are read only when selected_clock_hands is non-empty.
                final String selectedClockHands = element.getAttribute("selected_clock_hands");
                if (selectedClockHands != null) {
                    if (!selectedClockHands.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(selectedClockHands);
                        WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(selectedClockHands);
                        WFLog.d(SettingsParser.TAG, "selected_clock_hands : " + selectedClockHands);
                        // Here a ClockHands element is required; without it item(0) is null and
                        // parsing stops.
                        final String clockHandsInterval = ((Element)element.getElementsByTagName("ClockHands").item(0)).getAttribute("interval");
                        // A missing or empty interval is stored as 0. A non-numeric one throws.
                        if (clockHandsInterval != null && !clockHandsInterval.isEmpty()) {
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().setInterval(Integer.parseInt(clockHandsInterval));
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setInterval(Integer.parseInt(clockHandsInterval));
                        }
                        else {
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().setInterval(0);
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setInterval(0);
                        }
                        // The name match is exact, so ClockHands and ClockHandInfo elements are
                        // not counted as ClockHand.
                        final int clockHandLength = element.getElementsByTagName("ClockHand").getLength();
                        WFLog.d(SettingsParser.TAG, "clockHandItemLength : " + clockHandLength);
                        for (int i = 0; i < clockHandLength; ++i) {
                            final Element clockHandElement = (Element)element.getElementsByTagName("ClockHand").item(i);
                            final String clockHandId = clockHandElement.getAttribute("id");
                            final String clockHandGroup = clockHandElement.getAttribute("group");
                            final String clockHandPreview = clockHandElement.getAttribute("preview");
                            final ClockHand clockHand = new ClockHand();
                            clockHand.setId(clockHandId);
                            clockHand.setGroup(clockHandGroup);
                            clockHand.setPreview(clockHandPreview);
                            final com.samsung.android.hostmanager.aidl.ClockHand aidlClockHand = new com.samsung.android.hostmanager.aidl.ClockHand();
                            aidlClockHand.setId(clockHandId);
                            aidlClockHand.setGroup(clockHandGroup);
                            aidlClockHand.setPreview(clockHandPreview);
                            // Every ClockHand must contain Hour, Min and Sec elements. Any of them
                            // missing makes item(0) null and ends the parse.
                            final NodeList hourImages = ((Element)clockHandElement.getElementsByTagName("Hour").item(0)).getElementsByTagName("ImageFileName");
                            final int hourLength = hourImages.getLength();
                            WFLog.d(SettingsParser.TAG, "hourItemLength : " + hourLength);
                            for (int j = 0; j < hourLength; ++j) {
                                final Element hourImage = (Element)hourImages.item(j);
                                final String textureId = hourImage.getAttribute("id");
                                // Only MainTexture, ShadowTexture and BarTexture ids are used.
                                // Other ids are logged and ignored.
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getHourTexture().setMainTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setMainTexture(hourImage.getTextContent());
                                    final String reverse = hourImage.getAttribute("reverse");
                                    // Reverse is stored only from the MainTexture entry, and is
                                    // converted by ClockUtils.parseInteger.
                                    clockHand.setHourReverse(ClockUtils.parseInteger(reverse));
                                    aidlClockHand.setHourReverse(ClockUtils.parseInteger(reverse));
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getHourTexture().setShadowTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setShadowTexture(hourImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getHourTexture().setBarTexture(hourImage.getTextContent());
                                    aidlClockHand.getHourTexture().setBarTexture(hourImage.getTextContent());
                                    final String overlap = hourImage.getAttribute("overlap");
                                    // Any overlap value containing "true" sets the flag. The flag
                                    // is never reset to false here, so it keeps whatever the new
                                    // ClockHand starts with.
                                    if (overlap != null && overlap.contains("true")) {
                                        WFLog.d(SettingsParser.TAG, "setHourBarOverlap : true");
                                        clockHand.setHourBarOverlap(true);
                                        aidlClockHand.setHourBarOverlap(true);
                                    }
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Hour_NL.item(" + j + ").getTextContent() : " + hourImage.getTextContent());
                            }
                            final NodeList minImages = ((Element)clockHandElement.getElementsByTagName("Min").item(0)).getElementsByTagName("ImageFileName");
                            final int minLength = minImages.getLength();
                            for (int j = 0; j < minLength; ++j) {
                                final Element minImage = (Element)minImages.item(j);
                                final String textureId = minImage.getAttribute("id");
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getMinTexture().setMainTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setMainTexture(minImage.getTextContent());
                                    final String reverse = minImage.getAttribute("reverse");
                                    clockHand.setMinReverse(ClockUtils.parseInteger(reverse));
                                    aidlClockHand.setMinReverse(ClockUtils.parseInteger(reverse));
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getMinTexture().setShadowTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setShadowTexture(minImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getMinTexture().setBarTexture(minImage.getTextContent());
                                    aidlClockHand.getMinTexture().setBarTexture(minImage.getTextContent());
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Min_NL.item(" + j + ").getTextContent() : " + minImage.getTextContent());
                            }
                            final NodeList secImages = ((Element)clockHandElement.getElementsByTagName("Sec").item(0)).getElementsByTagName("ImageFileName");
                            final int secLength = secImages.getLength();
                            for (int j = 0; j < secLength; ++j) {
                                final Element secImage = (Element)secImages.item(j);
                                final String textureId = secImage.getAttribute("id");
                                if (textureId.equals("MainTexture")) {
                                    clockHand.getSecTexture().setMainTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setMainTexture(secImage.getTextContent());
                                }
                                else if (textureId.equals("ShadowTexture")) {
                                    clockHand.getSecTexture().setShadowTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setShadowTexture(secImage.getTextContent());
                                }
                                else if (textureId.equals("BarTexture")) {
                                    clockHand.getSecTexture().setBarTexture(secImage.getTextContent());
                                    aidlClockHand.getSecTexture().setBarTexture(secImage.getTextContent());
                                }
                                WFLog.d(SettingsParser.TAG, "Settings_ClockHands_Sec_NL.item(" + j + ").getTextContent() : " + secImage.getTextContent());
                            }
                            // Extra is optional. Without it the hand has no extra image list, no
                            // arcs and no extra hand images.
                            final Element extra = (Element)clockHandElement.getElementsByTagName("Extra").item(0);
                            if (extra != null) {
                                final NodeList extraImages = extra.getElementsByTagName("ImageFileName");
                                final int extraImageLength = extraImages.getLength();
                                // The local ImageFiles is keyed by the hand id. The aidl
                                // ImageFiles is built without one.
                                final ImageFiles imageFileList = new ImageFiles(clockHandId);
                                final com.samsung.android.hostmanager.aidl.ImageFiles aidlImageFileList = new com.samsung.android.hostmanager.aidl.ImageFiles();
                                for (int j = 0; j < extraImageLength; ++j) {
                                    final Element extraImage = (Element)extraImages.item(j);
                                    final String imageId = extraImage.getAttribute("id");
                                    imageFileList.addImageFileName(imageId, extraImage.getTextContent());
                                    aidlImageFileList.addImageFileName(imageId, extraImage.getTextContent());
                                    WFLog.d(SettingsParser.TAG, "Settings_ImageFiles_Extra_NL.item(" + j + ").getTextContent() : " + extraImage.getTextContent());
                                }
                                clockHand.setImageFileList(imageFileList);
                                aidlClockHand.setImageFileList(aidlImageFileList);
                                final NodeList arcs = extra.getElementsByTagName("Arc");
                                final int arcLength = arcs.getLength();
                                // Arcs are kept only on the local ClockHand. The aidl hand gets no
                                // arc data.
                                clockHand.getArcList().clear();
                                for (int j = 0; j < arcLength; ++j) {
                                    final Element arcElement = (Element)arcs.item(j);
                                    final String arcId = arcElement.getAttribute("id");
                                    final String x = arcElement.getAttribute("x");
                                    final String y = arcElement.getAttribute("y");
                                    final String startAngle = arcElement.getAttribute("start_angle");
                                    final String arcInterval = arcElement.getAttribute("interval");
                                    final String radius = arcElement.getAttribute("radius");
                                    final String width = arcElement.getAttribute("width");
                                    final GLArc glArc = new GLArc();
                                    glArc.setId(arcId);
                                    glArc.setStartAngle(startAngle);
                                    glArc.setInterval(arcInterval);
                                    glArc.setCenterLocation(x, y);
                                    // The vertices are built from the raw start angle, radius and
                                    // width strings, with null as the last argument.
                                    glArc.makeVertex(startAngle, radius, width, null);
                                    final NodeList arcColors = arcElement.getElementsByTagName("Color");
                                    if (arcColors.getLength() > 0) {
                                        final Element arcColor = (Element)arcColors.item(0);
                                        glArc.setColor(arcColor.getAttribute("r"), arcColor.getAttribute("g"), arcColor.getAttribute("b"), arcColor.getAttribute("a"));
                                    }
                                    else {
                                        // An arc without a Color element is drawn opaque white: r,
                                        // g, b and a are all 1.0.
                                        glArc.setColor(new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
                                    }
                                    clockHand.getArcList().add(glArc);
                                    WFLog.d(SettingsParser.TAG, "Settings_Arcs_Extra_NL.item(" + j + ") id : " + arcId + " / (x, y) : (" + x + ", " + y + ") / startAngle : " + startAngle + " / interval : " + arcInterval + " / radius : " + radius + " / width : " + width);
                                }
                                final NodeList extraHandImages = extra.getElementsByTagName("ExtraHandImage");
                                final int extraHandImageLength = extraHandImages.getLength();
                                clockHand.getExtraHandImageList().clear();
                                aidlClockHand.getExtraHandImageList().clear();
                                for (int j = 0; j < extraHandImageLength; ++j) {
                                    final Element extraHandImage = (Element)extraHandImages.item(j);
                                    final String extraHandImageId = extraHandImage.getAttribute("id");
                                    final String handType = extraHandImage.getAttribute("handType");
                                    final String handRadius = extraHandImage.getAttribute("radius");
                                    final String fileName = extraHandImage.getTextContent();
                                    clockHand.getExtraHandImageList().add(new ExtraHandImage(extraHandImageId, handType, handRadius, fileName));
                                    aidlClockHand.getExtraHandImageList().add(new com.samsung.android.hostmanager.aidl.ExtraHandImage(extraHandImageId, handType, handRadius, fileName));
                                    WFLog.d(SettingsParser.TAG, "Settings_ExtraHandImages_Extra_NL.item(" + j + ") - id : " + extraHandImageId + " / handType : " + handType + " / radius : " + handRadius + " / fileName : " + fileName);
                                }
                            }
                            this.mSettingsClockPreviewInfo.getClockHandsInfo().addToClockHandList(clockHand);
                            WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().addToClockHandList(aidlClockHand);
                        }
                        // ClockHandInfo is searched across the whole Preview element, not just
                        // inside ClockHands.
                        final NodeList clockHandInfoList = element.getElementsByTagName("ClockHandInfo");
                        if (clockHandInfoList != null && clockHandInfoList.getLength() > 0) {
                            WFLog.d(SettingsParser.TAG, "ClockHandInfo Node!!!");
                            for (int clockHandInfoLength = clockHandInfoList.getLength(), i = 0; i < clockHandInfoLength; ++i) {
                                final Element clockHandInfo = (Element)clockHandInfoList.item(i);
                                final String clockHandInfoType = clockHandInfo.getAttribute("type");
                                // Each ClockHandInfo sets the info type in turn, so with several
                                // of them the last one's type remains.
                                this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandInfoType(clockHandInfoType);
                                WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandInfoType(clockHandInfoType);
                                final NodeList clockHandPosList = clockHandInfo.getElementsByTagName("ClockHandPos");
                                for (int posLength = clockHandPosList.getLength(), j = 0; j < posLength; ++j) {
                                    final Element clockHandPos = (Element)clockHandPosList.item(j);
                                    final String posId = clockHandPos.getAttribute("id");
                                    final String left = clockHandPos.getAttribute("left");
                                    final String top = clockHandPos.getAttribute("top");
                                    // id, left and top must be integers. An empty or non-numeric
                                    // value throws and ends the parse.
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandPos(clockHandInfoType, Integer.parseInt(posId), Integer.parseInt(left), Integer.parseInt(top));
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandPos(clockHandInfoType, Integer.parseInt(posId), Integer.parseInt(left), Integer.parseInt(top));
                                    WFLog.d(SettingsParser.TAG, "clockHandPos - type : " + clockHandInfoType + ", left : " + left + ", top : " + top);
                                }
                                final NodeList handImages = clockHandInfo.getElementsByTagName("ImageFileName");
                                for (int handImageLength = handImages.getLength(), j = 0; j < handImageLength; ++j) {
                                    final Element handImage = (Element)handImages.item(j);
                                    final String imageId = handImage.getAttribute("id");
                                    final String fileName = handImage.getTextContent();
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setClockHandImageFiles(clockHandInfoType, imageId, fileName);
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setClockHandImageFiles(clockHandInfoType, imageId, fileName);
                                    WFLog.d(SettingsParser.TAG, "SecHandColor - id : " + imageId + ", fileName : " + fileName);
                                }
                                final NodeList clockHandOrders = clockHandInfo.getElementsByTagName("ClockHandOrder");
                                for (int orderLength = clockHandOrders.getLength(), j = 0; j < orderLength; ++j) {
                                    final Element clockHandOrder = (Element)clockHandOrders.item(j);
                                    final String orderId = clockHandOrder.getAttribute("id");
                                    final String order = clockHandOrder.getAttribute("order");
                                    // Orders are added in document order, keyed by their id
                                    // attribute.
                                    this.mSettingsClockPreviewInfo.getClockHandsInfo().addClockHandOrder(orderId, order);
                                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().addClockHandOrder(orderId, order);
                                    WFLog.d(SettingsParser.TAG, "ClockHandOrder - id : " + orderId + ", order : " + order);
                                }
                            }
                        }
                    }
                    else {
                        WFLog.e(SettingsParser.TAG, "No hands!!!");
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No hands!!!");
                }
                // The model side is cleared with clearDateButtonImgInfo here, then cleared again
                // at line 447.
                this.mSettingsClockPreviewInfo.clearDateButtonsInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDateButtonImgInfo();
                final NodeList dateButtonList = element.getElementsByTagName("DateButton");
                final int dateButtonLength = dateButtonList.getLength();
                WFLog.d(SettingsParser.TAG, "dateButtonItemLength : " + dateButtonLength);
                for (int i = 0; i < dateButtonLength; ++i) {
                    final Element dateButton = (Element)dateButtonList.item(i);
                    final NodeList dateButtonImages = dateButton.getElementsByTagName("ImageFileName");
                    final String dateButtonId = dateButton.getAttribute("id");
                    final String fontColorR = dateButton.getAttribute("font_color_r");
                    final String fontColorG = dateButton.getAttribute("font_color_g");
                    final String fontColorB = dateButton.getAttribute("font_color_b");
                    // Each DateButton must hold at least one ImageFileName; only the first is
                    // used.
                    final String dateButtonFileName = dateButtonImages.item(0).getTextContent();
                    // The font colour is always fully opaque: the alpha is the fixed string "255".
                    this.mSettingsClockPreviewInfo.getDateButtonsInfo().getDateButtonList().add(new DateButton(dateButtonId, new ColorItem(fontColorR, fontColorG, fontColorB, "255"), dateButtonFileName));
                    WFModelManager.getInstance().prevInfoTizen4.getDateButtonsInfo().getDateButtonList().add(new com.samsung.android.hostmanager.aidl.DateButton(dateButtonId, new com.samsung.android.hostmanager.aidl.ColorItem(fontColorR, fontColorG, fontColorB, "255"), dateButtonFileName));
                    WFLog.d(SettingsParser.TAG, "DateButton(" + i + ") : id : " + dateButtonId + ", font_color_r : " + fontColorR + ", font_color_g : " + fontColorG + ", font_color_b : " + fontColorB + ", imageFileName : " + dateButtonFileName);
                }
                this.mSettingsClockPreviewInfo.clearDateButtonImgInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDateButtonImgInfo();
                final NodeList dateButtonImgInfoList = element.getElementsByTagName("DateButtonImgInfo");
                if (dateButtonImgInfoList != null && dateButtonImgInfoList.getLength() > 0) {
                    final Element dateButtonImgInfo = (Element)dateButtonImgInfoList.item(0);
                    final String isShown = dateButtonImgInfo.getAttribute("isShown");
                    final String dateButtonAxis = dateButtonImgInfo.getAttribute("axis");
                    // isShown is true only for "true" in any letter case. A missing attribute
                    // counts as false.
                    this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
                    WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
                    // An empty axis is stored as 0.
                    if (!dateButtonAxis.isEmpty() && !dateButtonAxis.equals("")) {
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setAxis(Integer.parseInt(dateButtonAxis));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setAxis(Integer.parseInt(dateButtonAxis));
                    }
                    else {
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setAxis(0);
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setAxis(0);
                    }
                    // BackgroundInfo, DateInfo and DayInfo are searched across the whole Preview
                    // element, and only the first match of each is used. Their numeric attributes
                    // must parse as integers.
                    final NodeList backgroundInfoList = element.getElementsByTagName("BackgroundInfo");
                    if (backgroundInfoList != null && backgroundInfoList.getLength() > 0) {
                        final Element backgroundInfo = (Element)backgroundInfoList.item(0);
                        final String left = backgroundInfo.getAttribute("left");
                        final String top = backgroundInfo.getAttribute("top");
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFLog.d(SettingsParser.TAG, "backgroundInfo = left : " + left + ", top : " + top);
                    }
                    final NodeList dateInfoList = element.getElementsByTagName("DateInfo");
                    if (dateInfoList != null && dateInfoList.getLength() > 0) {
                        final Element dateInfo = (Element)dateInfoList.item(0);
                        final String left = dateInfo.getAttribute("left");
                        final String top = dateInfo.getAttribute("top");
                        final String width = dateInfo.getAttribute("width");
                        final String height = dateInfo.getAttribute("height");
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top), Integer.parseInt(width), Integer.parseInt(height));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top), Integer.parseInt(width), Integer.parseInt(height));
                        WFLog.d(SettingsParser.TAG, "dateInfo = left : " + left + ", top : " + top + ", widthArea : " + width + ", heightArea : " + height);
                    }
                    final NodeList dayInfoList = element.getElementsByTagName("DayInfo");
                    if (dayInfoList != null && dayInfoList.getLength() > 0) {
                        final Element dayInfo = (Element)dayInfoList.item(0);
                        final String left = dayInfo.getAttribute("left");
                        final String top = dayInfo.getAttribute("top");
                        this.mSettingsClockPreviewInfo.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                        WFLog.d(SettingsParser.TAG, "dayInfo = left : " + left + ", top : " + top);
                    }
                    // NumberImage is matched anywhere under Preview, so NumberImage elements
                    // inside TimeImages are also loaded into the date-button info.
                    final NodeList numberImages = element.getElementsByTagName("NumberImage");
                    if (numberImages != null) {
                        final int numberImageLength = numberImages.getLength();
                        for (int i = 0; i < numberImageLength; ++i) {
                            final Element numberImage = (Element)numberImages.item(i);
                            final String numberId = numberImage.getAttribute("id");
                            final NodeList numberFiles = numberImage.getElementsByTagName("ImageFileName");
                            for (int numberFileLength = numberFiles.getLength(), j = 0; j < numberFileLength; ++j) {
                                final Element numberFile = (Element)numberFiles.item(j);
                                final String imageId = numberFile.getAttribute("id");
                                final String fileName = numberFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "number images = numberId : " + numberId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addNumberImage(numberId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addNumberImage(numberId, imageId, fileName);
                            }
                        }
                    }
                    // DayImage elements are loaded here into the date-button info. They are also
                    // loaded again at line 710 into the digital clock info.
                    final NodeList dayImages = element.getElementsByTagName("DayImage");
                    if (dayImages != null) {
                        final int dayImageLength = dayImages.getLength();
                        for (int i = 0; i < dayImageLength; ++i) {
                            final Element dayImage = (Element)dayImages.item(i);
                            final String dayId = dayImage.getAttribute("id");
                            final NodeList dayFiles = dayImage.getElementsByTagName("ImageFileName");
                            for (int dayFileLength = dayFiles.getLength(), j = 0; j < dayFileLength; ++j) {
                                final Element dayFile = (Element)dayFiles.item(j);
                                final String imageId = dayFile.getAttribute("id");
                                final String fileName = dayFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "day images = dayId : " + dayId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addDayImage(dayId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addDayImage(dayId, imageId, fileName);
                            }
                        }
                    }
                    final NodeList monthImages = element.getElementsByTagName("MonthImage");
                    if (monthImages != null) {
                        final int monthImageLength = monthImages.getLength();
                        for (int i = 0; i < monthImageLength; ++i) {
                            final Element monthImage = (Element)monthImages.item(i);
                            final String monthId = monthImage.getAttribute("id");
                            final NodeList monthFiles = monthImage.getElementsByTagName("ImageFileName");
                            for (int monthFileLength = monthFiles.getLength(), j = 0; j < monthFileLength; ++j) {
                                final Element monthFile = (Element)monthFiles.item(j);
                                final String imageId = monthFile.getAttribute("id");
                                final String fileName = monthFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "month images = monthId : " + monthId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDateButtonImgInfo().addMonthImage(monthId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDateButtonImgInfo().addMonthImage(monthId, imageId, fileName);
                            }
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No Date button Info!!");
                }
                this.mSettingsClockPreviewInfo.clearFontInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearFontInfo();
                // A non-empty selected_font requires a Font element; otherwise item(0) is null and
                // the parse stops.
                final String selectedFont = element.getAttribute("selected_font");
                if (selectedFont != null && !selectedFont.isEmpty()) {
                    this.mSettingsClockPreviewInfo.getFontInfo().setSelectedFontStyleNum(selectedFont);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().setSelectedFontStyleNum(selectedFont);
                    final Element font = (Element)element.getElementsByTagName("Font").item(0);
                    final NodeList fontStyles = font.getElementsByTagName("Style");
                    final int fontLength = fontStyles.getLength();
                    WFLog.d(SettingsParser.TAG, "fontItemLength : " + fontLength);
                    for (int i = 0; i < fontLength; ++i) {
                        // Font styles are stored as text, in document order.
                        this.mSettingsClockPreviewInfo.getFontInfo().getFontStyleList().add(fontStyles.item(i).getTextContent());
                        WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getFontStyleList().add(fontStyles.item(i).getTextContent());
                        WFLog.d(SettingsParser.TAG, "Settings_Font_Style_NL.item(" + i + ").getTextContent() : " + fontStyles.item(i).getTextContent());
                    }
                    final Element fontColor = (Element)font.getElementsByTagName("Color").item(0);
                    if (fontColor != null) {
                        this.mSettingsClockPreviewInfo.getFontInfo().getColor().setColor(fontColor.getAttribute("r"), fontColor.getAttribute("g"), fontColor.getAttribute("b"), fontColor.getAttribute("a"));
                        WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().setColor(fontColor.getAttribute("r"), fontColor.getAttribute("g"), fontColor.getAttribute("b"), fontColor.getAttribute("a"));
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No font!!!");
                }
                this.mSettingsClockPreviewInfo.clearDigitalClockPreviewInfo();
                WFModelManager.getInstance().prevInfoTizen4.clearDigitalClockPreviewInfo();
                // The TimeZoneSet interval must be an integer. A missing attribute gives "" and
                // throws.
                final NodeList timeZoneSetList = element.getElementsByTagName("TimeZoneSet");
                if (timeZoneSetList != null && timeZoneSetList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "TimeZoneSet Node!!!");
                    final Element timeZoneSet = (Element)timeZoneSetList.item(0);
                    final String timeZoneInterval = timeZoneSet.getAttribute("interval");
                    this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(timeZoneInterval));
                    WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(timeZoneInterval));
                    final NodeList timeZones = timeZoneSet.getElementsByTagName("TimeZone");
                    for (int timeZoneLength = timeZones.getLength(), i = 0; i < timeZoneLength; ++i) {
                        final Element timeZoneElement = (Element)timeZones.item(i);
                        final String timeZoneId = timeZoneElement.getAttribute("id");
                        final String startHour = timeZoneElement.getAttribute("startHour");
                        final String endHour = timeZoneElement.getAttribute("endHour");
                        final String selectedTimeZoneInfo = timeZoneElement.getAttribute("selected_time_zone_info");
                        // start and end hours are passed on as raw strings, without parsing.
                        final TimeZone timeZone = new TimeZone(timeZoneId, startHour, endHour, selectedTimeZoneInfo);
                        final com.samsung.android.hostmanager.aidl.TimeZone aidlTimeZone = new com.samsung.android.hostmanager.aidl.TimeZone(timeZoneId, startHour, endHour, selectedTimeZoneInfo);
                        final NodeList timeZoneInfos = timeZoneElement.getElementsByTagName("TimeZoneInfo");
                        for (int timeZoneInfoLength = timeZoneInfos.getLength(), j = 0; j < timeZoneInfoLength; ++j) {
                            final Element timeZoneInfoElement = (Element)timeZoneInfos.item(j);
                            final String timeZoneInfoId = timeZoneInfoElement.getAttribute("id");
                            final TimeZoneInfo timeZoneInfo = new TimeZoneInfo(timeZoneInfoId);
                            final com.samsung.android.hostmanager.aidl.TimeZoneInfo aidlTimeZoneInfo = new com.samsung.android.hostmanager.aidl.TimeZoneInfo(timeZoneInfoId);
                            final NodeList timeZoneInfoImages = timeZoneInfoElement.getElementsByTagName("ImageFileName");
                            // Only the first ImageFileName of each TimeZoneInfo is used.
                            if (timeZoneInfoImages != null && timeZoneInfoImages.getLength() > 0) {
                                final String fileName = ((Element)timeZoneInfoImages.item(0)).getTextContent();
                                timeZoneInfo.setImageFileName(fileName);
                                aidlTimeZoneInfo.setImageFileName(fileName);
                            }
                            final NodeList timeZoneColors = timeZoneInfoElement.getElementsByTagName("Color");
                            for (int colorLength = timeZoneColors.getLength(), k = 0; k < colorLength; ++k) {
                                final Element colorElement = (Element)timeZoneColors.item(k);
                                final String colorId = colorElement.getAttribute("id");
                                final String opacity = colorElement.getAttribute("opacity");
                                final String r = colorElement.getAttribute("r");
                                final String g = colorElement.getAttribute("g");
                                final String b = colorElement.getAttribute("b");
                                final String a = colorElement.getAttribute("a");
                                // opacity must be an integer, while r, g, b and a stay strings.
                                timeZoneInfo.addColorSet(colorId, Integer.parseInt(opacity), r, g, b, a);
                                aidlTimeZoneInfo.addColorSet(colorId, Integer.parseInt(opacity), r, g, b, a);
                            }
                            timeZone.addTimeZoneInfoList(timeZoneInfo);
                            aidlTimeZone.addTimeZoneInfoList(aidlTimeZoneInfo);
                        }
                        this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(timeZone);
                        WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(aidlTimeZone);
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "Time Zone is not supported.");
                }
                final NodeList timeImagesList = element.getElementsByTagName("TimeImages");
                if (timeImagesList != null && timeImagesList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "TimeImages Node!!!");
                    final Element timeImages = (Element)timeImagesList.item(0);
                    final NodeList timeImageInfos = timeImages.getElementsByTagName("TimeImageInfo");
                    for (int timeImageInfoLength = timeImageInfos.getLength(), i = 0; i < timeImageInfoLength; ++i) {
                        final Element timeImageInfoElement = (Element)timeImageInfos.item(i);
                        final String type = timeImageInfoElement.getAttribute("type");
                        final String imageId = timeImageInfoElement.getAttribute("imageId");
                        final TimeImageInfo timeImageInfo = new TimeImageInfo(type, imageId);
                        final com.samsung.android.hostmanager.aidl.TimeImageInfo aidlTimeImageInfo = new com.samsung.android.hostmanager.aidl.TimeImageInfo(type, imageId);
                        final NodeList digitInfos = timeImageInfoElement.getElementsByTagName("DigitInfo");
                        for (int digitInfoLength = digitInfos.getLength(), j = 0; j < digitInfoLength; ++j) {
                            final Element digitInfo = (Element)digitInfos.item(j);
                            final String digitId = digitInfo.getAttribute("id");
                            final String left = digitInfo.getAttribute("left");
                            final String top = digitInfo.getAttribute("top");
                            // Digit id, left and top must all be integers.
                            timeImageInfo.setDigitInfo(Integer.parseInt(digitId), Integer.parseInt(left), Integer.parseInt(top));
                            aidlTimeImageInfo.setDigitInfo(Integer.parseInt(digitId), Integer.parseInt(left), Integer.parseInt(top));
                        }
                        this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addTimeImageInfo(timeImageInfo);
                        WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addTimeImageInfo(aidlTimeImageInfo);
                    }
                    // This is scoped to TimeImages, unlike the date-button lookup at line 492,
                    // which searches all of Preview.
                    final NodeList timeNumberImages = timeImages.getElementsByTagName("NumberImage");
                    if (timeNumberImages != null) {
                        WFLog.d(SettingsParser.TAG, "NumberImages Node!!!");
                        for (int numberImageLength = timeNumberImages.getLength(), i = 0; i < numberImageLength; ++i) {
                            final Element numberImage = (Element)timeNumberImages.item(i);
                            final String numberId = numberImage.getAttribute("id");
                            final NodeList numberFiles = numberImage.getElementsByTagName("ImageFileName");
                            for (int numberFileLength = numberFiles.getLength(), j = 0; j < numberFileLength; ++j) {
                                final Element numberFile = (Element)numberFiles.item(j);
                                final String imageId = numberFile.getAttribute("id");
                                final String fileName = numberFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "number images = numberId : " + numberId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addNumberImage(numberId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addNumberImage(numberId, imageId, fileName);
                            }
                        }
                    }
                    final NodeList timeNotationImagesList = timeImages.getElementsByTagName("TimeNotationImages");
                    if (timeNotationImagesList != null && timeNotationImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "TimeNotationImages Node!!!");
                        final Element timeNotationImages = (Element)timeNotationImagesList.item(0);
                        final NodeList timeNotationPosList = timeNotationImages.getElementsByTagName("TimeNotationPos");
                        for (int posLength = timeNotationPosList.getLength(), i = 0; i < posLength; ++i) {
                            final Element timeNotationPos = (Element)timeNotationPosList.item(i);
                            final String language = timeNotationPos.getAttribute("language");
                            final String left = timeNotationPos.getAttribute("left");
                            final String top = timeNotationPos.getAttribute("top");
                            WFLog.d(SettingsParser.TAG, "time notation pos = language : " + language);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(language, Integer.parseInt(left), Integer.parseInt(top));
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(language, Integer.parseInt(left), Integer.parseInt(top));
                        }
                        final NodeList timeNotationFiles = timeNotationImages.getElementsByTagName("ImageFileName");
                        for (int fileLength = timeNotationFiles.getLength(), i = 0; i < fileLength; ++i) {
                            final Element timeNotationFile = (Element)timeNotationFiles.item(i);
                            final String imageId = timeNotationFile.getAttribute("id");
                            final String fileName = timeNotationFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "time notation image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(imageId, fileName);
                        }
                    }
                    final NodeList timeMarkImagesList = timeImages.getElementsByTagName("TimeMarkImages");
                    if (timeMarkImagesList != null && timeMarkImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "TimeMarkImages Node!!!");
                        final Element timeMarkImages = (Element)timeMarkImagesList.item(0);
                        final NodeList timeMarkInfos = timeMarkImages.getElementsByTagName("TimeMarkInfo");
                        for (int timeMarkInfoLength = timeMarkInfos.getLength(), i = 0; i < timeMarkInfoLength; ++i) {
                            final Element timeMarkInfo = (Element)timeMarkInfos.item(i);
                            final String type = timeMarkInfo.getAttribute("type");
                            final String imageId = timeMarkInfo.getAttribute("imageId");
                            WFLog.d(SettingsParser.TAG, "time mark info = type : " + type + ", imageId : " + imageId);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                        }
                        final NodeList timeMarkFiles = timeMarkImages.getElementsByTagName("ImageFileName");
                        for (int fileLength = timeMarkFiles.getLength(), i = 0; i < fileLength; ++i) {
                            final Element timeMarkFile = (Element)timeMarkFiles.item(i);
                            final String imageId = timeMarkFile.getAttribute("id");
                            final String fileName = timeMarkFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "time mark image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addImageFile(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().getTimeMark().addImageFile(imageId, fileName);
                        }
                    }
                    // This lookup runs on the whole Preview element, not on TimeImages, so it sees
                    // the same DayImage elements as line 509.
                    final NodeList timeDayImages = element.getElementsByTagName("DayImage");
                    if (timeDayImages != null) {
                        for (int dayImageLength = timeDayImages.getLength(), i = 0; i < dayImageLength; ++i) {
                            final Element dayImage = (Element)timeDayImages.item(i);
                            final String dayId = dayImage.getAttribute("id");
                            final NodeList dayFiles = dayImage.getElementsByTagName("ImageFileName");
                            for (int dayFileLength = dayFiles.getLength(), j = 0; j < dayFileLength; ++j) {
                                final Element dayFile = (Element)dayFiles.item(j);
                                final String imageId = dayFile.getAttribute("id");
                                final String fileName = dayFile.getTextContent();
                                WFLog.d(SettingsParser.TAG, "day images = dayId : " + dayId + ", id : " + imageId + ", fileName : " + fileName);
                                this.mSettingsClockPreviewInfo.getDigitalClockPreviewInfo().addDayImage(dayId, imageId, fileName);
                                WFModelManager.getInstance().prevInfoTizen4.getDigitalClockPreviewInfo().addDayImage(dayId, imageId, fileName);
                            }
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No TimeImages!!");
                }
                this.mSettingsClockPreviewInfo.clearComplicationImages();
                WFModelManager.getInstance().prevInfoTizen4.clearComplicationImages();
                final NodeList complicationImagesList = element.getElementsByTagName("ComplicationImages");
                if (complicationImagesList != null && complicationImagesList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "ComplicationImages Node!!!");
                    final Element complicationImages = (Element)complicationImagesList.item(0);
                    final String location = complicationImages.getAttribute("location");
                    final String extract = complicationImages.getAttribute("extract");
                    WFLog.d(SettingsParser.TAG, "location : " + location + ", extract : " + extract);
                    this.mSettingsClockPreviewInfo.getComplicationImages().setLocation(location);
                    WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLocation(location);
                    // A non-empty extract attribute turns extraction on, with that value as the
                    // postfix.
                    if (extract != null && !extract.isEmpty()) {
                        this.mSettingsClockPreviewInfo.getComplicationImages().setExtract(true, extract);
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setExtract(true, extract);
                    }
                    else {
                        this.mSettingsClockPreviewInfo.getComplicationImages().setExtract(false, "");
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setExtract(true, "");
                    }
                    final NodeList complicationPosList = complicationImages.getElementsByTagName("ComplicationPos");
                    for (int posLength = complicationPosList.getLength(), i = 0; i < posLength; ++i) {
                        final Element complicationPos = (Element)complicationPosList.item(i);
                        final String screenId = complicationPos.getAttribute("screenId");
                        final String left = complicationPos.getAttribute("left");
                        final String top = complicationPos.getAttribute("top");
                        WFLog.d(SettingsParser.TAG, "complication pos = screenId : " + screenId + ", left : " + left + ", top : " + top);
                        this.mSettingsClockPreviewInfo.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
                        WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
                    }
                    final NodeList complicationImageList = complicationImages.getElementsByTagName("ComplicationImage");
                    for (int complicationImageLength = complicationImageList.getLength(), i = 0; i < complicationImageLength; ++i) {
                        final Element complicationImage = (Element)complicationImageList.item(i);
                        final String complicationId = complicationImage.getAttribute("id");
                        final String left = complicationImage.getAttribute("left");
                        final String top = complicationImage.getAttribute("top");
                        final String addPostFix = complicationImage.getAttribute("add");
                        // Each ComplicationImage overwrites the single shared left and top, so the
                        // last one parsed wins.
                        if (left != null && !left.isEmpty()) {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setLeft(Integer.parseInt(left));
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLeft(Integer.parseInt(left));
                        }
                        else {
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setLeft(0);
                        }
                        if (top != null && !top.isEmpty()) {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setTop(Integer.parseInt(top));
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setTop(Integer.parseInt(top));
                        }
                        else {
                            this.mSettingsClockPreviewInfo.getComplicationImages().setTop(0);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setTop(0);
                        }
                        final NodeList complicationFiles = complicationImage.getElementsByTagName("ImageFileName");
                        for (int fileLength = complicationFiles.getLength(), j = 0; j < fileLength; ++j) {
                            final Element complicationFile = (Element)complicationFiles.item(j);
                            final String imageId = complicationFile.getAttribute("id");
                            final String fileName = complicationFile.getTextContent();
                            String color = complicationFile.getAttribute("color");
                            // A missing colour attribute is stored as "no".
                            if (color == null || color.isEmpty()) {
                                color = "no";
                            }
                            WFLog.d(SettingsParser.TAG, "complication images = complicationId : " + complicationId + ", id : " + imageId + ", fileName : " + fileName + ", addPostFix : " + addPostFix + ", color : " + color);
                            this.mSettingsClockPreviewInfo.getComplicationImages().addComplicationImage(complicationId, imageId, fileName, color);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addComplicationImage(complicationId, imageId, fileName, color);
                            if (addPostFix != null && !addPostFix.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAddPostFix(complicationId, true, addPostFix);
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAddPostFix(complicationId, true, addPostFix);
                            }
                            else {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAddPostFix(complicationId, false, "");
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAddPostFix(complicationId, false, "");
                            }
                            // Reads the extract state set at line 742 or 746. The local info
                            // decides whether extracted names are added to both infos.
                            if (this.mSettingsClockPreviewInfo.getComplicationImages().getExtractState()) {
                                final String removePostFix = ClockUtils.removePostFix(fileName, this.mSettingsClockPreviewInfo.getComplicationImages().getExtractPostFix());
                                // A null result from removePostFix skips the extracted entry but
                                // is still logged.
                                if (removePostFix != null) {
                                    this.mSettingsClockPreviewInfo.getComplicationImages().addExtractComplicationImage(complicationId, imageId, removePostFix);
                                    WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().addExtractComplicationImage(complicationId, imageId, removePostFix);
                                }
                                WFLog.d(SettingsParser.TAG, "extract complication images = complicationId : " + complicationId + ", id : " + imageId + ", extractImageFileName : " + removePostFix);
                            }
                        }
                        final NodeList complicationInfoList = complicationImage.getElementsByTagName("ComplicationInfo");
                        if (complicationInfoList != null && complicationInfoList.getLength() > 0) {
                            final Element complicationInfo = (Element)complicationInfoList.item(0);
                            final String scale = complicationInfo.getAttribute("scale");
                            final String complicationAxis = complicationInfo.getAttribute("axis");
                            final String type = complicationInfo.getAttribute("type");
                            WFLog.d(SettingsParser.TAG, "scale : " + scale + ", axis : " + complicationAxis + ", type : " + type);
                            // Scale, axis and type are applied only when present. An axis must be
                            // an integer, and a scale must parse as a double.
                            if (scale != null && !scale.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setScale(complicationId, Double.parseDouble(scale));
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setScale(complicationId, Double.parseDouble(scale));
                            }
                            if (complicationAxis != null && !complicationAxis.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setAxis(complicationId, Integer.parseInt(complicationAxis));
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setAxis(complicationId, Integer.parseInt(complicationAxis));
                            }
                            if (type != null && !type.isEmpty()) {
                                this.mSettingsClockPreviewInfo.getComplicationImages().setType(complicationId, type);
                                WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().setType(complicationId, type);
                            }
                        }
                    }
                    final NodeList complicationBarImagesList = complicationImages.getElementsByTagName("ComplicationBarImages");
                    if (complicationBarImagesList != null && complicationBarImagesList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "ComplicationBarImages Node!!!");
                        final Element complicationBarImages = (Element)complicationBarImagesList.item(0);
                        final NodeList complicationBarInfos = complicationBarImages.getElementsByTagName("ComplicationBarInfo");
                        for (int barInfoLength = complicationBarInfos.getLength(), i = 0; i < barInfoLength; ++i) {
                            final Element complicationBarInfo = (Element)complicationBarInfos.item(i);
                            final String screenId = complicationBarInfo.getAttribute("screenId");
                            final String imageId = complicationBarInfo.getAttribute("imageId");
                            WFLog.d(SettingsParser.TAG, "complication bar info = screenId : " + screenId + ", imageId : " + imageId);
                            this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, imageId);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, imageId);
                        }
                        final NodeList complicationBarFiles = complicationBarImages.getElementsByTagName("ImageFileName");
                        for (int barFileLength = complicationBarFiles.getLength(), i = 0; i < barFileLength; ++i) {
                            final Element complicationBarFile = (Element)complicationBarFiles.item(i);
                            final String imageId = complicationBarFile.getAttribute("id");
                            final String fileName = complicationBarFile.getTextContent();
                            WFLog.d(SettingsParser.TAG, "complication bar image = id : " + imageId + ", fileName : " + fileName);
                            this.mSettingsClockPreviewInfo.getComplicationImages().getComplicationBar().addImageFile(imageId, fileName);
                            WFModelManager.getInstance().prevInfoTizen4.getComplicationImages().getComplicationBar().addImageFile(imageId, fileName);
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No complication images!!");
                }
                this.mSettingsClockPreviewInfo.clearColorTable();
                WFModelManager.getInstance().prevInfoTizen4.clearColorTable();
                final String selectedColorTable = element.getAttribute("selected_color_table");
                if (selectedColorTable != null && !selectedColorTable.isEmpty()) {
                    // selected_color_table must be an integer. Only the first ColorTable is read.
                    this.mSettingsClockPreviewInfo.getColorTable().setSelectedColorTableId(Integer.parseInt(selectedColorTable));
                    WFModelManager.getInstance().prevInfoTizen4.getColorTable().setSelectedColorTableId(Integer.parseInt(selectedColorTable));
                    WFLog.d(SettingsParser.TAG, "selected_color_table : " + selectedColorTable);
                    final NodeList colorTableList = element.getElementsByTagName("ColorTable");
                    if (colorTableList != null && colorTableList.getLength() > 0) {
                        WFLog.d(SettingsParser.TAG, "colorFont:colorTable Node!!!");
                        this.mSettingsClockPreviewInfo.getColorTable().setType(((Element)colorTableList.item(0)).getAttribute("type"));
                        WFModelManager.getInstance().prevInfoTizen4.getColorTable().setType(((Element)colorTableList.item(0)).getAttribute("type"));
                        final NodeList tableColors = ((Element)colorTableList.item(0)).getElementsByTagName("Color");
                        for (int colorLength = tableColors.getLength(), i = 0; i < colorLength; ++i) {
                            final Element colorElement = (Element)tableColors.item(i);
                            final String colorText = colorElement.getTextContent();
                            // Colour indices are 1-based: the first Color is added with index 1.
                            this.mSettingsClockPreviewInfo.getColorTable().addColor(i + 1, colorText, colorElement.getAttribute("color_name"), colorElement.getAttribute("r"), colorElement.getAttribute("g"), colorElement.getAttribute("b"), colorElement.getAttribute("a"), colorElement.getAttribute("selected_clock_hands"));
                            WFModelManager.getInstance().prevInfoTizen4.getColorTable().addColor(i + 1, colorText, colorElement.getAttribute("color_name"), colorElement.getAttribute("r"), colorElement.getAttribute("g"), colorElement.getAttribute("b"), colorElement.getAttribute("a"), colorElement.getAttribute("selected_clock_hands"));
                        }
                    }
                }
                else {
                    WFLog.e(SettingsParser.TAG, "No Textimage color!!!");
                }
                this.mSettingsClockPreviewInfo.clearDualClock();
                WFModelManager.getInstance().prevInfoTizen4.clearDualClock();
                // The text content of the first DualClock element is stored as-is.
                final NodeList dualClockList = element.getElementsByTagName("DualClock");
                if (dualClockList != null && dualClockList.getLength() > 0) {
                    WFLog.d(SettingsParser.TAG, "dualClock::Tag exists");
                    final Element dualClock = (Element)dualClockList.item(0);
                    this.mSettingsClockPreviewInfo.setDualClock(dualClock.getTextContent());
                    WFModelManager.getInstance().prevInfoTizen4.setDualClock(dualClock.getTextContent());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        WFLog.i(SettingsParser.TAG, "PreviewTagParsing_SettingsFile() - END");
    }
}
