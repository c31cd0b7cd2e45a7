/*
 * Wraps a list of SettingsItemInfo entries so it can be parceled as one object and filled by Gson
 * from a JSON key named ItemList; the Parcel form is a typed list written by writeTypedList and
 * rebuilt by createTypedArrayList with SettingsItemInfo.CREATOR.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingItems implements Parcelable {
    @SerializedName("ItemList")
    private ArrayList<SettingsItemInfo> mItemList;

    public static final Creator<SettingItems> CREATOR = new Creator<SettingItems>() {
        @Override
        public SettingItems createFromParcel(Parcel in) {
            return new SettingItems(in);
        }

        @Override
        public SettingItems[] newArray(int size) {
            return new SettingItems[size];
        }
    };

    /**
     * Empties the list in place before dropping the reference, so any other holder of the same
     * ArrayList, such as an earlier caller of getItemList, also sees it empty; afterwards
     * getItemList returns null.
     */
    public void clear() {
        mItemList.clear();
        mItemList = null;
    }

    public SettingItems() {

    }

    protected SettingItems(Parcel in) {
        // A list written as null reads back as null rather than as an empty list.
        mItemList = in.createTypedArrayList(SettingsItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mItemList);
    }

    public void setItemList(ArrayList<SettingsItemInfo> list) {
        mItemList = list;
    }

    public ArrayList<SettingsItemInfo> getItemList() {
        return mItemList;
    }
}
