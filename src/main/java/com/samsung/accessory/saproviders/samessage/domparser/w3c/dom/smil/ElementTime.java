package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

/**
 * Timing of a SMIL element (W3C SMIL DOM): its duration in seconds, from the "dur" attribute.
 */
public interface ElementTime {
    float getDur();

    void setDur(float dur) throws DOMException;
}
