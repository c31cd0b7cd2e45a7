/*
 * Holds the dial list and the selected group name, and resolves the selected dial by group.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;

public class Dials {
    private static final String TAG = "Dials";
    /**
     * Starts as "", which matches any dial whose group was never set.
     */
    private String mSelectedGroup = "";
    private final ArrayList<Dial> mDialList = new ArrayList<>();

    public String getSelectedGroup() {
        WFLog.i(TAG, "getSelectedGroup() : " + mSelectedGroup);
        return mSelectedGroup;
    }

    public void setSelectedGroup(String seletedGroup) {
        WFLog.i(TAG, "setSelectedGroup() : " + seletedGroup);
        mSelectedGroup = seletedGroup;
    }

    /**
     * Matches on group, not id: the first dial whose group equals the selection wins, and if none
     * matches it logs and returns null.
     */
    public synchronized Dial getSelectedDial() {
        for (Dial dial : mDialList) {
            if (dial.getGroup().equals(mSelectedGroup)) {
                return dial;
            }
        }
        WFLog.e(TAG, "No matched dial!!!");
        return null;
    }

    /**
     * Returns the live final list; callers add dials to it directly.
     */
    public synchronized ArrayList<Dial> getDialList() {
        return mDialList;
    }
}
