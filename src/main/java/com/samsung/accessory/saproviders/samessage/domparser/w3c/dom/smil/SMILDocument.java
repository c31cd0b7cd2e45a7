/*
 * DOM Document that is also a sequential time container, exposing its head, layout and body
 * elements.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.Document;

public interface SMILDocument extends Document, ElementSequentialTimeContainer
{
    SMILElement getHead();
    
    SMILLayoutElement getLayout();
    
    SMILElement getBody();
}
