/*
 * Fills a `SettingsClockPreviewInfo` from a preview XML root. The preview is cleared first; then
 * each direct "ColorTable" child adds colors to its color table, and each "ImageLayer" child
 * becomes an `ImageLayer` appended to it. A layer takes optional size, position and mode from its
 * attributes. Its ImageSelection children are added as they are, or, when a CommonAttributes child
 * exists, expanded into one copy per selection and common attribute. Helpers build nested objects
 * from the bottom up and return them, and all of them log into the shared WFLog summary that
 * `parse` opens with `resetLog` and emits with `flushLog`.
 */
package com.samsung.android.hostmanager.watchface.model.parcer;

import com.samsung.android.hostmanager.aidl.Attribute;
import com.samsung.android.hostmanager.aidl.CommonAttribute;
import com.samsung.android.hostmanager.aidl.CommonColorAttribute;
import com.samsung.android.hostmanager.aidl.ImageLayer;
import com.samsung.android.hostmanager.aidl.ImageSelection;
import com.samsung.android.hostmanager.aidl.SettingsClockPreviewInfo;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingV2PreviewTagParser {
    private static final String TAG = "SettingV2PreviewTagParser";


    public SettingV2PreviewTagParser() {
    }


    /**
     * Clearing first means a repeated call replaces earlier content instead of adding to it. Only
     * direct children are dispatched, and unknown tags add just a separator to the summary.
     */
    public void parse(SettingsClockPreviewInfo preview, Element root) {
        WFLog.i(TAG, "parse()" );
        preview.clearAllInfoData();
        NodeList nodes = root.getChildNodes();
        int length = nodes.getLength();
        WFLog.resetLog( "parse() - completed: ");

        boolean first = true;
        for (int i = 0; i < length; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "ColorTable":
                        parseColorTable(element, preview);
                        break;
                    case "ImageLayer":
                        ImageLayer layer = parseImageLayer(element);
                        // `parseImageLayer` returns null when the layer has no name, and the
                        // result is passed on without a check.
                        preview.addImageLayer(layer);
                        break;
                    default:
                        break;
                }
            }
        }
        WFLog.flushLog();
        // The version is set only after the whole tree has been read.
        preview.setPreviewVersion(2.0f);
    }

    /**
     * Keeps only the name attribute. Any other attributes and any children of the element are
     * ignored.
     */
    private Attribute parseAttribute(Element element) {
        Attribute attribute;
        if (element.hasAttribute("name") == false) {
            WFLog.pushLog( "Attr(err=no 'name' attribute)");
            return null;
        }
        String name = element.getAttribute("name");
        WFLog.pushLog( "Attr(" + name + ")");
        attribute = new Attribute(name);
        return attribute;
    }

    /**
     * Always returns an object, even when it has no Attribute children.
     */
    private CommonAttribute parseCommonAttribute(Element curEl) {
        CommonAttribute commonAttr;
        WFLog.pushLog( "CommonAttr: {");
        commonAttr = new CommonAttribute();

        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "Attribute": {
                        Attribute attribute = parseAttribute(element);
                        if (attribute != null) {
                            commonAttr.addAttribute(attribute);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        WFLog.pushLog( "}");
        return commonAttr;
    }

    /**
     * Returns null without a color attribute, so `parseCommonAttributes` drops the element. The
     * result is assigned there to a `CommonAttribute` variable, so it is handled as one.
     */
    private CommonColorAttribute parseCommonColorAttribute(Element curEl) {
        CommonColorAttribute commonColorAttr;
        if (curEl.hasAttribute("color") == false) {
            WFLog.pushLog( "CommonColorAttr(err=no 'color' attribute)");
            return null;
        }
        String color = curEl.getAttribute("color");
        WFLog.pushLog("CommonColorAttr(" + color + ") : {");
        commonColorAttr = new CommonColorAttribute(color);

        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "Attribute": {
                        Attribute attribute = parseAttribute(element);
                        if (attribute != null) {
                            commonColorAttr.addAttribute(attribute);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        WFLog.pushLog( "}");
        return commonColorAttr;
    }

    /**
     * The img attribute is not required, and a missing one reaches `ImageSelection` as an empty
     * string under DOM rules. Color is set only when present.
     */
    private ImageSelection parseImageSelection(Element curEl) {
        ImageSelection imgSelection;
        WFLog.pushLog( "ImageSelection");
        String img = curEl.getAttribute("img");
        imgSelection = new ImageSelection(img);
        if (curEl.hasAttribute("color")) {
            String color = curEl.getAttribute("color");
            imgSelection.setColor(color);
            WFLog.pushLog("(color=" + color + ")");
        }
        WFLog.pushLog(" : {");

        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "Attribute": {
                        Attribute attribute = parseAttribute(element);
                        if (attribute != null) {
                            imgSelection.addAttribute(attribute);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        WFLog.pushLog("}");
        return imgSelection;
    }

    /**
     * Collects both CommonAttribute and CommonColorAttribute children, in document order, into one
     * list that `parseImageLayer` uses for expansion.
     */
    private ArrayList<CommonAttribute> parseCommonAttributes(Element curEl) {
        CommonAttribute commonAttr;
        ArrayList<CommonAttribute> commonAttrs;
        WFLog.pushLog( "CommonAttrs: {");
        commonAttrs = new ArrayList<CommonAttribute>();

        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "CommonAttribute":
                        commonAttr = parseCommonAttribute(element);
                        if (commonAttr != null) {
                            commonAttrs.add(commonAttr);
                        }
                        break;
                    case "CommonColorAttribute":
                        commonAttr = parseCommonColorAttribute(element);
                        if (commonAttr != null) {
                            commonAttrs.add(commonAttr);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        WFLog.pushLog( "}");
        return commonAttrs;
    }

    private ImageLayer parseImageLayer(Element curEl) {
        if (curEl.hasAttribute("name") == false) {
            WFLog.pushLog( "ImageLayer(err=no 'name' attribute)");
            return null;
        }

        String name = curEl.getAttribute("name");
        WFLog.pushLog( "ImageLayer(" + name);
        ImageLayer imgLayer = new ImageLayer(name);
        // Each numeric attribute is converted with `WatchFaceUtil.toFloat`. When the result is
        // null, that field is left at whatever `ImageLayer` holds by default and nothing is logged
        // for it.
        if (curEl.hasAttribute("width")) {
            Float w = WatchFaceUtil.toFloat(curEl.getAttribute("width"));
            if (w != null) {
                imgLayer.setWidth(w);
                WFLog.pushLog( ", w=" + w);
            }
        }
        if (curEl.hasAttribute("height")) {
            Float h = WatchFaceUtil.toFloat(curEl.getAttribute("height"));
            if (h != null) {
                imgLayer.setHeight(h);
                WFLog.pushLog( ", h=" + h);
            }
        }
        if (curEl.hasAttribute("left")) {
            Float l = WatchFaceUtil.toFloat(curEl.getAttribute("left"));
            if (l != null) {
                imgLayer.setLeft(l);
                WFLog.pushLog( ", l=" + l);
            }
        }
        if (curEl.hasAttribute("top")) {
            Float t = WatchFaceUtil.toFloat(curEl.getAttribute("top"));
            if (t != null) {
                imgLayer.setTop(t);
                WFLog.pushLog( ", t=" + t);
            }
        }
        if (curEl.hasAttribute("mode")) {
            String m = curEl.getAttribute("mode");
            if (m != null) {
                imgLayer.setImageMode(m);
                WFLog.pushLog( ", m=" + m);
            }
        }
        WFLog.pushLog( ") : {");

        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        // `commonAttrs` stays null unless a CommonAttributes child appears. If several appear, the
        // last one replaces the earlier lists.
        ArrayList<CommonAttribute> commonAttrs = null;
        ArrayList<ImageSelection> imgSelections = new ArrayList<ImageSelection>();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "ImageSelection": {
                        ImageSelection selection = parseImageSelection(element);
                        if (selection != null) {
                            imgSelections.add(selection);
                        }
                        break;
                    }
                    case "CommonAttributes":
                        commonAttrs = parseCommonAttributes(element);
                        break;
                    default:
                        break;
                }
            }
        }

        // Expands selections by common attributes, selection first. For example, 2 selections × 3
        // common attributes give 6 copies in the order s1a1, s1a2, s1a3, s2a1, s2a2, s2a3. An
        // empty CommonAttributes element yields an empty, non-null list, so the layer then gets no
        // selections at all.
        if (commonAttrs != null) {
            for (ImageSelection selection : imgSelections) {
                for (CommonAttribute commonAttr : commonAttrs) {
                    ImageSelection cpy = commonAttr.copy(selection);
                    imgLayer.addImageSelection(cpy);
                }
            }
            WFLog.pushLog( "} * CommonAttrs(" + imgLayer.getImageSelections().size() + ")");
        } else {
            // Without common attributes, the parsed selections are added unchanged, in document
            // order.
            for (ImageSelection selection : imgSelections) {
                imgLayer.addImageSelection(selection);
            }
            WFLog.pushLog( "}");
        }
        return imgLayer;
    }

    /**
     * Adds each Color child to the preview's color table, along with its text content and raw
     * attribute strings. Missing attributes arrive as empty strings.
     */
    private void parseColorTable(Element curEl, SettingsClockPreviewInfo preview) {
        WFLog.pushLog( "ColorTable: {");
        NodeList nodes = curEl.getChildNodes();
        int n = nodes.getLength();
        boolean first = true;
        for (int i = 0; i < n; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                // Separate log in previous log
                if (first) {
                    first = false;
                } else {
                    WFLog.pushLog( ", ");
                }
                Element element = (Element) node;
                switch (element.getTagName()) {
                    case "Color": {
                        String name = element.getAttribute("color_name");
                        String r = element.getAttribute("r");
                        String g = element.getAttribute("g");
                        String b = element.getAttribute("b");
                        String a = element.getAttribute("a");
                        WFLog.pushLog("Color(name="
                                + name + ", r=" + r + ", g=" + g + ", b=" + b + ", a=" + a + ")");
                        // The index `i + 1` counts every child node, text nodes included, so
                        // indices can skip numbers. With whitespace between elements, the children
                        // are text, Color, text, Color, giving indices 2 and 4.
                        preview.getColorTable().addColor(i+1, element.getTextContent(), name, r, g, b, a, null);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        WFLog.pushLog( "}");
    }
}
