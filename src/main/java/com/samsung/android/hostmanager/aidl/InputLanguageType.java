/*
 * Carries a selected index and a list of strings across Android Binder calls as a Parcelable.
 * writeToParcel writes the int and then the list. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InputLanguageType implements Parcelable {
    /**
     * The class never checks this index against the size of inputLanguageList.
     */
    private int selectedItem;
    private ArrayList<String> inputLanguageList;

    public InputLanguageType(int selectedItem, ArrayList<String> inputLanguageList) {
        this.selectedItem = selectedItem;
        this.inputLanguageList = inputLanguageList;
    }

    public int getSelectedItem() {
        return this.selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public ArrayList<String> getInputLanguageList() {
        return this.inputLanguageList;
    }

    public void setInputLanguageList(ArrayList<String> inputLanguageList) {
        this.inputLanguageList = inputLanguageList;
    }

    protected InputLanguageType(Parcel in) {
        this.selectedItem = in.readInt();
        // A null list written by writeStringList comes back as null here, so readers must handle a
        // null list as well as an empty one.
        this.inputLanguageList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectedItem);
        // Must stay after writeInt to match the read order in the Parcel constructor.
        dest.writeStringList(this.inputLanguageList);
    }

    public static final Creator<InputLanguageType> CREATOR = new Creator<InputLanguageType>() {
        @Override
        public InputLanguageType createFromParcel(Parcel source) {
            return new InputLanguageType(source);
        }

        @Override
        public InputLanguageType[] newArray(int size) {
            return new InputLanguageType[size];
        }
    };
}
