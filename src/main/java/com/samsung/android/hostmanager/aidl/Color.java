/*
 * Holds one color as four string channels (R, G, B, A). Gson maps the fields through the
 * single-letter keys, and the Parcel constructor reads them back in the order writeToParcel writes
 * them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds Color instance in RGBA format
 */
public class Color implements Parcelable {

    public static final Creator<Color> CREATOR = new Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel in) {
            return new Color(in);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };
    /**
     * The annotations tie each field to its JSON key, so renaming a field does not change the JSON
     * format.
     */
    @SerializedName("R")
    private String mR;
    @SerializedName("G")
    private String mG;
    @SerializedName("B")
    private String mB;
    @SerializedName("A")
    private String mA;

    /**
     * Starts with empty strings instead of nulls.
     */
    public Color() {
        mR = "";
        mG = "";
        mB = "";
        mA = "";
    }

    public Color(String r, String g, String b, String a) {
        setColor(r, g, b, a);
    }

    /**
     * Reads R, G, B, A in the same order writeToParcel writes them.
     */
    protected Color(Parcel in) {
        mR = in.readString();
        mG = in.readString();
        mB = in.readString();
        mA = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mR);
        dest.writeString(mG);
        dest.writeString(mB);
        dest.writeString(mA);
    }

    public String getR() {
        return mR;
    }

    public String getG() {
        return mG;
    }

    public String getB() {
        return mB;
    }

    public String getA() {
        return mA;
    }

    /**
     * Stores the strings exactly as given; nothing here checks that they are numbers.
     */
    public void setColor(String r, String g, String b, String a) {
        mR = r;
        mG = g;
        mB = b;
        mA = a;
    }
}
