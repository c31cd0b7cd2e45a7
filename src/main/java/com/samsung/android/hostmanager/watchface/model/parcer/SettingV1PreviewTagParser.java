/*
 * Fills a SettingsClockPreviewInfo from a watch-face settings preview XML element. parse() stores
 * the target object, the element and the device id in fields. Each private parse step then reads
 * its tags from anywhere under that element; most steps first clear their own section of the
 * target. The steps run in a fixed order because later ones read state written by earlier ones:
 * background parsing looks up the freshly parsed clock hand groups, gallery data lands in the
 * background info that the background step clears, and complication BG parsing runs only when the
 * background marked it changeable. Background file names are checked against the device's clock
 * resource folder through WatchFaceUtil and FileUtils, which is why a Context is kept.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.ClockHand;
import com.samsung.android.hostmanager.aidl.ClockHands;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.ColorTables;
import com.samsung.android.hostmanager.aidl.ComplicationBG;
import com.samsung.android.hostmanager.aidl.DateButton;
import com.samsung.android.hostmanager.aidl.Dial;
import com.samsung.android.hostmanager.aidl.ExtraHandImage;
import com.samsung.android.hostmanager.aidl.ImageFiles;
import com.samsung.android.hostmanager.aidl.SettingsAppInfo;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.TimeImageInfo;
import com.samsung.android.hostmanager.aidl.TimeZone;
import com.samsung.android.hostmanager.aidl.TimeZoneInfo;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parsing state lives in fields rather than being passed between methods, so an instance handles
 * one parse at a time. A new parse() call replaces the target, element and device id that every
 * private method uses.
 */
public class SettingV1PreviewTagParser {

    private static final String TAG = "SettingV1PreviewTagParser";

    /**
     * Used only to build the device's clock resource folder path and background file names during
     * background parsing.
     */
    private Context mContext;
    /**
     * The object being filled in place. parse() assigns it before its null check, so after
     * parse(null, ...) the getter returns null.
     */
    private SettingsClockPreviewInfo mPreviewInfo;
    /**
     * Root element for every lookup. getElementsByTagName searches all descendants in document
     * order, so tags are found at any depth under the preview, not just as direct children.
     */
    private Element mPreview;
    /**
     * Passed with mContext to WatchFaceUtil when resolving background image paths.
     */
    private String mDeviceId;
    private SettingsAppInfo mAppInfo;

    /**
     * Returns the object handed to the most recent parse() call, after it has been filled in
     * place; before any parse() it is null.
     */
    public SettingsClockPreviewInfo getSettingsClockPreviewInfo() {
        WFLog.d(TAG,"getSettingsClockPreviewInfo");
        return mPreviewInfo;
    }

    /**
     * Only stores the Context; parse() must run before the getter yields data.
     */
    public SettingV1PreviewTagParser(Context context) {
        WFLog.d(TAG,"SettingV1PreviewTagParser");
        this.mContext = context;

    }

    /**
     * Returns false without touching the target when either the target or the element is null, and
     * true once every step has run. deviceID is not checked. A NumberFormatException from any
     * Integer.parseInt on a malformed attribute is not caught here, so it reaches the caller and
     * leaves the target partly filled.
     */
    public boolean parse(SettingsClockPreviewInfo mClockPreviewInfo, Element preview, String deviceID) {
        WFLog.d(TAG,"parse");
        // The fields are assigned before the null check, so even a call that returns false
        // replaces the previous target and element.
        mPreviewInfo = mClockPreviewInfo;
        mPreview = preview;
        mDeviceId = deviceID;

        if (mClockPreviewInfo == null || preview == null) {
            return false;
        }
        // Only the sections called below are cleared and refilled. Clock hands are parsed before
        // the background, so the hand group lookup there searches the freshly parsed hands.
        mClockPreviewInfo.clearPreviewVersion();
        parseDial();
        parseClockHands();
        parseDateButton();
        parseDataBuffonInfo();
        parseFont();
        parseTimeData();

        parseBackground();
        parseBackground();
        // Gallery settings are written into the same BGInfo that the background step clears with
        // clearBGInfo, so this must run after that step or its values would be wiped.
        parseGalleryInfos();
        // Runs after the background step because it reads isChangeableComplicationBG(), which that
        // step sets from the Background element's changeable_complication_bg attribute.
        parseComplicationBG();
        parseComplicationImages();
        parseColorTable();

        // The dual clock text is read last and is independent of the other sections.
        parseDualClockTag();
        return true;
    }

