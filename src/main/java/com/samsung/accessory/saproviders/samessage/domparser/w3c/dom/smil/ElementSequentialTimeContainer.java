/*
 * Subtype of ElementTimeContainer that declares no members of its own.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface ElementSequentialTimeContainer extends ElementTimeContainer
{
}
