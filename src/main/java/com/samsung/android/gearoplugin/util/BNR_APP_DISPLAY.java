/*
 * Holds four ints given to the constructor: title, subtext and icon ids plus a display priority.
 */
package com.samsung.android.gearoplugin.util;

class BNR_APP_DISPLAY {
    public int mDisplayPriority;
    public int mIconID;
    public int mSubTextID;
    public int mTitleID;

    BNR_APP_DISPLAY(int titleID, int subTextID, int displayPriority, int iconID) {
        this.mTitleID = titleID;
        this.mSubTextID = subTextID;
        this.mDisplayPriority = displayPriority;
        this.mIconID = iconID;
    }
}
