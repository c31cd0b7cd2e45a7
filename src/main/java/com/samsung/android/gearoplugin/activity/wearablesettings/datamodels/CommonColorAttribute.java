/*
 * Copies an image selection with the shared attributes, as the base class does, and then sets a
 * fixed color on the copy.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

public class CommonColorAttribute extends CommonAttribute {
    private String mColor;

    public CommonColorAttribute(String color) {
        this.mColor = color;
    }

    public ImageLayer.ImageSelection copy(ImageLayer.ImageSelection selection) {
        ImageLayer.ImageSelection copy = super.copy(selection);
        // Applied after the base copy, so this color overrides any color the copied selection
        // carried.
        copy.setColor(this.mColor);
        return copy;
    }
}
