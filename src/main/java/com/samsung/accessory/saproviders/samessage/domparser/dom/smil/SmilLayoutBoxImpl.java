/*
 * Shares size, background and title handling between the root layout and the regions, storing each
 * value as a string attribute on the element itself. Sizes are written with a px suffix and read
 * back through parsePixels, so setWidth(240) followed by getWidth() returns 240.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.ElementLayout;

import org.w3c.dom.DOMException;

/**
 * Size, background and title of a layout box (the root layout or a region), in pixels.
 */
abstract class SmilLayoutBoxImpl extends SmilElementImpl implements ElementLayout {

    SmilLayoutBoxImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    /** The pixel value of a size attribute ("240", "240px"); 0 when missing or relative. */
    static int parsePixels(String value) {
        // "240px" gives 240 and "12.6" rounds to 13. A percentage such as "50%" fails to parse and
        // gives 0, as does a missing attribute, which reads as "".
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return Math.round(Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getBackgroundColor() {
        // "" rather than null when not set, since getAttribute returns "" for missing names.
        return getAttribute("backgroundColor");
    }

    @Override
    public void setBackgroundColor(String backgroundColor) throws DOMException {
        setAttribute("backgroundColor", backgroundColor);
    }

    @Override
    public int getHeight() {
        return parsePixels(getAttribute("height"));
    }

    @Override
    public void setHeight(int height) throws DOMException {
        setAttribute("height", height + "px");
    }

    @Override
    public int getWidth() {
        return parsePixels(getAttribute("width"));
    }

    @Override
    public void setWidth(int width) throws DOMException {
        setAttribute("width", width + "px");
    }

    @Override
    public String getTitle() {
        return getAttribute("title");
    }

    @Override
    public void setTitle(String title) throws DOMException {
        setAttribute("title", title);
    }
}
