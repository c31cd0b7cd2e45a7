/*
 * Value holder for three texture names of a watch face (main, shadow and bar), mapped by Gson and
 * passed as a Parcelable.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClockTexture implements Parcelable {
    private static final String TAG = "ClockTexture";

    /**
     * All three names start as empty strings, so a JSON object without one of these keys leaves
     * that name empty rather than null.
     */
    @SerializedName("MainTexture")
    private String mMainTexture = "";
    @SerializedName("ShadowTexture")
    private String mShadowTexture = "";
    @SerializedName("BarTexture")
    private String mBarTexture = "";

    public ClockTexture() {
    }

    /**
     * Reads main, shadow and bar in the same order writeToParcel writes them; reordering one side
     * without the other would swap the names.
     */
    protected ClockTexture(Parcel in) {
        mMainTexture = in.readString();
        mShadowTexture = in.readString();
        mBarTexture = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMainTexture);
        dest.writeString(mShadowTexture);
        dest.writeString(mBarTexture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMainTexture() {
        return mMainTexture;
    }

    public void setMainTexture(String mainTexture) {
        mMainTexture = mainTexture;
    }

    public String getShadowTexture() {
        return mShadowTexture;
    }

    public void setShadowTexture(String shadowTexture) {
        mShadowTexture = shadowTexture;
    }

    public String getBarTexture() {
        return mBarTexture;
    }

    public void setBarTexture(String barTexture) {
        mBarTexture = barTexture;
    }

    public static final Creator<ClockTexture> CREATOR = new Creator<ClockTexture>() {
        @Override
        public ClockTexture createFromParcel(Parcel in) {
            return new ClockTexture(in);
        }

        @Override
        public ClockTexture[] newArray(int size) {
            return new ClockTexture[size];
        }
    };
}
