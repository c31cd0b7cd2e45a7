/*
 * DOM Element with a string id that can be read and set; the setter may throw DOMException.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public interface SMILElement extends Element
{
    String getId();
    
    void setId(String p0) throws DOMException;
}
