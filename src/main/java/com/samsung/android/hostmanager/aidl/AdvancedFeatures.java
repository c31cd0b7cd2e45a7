/*
 * Bundles a set of feature settings (fields named for do-not-disturb scheduling, theater and good
 * night modes, water lock, touch and bezel wake-up, screen capture, smart gestures, double-press
 * and press-and-hold) into one Parcelable value that can cross process boundaries. Most settings
 * are held as strings and two as int indices, while a PressAndHold object and a list of
 * DoublePressItem travel as nested parcelables. Values enter through the all-argument constructor
 * or the setters, are flattened by writeToParcel, and are rebuilt on the receiving side by
 * CREATOR, which calls the Parcel constructor. That constructor must read fields in exactly the
 * order writeToParcel writes them, so the two sequences have to change together.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Mutable holder with no validation: every setter stores its argument as given, including null,
 * and every getter returns the stored reference.
 */
public class AdvancedFeatures implements Parcelable {

    private String mIsTurnOnNowEnabled;

    private String mTunOnDaily;

    private String mEndTime;

    private String mDNDDate;

    private String mDNDStartTime;

    private String mDNDEndTime;

    private String mTheaterModeEndTime;

    private String mIsDNDScheduledEnabled;

    private String mWaterLockMode;

    private String mDNDLastModified;

    private String mTouchSensitivity;

    private String mTouchWakeUp;

    private String mScreenCapture;

    private String mIsGoodNightMode;

    private String mIsWakeupGesture;

    private String mIsBezelWakup;

    private String mTouchBezel;

    private String mEndTimeDisplay;

    private String mIsTheaterMode;

    private String mDNDEnabled;

    /**
     * Plain int index, unlike the string-valued flags around it; no range is checked anywhere in
     * this class.
     */
    private int mTheaterModeIndex;

    private int mDoublePressFeaturesIndex;

    /**
     * Nested parcelable that may be null; writeParcelable then writes a null marker and
     * readParcelable returns null.
     */
    private PressAndHold mPressAndHold;

    private String mSmartGestureEasyMute;

    private String mSmartGesturePhone;

    private String mSmartGestureCamera;

    /**
     * A null list round-trips as null through writeTypedList and createTypedArrayList, while an
     * empty list comes back as a new empty ArrayList.
     */
    private ArrayList<DoublePressItem> mDoublePressList;

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reading each value in the same
     * position and with the same type it was written; a read out of step would push every later
     * value into the wrong field or throw.
     */
    protected AdvancedFeatures(Parcel in) {
        // The int index comes first in the stream, ahead of all strings, matching the first
        // writeInt in writeToParcel.
        mDoublePressFeaturesIndex = in.readInt();
        mDNDEnabled = in.readString();
        mDNDDate = in.readString();
        mDNDStartTime = in.readString();
        mDNDEndTime = in.readString();
        mWaterLockMode = in.readString();
        mDNDLastModified = in.readString();
        mTouchSensitivity = in.readString();
        mTouchWakeUp = in.readString();
        mScreenCapture = in.readString();
        mEndTime = in.readString();
        mIsWakeupGesture = in.readString();
        mIsBezelWakup = in.readString();
        mEndTimeDisplay = in.readString();
        mIsTheaterMode = in.readString();
        mIsTurnOnNowEnabled = in.readString();
        // Second int, placed between the string fields; moving it on one side only would shift
        // every following read.
        mTheaterModeIndex = in.readInt();
        mIsGoodNightMode = in.readString();
        mIsDNDScheduledEnabled = in.readString();
        mTheaterModeEndTime = in.readString();
        mTouchBezel = in.readString();
        // Passes PressAndHold's own class loader so the nested object's class can be resolved
        // while unmarshalling.
        mPressAndHold = in.readParcelable(PressAndHold.class.getClassLoader());
        mTunOnDaily = in.readString();
        mSmartGestureEasyMute = in.readString();
        mSmartGesturePhone = in.readString();
        mSmartGestureCamera = in.readString();

        // Last item in the stream; each element is built through DoublePressItem.CREATOR.
        mDoublePressList = in.createTypedArrayList(DoublePressItem.CREATOR);
    }


