/*
 * Builds an XML description of a watch face's chosen settings inside a DOM Document and root
 * element supplied by the caller. The V1 path first appends a Preview element describing the
 * face's look: clock type, backgrounds, hands, dual clock and a special-edition complication. It
 * then appends a Result element and makes one pass over the settings items, adding Item entries to
 * Result while also adding more children to Preview and its Backgrounds element. The V2 path
 * appends an empty Preview and a versioned Result, then lets each item's Selections object write
 * its own content. Nothing is returned and no state is kept between calls.
 */
package com.samsung.android.hostmanager.watchface.common;

import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.Complication;
import com.samsung.android.hostmanager.aidl.Dial;
import com.samsung.android.hostmanager.aidl.Dials;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.aidl.SettingsItemAppsClockListItem;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless helper whose members are all static; every call writes only into the Document it is
 * handed.
 */
public class MakeResultDocument {
    /**
     * Tag passed to WFLog on every log call in this class.
     */
    public static final String TAG = "MakeResultDocument";

    /**
     * Appends Preview and then Result to root, so Preview always precedes Result. Preview starts
     * with ClockType and an empty Backgrounds, which later steps and the item pass fill in.
     * mPreviewInfo and its background info must be non-null, because
     * updateBackgroundElementWithColorData reads them for every clock type. mInfoList must be
     * non-null, because its size is read.
     */
    public static void makeV1Document(Document document, Element root, SettingsClockPreviewInfo mPreviewInfo, ArrayList<SettingsItemInfo> mInfoList) {
        Element preview = document.createElement("Preview");
        root.appendChild(preview);

        String selectedClockType = mPreviewInfo.getSelectedClockType();

        Element clockType = document.createElement("ClockType");
        clockType.setTextContent(selectedClockType);
        preview.appendChild(clockType);

        Element backgrounds = document.createElement("Backgrounds");
        preview.appendChild(backgrounds);

        WFLog.d(TAG, "selectedClockType : " + selectedClockType);
        // A switch on a String throws NullPointerException when the value is null, so a clock type
        // must be set. The first three types copy the background colour into Backgrounds as a
        // Color element. The next three write the selected hand group under Preview as ClockHands.
        // Any other type adds nothing here.
        switch (selectedClockType ) {
            case "com.samsung.watchface-solis-u6":
            case "com.samsung.watch-face-editor-digital-large":
            case "com.samsung.watchface-pop-u6":
                Element color = document.createElement("Color");
                color.setAttribute("r", mPreviewInfo.getBGInfo().getColor().getR());
                color.setAttribute("g", mPreviewInfo.getBGInfo().getColor().getG());
                color.setAttribute("b", mPreviewInfo.getBGInfo().getColor().getB());
                color.setAttribute("a", mPreviewInfo.getBGInfo().getColor().getA());
                backgrounds.appendChild(color);
                break;
            case "com.samsung.watch-face-editor-analog-luxury":
            case "com.samsung.watch-face-editor-simple-a":
            case "com.samsung.watch-face-editor-special":
                Element clockHands = document.createElement("ClockHands");
                clockHands.setTextContent(mPreviewInfo.getClockHandsInfo().getSelectedGroup());
                preview.appendChild(clockHands);
                break;

            default:
                break;
        }

        // Runs for every clock type and appends another Color when the background info reports a
        // colour background. For the three colour types above, Backgrounds can therefore end up
        // with two Color children.
        updateBackgroundElementWithColorData(mPreviewInfo, backgrounds, document);

        // Order matters here: these Preview children land after ClockType, Backgrounds and
        // ClockHands, and before anything the item pass later appends to Preview, such as Dial or
        // Font.
        updateComplicationElementForSpecialEdition(selectedClockType, document, preview, mPreviewInfo);

        updateDualClockElement(mPreviewInfo, document, preview);
        Element result = document.createElement("Result");
        root.appendChild(result);

        // Backgrounds and Preview are passed along because item handling writes into them as well
        // as into Result.
        updateResultItemElements(mInfoList, document, result, backgrounds, selectedClockType, preview, mPreviewInfo);
    }

