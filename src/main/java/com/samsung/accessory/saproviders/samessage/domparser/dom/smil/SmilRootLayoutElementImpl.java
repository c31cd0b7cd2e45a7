package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRootLayoutElement;

/**
 * The "root-layout" element: the size and background of the whole slide.
 */
public class SmilRootLayoutElementImpl extends SmilLayoutBoxImpl implements SMILRootLayoutElement {

    SmilRootLayoutElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }
}
