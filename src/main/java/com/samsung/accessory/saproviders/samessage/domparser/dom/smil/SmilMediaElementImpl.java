/*
 * Stores a slide media item's source and duration as the src and dur attributes on the element
 * itself.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILMediaElement;

import org.w3c.dom.DOMException;

/**
 * A media element of a slide (audio, ref, or the region media below); src names its part.
 */
public class SmilMediaElementImpl extends SmilElementImpl implements SMILMediaElement {
    /**
     * An anonymous subclass, since ElementTimeImpl is abstract. It only stores the reference, so
     * passing this from a field initializer reads nothing before the constructor finishes.
     */
    private final ElementTimeImpl mTime = new ElementTimeImpl(this) {
    };

    SmilMediaElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    @Override
    public String getSrc() {
        // "" when the attribute is missing.
        return getAttribute("src");
    }

    @Override
    public void setSrc(String src) throws DOMException {
        setAttribute("src", src);
    }

    @Override
    public float getDur() {
        return mTime.getDur();
    }

    @Override
    public void setDur(float dur) throws DOMException {
        mTime.setDur(dur);
    }
}
