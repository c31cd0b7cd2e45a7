package com.samsung.android.gearoplugin.activity.wearablesettings;

import android.content.Context;
import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import java.util.ArrayList;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a watch face's saved settings XML (result.xml) into the local preview model and mirrors
 * every value into the host-side model held by WFModelManager (prevInfoTizen4, itemInfoListTize4),
 * so both stay in step after a parse.
 */
public final class SettingsParser {
    public static final String TAG;
    private Context mContext = null;
    private ArrayList<SettingsItemInfo> mSettingsItemInfoList = null;
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo = new SettingsClockPreviewInfo();
    private SettingsParser2 mSettingsParser2 = new SettingsParser2(mSettingsClockPreviewInfo);

    /**
     * Applies a parsed result file to both preview models. A null root only logs and returns,
     * leaving earlier state untouched. A root whose "version" attribute passes
     * SettingsParser2.matchVersion is handed off entirely to SettingsParser2. Otherwise the legacy
     * tag layout is read tag by tag, and any tag that is absent leaves its setting unchanged.
     */
    public void PreviewTagParsing_ResultFile(Element root) {
        String bgImage;
        WFLog.i(TAG, "PreviewTagParsing_ResultFile() - START");
        WFLog.d(TAG, "PreviewTagParsing_ResultFile() root:" + root);
        if (root == null) {
            WFLog.e(TAG, "result.xml does not exist!!!");
            WFLog.i(TAG, "PreviewTagParsing_ResultFile - END");
            return;
        } else if (root.hasAttribute("version") && SettingsParser2.matchVersion(root.getAttribute("version"))) {
            // The versioned path fills both item lists through SettingsParser2, then refreshes
            // each preview from its own list. mSettingsItemInfoList must be non-null by this
            // point.
            this.mSettingsParser2.parseResultFile(this.mSettingsItemInfoList, WFModelManager.getInstance().itemInfoListTize4, root);
            this.mSettingsClockPreviewInfo.updateSelectionResult(this.mSettingsItemInfoList);
            WFModelManager.getInstance().prevInfoTizen4.updateSelectionResult(WFModelManager.getInstance().itemInfoListTize4);
            return;
        } else {
            NodeList complicationItemList;
            NodeList mNodeList;
            Element backgroundsItem = (Element) root.getElementsByTagName("Backgrounds").item(0);
            if (backgroundsItem != null) {
                mNodeList = backgroundsItem.getElementsByTagName("Background");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    bgImage = ((Element) mNodeList.item(0)).getTextContent();
                    WFLog.d(TAG, "bgImage : " + bgImage);
                    ArrayList<String> bgImageList = new ArrayList<>();
                    // For watch faces whose background file name is changeable, the stored name is
                    // turned into a variant with the "_com_off_vi_off" suffix. The complication
                    // loop below may later swap it for the "_com_on_vi_off" variant.
                    if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                        bgImageList.add(ClockUtils.getBackgroundImageFileName(this.mContext, bgImage, "_com_off_vi_off"));
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(bgImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(bgImageList);
                        // The raw name becomes the wallpaper id only when a file of that name
                        // exists in the clock resource folder.
                        if (ClockUtils.isExistedFile(ClockUtils.getClockRscFolderFullPath(this.mContext) + bgImage)) {
                            this.mSettingsClockPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedWallPaperId(bgImage);
                        }
                    } else {
                        bgImageList.add(bgImage);
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(bgImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(bgImageList);
                    }
                    // Runs after the selected background list is set, so the hand check sees the
                    // new background.
                    checkChangeableClockHand();
                }
                mNodeList = backgroundsItem.getElementsByTagName("GalleryImages");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    Element galleryImageListItem = (Element) mNodeList.item(0);
                    if (galleryImageListItem != null) {
                        complicationItemList = galleryImageListItem.getElementsByTagName("GalleryImage");
                        if (complicationItemList != null) {
                            int itemLength = complicationItemList.getLength();
                            ArrayList<String> croppedImageList = new ArrayList<>();
                            for (int i = 0; i < itemLength; i++) {
                                // Keeps document order and includes every GalleryImage, even one
                                // with empty text. An empty GalleryImages element sets an empty
                                // cropped list.
                                croppedImageList.add(complicationItemList.item(i).getTextContent());
                            }
                            this.mSettingsClockPreviewInfo.getBGInfo().setCroppedBGList(croppedImageList);
                            WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setCroppedBGList(croppedImageList);
                        }
                    }
                }
            }
            // TickSound is read as a fallback for ShowDate and feeds the same switch state. If
            // neither tag is present, item(0) returns null and the block is skipped.
            mNodeList = root.getElementsByTagName("ShowDate");
            if (mNodeList == null || mNodeList.getLength() <= 0) {
                mNodeList = root.getElementsByTagName("TickSound");
            }
            Element showDateItem = (Element) mNodeList.item(0);
            if (showDateItem != null) {
                String switchChecked = showDateItem.getTextContent();
                // Only the exact text "yes" counts as on. Every switch button in both item lists
                // then receives the raw text, not the boolean.
                this.mSettingsClockPreviewInfo.setShownState_ShowDate("yes".equals(switchChecked));
                WFModelManager.getInstance().prevInfoTizen4.setShownState_ShowDate("yes".equals(switchChecked));
                for (SettingsItemInfo settingsItemInfo : this.mSettingsItemInfoList) {
                    SettingsItemSwitchBtn switchBtn = settingsItemInfo.getSwitchBtn();
                    if (switchBtn != null) {
                        switchBtn.setSwitchChecked(switchChecked);
                    }
                }
                for (com.samsung.android.hostmanager.aidl.SettingsItemInfo hostSettingsItemInfo : WFModelManager.getInstance().itemInfoListTize4) {
                    com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn switchBtn2 = hostSettingsItemInfo.getSwitchBtn();
                    if (switchBtn2 != null) {
                        switchBtn2.setSwitchChecked(switchChecked);
                    }
                }
            }
            Element dialInfoItem = (Element) root.getElementsByTagName("Dial").item(0);
            if (dialInfoItem != null) {
                Element dialStyleItem = (Element) dialInfoItem.getElementsByTagName("Style").item(0);
                if (dialStyleItem != null) {
                    this.mSettingsClockPreviewInfo.getDialsInfo().setSelectedGroup(dialStyleItem.getTextContent());
                    WFModelManager.getInstance().prevInfoTizen4.getDialsInfo().setSelectedGroup(dialStyleItem.getTextContent());
                }
            }
            // The whole text content of ClockHands, including any nested text, becomes the
            // selected hand group.
            Element clockHandInfoItem = (Element) root.getElementsByTagName("ClockHands").item(0);
            if (clockHandInfoItem != null) {
                this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(clockHandInfoItem.getTextContent());
                WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(clockHandInfoItem.getTextContent());
            }
            Element fontInfoItem = (Element) root.getElementsByTagName("Font").item(0);
            if (fontInfoItem != null) {
                String style = null;
                mNodeList = fontInfoItem.getElementsByTagName("Style");
                if (!(mNodeList == null || mNodeList.getLength() == 0)) {
                    style = mNodeList.item(0).getTextContent();
                    this.mSettingsClockPreviewInfo.getFontInfo().setSelectedFontStyle(style);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().setSelectedFontStyle(style);
                }
                // Attributes missing from Color come back from getAttribute as empty strings, and
                // those are passed on as they are.
                Element clockFontColorItem = (Element) fontInfoItem.getElementsByTagName("Color").item(0);
                if (clockFontColorItem != null) {
                    String mAlpha = clockFontColorItem.getAttribute("a");
                    String mRed = clockFontColorItem.getAttribute("r");
                    String mGreen = clockFontColorItem.getAttribute("g");
                    String mBlue = clockFontColorItem.getAttribute("b");
                    this.mSettingsClockPreviewInfo.getFontInfo().getColor().setColor(mRed, mGreen, mBlue, mAlpha);
                    WFModelManager.getInstance().prevInfoTizen4.getFontInfo().getColor().setColor(mRed, mGreen, mBlue, mAlpha);
                    ColorTables colorTable = this.mSettingsClockPreviewInfo.getColorTable();
                    if (colorTable != null) {
                        colorTable.setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                    }
                    com.samsung.android.hostmanager.aidl.ColorTables hostColorTable = WFModelManager.getInstance().prevInfoTizen4.getColorTable();
                    if (hostColorTable != null) {
                        hostColorTable.setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                    }
                }
            }
            // This block assumes ClockSecHandColor has a Color child and that a color table
            // exists. Either one missing raises a NullPointerException here, unlike the guarded
            // Font color above.
            mNodeList = root.getElementsByTagName("ClockSecHandColor");
            if (mNodeList != null && mNodeList.getLength() > 0) {
                Element colorList = (Element) ((Element) mNodeList.item(0)).getElementsByTagName("Color").item(0);
                String mRed = colorList.getAttribute("r");
                String mGreen = colorList.getAttribute("g");
                String mBlue = colorList.getAttribute("b");
                String mAlpha = colorList.getAttribute("a");
                this.mSettingsClockPreviewInfo.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                WFModelManager.getInstance().prevInfoTizen4.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
            }
            // FontColor is applied after ClockSecHandColor, so when both are present the font
            // color is the one left in the color table. The color table may then dictate the
            // selected clock hands.
            mNodeList = root.getElementsByTagName("FontColor");
            if (mNodeList != null && mNodeList.getLength() > 0) {
                Element fontColorList = (Element) ((Element) mNodeList.item(0)).getElementsByTagName("Color").item(0);
                String mRed = fontColorList.getAttribute("r");
                String mGreen = fontColorList.getAttribute("g");
                String mBlue = fontColorList.getAttribute("b");
                String mAlpha = fontColorList.getAttribute("a");
                this.mSettingsClockPreviewInfo.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                WFModelManager.getInstance().prevInfoTizen4.getColorTable().setCurColorTable(mRed, mGreen, mBlue, mAlpha);
                String clockHands = this.mSettingsClockPreviewInfo.getColorTable().getSelectedClockHands();
                if (!(clockHands == null || clockHands.isEmpty())) {
                    this.mSettingsClockPreviewInfo.getClockHandsInfo().setSelectedGroup(clockHands);
                }
                String hostClockHands = WFModelManager.getInstance().prevInfoTizen4.getColorTable().getSelectedClockHands();
                if (!(hostClockHands == null || hostClockHands.isEmpty())) {
                    WFModelManager.getInstance().prevInfoTizen4.getClockHandsInfo().setSelectedGroup(hostClockHands);
                }
            }
            String id = null;
            int complicationItemLength = 0;
            complicationItemList = root.getElementsByTagName("Complication");
            if (complicationItemList != null) {
                complicationItemLength = complicationItemList.getLength();
                WFLog.d(TAG, "complicationItemLength : " + complicationItemLength);
            }
            ArrayList<ClockExtraInfo> clockExtraInfoList = this.mSettingsClockPreviewInfo.getClockExtraInfoList();
            ArrayList<com.samsung.android.hostmanager.aidl.ClockExtraInfo> hostClockExtraInfoList = WFModelManager.getInstance().prevInfoTizen4.getClockExtraInfoList();
            // Each Complication is matched to a slot by its "location" attribute. If two entries
            // share a location, the later one wins.
            for (int cIndex = 0; cIndex < complicationItemLength; cIndex++) {
                Element complicationItem = (Element) complicationItemList.item(cIndex);
                id = complicationItem.getTextContent();
                String location = complicationItem.getAttribute("location");
                WFLog.d(TAG, "id = " + id + ", location = " + location);
                String pkgID = null;
                Element shortcut = (Element) complicationItem.getElementsByTagName("Shortcut").item(0);
                if (shortcut != null) {
                    // Assumes every Shortcut element has a PkgId child.
                    pkgID = shortcut.getElementsByTagName("PkgId").item(0).getTextContent();
                } else {
                    WFLog.e(TAG, "shortcut is null!!!");
                }
                // For shortcut ids, the text is cut at the first newline and then before the
                // package id. For example, "shortcutcom.app\n..." with pkgID "com.app" becomes
                // "shortcut". Note that split takes pkgID as a regex.
                if (id != null && id.contains("shortcut")) {
                    WFLog.d(TAG, "id.contains(\"shortcut\")");
                    if (id.contains("\n")) {
                        WFLog.d(TAG, "id.contains(\"\\n\")");
                        id = id.split("\n")[0];
                    }
                    if (pkgID == null) {
                        WFLog.e(TAG, "pkgId is null!!!");
                    } else if (id.contains(pkgID)) {
                        WFLog.d(TAG, "id.contains(pkgId)");
                        id = id.split(pkgID)[0];
                    }
                    WFLog.e(TAG, "id = " + id + ", location = " + location);
                }
                // Spaces are removed after trimming, so the same id is written to slots, list
                // items and the extra-info lookup.
                id = ClockUtils.removeSpace(id);
                Complication curComplication = this.mSettingsClockPreviewInfo.getCurrentComplication(location);
                com.samsung.android.hostmanager.aidl.Complication hostCurComplication = WFModelManager.getInstance().prevInfoTizen4.getCurrentComplication(location);
                if (curComplication != null) {
                    curComplication.setID(id);
                    // Assumes the host preview has a complication at every location the local
                    // preview has.
                    hostCurComplication.setID(id);
                    Element dDay = (Element) complicationItem.getElementsByTagName("D-Day").item(0);
                    if (dDay != null) {
                        String temp = dDay.getElementsByTagName("Date").item(0).getTextContent();
                        curComplication.setUTC_D_day(temp);
                        hostCurComplication.setUTC_D_day(temp);
                    }
                    if (!(shortcut == null || pkgID == null)) {
                        curComplication.setShortcutAppClassName(pkgID);
                        hostCurComplication.setShortcutAppClassName(pkgID);
                    }
                }
                SettingsItemAppsClockListItem appsClockListItem = null;
                for (SettingsItemInfo settingsItemInfo : this.mSettingsItemInfoList) {
                    appsClockListItem = settingsItemInfo.getAppsClockListItem();
                    if (appsClockListItem != null && appsClockListItem.getLocation().equals(location)) {
                        appsClockListItem.setID(id);
                        for (ClockExtraInfo clockExtraInfo : clockExtraInfoList) {
                            // Copies package and display name from the first extra-info entry with
                            // a matching id. If none matches, the previous names stay.
                            if (clockExtraInfo.getID().equals(id)) {
                                appsClockListItem.setPackageName(clockExtraInfo.getPackageName());
                                appsClockListItem.setDisplayName(clockExtraInfo.getDisplayName());
                                break;
                            }
                        }
                    }
                }
                for (com.samsung.android.hostmanager.aidl.SettingsItemInfo hostSettingsItemInfo2 : WFModelManager.getInstance().itemInfoListTize4) {
                    com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem hostSettingsItemAppsClockListItem = hostSettingsItemInfo2.getAppsClockListItem();
                    if (hostSettingsItemAppsClockListItem != null && hostSettingsItemAppsClockListItem.getLocation().equals(location)) {
                        hostSettingsItemAppsClockListItem.setID(id);
                        for (com.samsung.android.hostmanager.aidl.ClockExtraInfo clockExtraInfo2 : hostClockExtraInfoList) {
                            if (clockExtraInfo2.getID().equals(id)) {
                                hostSettingsItemAppsClockListItem.setPackageName(clockExtraInfo2.getPackageName());
                                hostSettingsItemAppsClockListItem.setDisplayName(clockExtraInfo2.getDisplayName());
                                break;
                            }
                        }
                    }
                }
                // Defaults to a non-"none" value, so a location with no matching complication
                // still switches the background to the complication-on image.
                String compliId = " ";
                if (curComplication != null) {
                    compliId = curComplication.getID();
                }
                if (this.mSettingsClockPreviewInfo.getBGInfo() == null) {
                    WFLog.e(TAG, "BGInfo is null");
                } else if (this.mSettingsClockPreviewInfo.getBGInfo().isChangeableImageFileName() && !"none".equals(compliId)) {
                    WFLog.d(TAG, "complication is not none, change background image");
                    ArrayList<String> bgImageList2 = this.mSettingsClockPreviewInfo.getBGInfo().getSelectedBGList();
                    if (bgImageList2 == null || bgImageList2.isEmpty()) {
                        WFLog.e(TAG, "bgImageList is null or empty.");
                    } else {
                        ArrayList<String> tempImageList = new ArrayList<>();
                        // Derives the new name from the current first entry, which was already
                        // given the "_com_off_vi_off" suffix above. The outcome depends on how
                        // ClockUtils.getBackgroundImageFileName treats an existing suffix.
                        // Repeated complications run this again on each pass.
                        bgImage = bgImageList2.get(0);
                        tempImageList.add(ClockUtils.getBackgroundImageFileName(this.mContext, bgImage, "_com_on_vi_off"));
                        this.mSettingsClockPreviewInfo.getBGInfo().setSelectedBGList(tempImageList);
                        WFModelManager.getInstance().prevInfoTizen4.getBGInfo().setSelectedBGList(tempImageList);
                        checkChangeableClockHand();
                    }
                }
            }
            WFLog.i(TAG, "PreviewTagParsing_ResultFile - END");
        }
    }
}
