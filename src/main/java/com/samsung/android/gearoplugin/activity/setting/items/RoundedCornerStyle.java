/*
 * Integer codes for which corners of a list item are rounded, matching the values
 * SettingDoubleTextItem.setBackgroundWithRoundedCorner switches on.
 */
package com.samsung.android.gearoplugin.activity.setting.items;

public class RoundedCornerStyle {
    public static final int ALL = 3;
    public static final int BOTTOM = 2;
    public static final int NONE = 0;
    public static final int NOT_SET = -1;
    public static final int TOP = 1;
}
