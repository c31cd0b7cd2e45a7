/*
 * Holds a checkbox setting (an id, its item labels and a "yes"/"no" checked value), passed between
 * processes as a Parcelable and mapped by Gson keys; ChangeCheckedStatus flips the checked value
 * and picks a label.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingsItemCheckBox implements Parcelable {
    @SerializedName("ID")
    String mID = null;
    /**
     * Starts as an empty array, so the field is not null by default; an empty array is written and
     * read back as empty.
     */
    @SerializedName("Item")
    String mItem[] = new String[0];
    @SerializedName("Checked")
    String mChecked = null;

    public SettingsItemCheckBox() {
    }

    /**
     * Reads the id, items and checked value in the order writeToParcel writes them.
     */
    protected SettingsItemCheckBox(Parcel in) {
        mID = in.readString();
        mItem = in.createStringArray();
        mChecked = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeStringArray(mItem);
        dest.writeString(mChecked);
    }

    public static final Parcelable.Creator<SettingsItemCheckBox> CREATOR
            = new Parcelable.Creator<SettingsItemCheckBox>() {
        public SettingsItemCheckBox createFromParcel(Parcel in) {
            return new SettingsItemCheckBox(in);
        }

        public SettingsItemCheckBox[] newArray(int size) {
            return new SettingsItemCheckBox[size];
        }
    };

    public String getId() {
        return mID;
    }

    public void setId(String id) {
        this.mID = id;
    }

    /**
     * Returns the internal array itself, so changes by the caller alter this object, unlike
     * setItem, which stores a copy.
     */
    public String[] getItem() {
        return mItem;
    }

    /**
     * Clones the argument so later changes to the caller's array do not reach this object; a null
     * argument throws.
     */
    public void setItem(String item[]) {
        this.mItem = item.clone();
    }

    public String getChecked() {
        return mChecked;
    }

    public void setChecked(String checked) {
        this.mChecked = checked;
    }

    // Toggles the checked state and returns the item other than the given one
    public String ChangeCheckedStatus(String status) {
        // Needs at least one item and a non-null checked value, and two items when the first is
        // non-empty. Any checked value other than "yes" becomes "yes". Example: items
        // {"on","off"}, checked "yes", status "on" sets "no" and returns "off"; status "x" also
        // flips and returns "on". An empty first item returns null and leaves the checked value as
        // it was.
        if (this.mItem[0].length() == 0) {
            return null;
        } else if (this.mItem[0].equals(status)) {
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