    /**
     * Writes all values into dest in a fixed order, and that sequence together with the Parcel
     * constructor's reads forms the wire format, so a new field has to be added at the same
     * position in both. The flags value is only passed on to the nested PressAndHold.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDoublePressFeaturesIndex);
        dest.writeString(mDNDEnabled);
        dest.writeString(mDNDDate);
        dest.writeString(mDNDStartTime);
        dest.writeString(mDNDEndTime);
        dest.writeString(mWaterLockMode);
        dest.writeString(mDNDLastModified);
        dest.writeString(mTouchSensitivity);
        dest.writeString(mTouchWakeUp);
        dest.writeString(mScreenCapture);
        dest.writeString(mEndTime);
        dest.writeString(mIsWakeupGesture);
        dest.writeString(mIsBezelWakup);
        dest.writeString(mEndTimeDisplay);
        dest.writeString(mIsTheaterMode);
        dest.writeString(mIsTurnOnNowEnabled);
        dest.writeInt(mTheaterModeIndex);
        dest.writeString(mIsGoodNightMode);
        dest.writeString(mIsDNDScheduledEnabled);
        dest.writeString(mTheaterModeEndTime);
        dest.writeString(mTouchBezel);
        dest.writeParcelable(mPressAndHold, flags);
        dest.writeString(mTunOnDaily);
        dest.writeString(mSmartGestureEasyMute);
        dest.writeString(mSmartGesturePhone);
        dest.writeString(mSmartGestureCamera);
        // writeTypedList calls each DoublePressItem's own writeToParcel, so that class's layout is
        // part of this stream too.
        dest.writeTypedList(mDoublePressList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The Parcelable mechanism looks this field up by name, so it has to stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<AdvancedFeatures> CREATOR = new Creator<AdvancedFeatures>() {
        @Override
        public AdvancedFeatures createFromParcel(Parcel in) {
            return new AdvancedFeatures(in);
        }

        @Override
        public AdvancedFeatures[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AdvancedFeatures[size];
        }
    };



    public String getTunOnDaily() {
        return mTunOnDaily;
    }

    public void setTunOnDaily(String TunOnDaily) {
        this.mTunOnDaily = TunOnDaily;
    }

    public String getSmartGestureEasyMute() {
        return mSmartGestureEasyMute;
    }

    public void setSmartGestureEasyMute(String SmartGestureEasyMute) {
        this.mSmartGestureEasyMute = SmartGestureEasyMute;
    }

    public String getSmartGesturePhone() {
        return mSmartGesturePhone;
    }

    public void setSmartGesturePhone(String SmartGesturePhone) {
        this.mSmartGesturePhone = SmartGesturePhone;
    }

    public String getSmartGestureCamera() {
        return mSmartGestureCamera;
    }

    public void setSmartGestureCamera(String SmartGestureCamera) {
        this.mSmartGestureCamera = SmartGestureCamera;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state and
     * what writeToParcel later sends.
     */
    public ArrayList<DoublePressItem> getDoublePressList() {
        return mDoublePressList;
    }

    /**
     * Keeps the caller's list by reference; a null list is accepted and is written to the Parcel
     * as null.
     */
    public void setDoublePressList(ArrayList<DoublePressItem> doublePressList) {
        this.mDoublePressList = doublePressList;
    }

    public int getDoublePressFeaturesIndex() {
        return mDoublePressFeaturesIndex;
    }

    public void setDoublePressFeaturesIndex(int doublePressFeaturesIndex) {
        this.mDoublePressFeaturesIndex = doublePressFeaturesIndex;
    }



    public  String getDNDDate() {
        return mDNDDate;
    }

    public void setDNDDate(String DNDDate) { this.mDNDDate = DNDDate; }

    public String getDNDStartTime() {
        return mDNDStartTime;
    }

    public void setDNDStartTime(String DNDStartTime) { this.mDNDStartTime = DNDStartTime; }

    public String getDNDEndTime() {
        return mDNDEndTime;
    }

    public void setDNDEndTime(String DNDEndTime) {
        this.mDNDEndTime = DNDEndTime;
    }

    /**
     * Despite the is prefix this returns the stored String, which may be null, not a boolean.
     */
    public String isWaterLockMode() {
        return mWaterLockMode;
    }

    public void setWaterLockMode(String waterLockMode) {
        this.mWaterLockMode = waterLockMode;
    }

    /**
     * Like isWaterLockMode, returns the raw String rather than a boolean.
     */
    public String isTouchSensitivity() {
        return mTouchSensitivity;
    }

    public void setTouchSensitivity(String TouchSensitivity) {
        this.mTouchSensitivity = TouchSensitivity;
    }

    public String isScreenCapture() {
        return mScreenCapture;
    }

    public void setScreenCapture(String ScreenCapture) {
        this.mScreenCapture = ScreenCapture;
    }

    public  String getDNDLastModified() {
        return mDNDLastModified;
    }

    public  void setDNDLastModified(String DNDLastModified) { this.mDNDLastModified = DNDLastModified; }

    public String isTouchWakeUp() {
        return mTouchWakeUp;
    }

    public void setTouchWakeUp(String TouchWakeUp) {
        this.mTouchWakeUp = TouchWakeUp;
    }

    public String getEndTimeDisplay() {
        return mEndTimeDisplay;
    }

    public void setEndTimeDisplay(String EndTimeDisplay) {
        this.mEndTimeDisplay = EndTimeDisplay;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String EndTime) {
        this.mEndTime = EndTime;
    }

    public String getIsTheaterMode() {
        return mIsTheaterMode;
    }

    public void setIsTheaterMode(String IsTheaterMode) {
        this.mIsTheaterMode = IsTheaterMode ;
    }

