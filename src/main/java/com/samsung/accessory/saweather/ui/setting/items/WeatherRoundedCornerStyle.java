package com.samsung.accessory.saweather.ui.setting.items;

/**
 * Defines styles for rounded corner background of a setting item
 */

public class WeatherRoundedCornerStyle {
    /**
     * NOT_SET and any value above ALL match no case in setBackgroundWithRoundedCorner, so the
     * background is left unchanged.
     */
    public static final int NOT_SET = -1;
    public static final int NONE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int ALL = 3;
}
