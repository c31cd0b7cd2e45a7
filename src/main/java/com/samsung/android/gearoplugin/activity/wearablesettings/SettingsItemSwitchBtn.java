/*
 * Holds a two-state switch setting: an id, a pair of item values, and a "yes"/"no" checked string
 * that ChangeSwitchCheckedStatus flips.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

public class SettingsItemSwitchBtn {
    private String ID = null;
    private String[] Item = {};
    private String SwitchChecked = null;

    public String getId() {
        return ID;
    }

    public void setId(String ID) {
        this.ID = ID;
    }

    public String[] getItem() {
        return Item;
    }

    public void setItem(String[] Item) {
        // Copies the array, so later changes to the caller's array do not reach this object.
        this.Item = Item.clone();
    }

    public String getSwitchChecked() {
        return SwitchChecked;
    }

    public void setSwitchChecked(String SwitchChecked) {
        this.SwitchChecked = SwitchChecked;
    }

    /**
     * Same flip as the check box version: returns the item value other than status, or returns
     * null without flipping when the first item is empty. The "yes".equals test lets a null state
     * count as unchecked, so it becomes "yes".
     */
    public String ChangeSwitchCheckedStatus(String status) {
        if (Item[0].isEmpty()) {
            return null;
        } else if (Item[0].equals(status)) {
            if ("yes".equals(getSwitchChecked())) {
                setSwitchChecked("no");
            } else {
                setSwitchChecked("yes");
            }
            return Item[1];
        } else {
            if ("yes".equals(getSwitchChecked())) {
                setSwitchChecked("no");
            } else {
                setSwitchChecked("yes");
            }
            return Item[0];
        }
    }

}
