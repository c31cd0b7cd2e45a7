/*
 * Turns watch-face settings XML into two parallel model sets, one built from the local datamodels
 * types and one from the com.samsung.android.hostmanager.aidl types, and writes the chosen
 * selections back out as a result document. parsePreviewTag fills the color table and image layers
 * of the held preview info and of the WFModelManager preview info. parseSettingsItem builds the
 * selection containers of one settings item, parseResultFile applies saved choices to already
 * built items by matching names and ids, and makeResultFile serializes the current choices. The
 * nested ResultFileParser and SettingsFileParser hold the per-element logic and append fragments
 * to one static log buffer, which parsePreviewTag, parseSettingsItem and parseResultFile each
 * reset at their start and flush at their end. Because result parsing only looks up existing items
 * and selections, the settings items must be built before parseResultFile is called.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundFixedPattern;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundImage;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.CommonAttribute;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.CommonColorAttribute;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DisplayContent;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageLayer;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.SingleSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Target;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.hostmanager.aidl.ISelection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingsParser2 {
    private static final String TAG = SettingsParser2.class.getSimpleName();
    /**
     * Lowest preview version that matchVersion accepts: 1.5 and 2.0 pass, 1.4 fails.
     */
    private static final float MIN_VERSION = 1.5f;
    /**
     * Version stamped onto both preview infos after parsing, and written as the Result version
     * attribute, where it is formatted as "2.0".
     */
    private static final float TAG_VERSION = 2.0f;

    /**
     * Local preview model filled by parsePreviewTag; it is cleared at the start of every such
     * call, while the WFModelManager counterpart is only added to.
     */
    private final SettingsClockPreviewInfo mSettingsClockPreviewInfo;

    /**
     * Log buffer shared by all instances and both nested parsers because it is static; null means
     * no log is open, and pushLog then opens one itself.
     */
    private static StringBuffer mLogStrings = null;

    public SettingsParser2(SettingsClockPreviewInfo info) {
        this.mSettingsClockPreviewInfo = info;
    }

    /**
     * Parses a decimal string, returning null instead of throwing when the string is null or not a
     * number, and logs the rejected value; callers treat null as "leave this setting unset". For
     * example "12.5" gives 12.5 and "12px" gives null.
     */
    static private Float toFloat(String value) {
        try {
            return Float.valueOf(value);
        } catch (NullPointerException | NumberFormatException e) {
            WFLog.e(TAG, "toFloat() - not a float value : " + value);
        }

        return null;
    }

    /**
     * True when the version is at least MIN_VERSION, so 1.5 and 2.0 return true and 1.4 returns
     * false.
     */
    static boolean matchVersion(float version) {
        WFLog.d(TAG, "matchVersion() - version : " + version);
        return MIN_VERSION <= version;
    }

    /**
     * String form for an attribute value; a null or unparsable value counts as a mismatch rather
     * than an error, so "abc" returns false without reaching the numeric comparison.
     */
    static boolean matchVersion(String versionAttribute) {
        Float version = toFloat(versionAttribute);
        if (version == null) {
            WFLog.e(TAG, "matchVersion() - wrong versionAttribute : " + versionAttribute);
            return false;
        }

        return matchVersion(version.floatValue());
    }

    /**
     * Starts a fresh buffer whose text begins with the given heading, discarding anything that was
     * not yet flushed.
     */
    static private void resetLog(String log) {
        mLogStrings = new StringBuffer(log);
    }

    /**
     * Appends one fragment and writes out a chunk once the buffer passes 4000 characters, keeping
     * single log lines bounded. With no open log, a buffer headed "unexpectedreset: " is created
     * first so the fragment is kept.
     */
    static private void pushLog(String log) {
        if (mLogStrings == null) {
            WFLog.e(TAG, "pushLog() - mLogStrings is null. reset Log");
            resetLog("unexpectedreset: ");
        }

        mLogStrings.append(log);
        // Example: a buffer of 3990 characters plus a 20-character fragment reaches 4010, so
        // flushLog writes the first 4000 characters and keeps the last 10 as the new buffer.
        if (mLogStrings.length() > 1000 * 4) {
            flushLog();
        }
    }

    /**
     * Writes the buffer to the debug log. Above 4000 characters, only the first 4000 are written
     * and the rest becomes the new buffer, so one call writes at most one chunk; otherwise
     * everything is written and the buffer is set to null, which closes the log.
     */
    static void flushLog() {
        if (mLogStrings == null) {
            return;
        }

        if (mLogStrings.length() > 1000 * 4) {
            WFLog.d(TAG, mLogStrings.substring(0, 1000 * 4));
            resetLog(mLogStrings.substring(1000 * 4));
        } else {
            WFLog.d(TAG, mLogStrings.toString());
            mLogStrings = null;
        }
    }

    /*
     *    <Preview version="1.5">
     *        <ColorTable>
     *            <Color color_name="color1" r="r1" g="g1" b="b1" a="a1"/>...
     *        </ColorTable>
     *        <ImageLayer name="bg"/>
     *    </Preview>
     */
    void parsePreviewTag(Element preview) {
        // Rebuilds preview information from a Preview element: after clearing the local model,
        // each ColorTable child fills both color tables and each ImageLayer child adds one layer
        // to each model. The element's version attribute is never read here.
        WFLog.i(TAG, "parsePreviewTag()");
        // Clears only the local model; the WFModelManager preview info keeps what it held and
        // receives further colors and layers on top.
        mSettingsClockPreviewInfo.clearAllInfoData();

        NodeList childNodes = preview.getChildNodes();
        int length = childNodes.getLength();
        // Opens the shared log; the nested parsers append to it, and the flush after the loop
        // writes it out.
        resetLog("parsePreviewTag() - completed: ");
        // needSeparator is 0 before the first element child and 1 afterwards, so ", " is logged
        // between element entries only. Non-element nodes such as whitespace text are skipped
        // before it is touched, but unknown tags still add a separator.
        for (int i = 0, needSeparator = 0; i < length; ++i) {
            Node node = childNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            if (needSeparator == 1) {
                pushLog(", ");
            }
            needSeparator = 1;
            Element child = (Element) node;
            switch (child.getTagName()) {
                case "ColorTable":
                    // Both color tables receive the same entries from one pass over the ColorTable
                    // element.
                    SettingsFileParser.parseColorTable(child, mSettingsClockPreviewInfo, WFModelManager.getInstance().prevInfoTizen4);
                    break;
                case "ImageLayer":
                    // The local layer comes from SettingsFileParser while the aidl layer is built
                    // by WFModelManager's own parser from the same element. The local parser
                    // returns null when the name attribute is missing, and that null is passed to
                    // addImageLayer as it is.
                    ImageLayer imageLayer = SettingsFileParser.parseImageLayer(child);
                    com.samsung.android.hostmanager.aidl.ImageLayer imageLayer2 = WFModelManager.getInstance().parseImageLayer(child);
                    mSettingsClockPreviewInfo.addImageLayer(imageLayer);
                    WFModelManager.getInstance().prevInfoTizen4.addImageLayer(imageLayer2);
                    break;
                default:
                    break;
            }
        }
        flushLog();

        // Both models get TAG_VERSION, 2.0, whatever version the Preview element itself declares.
        mSettingsClockPreviewInfo.setPreviewVersion(TAG_VERSION);
        WFModelManager.getInstance().prevInfoTizen4.setPreviewVersion(TAG_VERSION);
    }

    /*
     *    <SettingsItem name="name1" setting_type="layer_textlist">
     *        <Selection... />
     *    </SettingsItem>
     */
    void parseSettingsItem(SettingsItemInfo info, com.samsung.android.hostmanager.aidl.SettingsItemInfo aidlInfo, Element settingsItem) {
        // Builds the selection containers of one settings item and stores them in both the local
        // and the aidl item infos.
        WFLog.i(TAG, "parseSettingsItem()");
        NodeList childNodes = settingsItem.getChildNodes();
        int length = childNodes.getLength();

        String settingType = settingsItem.getAttribute("setting_type");
        Selections selections = null;
        com.samsung.android.hostmanager.aidl.Selections aidlSelections = null;
        // The five single-selection layer types get empty SingleSelections containers that
        // Selection children are added to. For any other type both containers stay null until a
        // ColorPickingBackgroundSelections child supplies them, so Selection children are only
        // expected under these five types.
        if (settingType.equals("layer_bigicon")
                || settingType.equals("layer_smallicon_text")
                || settingType.equals("layer_coloricon")
                || settingType.equals("layer_textlist")
                || settingType.equals("layer_single_switch")) {
            selections = new SingleSelections();
            aidlSelections = new com.samsung.android.hostmanager.aidl.SingleSelections();
        }

        // The log heading carries the item's name attribute, for example "parseSettingsItem() -
        // name1 completed. : ".
        resetLog("parseSettingsItem() - " + settingsItem.getAttribute("name") + " completed. : ");
        for (int i = 0, needSeparator = 0; i < length; ++i) {
            Node node = childNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            if (needSeparator == 1) {
                pushLog(", ");
            }
            needSeparator = 1;
            Element child = (Element) node;
            switch (child.getTagName()) {
                case "Selection":
                    // Each Selection element is parsed twice, once per model, and both results are
                    // added in document order; without an id attribute both parsers return null,
                    // and that null is what gets passed to add.
                    Selection selection = SettingsFileParser.parseSelection(child);
                    com.samsung.android.hostmanager.aidl.Selection aidlSelection = SettingsFileParser.parseSelectionTizen4((Element) node);
                    selections.add(selection);
                    aidlSelections.add(aidlSelection);
                    break;
                case "ColorPickingBackgroundSelections":
                    // A ColorPickingBackgroundSelections child replaces both containers outright,
                    // so Selection entries added before it are dropped and a later such child
                    // replaces this one. Without an id attribute both parsers return null, and the
                    // item ends with null containers.
                    selections = SettingsFileParser.parseColorPickingBackgroundSelections(child);
                    aidlSelections = SettingsFileParser.parseColorPickingBackgroundSelectionsTizen4(child);
                    break;
                default:
                    break;
            }
        }
        flushLog();

        // Whatever the containers hold after the last child, null included, is what both item
        // infos receive.
        info.setSelections(selections);
        aidlInfo.setSelections(aidlSelections);
    }

    /*
     *    <Item name="name1">
     *        <Selection... />
     *    </Item>
     */
    void parseResultFile(ArrayList<SettingsItemInfo> infos, ArrayList<com.samsung.android.hostmanager.aidl.SettingsItemInfo> aidlInfos, Element root) {
        // Walks the root of a saved result document and hands each Item child to parseItem, which
        // changes the selections of infos already built from the settings file; Items that match
        // no existing name change nothing.
        NodeList childNodes = root.getChildNodes();
        int length = childNodes.getLength();

        WFLog.i(TAG, "parseResultFile() - from : " + root.getTagName());
        // Opens the shared log that parseItem and its helpers append to; the flush after the loop
        // writes it out.
        resetLog("parseResultFile() - completed : ");
        // Same separator scheme as the other loops: ", " goes before every element child after the
        // first, known tag or not.
        for (int i = 0, needSeparator = 0; i < length; ++i) {
            Node node = childNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            if (needSeparator == 1) {
                pushLog(", ");
            }
            needSeparator = 1;
            Element child = (Element) node;
            switch (child.getTagName()) {
                case "Item":
                    ResultFileParser.parseItem(child, infos, aidlInfos);
                    break;
                default:
                    break;
            }
        }
        flushLog();
    }

    void makeResultFile(ArrayList<SettingsItemInfo> infos, ArrayList<com.samsung.android.hostmanager.aidl.SettingsItemInfo> aidlInfos, Document document, Element clock) {
        // Writes an empty Preview element and a Result element under clock, then one Item per
        // named info from both lists, each filled by its selections' writeResultXml. This method
        // neither opens nor flushes the shared log.
        WFLog.i(TAG, "makeResultFile()");
        // The Preview element is appended empty, ahead of Result.
        clock.appendChild(document.createElement("Preview"));

        Element result = document.createElement("Result");
        clock.appendChild(result);
        // Locale.US keeps the decimal separator a dot, so the attribute reads "2.0" on every
        // device locale; "%.1f" keeps exactly one decimal digit.
        result.setAttribute("version", String.format(Locale.US, "%.1f", TAG_VERSION));

        // A null infos list ends the method with an empty Result element, so the aidl list is then
        // not written either.
        if (infos == null) {
            WFLog.d(TAG, "makeResultFile() - no settingsItemInfos");
            return;
        }

        // Local infos are written first, then aidl infos, all into the same Result element; an
        // item present in both lists therefore yields two Item elements with the same name.
        for (SettingsItemInfo info : infos) {
            Element item = document.createElement("Item");
            // The Item element is created before the check but appended only when the name exists,
            // so unnamed infos leave no trace in the output.
            if (info.getName() == null) {
                WFLog.e(TAG, "makeResultFile() - name is null");
                continue;
            }

            result.appendChild(item);
            item.setAttribute("name", info.getName());
            // Each selections container writes its own chosen values beneath the Item; the element
            // layout is decided by writeResultXml.
            info.getSelections().writeResultXml(document, item);
        }

        // Same loop for the aidl model; its Items follow all local Items.
        for (com.samsung.android.hostmanager.aidl.SettingsItemInfo info : aidlInfos) {
            Element item = document.createElement("Item");
            if (info.getName() == null) {
                WFLog.e(TAG, "makeResultFile() - name is null");
                continue;
            }

            result.appendChild(item);
            item.setAttribute("name", info.getName());
            info.getSelections().writeResultXml(document, item);
        }
    }

    /**
     * Applies a saved result document to item infos that already exist, changing both the local
     * and the aidl model from each element. It creates no new items and only picks among the
     * selections the settings file defined, except for color-picking selections, which it
     * rebuilds.
     */
    static private class ResultFileParser {
        /**
         * Finds the info with the Item's name in each list, resolves every Selection child to the
         * matching existing selection object, and calls select on them once the whole Item is
         * read. ColorPickingBackgroundSelections children are applied at once by their own parser.
         */
        private static void parseItem(Element item, ArrayList<SettingsItemInfo> infos, ArrayList<com.samsung.android.hostmanager.aidl.SettingsItemInfo> aidlInfos) {
            if (!item.hasAttribute("name")) {
                pushLog("Item(err=no 'name' attribute)");
                return;
            }

            String name = item.getAttribute("name");
            if (name == null) {
                pushLog("Item(err=name is null)");
                return;
            }

            pushLog("Item(" + name);
            SettingsItemInfo info = null;
            // Linear scan; when several infos share a name, only the first one is updated.
            for (SettingsItemInfo i : infos) {
                if (name.equals(i.getName())) {
                    info = i;
                    break;
                }
            }

            com.samsung.android.hostmanager.aidl.SettingsItemInfo aidlInfo = null;
            // Same first-match scan over the aidl list.
            for (com.samsung.android.hostmanager.aidl.SettingsItemInfo ai : aidlInfos) {
                if (name.equals(ai.getName())) {
                    aidlInfo = ai;
                    break;
                }
            }

            // Both models must hold an item of this name; if either lacks it the Item is skipped
            // entirely, so neither model changes.
            if (info == null) {
                pushLog(", err=no matched name with item)");
                return;
            } else if (aidlInfo == null) {
                pushLog(", err=no matched name with item)");
                return;
            }
            pushLog(") : {");

            // Matches are collected first and selected only after every child is parsed, so select
            // is called in document order once the Item has been read completely.
            ArrayList<Selection> selections = new ArrayList<>();
            ArrayList<com.samsung.android.hostmanager.aidl.Selection> aidlSelections = new ArrayList<>();
            NodeList childNodes = item.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Selection":
                        // The local lookup decides whether the pair is kept, and the aidl result
                        // is cast and stored beside it. Both lookups return the element found in
                        // the container through get, not a newly built object.
                        Selection selection = parseSelection(child, info.getSelections());
                        ISelection aidlSelection = parseSelectionTizen4(child, aidlInfo.getSelections());
                        if (selection != null) {
                            selections.add(selection);
                            aidlSelections.add((com.samsung.android.hostmanager.aidl.Selection) aidlSelection);
                        }
                        break;
                    case "ColorPickingBackgroundSelections":
                        // Applied immediately, not deferred like Selection children.
                        parseColorPickingBackgroundSelections(child, info, aidlInfo);
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            // Each matched selection is passed to select on its own container; how an earlier
            // choice is treated is up to the container type.
            for (Selection selection : selections) {
                info.getSelections().select(selection);
            }
            for (com.samsung.android.hostmanager.aidl.Selection selection : aidlSelections) {
                aidlInfo.getSelections().select(selection);
            }
        }

        /**
         * Resolves a saved Selection to the container entry with the same id by linear scan and
         * returns the first match. Returns null with a log entry when the element has no id, the
         * container is null, or no id matches; for example id "sel2" against entries "sel1" and
         * "sel2" returns the second entry.
         */
        private static Selection parseSelection(Element selection, Selections selections) {
            if (!selection.hasAttribute("id")) {
                pushLog("Selection(err=no 'id' attribute)");
                return null;
            }

            if (selections == null) {
                pushLog("Selection(err=selections is null)");
                return null;
            }

            String id = selection.getAttribute("id");
            pushLog("Selection(" + id);

            for (int i = 0; i < selections.size(); i++) {
                if (id.equals(selections.get(i).getId())) {
                    pushLog(")");
                    return selections.get(i);
                }
            }

            pushLog(", err=no selection matched with id)");
            return null;
        }

        /**
         * Same lookup as parseSelection, run against the aidl container.
         */
        private static ISelection parseSelectionTizen4(Element selection, com.samsung.android.hostmanager.aidl.Selections selections) {
            if (!selection.hasAttribute("id")) {
                pushLog("Selection(err=no 'id' attribute)");
                return null;
            }

            if (selections == null) {
                pushLog("Selection(err=selections is null)");
                return null;
            }

            String id = selection.getAttribute("id");
            pushLog("Selection(" + id);

            for (int i = 0; i < selections.size(); i++) {
                if (id.equals(selections.get(i).getId())) {
                    pushLog(")");
                    return selections.get(i);
                }
            }

            pushLog(", err=no selection matched with id)");
            return null;
        }

        /**
         * Rebuilds the saved color-picking choices of one item in both models. The local container
         * must already be a ColorPickingBackgroundSelections, otherwise the method logs straight
         * to WFLog and returns without changing anything; the aidl container is cast without a
         * check, so it must be of the matching aidl type.
         */
        private static void parseColorPickingBackgroundSelections(Element colorPickingBackgroundSelections, SettingsItemInfo info, com.samsung.android.hostmanager.aidl.SettingsItemInfo aidlInfo) {
            if (!colorPickingBackgroundSelections.hasAttribute("id")) {
                pushLog("CPBSelections(err=no 'id' attribute)");
                return;
            }

            // The id is only logged; it is not compared with the container's own id.
            String id = colorPickingBackgroundSelections.getAttribute("id");
            if (!(info.getSelections() instanceof ColorPickingBackgroundSelections)) {
                WFLog.e(TAG, "CPBSelections(err=not CPB selections - " + info.getSelections() + ")");
                return;
            }

            pushLog("CPBSelections(" + id + ") : {");
            ColorPickingBackgroundSelections cpbSelections = (ColorPickingBackgroundSelections) info.getSelections();
            com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections aidlCpbSelections = (com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections) aidlInfo.getSelections();
            NodeList childNodes = colorPickingBackgroundSelections.getChildNodes();
            // Both containers are cleared before any child is read, so clearing happens even when
            // no valid ColorPickingBackgroundSelection child follows.
            cpbSelections.clear();
            aidlCpbSelections.clear();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "ColorPickingBackgroundSelection":
                        // Each child is parsed against its own model's container, whose color
                        // names and fixed patterns the parser reads.
                        ColorPickingBackgroundSelection selection = parseColorPickingBackgroundSelection(child, cpbSelections);
                        com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection aidlSelection = parseColorPickingBackgroundSelectionTizen4(child, aidlCpbSelections);
                        // Only the local result decides whether the pair is added; after adding,
                        // the element's id is copied onto both new selection objects.
                        if (selection != null) {
                            cpbSelections.add(selection);
                            aidlCpbSelections.add(aidlSelection);
                            String selectionId = child.getAttribute("id");
                            if (selectionId != null) {
                                selection.setId(selectionId);
                                aidlSelection.setId(selectionId);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");
        }

        /**
         * Builds one new color-picking selection: an int array with one slot per color name in the
         * container, filled from Color children, plus an optional fixed pattern resolved against
         * the container's patterns.
         */
        private static ColorPickingBackgroundSelection parseColorPickingBackgroundSelection(Element selection, ColorPickingBackgroundSelections selections) {
            if (!selection.hasAttribute("id")) {
                pushLog("CPBSelection(err=no 'id' attribute)");
                return null;
            }

            pushLog("CPBSelection(" + selection.getAttribute("id") + ") : {");
            ColorPickingBackgroundFixedPattern selectedPattern = null;

            // Slots for colors absent from the element stay 0. Example: container names c1, c2, c3
            // with children Color c3 then Color c1 give an array of the c1 value, 0, then the c3
            // value.
            int[] selectionColorValues = new int[selections.getColorNames().size()];
            NodeList childNodes = selection.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Color":
                        ColorItem colorItem = parseColor(child);
                        if (colorItem != null) {
                            // A color name not found in the container gives a negative index; that
                            // Color is logged and left out, which keeps every write inside the
                            // array.
                            int colorNameIndex = selections.getColorIndex(colorItem.getColorName());
                            if (colorNameIndex >= 0) {
                                selectionColorValues[colorNameIndex] = colorItem.getValue();
                            } else {
                                pushLog("Color(err=name not found - " + colorItem.getColorName() + ")");
                            }
                        }
                        break;
                    case "ColorPickingBackgroundFixedPattern":
                        ColorPickingBackgroundFixedPattern fixedPattern
                                = parseColorPickingBackgroundFixedPattern(child, selections);
                        if (fixedPattern != null) {
                            // A later resolved pattern replaces an earlier one, an unresolved
                            // pattern leaves the previous choice in place, and with none resolved
                            // the selection gets a null pattern.
                            selectedPattern = fixedPattern;
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return new ColorPickingBackgroundSelection(selectionColorValues, selectedPattern);
        }

        /**
         * Aidl twin of parseColorPickingBackgroundSelection, reading the aidl container's names
         * and patterns with the same rules.
         */
        private static com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection parseColorPickingBackgroundSelectionTizen4(Element selection, com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections selections) {
            if (!selection.hasAttribute("id")) {
                pushLog("CPBSelection(err=no 'id' attribute)");
                return null;
            }

            pushLog("CPBSelection(" + selection.getAttribute("id") + ") : {");
            com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern selectedPattern = null;

            int[] selectionColorValues = new int[selections.getColorNames().size()];
            NodeList childNodes = selection.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Color":
                        com.samsung.android.hostmanager.aidl.ColorItem colorItem = parseColorTizen4(child);
                        if (colorItem != null) {
                            int colorNameIndex = selections.getColorIndex(colorItem.getColorName());
                            if (colorNameIndex >= 0) {
                                selectionColorValues[colorNameIndex] = colorItem.getValue();
                            } else {
                                pushLog("Color(err=name not found - " + colorItem.getColorName() + ")");
                            }
                        }
                        break;
                    case "ColorPickingBackgroundFixedPattern":
                        com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern fixedPattern
                                = parseColorPickingBackgroundFixedPatternTizen4(child, selections);
                        if (fixedPattern != null) {
                            selectedPattern = fixedPattern;
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return new com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection(selectionColorValues, selectedPattern);
        }

        /**
         * Reads a saved Color into a ColorItem whose value the caller takes from getValue. Only
         * color_name is required; r, g, b and a are read as strings and passed on without checks,
         * together with -1 and null for the remaining arguments.
         */
        private static ColorItem parseColor(Element color) {
            if (!color.hasAttribute("color_name")) {
                pushLog("Color(err=no 'color_name' attribute)");
                return null;
            }

            String colorName = color.getAttribute("color_name");
            String r = color.getAttribute("r"), g = color.getAttribute("g"),
                    b = color.getAttribute("b"), a = color.getAttribute("a");
            pushLog("Color(name=" + colorName + ", r=" + r + ", g=" + g + ", b=" + b + ", a=" + a + ")");

            return new ColorItem(-1, null, colorName, r, g, b, a, null);
        }

        /**
         * Aidl twin of parseColor, built with the same argument values.
         */
        private static com.samsung.android.hostmanager.aidl.ColorItem parseColorTizen4(Element color) {
            if (!color.hasAttribute("color_name")) {
                pushLog("Color(err=no 'color_name' attribute)");
                return null;
            }

            String colorName = color.getAttribute("color_name");
            String r = color.getAttribute("r"), g = color.getAttribute("g"),
                    b = color.getAttribute("b"), a = color.getAttribute("a");
            pushLog("Color(name=" + colorName + ", r=" + r + ", g=" + g + ", b=" + b + ", a=" + a + ")");

            return new com.samsung.android.hostmanager.aidl.ColorItem(-1, null, colorName, r, g, b, a, null);
        }

        /**
         * Returns the container's fixed pattern whose id equals the saved id; the optional type
         * attribute is only logged, not matched. A miss is reported straight to WFLog rather than
         * the buffer and yields null.
         */
        private static ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPattern(Element colorPickingBackgroundFixedPattern, ColorPickingBackgroundSelections selections) {
            if (!colorPickingBackgroundFixedPattern.hasAttribute("id")) {
                pushLog("CPBFixedPattern(err=no 'id' attribute)");
                return null;
            }

            String refId = colorPickingBackgroundFixedPattern.getAttribute("id");
            if (colorPickingBackgroundFixedPattern.hasAttribute("type")) {
                pushLog("CPBFixedPattern( " + refId + ", " + colorPickingBackgroundFixedPattern.getAttribute("type"));
            } else {
                pushLog("CPBFixedPattern(" + refId);
            }

            for (ColorPickingBackgroundFixedPattern pattern : selections.getFixedPatterns()) {
                if (refId.equals(pattern.getId())) {
                    pushLog(")");
                    return pattern;
                }
            }

            WFLog.e(TAG, ", err=can't find fixed pattern)");
            return null;
        }

        /**
         * Aidl twin, searching the aidl container's fixed patterns.
         */
        private static com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPatternTizen4(Element colorPickingBackgroundFixedPattern, com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections selections) {
            if (!colorPickingBackgroundFixedPattern.hasAttribute("id")) {
                pushLog("CPBFixedPattern(err=no 'id' attribute)");
                return null;
            }

            String refId = colorPickingBackgroundFixedPattern.getAttribute("id");
            if (colorPickingBackgroundFixedPattern.hasAttribute("type")) {
                pushLog("CPBFixedPattern( " + refId + ", " + colorPickingBackgroundFixedPattern.getAttribute("type"));
            } else {
                pushLog("CPBFixedPattern(" + refId);
            }

            for (com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern pattern : selections.getFixedPatterns()) {
                if (refId.equals(pattern.getId())) {
                    pushLog(")");
                    return pattern;
                }
            }

            WFLog.e(TAG, ", err=can't find fixed pattern)");
            return null;
        }
    }

    /**
     * Builds both model sets from the settings file. Each element type has a local parser and,
     * where the aidl model has its own class, a Tizen4 twin with the same rules; leaf parsers
     * return null when a required attribute is missing, and the calling loops drop those nulls.
     */
    static private class SettingsFileParser {
        /**
         * Requires a name attribute; the new Attribute carries only that name.
         */
        private static ImageLayer.Attribute parseAttribute(Element attribute) {
            if (!attribute.hasAttribute("name")) {
                pushLog("Attr(err=no 'name' attribute)");
                return null;
            }

            String name = attribute.getAttribute("name");
            pushLog("Attr(" + name + ")");
            return new ImageLayer.Attribute(name);
        }

        /**
         * Never returns null: a CommonAttribute element with no valid Attribute children still
         * yields an empty CommonAttribute.
         */
        private static CommonAttribute parseCommonAttribute(Element commonAttribute) {
            pushLog("CommonAttr: {");
            CommonAttribute attribute = new CommonAttribute();

            NodeList childNodes = commonAttribute.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Attribute":
                        ImageLayer.Attribute createdAttribute = parseAttribute(child);
                        if (createdAttribute != null) {
                            attribute.addAttribute(createdAttribute);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return attribute;
        }

        /**
         * Unlike the plain CommonAttribute, this requires a color attribute; the color is set at
         * construction and Attribute children are added after it.
         */
        private static CommonColorAttribute parseCommonColorAttribute(Element commonColorAttribute) {
            if (!commonColorAttribute.hasAttribute("color")) {
                pushLog("CommonColorAttr(err=no 'color' attribute)");
                return null;
            }

            String color = commonColorAttribute.getAttribute("color");
            pushLog("CommonColorAttr(" + color + ") : {");
            CommonColorAttribute attribute = new CommonColorAttribute(color);

            NodeList childNodes = commonColorAttribute.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Attribute":
                        ImageLayer.Attribute createdAttribute = parseAttribute(child);
                        if (createdAttribute != null) {
                            attribute.addAttribute(createdAttribute);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return attribute;
        }

        /**
         * Builds one ImageSelection from its img attribute, optional color and Attribute children;
         * no attribute is checked for presence and the method never returns null.
         */
        private static ImageLayer.ImageSelection parseImageSelection(Element imageSelection) {
            pushLog("ImageSelection");
            String img = imageSelection.getAttribute("img");
            ImageLayer.ImageSelection selection = new ImageLayer.ImageSelection(img);

            // hasAttribute keeps an absent color apart from a given one, so setColor is called
            // only when the element carries the attribute.
            if (imageSelection.hasAttribute("color")) {
                String color = imageSelection.getAttribute("color");
                selection.setColor(color);
                pushLog("(color=" + color + ")");
            }
            pushLog(" : {");

            NodeList childNodes = imageSelection.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Attribute":
                        ImageLayer.Attribute attribute = parseAttribute(child);
                        if (attribute != null) {
                            selection.addAttribute(attribute);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return selection;
        }

        /**
         * Collects CommonAttribute and CommonColorAttribute children into one list, which compiles
         * because CommonColorAttribute is a subtype of CommonAttribute. Children that fail to
         * parse are left out, and the order follows the document.
         */
        private static ArrayList<CommonAttribute> parseCommonAttributes(Element commonAttributes) {
            pushLog("CommonAttrs: {");
            ArrayList<CommonAttribute> createdAttributes = new ArrayList<>();

            NodeList childNodes = commonAttributes.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "CommonAttribute":
                        CommonAttribute attribute = parseCommonAttribute(child);
                        if (attribute != null) {
                            createdAttributes.add(attribute);
                        }
                        break;
                    case "CommonColorAttribute":
                        CommonColorAttribute colorAttribute = parseCommonColorAttribute(child);
                        if (colorAttribute != null) {
                            createdAttributes.add(colorAttribute);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return createdAttributes;
        }

        /**
         * Builds one image layer: geometry and mode from attributes, then its ImageSelections,
         * multiplied by any CommonAttributes. Returns null only when the name attribute is
         * missing.
         */
        private static ImageLayer parseImageLayer(Element imageLayer) {
            if (!imageLayer.hasAttribute("name")) {
                pushLog("ImageLayer(err=no 'name' attribute)");
                return null;
            }

            String name = imageLayer.getAttribute("name");
            pushLog("ImageLayer(" + name);
            ImageLayer layer = new ImageLayer(name);

            // Each geometry attribute is optional; an unparsable value is logged by toFloat and
            // left unset, so width "120" sets 120.0 while width "auto" sets nothing.
            if (imageLayer.hasAttribute("width")) {
                Float width = toFloat(imageLayer.getAttribute("width"));
                if (width != null) {
                    layer.setWidth(width.floatValue());
                    pushLog(", w=" + width);
                }
            }

            if (imageLayer.hasAttribute("height")) {
                Float height = toFloat(imageLayer.getAttribute("height"));
                if (height != null) {
                    layer.setHeight(height.floatValue());
                    pushLog(", h=" + height);
                }
            }

            if (imageLayer.hasAttribute("left")) {
                Float left = toFloat(imageLayer.getAttribute("left"));
                if (left != null) {
                    layer.setLeft(left.floatValue());
                    pushLog(", l=" + left);
                }
            }

            if (imageLayer.hasAttribute("top")) {
                Float top = toFloat(imageLayer.getAttribute("top"));
                if (top != null) {
                    layer.setTop(top.floatValue());
                    pushLog(", t=" + top);
                }
            }

            if (imageLayer.hasAttribute("mode")) {
                String mode = imageLayer.getAttribute("mode");
                if (mode != null) {
                    layer.setImageMode(mode);
                    pushLog(", m=" + mode);
                }
            }
            pushLog(") : {");

            NodeList childNodes = imageLayer.getChildNodes();
            int length = childNodes.getLength();
            // Null means no CommonAttributes child was seen; a second such child replaces the list
            // from the first.
            ArrayList<CommonAttribute> commonAttributesElement = null;
            ArrayList<ImageLayer.ImageSelection> imageSelections = new ArrayList<>();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "CommonAttributes":
                        commonAttributesElement = parseCommonAttributes(child);
                        break;
                    case "ImageSelection":
                        ImageLayer.ImageSelection imageSelection = parseImageSelection(child);
                        if (imageSelection != null) {
                            imageSelections.add(imageSelection);
                        }
                        break;
                    default:
                        break;
                }
            }

            // With CommonAttributes present, each parsed ImageSelection is copied once per common
            // attribute and only the copies are added, looping over selections on the outside.
            // Example: 3 selections and 2 common attributes add 6, ordered sel1 with attr1, sel1
            // with attr2, sel2 with attr1, and so on. An empty CommonAttributes child gives an
            // empty but non-null list, so then no selection is added at all.
            if (commonAttributesElement != null) {
                for (ImageLayer.ImageSelection orgImageSelection : imageSelections) {
                    for (CommonAttribute attr : commonAttributesElement) {
                        layer.addImageSelection(attr.copy(orgImageSelection));
                    }
                }
                // The logged count is read back from the layer after the copies are added.
                pushLog("} * CommonAttrs(" + layer.getImageSelections().size() + ")");
            } else {
                // Without CommonAttributes the parsed selections are added unchanged.
                for (ImageLayer.ImageSelection orgImageSelection : imageSelections) {
                    layer.addImageSelection(orgImageSelection);
                }
                pushLog("}");
            }

            return layer;
        }

        /**
         * Requires the "attribute" attribute; its value is the only data the Target gets.
         */
        private static Target parseTarget(Element target) {
            if (!target.hasAttribute("attribute")) {
                pushLog("Target(err=no 'attribute')");
                return null;
            }

            String attribute = target.getAttribute("attribute");
            pushLog("Target(" + attribute + ")");
            return new Target(attribute);
        }

        /**
         * Aidl twin of parseTarget with the same requirement.
         */
        private static com.samsung.android.hostmanager.aidl.Target parseTargetTizen4(Element target) {
            if (!target.hasAttribute("attribute")) {
                pushLog("Target(err=no 'attribute')");
                return null;
            }

            String attribute = target.getAttribute("attribute");
            pushLog("Target(" + attribute + ")");
            return new com.samsung.android.hostmanager.aidl.Target(attribute);
        }

        /**
         * Requires a type attribute that DisplayContent.Type.getType accepts; an unknown type
         * raises IllegalArgumentException, which is caught and turned into a null result.
         */
        private static DisplayContent parseDisplayContent(Element displayContent) {
            if (!displayContent.hasAttribute("type")) {
                pushLog("DisplayContent(err=no 'type' attribute)");
                return null;
            }

            String type = displayContent.getAttribute("type");
            DisplayContent.Type typeObj;
            try {
                if (type == null) {
                    pushLog("DisplayContent(err=type is null)");
                    return null;
                }

                typeObj = DisplayContent.Type.getType(type);
            } catch (IllegalArgumentException e) {
                pushLog("DisplayContent(err=wrong type :" + type + ")");
                return null;
            }

            // getTextContent joins the text of all descendant nodes, so nested markup is flattened
            // into one string.
            String contents = displayContent.getTextContent();
            pushLog("DisplayContent(type=" + type + ", content=" + contents + ")");
            return new DisplayContent(typeObj, contents);
        }

        /**
         * Aidl twin of parseDisplayContent, using the aidl Type lookup with the same error
         * handling.
         */
        private static com.samsung.android.hostmanager.aidl.DisplayContent parseDisplayContentTizen4(Element displayContent) {
            if (!displayContent.hasAttribute("type")) {
                pushLog("DisplayContent(err=no 'type' attribute)");
                return null;
            }

            String type = displayContent.getAttribute("type");
            com.samsung.android.hostmanager.aidl.DisplayContent.Type typeObj;
            try {
                if (type == null) {
                    pushLog("DisplayContent(err=type is null)");
                    return null;
                }

                typeObj = com.samsung.android.hostmanager.aidl.DisplayContent.Type.getType(type);
            } catch (IllegalArgumentException e) {
                pushLog("DisplayContent(err=wrong type :" + type + ")");
                return null;
            }

            String contents = displayContent.getTextContent();
            pushLog("DisplayContent(type=" + type + ", content=" + contents + ")");
            return new com.samsung.android.hostmanager.aidl.DisplayContent(typeObj, contents);
        }

        /**
         * Returns the color_name attribute of a ColorPickingBackgroundColor element, or null with
         * a log entry when it is absent.
         */
        private static String parseColorPickingBackgroundColor(Element displayContent) {
            if (!displayContent.hasAttribute("color_name")) {
                pushLog("CPBColor(err=no 'color_name' attribute)");
                return null;
            }

            String color = displayContent.getAttribute("color_name");
            pushLog("CPBColor(" + color + ")");
            return color;
        }

        /**
         * Both attributes are optional and stay null when absent, so an image may carry only a
         * color, only an img, or neither; the method never returns null.
         */
        private static ColorPickingBackgroundImage parseColorPickingBackgroundImage(Element colorPickingBackgroundImage) {
            String color = null;
            if (colorPickingBackgroundImage.hasAttribute("color")) {
                color = colorPickingBackgroundImage.getAttribute("color");
            }

            String img = null;
            if (colorPickingBackgroundImage.hasAttribute("img")) {
                img = colorPickingBackgroundImage.getAttribute("img");
            }

            pushLog("CPBImage(color=" + color + ", img=" + img + ")");
            return new ColorPickingBackgroundImage(color, img);
        }

        /**
         * Aidl twin of parseColorPickingBackgroundImage with the same optional attributes.
         */
        private static com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage parseColorPickingBackgroundImageTizen4(Element colorPickingBackgroundImage) {
            String color = null;
            if (colorPickingBackgroundImage.hasAttribute("color")) {
                color = colorPickingBackgroundImage.getAttribute("color");
            }

            String img = null;
            if (colorPickingBackgroundImage.hasAttribute("img")) {
                img = colorPickingBackgroundImage.getAttribute("img");
            }

            pushLog("CPBImage(color=" + color + ", img=" + img + ")");
            return new com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage(color, img);
        }

        /**
         * Requires an id; a type attribute, when present, selects the two-argument constructor.
         * Target and ColorPickingBackgroundImage children are added in document order, and failed
         * Targets are skipped.
         */
        private static ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPattern(Element colorPickingBackgroundFixedPattern) {
            if (!colorPickingBackgroundFixedPattern.hasAttribute("id")) {
                pushLog("CPBFixedPattern(err=no 'id' attribute)");
                return null;
            }

            String id = colorPickingBackgroundFixedPattern.getAttribute("id");
            String type = null;
            if (colorPickingBackgroundFixedPattern.hasAttribute("type")) {
                type = colorPickingBackgroundFixedPattern.getAttribute("type");
            }

            ColorPickingBackgroundFixedPattern pattern;
            if (type == null) {
                pushLog("CPBFixedPattern(" + id + ") : {");
                pattern = new ColorPickingBackgroundFixedPattern(id);
            } else {
                pushLog("CPBFixedPattern( " + id + ", " + type + " ) : {");
                pattern = new ColorPickingBackgroundFixedPattern(id, type);
            }

            NodeList childNodes = colorPickingBackgroundFixedPattern.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "Target":
                        Target target = parseTarget(child);
                        if (target != null) {
                            pattern.addTarget(target);
                        }
                        break;
                    case "ColorPickingBackgroundImage":
                        ColorPickingBackgroundImage image = parseColorPickingBackgroundImage(child);
                        if (image != null) {
                            pattern.addImage(image);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return pattern;
        }

        /**
         * Aidl twin of the fixed-pattern parser, using the aidl Target and image parsers.
         */
        private static com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPatternTizen4(Element colorPickingBackgroundFixedPattern) {
            if (!colorPickingBackgroundFixedPattern.hasAttribute("id")) {
                pushLog("CPBFixedPattern(err=no 'id' attribute)");
                return null;
            }

            String id = colorPickingBackgroundFixedPattern.getAttribute("id");
            String type = null;
            if (colorPickingBackgroundFixedPattern.hasAttribute("type")) {
                type = colorPickingBackgroundFixedPattern.getAttribute("type");
            }

            com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern pattern;
            if (type == null) {
                pushLog("CPBFixedPattern(" + id + ") : {");
                pattern = new com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern(id);
            } else {
                pushLog("CPBFixedPattern( " + id + ", " + type + " ) : {");
                pattern = new com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern(id, type);
            }

            NodeList childNodes = colorPickingBackgroundFixedPattern.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "Target":
                        com.samsung.android.hostmanager.aidl.Target target = parseTargetTizen4(child);
                        if (target != null) {
                            pattern.addTarget(target);
                        }
                        break;
                    case "ColorPickingBackgroundImage":
                        com.samsung.android.hostmanager.aidl.ColorPickingBackgroundImage image = parseColorPickingBackgroundImageTizen4(child);
                        if (image != null) {
                            pattern.addImage(image);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return pattern;
        }

        /**
         * Builds a new color-picking container from its color names and fixed patterns, added in
         * document order. The result-file parser later sizes each selection's color array from
         * this container's name list and looks fixed patterns up by id among those added here.
         * Returns null when the id attribute is missing.
         */
        private static ColorPickingBackgroundSelections parseColorPickingBackgroundSelections(Element colorPickingBackgroundSelections) {
            if (!colorPickingBackgroundSelections.hasAttribute("id")) {
                pushLog("CPBSelections(err=no 'id' attribute)");
                return null;
            }

            String id = colorPickingBackgroundSelections.getAttribute("id");
            pushLog("CPBSelections(" + id + ") : {");
            ColorPickingBackgroundSelections selections = new ColorPickingBackgroundSelections(id);

            NodeList childNodes = colorPickingBackgroundSelections.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "ColorPickingBackgroundColor":
                        String colorName = parseColorPickingBackgroundColor(child);
                        if (colorName != null) {
                            selections.addColorName(colorName);
                        }
                        break;
                    case "ColorPickingBackgroundFixedPattern":
                        ColorPickingBackgroundFixedPattern fixedPattern
                                = parseColorPickingBackgroundFixedPattern(child);
                        if (fixedPattern != null) {
                            selections.addFixedPattern(fixedPattern);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return selections;
        }

        /**
         * Aidl twin, building the container that the aidl result-file parsers later read.
         */
        private static com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections parseColorPickingBackgroundSelectionsTizen4(Element colorPickingBackgroundSelections) {
            if (!colorPickingBackgroundSelections.hasAttribute("id")) {
                pushLog("CPBSelections(err=no 'id' attribute)");
                return null;
            }

            String id = colorPickingBackgroundSelections.getAttribute("id");
            pushLog("CPBSelections(" + id + ") : {");
            com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections selections = new com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections(id);

            NodeList childNodes = colorPickingBackgroundSelections.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "ColorPickingBackgroundColor":
                        String colorName = parseColorPickingBackgroundColor(child);
                        if (colorName != null) {
                            selections.addColorName(colorName);
                        }
                        break;
                    case "ColorPickingBackgroundFixedPattern":
                        com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern fixedPattern
                                = parseColorPickingBackgroundFixedPatternTizen4(child);
                        if (fixedPattern != null) {
                            selections.addFixedPattern(fixedPattern);
                        }
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return selections;
        }

        /**
         * Builds one selectable option from its id, optional icon and default attributes, and
         * Target, DisplayContent and DisplayName children. Unlike the other parsers, a missing id
         * is logged straight to WFLog instead of the buffer.
         */
        private static Selection parseSelection(Element selection) {
            if (!selection.hasAttribute("id")) {
                WFLog.e(TAG, "Selection(err=no 'id' attribute)");
                return null;
            }

            String id = selection.getAttribute("id");
            pushLog("Selection(id=" + id);
            Selection selectionObj = new Selection(id);

            if (selection.hasAttribute("icon_img")) {
                String iconImg = selection.getAttribute("icon_img");
                selectionObj.setIconImage(iconImg);
                pushLog(", iconimg=" + iconImg);
            }
            if (selection.hasAttribute("icon_color")) {
                String iconColor = selection.getAttribute("icon_color");
                selectionObj.setIconColor(iconColor);
                // The logged icon color is read back from the object, so it shows the value as
                // stored by setIconColor rather than the raw attribute.
                pushLog(", iconcolor=" + selectionObj.getIconColor());
            }
            if (selection.hasAttribute("default")) {
                String defaultSelection = selection.getAttribute("default");
                // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" sets
                // false; the log says "default" whenever the attribute exists, whatever its value.
                selectionObj.setDefault(Boolean.valueOf(defaultSelection));
                pushLog(", default");
            }
            pushLog(") : {");

            NodeList childNodes = selection.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "Target":
                        Target target = parseTarget(child);
                        if (target != null) {
                            selectionObj.addTarget(target);
                        }
                        break;
                    case "DisplayContent":
                        DisplayContent displayContent = parseDisplayContent(child);
                        if (displayContent != null) {
                            selectionObj.addDisplayContent(displayContent);
                        }
                        break;
                    // Each DisplayName child's full text content is passed to setText, in document
                    // order.
                    case "DisplayName":
                        String displayName = child.getTextContent();
                        pushLog("DisplayName(" + displayName + ")");
                        selectionObj.setText(displayName);
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return selectionObj;
        }

        /**
         * Aidl twin of parseSelection, with the same attribute handling and aidl Target and
         * DisplayContent parsers.
         */
        private static com.samsung.android.hostmanager.aidl.Selection parseSelectionTizen4(Element selection) {
            if (!selection.hasAttribute("id")) {
                WFLog.e(TAG, "Selection(err=no 'id' attribute)");
                return null;
            }

            String id = selection.getAttribute("id");
            pushLog("Selection(id=" + id);
            com.samsung.android.hostmanager.aidl.Selection selectionObj = new com.samsung.android.hostmanager.aidl.Selection(id);

            if (selection.hasAttribute("icon_img")) {
                String iconImg = selection.getAttribute("icon_img");
                selectionObj.setIconImage(iconImg);
                pushLog(", iconimg=" + iconImg);
            }
            if (selection.hasAttribute("icon_color")) {
                String iconColor = selection.getAttribute("icon_color");
                selectionObj.setIconColor(iconColor);
                pushLog(", iconcolor=" + selectionObj.getIconColor());
            }
            if (selection.hasAttribute("default")) {
                String defaultSelection = selection.getAttribute("default");
                selectionObj.setDefault(Boolean.valueOf(defaultSelection));
                pushLog(", default");
            }
            pushLog(") : {");

            NodeList childNodes = selection.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                if (!(childNodes.item(i) instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) childNodes.item(i);
                switch (child.getTagName()) {
                    case "Target":
                        com.samsung.android.hostmanager.aidl.Target target = parseTargetTizen4(child);
                        if (target != null) {
                            selectionObj.addTarget(target);
                        }
                        break;
                    case "DisplayContent":
                        com.samsung.android.hostmanager.aidl.DisplayContent displayContent = parseDisplayContentTizen4(child);
                        if (displayContent != null) {
                            selectionObj.addDisplayContent(displayContent);
                        }
                        break;
                    case "DisplayName":
                        String displayName = child.getTextContent();
                        pushLog("DisplayName(" + displayName + ")");
                        selectionObj.setText(displayName);
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");

            return selectionObj;
        }

        /**
         * Adds every Color child of a ColorTable to both color tables with identical arguments;
         * unlike the result-file colors, no attribute is required here.
         */
        private static void parseColorTable(Element colorTable, SettingsClockPreviewInfo info, com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo infoTizen4) {
            pushLog("ColorTable: {");

            NodeList childNodes = colorTable.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0, needSeparator = 0; i < length; ++i) {
                Node node = childNodes.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }

                if (needSeparator == 1) {
                    pushLog(", ");
                }
                needSeparator = 1;
                Element child = (Element) node;
                switch (child.getTagName()) {
                    case "Color":
                        String colorName = child.getAttribute("color_name");
                        String r = child.getAttribute("r"), g = child.getAttribute("g"),
                                b = child.getAttribute("b"), a = child.getAttribute("a");
                        pushLog("Color(name=" + colorName + ", r=" + r + ", g=" + g + ", b=" + b + ", a=" + a + ")");
                        // The first argument is the child's position in the full child list plus
                        // one, and that list includes text nodes. Example: with whitespace between
                        // elements, the first Color sits at index 1 and gets 2 and the next at
                        // index 3 gets 4; without whitespace they get 1 and 2.
                        info.getColorTable().addColor(i + 1, child.getTextContent(), colorName, r, g, b, a, null);
                        infoTizen4.getColorTable().addColor(i + 1, child.getTextContent(), colorName, r, g, b, a, null);
                        break;
                    default:
                        break;
                }
            }
            pushLog("}");
        }
    }
}
