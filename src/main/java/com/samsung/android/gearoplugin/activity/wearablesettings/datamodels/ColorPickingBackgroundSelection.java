/*
 * A selection holding an array of colors and an optional fixed pattern; its targets come from the
 * pattern, so it has none until a pattern is set.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorPickingBackgroundSelection extends Selection {
    private int[] mColors;
    private ColorPickingBackgroundFixedPattern mPattern;

    public ColorPickingBackgroundSelection(int[] colors, ColorPickingBackgroundFixedPattern fixedPattern) {
        // The fixed string passed up is the same for every instance, and toString reads mId from
        // the superclass.
        super("ColorPickingBackgroundSelection");
        // The array is stored by reference, so later changes by the caller show through getColors.
        this.mColors = colors;
        this.mPattern = fixedPattern;
    }

    public int[] getColors() {
        return this.mColors;
    }

    public ColorPickingBackgroundFixedPattern getPattern() {
        return this.mPattern;
    }

    public void setPattern(ColorPickingBackgroundFixedPattern pattern) {
        this.mPattern = pattern;
    }

    public ArrayList<Target> getTargets() {
        // With no pattern this returns null rather than an empty list, so callers must check
        // before iterating.
        ColorPickingBackgroundFixedPattern colorPickingBackgroundFixedPattern = this.mPattern;
        if (colorPickingBackgroundFixedPattern != null) {
            return colorPickingBackgroundFixedPattern.getTargets();
        }
        return null;
    }

    public String toString() {
        return "{ColorPickingBackgroundSelection id : " + this.mId + ", colors : " + Arrays.toString(this.mColors) + ", pattern : " + this.mPattern + "}";
    }
}
