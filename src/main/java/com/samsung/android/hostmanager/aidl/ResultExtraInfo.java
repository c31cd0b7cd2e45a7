/*
 * Holds a list of favourite strings that can travel two ways. Gson maps it under the JSON key
 * "FavouritesList" through the SerializedName annotation. writeList and readArrayList move it
 * through a Parcel, with CREATOR rebuilding an instance. clear releases the list, after which the
 * getter returns null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultExtraInfo implements Parcelable {

    @SerializedName("FavouritesList")
    private ArrayList<String> mFavouritesList = null;

    public ResultExtraInfo() {
    }

    /**
     * Empties the list and then drops the reference. Any caller still holding the same list, from
     * the getter or from setFavouritesList, sees it become empty. A second call does nothing
     * because of the null check.
     */
    public void clear() {
        if (mFavouritesList != null) {
            mFavouritesList.clear();
            mFavouritesList = null;
        }
    }

    protected ResultExtraInfo(Parcel in) {
        // Reads back the values writeList stored in writeToParcel. A list written as null is read
        // back as null.
        mFavouritesList = in.readArrayList(HashMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the element count followed by each element as a generic value.
        dest.writeList(mFavouritesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFavouritesList(ArrayList<String> FavouritesList) {
        mFavouritesList = FavouritesList;
    }
    public ArrayList<String> getFavouritesList() {
        return mFavouritesList;
    }

    public static final Creator<ResultExtraInfo> CREATOR = new Creator<ResultExtraInfo>() {
        @Override
        public ResultExtraInfo createFromParcel(Parcel in) {
            return new ResultExtraInfo(in);
        }

        @Override
        public ResultExtraInfo[] newArray(int size) {
            return new ResultExtraInfo[size];
        }
    };
}
