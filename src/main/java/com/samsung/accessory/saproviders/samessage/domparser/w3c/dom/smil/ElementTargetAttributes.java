/*
 * Names a target attribute by string and its type by a short code, both settable.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface ElementTargetAttributes
{
    String getAttributeName();
    
    void setAttributeName(String p0);
    
    short getAttributeType();
    
    void setAttributeType(short p0);
}
