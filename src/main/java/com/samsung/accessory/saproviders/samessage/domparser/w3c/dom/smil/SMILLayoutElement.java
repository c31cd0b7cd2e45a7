/*
 * Layout element exposing its type string, its region nodes, its root layout and a resolved flag.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.NodeList;

public interface SMILLayoutElement extends SMILElement
{
    String getType();
    
    NodeList getRegions();
    
    SMILRootLayoutElement getRootLayout();
    
    boolean getResolved();
}
