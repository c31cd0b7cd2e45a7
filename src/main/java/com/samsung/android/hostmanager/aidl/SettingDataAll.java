/*
 * Bundles a clock's settings for transfer over Binder: a preview-info object, an app-info object
 * and an item list, plus three byte arrays. CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads the three parcelables and then the three arrays in the same
 * order writeToParcel writes them. The no-argument constructor leaves every field null and callers
 * fill it through the setters before parceling; null values are acceptable at each slot because
 * writeParcelable and writeByteArray both record null.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingDataAll implements Parcelable {
    private static final String TAG = "SettingDataAll";
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private byte[] settingPreviewInfoData;

    private SettingsAppInfo mSettingsAppInfo;
    private SettingItems mSettingItems;
    private byte[] settingInfoListData;

    private ClockSampler mSampler;
    private byte[] samplerData;


    public static final Creator<SettingDataAll> CREATOR = new Creator<SettingDataAll>() {
        @Override
        public SettingDataAll createFromParcel(Parcel in) {
            return new SettingDataAll(in);
        }

        @Override
        public SettingDataAll[] newArray(int size) {
            return new SettingDataAll[size];
        }
    };

    public SettingDataAll() {

    }

    protected SettingDataAll(Parcel in) {
        // Each nested parcelable is read with its own class's loader so the framework can resolve
        // that type's CREATOR; the order must match writeToParcel.
        mSettingsClockPreviewInfo = in.readParcelable(SettingsClockPreviewInfo.class.getClassLoader());
        mSettingsAppInfo = in.readParcelable(SettingsAppInfo.class.getClassLoader());
        mSettingItems = in.readParcelable(SettingItems.class.getClassLoader());
        // createByteArray returns null when null was written, so absent byte data stays null after
        // the round trip.
        settingPreviewInfoData = in.createByteArray();
        settingInfoListData = in.createByteArray();
        samplerData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The incoming flags are passed unchanged to each nested parcelable.
        dest.writeParcelable(mSettingsClockPreviewInfo, flags);
        dest.writeParcelable(mSettingsAppInfo, flags);
        dest.writeParcelable(mSettingItems, flags);
        dest.writeByteArray(settingPreviewInfoData);
        dest.writeByteArray(settingInfoListData);
        dest.writeByteArray(samplerData);
    }

    public SettingsClockPreviewInfo getSettingsClockPreviewInfo() {
        return mSettingsClockPreviewInfo;
    }

    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo SettingsClockPreviewInfo) {
        this.mSettingsClockPreviewInfo = SettingsClockPreviewInfo;
    }

    /**
     * Stores the array reference, so bytes the caller changes afterwards are what the next
     * writeToParcel sends.
     */
    public void setSettingPreviewInfoByteArray(byte[] byteArray) {
        this.settingPreviewInfoData = byteArray;
    }

    public byte[] getSettingPreviewInfoByteArray() {
        return settingPreviewInfoData;
    }

    public SettingsAppInfo getSettingsAppInfo() {
        return mSettingsAppInfo;
    }

    public void setSettingsAppInfo(SettingsAppInfo SettingsAppInfo) {
        this.mSettingsAppInfo = SettingsAppInfo;
    }

    /**
     * This accessor pair reads and writes mSettingItems even though its name says item info list.
     */
    public SettingItems getSettingsItemInfoList() {
        return mSettingItems;
    }

    public void setSettingsItemInfoList(SettingItems items) {
        this.mSettingItems = items;
    }

    public void setSettingInfoListByteArray(byte[] byteArray) {
        this.settingInfoListData = byteArray;
    }

    public byte[] getSettingInfoListByteArray() {
        return settingInfoListData;
    }

    public void setClockSampler(ClockSampler sampler) {
        this.mSampler = sampler;
    }

    public void setClockSamplerByteArray(byte[] byteArray) {
        this.samplerData = byteArray;
    }

    public ClockSampler getClockSampler() {
        return mSampler;
    }

    public byte[] getClockSamplerByteArray() {
        return samplerData;
    }
}