    /**
     * Preview is appended but left empty in this format. Each item that has both selections and a
     * name becomes an Item carrying a name attribute, and its Selections fills that Item.
     */
    public static void makeV2Document(Document document, Element root, ArrayList<SettingsItemInfo> settingsItemInfos) {
        WFLog.i(TAG, "makeV2Document()");

        Element preview = document.createElement("Preview");
        root.appendChild(preview);

        Element result = document.createElement("Result");
        root.appendChild(result);
        // Formatting with Locale.US yields "2.0" with a dot even when the default locale uses a
        // comma as the decimal separator.
        result.setAttribute("version", String.format(Locale.US, "%.1f", 2.0f));

        // A null list still leaves the empty Preview and the versioned Result in place, because
        // both were appended before this check.
        if (settingsItemInfos == null) {
            WFLog.d(TAG, "makeV2Document() - no settingsItemInfos");
            return;
        }
        for (SettingsItemInfo mSettingsItemInfo : settingsItemInfos) {
            Selections selections = mSettingsItemInfo.getSelections();
            // Items without selections are skipped silently. A missing name is logged as an error
            // and also skipped, so Result holds only named Items.
            if (selections == null) {
                continue;
            }
            if (mSettingsItemInfo.getName() == null) {
                WFLog.e(TAG, "makeV2Document() - name is null");
                continue;
            }
            Element item = document.createElement("Item");
            result.appendChild(item);
            item.setAttribute("name", mSettingsItemInfo.getName());
            // The document is passed so that Selections can create its own nodes under item.
            selections.writeResultXml(document, item);
        }
    }

