/*
 * Pairs a selected index with a list of strings for Parcel transport. writeToParcel writes the int
 * and then the string list, and the Parcel constructor reads them back in that same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SwipeUpOrDown implements Parcelable {

    private int selectedIndex;
    /**
     * The initial empty list is overwritten by both constructors, so passing a null list leaves
     * this field null.
     */
    ArrayList<String> list = new ArrayList<>();

    public SwipeUpOrDown (int selectedIndex, ArrayList<String> list){
        this.selectedIndex = selectedIndex;
        this.list = list;
    }

    protected SwipeUpOrDown(Parcel in) {
        selectedIndex = in.readInt();
        // createStringArrayList yields null when a null list was written.
        list = in.createStringArrayList();
    }

    public static final Creator<SwipeUpOrDown> CREATOR = new Creator<SwipeUpOrDown>() {
        @Override
        public SwipeUpOrDown createFromParcel(Parcel in) {
            return new SwipeUpOrDown(in);
        }

        @Override
        public SwipeUpOrDown[] newArray(int size) {
            return new SwipeUpOrDown[size];
        }
    };

    /**
     * Nothing ties the index to the list's bounds, so a value such as -1 or one past the end
     * passes through unchanged.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedIndex);
        dest.writeStringList(list);
    }
}