    /**
     * Clears the background info and copies the flag attributes of the first Background element.
     * It then walks that element's ImageFileName descendants and builds parallel lists: all
     * background names, their ids and, for each enabled flag, the selected hand, date button and
     * complication BG ids. The child whose 1-based position equals the preview's selected_bg
     * attribute also becomes the selected background.
     */
    private void parseBackground() {
        WFLog.d(TAG,"parseBackground");
        mPreviewInfo.clearBGInfo();
        // -1 means no selection. A missing selected_bg reads as an empty string, so the parse is
        // skipped and no ImageFileName can match.
        int selected_bg = -1;
        Element selectedBgEle = mPreview;
        String temp1 = selectedBgEle.getAttribute("selected_bg");
        if (temp1 != null && !temp1.isEmpty()) {
            // A non-numeric selected_bg throws NumberFormatException out of parse().
            selected_bg = Integer.parseInt(temp1);
        }

        NodeList Settings_Background = selectedBgEle.getElementsByTagName("Background");
        // item(0) is null when the preview has no Background element; the whole block is then
        // skipped and the background info stays as clearBGInfo left it.
        Element Preview_Background_NL_ele = (Element) Settings_Background.item(0);

        if (Preview_Background_NL_ele != null) {
            // The changeable flags are stored before the loop because every isChangeable check
            // inside it reads them back.
            mPreviewInfo.getBGInfo().setGalleryMenuState(Preview_Background_NL_ele.getAttribute("gallery_menu"));
            mPreviewInfo.getBGInfo().setClockHandChangeableState(Preview_Background_NL_ele.getAttribute("changeable_clock_hand"));
            mPreviewInfo.getBGInfo().setDateButtonChangeableState(Preview_Background_NL_ele.getAttribute("changeable_date_button"));
            mPreviewInfo.getBGInfo().setComplicationBGChangeableState(Preview_Background_NL_ele.getAttribute("changeable_complication_bg"));
            mPreviewInfo.getBGInfo().setBGComplicationChangeableState(Preview_Background_NL_ele.getAttribute("changeable_bg_complication"));
            mPreviewInfo.getBGInfo().setImageFilenameChangeableState(Preview_Background_NL_ele.getAttribute("changeable_filename"));
            // bg_color is stored as the raw attribute string; the Color element further down is
            // handled separately.
            mPreviewInfo.getBGInfo().setBGColor(Preview_Background_NL_ele.getAttribute("bg_color"));

            NodeList Settings_Background_NL = Preview_Background_NL_ele.getElementsByTagName("ImageFileName");


            int bgItemLength = Settings_Background_NL.getLength();
            Element imageFileNameEle;
            WFLog.d(TAG,"bgItemLength : " + bgItemLength);
            for (int i = 0; i < bgItemLength; i++) {
                imageFileNameEle = (Element) Settings_Background_NL.item(i);
                String imageFileNameText = imageFileNameEle.getTextContent();
                WFLog.d(TAG,"getAllBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + imageFileNameEle.getTextContent());

                // When file names are changeable and the listed file is absent from the device's
                // clock resource folder, the name is replaced by the one
                // getBackgroundImageFileName derives with the "_com_off_vi_off" suffix. Otherwise
                // the text content is kept as written.
                if (mPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                    if (!FileUtils.isExistedFile(WatchFaceUtil.getClockRscFolderFullPath(mContext, mDeviceId) + imageFileNameText)) {
                        imageFileNameText = WatchFaceUtil.getBackgroundImageFileName(mContext, mDeviceId, imageFileNameText, "_com_off_vi_off");
                    }
                }
                // Entries are added in document order, so index i in the all-background list and
                // the id list refers to the same ImageFileName element.
                mPreviewInfo.getBGInfo().getAllBGList().add(imageFileNameText);
                WFLog.d(TAG,"imageFileName : " + imageFileNameText);
                mPreviewInfo.getBGInfo().getIdList().add(imageFileNameEle.getAttribute("id"));
                WFLog.d(TAG,"getIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_ID)) : " + imageFileNameEle.getAttribute("id"));

                // The hand, date button and complication BG id lists grow only when their flag is
                // set. With a flag off, that list stays empty rather than holding blanks; with it
                // on, it stays index-aligned with the id list.
                if (mPreviewInfo.getBGInfo().isChangeableClockHand()) {
                    mPreviewInfo.getBGInfo().getClockHandIdList().add(imageFileNameEle.getAttribute("selected_hand_id"));
                    WFLog.d(TAG,"getClockHandIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_HAND_ID)) : " + imageFileNameEle.getAttribute("selected_hand_id"));
                }
                if (mPreviewInfo.getBGInfo().isChangeableDateButton()) {
                    mPreviewInfo.getBGInfo().getDateButtonIdList().add(imageFileNameEle.getAttribute("selected_date_button_id"));
                    WFLog.d(TAG,"getDateButtonIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_DATE_BUTTON_ID)) : " + imageFileNameEle.getAttribute("selected_date_button_id"));
                }
                if (mPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
                    mPreviewInfo.getBGInfo().getComplicationBGIdList().add(imageFileNameEle.getAttribute("selected_complication_bg_id"));
                    WFLog.d(TAG,"getComplicationBGIdList().add(Settings_Background_NL.item(" + i + ").getAttribute(WatchfacesConstant.ATTRIBUTE_NAME_SELECTED_COMPLICATION_BG_ID)) : " + imageFileNameEle.getAttribute("selected_complication_bg_id"));
                }
                // selected_bg is 1-based. With selected_bg="2" and three ImageFileName children,
                // only the iteration with i == 1 enters this branch.
                if (selected_bg != -1 && selected_bg == i + 1) {
                    // The raw text content is added first. When file names are changeable, the
                    // lines below replace the selected list with a new one-element list, so the
                    // raw name survives only when that flag is off.
                    mPreviewInfo.getBGInfo().getSelectedBGList().add(Settings_Background_NL.item(i).getTextContent());
                    WFLog.d(TAG,"getSelectedBGList().add(Settings_Background_NL.item(" + i + ").getTextContent()) : " + Settings_Background_NL.item(i).getTextContent());
                    if (mPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                        // get(i) reads the name added earlier in this same iteration, which may
                        // already be the substituted name. This relies on the list starting empty
                        // after clearBGInfo.
                        String bgImage = mPreviewInfo.getBGInfo().getAllBGList().get(i);
                        ArrayList<String> sBGi = new ArrayList<>();
                        WFLog.d(TAG,"bgImage : " + bgImage);
                        // The selected entry goes through getBackgroundImageFileName again with
                        // the same suffix, whether or not it was already substituted above.
                        sBGi.add(WatchFaceUtil.getBackgroundImageFileName(mContext, mDeviceId, bgImage, "_com_off_vi_off"));
                        mPreviewInfo.getBGInfo().setSelectedBGList(sBGi);
                        // The wallpaper id is set from the name only when that file exists in the
                        // clock resource folder; otherwise this call is skipped.
                        if (FileUtils.isExistedFile(WatchFaceUtil.getClockRscFolderFullPath(mContext, mDeviceId) + bgImage)) {
                            mPreviewInfo.getBGInfo().setSelectedWallPaperId(bgImage);
                        }
                        // Hand group syncing happens only on this changeable-file-name path, after
                        // the selected background lists have been set.
                        checkChangeableClockHand();
                    } else {
                        // Without changeable file names, the no-argument overload is used instead.
                        mPreviewInfo.getBGInfo().setSelectedWallPaperId();
                    }
                }
            }

            // Only the first Color element under Background is read. With none, the background
            // color is not set here.
            Element BG_Color_ele = (Element) Preview_Background_NL_ele.getElementsByTagName("Color").item(0);
            if (BG_Color_ele != null) {
                mPreviewInfo.getBGInfo().getColor().setColor(BG_Color_ele.getAttribute("r"),
                        BG_Color_ele.getAttribute("g"),
                        BG_Color_ele.getAttribute("b"), BG_Color_ele.getAttribute("a"));
            }
        }
    }

    /**
     * Points the clock hands' selected group at the group found for the background's selected hand
     * id. parse() reads the clock hands before the background, so this searches the ClockHands
     * data parsed from the same preview.
     */
    private void checkChangeableClockHand() {
        if (mPreviewInfo.getBGInfo().isChangeableClockHand()) {
            ClockHands mClockHandsInfo = mPreviewInfo.getClockHandsInfo();
            // findClockHandGroupById receives the background's selected clock hand id. Its result
            // replaces the group that parseClockHands set from selected_clock_hands.
            mClockHandsInfo.setSelectedGroup(mClockHandsInfo.findClockHandGroupById(mPreviewInfo.getBGInfo().getSelectedClockHandId()));
        }
    }



    /**
     * Clears nothing itself. It writes the gallery group, type and format/path pairs into BGInfo,
     * relying on the background step's clearBGInfo having just run.
     */
    private void parseGalleryInfos() {
        WFLog.i(TAG,"parseGalleryInfos");

        Element selectedGalleryInfosEle = mPreview;
        NodeList galleryInfos = selectedGalleryInfosEle.getElementsByTagName("GalleryInfos");

        // With no GalleryInfos element, the gallery type is explicitly set to null, while group
        // and infos are not written.
        if (galleryInfos != null && galleryInfos.getLength() > 0) {
            Element GalleryInfos_ele = (Element) galleryInfos.item(0);
            String group = GalleryInfos_ele.getAttribute("group");
            String type = GalleryInfos_ele.getAttribute("type");
            WFLog.d(TAG,"Gallery Infos - group : " + group + ", type : " + type);

            mPreviewInfo.getBGInfo().setGalleryGroup(group);
            mPreviewInfo.getBGInfo().setGalleryType(type);

            // GalleryInfo elements are searched under the first GalleryInfos only. Each one adds a
            // format/path pair through setGalleryInfo, in document order.
            NodeList galleryInfo = GalleryInfos_ele.getElementsByTagName("GalleryInfo");

            if (galleryInfo != null) {
                Element GalleryInfo_ele;
                int galleryInfoLength = galleryInfo.getLength();
                for (int i = 0; i < galleryInfoLength; i++) {
                    GalleryInfo_ele = (Element) galleryInfo.item(i);
                    String format = GalleryInfo_ele.getAttribute("format");
                    // The path is the element's full text content, including any whitespace around
                    // it in the XML.
                    String path = GalleryInfo_ele.getTextContent();

                    mPreviewInfo.getBGInfo().setGalleryInfo(format, path);

                    WFLog.d(TAG,"Gallery Info - format : " + format + ", path : " + path);
                }
            }
        } else {
            mPreviewInfo.getBGInfo().setGalleryType(null);
        }
    }

    /**
     * Fills the complication BG list with (id, image file name) pairs, but only when the
     * background marked complication BGs changeable; otherwise the list stays as cleared.
     */
    private void parseComplicationBG() {
        WFLog.d(TAG,"parseComplicationBG");
        mPreviewInfo.clearComplicationBGsInfo();

        if (mPreviewInfo.getBGInfo().isChangeableComplicationBG()) {
            Element selectedComplicationBGEle = mPreview;
            // Assumes a ComplicationBG element exists whenever that flag is set. Only
            // ImageFileName elements under the first ComplicationBG are read.
            NodeList Settings_ComplicationBG_NL = ((Element) selectedComplicationBGEle
                    .getElementsByTagName("ComplicationBG").item(0)).getElementsByTagName("ImageFileName");
            int complicationBGImageFileNameItemLength = Settings_ComplicationBG_NL.getLength();
            WFLog.d(TAG,"complicationBGImageFileNameItemLength : " + complicationBGImageFileNameItemLength);

            Element ComplicationBGImageFileName_NL_ele;
            // Both variables are reassigned before use in every iteration, so their initial empty
            // strings are never stored.
            String id = "";
            String imageFileName = "";
            for (int i = 0; i < complicationBGImageFileNameItemLength; i++) {
                ComplicationBGImageFileName_NL_ele = (Element) Settings_ComplicationBG_NL.item(i);
                id = ComplicationBGImageFileName_NL_ele.getAttribute("id");
                imageFileName = ComplicationBGImageFileName_NL_ele.getTextContent();

                mPreviewInfo.getComplicationBGsInfo().getComplicationBGsList().add(new ComplicationBG(id, imageFileName));
                WFLog.d(TAG,"ComplicationBG(" + i + ") : id : " + id + ", imageFileName : " + imageFileName);
            }
        }
    }

    /**
     * Builds the dial list only when the preview has a non-empty selected_dial attribute. Each
     * Dial element under the preview becomes a Dial with group, preview, an optional id and, when
     * a ColorTable exists, a color.
     */
    private void parseDial() {
        WFLog.d(TAG,"parseDial");
        mPreviewInfo.clearDialsInfo();

        Element selectedDialEle = mPreview;
        String selectedDial = selectedDialEle.getAttribute("selected_dial");

        // getAttribute yields an empty string for a missing attribute, so an absent selected_dial
        // takes the inner else branch. Both else branches only log, leaving the dial list as
        // cleared.
        if(selectedDial != null) {
            if (!selectedDial.isEmpty()) {
                // The selected group is stored as the raw attribute string.
                mPreviewInfo.getDialsInfo().setSelectedGroup(selectedDial);
                WFLog.d(TAG,"selected_dial : " + selectedDial);

                NodeList Settings_Dial = selectedDialEle.getElementsByTagName("Dial");
                // This is the first ColorTable anywhere under the preview, the same element that
                // parseColorTable reads later.
                NodeList Settings_Colortable = selectedDialEle.getElementsByTagName("ColorTable");
                Element Dial_Colortable = (Element) Settings_Colortable.item(0);
                Element Dial_ele, Dial_Color_ele;

                int dialItemLength = Settings_Dial.getLength();
                WFLog.d(TAG,"dialItemLength : " + dialItemLength);
                for(int i = 0 ; i < dialItemLength; i++) {
                    Dial_ele = (Element) Settings_Dial.item(i);
                    Dial dialInfo = new Dial();
                    dialInfo.setGroup(Dial_ele.getAttribute("group"));
                    dialInfo.setPreview(Dial_ele.getAttribute("preview"));
                    // setID is called only when the attribute is present, so a Dial without an id
                    // keeps the Dial object's own default.
                    if (Dial_ele.hasAttribute("id")) {
                        dialInfo.setID(Dial_ele.getAttribute("id"));
                    }
                    if (Dial_Colortable != null) {
                        // Colors are paired with dials by position: the i-th Dial takes the i-th
                        // Color of that table, so the third Dial (i = 2) reads the third Color.
                        // The code expects at least as many Color elements as Dial elements.
                        Dial_Color_ele = (Element) Dial_Colortable.getElementsByTagName("Color").item(i);
                        dialInfo.getColor().setColor(Dial_Color_ele.getAttribute("r"),
                                Dial_Color_ele.getAttribute("g"),
                                Dial_Color_ele.getAttribute("b"),
                                Dial_Color_ele.getAttribute("a"));
                    }
                    mPreviewInfo.getDialsInfo().getDialList().add(dialInfo);
                }
            } else {
                WFLog.e(TAG,"No dial!!!");
            }
        } else {
            WFLog.e(TAG,"No dial!!!");
        }
    }

    /**
     * When selected_clock_hands is set, reads the interval from the first ClockHands element. It
     * then turns every ClockHand element into a ClockHand with hour, minute and second textures
     * plus optional extra images. Finally it applies any ClockHandInfo positions, image files and
     * draw orders, keyed by their type.
     */
    private void parseClockHands() {
        WFLog.d(TAG,"parseClockHands");
        mPreviewInfo.clearClockHandsInfo();

        Element selectedClockHandsEle = mPreview;
        String selectedClockHands = selectedClockHandsEle.getAttribute("selected_clock_hands");
        if (selectedClockHands != null) {
            if (!selectedClockHands.isEmpty()) {
                // The group set here may later be replaced by checkChangeableClockHand during
                // background parsing.
                mPreviewInfo.getClockHandsInfo().setSelectedGroup(selectedClockHands);
                WFLog.d(TAG,"selected_clock_hands : " + selectedClockHands);

                NodeList Settings_ClockHands = selectedClockHandsEle.getElementsByTagName("ClockHands");
                // Assumes a ClockHands element exists once selected_clock_hands is non-empty.
                Element ClockHands_ele = (Element) Settings_ClockHands.item(0);
                String interval = ClockHands_ele.getAttribute("interval");
                // An empty or absent interval means 0; interval="500" is passed as 500.
                if (interval != null && !interval.isEmpty()) {
                    mPreviewInfo.getClockHandsInfo().setInterval(Integer.parseInt(interval));
                } else {
                    mPreviewInfo.getClockHandsInfo().setInterval(0);
                }
                Element temp1_ele;
                // Matches only elements named exactly ClockHand anywhere under the preview, not
                // ClockHands or ClockHandInfo. The list is fetched again inside the loop, which
                // yields the same elements in the same order.
                int clockHandItemLength = selectedClockHandsEle.getElementsByTagName("ClockHand").getLength();
                WFLog.d(TAG,"clockHandItemLength : " + clockHandItemLength);
                for(int i = 0 ; i < clockHandItemLength; i++) {
                    temp1_ele = (Element) selectedClockHandsEle.getElementsByTagName("ClockHand").item(i);

                    // This id also keys the hand's ImageFiles when an Extra block is present.
                    String id = temp1_ele.getAttribute("id");
                    String group = temp1_ele.getAttribute("group");
                    String preview = temp1_ele.getAttribute("preview");

                    ClockHand myClockHand = new ClockHand();
                    myClockHand.setId(id);
                    myClockHand.setGroup(group);
                    myClockHand.setPreview(preview);

                    // Each ClockHand is expected to contain Hour, Min and Sec children; Extra is
                    // the only one checked for absence.
                    Element Settings_ClockHands_Hour_NL_ele = (Element) temp1_ele.getElementsByTagName("Hour").item(0);
                    NodeList Settings_ClockHands_Hour_NL = Settings_ClockHands_Hour_NL_ele.getElementsByTagName("ImageFileName");
                    int hourItemLength = Settings_ClockHands_Hour_NL.getLength();
                    WFLog.d(TAG,"hourItemLength : " + hourItemLength);
                    Element temp2_ele;
                    for(int j = 0 ; j < hourItemLength; j++) {
                        temp2_ele = (Element) Settings_ClockHands_Hour_NL.item(j);
                        String id1 = temp2_ele.getAttribute("id");

                        // Only the MainTexture, ShadowTexture and BarTexture ids are stored; other
                        // ids are only logged. Only the main texture carries a reverse value, read
                        // through WatchFaceUtil.parseInteger.
                        if (id1.equals("MainTexture")) {
                            myClockHand.getHourTexture().setMainTexture(temp2_ele.getTextContent());
                            myClockHand.setHourReverse(WatchFaceUtil.parseInteger(temp2_ele.getAttribute("reverse")));
                        } else if (id1.equals("ShadowTexture")) {
                            myClockHand.getHourTexture().setShadowTexture(temp2_ele.getTextContent());
                        } else if (id1.equals("BarTexture")) {
                            myClockHand.getHourTexture().setBarTexture(temp2_ele.getTextContent());
                            // Overlap is enabled by any value containing the lowercase substring
                            // "true". "TRUE" or an absent attribute makes no call, so the hand
                            // keeps its default.
                            String bbarOverlap = temp2_ele.getAttribute("overlap");
                            if (bbarOverlap != null && bbarOverlap.contains("true")) {
                                WFLog.d(TAG,"setHourBarOverlap : true");
                                myClockHand.setHourBarOverlap(true);
                            }

                        }
                        WFLog.d(TAG,"Settings_ClockHands_Hour_NL.item(" + j + ").getTextContent() : " + temp2_ele.getTextContent());

                    }

                    // The minute block mirrors the hour block but reads no overlap attribute.
                    Element Settings_ClockHands_Min_NL_ele = (Element) temp1_ele.getElementsByTagName("Min").item(0);
                    NodeList Settings_ClockHands_Min_NL = Settings_ClockHands_Min_NL_ele.getElementsByTagName("ImageFileName");
                    int minItemLength = Settings_ClockHands_Min_NL.getLength();
                    Element temp3_ele;
                    for(int j = 0 ; j < minItemLength; j++) {
                        temp3_ele = (Element) Settings_ClockHands_Min_NL.item(j);
                        String id1 = temp3_ele.getAttribute("id");

                        if (id1.equals("MainTexture")) {
                            myClockHand.getMinTexture().setMainTexture(temp3_ele.getTextContent());
                            myClockHand.setMinReverse(WatchFaceUtil.parseInteger(temp3_ele.getAttribute("reverse")));
                        } else if (id1.equals("ShadowTexture")) {
                            myClockHand.getMinTexture().setShadowTexture(temp3_ele.getTextContent());
                        } else if (id1.equals("BarTexture")) {
                            myClockHand.getMinTexture().setBarTexture(temp3_ele.getTextContent());
                        }
                        WFLog.d(TAG,"Settings_ClockHands_Min_NL.item(" + j + ").getTextContent() : " + temp3_ele.getTextContent());

                    }

                    // The second hand stores textures only; it reads neither reverse nor overlap.
                    Element Settings_ClockHands_Sec_NL_ele = (Element) temp1_ele.getElementsByTagName("Sec").item(0);
                    NodeList Settings_ClockHands_Sec_NL = Settings_ClockHands_Sec_NL_ele.getElementsByTagName("ImageFileName");
                    int secItemLength = Settings_ClockHands_Sec_NL.getLength();
                    Element temp4_ele;
                    for(int j = 0 ; j < secItemLength; j++) {
                        temp4_ele = (Element) Settings_ClockHands_Sec_NL.item(j);
                        String id1 = temp4_ele.getAttribute("id");

                        if (id1.equals("MainTexture")) {
                            myClockHand.getSecTexture().setMainTexture(temp4_ele.getTextContent());
                        } else if (id1.equals("ShadowTexture")) {
                            myClockHand.getSecTexture().setShadowTexture(temp4_ele.getTextContent());
                        } else if (id1.equals("BarTexture")) {
                            myClockHand.getSecTexture().setBarTexture(temp4_ele.getTextContent());
                        }
                        WFLog.d(TAG,"Settings_ClockHands_Sec_NL.item(" + j + ").getTextContent() : " + temp4_ele.getTextContent());

                    }

                    Element Settings_ClockHands_Extra_NL_ele = (Element) temp1_ele.getElementsByTagName("Extra").item(0);
                    // Extra is optional; without it the hand gets no ImageFiles and its extra hand
                    // image list is not touched.
                    if (Settings_ClockHands_Extra_NL_ele != null) {
                        NodeList Settings_ClockHands_Extra_ImgFileName_NL = Settings_ClockHands_Extra_NL_ele.getElementsByTagName("ImageFileName");
                        int extraItemLength = Settings_ClockHands_Extra_ImgFileName_NL.getLength();
                        Element temp5_ele;
                        // Extra image files are grouped under the ClockHand's own id, each added
                        // as an (id, text content) pair.
                        ImageFiles tempImageFiles = new ImageFiles(id);
                        for (int j = 0; j < extraItemLength; j++) {
                            temp5_ele = (Element) Settings_ClockHands_Extra_ImgFileName_NL.item(j);
                            tempImageFiles.addImageFileName(temp5_ele.getAttribute("id"), temp5_ele.getTextContent());
                            WFLog.d(TAG,"Settings_ImageFiles_Extra_NL.item(" + j + ").getTextContent() : " + temp5_ele.getTextContent());
                        }
                        myClockHand.setImageFileList(tempImageFiles);

                        NodeList Settings_ClockHands_Extra_ExtraHandImg_NL = Settings_ClockHands_Extra_NL_ele.getElementsByTagName("ExtraHandImage");
                        int extraHandImageLength = Settings_ClockHands_Extra_ExtraHandImg_NL.getLength();
                        Element temp6_ele;
                        // Cleared before filling, so the list ends up holding exactly this Extra
                        // element's ExtraHandImage entries, in document order.
                        myClockHand.getExtraHandImageList().clear();
                        for (int j = 0; j < extraHandImageLength; j++) {
                            temp6_ele = (Element) Settings_ClockHands_Extra_ExtraHandImg_NL.item(j);
                            String extraHandImage_id = temp6_ele.getAttribute("id");
                            String extraHandImage_handType = temp6_ele.getAttribute("handType");
                            String extraHandImage_radius = temp6_ele.getAttribute("radius");
                            String extraHandImage_imageFileName = temp6_ele.getTextContent();

                            // handType and radius are passed as raw strings; no number parsing
                            // happens here.
                            myClockHand.getExtraHandImageList().add(new ExtraHandImage(extraHandImage_id, extraHandImage_handType, extraHandImage_radius, extraHandImage_imageFileName));
                            WFLog.d(TAG,"Settings_ExtraHandImages_Extra_NL.item(" + j + ") - id : " + extraHandImage_id +
                                    " / handType : " + extraHandImage_handType + " / radius : " + extraHandImage_radius +
                                    " / fileName : " + extraHandImage_imageFileName);
                        }
                    }
                    // Hands are added in document order; this is the data the background step
                    // later searches through findClockHandGroupById.
                    mPreviewInfo.getClockHandsInfo().addToClockHandList(myClockHand);
                }

                // ClockHandInfo elements are searched under the whole preview, and every one found
                // is applied. Its type attribute is passed with each position, image file and
                // order read below.
                NodeList clockhandInfoNL = selectedClockHandsEle.getElementsByTagName("ClockHandInfo");
                if (clockhandInfoNL != null && clockhandInfoNL.getLength() > 0) {
                    WFLog.d(TAG,"ClockHandInfo Node!!!");
                    Element clockhandInfoNL_ele;
                    int clockhandInfoLength = clockhandInfoNL.getLength();
                    for (int i = 0; i < clockhandInfoLength; i++) {
                        clockhandInfoNL_ele = (Element) clockhandInfoNL.item(i);
                        String type = clockhandInfoNL_ele.getAttribute("type");
                        mPreviewInfo.getClockHandsInfo().setClockHandInfoType(type);

                        NodeList Settings_ClockHandInfo_ClockHandPos_NL = clockhandInfoNL_ele.getElementsByTagName("ClockHandPos");
                        int clockHandPosLength = Settings_ClockHandInfo_ClockHandPos_NL.getLength();
                        Element clockHandPosNL_temp;
                        for (int j = 0; j < clockHandPosLength; j++) {
                            clockHandPosNL_temp = (Element) Settings_ClockHandInfo_ClockHandPos_NL.item(j);
                            String id = clockHandPosNL_temp.getAttribute("id");
                            String left = clockHandPosNL_temp.getAttribute("left");
                            String top = clockHandPosNL_temp.getAttribute("top");

                            // id, left and top must all be integers, or NumberFormatException ends
                            // the parse. For example, id="1" left="180" top="20" becomes
                            // setClockHandPos(type, 1, 180, 20).
                            mPreviewInfo.getClockHandsInfo().setClockHandPos(type, Integer.parseInt(id), Integer.parseInt(left), Integer.parseInt(top));
                            WFLog.d(TAG,"clockHandPos - type : " + type + ", left : " + left + ", top : " + top);

                        }

                        NodeList Settings_ClockHandInfo_ImageFileName_NL = clockhandInfoNL_ele.getElementsByTagName("ImageFileName");
                        int fileNameLength = Settings_ClockHandInfo_ImageFileName_NL.getLength();
                        Element fileNameNL_temp;
                        for (int j = 0; j < fileNameLength; j++) {
                            fileNameNL_temp = (Element) Settings_ClockHandInfo_ImageFileName_NL.item(j);
                            String id = fileNameNL_temp.getAttribute("id");
                            String textContent = fileNameNL_temp.getTextContent();

                            // Image files keep their string id and are passed together with the
                            // ClockHandInfo type.
                            mPreviewInfo.getClockHandsInfo().setClockHandImageFiles(type, id, textContent);
                            WFLog.d(TAG,"SecHandColor - id : " + id + ", fileName : " + textContent);

                        }

                        NodeList Settings_ClockHandInfo_ClockHandOrder_NL = clockhandInfoNL_ele.getElementsByTagName("ClockHandOrder");
                        int clockHandOrderLength = Settings_ClockHandInfo_ClockHandOrder_NL.getLength();
                        Element clockHandOrderNL_temp;
                        for (int j = 0; j < clockHandOrderLength; j++) {
                            clockHandOrderNL_temp = (Element) Settings_ClockHandInfo_ClockHandOrder_NL.item(j);
                            String id = clockHandOrderNL_temp.getAttribute("id");
                            String order = clockHandOrderNL_temp.getAttribute("order");

                            // The order attribute is passed through unparsed, as a string.
                            mPreviewInfo.getClockHandsInfo().addClockHandOrder(id, order);
                            WFLog.d(TAG,"ClockHandOrder - id : " + id + ", order : " + order);
                        }
                    }
                }

            } else {
                WFLog.e(TAG,"No hands!!!");
            }
        } else {
            WFLog.e(TAG,"No hands!!!");
        }
    }

    /**
     * Each DateButton element under the preview becomes a DateButton holding its id, a font color,
     * and the text of its first ImageFileName child. The font color is built from the
     * font_color_r, font_color_g and font_color_b attributes, with alpha fixed at "255".
     */
    private void parseDateButton() {
        WFLog.d(TAG,"parseDateButton");
        mPreviewInfo.clearDateButtonsInfo();

        Element DateButtonsEle = mPreview;
        NodeList Settings_DateButton = DateButtonsEle.getElementsByTagName("DateButton");

        String id, font_color_r, font_color_g, font_color_b, imageFileName;
        Element temp1_ele;

        int dateButtonItemLength = Settings_DateButton.getLength();
        WFLog.d(TAG,"dateButtonItemLength : " + dateButtonItemLength);
        for(int i = 0 ; i < dateButtonItemLength; i++) {
            temp1_ele = (Element) Settings_DateButton.item(i);
            NodeList Settings_DateButton_img_ele = temp1_ele.getElementsByTagName("ImageFileName");
            id = temp1_ele.getAttribute("id");
            font_color_r = temp1_ele.getAttribute("font_color_r");
            font_color_g = temp1_ele.getAttribute("font_color_g");
            font_color_b = temp1_ele.getAttribute("font_color_b");
            // Assumes each DateButton has at least one ImageFileName child; only the first is
            // used.
            imageFileName = Settings_DateButton_img_ele.item(0).getTextContent();
            mPreviewInfo.getDateButtonsInfo().getDateButtonList().add(new DateButton(id,
                    new ColorItem(font_color_r, font_color_g, font_color_b, "255"),
                    imageFileName));
            WFLog.d(TAG,"DateButton(" + i + ") : id : " + id + ", font_color_r : " + font_color_r
                    + ", font_color_g : " + font_color_g + ", font_color_b : " + font_color_b
                    + ", imageFileName : " + imageFileName);
        }
    }

    /**
     * Reads date button image layout: the shown flag and axis from the first DateButtonImgInfo,
     * then optional background, date and day positions and the number, day and month image sets.
     * Every lookup after the first runs on the whole preview rather than on DateButtonImgInfo.
     * Matching tags elsewhere under the preview, such as NumberImage elements under TimeImages,
     * are therefore picked up too.
     */
    private void parseDataBuffonInfo() {
        WFLog.d(TAG,"parseDataBuffonInfo - Solis");
        mPreviewInfo.clearDateButtonImgInfo();
        Element DataButtonInfoEle = mPreview;
        NodeList DateButtonImgInfo = DataButtonInfoEle.getElementsByTagName("DateButtonImgInfo");
        Element dateButtonImgInfo_ele;

        if (DateButtonImgInfo != null && DateButtonImgInfo.getLength() > 0) {
            dateButtonImgInfo_ele = (Element) DateButtonImgInfo.item(0);
            String isShown = dateButtonImgInfo_ele.getAttribute("isShown");
            String dateButtonAxis = dateButtonImgInfo_ele.getAttribute("axis");
            // Case-insensitive: "true" or "True" gives true; any other value, including an absent
            // attribute, gives false.
            mPreviewInfo.getDateButtonImgInfo().setIsShown("TRUE".equalsIgnoreCase(isShown));
            // An empty or absent axis becomes 0; any other value must parse as an int.
            if (dateButtonAxis.isEmpty() || dateButtonAxis.equals("")) {
                mPreviewInfo.getDateButtonImgInfo().setAxis(0);
            } else {
                mPreviewInfo.getDateButtonImgInfo().setAxis(Integer.parseInt(dateButtonAxis));
            }

            // Each position block is optional, but when present its left and top, plus width and
            // height for DateInfo, must be integers or NumberFormatException ends the parse.
            NodeList backgroundInfoNL = DataButtonInfoEle.getElementsByTagName("BackgroundInfo");
            if (backgroundInfoNL != null && backgroundInfoNL.getLength() > 0) {
                dateButtonImgInfo_ele = (Element) backgroundInfoNL.item(0);
                String left = dateButtonImgInfo_ele.getAttribute("left");
                String top = dateButtonImgInfo_ele.getAttribute("top");
                mPreviewInfo.getDateButtonImgInfo().setBackgroundInfo(Integer.parseInt(left), Integer.parseInt(top));
                WFLog.d(TAG, "backgroundInfo = left : " + left + ", top : " + top);
            }


            NodeList dateInfoNL = DataButtonInfoEle.getElementsByTagName("DateInfo");
            if (dateInfoNL != null && dateInfoNL.getLength() > 0) {
                dateButtonImgInfo_ele = (Element) dateInfoNL.item(0);
                String left = dateButtonImgInfo_ele.getAttribute("left");
                String top = dateButtonImgInfo_ele.getAttribute("top");
                String width = dateButtonImgInfo_ele.getAttribute("width");
                String height = dateButtonImgInfo_ele.getAttribute("height");
                mPreviewInfo.getDateButtonImgInfo().setDateInfo(Integer.parseInt(left), Integer.parseInt(top), Integer.parseInt(width), Integer.parseInt(height));
                WFLog.d(TAG, "dateInfo = left : " + left + ", top : " + top
                        + ", widthArea : " + width + ", heightArea : " + height);
            }

            NodeList dayInfoNL = DataButtonInfoEle.getElementsByTagName("DayInfo");
            if (dayInfoNL != null && dayInfoNL.getLength() > 0) {
                dateButtonImgInfo_ele = (Element) dayInfoNL.item(0);
                String left = dateButtonImgInfo_ele.getAttribute("left");
                String top = dateButtonImgInfo_ele.getAttribute("top");
                mPreviewInfo.getDateButtonImgInfo().setDayInfo(Integer.parseInt(left), Integer.parseInt(top));
                WFLog.d(TAG, "dayInfo = left : " + left + ", top : " + top);
            }

            // Images are grouped by the parent's id. For example, a NumberImage with id "3" and
            // two ImageFileName children results in two addNumberImage("3", childId, fileName)
            // calls.
            NodeList numberImageNL = DataButtonInfoEle.getElementsByTagName("NumberImage");
            if (numberImageNL != null) {
                Element numberImageNL_ele;
                int numberImageNLLength = numberImageNL.getLength();
                for (int i = 0; i < numberImageNLLength; i++) {
                    numberImageNL_ele = (Element) numberImageNL.item(i);
                    String numberId = numberImageNL_ele.getAttribute("id");
                    NodeList imageFileNameNL = numberImageNL_ele.getElementsByTagName("ImageFileName");
                    int imageFileNameNLLength = imageFileNameNL.getLength();
                    Element imageFileNameNL_ele;
                    for (int j = 0; j < imageFileNameNLLength; j++) {
                        imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                        String id = imageFileNameNL_ele.getAttribute("id");
                        String fileName = imageFileNameNL_ele.getTextContent();
                        WFLog.d(TAG, "number images = numberId : " + numberId + ", id : "
                                + id + ", fileName : " + fileName);
                        mPreviewInfo.getDateButtonImgInfo().addNumberImage(numberId, id, fileName);
                    }
                }
            }

            // Day and month images follow the same parent-id and child-id pattern as number
            // images.
            NodeList dayImageNL = DataButtonInfoEle.getElementsByTagName("DayImage");
            if (dayImageNL != null) {
                Element dayImageNL_ele;
                int dayImageNLLength = dayImageNL.getLength();
                for (int i = 0; i < dayImageNLLength; i++) {
                    dayImageNL_ele = (Element) dayImageNL.item(i);
                    String dayId = dayImageNL_ele.getAttribute("id");
                    NodeList imageFileNameNL = dayImageNL_ele.getElementsByTagName("ImageFileName");
                    int imageFileNameNLLength = imageFileNameNL.getLength();
                    Element imageFileNameNL_ele;
                    for (int j = 0; j < imageFileNameNLLength; j++) {
                        imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                        String id = imageFileNameNL_ele.getAttribute("id");
                        String fileName = imageFileNameNL_ele.getTextContent();
                        WFLog.d(TAG,"day images = dayId : " + dayId + ", id : " + id + ", fileName : " + fileName);
                        mPreviewInfo.getDateButtonImgInfo().addDayImage(dayId, id, fileName);
                    }
                }
            }

            NodeList monthImageNL = DataButtonInfoEle.getElementsByTagName("MonthImage");
            if (monthImageNL != null) {
                Element monthImageNL_ele;
                int monthImageNLLength = monthImageNL.getLength();
                for (int i = 0; i < monthImageNLLength; i++) {
                    monthImageNL_ele = (Element) monthImageNL.item(i);
                    String monthId = monthImageNL_ele.getAttribute("id");
                    NodeList imageFileNameNL = monthImageNL_ele.getElementsByTagName("ImageFileName");
                    int imageFileNameNLLength = imageFileNameNL.getLength();
                    Element imageFileNameNL_ele;
                    for (int j = 0; j < imageFileNameNLLength; j++) {
                        imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                        String id = imageFileNameNL_ele.getAttribute("id");
                        String fileName = imageFileNameNL_ele.getTextContent();
                        WFLog.d(TAG,"month images = monthId : " + monthId + ", id : " + id + ", fileName : " + fileName);
                        mPreviewInfo.getDateButtonImgInfo().addMonthImage(monthId, id, fileName);
                    }
                }
            }
        } else {
            WFLog.e(TAG,"No Date button Info!!");
        }
    }

    /**
     * With a non-empty selected_font, stores it and reads the Style texts and the optional first
     * Color of the first Font element; otherwise the font info stays as cleared.
     */
    private void parseFont() {
        WFLog.d(TAG,"parseFont");
        mPreviewInfo.clearFontInfo();

        Element Selected_font_ele = mPreview;
        String selected_font = Selected_font_ele.getAttribute("selected_font");
        if (selected_font != null && !selected_font.isEmpty()) {
            mPreviewInfo.getFontInfo().setSelectedFontStyleNum(selected_font);
            // Assumes a Font element exists whenever selected_font is set.
            Element temp1_ele = (Element) Selected_font_ele.getElementsByTagName("Font").item(0);
            NodeList Settings_Font_Style_NL = temp1_ele.getElementsByTagName("Style");

            int fontStyleItemLength = Settings_Font_Style_NL.getLength();
            WFLog.d(TAG,"fontItemLength : " + fontStyleItemLength);
            for (int i = 0; i < fontStyleItemLength; i++) {
                // Style values are the text content of every Style descendant of Font, added in
                // document order.
                mPreviewInfo.getFontInfo().getFontStyleList().add(Settings_Font_Style_NL.item(i).getTextContent());
                WFLog.d(TAG,"Settings_Font_Style_NL.item(" + i + ").getTextContent() : " + Settings_Font_Style_NL.item(i).getTextContent());
            }

            Element Font_Color_ele = (Element)temp1_ele.getElementsByTagName("Color").item(0);
            if (Font_Color_ele != null) {
                mPreviewInfo.getFontInfo().getColor().setColor(Font_Color_ele.getAttribute("r"),
                        Font_Color_ele.getAttribute("g"),
                        Font_Color_ele.getAttribute("b"),
                        Font_Color_ele.getAttribute("a"));
            }
        } else {
            WFLog.e(TAG,"No font!!!");
        }
    }

    /**
     * Clears the digital clock info once, so parseTimeZone and parseTimeImages both add to the
     * same emptied object; neither of them clears it again.
     */
    private void parseTimeData() {
        mPreviewInfo.clearDigitalClockPreviewInfo();
        parseTimeZone();
        parseTimeImages();
    }

    /**
     * Reads the first TimeZoneSet: its interval, then each TimeZone with its hour range and
     * selected info, and each TimeZoneInfo with an optional image and its color sets.
     */
    private void parseTimeZone() {
        WFLog.d(TAG,"parseTimeZone - GearSport : Time Zone for digital clock");
        Element SettingsPreviewTimeDataEle = mPreview;
        NodeList timeZoneSetNL = SettingsPreviewTimeDataEle.getElementsByTagName("TimeZoneSet");

        if (timeZoneSetNL != null && timeZoneSetNL.getLength() > 0) {
            WFLog.d(TAG,"TimeZoneSet Node!!!");
            Element timeZoneSetNL_ele = (Element) timeZoneSetNL.item(0);
            String interval = timeZoneSetNL_ele.getAttribute("interval");
            // interval is required here: a missing attribute reads as an empty string and
            // Integer.parseInt throws.
            mPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().setInterval(Integer.parseInt(interval));

            NodeList timeZoneNL = timeZoneSetNL_ele.getElementsByTagName("TimeZone");
            int timeZoneNLLength = timeZoneNL.getLength();
            Element timeZoneNL_ele;
            for (int i = 0; i < timeZoneNLLength; i++) {
                timeZoneNL_ele = (Element) timeZoneNL.item(i);
                String id = timeZoneNL_ele.getAttribute("id");
                String startHour = timeZoneNL_ele.getAttribute("startHour");
                String endHour = timeZoneNL_ele.getAttribute("endHour");
                String selectedTimeZoneInfo = timeZoneNL_ele.getAttribute("selected_time_zone_info");
                // startHour, endHour and selected_time_zone_info are passed as strings, unparsed.
                TimeZone temp = new TimeZone(id, startHour, endHour, selectedTimeZoneInfo);

                NodeList timeZoneInfoNL = timeZoneNL_ele.getElementsByTagName("TimeZoneInfo");
                int timeZoneInfoNLLength = timeZoneInfoNL.getLength();
                Element timeZoneInfoNL_ele;
                for (int j = 0; j < timeZoneInfoNLLength; j++) {
                    timeZoneInfoNL_ele = (Element) timeZoneInfoNL.item(j);
                    // id is reused for the inner elements. The TimeZone has already been built
                    // with its own id, so overwriting the variable does not change it.
                    id = timeZoneInfoNL_ele.getAttribute("id");
                    TimeZoneInfo tempInfo = new TimeZoneInfo(id);

                    NodeList imageFileNameNL = timeZoneInfoNL_ele.getElementsByTagName("ImageFileName");
                    if (imageFileNameNL != null && imageFileNameNL.getLength() > 0) {
                        // Only the first ImageFileName of a TimeZoneInfo is kept.
                        tempInfo.setImageFileName(((Element) imageFileNameNL.item(0)).getTextContent());
                    }

                    NodeList colorNL = timeZoneInfoNL_ele.getElementsByTagName("Color");
                    int colorNLLength = colorNL.getLength();
                    Element colorNL_ele;
                    for (int k = 0; k < colorNLLength; k++) {
                        colorNL_ele = (Element) colorNL.item(k);
                        id = colorNL_ele.getAttribute("id");
                        String opacity = colorNL_ele.getAttribute("opacity");
                        String r = colorNL_ele.getAttribute("r");
                        String g = colorNL_ele.getAttribute("g");
                        String b = colorNL_ele.getAttribute("b");
                        String a = colorNL_ele.getAttribute("a");
                        // opacity must be an integer; r, g, b and a stay strings.
                        tempInfo.addColorSet(id, Integer.parseInt(opacity), r, g, b, a);
                    }
                    temp.addTimeZoneInfoList(tempInfo);
                }
                mPreviewInfo.getDigitalClockPreviewInfo().getTimeZoneSet().addTimeZone(temp);
            }
        } else {
            WFLog.e(TAG,"Time Zone is not supported.");
        }
    }

    /**
     * Reads the first TimeImages element. It collects TimeImageInfo digit positions, number
     * images, time notation positions and images, and time mark info and images, then finally day
     * images.
     */
    private void parseTimeImages() {
        WFLog.d(TAG,"parseTimeImages - Solis : Time Images for Digital clock");
        Element SettingsPreviewTimeDataEle = mPreview;
        NodeList timeImagesNL = SettingsPreviewTimeDataEle.getElementsByTagName("TimeImages");

        if (timeImagesNL != null && timeImagesNL.getLength() > 0) {
            WFLog.d(TAG,"TimeImages Node!!!");
            Element timeImagesNL_ele = (Element) timeImagesNL.item(0);
            NodeList timeImageInfoNL = timeImagesNL_ele.getElementsByTagName("TimeImageInfo");
            int timeImageInfoNLLength = timeImageInfoNL.getLength();
            Element timeImageInfoNL_ele;
            // Each TimeImageInfo is created from its type and imageId, given its digit positions,
            // and then added to the digital clock info.
            for (int i = 0; i < timeImageInfoNLLength; i++) {
                timeImageInfoNL_ele = (Element) timeImageInfoNL.item(i);
                String type = timeImageInfoNL_ele.getAttribute("type");
                String imageId = timeImageInfoNL_ele.getAttribute("imageId");
                TimeImageInfo temp = new TimeImageInfo(type, imageId);

                NodeList digitInfoNL = timeImageInfoNL_ele.getElementsByTagName("DigitInfo");
                int digitInfoNLLength = digitInfoNL.getLength();
                Element digitInfoNL_ele;
                for (int j = 0; j < digitInfoNLLength; j++) {
                    digitInfoNL_ele = (Element) digitInfoNL.item(j);
                    String id = digitInfoNL_ele.getAttribute("id");
                    String left = digitInfoNL_ele.getAttribute("left");
                    String top = digitInfoNL_ele.getAttribute("top");
                    // id, left and top are parsed as ints; id="0" left="40" top="100" becomes
                    // setDigitInfo(0, 40, 100).
                    temp.setDigitInfo(Integer.parseInt(id), Integer.parseInt(left), Integer.parseInt(top));
                }
                mPreviewInfo.getDigitalClockPreviewInfo().addTimeImageInfo(temp);
            }

            //parse Number images info
            NodeList numberImageNL = timeImagesNL_ele.getElementsByTagName("NumberImage");
            // Unlike the date button step, number images here are searched only under TimeImages.
            if (numberImageNL != null) {
                WFLog.d(TAG,"NumberImages Node!!!");
                Element numberImageNL_ele;
                int numberImageNLLength = numberImageNL.getLength();
                for (int i = 0; i < numberImageNLLength; i++) {
                    numberImageNL_ele = (Element) numberImageNL.item(i);
                    String numberId = numberImageNL_ele.getAttribute("id");
                    NodeList imageFileNameNL = numberImageNL_ele.getElementsByTagName("ImageFileName");
                    int imageFileNameNLLength = imageFileNameNL.getLength();
                    Element imageFileNameNL_ele;
                    for (int j = 0; j < imageFileNameNLLength; j++) {
                        imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                        String id = imageFileNameNL_ele.getAttribute("id");
                        String fileName = imageFileNameNL_ele.getTextContent();
                        WFLog.d(TAG,"number images = numberId : " + numberId + ", id : " + id + ", fileName : " + fileName);
                        mPreviewInfo.getDigitalClockPreviewInfo().addNumberImage(numberId, id, fileName);
                    }
                }
            }

            //parse time notation info
            NodeList timeNotationImageNL = timeImagesNL_ele.getElementsByTagName("TimeNotationImages");
            if (timeNotationImageNL != null && timeNotationImageNL.getLength() > 0) {
                WFLog.d(TAG,"TimeNotationImages Node!!!");
                Element timeNotationImageNL_ele = (Element)timeNotationImageNL.item(0);
                NodeList timeNotationPosNL = timeNotationImageNL_ele.getElementsByTagName("TimeNotationPos");
                int timeNotationPosNLLength = timeNotationPosNL.getLength();
                Element timeNotationPosNL_ele;
                for (int i = 0; i < timeNotationPosNLLength; i++) {
                    timeNotationPosNL_ele = (Element)timeNotationPosNL.item(i);
                    String languageName = timeNotationPosNL_ele.getAttribute("language");
                    String left = timeNotationPosNL_ele.getAttribute("left");
                    String top = timeNotationPosNL_ele.getAttribute("top");
                    WFLog.d(TAG,"time notation pos = language : " + languageName);
                    // Positions are keyed by the language attribute string; left and top must be
                    // integers.
                    mPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().addTimeNotationPos(languageName, Integer.parseInt(left), Integer.parseInt(top));
                }

                // This is the same element as timeNotationImageNL_ele; every ImageFileName
                // descendant of it, however deeply nested, is passed on by id.
                NodeList imageFileNameNL = ((Element)timeNotationImageNL.item(0)).getElementsByTagName("ImageFileName");
                int imageFileNameNLLength = imageFileNameNL.getLength();
                Element imageFileNameNL_ele;
                for (int i = 0; i < imageFileNameNLLength; i++) {
                    imageFileNameNL_ele = (Element)imageFileNameNL.item(i);
                    String id = imageFileNameNL_ele.getAttribute("id");
                    String fileName = imageFileNameNL_ele.getTextContent();
                    WFLog.d(TAG,"time notation image = id : " + id + ", fileName : " + fileName);
                    mPreviewInfo.getDigitalClockPreviewInfo().getTimeNotation().setImageFileName(id, fileName);
                }
            }

            //parse time mark info
            NodeList timeMarkImageNL = timeImagesNL_ele.getElementsByTagName("TimeMarkImages");
            if (timeMarkImageNL != null && timeMarkImageNL.getLength() > 0) {
                WFLog.d(TAG,"TimeMarkImages Node!!!");
                Element timeMarkImageNL_ele = (Element)timeMarkImageNL.item(0);
                NodeList timeMarkImageInfoNL = timeMarkImageNL_ele.getElementsByTagName("TimeMarkInfo");
                int timeMarkImageInfoNLLength = timeMarkImageInfoNL.getLength();
                Element timeMarkImageInfoNL_ele;
                for (int i = 0; i < timeMarkImageInfoNLLength; i++) {
                    timeMarkImageInfoNL_ele = (Element)timeMarkImageInfoNL.item(i);
                    String type = timeMarkImageInfoNL_ele.getAttribute("type");
                    String imageId = timeMarkImageInfoNL_ele.getAttribute("imageId");
                    WFLog.d(TAG,"time mark info = type : " + type + ", imageId : " + imageId);
                    // type and imageId are kept as strings and added to the time mark's component
                    // info.
                    mPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addComponentImageInfo(type, imageId);
                }

                NodeList imageFileNameNL = timeMarkImageNL_ele.getElementsByTagName("ImageFileName");
                int imageFileNameNLLength = imageFileNameNL.getLength();
                Element imageFileNameNL_ele;
                for (int i = 0; i < imageFileNameNLLength; i++) {
                    imageFileNameNL_ele = (Element)imageFileNameNL.item(i);
                    String id = imageFileNameNL_ele.getAttribute("id");
                    String fileName = imageFileNameNL_ele.getTextContent();
                    WFLog.d(TAG,"time mark image = id : " + id + ", fileName : " + fileName);
                    mPreviewInfo.getDigitalClockPreviewInfo().getTimeMark().addImageFile(id, fileName);
                }
            }

            // DayImage is searched on the whole preview rather than under TimeImages, so the
            // elements read by the date button step are added here as well.
            NodeList dayImageNL = SettingsPreviewTimeDataEle.getElementsByTagName("DayImage");
            if (dayImageNL != null) {
                Element dayImageNL_ele;
                int dayImageNLLength = dayImageNL.getLength();
                for (int i = 0; i < dayImageNLLength; i++) {
                    dayImageNL_ele = (Element) dayImageNL.item(i);
                    String dayId = dayImageNL_ele.getAttribute("id");
                    NodeList imageFileNameNL = dayImageNL_ele.getElementsByTagName("ImageFileName");
                    int imageFileNameNLLength = imageFileNameNL.getLength();
                    Element imageFileNameNL_ele;
                    for (int j = 0; j < imageFileNameNLLength; j++) {
                        imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                        String id = imageFileNameNL_ele.getAttribute("id");
                        String fileName = imageFileNameNL_ele.getTextContent();
                        WFLog.d(TAG,"day images = dayId : " + dayId + ", id : " + id + ", fileName : " + fileName);
                        mPreviewInfo.getDigitalClockPreviewInfo().addDayImage(dayId, id, fileName);
                    }
                }
            }
        } else {
            WFLog.e(TAG,"No TimeImages!!");
        }
    }

    /**
     * Reads the first ComplicationImages element: its location and extract postfix, then its
     * screen positions. Each ComplicationImage follows, with its image files, its postfix flag and
     * an optional scale, axis and type. The optional complication bar info and images come last.
     */
    private void parseComplicationImages() {
        WFLog.d(TAG,"parseComplicationImages");
        mPreviewInfo.clearComplicationImages();

        Element SettingsPreviewComplicationImagesEle = mPreview;
        NodeList complicationImagesNL = SettingsPreviewComplicationImagesEle.getElementsByTagName("ComplicationImages");
        if (complicationImagesNL != null && complicationImagesNL.getLength() > 0) {
            WFLog.d(TAG,"ComplicationImages Node!!!");

            Element complicationImagesNL_ele = (Element)complicationImagesNL.item(0);
            String location = complicationImagesNL_ele.getAttribute("location");
            String extract = complicationImagesNL_ele.getAttribute("extract");
            WFLog.d(TAG,"location : " + location + ", extract : " + extract);

            mPreviewInfo.getComplicationImages().setLocation(location);
            // The extract state is set before the image loop below, which reads getExtractState()
            // to decide whether to derive extracted file names.
            if (extract != null && !extract.isEmpty()) {
                mPreviewInfo.getComplicationImages().setExtract(true, extract);
            } else {
                mPreviewInfo.getComplicationImages().setExtract(false, "");
            }

            NodeList complicationPosNL = complicationImagesNL_ele.getElementsByTagName("ComplicationPos");
            int complicationPosNLLength = complicationPosNL.getLength();
            Element complicationPosNL_ele;
            for (int i = 0; i < complicationPosNLLength; i++) {
                complicationPosNL_ele = (Element) complicationPosNL.item(i);
                String screenId = complicationPosNL_ele.getAttribute("screenId");
                String left = complicationPosNL_ele.getAttribute("left");
                String top = complicationPosNL_ele.getAttribute("top");
                WFLog.d(TAG,"complication pos = screenId : " + screenId + ", left : " + left + ", top : " + top);
                // screenId stays a string; left and top must be integers.
                mPreviewInfo.getComplicationImages().addComplicationPos(screenId, Integer.parseInt(left), Integer.parseInt(top));
            }

            NodeList complicationImageNL = complicationImagesNL_ele.getElementsByTagName("ComplicationImage");
            int complicationImageNLLength = complicationImageNL.getLength();
            Element complicationImageNL_ele;
            for (int i = 0; i < complicationImageNLLength; i++) {
                complicationImageNL_ele = (Element) complicationImageNL.item(i);
                String complicationId = complicationImageNL_ele.getAttribute("id");
                String left = complicationImageNL_ele.getAttribute("left");
                String top = complicationImageNL_ele.getAttribute("top");
                String addPostFix = complicationImageNL_ele.getAttribute("add");
                // setLeft and setTop take no complication id and are called once per
                // ComplicationImage, with 0 passed when the attribute is empty.
                if (left != null && !left.isEmpty()) {
                    mPreviewInfo.getComplicationImages().setLeft(Integer.parseInt(left));
                } else {
                    mPreviewInfo.getComplicationImages().setLeft(0);
                }
                if (top != null && !top.isEmpty()) {
                    mPreviewInfo.getComplicationImages().setTop(Integer.parseInt(top));
                } else {
                    mPreviewInfo.getComplicationImages().setTop(0);
                }

                NodeList imageFileNameNL = complicationImageNL_ele.getElementsByTagName("ImageFileName");
                int imageFileNameNLLength = imageFileNameNL.getLength();
                Element imageFileNameNL_ele;
                for (int j = 0; j < imageFileNameNLLength; j++) {
                    imageFileNameNL_ele = (Element) imageFileNameNL.item(j);
                    String id = imageFileNameNL_ele.getAttribute("id");
                    String fileName = imageFileNameNL_ele.getTextContent();
                    String fileColor = imageFileNameNL_ele.getAttribute("color");
                    // A missing color attribute is recorded as "no" rather than as an empty
                    // string.
                    if (fileColor == null || fileColor.isEmpty()) {
                        fileColor = "no";
                    }
                    WFLog.d(TAG,"complication images = complicationId : " + complicationId + ", id : " + id + ", fileName : " + fileName + ", addPostFix : " + addPostFix + ", color : " + fileColor);

                    mPreviewInfo.getComplicationImages().addComplicationImage(complicationId, id, fileName, fileColor);
                    // The postfix flag is set once per image file under the complication id, so a
                    // ComplicationImage with no ImageFileName children gets no setAddPostFix call.
                    if (addPostFix != null && !addPostFix.isEmpty()) {
                        mPreviewInfo.getComplicationImages().setAddPostFix(complicationId, true, addPostFix);
                    } else {
                        mPreviewInfo.getComplicationImages().setAddPostFix(complicationId, false, "");
                    }

                    if (mPreviewInfo.getComplicationImages().getExtractState()) {
                        // The extract postfix is removed from the file name; a null result is
                        // logged but not added.
                        String extractImageFileName = WatchFaceUtil.removePostFix(fileName, mPreviewInfo.getComplicationImages().getExtractPostFix());
                        if (extractImageFileName != null) {
                            mPreviewInfo.getComplicationImages().addExtractComplicationImage(complicationId, id, extractImageFileName);
                        }
                        WFLog.d(TAG, "extract complication images = complicationId : " + complicationId + ", id : " + id + ", extractImageFileName : " + extractImageFileName);
                    }
                }

                NodeList complicationInfoNL = complicationImageNL_ele.getElementsByTagName("ComplicationInfo");
                // Only the first ComplicationInfo is read, and each of its attributes is applied
                // only when non-empty. Scale parses as a double, for example "0.75"; axis parses
                // as an int.
                if (complicationInfoNL != null && complicationInfoNL.getLength() > 0) {
                    Element complicationInfoNL_ele = (Element)complicationInfoNL.item(0);
                    String scale = complicationInfoNL_ele.getAttribute("scale");
                    String axis = complicationInfoNL_ele.getAttribute("axis");
                    String type = complicationInfoNL_ele.getAttribute("type");
                    WFLog.d(TAG,"scale : " + scale + ", axis : " + axis + ", type : " + type);

                    if (scale != null && !scale.isEmpty()) {
                        mPreviewInfo.getComplicationImages().setScale(complicationId, Double.parseDouble(scale));
                    }
                    if (axis != null && !axis.isEmpty()) {
                        mPreviewInfo.getComplicationImages().setAxis(complicationId, Integer.parseInt(axis));
                    }
                    if (type != null && !type.isEmpty()) {
                        mPreviewInfo.getComplicationImages().setType(complicationId, type);
                    }
                }
            }

            // Bar info pairs each screenId with an imageId. The bar's image files are then added
            // by id from all ImageFileName elements under the first ComplicationBarImages.
            NodeList complicationBarImagesNL = complicationImagesNL_ele.getElementsByTagName("ComplicationBarImages");
            if (complicationBarImagesNL != null && complicationBarImagesNL.getLength() > 0) {
                WFLog.d(TAG,"ComplicationBarImages Node!!!");
                Element complicationBarImagesNL_ele = (Element)complicationBarImagesNL.item(0);
                NodeList complicationBarInfoNL = complicationBarImagesNL_ele.getElementsByTagName("ComplicationBarInfo");
                int complicationBarInfoNLLength = complicationBarInfoNL.getLength();
                Element complicationBarInfoNL_ele;
                for (int i = 0; i < complicationBarInfoNLLength; i++) {
                    complicationBarInfoNL_ele = (Element)complicationBarInfoNL.item(i);
                    String screenId = complicationBarInfoNL_ele.getAttribute("screenId");
                    String imageId = complicationBarInfoNL_ele.getAttribute("imageId");
                    WFLog.d(TAG,"complication bar info = screenId : " + screenId + ", imageId : " + imageId);
                    mPreviewInfo.getComplicationImages().getComplicationBar().addComponentImageInfo(screenId, imageId);
                }

                NodeList imageFileNameNL = complicationBarImagesNL_ele.getElementsByTagName("ImageFileName");
                int imageFileNameNLLength = imageFileNameNL.getLength();
                Element imageFileNameNL_ele;
                for (int i = 0; i < imageFileNameNLLength; i++) {
                    imageFileNameNL_ele = (Element)imageFileNameNL.item(i);
                    String id = imageFileNameNL_ele.getAttribute("id");
                    String fileName = imageFileNameNL_ele.getTextContent();
                    WFLog.d(TAG,"complication bar image = id : " + id + ", fileName : " + fileName);
                    mPreviewInfo.getComplicationImages().getComplicationBar().addImageFile(id, fileName);
                }
            }
        } else {
            WFLog.e(TAG,"No complication images!!");
        }
    }

    /**
     * With a non-empty selected_color_table, stores it as an int, then copies the type attribute
     * and every Color under the first ColorTable; otherwise the color table stays as cleared.
     */
    private void parseColorTable() {
        WFLog.d(TAG,"parseColorTable");
        mPreviewInfo.clearColorTable();

        Element SelectedColorTableEle = mPreview;
        String selected_color_table = SelectedColorTableEle.getAttribute("selected_color_table");

        if (selected_color_table != null && !selected_color_table.isEmpty()) {
            // A non-numeric selected_color_table throws NumberFormatException out of parse().
            mPreviewInfo.getColorTable().setSelectedColorTableId(Integer.parseInt(selected_color_table));
            WFLog.d(TAG,"selected_color_table : " + selected_color_table);

            NodeList ColorTableNL = SelectedColorTableEle.getElementsByTagName("ColorTable");
            if (ColorTableNL != null && ColorTableNL.getLength() > 0) {
                WFLog.d(TAG,"colorFont:colorTable Node!!!");
                Element ColorTableNL_ele = (Element) ColorTableNL.item(0);
                String type = ColorTableNL_ele.getAttribute("type");
                mPreviewInfo.getColorTable().setType(type);

                Element awColorTable_ele = ColorTableNL_ele;
                NodeList awColorTable_NL = awColorTable_ele.getElementsByTagName("Color");
                int awColorTableNLLength = awColorTable_NL.getLength();;
                Element color_ele;
                for (int i = 0; i < awColorTableNLLength; i++) {
                    color_ele = (Element) awColorTable_NL.item(i);
                    String colorNum = color_ele.getTextContent();
                    // Colors are numbered from 1 in document order, so the third Color element is
                    // added as number 3. Each entry also carries the element's text content, name,
                    // RGBA strings and selected_clock_hands value.
                    mPreviewInfo.getColorTable().addColor(
                            i + 1,
                            colorNum,
                            color_ele.getAttribute("color_name"),
                            color_ele.getAttribute("r"),
                            color_ele.getAttribute("g"),
                            color_ele.getAttribute("b"),
                            color_ele.getAttribute("a"),
                            color_ele.getAttribute("selected_clock_hands"));
                }
            }

        } else {
            WFLog.e(TAG,"No Textimage color!!!");
        }

    }

    /**
     * Stores the text content of the first DualClock element; with none, the value stays as
     * clearDualClock left it.
     */
    private void parseDualClockTag() {
        WFLog.d(TAG,"parseDualClockTag");
        mPreviewInfo.clearDualClock();

        NodeList dualClockNL = mPreview.getElementsByTagName("DualClock");

        if (dualClockNL != null && dualClockNL.getLength() > 0) {
            WFLog.d(TAG,"dualClock::Tag exists");
            Element dualClock_ele = (Element) dualClockNL.item(0);
            mPreviewInfo.setDualClock(dualClock_ele.getTextContent());
        }
    }

}
