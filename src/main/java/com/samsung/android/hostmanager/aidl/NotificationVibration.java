/*
 * Carries a selected position plus a list of string options across Android Binder calls as a
 * Parcelable. writeToParcel writes the int first and then the string list. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so changing the order on only one
 * side would misread the data.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotificationVibration implements Parcelable {
    /**
     * Starts at 0 when the no-arg constructor is used. Nothing in this class bounds it against the
     * size of list, or requires list to be non-null.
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

    public NotificationVibration() {
    }

    public NotificationVibration(int selectedIndex, ArrayList<String> list) {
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
        dest.writeStringList(list);
    }

    protected NotificationVibration(Parcel in) {
        selectedIndex = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // list stays null after the round trip rather than becoming empty.
        list = in.createStringArrayList();
    }

    public static final Creator<NotificationVibration> CREATOR = new Creator<NotificationVibration>() {
        @Override
        public NotificationVibration createFromParcel(Parcel source) {
            return new NotificationVibration(source);
        }

        @Override
        public NotificationVibration[] newArray(int size) {
            return new NotificationVibration[size];
        }
    };
}
