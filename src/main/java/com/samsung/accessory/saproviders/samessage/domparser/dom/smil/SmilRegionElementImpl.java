/*
 * A layout region, adding id, fit and position to the shared box attributes. Region media find
 * their region by comparing their region attribute with this id.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRegionElement;

import org.w3c.dom.DOMException;

/**
 * A "region" of the layout. Unlike other SMIL elements its id is kept, as media name their region
 * by it.
 */
public class SmilRegionElementImpl extends SmilLayoutBoxImpl implements SMILRegionElement {

    SmilRegionElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    @Override
    public String getId() {
        return getAttribute("id");
    }

    @Override
    public void setId(String id) throws DOMException {
        setAttribute("id", id);
    }

    @Override
    public String getFit() {
        String fit = getAttribute("fit");
        // A missing or empty fit reads as "meet".
        return fit.isEmpty() ? "meet" : fit;
    }

    @Override
    public void setFit(String fit) throws DOMException {
        setAttribute("fit", fit);
    }

    @Override
    public int getLeft() {
        // Positions use the same pixel parsing as sizes, so "10px" gives 10 and "10%" gives 0.
        return parsePixels(getAttribute("left"));
    }

    @Override
    public void setLeft(int left) throws DOMException {
        setAttribute("left", left + "px");
    }

    @Override
    public int getTop() {
        return parsePixels(getAttribute("top"));
    }

    @Override
    public void setTop(int top) throws DOMException {
        setAttribute("top", top + "px");
    }
}