    public String getIsWakeupGesture() {
        return mIsWakeupGesture;
    }

    public void setIsWakeupGesture(String IsWakeupGesture) {
        this.mIsWakeupGesture = IsWakeupGesture ;
    }

    public String getIsBezelWakup() {
        return mIsBezelWakup;
    }

    public void setIsBezelWakup(String IsBezelWakup) {
        this.mIsBezelWakup = IsBezelWakup ;
    }

    public String getIsTurnOnNowEnabled() {
        return mIsTurnOnNowEnabled;
    }

    public void setIsTurnOnNowEnabled(String mIsTurnOnNowEnabled) {
        this.mIsTurnOnNowEnabled = mIsTurnOnNowEnabled;
    }

    public String getIsDndScheduledEnabled() {
        return mIsDNDScheduledEnabled;
    }

    public void setIsDndScheduledEnabled(String IsDNDScheduledEnabled) {
        this.mIsDNDScheduledEnabled = IsDNDScheduledEnabled;
    }

    public String getIsGoodNightMode() {
        return mIsGoodNightMode;
    }

    public void setIsGoodNightMode(String IsGoodNightMode) {
        this.mIsGoodNightMode = IsGoodNightMode;
    }

    public int getTheaterModeIndex() {
        return mTheaterModeIndex;
    }

    public void setTheaterModeIndex(int TheaterModeIndex) {
        this.mTheaterModeIndex = TheaterModeIndex;
    }

    public String getTheaterModeEndTime() {
        return mTheaterModeEndTime;
    }

    public void setTheaterModeEndTime(String TheaterModeEndTime) {
        this.mTheaterModeEndTime = TheaterModeEndTime ;
    }

    public String getTouchBezel() { return mTouchBezel; }

    public void setTouchBezel(String TouchBezel) { this.mTouchBezel = TouchBezel ; }

    public PressAndHold getPressAndHold() { return mPressAndHold; }

    public void setPressAndHold(PressAndHold PressAndHold) { this.mPressAndHold = PressAndHold; }

    /**
     * Sets every field except mDNDEnabled, which stays null on instances built here. The parameter
     * order differs from the Parcel order and several Is-prefixed parameters land in fields
     * without that prefix, so match arguments by name: for example IsTouchWakeup goes to
     * mTouchWakeUp and IsScreenCapture to mScreenCapture.
     */
    public AdvancedFeatures( int DoublePressFeaturesIndex,
             ArrayList<DoublePressItem> DoublePressList,
             PressAndHold PressAndHold,
             String IsWakeupGesture,
             String IsTouchWakeup,
             String IsBezelWakeup,
             String IsWaterLockMode,
             String IsTouchSensitivity,
             String IsTurnOnNowEnabled,
             String EndTime,
             String EndTimeDisplay,
             String DNDScheduledEnabled,
             String DNDDate,
             String DNDStartTime,
             String DNDEndTime,
             String TheaterModeEndTime,
             int TheaterModeIndex,
             String IsTheaterMode,
             String IsGoodNightMode,
             String IsScreenCapture,
             String DNDLastModified,
             String TouchBezel,
             String TunOnDaily,
             String SmartGestureEasyMute,
             String SmartGesturePhone,
             String SmartGestureCamera) {
        this.mDoublePressFeaturesIndex = DoublePressFeaturesIndex;
        // Stores the list reference without copying, so the caller and this object share one list.
        this.mDoublePressList = DoublePressList;
        this.mPressAndHold= PressAndHold;
        this.mIsWakeupGesture = IsWakeupGesture;
        this.mTouchWakeUp = IsTouchWakeup;
        this.mIsBezelWakup = IsBezelWakeup;
        this.mWaterLockMode=IsWaterLockMode;
        this.mTouchSensitivity=IsTouchSensitivity;
        this.mIsTurnOnNowEnabled=IsTurnOnNowEnabled;
        this.mEndTime=EndTime;
        this.mEndTimeDisplay=EndTimeDisplay;
        this.mIsDNDScheduledEnabled = DNDScheduledEnabled;
        this.mDNDDate = DNDDate;
        this.mDNDStartTime = DNDStartTime;
        this.mDNDEndTime = DNDEndTime;
        this.mTheaterModeEndTime = TheaterModeEndTime;
        this.mTheaterModeIndex = TheaterModeIndex;
        this.mIsTheaterMode = IsTheaterMode ;
        this.mIsGoodNightMode = IsGoodNightMode;
        this.mScreenCapture = IsScreenCapture;
        this.mDNDLastModified = DNDLastModified;
        this.mTouchBezel = TouchBezel;
        this.mTunOnDaily = TunOnDaily;
        this.mSmartGestureEasyMute = SmartGestureEasyMute;
        this.mSmartGesturePhone = SmartGesturePhone;
        this.mSmartGestureCamera = SmartGestureCamera;
    }



}
