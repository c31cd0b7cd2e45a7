/*
 * Holds a list of Dial objects and the selected group name, mapped by Gson and parceled as a
 * string followed by a typed list. The selection is resolved by scanning the list for the first
 * dial whose group equals the selected group. The scanning methods and the list getter synchronize
 * on this instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Dials implements Parcelable {
    private static final String TAG = "Dials";

    @SerializedName("SelectedGroup")
    private String mSelectedGroup = "";
    @SerializedName("Dial")
    private ArrayList<Dial> mDialList = new ArrayList<Dial>();

    public Dials() {
    }

    protected Dials(Parcel in) {
        mSelectedGroup = in.readString();
        mDialList = in.createTypedArrayList(Dial.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelectedGroup);
        dest.writeTypedList(mDialList);
    }

    public static final Creator<Dials> CREATOR = new Creator<Dials>() {
        @Override
        public Dials createFromParcel(Parcel in) {
            return new Dials(in);
        }

        @Override
        public Dials[] newArray(int size) {
            return new Dials[size];
        }
    };

    public String getSelectedGroup() {
        return mSelectedGroup;
    }

    public void setSelectedGroup(String group) {
        this.mSelectedGroup = group;
    }


    /**
     * Returns the first dial whose group equals the selected group, or null if none does.
     */
    public synchronized Dial getSelectedDial() {
        for (Dial dial : this.mDialList) {
            if (dial.getGroup().equals(this.mSelectedGroup)) {
                return dial;
            }
        }
        return null;
    }

    /**
     * Returns 0 both when the first dial matches and when none does. With groups a, b, c and b
     * selected the result is 1; with d selected it is 0.
     */
    public synchronized int getSelectedDialIndex() {
        int pos = 0;
        for (Dial dial : this.mDialList) {
            if (dial.getGroup().equals(this.mSelectedGroup)) {
                return pos;
            }
            pos ++;
        }
        return 0;
    }

    public synchronized ArrayList<Dial> getDialList() {
        return mDialList;
    }
}
