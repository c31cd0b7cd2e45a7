/*
 * Read-only indexed list of Time items, with lookup by position and a length.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface TimeList
{
    Time item(int p0);
    
    int getLength();
}
