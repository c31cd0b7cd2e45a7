/*
 * Gets and sets the SMILRegionElement that an implementing element is associated with.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface SMILRegionInterface
{
    SMILRegionElement getRegion();
    
    void setRegion(SMILRegionElement p0);
}
