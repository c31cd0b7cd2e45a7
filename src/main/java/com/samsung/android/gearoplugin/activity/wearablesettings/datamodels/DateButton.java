/*
 * Holds one date button's id, colour and image file name, and logs reads of the id and file name.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

public class DateButton{
    private static final String TAG = "DateButton";
    /**
     * The constructor always replaces this value with its argument, null included, so the default
     * is never seen after construction.
     */
    private ColorItem mColor = new ColorItem("88", "88", "88", "255");
    private String mId = "";
    private String mImageFileName;

    public DateButton(String id, ColorItem color, String imageFileName){
        mId = id;
        mColor = color;
        mImageFileName = imageFileName;
    }

    public String getId() {
        // Logs on every read, including each comparison in DateButtons.getSelectedDateButton.
        WFLog.i(TAG, "getDateButtonId() : " + mId);
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public ColorItem getColor() {
        return mColor;
    }

    public void setColor(ColorItem color) {
        mColor = color;
    }

    public String getImageFileName() {
        WFLog.i(TAG, "getImageFileName() : " + mImageFileName);
        return mImageFileName;
    }

    public void setImageFileName(String imageFileName) {
        mImageFileName = imageFileName;
    }
}
