/*
 * Carries a set of sound and vibration preferences as one Parcelable value so it can cross a
 * Binder boundary between processes. Most values are strings, two are int indexes, two are lists,
 * and four are nested Parcelable objects. A caller either fills every field through the long
 * public constructor or gets an instance rebuilt by CREATOR, and then reads or changes single
 * values through the getters and setters. writeToParcel and the Parcel constructor must walk the
 * 26 fields in the same order, which matches neither the field declarations nor the constructor
 * arguments.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A plain mutable holder: no field is checked or given a default, so any value, including null,
 * passes unchanged through the constructor, the setters and a round trip through a Parcel.
 */
public class SoundSetting implements Parcelable{

    private String mSoundMode;
    private String mVibWithSound;
    private String mRingtone;
    private String mMedia;
    private String mNotification;
    private String mSystem;
    private String mLongVibration;
    /**
     * The four object-typed settings (mRingtoneVibration, mNotificationVibration, mMuteDurtaion,
     * mTouchFeedback) are themselves Parcelable and travel with their class name, unlike the
     * elements of mRingtoneList.
     */
    private RingtoneVibration mRingtoneVibration;
    private String mNotificationSound;
    private NotificationVibration mNotificationVibration;
    private String mTouchSound;
    private MuteDuration mMuteDurtaion;
    private String mAccessibility;
    private String mTickingSound;
    private String mHourlyChime;
    private String mScreenLockSound;
    private String mChargingSound;
    private String mDialingKeypadTone;
    private String mBixby;
    private int mVibrationIntensityIndex;
    /**
     * Both lists are held by reference, and neither the constructor nor the setters copy them.
     */
    private ArrayList<String> mVibrationIntensityList;
    private ArrayList<Ringtone> mRingtoneList;
    private String mHIghLightOnly;
    private int mRingtoneIndex;
    private String mVibrationFeedback;
    private TouchFeedback mTouchFeedback;

    public String getVibrationFeedback() {
        return mVibrationFeedback;
    }

    public void setVibrationFeedback(String mVibrationFeedback) {
        this.mVibrationFeedback = mVibrationFeedback;
    }

    public TouchFeedback getTouchFeedback() {
        return mTouchFeedback;
    }

    public void setTouchFeedback(TouchFeedback mTouchFeedback) {
        this.mTouchFeedback = mTouchFeedback;
    }

    public MuteDuration getMuteDurtaion() {
        return mMuteDurtaion;
    }

    public void setMuteDurtaion(MuteDuration mMuteDurtaion) {
        this.mMuteDurtaion = mMuteDurtaion;
    }

    public String getAccessibility() {
        return mAccessibility;
    }

    public void setAccessibility(String mAccessibility) {
        this.mAccessibility = mAccessibility;
    }

    public String getTickingSound() {
        return mTickingSound;
    }

    public void setTickingSound(String mTickingSound) {
        this.mTickingSound = mTickingSound;
    }

    public String getHourlyChime() {
        return mHourlyChime;
    }

    public void setHourlyChime(String mHourlyChime) {
        this.mHourlyChime = mHourlyChime;
    }

    public String getScreenLockSound() {
        return mScreenLockSound;
    }

    public void setScreenLockSound(String mScreenLockSound) {
        this.mScreenLockSound = mScreenLockSound;
    }

    public String getChargingSound() {
        return mChargingSound;
    }

    public void setChargingSound(String mChargingSound) {
        this.mChargingSound = mChargingSound;
    }

    public String getDialingKeypadTone() {
        return mDialingKeypadTone;
    }

    public void setDialingKeypadTone(String mDialingKeypadTone) {
        this.mDialingKeypadTone = mDialingKeypadTone;
    }



    /**
     * Exposes the field mBixby under this getter name; the value sits between mMuteDurtaion and
     * mVibrationIntensityIndex in the parcel order.
     */
    public String getBixbyVoice() {
        return mBixby;
    }

    public void setBixbyVoice(String mBixby) {
        this.mBixby = mBixby;
    }

    public int getVibrationIntensityIndex() {
        return mVibrationIntensityIndex;
    }

    public void setVibrationIntensityIndex(int mVibrationIntensityIndex) {
        this.mVibrationIntensityIndex = mVibrationIntensityIndex;
    }

