/*
 * Starts or ends an element now or at a float offset; each call returns a boolean and may throw
 * DOMException.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

public interface ElementTimeControl
{
    boolean beginElement() throws DOMException;
    
    boolean beginElementAt(float p0) throws DOMException;
    
    boolean endElement() throws DOMException;
    
    boolean endElementAt(float p0) throws DOMException;
}
