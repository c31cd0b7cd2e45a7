/*
 * Contract for objects that add and remove listeners keyed by event type and capture flag, and
 * dispatch events.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.events;

public interface EventTarget
{
    void addEventListener(String type, EventListener listener, boolean useCapture);
    
    void removeEventListener(String type, EventListener listener, boolean useCapture);
    
    boolean dispatchEvent(Event evt) throws EventException;
}
