package com.samsung.android.gearoplugin.activity.setting.textinput;

/**
 * One quick message of the watch in the delete/reorder list: its text, whether the watch shows it
 * (checked value 1), and whether it is ticked for deleting.
 */
public class QuickMessageSetup {
    private final String mName;
    private final int mCheckedValue;
    private boolean mIsChecked;

    public QuickMessageSetup(String name, int checkedValue) {
        mName = name;
        mCheckedValue = checkedValue;
    }

    public String getName() {
        return mName;
    }

    public int getCheckedValue() {
        return mCheckedValue;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void toggleChecked() {
        mIsChecked = !mIsChecked;
    }
}
