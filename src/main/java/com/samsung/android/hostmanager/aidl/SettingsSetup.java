/*
 * Carries a set of setup flags and two int values, a clock color and an on/off value, across a
 * Parcel. Booleans travel as their String.valueOf text and are decoded with Boolean.valueOf, with
 * the clock color written as an int in the middle. readFromParcel must mirror writeToParcel field
 * for field. mGearWearOnOff is not parceled, so it reads back as 0.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class SettingsSetup implements Parcelable {
    private boolean mSmartRelay;
    private boolean mAlwaysOnClock;
    private boolean mMusicController;
    private boolean mContacts;
    private boolean mLogs;
    private boolean mSafety;
    private int mClockColor;
    private int mGearWearOnOff;

    /**
     * Sets six of the values in one call; mSafety and mGearWearOnOff keep their current values.
     * The parameter order puts clockColor before contacts.
     */
    public void initSettingsSetup(boolean smart,boolean alwaysOnClock,boolean musicController,int clockColor,boolean contacts,boolean logs){
        mSmartRelay = smart;
        mAlwaysOnClock = alwaysOnClock;
        mMusicController = musicController;
        mClockColor = clockColor;
        mContacts = contacts;
        mLogs = logs;
    }

    /**
     * Delegates to readFromParcel, which can also refill an existing instance from a Parcel.
     */
    protected SettingsSetup(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SettingsSetup> CREATOR = new Creator<SettingsSetup>() {
        @Override
        public SettingsSetup createFromParcel(Parcel in) {
            return new SettingsSetup(in);
        }

        @Override
        public SettingsSetup[] newArray(int size) {
            return new SettingsSetup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SettingsSetup(){
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(String.valueOf(mSmartRelay));
        dest.writeString(String.valueOf(mAlwaysOnClock));
        dest.writeString(String.valueOf(mMusicController));
        dest.writeInt(mClockColor);
        dest.writeString(String.valueOf(mContacts));
        dest.writeString(String.valueOf(mLogs));
        dest.writeString(String.valueOf(mSafety));
    }

    /**
     * Boolean.valueOf gives true only for the text "true" in any letter case, so a null or any
     * other string reads back as false. The int must be read fourth, between music controller and
     * contacts, as it was written.
     */
    public void readFromParcel(Parcel in) {
        mSmartRelay = Boolean.valueOf(in.readString());
        mAlwaysOnClock = Boolean.valueOf(in.readString());
        mMusicController = Boolean.valueOf(in.readString());
        mClockColor = in.readInt();
        mContacts = Boolean.valueOf(in.readString());
        mLogs = Boolean.valueOf(in.readString());
        mSafety = Boolean.valueOf(in.readString());
    }

    public boolean getSmart(){
        return mSmartRelay;
    }

    public void setSmart(boolean flag){
        mSmartRelay = flag;
    }

    public boolean getAlwayscOnClock(){
        return mAlwaysOnClock;
    }

    public void setAlwayscOnClock(boolean flag){
        mAlwaysOnClock = flag;
    }

    public boolean getMusicController(){
        return mMusicController;
    }

    public void setMusicController(boolean flag){
        mMusicController = flag;
    }

    public int getClockColor(){
        return mClockColor;
    }

    public void setClockColor(int color){
        mClockColor = color;
    }

    public boolean getContacts(){
        return mContacts;
    }

    public void setContacts(boolean flag){
        mContacts = flag;
    }

    public boolean getLogs(){
        return mLogs;
    }

    public void setLogs(boolean flag){
        mLogs = flag;
    }

    public boolean getSafety(){
        return mSafety;
    }

    public void setSafety(boolean flag){
        mSafety = flag;
    }

    public void setSettingsSetupInfo(){
    }

    public int getGearWearOnOff(){
        return mGearWearOnOff;
    }

    public void setGearWearOnOff(int onoff){
        mGearWearOnOff = onoff;
    }
}
