package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

/**
 * A region of the slide layout: where media shown in it are placed, in pixels.
 */
public interface SMILRegionElement extends SMILElement, ElementLayout {
    String getFit();

    void setFit(String fit) throws DOMException;

    int getLeft();

    void setLeft(int left) throws DOMException;

    int getTop();

    void setTop(int top) throws DOMException;
}
