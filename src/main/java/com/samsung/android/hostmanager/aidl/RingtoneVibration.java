/*
 * Stores a selected position and a list of string options and moves them through a Parcel.
 * writeToParcel writes the int then the list. The Parcel constructor, reached through CREATOR,
 * reads them back in that order. The no-arg constructor leaves the index 0 and the list null until
 * setters fill them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RingtoneVibration implements Parcelable {
    /**
     * Defaults to 0. No code here checks it against the size of list or against list being null.
     */
    int selectedIndex = 0;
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

    public RingtoneVibration() {
    }

    /**
     * Keeps the given list reference as is, without copying it.
     */
    public RingtoneVibration(int selectedIndex, ArrayList<String> list) {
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
        // Writes null as a marker when list is null, and createStringArrayList in the Parcel
        // constructor turns that back into null.
        dest.writeStringList(list);
    }

    protected RingtoneVibration(Parcel in) {
        selectedIndex = in.readInt();
        list = in.createStringArrayList();
    }

    public static final Creator<RingtoneVibration> CREATOR = new Creator<RingtoneVibration>() {
        @Override
        public RingtoneVibration createFromParcel(Parcel source) {
            return new RingtoneVibration(source);
        }

        @Override
        public RingtoneVibration[] newArray(int size) {
            return new RingtoneVibration[size];
        }
    };
}
