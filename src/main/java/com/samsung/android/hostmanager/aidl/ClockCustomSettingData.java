package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * This is a AIDL data structure class for creating ClockCustomSettingData (Watchface sharing/getting data)
 * 
 */
public class ClockCustomSettingData implements Parcelable {
    /**
     * Bundles preview, item list, sampler, app info and extra result so they travel as one
     * Parcelable.
     */
    private SettingsClockPreviewInfo mSettingsClockPreviewInfo;
    private SettingItems mItemList;
    private ClockSampler mSettingClockSampler;
    private SettingsAppInfo msettingsAppInfo;
    private ResultExtraInfo mResultExtraInfo;

    /**
     * Constructor for ClockCustomSettingData.
     */
    public ClockCustomSettingData() {

    }

    /**
     * Clears each held child before dropping it, so anyone else still holding the same child
     * objects sees them emptied too. The app info is only dereferenced, not cleared. A second call
     * finds every field null and does nothing.
     */
    public void clear() {
        if (this.mSettingsClockPreviewInfo != null) {
            mSettingsClockPreviewInfo.clearAllInfoData();
            mSettingsClockPreviewInfo = null;
        }
        if (this.mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        if(this.mSettingClockSampler != null)
        {
            mSettingClockSampler.clear();
            mSettingClockSampler = null;
        }
        this.msettingsAppInfo = null;

        if (this.mResultExtraInfo != null) {
            mResultExtraInfo.clear();
            mResultExtraInfo = null;
        }
    }

    /**
     * Constructor.
     * @param in The Parcel
     */
    protected ClockCustomSettingData(Parcel in) {
        // Reads the five nested Parcelables in the order writeToParcel writes them; each null
        // written comes back null.
        mSettingsClockPreviewInfo = in.readParcelable(SettingsClockPreviewInfo.class
                .getClassLoader());
        mItemList = in.readParcelable(SettingItems.class
                .getClassLoader());
        mSettingClockSampler = in.readParcelable(ClockSampler.class
                .getClassLoader());
        msettingsAppInfo = in.readParcelable(SettingsAppInfo.class
                .getClassLoader());
        mResultExtraInfo = in.readParcelable(ResultExtraInfo.class.getClassLoader());
    }

    public static final Creator<ClockCustomSettingData> CREATOR = new Creator<ClockCustomSettingData>() {
        @Override
        public ClockCustomSettingData createFromParcel(Parcel in) {
            return new ClockCustomSettingData(in);
        }

        @Override
        public ClockCustomSettingData[] newArray(int size) {
            return new ClockCustomSettingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order in step with the Parcel constructor.
        out.writeParcelable(mSettingsClockPreviewInfo, flags);
        out.writeParcelable(mItemList, flags);
        out.writeParcelable(mSettingClockSampler, flags);
        out.writeParcelable(msettingsAppInfo, flags);
        out.writeParcelable(mResultExtraInfo, flags);
    }

    /**
     * Set the setting items list.
     * @param items The SettingItems instance.
     */
    public void setSettingsItemInfoList(SettingItems items) {
        mItemList = items;
    }

    /**
     * Set the clock preview info.
     * @param info The clock preview info.
     */
    public void setSettingsClockPreviewInfo(SettingsClockPreviewInfo info) {
        mSettingsClockPreviewInfo = info;
    }

    /**
     * Get the clock preview info.
     * @return The SettingsClockPreviewInfo instance.
     */
    public SettingsClockPreviewInfo getSettingsClockPreviewInfo() {
        return mSettingsClockPreviewInfo;
    }

    /**
     * Get the setting items list.
     * @return The SettingItems instance.
     */
    public SettingItems getSettingsItemInfoList() {
        return mItemList;
    }

    /**
     * Set the sampler setting info.
     * @param samplerInfo The sampler setting info.
     */
    public void setClockSampler(ClockSampler samplerInfo) {
        mSettingClockSampler = samplerInfo;
    }

    /**
     * Get the sampler setting info.
     * @return The sampler setting info.
     */
    public ClockSampler getWatchFaceSampler() {
        return mSettingClockSampler;
    }

    public SettingsAppInfo getSettingsAppInfo() {
        return msettingsAppInfo;
    }

    public void setSettingsAppInfo(SettingsAppInfo settingsAppInfo) {
        this.msettingsAppInfo = settingsAppInfo;
    }

    /**
     * Update the setting info selected values with WatchFaceSampler data.
     * @param index Sampler index in array. It is used to get a proper set of selected values.
     */
    public void updateSelectedInfoWithSampler(int index) {
        // Does nothing unless both the item list and the sampler are set.
        if (mItemList == null || mSettingClockSampler == null) {
            return;
        }

        // Copies the sampler's selection at the given index onto each matching item, keyed by item
        // name. Items with no name, no sampler entry, a null sampler selection or no selection
        // list keep their current selection.
        for (SettingsItemInfo itemInfo : mItemList.getItemList()) {
            String name = itemInfo.getName();

            if (name == null) {
                continue;
            }
            // The entry found by name is cast to ClockSamplerData; any other entry type throws
            // ClassCastException here.
            ClockSamplerData samplerItemInfo = mSettingClockSampler.getSamplerInfoListItem(index).get(name);
            if (samplerItemInfo != null) {
                ISelection selectedValue = samplerItemInfo.getSelection();
                if (selectedValue != null) {
                    if (itemInfo.getSelections() != null) {
                        itemInfo.getSelections().selectByValue(selectedValue);
                    }
                }
            }
        }
    }

    public ResultExtraInfo getResultExtraInfo() {
        return mResultExtraInfo;
    }

    public void setResultExtraInfo(ResultExtraInfo mResultExtraInfo) {
        this.mResultExtraInfo = mResultExtraInfo;
    }
}
