/*
 * A serializable pair of strings holding a color and an image, each returned unchanged by its
 * getter.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.io.Serializable;

public class ColorPickingBackgroundImage implements Serializable {
    String mColor;
    String mImage;

    public ColorPickingBackgroundImage(String color, String image) {
        this.mColor = color;
        this.mImage = image;
    }

    public String getColor() {
        return this.mColor;
    }

    public String getImage() {
        return this.mImage;
    }
}
