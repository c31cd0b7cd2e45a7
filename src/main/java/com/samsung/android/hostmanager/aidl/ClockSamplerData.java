/*
 * Wraps one sampler value, either a setting selection or a background complication, as stored in
 * the slot maps of ClockSampler and written by Gson under its two keys.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClockSamplerData implements Parcelable {

    @SerializedName("SamplerDataSelection")
    private ISelection selection;

    @SerializedName("SamplerDataBGComplication")
    private BGComplication bgComplication;

    /**
     * Each constructor sets only one of the two fields and leaves the other null.
     */
    public ClockSamplerData(ISelection selection) {
        this.selection = selection;
    }

    public ClockSamplerData(BGComplication bgComplication) {
        this.bgComplication = bgComplication;
    }

    protected ClockSamplerData(Parcel in) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ISelection getSelection() {
        return selection;
    }

    public void setSelection(ISelection selection) {
        this.selection = selection;
    }

    public BGComplication getBgComplication() {
        return bgComplication;
    }

    public void setBgComplication(BGComplication bgComplication) {
        this.bgComplication = bgComplication;
    }

    public static final Creator<ClockSamplerData> CREATOR = new Creator<ClockSamplerData>() {
        @Override
        public ClockSamplerData createFromParcel(Parcel in) {
            return new ClockSamplerData(in);
        }

        @Override
        public ClockSamplerData[] newArray(int size) {
            return new ClockSamplerData[size];
        }
    };

}