    /**
     * Returns the stored list object itself, so adding to or removing from the result changes this
     * setting and what the next writeToParcel sends.
     */
    public ArrayList<String> getVibrationIntensityList() {
        return mVibrationIntensityList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits the caller makes to that list
     * show up here too.
     */
    public void setVibrationIntensitiyList(ArrayList<String> mVibrationIntensityList) {
        this.mVibrationIntensityList = mVibrationIntensityList;
    }

    public String getHIghLightOnly() {
        return mHIghLightOnly;
    }

    public void setHIghLightOnly(String mHIghLightOnly) {
        this.mHIghLightOnly = mHIghLightOnly;
    }

    public int getRingtoneIndex() {
        return mRingtoneIndex;
    }

    public void setRingtoneIndex(int mRingtoneIndex) {
        this.mRingtoneIndex = mRingtoneIndex;
    }

    /**
     * Like the intensity list, this is the live stored list; edits made through it are parceled on
     * the next write.
     */
    public ArrayList<Ringtone> getRingtoneList() {
        return mRingtoneList;
    }

    public void setRingtoneList(ArrayList<Ringtone> mRingtoneList) {
        this.mRingtoneList = mRingtoneList;
    }

    /**
     * Assigns all 26 fields directly from the arguments, which follow their own order and match
     * neither the parcel nor the declarations. Adding a field therefore means updating this
     * signature, writeToParcel and the Parcel constructor separately.
     */
    public SoundSetting(String mSoundMode, String mVibWithSound, String mRingtone, String mAccessibility, String mMedia, String mNotification, String mSystem, String mBixby, int mVibrationIntensityIndex,
                        ArrayList<String> mVibrationIntensityList, String mLongVibration, int mRingtoneIndex, String mHIghLightOnly, ArrayList<Ringtone> mRingtoneList, RingtoneVibration mRingtoneVibration,
                        String mNotificationSound, NotificationVibration mNotificationVibration,
                        String mTouchSound, MuteDuration mMuteDurtaion, String mTickingSound, String mHourlyChime
    , String mScreenLockSound, String mChargingSound, String mDialingKeypadTone, String mVibrationFeedback, final TouchFeedback mTouchFeedback) {
        this.mSoundMode = mSoundMode;
        this.mVibWithSound = mVibWithSound;
        this.mRingtone = mRingtone;
        this.mAccessibility = mAccessibility;
        this.mMedia = mMedia;
        this.mNotification = mNotification;
        this.mSystem = mSystem;
        this.mBixby = mBixby;
        this.mVibrationIntensityIndex = mVibrationIntensityIndex;
        this.mVibrationIntensityList = mVibrationIntensityList;
        this.mLongVibration = mLongVibration;
        this.mRingtoneIndex = mRingtoneIndex;
        this.mHIghLightOnly = mHIghLightOnly;
        this.mRingtoneList=mRingtoneList;
        this.mRingtoneVibration = mRingtoneVibration;
        this.mNotificationSound = mNotificationSound;
        this.mNotificationVibration = mNotificationVibration;
        this.mTouchSound = mTouchSound;
        this.mMuteDurtaion = mMuteDurtaion;
        this.mTickingSound = mTickingSound;
        this.mHourlyChime = mHourlyChime;
        this.mScreenLockSound = mScreenLockSound;
        this.mChargingSound = mChargingSound;
        this.mDialingKeypadTone = mDialingKeypadTone;
        this.mVibrationFeedback = mVibrationFeedback;
        this.mTouchFeedback = mTouchFeedback;
    }

    public String getSoundMode() {
        return mSoundMode;
    }

    public void setSoundMode(String mSoundMode) {
        this.mSoundMode = mSoundMode;
    }

    /**
     * Despite the is prefix, returns the stored string as is, so callers must read the text
     * themselves; isLongVibration and isTouchSound work the same way.
     */
    public String isVibWithSound() {
        return mVibWithSound;
    }

    public void setVibWithSound(String mVibWithSound) {
        this.mVibWithSound = mVibWithSound;
    }

    public String getRingtone() {
        return mRingtone;
    }

    public void setRingtone(String mRingtone) {
        this.mRingtone = mRingtone;
    }

    public String getMedia() {
        return mMedia;
    }

    public void setMedia(String mMedia) {
        this.mMedia = mMedia;
    }

    public String getNotification() {
        return mNotification;
    }

    public void setNotification(String mNotification) {
        this.mNotification = mNotification;
    }

    public String getSystem() {
        return mSystem;
    }

    public void setSystem(String mSystem) {
        this.mSystem = mSystem;
    }



    public String isLongVibration() {
        return mLongVibration;
    }

    public void setLongVibration(String mLongVibration) {
        this.mLongVibration = mLongVibration;
    }

    public RingtoneVibration getRingtoneVibration() {
        return mRingtoneVibration;
    }

    public void setRingtoneVibration(RingtoneVibration mRingtoneVibration) {
        this.mRingtoneVibration = mRingtoneVibration;
    }

    public String getNotificationSound() {
        return mNotificationSound;
    }

    public void setNotificationSound(String mNotificationSound) {
        this.mNotificationSound = mNotificationSound;
    }

    public NotificationVibration getNotificationVibration() {
        return mNotificationVibration;
    }

    public void setNotificationVibration(NotificationVibration mNotificationVibration) {
        this.mNotificationVibration = mNotificationVibration;
    }

    public String isTouchSound() {
        return mTouchSound;
    }

    public void setTouchSound(String mTouchSound) {
        this.mTouchSound = mTouchSound;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel stores no field names,
     * so reading one value out of turn shifts every later value and can misread an int as part of
     * a string.
     */
    protected SoundSetting(Parcel in) {
        mSoundMode = in.readString();
        mVibWithSound = in.readString();
        mRingtone = in.readString();
        // writeParcelable recorded the concrete class name, so a class loader is needed to find
        // and build that class; the nested type's own loader is passed so the lookup works in the
        // receiving process.
        mTouchFeedback= in.readParcelable(TouchFeedback.class.getClassLoader());
        mVibrationFeedback = in.readString();
        mTickingSound = in.readString();
        mHourlyChime = in.readString();
        mScreenLockSound = in.readString();
        mChargingSound = in.readString();
        mDialingKeypadTone = in.readString();
        mAccessibility = in.readString();
        mMedia = in.readString();
        mNotification = in.readString();
        mSystem = in.readString();
        mMuteDurtaion = in.readParcelable(MuteDuration.class.getClassLoader());
        mBixby=in.readString();
        mVibrationIntensityIndex = in.readInt();
        // Builds a new ArrayList from the written count and strings, or returns null if the sender
        // wrote a null list.
        mVibrationIntensityList = in.createStringArrayList();
        mLongVibration = in.readString();
        mRingtoneIndex = in.readInt();
        // writeTypedList stores no class names, so the element CREATOR must be given here to
        // rebuild each Ringtone; a null list written by the sender comes back as null.
        mRingtoneList = in.createTypedArrayList(Ringtone.CREATOR);
        mHIghLightOnly = in.readString();
        mRingtoneVibration = in.readParcelable(RingtoneVibration.class.getClassLoader());
        mNotificationSound = in.readString();
        mNotificationVibration = in.readParcelable(NotificationVibration.class.getClassLoader());
        mTouchSound = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SoundSetting> CREATOR = new Creator<SoundSetting>() {
        @Override
        public SoundSetting createFromParcel(Parcel in) {
            return new SoundSetting(in);
        }

        @Override
        public SoundSetting[] newArray(int size) {
            return new SoundSetting[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format shared with the Parcel constructor; flags are only
        // passed on to the nested writeParcelable calls.
        dest.writeString(mSoundMode);
        dest.writeString(mVibWithSound);
        dest.writeString(mRingtone);
        dest.writeParcelable(mTouchFeedback, flags);
        dest.writeString(mVibrationFeedback);
        dest.writeString(mTickingSound);
        dest.writeString(mHourlyChime);
        dest.writeString(mScreenLockSound);
        dest.writeString(mChargingSound);
        dest.writeString(mDialingKeypadTone);
        dest.writeString(mAccessibility);
        dest.writeString(mMedia);
        dest.writeString(mNotification);
        dest.writeString(mSystem);
        // writeParcelable accepts null and records it, so readParcelable returns null on the other
        // side rather than failing.
        dest.writeParcelable(mMuteDurtaion, flags);
        dest.writeString(mBixby);
        // The two indexes are primitives, so they always carry a number, never null.
        dest.writeInt(mVibrationIntensityIndex);
        dest.writeStringList(mVibrationIntensityList);
        dest.writeString(mLongVibration);
        dest.writeInt(mRingtoneIndex);
        dest.writeTypedList(mRingtoneList);
        dest.writeString(mHIghLightOnly);
        dest.writeParcelable(mRingtoneVibration, flags);
        dest.writeString(mNotificationSound);
        dest.writeParcelable(mNotificationVibration, flags);
        dest.writeString(mTouchSound);
    }
}
