/*
 * SMIL element that also carries the layout size, color and title accessors.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface SMILRootLayoutElement extends SMILElement, ElementLayout
{
}
