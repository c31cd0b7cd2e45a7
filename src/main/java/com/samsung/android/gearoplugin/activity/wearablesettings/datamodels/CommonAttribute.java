/*
 * Holds a list of image-layer attributes and builds copies of an image selection that receive
 * their own copies of each of those attributes.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.ArrayList;
import java.util.Iterator;

public class CommonAttribute {
    /**
     * Returned by getAttributes as the live list, so callers can change it directly.
     */
    protected ArrayList<ImageLayer.Attribute> mAttributes = new ArrayList();

    public ArrayList<ImageLayer.Attribute> getAttributes() {
        return this.mAttributes;
    }

    public void addAttribute(ImageLayer.Attribute attribute) {
        this.mAttributes.add(attribute);
    }

    public ImageLayer.ImageSelection copy(ImageLayer.ImageSelection selection) {
        ImageLayer.ImageSelection copy = new ImageLayer.ImageSelection(selection);
        Iterator it = this.mAttributes.iterator();
        while (it.hasNext()) {
            // Each attribute is copied through its copy constructor, so the copy does not share
            // Attribute objects with this list.
            copy.addAttribute(new ImageLayer.Attribute((ImageLayer.Attribute) it.next()));
        }
        return copy;
    }
}
