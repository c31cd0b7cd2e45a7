/*
 * Media element combined with region access; it declares nothing beyond its two parents.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface SMILRegionMediaElement extends SMILMediaElement, SMILRegionInterface
{
}
