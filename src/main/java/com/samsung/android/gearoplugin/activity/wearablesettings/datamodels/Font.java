/*
 * Holds a font-style choice as a 1-based number kept in string form, next to a mutable list of
 * style names and a color item. A choice can be set by style name, which is looked up to its
 * 1-based position, or set directly by number. The getters turn the stored string back into a
 * 0-based list index. The style list is filled through getFontStyleList(), and it must not be
 * empty when getSelectedFontStyle runs, because that method reads element 0 first.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class Font {
    private static final String TAG = Font.class.getSimpleName();// "Font"

    /**
     * Holds the 1-based choice as text; while it is empty, parsing fails and both getters use
     * their fallback.
     */
    private String mSelectedNum = "";
    private final ArrayList<String> mFontStyleList = new ArrayList<String>();
    private final ColorItem mColor = new ColorItem();

    public String getSelectedFontStyle() {
        // The first style is the fallback; on an empty list this call throws before any parsing
        // happens.
        String selectedFontStyle = mFontStyleList.get(0);
        try {
            // For example, "2" reads index 1. A number outside 1..size throws
            // IndexOutOfBoundsException, which this catch does not handle.
            selectedFontStyle = mFontStyleList.get(Integer.parseInt(mSelectedNum)-1);
            WFLog.i(TAG, "getSelectedFontStyle() : " + selectedFontStyle);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return selectedFontStyle;
    }

    public void setSelectedFontStyle(String selectedFontStyle) {
        WFLog.i(TAG, "setSelectedFontStyle() - fontStyle : " + selectedFontStyle);
        // Gets back a 1-based position or -1, so a name not in the list leaves the current choice
        // unchanged.
        int index = getFontStyleIndex(selectedFontStyle);
        if (index != -1) {
            setSelectedFontStyleNum(index);
        }
    }

    public int getSelectedFontStyleNum() {
        int selectedNum = 0;
        try {
            // For example, "3" gives 2; an empty or non-numeric string returns 0.
            selectedNum = Integer.parseInt(mSelectedNum)-1;
            WFLog.i(TAG, "getSelectedFontStyleNum() : " + selectedNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return selectedNum;
    }

    public void setSelectedFontStyleNum(String num) {
        WFLog.i(TAG, "setSelectedFontNum() - index : " + num);
        mSelectedNum = num;
    }

    /**
     * Scans with equals and stops at the first match, so duplicate names resolve to the earliest
     * one; for example, ["A","B"] with "B" returns 2.
     */
    private int getFontStyleIndex(String fontStyle) {
        int index;
        int size = mFontStyleList.size();
        for (int i=0; i<size; i++) {
            if (mFontStyleList.get(i).equals(fontStyle)) {
                index = i+1;
                WFLog.i(TAG, "getFontStyleIndex() : " + i + "1");
                return index;
            }
        }
        return -1;
    }
    public void setSelectedFontStyleNum(int num) {
        WFLog.i(TAG, "setSelectedFontStyleNum() - index : " + num);
        mSelectedNum = String.valueOf(num);
    }

    public ArrayList<String> getFontStyleList() {
        return mFontStyleList;
    }

    public ColorItem getColor() {
        return mColor;
    }
}
