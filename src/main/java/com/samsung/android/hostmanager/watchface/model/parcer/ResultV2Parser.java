/*
 * Applies a saved result XML to a list of settings items that already exists. `parse` walks the
 * root's direct child elements, and each "Item" is matched by its name attribute to a
 * `SettingsItemInfo` in the list, whose `Selections` are then updated in place; no new items are
 * created. Within an item, each child element is sent by tag to a background image, plain
 * selection or color-picking background handler, which finds existing selections, fixed patterns
 * and color indices by id or name. The helpers add fragments to one shared WFLog summary, which
 * `parse` opens with `resetLog` and emits with `flushLog`. Plain selection changes are gathered
 * first and applied with `select` only after all of the item's children are read.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import com.samsung.android.hostmanager.aidl.BackgroundImageSelection;
import com.samsung.android.hostmanager.aidl.BackgroundImageSelections;
import com.samsung.android.hostmanager.aidl.ColorItem;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundFixedPattern;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelection;
import com.samsung.android.hostmanager.aidl.ColorPickingBackgroundSelections;
import com.samsung.android.hostmanager.aidl.ISelection;
import com.samsung.android.hostmanager.aidl.Selections;
import com.samsung.android.hostmanager.aidl.SettingsItemInfo;
import com.samsung.android.hostmanager.aidl.SubItem;
import com.samsung.android.hostmanager.watchface.common.WFLog;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultV2Parser {

    private static final String TAG = "ResultV2Parser";

    public ResultV2Parser() {}

    /**
     * The list must already hold the items. Only "Item" elements are handled, and text nodes such
     * as whitespace are skipped by the `Element` check. An Item whose name matches nothing in the
     * list changes nothing.
     */
    public void parse(ArrayList<SettingsItemInfo> list, Element root) {
        // parseResultFile
        // find what elements is and call corresponding parse function
        NodeList nodes = root.getChildNodes();
        int length = nodes.getLength();
        WFLog.i(TAG, "parseResultFile() - from : " + root.getTagName());

        // The `first` flag puts ", " between the fragments of consecutive elements but not before
        // the first. The separator is pushed before the tag switch, so an unknown tag between two
        // Items still adds its own comma and leaves an empty fragment.
        boolean first = true;
        // Starts a fresh summary buffer so the single line emitted at the end holds only this
        // call's fragments.
        WFLog.resetLog("parseResultFile() - completed : ");
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog(", ");
                }
                Element e = (Element) node;
                switch (e.getTagName()) {
                    case "Item":
                        parseItem(e, list);
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.flushLog();
    }

    /**
     * Matches against the first `SettingsItemInfo` whose `getName()` equals the attribute. Later
     * entries with the same name are never updated.
     */
    private void parseItem(Element item, ArrayList<SettingsItemInfo> list) {
        if (item.hasAttribute("name") == false) {
            WFLog.pushLog("Item(err=no 'name' attribute)");
            return;
        }
        String name = item.getAttribute("name");
        if (name == null) {
            WFLog.pushLog("Item(err=name is null)");
            return;
        }
        WFLog.pushLog("Item(" + name);

        SettingsItemInfo temp = null;
        for (SettingsItemInfo info : list) {
            if (name.equals(info.getName())) {
                temp = info;
                break;
            }
        }

        if(temp == null){
            WFLog.pushLog(", err=no matched name with item)");
            return;
        }

        WFLog.pushLog(") : {");
        // Plain selection changes are only queued here. They are passed to `select` after the
        // child loop, in document order.
        ArrayList<ISelection> changeSelectionList = new ArrayList<ISelection>();


        // parse selection (if it exists)
        NodeList nodes = item.getChildNodes();
        int length = nodes.getLength();
        WFLog.d(TAG, "parseItem() name: "+ name + ", n: "+ length);
        boolean first = true;
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog(", ");
                }
                Element e = (Element) node;
                WFLog.d(TAG, "parseItem()- item.getTagName(): " + e.getTagName());

                switch (e.getTagName()) {
                    case "BackgroundImageSelection":
                        // The item's selections must be a `BackgroundImageSelections` or null, or
                        // this cast throws `ClassCastException`. When they are null, an empty one
                        // is created and attached to the item before use.
                        BackgroundImageSelections bgSelections = (BackgroundImageSelections) temp.getSelections();

                        if (bgSelections == null) {
                            WFLog.d(TAG, "bgSelections is null");
                            bgSelections = new BackgroundImageSelections();
                            temp.setSelections(bgSelections);
                        }
                        // `parseBackgroundImageSelection` returns null when the element has no id,
                        // and that value is still handed to the setter.
                        bgSelections.setBackgroundGalleryImageSelection(parseBackgroundImageSelection(e));
                        break;
                    case "Selection":
                        Selections selections = temp.getSelections();
                        // Only an item named "background" whose selections are already a
                        // `BackgroundImageSelections` takes this branch. Its existing content is
                        // cleared and replaced by a single selection built from the element's id
                        // alone.
                        if (name.equals("background") && selections != null && selections instanceof BackgroundImageSelections) {
                            BackgroundImageSelections bgSelections2 = (BackgroundImageSelections) selections;
                            bgSelections2.clear();
                            BackgroundImageSelection bgSelection = parseBackgroundSelection(e);
                            bgSelections2.setSelectedBG(bgSelection);
                        } else {
                            // Any other item gets back its existing matching selection, now
                            // carrying the parsed sub-items, or null when the id is missing or
                            // unmatched. A null result queues nothing.
                            ISelection changeSelection = parseSelection(e, temp.getSelections());
                            if (changeSelection != null) {
                                changeSelectionList.add(changeSelection);
                            }
                        }
                        break;
                    case "ColorPickingBackgroundSelections":
                        parseColorPickingBackgroundSelections(e, temp);
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.pushLog("}");

        // A change is queued only when `getSelections()` was non-null at parse time, so the call
        // here runs on a non-null object.
        for (ISelection changeSeletion : changeSelectionList) {
            temp.getSelections().select(changeSeletion);
        }
    }

    /**
     * Searches the existing selections by index for the first whose id equals the element's id.
     * The matched object itself is returned and changed, not a copy.
     */
    private ISelection parseSelection(Element selection, Selections selections) {
        if (selection.hasAttribute("id") == false) {
            WFLog.pushLog("Selection(err=no 'id' attribute)");
            return null;
        }

        if (selections == null) {
            WFLog.pushLog("Selection(err=selections is null)");
            return null;
        }

        String id = selection.getAttribute("id");

        WFLog.pushLog("Selection(" + id);

        for (int j = 0; j < selections.size(); j++) {
            if (id.equals(selections.get(j).getId())) {
                WFLog.pushLog(")");

                ISelection mSelection = selections.get(j);

                int length;
                // `getElementsByTagName` finds SubItem elements at any depth below this Selection,
                // not only its direct children. Each one adds a `SubItem` built from its name
                // attribute and text, and a missing name arrives as an empty string under DOM
                // rules.
                NodeList nodes = selection.getElementsByTagName("SubItem");
                length = nodes.getLength();
                WFLog.i(TAG, "TAG_SUBITEM - " + length);
                for(int m=0; m < length; m++){
                    Node node = nodes.item(m);
                    if (node instanceof Element){
                        Element e = (Element) node;
                        String name = e.getAttribute("name");
                        String item = e.getTextContent();
                        WFLog.i(TAG,"sub - item : " + item);
                        if(item != null){
                            SubItem subItem = new SubItem(name, item);
                            mSelection.addResultSubItem(subItem);
                        }
                    }
                }

                return mSelection;
            }
        }
        WFLog.pushLog(", err=no selection matched with id)");
        return null;
    }

    /**
     * Rebuilds the item's color-picking selections from the XML. The item's selections must
     * already be a `ColorPickingBackgroundSelections`, or the element is skipped.
     */
    private void parseColorPickingBackgroundSelections(Element selections, SettingsItemInfo temp) {
        if (selections.hasAttribute("id") == false) {
            WFLog.pushLog("CPBSelections(err=no 'id' attribute)");
            return;
        }

        String id = selections.getAttribute("id");

        // This error goes to WFLog.e rather than into the pushed summary, so the summary gets no
        // fragment for the skipped element.
        if (false == (temp.getSelections() instanceof ColorPickingBackgroundSelections)) {
            WFLog.e(DataParser.TAG, "CPBSelections(err=not CPB selections - " + temp.getSelections() + ")");
            return;
        }

        WFLog.pushLog("CPBSelections(" + id + ") : {");

        ColorPickingBackgroundSelections cpbSelections = (ColorPickingBackgroundSelections) temp.getSelections();

        // `clear()` runs before any child is parsed. If no child parses, the collection is left
        // empty. The child parsers still read color names and fixed patterns from this same
        // object, so those lookups rely on what `clear` leaves in place.
        NodeList nodes = selections.getChildNodes();
        // Clear
        cpbSelections.clear();

        int length = nodes.getLength();

        boolean first = true;
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {

                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog(", ");
                }

                Element cpbSelection = (Element) node;
                switch (cpbSelection.getTagName()) {
                    case "ColorPickingBackgroundSelection":
                        ColorPickingBackgroundSelection newCPBSelection = parseColorPickingBackgroundSelection(cpbSelection, cpbSelections);
                        if (newCPBSelection != null) {
                            cpbSelections.add(newCPBSelection);
                            // The child parser returns non-null only when the element has an id,
                            // so this id is always present when it is copied onto the new
                            // selection.
                            String selectionId = cpbSelection.getAttribute("id");
                            if (selectionId != null) {
                                newCPBSelection.setId(selectionId);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.pushLog("}");
    }

    /**
     * Turns one selection element into a color array plus an optional fixed pattern. The element
     * must carry an id.
     */
    private ColorPickingBackgroundSelection parseColorPickingBackgroundSelection(Element selection, ColorPickingBackgroundSelections selections) {
        if (selection.hasAttribute("id") == false) {
            WFLog.pushLog("CPBSelection(err=no 'id' attribute)");
            return null;
        }

        WFLog.pushLog("CPBSelection(" + selection.getAttribute("id") + ") : {");

        // The array has one slot per known color name, and any name the XML omits keeps the
        // default 0. For example, with color names [main, sub] and only `<Color
        // color_name="sub">`, the result is [0, value of sub]. A repeated name overwrites its
        // earlier slot.
        int[] colors = new int[selections.getColorNames().size()];
        ColorPickingBackgroundFixedPattern selectedFixedPattern = null;

        NodeList nodes = selection.getChildNodes();
        int length = nodes.getLength();

        boolean first = true;
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog(", ");
                }
                Element e = (Element) node;
                switch (e.getTagName()) {
                    case "Color":
                        ColorItem item = parseColor(e);
                        if (item != null) {
                            // A negative index means the color name is not among the known names.
                            // That color is logged and dropped, and the array is left unchanged.
                            int colorIndex = selections.getColorIndex(item.getColorName());
                            if (colorIndex >= 0) {
                                colors[colorIndex] = item.getValue();
                            } else {
                                WFLog.pushLog("Color(err=name not found - " + item.getColorName() + ")");
                            }
                        }
                        break;
                    case "ColorPickingBackgroundFixedPattern":
                        ColorPickingBackgroundFixedPattern pattern = parseColorPickingBackgroundFixedPattern(e, selections);
                        if (pattern != null) {
                            // When several fixed-pattern children match, the last one wins. When
                            // none match, the selection gets a null pattern.
                            selectedFixedPattern = pattern;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.pushLog("}");

        return new ColorPickingBackgroundSelection(colors, selectedFixedPattern);
    }

    /**
     * Requires only `color_name`. The r, g, b and a values are passed to `ColorItem` as raw
     * attribute strings, and under DOM rules any missing one arrives as an empty string.
     */
    private ColorItem parseColor(Element color) {
        if (color.hasAttribute("color_name") == false) {
            WFLog.pushLog("Color(err=no 'color_name' attribute)");
            return null;
        }
        String name = color.getAttribute("color_name");
        String r = color.getAttribute("r");
        String g = color.getAttribute("g");
        String b = color.getAttribute("b");
        String a = color.getAttribute("a");
        WFLog.pushLog("Color(name=" + name + ", r=" + r + ", g=" + g + ", b=" + b + ", a=" + a + ")");
        return new ColorItem(-1, null, name, r, g, b, a, null);
    }

    /**
     * Returns the existing pattern object from the selections whose id equals the element's id.
     * The type attribute is read only for logging.
     */
    private ColorPickingBackgroundFixedPattern parseColorPickingBackgroundFixedPattern(Element pattern, ColorPickingBackgroundSelections selections) {
        if (pattern.hasAttribute("id") == false) {
            WFLog.pushLog("CPBFixedPattern(err=no 'id' attribute)");
            return null;
        }

        String id = pattern.getAttribute("id");

        if (pattern.hasAttribute("type")) {
            WFLog.pushLog("CPBFixedPattern( " + id + ", " + pattern.getAttribute("type"));
        } else {
            WFLog.pushLog("CPBFixedPattern(" + id);
        }

        for (ColorPickingBackgroundFixedPattern fixedPattern : selections.getFixedPatterns()) {
            if (id.equals(fixedPattern.getId())) {
                WFLog.pushLog(")");
                return fixedPattern;
            }
        }

        // This miss is reported through WFLog.e, so the summary fragment opened above is not
        // closed with ")".
        WFLog.e(DataParser.TAG,", err=can't find fixed pattern)");
        return null;
    }

    /**
     * Builds a new selection from the element's id, its type attribute (mapped by
     * `BgImageType.getType`) and the text of its ImageName children. When several ImageName
     * elements are present, the last one sets the name.
     */
    private BackgroundImageSelection parseBackgroundImageSelection(Element bgSelection) {

        if (bgSelection.hasAttribute("id") == false) {
            WFLog.pushLog("BISelection(err=no 'id' attribute)");
            return null;
        }

        String id = bgSelection.getAttribute("id");

        WFLog.pushLog("BISelection(" + id + ") : {");

        BackgroundImageSelection bgISelection = new BackgroundImageSelection(id);

        String type = bgSelection.getAttribute("type");
        WFLog.d(TAG,"parseBackgroundImageSelection() type: "+type+", id: " + id);
        BackgroundImageSelection.BgImageType bgImageType =  BackgroundImageSelection.BgImageType.getType(type);
        bgISelection.setBgImageType(bgImageType);

        int length;
        NodeList nodes = bgSelection.getChildNodes();
        length = nodes.getLength();
        WFLog.d(TAG,"parseBackgroundImageSelection() n: " + length);
        boolean first = true;
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog(", ");
                }
                Element e = (Element) node;
                switch (e.getTagName()) {
                    case "ImageName":
                        String imageName = e.getTextContent();
                        WFLog.d(TAG,"parseBackgroundImageSelection() imageName: "+ imageName);
                        if (imageName != null) {
                            bgISelection.setBgImageName(imageName);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.pushLog("}");
        return bgISelection;
    }

    /**
     * Reads only the id attribute and ignores any child elements. The image name is derived from
     * the id: id "bg_01" gives "bg_01.png".
     */
    private BackgroundImageSelection parseBackgroundSelection(Element bgSelection) {
        WFLog.d(TAG,"parseBackgroundSelection() ");
        if (bgSelection.hasAttribute("id") == false) {
            WFLog.pushLog("parseBackgroundSelection(err=no 'id' attribute)");
            return null;
        }

        String id = bgSelection.getAttribute("id");

        WFLog.pushLog("BISelection(" + id + ") : {");
        WFLog.d(TAG,"parseBackgroundSelection() BISelection(" + id + ") : {");
        BackgroundImageSelection bgISelection = new BackgroundImageSelection(id);

        String imageName = id + ".png";
        bgISelection.setBgImageName(imageName);
        WFLog.d(TAG,"parseBackgroundSelection() image: "+ bgISelection.getBgImageName());
        return bgISelection;
    }
}
