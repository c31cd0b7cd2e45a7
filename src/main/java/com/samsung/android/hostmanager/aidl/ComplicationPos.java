/*
 * Pairs a screen id with the left and top offsets kept by the ImageInfo base class. When parceled,
 * the base fields are written first and the screen id follows them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplicationPos extends ImageInfo implements Parcelable {
    @SerializedName ("ScreenId")
    public String mScreenId;

    public ComplicationPos() {

    }

    public ComplicationPos(String screenId, int left, int top) {
        super(left, top);
        mScreenId = screenId;
    }

    /**
     * super(in) must run first because the base class's data comes before the screen id in the
     * parcel.
     */
    protected ComplicationPos(Parcel in) {
        super(in);
        mScreenId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mScreenId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationPos> CREATOR = new Creator<ComplicationPos>() {
        @Override
        public ComplicationPos createFromParcel(Parcel in) {
            return new ComplicationPos(in);
        }

        @Override
        public ComplicationPos[] newArray(int size) {
            return new ComplicationPos[size];
        }
    };
}
