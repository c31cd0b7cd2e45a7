/*
 * Holds one app's notification delivery settings for a device, such as a byte limit, a list of
 * component codes and alert values, and moves them through a Parcel. The full constructor copies
 * alert style, sound and vibration from an AlertSettings if one is given. The component-array
 * constructor sets only the components and leaves the other fields at their defaults.
 * readFromParcel reads back, field for field, the layout that writeToParcel writes.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfo implements Parcelable {

    public static final int TITLE = 0;
    public static final int TIME = 1;
    public static final int BODY = 2;
    public static final int THUMBNAIL = 3;

    /**
     * These defaults remain for any field a constructor leaves unset; the three alert fields stay
     * -1 when no AlertSettings is applied.
     */
    private String mDeviceID = "DUMMY";
    private int mAppId = 0;
    private int mMaxByte = 300;
    /**
     * Null until set; writeToParcel sends null as an empty array, so after a round trip the reader
     * gets a zero-length array rather than null.
     */
    private int[] mComponents = null;
    /**
     * Has no setter; only the full constructor and readFromParcel change it.
     */
    private boolean mIsGearOnHand;
    private boolean mShowWhileUsingPhone;
    private int mAlertStyle = -1;
    private int mSound = -1;
    private int mVibration = -1;

    public NotificationInfo() {
    }

    public NotificationInfo(String deviceId,
                            int appId,
                            int maxByte,
                            boolean showWhileUsingPhone,
                            boolean isGearOnHand,
                            AlertSettings alertSettings) {
        mDeviceID = deviceId;
        mAppId = appId;
        mMaxByte = maxByte;
        mShowWhileUsingPhone = showWhileUsingPhone;
        mIsGearOnHand = isGearOnHand;

        // With a null AlertSettings, alert style, sound and vibration keep their -1 defaults.
        if (alertSettings != null) {
            mAlertStyle = alertSettings.getAlertStyle();
            mSound = alertSettings.getSound();
            mVibration = alertSettings.getVibration();
        }
    }

    /**
     * Keeps the given array itself rather than a copy; all other fields stay at their defaults.
     */
    public NotificationInfo(int[] components) {
        mComponents = components;
    }

    protected NotificationInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceID);
        dest.writeInt(mAppId);
        dest.writeInt(mMaxByte);
        // The length is written explicitly, and Parcel.writeIntArray also writes its own length,
        // so the reader can size its array before readIntArray fills it.
        int[] components = mComponents != null ? mComponents : new int[0];
        dest.writeInt(components.length);
        dest.writeIntArray(components);
        dest.writeByte((byte) (mShowWhileUsingPhone ? 1 : 0));
        dest.writeByte((byte) (mIsGearOnHand ? 1 : 0));
        dest.writeInt(mAlertStyle);
        dest.writeInt(mSound);
        dest.writeInt(mVibration);
    }

    public void readFromParcel(Parcel in) {
        mDeviceID = in.readString();
        mAppId = in.readInt();
        mMaxByte = in.readInt();
        // Sizes the array from the explicit length written above; readIntArray then reads its own
        // length and the elements into that array.
        int components_len = in.readInt();
        mComponents = new int[components_len];
        in.readIntArray(mComponents);
        mShowWhileUsingPhone = in.readByte() == 1;
        mIsGearOnHand = in.readByte() == 1;
        mAlertStyle = in.readInt();
        mSound = in.readInt();
        mVibration = in.readInt();
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel in) {
            return new NotificationInfo(in);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    public String getDeviceId() {
        return mDeviceID;
    }

    public void setDeviceId(String deviceId) {
        mDeviceID = deviceId;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public int getMaxByte() {
        return mMaxByte;
    }

    public void setMaxByte(int maxByte) {
        mMaxByte = maxByte;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object.
     */
    public int[] getComponent() {
        return mComponents;
    }

    public void setComponent(int[] components) {
        mComponents = components;
    }

    public boolean getShowWhileUsingPhone() {
        return mShowWhileUsingPhone;
    }

    public void setShowWhileUsingPhone(boolean showWhileUsingPhone) {
        mShowWhileUsingPhone = showWhileUsingPhone;
    }

    public boolean getIsGearOnHand() {
        return mIsGearOnHand;
    }

    public int getAlertStyle() {
        return mAlertStyle;
    }

    public int getSound() {
        return mSound;
    }

    public int getVibration() {
        return mVibration;
    }
}
