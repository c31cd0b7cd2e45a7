package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

/**
 * A begin or end time value of a SMIL element (W3C SMIL DOM), in seconds.
 */
public interface Time {
    float getOffset();

    float getResolvedOffset();
}
