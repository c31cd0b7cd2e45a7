/*
 * Holds the list of complication backgrounds and finds the one a Background has selected. The
 * lookup compares each entry's id with the Background's selected id.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplicationBGs implements Parcelable {
    private static final String TAG = ComplicationBGs.class.getSimpleName();

    /**
     * Each constructor replaces this null with a list: an empty one, or one read from the parcel.
     */
    @SerializedName("ComplicationBG")
    private ArrayList<ComplicationBG> mComplicationBGs = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list so the parcel constructor can rebuild it with
        // ComplicationBG.CREATOR.
        dest.writeTypedList(mComplicationBGs);
    }

    public static final Creator<ComplicationBGs> CREATOR = new Creator<ComplicationBGs>() {
        @Override
        public ComplicationBGs createFromParcel(Parcel in) {
            return new ComplicationBGs(in);
        }

        @Override
        public ComplicationBGs[] newArray(int size) {
            return new ComplicationBGs[size];
        }
    };

    public ComplicationBGs() {
        mComplicationBGs = new ArrayList<ComplicationBG>();
    }

    protected ComplicationBGs(Parcel in) {
        mComplicationBGs = in.createTypedArrayList(ComplicationBG.CREATOR);
    }

    /**
     * Returns the live list, so additions by callers are seen by getSelectedComplicationBG.
     */
    public ArrayList<ComplicationBG> getComplicationBGsList() {
        return mComplicationBGs;
    }

    /**
     * Returns the first background whose id equals the Background's selected id, or null when none
     * matches. Every entry needs a non-null id, because equals is called on it.
     */
    public ComplicationBG getSelectedComplicationBG(Background background) {
        for (ComplicationBG bg : mComplicationBGs) {
            if(bg.getId().equals(background.getSelectedComplicationBGId())){
                return bg;
            }
        }
        return null;
    }
}
