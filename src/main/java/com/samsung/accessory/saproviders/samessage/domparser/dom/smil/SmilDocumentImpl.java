/*
 * Maps tag names to the SMIL element types and gives lazy access to the standard structure.
 * getHead, getLayout and getBody each return the first child with the expected tag, or create and
 * link one. Reading them on an empty document therefore builds smil, head, layout and body as
 * needed, with head kept before body. Slide timing is taken from the body's par children.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.dom.DocumentImpl;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILDocument;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILLayoutElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SMIL presentation of a multimedia message: smil > head > layout, and smil > body > par
 * slides. Elements are made with the SMIL type their tag names.
 */
public class SmilDocumentImpl extends DocumentImpl implements SMILDocument {

    public SmilDocumentImpl() {
        super();
    }

    @Override
    public Element createElement(String tagName) throws DOMException {
        // Tags are lowercased before matching and stored that way, so "PAR" from a parsed part
        // becomes a par element with tag "par". Later lookups by tag must use lowercase.
        String tag = tagName.toLowerCase();
        switch (tag) {
            case "par":
                return new SmilParElementImpl(this, tag);
            case "text":
            case "img":
            case "video":
                return new SmilRegionMediaElementImpl(this, tag);
            case "audio":
            case "ref":
                return new SmilMediaElementImpl(this, tag);
            case "layout":
                return new SmilLayoutElementImpl(this, tag);
            case "root-layout":
                return new SmilRootLayoutElementImpl(this, tag);
            case "region":
                return new SmilRegionElementImpl(this, tag);
            // Unknown tags, including smil, head and body, get the generic SMIL element.
            default:
                return new SmilElementImpl(this, tag);
        }
    }

    /**
     * Returns the first child that is a SMILElement with the given tag. Otherwise it creates one,
     * inserting it at the front when first is true and appending it otherwise. The cast assumes
     * createElement returns a SMILElement for that tag.
     */
    private SMILElement getOrCreate(Node parent, String tag, boolean first) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof SMILElement && tag.equals(((SMILElement) child).getTagName())) {
                return (SMILElement) child;
            }
        }
        SMILElement element = (SMILElement) createElement(tag);
        if (first) {
            // Inserting at the front keeps head before body even when body was created first. With
            // no first child, insertBefore receives null and appends.
            parent.insertBefore(element, parent.getFirstChild());
        } else {
            parent.appendChild(element);
        }
        return element;
    }

    private SMILElement getRoot() {
        // getDocumentElement comes from DocumentImpl. When it is not a SMIL element, a new smil
        // element is appended to the document.
        Element root = getDocumentElement();
        if (root instanceof SMILElement) {
            return (SMILElement) root;
        }
        SMILElement smil = (SMILElement) createElement("smil");
        appendChild(smil);
        return smil;
    }

    /** The head element, made when missing. */
    @Override
    public SMILElement getHead() {
        return getOrCreate(getRoot(), "head", true);
    }

    @Override
    public SMILLayoutElement getLayout() {
        return (SMILLayoutElement) getOrCreate(getHead(), "layout", false);
    }

    /** The body element, made when missing. */
    @Override
    public SMILElement getBody() {
        return getOrCreate(getRoot(), "body", false);
    }

    @Override
    public NodeList getTimeChildren() {
        return getBody().getChildNodes();
    }

    @Override
    public NodeList getActiveChildrenAt(float instant) {
        // The instant is not used: every body child is returned whatever the time.
        return getBody().getChildNodes();
    }

    /** The total of the slides' durations, in seconds. */
    @Override
    public float getDur() {
        float total = 0;
        // Only par children count. For slides with dur "5s" and "2500ms", the total is 7.5.
        NodeList slides = getBody().getChildNodes();
        for (int i = 0; i < slides.getLength(); i++) {
            if (slides.item(i) instanceof SmilParElementImpl) {
                total += ((SmilParElementImpl) slides.item(i)).getDur();
            }
        }
        return total;
    }

    @Override
    public void setDur(float dur) throws DOMException {
        // Written to the body's dur attribute in rounded milliseconds. getDur above sums the
        // slides rather than reading this attribute.
        getBody().setAttribute("dur", Integer.toString(Math.round(dur * 1000)) + "ms");
    }
}
