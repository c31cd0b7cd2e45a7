package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.events;

/**
 * An event dispatched to a DOM node (W3C DOM events): its type name.
 */
public interface Event {
    String getType();
}
