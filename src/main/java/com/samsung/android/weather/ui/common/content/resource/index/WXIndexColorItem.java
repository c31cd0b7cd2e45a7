/*
 * Holds a text color and a bar color for an index entry; each getter returns R.color.col_252525 in
 * place of a negative stored value and otherwise returns the stored value unchanged.
 */
package com.samsung.android.weather.ui.common.content.resource.index;

import com.samsung.android.weather.ui.common.R;

public class WXIndexColorItem {
    int textColor;
    int barColor;

    public WXIndexColorItem(int textColor, int barColor) {
        this.textColor = textColor;
        this.barColor = barColor;
    }

    public int getTextColor() {
        return this.textColor < 0 ? R.color.col_252525 : this.textColor;
    }

    public int getBarColor() {
        return this.barColor < 0 ? R.color.col_252525 : this.barColor;
    }
}
