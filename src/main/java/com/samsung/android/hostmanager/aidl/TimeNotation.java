/*
 * Holds AM/PM notation layout data: a list of TimeNotationPos entries plus one image file name for
 * AM and one for PM, with Gson keys given by the annotations. writeToParcel writes the typed list
 * and then the two names, and the Parcel constructor reads them in that order. setImageFileName
 * and getFileImageName pick the slot by comparing the notation with "AM" or "PM". The comparison
 * is case-sensitive, so "am" selects neither slot.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeNotation implements Parcelable {

    public static final String TAG = "TimeNotation";

    public static final String TIME_NOTATION_AM = "AM";
    public static final String TIME_NOTATION_PM = "PM";

    public static final String LANGUAGE_KR = "kr";
    public static final String LANGUAGE_EN = "en";

    @SerializedName("TimeNotationPos")
    private ArrayList<TimeNotationPos> mTimeNotationPos;
    @SerializedName("fileImageName_AM")
    private String mfileImageName_AM;
    @SerializedName("fileImageName_PM")
    private String mfileImageName_PM;

    public TimeNotation() {
        // Starts with an empty list so addTimeNotationPos can append without a null check.
        mTimeNotationPos = new ArrayList<>();
        mfileImageName_AM = null;
        mfileImageName_PM = null;
    }

    protected TimeNotation(Parcel in) {
        mTimeNotationPos = in.createTypedArrayList(TimeNotationPos.CREATOR);
        mfileImageName_AM = in.readString();
        mfileImageName_PM = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mTimeNotationPos);
        dest.writeString(mfileImageName_AM);
        dest.writeString(mfileImageName_PM);
    }

    public static final Creator<TimeNotation> CREATOR = new Creator<TimeNotation>() {
        @Override
        public TimeNotation createFromParcel(Parcel in) {
            return new TimeNotation(in);
        }

        @Override
        public TimeNotation[] newArray(int size) {
            return new TimeNotation[size];
        }
    };

    public void addTimeNotationPos(String timeNotation, int posX, int posY) {
        // Entries accumulate in call order; adding the same notation twice keeps both positions.
        mTimeNotationPos.add(new TimeNotationPos(timeNotation, posX, posY));
    }

    public void setImageFileName(String timeNotation, String timeNotationFileName) {
        // Calling equals on the constant means a null notation matches neither branch instead of
        // throwing, and the call does nothing.
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            mfileImageName_AM = timeNotationFileName;
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            mfileImageName_PM = timeNotationFileName;
        }
    }

    public String getFileImageName(String timeNotation) {
        if (TIME_NOTATION_AM.equals(timeNotation)) {
            return mfileImageName_AM;
        } else if (TIME_NOTATION_PM.equals(timeNotation)) {
            return mfileImageName_PM;
        }
        // Returns null both for a notation other than "AM" or "PM" and for a slot that was never
        // set, so callers cannot tell the two apart.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
