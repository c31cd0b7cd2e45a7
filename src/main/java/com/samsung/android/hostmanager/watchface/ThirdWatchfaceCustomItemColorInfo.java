/*
 * Keeps one color as four separate integer channels, mapped to the JSON keys "r", "g", "b" and
 * "a", and packs them into a single Android color int when asked.
 */
package com.samsung.android.hostmanager.watchface;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class ThirdWatchfaceCustomItemColorInfo {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("r")
    private int mR = 0;

    @SerializedName("g")
    private int mG = 0;

    @SerializedName("b")
    private int mB = 0;

    @SerializedName("a")
    private int mA = 0;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomItemColorInfo(int r, int g, int b, int a) {
        mR = r;
        mG = g;
        mB = b;
        mA = a;
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public int getColor() {
        // Color.argb takes alpha first, unlike the constructor's r, g, b, a order, and packs alpha
        // into the top byte. For example, r=255, g=0, b=0, a=255 gives 0xFFFF0000, which is opaque
        // red.
        return Color.argb(mA, mR, mG, mB);
    }

    public String toString() {
        String text = " r : " + mR;
        text += " g : " + mG;
        text += " b : " + mB;
        text += " a : " + mA;
        return text;
    }
}
