/*
 * Holds a user's height, weight, age, units, gender and activity class and carries them across
 * Android Parcels. Writing packs the seven char fields into one char array and then appends the
 * int activity class; reading unpacks them in the same order, so the two methods must change
 * together. The constructor fills the fields from a Parcel, and CREATOR uses it to rebuild
 * instances.
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements Parcelable {

    private char mHeight;
    private char mWeight;

    private char mAge;

    private char mDistanceUnit;
    private char mWeightUnit;
    private char mHeightUnit;
    private int mActivityClass;
    private char mGender;

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SUserProfile::: " + "Ht: " + mHeight + " Wt: " + mWeight + " Gd: " + mGender + " Ag: " + mAge + " DisUnit: " + mDistanceUnit + " WtUnit: " + mWeightUnit + " HtUnit: "
            + mHeightUnit + " ActivityClass:" + mActivityClass;
    }

    public UserProfile(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order is the wire layout; readFromParcel reads by these exact indices, so
        // moving an entry shifts every later field.
        char[] DataToWrite = { mHeight, mWeight, mAge, mDistanceUnit, mWeightUnit, mHeightUnit, mGender };
        dest.writeCharArray(DataToWrite);
        dest.writeInt(mActivityClass);
    }

    private void readFromParcel(Parcel src) {
        // The length must match the seven entries written by writeToParcel for readCharArray to
        // fill it.
        char[] ReadData = new char[7];
        src.readCharArray(ReadData);
        mHeight = ReadData[0];
        mWeight = ReadData[1];
        mAge = ReadData[2];
        mDistanceUnit = ReadData[3];
        mWeightUnit = ReadData[4];
        mHeightUnit = ReadData[5];
        mGender = ReadData[6];
        // The int follows the char array, mirroring the write order.
        mActivityClass = src.readInt();
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

}
