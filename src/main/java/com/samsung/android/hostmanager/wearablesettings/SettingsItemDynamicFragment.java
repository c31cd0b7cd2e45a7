/*
 * Holds a dynamic fragment's view type, selected position and item list as given to the
 * constructor; only the selected position can be read or changed afterwards.
 */
package com.samsung.android.hostmanager.wearablesettings;

import java.util.ArrayList;

public class SettingsItemDynamicFragment {
    private String mViewType;
    private int mSelected;
    private ArrayList<String> mViewItem;

    public SettingsItemDynamicFragment(String viewType, int selected, ArrayList<String> viewItem) {
        mViewType = viewType;
        mSelected = selected;
        mViewItem = viewItem;
    }

    public void setSelected(int selected) {
        mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }
}
