/*
 * Gives access to the layout part of the head: its type attribute, its regions, and its root
 * layout, which is created on first request when missing.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILLayoutElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRootLayoutElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The "layout" element of the head: the root layout and the regions.
 */
public class SmilLayoutElementImpl extends SmilElementImpl implements SMILLayoutElement {

    SmilLayoutElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    @Override
    public String getType() {
        return getAttribute("type");
    }

    @Override
    public NodeList getRegions() {
        // A snapshot of every region descendant in document order, not only the direct children.
        return getElementsByTagName("region");
    }

    /** The root layout, made and added when the document has none. */
    @Override
    public SMILRootLayoutElement getRootLayout() {
        // Only direct children are searched, and the first one of the root layout type is
        // returned.
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof SMILRootLayoutElement) {
                return (SMILRootLayoutElement) child;
            }
        }
        // The cast relies on the owner document mapping "root-layout" to its root layout type. The
        // new element goes first, so it precedes any regions.
        SMILRootLayoutElement rootLayout = (SMILRootLayoutElement) getOwnerDocument().createElement("root-layout");
        insertBefore(rootLayout, getFirstChild());
        return rootLayout;
    }

    @Override
    public boolean getResolved() {
        return false;
    }
}
