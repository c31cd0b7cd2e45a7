/*
 * Wraps a package name and one ThirdWatchfaceCustomSettingInfoData payload under the JSON keys
 * "PackageName" and "data", so both travel as a single Gson-mapped object. The constructor fills
 * both through their setters.
 */
package com.samsung.android.hostmanager.watchface;

import com.google.gson.annotations.SerializedName;

/**
 * Third Party WSP Custom Info class.</br>
 */
public class ThirdWatchfaceCustomInfo {
    /* Member variables ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------ */
    @SerializedName("PackageName")
    private String mPackageName = "";

    /**
     * Starts null, and the constructor replaces it with the passed object, which may itself be
     * null. Callers of getData should therefore be ready for null.
     */
    @SerializedName("data")
    private ThirdWatchfaceCustomSettingInfoData mData = null;

    @SerializedName("msgId")
    private String mMessageId;

    /* Public constructors ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public ThirdWatchfaceCustomInfo(String packageName, ThirdWatchfaceCustomSettingInfoData data) {
        // No message id is taken here, so the "msgId" field keeps its default after construction.
        setPackage(packageName);
        setData(data);
    }

    /* Public methods --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- */
    public void setPackage(String packageName) {
        mPackageName = packageName;
    }

    public void setData(ThirdWatchfaceCustomSettingInfoData data) {
        mData = data;
    }

    public ThirdWatchfaceCustomSettingInfoData getData() {
        return mData;
    }

    public String getPackage() {
        return mPackageName;
    }

}