    /**
     * Walks the items in list order and dispatches on setting type. Every item other than sampler
     * and listbox immediately gets an Item in Result with id, title_type and setting_type
     * attributes, and a type with no case below still gets that bare Item. Type-specific output
     * goes into the Item, directly into Result as a sibling element, into Preview, or into
     * Backgrounds.
     */
    private static void updateResultItemElements(ArrayList<SettingsItemInfo> mInfoList, Document document, Element result, Element backgrounds, String selectedClockType, Element preview,
            SettingsClockPreviewInfo mPreviewInfo) {
        for (int i = 0, length = mInfoList.size(); i < length; ++i) {
            SettingsItemInfo mSettingsItemInfo = mInfoList.get(i);
            // The setting type must be non-null, since equals is called on it.
            String type = mInfoList.get(i).getSettingType();
            // Sampler items produce no output at all.
            if (type.equals("sampler")) continue;

            Element item = document.createElement("Item");
            // A listbox Item is held back because it may merge into an existing Item with the same
            // id. It is dropped entirely if it has no apps-clock entry.
            if (!type.equals("listbox")) {
                result.appendChild(item);
            }

            item.setAttribute("id", mSettingsItemInfo.getID());
            item.setAttribute("title_type", mSettingsItemInfo.getTitleType());
            item.setAttribute("setting_type", mSettingsItemInfo.getSettingType());

            switch (type) {
                case "background":

                    Element background = document.createElement("Background");
                    // Only the first selected background is written, so the list must be
                    // non-empty. When file names are changeable, the name goes through
                    // WatchFaceUtil.removeBackgroundPostFix and gets a .png extension.
                    String bg = mPreviewInfo.getBGInfo().getSelectedBGList().get(0);
                    if (mPreviewInfo.getBGInfo().isChangeableImageFileName()) {
                        bg = WatchFaceUtil.removeBackgroundPostFix(bg) + ".png";
                    }
                    background.setTextContent(bg);
                    backgrounds.appendChild(background);

                    // The two photo clock types, or any photo group, add a GalleryImages element
                    // listing the cropped backgrounds in order. A null cropped list adds nothing,
                    // while an empty list adds an empty GalleryImages.
                    if (selectedClockType.equals("com.samsung.watch-face-editor-digital-my-photo") ||
                            selectedClockType.equals("com.samsung.watch-face-editor-digital-photo") ||
                            mPreviewInfo.getBGInfo().isPhotoGroup()) {
                        WFLog.i(TAG, "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_MYPHOTO)" +
                                " ||selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_DIGITAL_PHOTO)" +
                                " ||mPreviewInfo.getBGInfo().isPhotoGroup()");
                        Element gallery = document.createElement("GalleryImages");
                        ArrayList<String> croppedBGs = mPreviewInfo.getBGInfo().getCroppedBGList();
                        if (croppedBGs != null) {
                            for (String gal : croppedBGs) {
                                Element galleryImage = document.createElement("GalleryImage");
                                galleryImage.setTextContent(gal);
                                gallery.appendChild(galleryImage);
                            }
                            backgrounds.appendChild(gallery);
                        }
                    }
                    break;
                case "switch":
                    Element switchBtn = document.createElement("SwitchButton");
                    // getSwitchBtn must be non-null. The id attribute is optional, but
                    // switch_checked is always written.
                    String id = mSettingsItemInfo.getSwitchBtn().getId();
                    String checked = mSettingsItemInfo.getSwitchBtn().getSwitchChecked();
                    if (id != null) {
                        switchBtn.setAttribute("id", id);
                    }
                    switchBtn.setAttribute("switch_checked", checked);

                    item.appendChild(switchBtn);

                    Element value;
                    // The checked value is also written as its own element directly under Result,
                    // beside the Item. It is ShowDate for the show_date id and TickSound for any
                    // other switch id.
                    if (mSettingsItemInfo.getID().equals("show_date")) {
                        value = document.createElement("ShowDate");
                    } else {
                        value = document.createElement("TickSound");
                    }
                    value.setTextContent(checked);
                    result.appendChild(value);

                    break;
                case "listbox":

                    // reuse an already written Item with the same id, if any
                    NodeList nodeList = document.getElementsByTagName("Item");
                    // getElementsByTagName searches the whole document, so an Item of any type
                    // already appended with the same id matches. The new item is not in the
                    // document yet, so it cannot match itself. On a match, later
                    // DisplayInformation children go onto the existing Item and the new item's
                    // attributes are discarded. For example, two listbox entries with id "x" yield
                    // one Item holding two DisplayInformation elements.
                    boolean isSameItem = false;
                    for (int idx = 0; idx < nodeList.getLength(); idx++) {
                        Node mNode = nodeList.item(idx);
                        Element element = (Element) mNode;

                        if (item.getAttribute("id").equals(element.getAttribute("id"))) {
                            isSameItem = true;
                            item = element;
                            break;
                        }
                    }

                    SettingsItemAppsClockListItem settingsItemAppsClockListItem = mSettingsItemInfo.getAppsClockListItem();

                    // Without an apps-clock entry this listbox writes nothing, and the unattached
                    // Item is simply discarded.
                    if (settingsItemAppsClockListItem != null) {

                        Element d = document.createElement("DisplayInformation");

                        d.setAttribute("id", settingsItemAppsClockListItem.getID());
                        d.setAttribute("location", settingsItemAppsClockListItem.getLocation());

                        Element p = document.createElement("PackageName");
                        p.setTextContent(settingsItemAppsClockListItem.getPackageName());
                        WFLog.d(TAG, "settingsItemAppsClockListItem.getPackageName() : "+settingsItemAppsClockListItem.getPackageName());

                        d.appendChild(p);

                        Element n = document.createElement("DisplayName");
                        WFLog.d(TAG, "settingsItemAppsClockListItem.getDisplayName() : "+settingsItemAppsClockListItem.getDisplayName());
                        n.setTextContent(settingsItemAppsClockListItem.getDisplayName());
                        d.appendChild(n);

                        item.appendChild(d);

                        // Only a new Item is appended; a reused one already sits in Result.
                        if (!isSameItem) {
                            result.appendChild(item);
                        }

                        // A Complication with the entry id as text and a location attribute goes
                        // directly under Result. This happens once per listbox entry, even when
                        // the Item was reused.
                        Element complication = document.createElement("Complication");

                        String complicationID = settingsItemAppsClockListItem.getID();

                        String complicationName = settingsItemAppsClockListItem.getPackageName();

                        String complicationLocation = settingsItemAppsClockListItem.getLocation();

                        complication.setTextContent(complicationID);

                        complication.setAttribute("location", complicationLocation);

                        result.appendChild(complication);
                        // Shortcut data is added only when the preview info has a current
                        // complication at that location and the package name equals
                        // com.samsung.shortcut. In that case PkgId holds the shortcut app class
                        // name. The package name must be non-null, since equals is called on it.
                        Complication mComplication = mPreviewInfo.getCurrentComplication(complicationLocation);
                        if (mComplication != null) {
                            if (complicationName.equals("com.samsung.shortcut")) {
                                Element shortCut = document.createElement("Shortcut");
                                Element pkgID = document.createElement("PkgId");
                                pkgID.setTextContent(mComplication.getShortcutAppClassName());
                                shortCut.appendChild(pkgID);
                                complication.appendChild(shortCut);
                            }
                        }
                    }
                    break;

                case "inputbox":
                    // SubTitle is written only for a non-empty subtitle; otherwise the inputbox
                    // Item carries just its attributes.
                    if (mSettingsItemInfo.getSubTitle() != null && mSettingsItemInfo.getSubTitle().length() > 0) {

                        Element st = document.createElement("SubTitle");
                        st.setTextContent(mSettingsItemInfo.getSubTitle());
                        item.appendChild(st);
                    }

                    break;

                case "clock_dial":
                    Element dial = document.createElement("Dial");
                    Element dstyle = document.createElement("Style");
                    Dials dialInfo = mPreviewInfo.getDialsInfo();
                    // Without dial info nothing is added for clock_dial; the Dial and Style
                    // elements created above stay detached.
                    if (dialInfo != null) {
                        dstyle.setTextContent(dialInfo.getSelectedGroup());
                        dial.appendChild(dstyle);

                        // Only the neo clock type adds the selected dial's colour, and that dial's
                        // colour must be non-null for makeColorElement.
                        if (selectedClockType.equals("com.samsung.watch-face-editor-neo")) {
                            WFLog.i(TAG, "selectedClockType.equals(WatchfacesConstant.CLOCK_PACKAGE_NAME_NEO)");
                            Dial mDial = dialInfo.getSelectedDial();
                            if (mDial != null) {
                                ColorItem dialColorItem = mDial.getColor();
                                Element dColor = makeColorElement(document, dialColorItem);
                                dial.appendChild(dColor);
                            }
                        }
                        preview.appendChild(dial);
                    }
                    break;
                case "clock_font":
                    Element font = document.createElement("Font");
                    Element fstyle = document.createElement("Style");
                    fstyle.setTextContent(mPreviewInfo.getFontInfo().getSelectedFontStyle());
                    font.appendChild(fstyle);

                    // The font colour goes into r, g, b and a attributes. When a colour table
                    // exists, its current colour value also becomes the text, so the Color element
                    // carries both.
                    Element color = makeColorElement(document, mPreviewInfo.getFontInfo().getColor());
                    if (mPreviewInfo.getColorTable() != null) {
                        WFLog.d(TAG, "mPreviewInfo.getColor().getCurColorValue() : "+ mPreviewInfo.getColorTable().getCurColorValue());
                        color.setTextContent( mPreviewInfo.getColorTable().getCurColorValue());
                    }
                    font.appendChild(color);

                    preview.appendChild(font);
                    break;
                case "clock_hand":
                    Element clockHands = document.createElement("ClockHands");
                    // This is the same element the V1 switch writes for hand-based types, so such
                    // a face with a clock_hand item gets two ClockHands in Preview.
                    clockHands.setTextContent(mPreviewInfo.getClockHandsInfo().getSelectedGroup());

                    preview.appendChild(clockHands);
                    break;
                case "clock_table_color":
                    Element fontColor;

                    // Unlike the clock_font case, this case assumes the colour table is non-null.
                    ColorItem colorItem = mPreviewInfo.getColorTable().getCurColor();
                    if (colorItem != null) {
                        // rgb 값 설정
                        fontColor = makeColorElement(document, colorItem);

                        // color table id 설정
                        fontColor.setTextContent(mPreviewInfo.getColorTable().getCurColorValue());
                    } else {
                        // Without a current colour an empty Color is still created, so the wrapper
                        // below always has exactly one Color child.
                        fontColor = document.createElement("Color");
                    }

                    String tableType = mPreviewInfo.getColorTable().getType();

                    // The "sec" and "sec_extra" table types pair the colour with a hand image file
                    // name chosen by table type and by the selected table id as a decimal string.
                    // For example, id 3 is looked up as "3". Any other type wraps the colour in
                    // FontColor instead.
                    if ("sec".equals(tableType) || "sec_extra".equals(tableType)) {
                        WFLog.d(TAG, "clock table type is " + tableType);

                        Element FontColorWithHandImageName = document.createElement("ClockSecHandColor");

                        Element clockHandImageFileForCurrentColorTable = document.createElement("ImageFileName");

                        int selectedColorTable = mPreviewInfo.getColorTable().getSelectedColorTableId();
                        clockHandImageFileForCurrentColorTable.setTextContent(mPreviewInfo.getClockHandsInfo().getClockHandImageFiles(tableType, String.valueOf(selectedColorTable)));

                        FontColorWithHandImageName.appendChild(fontColor);
                        FontColorWithHandImageName.appendChild(clockHandImageFileForCurrentColorTable);

                        preview.appendChild(FontColorWithHandImageName);
                    } else {
                        Element FontColor = document.createElement("FontColor");

                        FontColor.appendChild(fontColor);

                        preview.appendChild(FontColor);
                    }
                    break;
                case "checkbox":
                    Element checkBox = document.createElement("CheckBox");
                    // getCheckBox must be non-null. The id attribute is optional, but checked is
                    // always written.
                    String checkBoxId = mSettingsItemInfo.getCheckBox().getId();
                    String checkBoxChecked = mSettingsItemInfo.getCheckBox().getChecked();
                    if (checkBoxId != null) {
                        checkBox.setAttribute("id", checkBoxId);
                    }
                    checkBox.setAttribute("checked", checkBoxChecked);
                    item.appendChild(checkBox);
                    break;
            }
        }
    }

