/*
 * Keeps an ordered list of font style names, the selected style as a 1-based number stored in a
 * string, and a font color. setSelectedFontStyle turns a style name into that number, and
 * getSelectedFontStyle turns the number back into a name.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class Font
{
    private static final String TAG = Font.class.getSimpleName();
    private String mSelectedNum = "";
    private final ArrayList<String> mFontStyleList = new ArrayList<>();
    private final Color mColor = new Color();

    public Font()
    {
    }

    /**
     * Starts from the first style, so the list must not be empty. A number that does not parse,
     * such as the initial empty string, leaves that first style. Otherwise the style at the number
     * minus one is returned, so "2" with styles a, b, c gives b.
     */
    public String getSelectedFontStyle()
    {
        String selectedFontStyle = null;
        selectedFontStyle = mFontStyleList.get(0);
        try
        {
            selectedFontStyle = mFontStyleList.get(Integer.parseInt(mSelectedNum) - 1);
            Log.i(TAG, "getSelectedFontStyle() : " + selectedFontStyle);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return selectedFontStyle;
    }

    private int getFontStyleIndex(String fontStyle)
    {
        int listSize = mFontStyleList.size();
        for (int i = 0; i < listSize; i++)
        {
            if (mFontStyleList.get(i).equals(fontStyle))
            {
                Log.i(TAG, "getFontStyleIndex() : " + (i + 1));
                return i + 1;
            }
        }
        return -1;
    }

    private void setSelectedFontStyleNum(int selectedStyleNum)
    {
        Log.i(TAG, "setSelectedFontStyleNum() - index : " + selectedStyleNum);
        mSelectedNum = String.valueOf(selectedStyleNum);
    }

    public void setSelectedFontStyleNum(String selectedStyleNum)
    {
        Log.i(TAG, "setSelectedFontNum() - index : " + selectedStyleNum);
        mSelectedNum = selectedStyleNum;
    }

    /**
     * A name not found in the list leaves the previous selection unchanged.
     */
    public void setSelectedFontStyle(String fontStyle)
    {
        Log.i(TAG, "setSelectedFontStyle() - fontStyle : " + fontStyle);
        int fontStyleIndex = -1;
        fontStyleIndex = getFontStyleIndex(fontStyle);
        if (fontStyleIndex != -1)
        {
            setSelectedFontStyleNum(fontStyleIndex);
        }
    }

    public ArrayList<String> getFontStyleList()
    {
        return mFontStyleList;
    }

    public Color getColor()
    {
        return mColor;
    }
}
