/*
 * Wraps a single attribute string that Gson maps to the JSON key Attribute. The same object can
 * also travel as a Parcel, whose form is that one string alone, or through Java serialization.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Target implements Serializable, Parcelable {
    @SerializedName("Attribute")
    private String mAttribute;

    public Target(String attribute) {
        this.mAttribute = attribute;
    }

    protected Target(Parcel in) {
        // Reads the one string that writeToParcel writes; a null attribute round-trips as null.
        mAttribute = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAttribute);
    }

    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel in) {
            return new Target(in);
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };

    public String getAttribute() {
        return mAttribute;
    }

    @Override
    public String toString() {
        // Prints the attribute inside braces, for example {Target Attribute : x} for the attribute
        // x.
        return "{Target Attribute : " + mAttribute + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
