/*
 * Reads the preview and result sections of watch-face settings XML and copies the selections into
 * a SettingsClockPreviewInfo and a list of SettingsItemInfo. parsePreviewTag keeps the preview
 * element, device id and preview info in fields, then runs the private parsers in a fixed order.
 * Those parsers read only these fields, so they work only after that call has set them. Later
 * steps override earlier ones: the complication step renames the background chosen earlier, and
 * the colour steps overwrite one shared current colour. parseResultTag works only from its
 * arguments: it matches each result Item to a settings item by id and updates switch, checkbox,
 * listbox or inputbox state.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.ClockExtraInfo;
import com.samsung.android.hostmanager.aidl.ClockHands;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemSwitchBtn;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResultV1Parser {
    private final static String TAG = "ResultV1Parser";
    /**
     * Preview element from the latest parsePreviewTag call. Every private parse step reads tags
     * from it, so it must be set before they run.
     */
    private Element mPreview;
    /**
     * Device id from the latest parsePreviewTag call, passed to WatchFaceUtil to resolve
     * background file names and the clock resource folder.
     */
    private String mDeviceId;
    /**
     * Context used only for the WatchFaceUtil lookups in the preview path; parseResultTag does not
     * use it.
     */
    private Context mContext;
    /**
     * Target of every write in the preview path. It is replaced on each parsePreviewTag call, and
     * the caller's object is changed in place.
     */
    private SettingsClockPreviewInfo mPreviewInfo = null;

    public ResultV1Parser(Context con) {
        WFLog.d(TAG, "ResultV1PreviewTagParser");
        this.mContext = con;
    }

    /**
     * Returns false only when the preview info or the element is null. Otherwise it returns true
     * even if no known tag is found, because each step returns quietly when its tag is missing.
     */
    public boolean parsePreviewTag(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, Element previewElement, String deviceId) {
        WFLog.i(TAG, "parsePreviewTag");
        boolean result = true;

        mPreviewInfo = settingsClockPreviewInfo;

        mPreview = previewElement;
        mDeviceId = deviceId;

        // Background is parsed before complications because parseComplicationItem reads the first
        // selected background name and replaces it. parseFontColor runs after parseClockHands and
        // parseFont, so its colour and clock-hand choice win over theirs.
        if (mPreviewInfo != null && mPreview != null) {
            parseBackground();
            parseShowDate(settingsItemInfoList);     // show date / tick sound state (switch button in setting)
            parseDial();
            parseClockHands();
            parseFont();
            parseClockSecHandColor();
            parseFontColor();
            parseComplicationItem(settingsItemInfoList);   // get complication id and set to preview.

        } else {
            result = false;
            WFLog.e(TAG, "parse failed");
        }
        return result;
    }

    /**
     * Takes only the first Backgrounds element and the first Background inside it, and appends
     * that text unchanged to the caller's list. No file-name resolution or preview update is done
     * here, unlike the private overload.
     */
    public void parseBackground(Element mPreview, String folderLocaton, ArrayList<String> selectedBGList) {
        WFLog.d(TAG, "parseBackground");
        // getElementsByTagName searches all descendants, not only direct children, so a
        // Backgrounds tag nested at any depth counts.
        NodeList backgrounds = mPreview.getElementsByTagName("Backgrounds");

        // On an empty NodeList, item(0) returns null, so this check also covers a preview with no
        // Backgrounds tag.
        Element backgroundItem = (Element) backgrounds.item(0);
        if (backgroundItem == null) {
            return;
        }
        NodeList backgroundList = backgroundItem.getElementsByTagName("Background");
        if (backgroundList == null || backgroundList.getLength() == 0) {
            return;
        }

        Element backgroundTag = (Element) backgroundList.item(0);
        String bgImage = backgroundTag.getTextContent();
        WFLog.d(TAG, "bgImage : " + bgImage);

        selectedBGList.add(bgImage);
    }

    /**
     * Sets the selected background from the first Background tag and the cropped list from
     * GalleryImage tags. The background is set before the clock hand is re-chosen, because
     * checkChangeableClockHand depends on the background state.
     */
    private void parseBackground()
    {
        WFLog.d(TAG, "parseBackground");
        NodeList backgrounds = mPreview.getElementsByTagName("Backgrounds");

        Element backgroundItem = (Element) backgrounds.item(0);
        if (backgroundItem == null) {
            return;
        }

        NodeList backgroundList = backgroundItem.getElementsByTagName("Background");
        if ((backgroundList != null) && (backgroundList.getLength() != 0)) {
            Element backgroundTag = (Element) backgroundList.item(0);
            String bgImage = backgroundTag.getTextContent();
            WFLog.d(TAG, "bgImage : " + bgImage);

            // ChangeableImageFileName tag parse.
            ArrayList<String> selectedBGList = new ArrayList<>();

            // When the background uses changeable file names, the raw name is resolved with the
            // "_com_off_vi_off" suffix argument. parseComplicationItem may later re-resolve the
            // stored name with "_com_on_vi_off".
            if (mPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                String actualName = WatchFaceUtil.getBackgroundImageFileName(mContext, mDeviceId, bgImage, "_com_off_vi_off");
                selectedBGList.add(actualName);
                mPreviewInfo.getBGInfo().setSelectedBGList(selectedBGList);

                String fullPath = WatchFaceUtil.getClockRscFolderFullPath(mContext, mDeviceId);
                // The raw name from the XML, not the resolved one, is appended to the folder path.
                // The wallpaper id is set only when that file exists, and otherwise it keeps its
                // old value.
                fullPath += bgImage;
                if (FileUtils.isExistedFile(fullPath)) {
                    mPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                }

            } else {
                // Without changeable names the XML text is stored as is. In both branches the
                // selected list is a new one-element list that replaces the old one.
                selectedBGList.add(bgImage);
                mPreviewInfo.getBGInfo().setSelectedBGList(selectedBGList);
            }

            // change Selected ClockHand
            checkChangeableClockHand();
        }


        // Gallery images are read from the same Backgrounds element even when it has no Background
        // child.
        NodeList galleryImages = backgroundItem.getElementsByTagName("GalleryImages");
        if (galleryImages != null && galleryImages.getLength() != 0) {
            Element galleryImagesItem = (Element) galleryImages.item(0);

            // Gallery Image  tag parse
            if (galleryImagesItem != null) {
                NodeList galleryImageList = galleryImagesItem.getElementsByTagName("GalleryImage");
                if (galleryImageList != null) {
                    // If GalleryImages exists but has no GalleryImage children, an empty cropped
                    // list is set. If GalleryImages is absent, the cropped list is left untouched.
                    int galleryImageCount = galleryImageList.getLength();
                    ArrayList<String> croppedBGList = new ArrayList<>();
                    for (int j = 0; j < galleryImageCount; j++) {
                        // Texts are kept in document order; for example, two GalleryImage tags
                        // "a.png" and "b.png" give the cropped list [a.png, b.png].
                        croppedBGList.add(galleryImageList.item(j).getTextContent());
                    }
                    mPreviewInfo.getBGInfo().setCroppedBGList(croppedBGList);
                }
            }
        }
    }

    /**
     * Reads the first ShowDate element, or the first TickSound element when no ShowDate exists.
     * Both map to the same show-date state.
     */
    private void parseShowDate(ArrayList<SettingsItemInfo> settingsItemInfoList) {
        WFLog.d(TAG,"parseShowDate");
        NodeList showDateNodeList = mPreview.getElementsByTagName("ShowDate");
        // The ternary picks the ShowDate list when it is non-empty and otherwise the TickSound
        // list, then takes its first item. The result is null when neither tag exists.
        Element showDateElement = (Element) (showDateNodeList != null && showDateNodeList.getLength() > 0
                ? showDateNodeList : mPreview.getElementsByTagName("TickSound")).item(0);
        if (showDateElement == null) {
            return;
        }
        String state = showDateElement.getTextContent();
        // Only the exact, case-sensitive text "yes" counts as shown; "Yes", "true" or text with
        // surrounding whitespace gives false.
        mPreviewInfo.setShownState_ShowDate("yes".equals(state));

        // The raw text is written into the switch button of every settings item that has one, not
        // only a matching item. For example, <TickSound>no</TickSound> sets the shown state false
        // and every switch to "no".
        for (SettingsItemInfo infos : settingsItemInfoList) {
            SettingsItemSwitchBtn switchBtn = infos.getSwitchBtn();
            if (switchBtn != null) {
                switchBtn.setSwitchChecked(state);
            }
        }
    }

    /**
     * The selected dial group is the text of the first Style tag anywhere inside the first Dial
     * element. A Dial without Style leaves the selection unchanged.
     */
    private void parseDial() {
        WFLog.d(TAG,"parseDial");
        NodeList dialsList = mPreview.getElementsByTagName("Dial");
        Element dialItem = (Element) dialsList.item(0);
        if (dialItem == null) {
            return;
        }

        Element dialStyle = (Element) dialItem.getElementsByTagName("Style").item(0);
        if (dialStyle == null) {
            return;
        }
        String styleId = dialStyle.getTextContent();
        mPreviewInfo.getDialsInfo().setSelectedGroup(styleId);
    }

    /**
     * The whole text content of the first ClockHands element becomes the selected group, including
     * any whitespace or nested text. parseFontColor may later override it.
     */
    private void parseClockHands() {
        WFLog.d(TAG,"parseClockHands");
        NodeList clockHandsList = mPreview.getElementsByTagName("ClockHands");
        Element clockHandsItem = (Element) clockHandsList.item(0);
        if (clockHandsItem == null) {
            return;
        }
        String clockHandsId = clockHandsItem.getTextContent();
        mPreviewInfo.getClockHandsInfo().setSelectedGroup(clockHandsId);
    }

    /**
     * Style and Color are optional and independent: a missing Style skips only the style, and a
     * missing Color ends the method after the style is set.
     */
    private void parseFont() {
        WFLog.d(TAG,"parseFont");
        NodeList fontsList = mPreview.getElementsByTagName("Font");
        Element fontItem = (Element) fontsList.item(0);
        if (fontItem == null) {
            return;
        }

        NodeList styleList = fontItem.getElementsByTagName("Style");
        if ((styleList != null) && (styleList.getLength() != 0)) {
            Element styleItem = (Element) styleList.item(0);
            String fontStyle = styleItem.getTextContent();
            mPreviewInfo.getFontInfo().setSelectedFontStyle(fontStyle);
        }

        NodeList colorList = fontItem.getElementsByTagName("Color");
        Element colorItem = (Element) colorList.item(0);
        if (colorItem == null) {
            return;
        }
        // getAttribute returns an empty string for a missing attribute, so absent channels reach
        // setColor as "" and not as null.
        String fontAlpha = colorItem.getAttribute("a");
        String fontRed = colorItem.getAttribute("r");
        String fontGreen = colorItem.getAttribute("g");
        String fontBlue = colorItem.getAttribute("b");

        // The order differs from how the attributes are read: setColor takes red, green, blue and
        // then alpha.
        mPreviewInfo.getFontInfo().getColor().setColor(fontRed, fontGreen, fontBlue, fontAlpha);

        // The colour table is optional here and is updated only when present, with the same four
        // values as the font colour.
        ColorTables colorTable = mPreviewInfo.getColorTable();
        if (colorTable == null) {
            return;
        }
        colorTable.setCurColorTable(fontRed, fontGreen, fontBlue, fontAlpha);
    }

    /**
     * Sets the colour table's current colour from the first Color inside the first
     * ClockSecHandColor. Because it runs after parseFont, it replaces the colour that parseFont
     * put there. Unlike parseFont, it reads a Color child and the colour table with no null check.
     */
    private void parseClockSecHandColor() {
        WFLog.d(TAG,"parseClockSecHandColor");
        NodeList secondColorNode = mPreview.getElementsByTagName("ClockSecHandColor");
        if (secondColorNode != null && secondColorNode.getLength() > 0) {
            Element onSettingsItem = (Element) secondColorNode.item(0);
            Element colorChild = (Element) onSettingsItem.getElementsByTagName("Color").item(0);

            String secondHand_red = colorChild.getAttribute("r");
            String secondHand_green = colorChild.getAttribute("g");
            String secondHand_blue = colorChild.getAttribute("b");
            String secondHand_alpha = colorChild.getAttribute("a");

            mPreviewInfo.getColorTable().setCurColorTable(secondHand_red, secondHand_green, secondHand_blue, secondHand_alpha);
        }
    }

    /**
     * Sets the colour table's current colour from FontColor, the last colour step, so its value is
     * the one that stays.
     */
    private void parseFontColor() {
        WFLog.d(TAG,"parseClockSecHandColor");
        NodeList fontColorNode = mPreview.getElementsByTagName("FontColor");
        if (fontColorNode != null && fontColorNode.getLength() > 0) {
            Element onSettingsItem = (Element) fontColorNode.item(0);
            Element colorChild = (Element) onSettingsItem.getElementsByTagName("Color").item(0);

            String fontHand_red = colorChild.getAttribute("r");
            String fontHand_green = colorChild.getAttribute("g");
            String fontHand_blue = colorChild.getAttribute("b");
            String fontHand_alpha = colorChild.getAttribute("a");

            mPreviewInfo.getColorTable().setCurColorTable(fontHand_red, fontHand_green, fontHand_blue, fontHand_alpha);
            // The colour table may name a clock-hand group for the current colour. A non-empty
            // name replaces the group chosen in parseClockHands, and an empty or null name keeps
            // that choice.
            String fontHandsId = mPreviewInfo.getColorTable().getSelectedClockHands();

            if (fontHandsId != null && !fontHandsId.isEmpty()) {
                mPreviewInfo.getClockHandsInfo().setSelectedGroup(fontHandsId);
            }
        }
    }

    /**
     * For each Complication tag, derives a clean id and applies it to the preview complication at
     * the tag's location. It applies the same id to settings items at that location, then may
     * switch the background to its complication-on variant.
     */
    private void parseComplicationItem(ArrayList<SettingsItemInfo> settingsItemList) {
        String location;
        String id;
        Element idElements;
        String changeId = null;
        WFLog.d(TAG,"parseComplicationItem");
        NodeList mComplicationNodeList = mPreview.getElementsByTagName("Complication");

        int complicationItemLength = 0;
        if (mComplicationNodeList != null) {
            complicationItemLength = mComplicationNodeList.getLength();
            WFLog.d(TAG,"complicationItemLength : "+complicationItemLength);
        }

        // Extra info entries supply the package and display names for settings items whose id
        // matches the derived id.
        ArrayList<ClockExtraInfo> extraInfos = mPreviewInfo.getClockExtraInfoList();

        for (int i = 0; i < complicationItemLength; i++) {
            String pkgId = null;
            Element mComplication = (Element) mComplicationNodeList.item(i);
            // getTextContent includes the text of nested tags such as Shortcut/PkgId, so the raw
            // id can carry the package id and line breaks that are cut off below.
            id = mComplication.getTextContent();
            location = mComplication.getAttribute("location");
            WFLog.d(TAG,"id = "+id+", location = "+location);
            idElements=(Element) mComplication.getElementsByTagName("Shortcut").item(0);
            if (idElements!= null) {
                NodeList idNodes =
                        idElements.getElementsByTagName("PkgId");
                // The first PkgId inside Shortcut is read with no check, so a Shortcut tag is
                // expected to contain a PkgId.
                pkgId = idNodes.item(0).getTextContent();

            }else {
                WFLog.e(TAG, "shortcut is null!!!");

            }
            // Shortcut ids are trimmed in two steps: keep the first line, then cut at the package
            // id. For example, "shortcutcom.x\n com.x" with pkgId "com.x" becomes "shortcutcom.x"
            // and then "shortcut".
            if(id != null&&id.contains("shortcut")){
                WFLog.d(TAG, "id.contains(\"shortcut\")");
                if(id.contains("\n")){
                    WFLog.d(TAG,"id.contains(\"\\n\")");
                    id = id.split("\n")[0];
                }
                if(pkgId != null) {
                    if (id.contains(pkgId)) {
                        WFLog.d(TAG,"id.contains(pkgId)");
                        // String.split treats pkgId as a regular expression, so a "." in the
                        // package id matches any character while the cut point is found.
                        id = id.split(pkgId)[0];
                    }
                }else{
                    WFLog.e(TAG, "pkgId is null!!!");
                }
                WFLog.e(TAG, "id = " + id + ", location = " + location);
            }

            // The removeSpace result is the single id used for the complication, the settings
            // items and the extra-info lookup.
            changeId = WatchFaceUtil.removeSpace(id);
            // The complication is looked up by the location attribute, which is "" when the
            // attribute is missing. When no complication matches, only the settings items and the
            // background are updated.
            Complication complication = mPreviewInfo.getCurrentComplication(location);

            if (complication != null) {
                complication.setID(changeId);
                // Only the first Date under the first D-Day tag is used, and it is stored as the
                // complication's UTC value.
                Element dday = (Element) mComplication.getElementsByTagName("D-Day").item(0);
                if (dday != null) {
                    String utc = dday.getElementsByTagName("Date").item(0).getTextContent();
                    complication.setUTC_D_day(utc);
                }
                if(idElements!= null &&pkgId!=null){
                    complication.setShortcutAppClassName(pkgId);
                }
            }
            // Every apps clock list item at the same location gets the id. Package and display
            // names come from the first extra info with an equal id; if none matches, both keep
            // their old values.
            for (SettingsItemInfo settingsItemInfo : settingsItemList) {
                SettingsItemAppsClockListItem appsClockListItem = settingsItemInfo.getAppsClockListItem();

                if ((appsClockListItem != null) && appsClockListItem.getLocation().equals(location)) {
                    appsClockListItem.setID(changeId);
                    for (ClockExtraInfo ech : extraInfos) {
                        if ( ech.getID().equals(changeId)) {
                            appsClockListItem.setPackageName(ech.getPackageName());
                            appsClockListItem.setDisplayName(ech.getDisplayName());
                            break;
                        }
                    }
                }
            }

            // With no complication the id stays " ", which is not "none". So the background is
            // still switched to the on variant, the same as for a real complication.
            String complicationId = " ";
            if (complication != null) {
                complicationId = complication.getID();
            }
            if (mPreviewInfo.getBGInfo() != null) {
                if (mPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                    // The first selected name is re-resolved with "_com_on_vi_off". After
                    // parseBackground it is already the off-variant result, and each further
                    // non-none complication re-resolves the previous result again.
                    if (!"none".equals(complicationId)) {
                        WFLog.d(TAG,"complication is not none, change background image");
                        ArrayList<String> bgImageList = mPreviewInfo.getBGInfo().getSelectedBGList();
                        if ((bgImageList == null) || bgImageList.isEmpty()) {
                            WFLog.e(TAG,"bgImageList is null or empty.");
                            // The continue skips only the background swap for this complication;
                            // later Complication tags are still processed.
                            continue;
                        }

                        ArrayList<String> selectedBGList = new ArrayList<>();
                        String bgImage = bgImageList.get(0);
                        String actualName = WatchFaceUtil.getBackgroundImageFileName(mContext, mDeviceId, bgImage, "_com_on_vi_off");
                        selectedBGList.add(actualName);
                        mPreviewInfo.getBGInfo().setSelectedBGList(selectedBGList);

                        // change Selected ClockHand
                        checkChangeableClockHand();
                    }
                }
            } else {
                WFLog.e(TAG,"BGInfo is null");
            }
        }
    }

    /**
     * When the background allows changeable clock hands, selects the hand group found from the
     * background's selected clock-hand id. It runs after each change to the selected background,
     * so the hands follow the background.
     */
    private void checkChangeableClockHand()
    {
        if (mPreviewInfo.getBGInfo().isChangeableClockHand()) {
            ClockHands clockHandsInfo = mPreviewInfo.getClockHandsInfo();
            String findHandsIdId = clockHandsInfo.findClockHandGroupById(mPreviewInfo.getBGInfo().getSelectedClockHandId());
            clockHandsInfo.setSelectedGroup(findHandsIdId);
        }
    }


    /**
     * For each Item in the result root, finds the settings item with the same id and updates it
     * according to its title_type and setting_type. Returns false if any listbox step failed to
     * open or parse settingsXmlFile. Those failures use break, which leaves only the switch, so
     * later Items are still processed.
     */
    public boolean parseResultTag(ArrayList<SettingsItemInfo> settingsItemInfoList, SettingsClockPreviewInfo settingsClockPreviewInfo, File settingsXmlFile, Element rootElement) {

        WFLog.i(TAG, "ResultTagParsing_ResultFile() - START");
        boolean retValue = true;
        int i;
        String str_id = "";
        // findIndex is set from each Item's matching id. An Item whose id matches no settings
        // item is skipped.
        int findIndex = 0;
        String currentSettingItem_title_type = "";
        String currentSettingItem_setting_type = "";

        // getElementsByTagName collects Item tags at any depth, in document order.
        NodeList resultXmlNodeList = rootElement.getElementsByTagName("Item");
        int resultXmlNodeList_count = resultXmlNodeList.getLength();

        WFLog.i(TAG, "resultXmlNodeList.getLength() : " + resultXmlNodeList.getLength());

        Element resultElement;
        String checkedValue = "";
        String switch_checkedValue = "";
        for (i = 0; i < resultXmlNodeList_count; i++) {
            resultElement = (Element) resultXmlNodeList.item(i);
            if (resultElement != null) {
                str_id = resultElement.getAttribute("id");
                WFLog.i(TAG, "string_id : " + str_id);
                int settingsItemInfoList_count = settingsItemInfoList.size();
                WFLog.i(TAG, "settingsItemInfoList_count : " + settingsItemInfoList_count);
                int j;
                for (j = 0; j < settingsItemInfoList_count; j++) {
                    // The first settings item with an equal id wins, so duplicate ids in the list
                    // are reached only through the first one.
                    if (settingsItemInfoList.get(j).getID().equals(str_id)) {
                        findIndex = j;
                        break;
                    }
                }
                // j equals the count only when the search ended without a break, meaning no
                // settings item has this id.
                if (j == settingsItemInfoList_count) {
                    continue;
                }

                WFLog.i(TAG, "findIndex : " + findIndex);

                currentSettingItem_title_type = resultElement.getAttribute("title_type");
                currentSettingItem_setting_type = resultElement.getAttribute("setting_type");

                // Title items set values directly. Non-title items also toggle the subtitle on
                // change and support listbox and inputbox.
                if (currentSettingItem_title_type.equals("title")) {
                    // getAttribute returns "" rather than null for a missing attribute, so this
                    // check passes and an empty type simply matches no case.
                    if (currentSettingItem_setting_type != null) {

                        switch (currentSettingItem_setting_type) {
                            case "switch":
                                NodeList onSettingsItemSwitchButtonNodeList = resultElement.getElementsByTagName("SwitchButton");
                                Element onSettingsItemSwitchButtonElement = (Element) onSettingsItemSwitchButtonNodeList.item(0);
                                switch_checkedValue = onSettingsItemSwitchButtonElement.getAttribute("switch_checked");
                                SettingsItemInfo settingsItemInfo = settingsItemInfoList.get(findIndex);
                                if (settingsItemInfo.getSwitchBtn() != null) {
                                    settingsItemInfo.getSwitchBtn().setSwitchChecked(switch_checkedValue);

                                }
                                // Every switch Item drives the same show-date flag, so when
                                // several switch Items exist, the last one processed sets the
                                // final state.
                                if ("yes".equals(switch_checkedValue)) {
                                    settingsClockPreviewInfo.setShownState_ShowDate(true);
                                } else {
                                    settingsClockPreviewInfo.setShownState_ShowDate(false);
                                }
                                break;
                            case "checkbox":
                                NodeList onSettingsItemCheckBoxNodeList = resultElement.getElementsByTagName("CheckBox");
                                Element onSettingsItemCheckBoxElement = (Element) onSettingsItemCheckBoxNodeList.item(0);
                                checkedValue = onSettingsItemCheckBoxElement.getAttribute("checked");
                                // Title checkboxes store the value without comparing it to the old
                                // one, and the subtitle is not changed.
                                settingsItemInfoList.get(findIndex).getCheckBox().setChecked(checkedValue);
                                break;
                        }
                    }
                } else {
                    if (currentSettingItem_setting_type != null) {

                        switch (currentSettingItem_setting_type) {
                            case "switch":
                                NodeList onSettingsItemSwitchButtonNodeList = resultElement.getElementsByTagName("SwitchButton");
                                Element onSettingsItemSwitchButtonElement = (Element) onSettingsItemSwitchButtonNodeList.item(0);
                                switch_checkedValue = onSettingsItemSwitchButtonElement.getAttribute("switch_checked");
                                SettingsItemInfo mSettingsItemInfo = settingsItemInfoList.get(findIndex);
                                boolean switchChanged = !switch_checkedValue.equals(mSettingsItemInfo.getSwitchBtn().getSwitchChecked());
                                mSettingsItemInfo.getSwitchBtn().setSwitchChecked(switch_checkedValue);
                                // The change is judged against the value stored before the set.
                                if (switchChanged) {
                                    mSettingsItemInfo.getSwitchBtn().setSwitchChecked(switch_checkedValue);
                                    String[] checkItems = mSettingsItemInfo.getSwitchBtn().getItem();
                                    String subTitle = mSettingsItemInfo.getSubTitle();
                                    // The subtitle toggles between the first two items. With items
                                    // {"On","Off"} and subtitle "On", it becomes "Off"; any other
                                    // subtitle becomes "On". If the subtitle equals the first
                                    // item, a second item is needed.
                                    if (checkItems.length > 0) {
                                        if (checkItems[0].equals(subTitle)) {
                                            mSettingsItemInfo.setSubTitle(checkItems[1]);
                                        } else {
                                            mSettingsItemInfo.setSubTitle(checkItems[0]);
                                        }
                                    }
                                }

                                if (switch_checkedValue.equals("yes")) {
                                    settingsClockPreviewInfo.setShownState_ShowDate(true);
                                } else {
                                    settingsClockPreviewInfo.setShownState_ShowDate(false);
                                }

                                break;
                            case "listbox":
                                FileInputStream fis = null;
                                BufferedInputStream bis = null;
                                Document doc = null;
                                WFLog.i(TAG, "ResultTagParsing_ResultFile settingsXmlFile = " + settingsXmlFile);
                                try {
                                    // The settings file is opened for each listbox Item, and its
                                    // AllList supplies the display and package names for the ids
                                    // in this Item.
                                    fis = new FileInputStream(settingsXmlFile);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    WFLog.i(TAG, "ResultTagParsing_ResultFile " + e.getMessage());
                                    retValue = false;
                                    break;
                                }
                                DocumentBuilderFactory factory = null;
                                DocumentBuilder builder = null;

                                try {
                                    factory = DocumentBuilderFactory.newInstance();
                                    builder = factory.newDocumentBuilder();

                                } catch (ParserConfigurationException e) {
                                    e.printStackTrace();
                                    retValue = false;
                                    break;
                                }

                                if (settingsXmlFile.exists()) {
                                    bis = new BufferedInputStream(fis);

                                    if (bis != null) {

                                        try {
                                            doc = builder.parse(bis);
                                        } catch (SAXException e) {
                                            e.printStackTrace();
                                            WFLog.i(TAG, "ResultTagParsing_ResultFile " + e.getMessage());
                                            retValue = false;
                                            break;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            WFLog.i(TAG, "ResultTagParsing_ResultFile " + e.getMessage());
                                            retValue = false;
                                            break;
                                        } finally {
                                            // A break in finally also ends the switch on failure.
                                            // The stream closes below are then skipped, so the
                                            // streams are closed here first.
                                            if (retValue == false) {
                                                try {
                                                    bis.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (doc != null) {
                                    NodeList settingsAllList = null;
                                    int settingsAllList_length = 0;

                                    //get settings item list about AllList
                                    Element onSettingsItemApplsAllListRootElement = (Element) doc.getElementsByTagName("AllList").item(0);

                                    if (onSettingsItemApplsAllListRootElement != null) {
                                        String allListType = onSettingsItemApplsAllListRootElement.getAttribute("list_type");

                                        settingsAllList = onSettingsItemApplsAllListRootElement.getElementsByTagName(allListType);

                                        if (settingsAllList != null) {
                                            settingsAllList_length = settingsAllList.getLength();
                                        }
                                    }

                                    // The complication list is cleared for each listbox Item, so
                                    // only the complications added by the last listbox Item
                                    // processed remain.
                                    settingsClockPreviewInfo.clearComplicationList();
                                    String mDisplayName;
                                    String mId;
                                    // get result items and match them against AllList by id
                                    String mLocation = null;
                                    NodeList displayInformation_nodeList = resultElement.getElementsByTagName("DisplayInformation");
                                    int displayInformation_length = 0;

                                    if (displayInformation_nodeList != null) {
                                        displayInformation_length = displayInformation_nodeList.getLength();
                                    }

                                    int k;
                                    // DisplayInformation entries fill consecutive settings items
                                    // starting at the matched index. For example, index 3 with
                                    // three entries fills items 3, 4 and 5, so the list needs that
                                    // many items after the match.
                                    for (k = 0; k < displayInformation_length; k++) {
                                        Element displayInformationElement = (Element) displayInformation_nodeList.item(k);
                                        mId = displayInformationElement.getAttribute("id");
                                        mLocation = displayInformationElement.getAttribute("location");
                                        WFLog.i(TAG, "resultElement - id : " + mId + " / location : " + mLocation);

                                        mDisplayName = null;

                                        // find display name and package name in AllList
                                        Element onSettingsItemAllListElement;
                                        Element onSettingsItemDisplayNameElement;
                                        NodeList onSettingsItemApplsPackageNameNodeList;
                                        Element onSettingsItemApplsPackageNameElement = null;
                                        // The package name kept is the one from the matching
                                        // entry. With no id match, none is kept, and the display
                                        // name is null.
                                        for (j = 0; j < settingsAllList_length; j++) {
                                            onSettingsItemAllListElement = (Element) settingsAllList.item(j);
                                            String findAll_id = onSettingsItemAllListElement.getAttribute("id");

                                            NodeList onSettingsItemIdNodeList = onSettingsItemAllListElement.getElementsByTagName("DisplayName");
                                            onSettingsItemDisplayNameElement = (Element) onSettingsItemIdNodeList.item(0);
                                            onSettingsItemApplsPackageNameNodeList = onSettingsItemAllListElement.getElementsByTagName("PackageName");
                                            onSettingsItemApplsPackageNameElement = (Element) onSettingsItemApplsPackageNameNodeList.item(0);

                                            // An AllList entry without an id attribute yields ""
                                            // and matches only a DisplayInformation whose id is
                                            // also missing.
                                            if (findAll_id.equals(mId)) {
                                                mDisplayName = onSettingsItemDisplayNameElement.getTextContent();
                                                break;
                                            }else{
                                                mDisplayName = null;
                                                onSettingsItemApplsPackageNameElement = null;
                                            }
                                        }

                                        WFLog.i(TAG, "ResultTagParsing_ResultFile: load settingsItemApplsClockListItem  - findIndex : " + findIndex + " / size : " + settingsItemInfoList.size());
                                        // The apps clock list item is optional. Even without it,
                                        // the subtitle is set to the display name, which is null
                                        // when no AllList entry matched.
                                        SettingsItemAppsClockListItem mSettingsItemApplsClockListItem = settingsItemInfoList.get(findIndex).getAppsClockListItem();

                                        if (mSettingsItemApplsClockListItem != null) {
                                            mSettingsItemApplsClockListItem.setID(mId);
                                            // The package name is set only on an AllList match.
                                            // Otherwise the item keeps its previous package name
                                            // while its id, display name and location are
                                            // replaced.
                                            if(onSettingsItemApplsPackageNameElement != null) {
                                                mSettingsItemApplsClockListItem.setPackageName(onSettingsItemApplsPackageNameElement.getTextContent());
                                            }
                                            mSettingsItemApplsClockListItem.setDisplayName(mDisplayName);
                                            mSettingsItemApplsClockListItem.setLocation(mLocation);
                                        }else{
                                            WFLog.e(TAG, "settingsItemAppsClockListItem is null!!!");
                                        }

                                        settingsItemInfoList.get(findIndex).setSubTitle(mDisplayName);
                                        // Each location and id pair is added whether or not a name
                                        // was found in AllList.
                                        settingsClockPreviewInfo.addComplication(mLocation, mId);

                                        WFLog.i(TAG, "displayInformation Tag parse success");

                                        // each display information fills the next settings item
                                        findIndex++;
                                    }

                                }

                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bis != null) {
                                    try {
                                        bis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;

                            case "checkbox":
                                NodeList onSettingsItemCheckBoxNodeList = resultElement.getElementsByTagName("CheckBox");
                                Element onSettingsItemCheckBoxElement = (Element) onSettingsItemCheckBoxNodeList.item(0);
                                checkedValue = onSettingsItemCheckBoxElement.getAttribute("checked");

                                // Non-title checkboxes change only when the new value differs from
                                // the stored one, and then toggle the subtitle with the same
                                // two-item rule as switches.
                                if (!settingsItemInfoList.get(findIndex).getCheckBox().getChecked().equals(checkedValue)) {
                                    settingsItemInfoList.get(findIndex).getCheckBox().setChecked(checkedValue);
                                    String[] checkItems = settingsItemInfoList.get(findIndex).getCheckBox().getItem();
                                    String subTitle = settingsItemInfoList.get(findIndex).getSubTitle();
                                    if (checkItems.length > 0) {
                                        if (checkItems[0].equals(subTitle)) {
                                            settingsItemInfoList.get(findIndex).setSubTitle(checkItems[1]);
                                        } else {
                                            settingsItemInfoList.get(findIndex).setSubTitle(checkItems[0]);
                                        }
                                    }
                                }
                                break;

                            case "inputbox":
                                // For inputbox, the first SubTitle tag's text becomes the item's
                                // subtitle; the Item is expected to contain one.
                                NodeList onSettingsItemInputBoxNodeList = resultElement.getElementsByTagName("SubTitle");
                                Element onSettingsItemInputBoxElement = (Element) onSettingsItemInputBoxNodeList.item(0);
                                String inputValue = onSettingsItemInputBoxElement.getTextContent();
                                settingsItemInfoList.get(findIndex).setSubTitle(inputValue);
                                break;
                        }
                    }
                }
            }
        }
        // true unless a listbox step hit a missing file, a parser configuration error or a parse
        // error.
        return retValue;
    }
}
