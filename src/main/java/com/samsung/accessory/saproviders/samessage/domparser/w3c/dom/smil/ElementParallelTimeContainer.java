/*
 * Time container adding a settable end-sync string and a read-only implicit duration given as a
 * float.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

public interface ElementParallelTimeContainer extends ElementTimeContainer
{
    String getEndSync();
    
    void setEndSync(String p0) throws DOMException;
    
    float getImplicitDuration();
}
