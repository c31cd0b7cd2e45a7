/*
 * Groups TTS settings state into one Parcelable: a selected index, a list of available entries, a
 * list of downloadable entries and a speech rate. Both lists are written as typed lists between
 * the two ints. They are rebuilt with AvailableTTS.CREATOR and DownloadableTTS.CREATOR, so those
 * element types must keep their own write and read orders in step. There is no no-argument
 * constructor; instances come from the four-argument constructor or from CREATOR.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TTSSettings implements Parcelable {

    /**
     * The initial 0 is overwritten by both constructors.
     */
    private int mSelectedIndex = 0;
    private ArrayList<AvailableTTS> mAvailableTTSList;
    private ArrayList<DownloadableTTS> mDownloadableTTSList;
    private int mSpeechRate;

    protected TTSSettings(Parcel in) {
        mSelectedIndex = in.readInt();
        // The read order is index, available list, downloadable list, rate, mirroring
        // writeToParcel. Either list comes back null if it was written as null.
        mAvailableTTSList = in.createTypedArrayList(AvailableTTS.CREATOR);
        mDownloadableTTSList = in.createTypedArrayList(DownloadableTTS.CREATOR);
        mSpeechRate = in.readInt();
    }

    public static final Creator<TTSSettings> CREATOR = new Creator<TTSSettings>() {
        @Override
        public TTSSettings createFromParcel(Parcel in) {
            return new TTSSettings(in);
        }

        @Override
        public TTSSettings[] newArray(int size) {
            return new TTSSettings[size];
        }
    };

    public ArrayList<AvailableTTS> getAvailableTTSList() {
        return mAvailableTTSList;
    }

    public void setAvailableTTSList(ArrayList<AvailableTTS> mAvailableTTSList) {
        this.mAvailableTTSList = mAvailableTTSList;
    }

    public ArrayList<DownloadableTTS> getDownloadableTTSList() {
        return mDownloadableTTSList;
    }

    public void setDownloadableTTSList(ArrayList<DownloadableTTS> mDownloadableTTSList) {
        this.mDownloadableTTSList = mDownloadableTTSList;
    }

    public int getSpeechRate() {
        return mSpeechRate;
    }

    public void setSpeechRate(int mSpeechRate) {
        this.mSpeechRate = mSpeechRate;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int mSelectedIndex) {
        this.mSelectedIndex = mSelectedIndex;
    }

    /**
     * Stores the list references as given rather than copies, so later changes by the caller show
     * through.
     */
    public TTSSettings(int mSelectedIndex, ArrayList<AvailableTTS> mAvailableTTSList, ArrayList<DownloadableTTS> mDownloadableTTSList, int mSpeechRate) {
        this.mSelectedIndex = mSelectedIndex;
        this.mAvailableTTSList = mAvailableTTSList;
        this.mDownloadableTTSList = mDownloadableTTSList;
        this.mSpeechRate = mSpeechRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSelectedIndex);
        // The lists are written between the two ints. A new field must go in the matching position
        // in the Parcel constructor.
        dest.writeTypedList(this.mAvailableTTSList);
        dest.writeTypedList(this.mDownloadableTTSList);
        dest.writeInt(mSpeechRate);
    }
}
