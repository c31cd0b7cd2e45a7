/*
 * Gives a SMIL element its duration by reading and writing that element's "dur" attribute, keeping
 * no state beyond the element reference. Media elements hold an anonymous subclass of it and
 * forward getDur and setDur to it.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.ElementTime;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILElement;

import org.w3c.dom.DOMException;

/**
 * Timing of a SMIL element, read from and written to its "dur" attribute ("5s", "5000ms", "5",
 * "00:05"); 0 when the attribute is missing or not a clock value.
 */
public abstract class ElementTimeImpl implements ElementTime {
    protected final SMILElement mSmilElement;

    ElementTimeImpl(SMILElement owner) {
        mSmilElement = owner;
    }

    @Override
    public float getDur() {
        // A missing attribute reads as "", which parses to 0.
        return parseClockValue(mSmilElement.getAttribute("dur"));
    }

    @Override
    public void setDur(float dur) throws DOMException {
        // Stored in whole milliseconds, rounded: 2.5 becomes "2500ms" and 0.0004 becomes "0ms".
        mSmilElement.setAttribute("dur", Integer.toString(Math.round(dur * 1000)) + "ms");
    }

    /** Seconds of a SMIL clock value. */
    static float parseClockValue(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        try {
            // "ms" is tested before "s" because "5000ms" also ends in s. In the other order it
            // would parse "5000m", fail, and return 0.
            if (v.endsWith("ms")) {
                return Float.parseFloat(v.substring(0, v.length() - 2)) / 1000f;
            } else if (v.endsWith("min")) {
                return Float.parseFloat(v.substring(0, v.length() - 3)) * 60f;
            } else if (v.endsWith("h")) {
                return Float.parseFloat(v.substring(0, v.length() - 1)) * 3600f;
            } else if (v.endsWith("s")) {
                return Float.parseFloat(v.substring(0, v.length() - 1));
            } else if (v.contains(":")) {
                float seconds = 0;
                for (String part : v.split(":")) {
                    seconds = seconds * 60f + Float.parseFloat(part);
                }
                return seconds;
            } else if (!v.isEmpty()) {
                return Float.parseFloat(v);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }
}
