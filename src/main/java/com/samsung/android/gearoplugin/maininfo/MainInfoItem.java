/*
 * Plain holder that pairs an item id with an icon resource id and a title resource id, all set by
 * the constructor.
 */
package com.samsung.android.gearoplugin.maininfo;

public class MainInfoItem {
    public int mIconId;
    public int mId;
    public int mTitleId;

    public MainInfoItem(int id, int iconId, int titleId) {
        this.mId = id;
        this.mIconId = iconId;
        this.mTitleId = titleId;
    }
}
