package com.samsung.android.hostmanager.aidl;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This class is composed of common color attributes by color for image selections such as
 * ColorPickingBackgroundSelection and ColorPickingIndexHandSelection.
 *
 */
public class CommonColorAttribute extends CommonAttribute implements Parcelable {
    @SerializedName("Color")
    private String mColor;

    /**
     * Only the color is set here; the attribute list starts empty through the parent constructor.
     */
    public CommonColorAttribute(String color) {
        mColor = color;
    }

    @Override
    public ImageSelection copy(ImageSelection src) {

        // The color is set after the attributes have been copied onto the new selection.
        ImageSelection selection = super.copy(src);
        selection.setColor(mColor);
        return selection;
    }
}
