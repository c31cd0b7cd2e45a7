/*
 * Callback contract that receives an Event through its single handleEvent method.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.events;

public interface EventListener
{
    void handleEvent(Event p0);
}
