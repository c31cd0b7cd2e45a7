/*
 * Declares the corner-rounding API shared by the rounded-corner views. Corner values are bit
 * masks: top (3) and bottom (12) combine by OR into all (3 | 12 = 15).
 */
package com.samsung.android.bixbywatch.util.widget.RoundedCorner;

public interface RoundedCornerInterface {

    public final static int ROUNDED_CORNER_NONE = 0;
    public final static int ROUNDED_CORNER_TOP = 3;
    public final static int ROUNDED_CORNER_BOTTOM = 12;
    public final static int ROUNDED_CORENR_ALL = 15;

    void setRoundedCorners(int value);

    int getRoundedCorners();

    void setRoundedCornerColor(int corner, int color);
}
