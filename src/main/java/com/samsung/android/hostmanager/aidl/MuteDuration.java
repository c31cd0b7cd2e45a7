/*
 * Carries an end-time string, a selected index and a list of strings across Binder. The
 * constructor takes the end time last, but the parcel layout puts it first: string, int, then
 * list. The Parcel constructor reads in that same order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MuteDuration implements android.os.Parcelable {

    private String muteDurationEndTime;
    /**
     * These two fields are package-private, so other classes in this package can read and write
     * them without the accessors. Both constructors assign them.
     */
    int selectedIndex = 0;
    ArrayList<String> list = null;

    public String getMuteDurationEndTime() {
        return muteDurationEndTime;
    }

    public void setMuteDurationEndTime(String muteDurationEndTime) {
        this.muteDurationEndTime = muteDurationEndTime;
    }

    protected MuteDuration(Parcel in) {
        muteDurationEndTime = in.readString();
        selectedIndex = in.readInt();
        list = in.createStringArrayList();
    }

    /**
     * The argument order differs from the parcel order: the end time is the third argument here
     * but the first value written.
     */
    public MuteDuration(int selectedIndex, ArrayList<String> list, String endTime) {
        this.selectedIndex = selectedIndex;
        this.list = list;
        this.muteDurationEndTime = endTime;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<String> getList() {
        return this.list;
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
        dest.writeString(this.muteDurationEndTime);
        dest.writeInt(this.selectedIndex);
        // A null list is written as a null marker and read back as null by createStringArrayList.
        dest.writeStringList(this.list);
    }

    public static final Parcelable.Creator<MuteDuration> CREATOR = new Parcelable.Creator<MuteDuration>() {
        @Override
        public MuteDuration createFromParcel(Parcel source) {
            return new MuteDuration(source);
        }

        @Override
        public MuteDuration[] newArray(int size) {
            return new MuteDuration[size];
        }
    };
}
