/*
 * Joins the parallel time container and SMIL element contracts without adding any members.
 */
package com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil;

public interface SMILParElement extends ElementParallelTimeContainer, SMILElement
{
}
