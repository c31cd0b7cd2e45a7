/*
 * Holds an ordered list of DateButton entries that starts empty. getDateButtonList returns the
 * field itself, so callers add and remove buttons on it directly.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class DateButtons
{
    private static final String TAG = DateButtons.class.getSimpleName();
    private ArrayList<DateButton> mDateButtons = new ArrayList<>();

    public ArrayList<DateButton> getDateButtonList()
    {
        return mDateButtons;
    }

    public DateButton getSelectedDateButton()
    {
        Log.i(TAG, "getSelectedDateButton()");
        Log.e(TAG, "getSelectedDateButton() - No selected dateButton!!!");
        return null;
    }
}
