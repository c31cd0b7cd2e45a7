/*
 * A color item that also carries a color set id and an integer opacity, with the R, G, B and A
 * strings handed to the ColorItem constructor.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

public class ColorSet extends ColorItem {
    private String mColorSetId;
    private int mOpacity;

    public ColorSet(String colorsetId, int opacity, String R, String G, String B, String A) {
        super(R, G, B, A);
        this.mColorSetId = colorsetId;
        this.mOpacity = opacity;
    }

    public String getColorSetId() {
        return this.mColorSetId;
    }

    public int getOpacity() {
        return this.mOpacity;
    }
}
