/*
 * Unchecked exception carrying only a message, declared by EventTarget.dispatchEvent.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.events;

public class EventException extends RuntimeException
{
    public EventException(String message) {
        super(message);
    }
    
}
