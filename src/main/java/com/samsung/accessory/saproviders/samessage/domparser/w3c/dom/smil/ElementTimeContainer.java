/*
 * Time element that lists its timed children, and those active at a given float time.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.NodeList;

public interface ElementTimeContainer extends ElementTime
{
    NodeList getTimeChildren();
    
    NodeList getActiveChildrenAt(float p0);
}