    /**
     * Copies the four component strings unchanged into attributes and leaves the text empty, so
     * callers may set the text afterwards.
     */
    private static Element makeColorElement(Document document, ColorItem colorItem) {
        Element color = document.createElement("Color");
        color.setAttribute("r", colorItem.getR());
        color.setAttribute("g", colorItem.getG());
        color.setAttribute("b", colorItem.getB());
        color.setAttribute("a", colorItem.getA());
        return color;
    }

    private static void updateDualClockElement(SettingsClockPreviewInfo mPreviewInfo, Document document, Element preview) {
        // The element is added only when the dual clock value is non-null; an empty string still
        // produces an empty DualClock element.
        if (mPreviewInfo.getDualClock() != null) {
            Element dualClock = document.createElement("DualClock");
            dualClock.setTextContent(mPreviewInfo.getDualClock());

            preview.appendChild(dualClock);
        }
    }

    private static void updateComplicationElementForSpecialEdition(String clocktype, Document document, Element preview, SettingsClockPreviewInfo mPreviewInfo) {
        // Uses contains, so any clock type string that includes this id matches. The first
        // selected background is compared case-insensitively, so "special/PREMIUM_01_BG_02.png"
        // maps to special_calendar_02. An unmatched background still writes a Complication with
        // location center and no text.
        if (clocktype.contains("com.samsung.watch-face-editor-special")) {
            Element calendar = document.createElement("Complication");
            if ("Special/premium_01_bg_01.png".equalsIgnoreCase(mPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                String cCalendar1 = "special_calendar_01";
                calendar.setTextContent(cCalendar1);

            } else if ("Special/premium_01_bg_02.png".equalsIgnoreCase(mPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                String cCalendar2 = "special_calendar_02";
                calendar.setTextContent(cCalendar2);

            } else if ("Special/premium_02_bg_01.png".equalsIgnoreCase(mPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                String cCalendar3 = "special_calendar_03";
                calendar.setTextContent(cCalendar3);

            } else if ("Special/premium_02_bg_02.png".equalsIgnoreCase(mPreviewInfo.getBGInfo().getSelectedBGList().get(0))) {
                String cCalendar4 = "special_calendar_04";
                calendar.setTextContent(cCalendar4);

            }
            calendar.setAttribute("location", "center");
            preview.appendChild(calendar);
        }
    }

    private static void updateBackgroundElementWithColorData(SettingsClockPreviewInfo mPreviewInfo, Element backgrounds, Document document) {
        // Writes the same four attributes as the colour clock types in makeV1Document, but only
        // when the background info reports a colour background.
        if (mPreviewInfo.getBGInfo().isBGColor()) {
            Element color = document.createElement("Color");
            color.setAttribute("r", mPreviewInfo.getBGInfo().getColor().getR());
            color.setAttribute("g", mPreviewInfo.getBGInfo().getColor().getG());
            color.setAttribute("b", mPreviewInfo.getBGInfo().getColor().getB());
            color.setAttribute("a", mPreviewInfo.getBGInfo().getColor().getA());
            backgrounds.appendChild(color);
        }
    }
}
