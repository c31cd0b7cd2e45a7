/*
 * A Parcelable that carries across binder an on/off flag, an opacity, a selected index and a list
 * of strings. Only the selected index can change after construction.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The color lens setting of the watch: whether it is on, its opacity, and the chosen color type of its list.
 */
public class ColorLens implements Parcelable {
    private boolean mEnabled;
    private int mOpacity;
    private int mSelectedIndex;
    private ArrayList<String> mList;

    public ColorLens(boolean enabled, int opacity, int selectedIndex, ArrayList<String> list) {
        mEnabled = enabled;
        mOpacity = opacity;
        mSelectedIndex = selectedIndex;
        mList = list;
    }

    /**
     * The fields must be read in the exact order writeToParcel writes them: byte, int, int, then
     * the string list.
     */
    protected ColorLens(Parcel in) {
        mEnabled = in.readByte() != 0;
        mOpacity = in.readInt();
        mSelectedIndex = in.readInt();
        mList = in.createStringArrayList();
    }

    public static final Creator<ColorLens> CREATOR = new Creator<ColorLens>() {
        @Override
        public ColorLens createFromParcel(Parcel in) {
            return new ColorLens(in);
        }

        @Override
        public ColorLens[] newArray(int size) {
            return new ColorLens[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeInt(mOpacity);
        dest.writeInt(mSelectedIndex);
        dest.writeStringList(mList);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public int getOpacity() {
        return mOpacity;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Returns the held list itself, so a caller's edits change this object.
     */
    public ArrayList<String> getList() {
        return mList;
    }

    /**
     * The index is not checked against the list size.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }
}
