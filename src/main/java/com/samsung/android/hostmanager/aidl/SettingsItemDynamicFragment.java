/*
 * Describes a dynamically built settings fragment: a view type, its list of view items and the
 * index of the selected one, sent across processes as a Parcelable and mapped by Gson keys.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingsItemDynamicFragment implements Parcelable {

    @SerializedName("ViewType")
    private String mViewType = null;
    /**
     * -1 stays until a constructor, Gson or setSelected supplies another value; nothing here
     * checks the index against the size of mViewItem.
     */
    @SerializedName("Selected")
    private int mSelected = -1;
    @SerializedName("ViewItem")
    private ArrayList<String> mViewItem = null;

    /**
     * Reads fields in the order writeToParcel writes them; a null item list is written and read
     * back as null.
     */
    protected SettingsItemDynamicFragment(Parcel in) {
        mViewType = in.readString();
        mSelected = in.readInt();
        mViewItem = in.createStringArrayList();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getViewItem.
     */
    public SettingsItemDynamicFragment(String viewType, int selected, ArrayList<String> viewItem) {
        mViewType = viewType;
        mSelected = selected;
        mViewItem = viewItem;
    }

    public static final Creator<SettingsItemDynamicFragment> CREATOR = new Creator<SettingsItemDynamicFragment>() {
        @Override
        public SettingsItemDynamicFragment createFromParcel(Parcel in) {
            return new SettingsItemDynamicFragment(in);
        }

        @Override
        public SettingsItemDynamicFragment[] newArray(int size) {
            return new SettingsItemDynamicFragment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getViewType() {
        return mViewType;
    }

    public ArrayList<String> getViewItem() {
        return mViewItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mViewType);
        dest.writeInt(mSelected);
        dest.writeStringList(mViewItem);
    }

    /**
     * Stores the index as given, with no range check.
     */
    public void setSelected(int selectedIndex) {
        mSelected = selectedIndex;
    }

    public int getSelected() {
        return mSelected;
    }
}
