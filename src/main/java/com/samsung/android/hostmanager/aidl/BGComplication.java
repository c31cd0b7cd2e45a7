/*
 * Pairs a background image path with a Complication for Gson mapping under the keys "BGPath" and
 * "BGComplication", and declares itself Parcelable through CREATOR. Both fields are protected, so
 * subclasses in other packages can read and set them directly.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BGComplication implements Parcelable{

    @SerializedName("BGPath")
    protected String bgPath;

    @SerializedName("BGComplication")
    protected Complication bgComplication;

    public BGComplication(String bgPath, Complication bgc) {
        this.bgPath = bgPath;
        this.bgComplication = bgc;
    }

    protected BGComplication(Parcel in) {
    }

    public void updateComplication( Complication complication ){

    }

    /**
     * Changes only the path. The complication stays as it was given to the constructor, because no
     * setter for it is declared here.
     */
    public void setSelectedBGPath(String p){
        bgPath = p;
    }

    public String getSelectedBGPath(){
        return bgPath;
    }

    public Complication getComplication(){
        return bgComplication;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BGComplication> CREATOR = new Creator<BGComplication>() {
        @Override
        public BGComplication createFromParcel(Parcel in) {
            return new BGComplication(in);
        }

        @Override
        public BGComplication[] newArray(int size) {
            return new BGComplication[size];
        }
    };
}
