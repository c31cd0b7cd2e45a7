/*
 * Pairs a selected position with a list of string choices and sends them through a Parcel.
 * writeToParcel writes the int and then the list, and the protected Parcel constructor, used by
 * CREATOR, reads them in that same order. There is no no-arg constructor, so every instance comes
 * from the two-argument constructor or from a Parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PressAndHold implements Parcelable {
    /**
     * Has no initializer, but both constructors assign it.
     */
    int selectedIndex;
    ArrayList<String> list = null;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public PressAndHold(int selectedIndex, ArrayList<String> list) {
        this.selectedIndex = selectedIndex;
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedIndex);
        // A null list is written as a null marker. createStringArrayList in the Parcel constructor
        // turns it back into null.
        dest.writeStringList(list);
    }

    protected PressAndHold(Parcel in) {
        selectedIndex = in.readInt();
        list = in.createStringArrayList();
    }

    public static final Creator<PressAndHold> CREATOR = new Creator<PressAndHold>() {
        @Override
        public PressAndHold createFromParcel(Parcel source) {
            return new PressAndHold(source);
        }

        @Override
        public PressAndHold[] newArray(int size) {
            return new PressAndHold[size];
        }
    };
}
