/*
 * Links a text, image or video element to a layout region through its region attribute, which
 * holds that region's id.
 */
package com.samsung.accessory.saproviders.samessage.domparser.dom.smil;

import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRegionElement;
import com.samsung.accessory.saproviders.samessage.domparser.w3c.dom.smil.SMILRegionMediaElement;

import org.w3c.dom.NodeList;

/**
 * A media element shown in a layout region (text, img, video); the "region" attribute names the
 * region's id.
 */
public class SmilRegionMediaElementImpl extends SmilMediaElementImpl implements SMILRegionMediaElement {

    SmilRegionMediaElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName);
    }

    @Override
    public SMILRegionElement getRegion() {
        // Searches every region of the owner document and returns the first whose id equals the
        // attribute, or null when none does. A missing attribute reads as "", which matches a
        // region that has no id.
        String regionId = getAttribute("region");
        NodeList regions = getOwnerDocument().getElementsByTagName("region");
        for (int i = 0; i < regions.getLength(); i++) {
            // The cast holds for regions built by SmilDocumentImpl.createElement, which maps the
            // region tag to SmilRegionElementImpl.
            SMILRegionElement region = (SMILRegionElement) regions.item(i);
            if (regionId.equals(region.getId())) {
                return region;
            }
        }
        return null;
    }

    @Override
    public void setRegion(SMILRegionElement region) {
        // Stores only the id. region must be non-null, and a region without an id stores "".
        setAttribute("region", region.getId());
    }
}
