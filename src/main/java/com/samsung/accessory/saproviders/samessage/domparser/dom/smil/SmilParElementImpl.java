/*
 * Represents one slide whose timed children are all of its child nodes. Duration calls go to an
 * ElementTimeContainerImpl subclass that reports those children as its time children.
 * getImplicitDuration instead derives a length from the media children's dur values.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILParElement;

import org.w3c.dom.DOMException;
import org.w3c.dom.NodeList;

/**
 * A "par" element: one slide, whose children (media) play at the same time.
 */
public class SmilParElementImpl extends SmilElementImpl implements SMILParElement {
    private final ElementTimeContainerImpl mTime = new ElementTimeContainerImpl(this) {
        @Override
        public NodeList getTimeChildren() {
            // A live view of every child, not only the media.
            return getChildNodes();
        }

        @Override
        public NodeList getActiveChildrenAt(float instant) {
            // The instant is ignored; all children count as active.
            return getChildNodes();
        }
    };

    SmilParElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    @Override
    public String getEndSync() {
        return getAttribute("endsync");
    }

    @Override
    public void setEndSync(String endSync) throws DOMException {
        setAttribute("endsync", endSync);
    }

    /** The longest duration of the slide's media, in seconds. */
    @Override
    public float getImplicitDuration() {
        // Non-media children are skipped. With text at "5s" and audio at "8000ms" the result is
        // 8.0, and a slide without media gives 0. SmilDocumentImpl's total sums getDur, not this
        // value.
        float longest = 0;
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof SmilMediaElementImpl) {
                longest = Math.max(longest, ((SmilMediaElementImpl) children.item(i)).getDur());
            }
        }
        return longest;
    }

    @Override
    public NodeList getTimeChildren() {
        return mTime.getTimeChildren();
    }

    @Override
    public NodeList getActiveChildrenAt(float instant) {
        return mTime.getActiveChildrenAt(instant);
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
