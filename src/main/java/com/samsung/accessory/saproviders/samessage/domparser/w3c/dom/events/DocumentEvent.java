/*
 * Factory contract for creating Event objects by type string, which may throw DOMException.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.events;

import org.w3c.dom.DOMException;

public interface DocumentEvent
{
    Event createEvent(String eventType) throws DOMException;
}
