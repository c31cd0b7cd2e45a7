package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

/**
 * A media object of a slide (text, img, audio, video, ref); src names the message part.
 */
public interface SMILMediaElement extends ElementTime, SMILElement {
    String getSrc();

    void setSrc(String src) throws DOMException;
}
