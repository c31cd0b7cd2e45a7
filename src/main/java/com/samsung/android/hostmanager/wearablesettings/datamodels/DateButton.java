/*
 * Holds one date button's id, color and image file name as plain mutable values set by the
 * constructor and the setters. The id and image-name getters log the value they return.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class DateButton
{
    private static final String TAG = DateButton.class.getSimpleName();
    private String mId = "";
    private Color mColor = null;
    private String mImageFileName = null;
    private final Color mDefaultColor = new Color("88", "88", "88", "255");

    /**
     * Color and file name are stored exactly as passed, including null; no default color is
     * applied here.
     */
    public DateButton(String id, Color color, String imgFileName)
    {
        mId = id;
        this.mColor = color;
        this.mImageFileName = imgFileName;
    }

    public String getId()
    {
        Log.i(TAG, "getDateButtonId() : " + mId);
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public Color getColor()
    {
        return mColor;
    }

    public void setColor(Color col)
    {
        mColor = col;
    }

    public String getImageFileName()
    {
        Log.i(TAG, "getImageFileName() : " + mImageFileName);
        return mImageFileName;
    }

    public void setImageFileName(String imgFileName)
    {
        mImageFileName = imgFileName;
    }
}
