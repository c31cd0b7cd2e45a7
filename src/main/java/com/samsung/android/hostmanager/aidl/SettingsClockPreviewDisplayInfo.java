/*
 * Describes the clock preview chosen for display, namely a clock type, a background list, a
 * complication list, a shown flag and a preview type, for transfer over Binder. Instances are
 * built only through CREATOR and the protected Parcel constructor, and the class exposes no
 * accessors, so its contents are whatever the writer put in the Parcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SettingsClockPreviewDisplayInfo implements Parcelable {

    private String mSelectedClockType;
    private ArrayList<String> mSelectedBGList;
    private ArrayList<Complication> mSelectedComplicationList;
    private Font mFontInfo;
    private boolean mShownState;
    private String mClockPreviewType;
    
    public static final Creator<SettingsClockPreviewDisplayInfo> CREATOR = new Creator<SettingsClockPreviewDisplayInfo>() {
        @Override
        public SettingsClockPreviewDisplayInfo createFromParcel(Parcel in) {
            return new SettingsClockPreviewDisplayInfo(in);
        }

        @Override
        public SettingsClockPreviewDisplayInfo[] newArray(int size) {
            return new SettingsClockPreviewDisplayInfo[size];
        }
    };

    /**
     * Reads mirror writeToParcel: clock type, backgrounds, complications, shown byte, preview
     * type.
     */
    protected SettingsClockPreviewDisplayInfo(Parcel in) {
        mSelectedClockType = in.readString();
        mSelectedBGList = in.createStringArrayList();
        // Complications are rebuilt with Complication.CREATOR to match writeTypedList; a null list
        // round-trips as null.
        mSelectedComplicationList = in.createTypedArrayList(Complication.CREATOR);
        // The boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        mShownState = in.readByte() != 0;
        mClockPreviewType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelectedClockType);
        dest.writeStringList(mSelectedBGList);
        dest.writeTypedList(mSelectedComplicationList);
        dest.writeByte((byte) (mShownState ? 1 : 0));
        dest.writeString(mClockPreviewType);
    }

}
