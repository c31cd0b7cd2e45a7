package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * This is a AIDL data structure class for creating settings info result data.
 * 
 */
public class ClockCustomSettingByteData implements Parcelable {
    /**
     * Every field except settingsAppInfo holds already-encoded bytes, and any of them may be null.
     */
    private byte[] settingClockSamplerData;
    private SettingsAppInfo settingsAppInfo;
    private byte[] settingPreviewInfoData;
    private byte[] resultExtraInfoData;
    private byte[] settingInfoListData;

    /**
     * Clear all data.
     */
    public void clear() {
        // Drops references only; arrays handed out earlier through the getters stay intact for
        // whoever holds them.
        settingClockSamplerData = null;
        settingsAppInfo = null;
        settingPreviewInfoData = null;
        settingInfoListData = null;
        resultExtraInfoData = null;
    }

    /**
     * Constructor for ClockCustomSettingByteData.
     */
    public ClockCustomSettingByteData() {
    }

    /**
     * The constructor for setting sampler image data and clock preview for ClockCustomSettingByteData.
     * @param settingClockSamplerData The setting sampler image data
     * @param settingsAppInfo The setting app information.
     * @param settingPreviewInfoData The clock hand preview.
     * @param settingInfoListData Setting info list of all setting items.
     * @param resultExtraInfoData The extra result info data.
     */
    public ClockCustomSettingByteData(byte[] settingClockSamplerData, SettingsAppInfo settingsAppInfo,
            byte[] settingPreviewInfoData, byte[] settingInfoListData, byte[] resultExtraInfoData) {
        // The setting info list comes before the extra result data here, which is the same order
        // the Parcel uses.
        this.settingClockSamplerData = settingClockSamplerData;
        this.settingsAppInfo = settingsAppInfo;
        this.settingPreviewInfoData = settingPreviewInfoData;
        this.settingInfoListData = settingInfoListData;
        this.resultExtraInfoData = resultExtraInfoData;
    }

    /**
     * Constructor.
     * @param in The Parcel
     */
    protected ClockCustomSettingByteData(Parcel in) {
        // Order must match writeToParcel: sampler, app info, preview, setting info list, extra
        // data. A null array is written as length -1 and read back as null, so null survives the
        // round trip.
        settingClockSamplerData = in.createByteArray();
        // The SettingsAppInfo class loader lets the nested Parcelable be instantiated; a null
        // written comes back null.
        settingsAppInfo = in.readParcelable(SettingsAppInfo.class
                .getClassLoader());
        settingPreviewInfoData = in.createByteArray();
        settingInfoListData = in.createByteArray();
        resultExtraInfoData = in.createByteArray();
    }

    /**
     * Creator of ClockCustomSettingByteData
     */
    public static final Creator<ClockCustomSettingByteData> CREATOR = new Creator<ClockCustomSettingByteData>() {
        @Override
        public ClockCustomSettingByteData createFromParcel(Parcel in) {
            return new ClockCustomSettingByteData(in);
        }

        @Override
        public ClockCustomSettingByteData[] newArray(int size) {
            return new ClockCustomSettingByteData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this in step with the Parcel constructor; the app info sits between the sampler and
        // preview arrays.
        out.writeByteArray(settingClockSamplerData);
        out.writeParcelable(settingsAppInfo, flags);
        out.writeByteArray(settingPreviewInfoData);
        out.writeByteArray(settingInfoListData);
        out.writeByteArray(resultExtraInfoData);
    }

    /**
     * Get the byte data for clock sampler.
     * @return The byte data for clock sampler.
     */
    public byte[] getClockSamplerByteArray() {
        // Returns the internal array without copying, so changes by the caller alter this object.
        return settingClockSamplerData;
    }

    /**
     * Get the clock hand preview image.
     * @return The clock hand preview image byte data.
     */
    public byte[] getSettingPreviewInfoByteArray() {
        return settingPreviewInfoData;
    }

    /**
     * Get the byte data for setting info list of all setting items.
     * @return The byte data for setting info list.
     */
    public byte[] getSettingInfoListByteArray() {
        return settingInfoListData;
    }

    /**
     * Get information of settings app which should be handled.
     * @return Returns settings app information. It can be null.
     */
    public SettingsAppInfo getSettingsAppInfo() {
        return settingsAppInfo;
    }

    /**
     * Get information of extra settings data.
     * @return Extra information.
     */
    public byte[] getResultExtraInfoData() {
        return resultExtraInfoData;
    }
}
