/*
 * Collects several settings results in one Parcelable: three nested Parcelable objects, a
 * ClockSampler, a ResultExtraInfo and four raw byte arrays. A caller builds it with the no-arg
 * constructor, where every field starts null, and fills it through setters. It is then sent with
 * writeToParcel and rebuilt on the other side through CREATOR. The write and read methods walk the
 * fields in one shared order: three nested objects, three byte arrays, the extra info object, then
 * its byte array.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultDataAll implements Parcelable {

    /**
     * Nested Parcelables. Each may be null, because writeParcelable writes a null marker and
     * readParcelable returns null for it.
     */
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private SettingsAppInfo mSettingsAppInfo;
    private SettingItems mSettingItems;
    private ClockSampler mSampler;
    /**
     * Raw byte payloads kept next to the object forms. Nothing in this class derives an array from
     * its object or the reverse, so each is set and read on its own.
     */
    private byte[] settingPreviewInfoData;
    private byte[] settingInfoListData;
    private byte[] samplerData;
    private ResultExtraInfo resultExtraInfo;
    private byte[] resultExtraInfoData;


    public ResultDataAll() {
    }

    protected ResultDataAll(Parcel in) {
        // Each readParcelable gets the class loader of the expected type so the nested class can
        // be found while unparceling. The sequence here must stay identical to writeToParcel.
        mSettingsClockPreviewInfo = in.readParcelable(SettingsClockPreviewInfo.class.getClassLoader());
        mSettingsAppInfo = in.readParcelable(SettingsAppInfo.class.getClassLoader());
        mSettingItems = in.readParcelable(SettingItems.class.getClassLoader());
        // createByteArray returns null for an array written as null, and otherwise a new array
        // with the written contents.
        settingPreviewInfoData = in.createByteArray();
        settingInfoListData = in.createByteArray();
        samplerData = in.createByteArray();
        resultExtraInfo = in.readParcelable(ResultExtraInfo.class.getClassLoader());
        resultExtraInfoData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to each nested writeParcelable call.
        dest.writeParcelable(mSettingsClockPreviewInfo, flags);
        dest.writeParcelable(mSettingsAppInfo, flags);
        dest.writeParcelable(mSettingItems, flags);
        // The three byte arrays go after the three nested objects and before resultExtraInfo. The
        // Parcel constructor relies on exactly this position.
        dest.writeByteArray(settingPreviewInfoData);
        dest.writeByteArray(settingInfoListData);
        dest.writeByteArray(samplerData);
        dest.writeParcelable(resultExtraInfo, flags);
        dest.writeByteArray(resultExtraInfoData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultDataAll> CREATOR = new Creator<ResultDataAll>() {
        @Override
        public ResultDataAll createFromParcel(Parcel in) {
            return new ResultDataAll(in);
        }

        @Override
        public ResultDataAll[] newArray(int size) {
            return new ResultDataAll[size];
        }
    };

    public SettingsClockPreviewInfo getSettingsResultClockPreviewInfo() {
        return this.mSettingsClockPreviewInfo;
    }

    public void setSettingsResultClockPreviewInfo(SettingsClockPreviewInfo settingsClockPreviewInfo) {
        mSettingsClockPreviewInfo = settingsClockPreviewInfo;
    }

    public SettingsAppInfo getSettingsResultAppInfo() {
        return this.mSettingsAppInfo;
    }

    public void setSettingsResultAppInfo(SettingsAppInfo settingsAppInfo) {
        mSettingsAppInfo = settingsAppInfo;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up here and in the
     * next parcel write.
     */
    public void setSettingPreviewInfoByteArray(byte[] SettingPreviewInfoByteArray) {
        settingPreviewInfoData = SettingPreviewInfoByteArray;
    }
    public byte[] getSettingPreviewInfoByteArray() {
        return settingPreviewInfoData;
    }

    public void setSettingInfoListByteArray(byte[] SettingInfoListByteArray) {
        settingInfoListData = SettingInfoListByteArray;
    }
    public byte[] getSettingInfoListByteArray() {
        return settingInfoListData;
    }
    public SettingItems getSettingsItemInfoList() {
        return this.mSettingItems;
    }

    public void setSettingsItemInfoList(SettingItems settingItems) {
        mSettingItems = settingItems;
    }

    public ClockSampler getSampler() {
        return this.mSampler;
    }

    public void setSampler(ClockSampler sampler) {
        this.mSampler = sampler;
    }

    public byte[] getSamplerData() {
        return samplerData;
    }

    public void setSamplerData(byte[] samplerDataByte) {
        this.samplerData = samplerDataByte;
    }

    public ResultExtraInfo getResultExtraInfo() {
        return resultExtraInfo;
    }

    /**
     * Like the other setters, stores the reference without copying it.
     */
    public void setResultExtraInfo(ResultExtraInfo resultExtraInfo) {
        this.resultExtraInfo = resultExtraInfo;
    }

    public byte[] getResultExtraInfoData() {
        return resultExtraInfoData;
    }

    public void setResultExtraInfoData(byte[] resultExtraInfoData) {
        this.resultExtraInfoData = resultExtraInfoData;
    }

    private static final String TAG = ResultDataAll.class.getSimpleName();
}
