/*
 * Holds one dynamic fragment entry of a setting: its view type, the list of view items, and the
 * index of the selected item, which is the only value that can change after construction.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import java.util.ArrayList;

public class SettingsItemDynamicFragment {
    private String mViewType;
    private int mSelected;
    private ArrayList<String> mViewItem;

    public SettingsItemDynamicFragment(String viewType, int selected, ArrayList<String> viewItem) {
        this.mViewType = viewType;
        this.mSelected = selected;
        // Keeps the caller's list itself, not a copy, so changes made through either reference are
        // seen by both.
        mViewItem = viewItem;
    }

    public String getViewType() {
        return mViewType;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelected(int selected) {
        this.mSelected = selected;
    }

    public ArrayList<String> getViewItem() {
        return this.mViewItem;
    }
}
