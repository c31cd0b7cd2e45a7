/*
 * Holds a two-state check box setting: an id, a pair of item values, and a "yes"/"no" checked
 * string that ChangeCheckedStatus flips.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

public class SettingsItemCheckBox {
    String mID = null;
    String[] mItem = {};
    String mChecked = null;

    public String getId() {
        return mID;
    }

    public void setId(String id) {
        this.mID = id;
    }

    public String[] getItem() {
        return mItem;
    }

    public void setItem(String[] item) {
        // Copies the array, so later changes to the caller's array do not reach this object;
        // getItem still hands out the stored array itself.
        this.mItem = item.clone();
    }

    public String getChecked() {
        return mChecked;
    }

    public void setChecked(String checkbox) {
        this.mChecked = checkbox;
    }

    /**
     * Flips the checked string and returns the item value other than location: with items {"on",
     * "off"}, location "on" returns "off" and any other location returns "on". An empty first item
     * returns null without flipping. The array needs two entries and the checked string must be
     * set first; any value other than "yes" becomes "yes".
     */
    public String ChangeCheckedStatus(String location) {
        if (mItem[0].length() == 0) {
            return null;
        } else if (mItem[0].equals(location)) {
            if (getChecked().equals("yes")) {
                setChecked("no");
            } else {
                setChecked("yes");
            }
            return mItem[1];
        } else {
            if (getChecked().equals("yes")) {
                setChecked("no");
            } else {
                setChecked("yes");
            }
            return mItem[0];
        }
    }
}
