/*
 * Getter and setter pairs for a layout's background color, height, width and title; every setter
 * may throw DOMException.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

import org.w3c.dom.DOMException;

public interface ElementLayout
{
    String getBackgroundColor();
    
    void setBackgroundColor(String p0) throws DOMException;
    
    /**
     * Height and width are plain ints here, with no unit attached.
     */
    int getHeight();
    
    void setHeight(int p0) throws DOMException;
    
    int getWidth();
    
    void setWidth(int p0) throws DOMException;
    
    String getTitle();
    
    void setTitle(String p0) throws DOMException;
}
