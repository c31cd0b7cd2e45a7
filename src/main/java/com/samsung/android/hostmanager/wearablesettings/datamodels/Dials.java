/*
 * Keeps the list of dials and the name of the selected group, and finds the selected dial by
 * matching that name against each dial's group.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class Dials
{
    private static final String TAG = Dials.class.getSimpleName();
    private String mSelectedGroup = "";
    private final ArrayList<Dial> mDialList = new ArrayList<>();

    public Dials()
    {
    }

    public String getSelectedGroup()
    {
        Log.i(TAG, "getSelectedGroup() : " + mSelectedGroup);
        return mSelectedGroup;
    }

    public void setSelectedGroup(String selectedGroup)
    {
        Log.i(TAG, "setSelectedGroup() : " + selectedGroup);
        mSelectedGroup = selectedGroup;
    }

    /**
     * Returns the first dial in list order whose group equals mSelectedGroup, or null. With both
     * still at their empty-string defaults, the first dial in the list matches.
     */
    public Dial getSelectedDial()
    {
        for (Dial dialElement : mDialList)
        {
            if (dialElement.getGroup().equals(mSelectedGroup))
            {
                return dialElement;
            }
        }
        Log.e(TAG, "No matched dial!!!");
        return null;
    }

    public ArrayList<Dial> getDialList()
    {
        return mDialList;
    }
}
