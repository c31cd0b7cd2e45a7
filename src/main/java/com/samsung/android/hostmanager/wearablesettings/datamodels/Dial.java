/*
 * Stores a dial's group name, logged on each read and write, and a color. The group starts empty;
 * the color starts as the default Color built with the object and is only exposed through
 * getColor.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

public class Dial
{
    private static final String TAG = Dial.class.getSimpleName();
    private String mGroup = "";
    private Color mColor = null;
    private final Color mDefaultColor = new Color("88", "88", "88", "255");

    public Dial()
    {
        mColor = mDefaultColor;
    }

    public String getGroup()
    {
        Log.i(TAG, "getGroup() : " + mGroup);
        return mGroup;
    }

    public void setGroup(String group)
    {
        Log.i(TAG, "setGroup() : " + group);
        mGroup = group;
    }

    public Color getColor()
    {
        return mColor;
    }
}
