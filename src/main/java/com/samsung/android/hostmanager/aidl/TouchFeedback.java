/*
 * Parcelable pair of a string list and a selected position, where the position is stored counted
 * from the end of the list and converted back when read.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TouchFeedback implements Parcelable {
    int selectedIndex = 0; // reverse order
    ArrayList<String> list = null;

    public TouchFeedback(int selectedIndex, ArrayList<String> list) {
        this.selectedIndex = selectedIndex;
        this.list = list;
    }

    protected TouchFeedback(Parcel in) {
        selectedIndex = in.readInt();
        list = in.createStringArrayList();
    }

    /**
     * A stored value of 0 reads as 0. Otherwise the result is the list size minus the stored
     * value, so with five items a stored 2 gives index 3. The list must be non-null whenever the
     * stored value is nonzero.
     */
    public int getSelectedIndex() {
        if (selectedIndex != 0 ) {
            return list.size() - selectedIndex;
        }

        return 0;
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

    public static final Creator<TouchFeedback> CREATOR = new Creator<TouchFeedback>() {
        @Override
        public TouchFeedback createFromParcel(Parcel in) {
            return new TouchFeedback(in);
        }

        @Override
        public TouchFeedback[] newArray(int size) {
            return new TouchFeedback[size];
        }
    };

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
