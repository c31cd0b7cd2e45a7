/*
 * Holds a set of eSIM manual setting values as an Android Parcelable, so it can travel inside
 * intents or bundles. Each field is boxed or a reference, so null can mean unset, and the getters
 * return it unchanged. writeToParcel and readFromParcel walk the fields in one fixed order. The
 * parcel stores no names, so the two methods must change together: a mismatch shifts every later
 * value. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EsimSGCManualSettingTestModel implements Parcelable {

    /**
     * Boxed Boolean, so null is a third state that survives the parcel round trip. Unboxing a null
     * value in a caller throws NullPointerException.
     */
    private Boolean mEsSupport;

    private Boolean mOnlineSupport;

    private Boolean mQrSupport;

    private Boolean mOfflineSupport;

    private List<String> mSmdpAddress;

    private Boolean mCallforking;

    private List<String> mEsAddress;

    private String mOperatorName;

    private Boolean mExtendedAuthSupport;

    private String mGmFeature;

    private Boolean mOneNumberQueryAllowed;

    private Boolean mManageSubscriptionSupport;

    private Boolean mUnSubscribeSupport;

    private Boolean mDisableVersionControl;

    /**
     * Returns Boolean rather than boolean, so the result may be null.
     */
    public Boolean isEsSupport() {
        return mEsSupport;
    }

    public void setEsSupport(Boolean esSupport) {
        mEsSupport = esSupport;
    }

    public Boolean isOnlineSupport() {
        return mOnlineSupport;
    }

    public void setOnlineSupport(Boolean onlineSupport) {
        mOnlineSupport = onlineSupport;
    }

    public Boolean isQrSupport() {
        return mQrSupport;
    }

    public void setQrSupport(Boolean qrSupport) {
        mQrSupport = qrSupport;
    }

    public Boolean isOfflineSupport() {
        return mOfflineSupport;
    }

    public void setOfflineSupport(Boolean offlineSupport) {
        mOfflineSupport = offlineSupport;
    }

    public List<String> getSmdpAddress() {
        return mSmdpAddress;
    }

    public void setSmdpAddress(List<String> smdpAddress) {
        mSmdpAddress = smdpAddress;
    }

    public Boolean isCallforking() {
        return mCallforking;
    }

    public void setCallforking(Boolean callforking) {
        mCallforking = callforking;
    }

    public List<String> getEsAddress() {
        return mEsAddress;
    }

    public void setEsAddress(List<String> esAddress) {
        mEsAddress = esAddress;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void setOperatorName(String operatorName) {
        mOperatorName = operatorName;
    }

    public Boolean isExtendedAuthSupport() {
        return mExtendedAuthSupport;
    }

    public void setExtendedAuthSupport(Boolean extendedAuthSupport) {
        mExtendedAuthSupport = extendedAuthSupport;
    }

    public String getGmFeature() {
        return mGmFeature;
    }

    public void setGmFeature(String gmFeature) {
        mGmFeature = gmFeature;
    }

    public Boolean isOneNumberQueryAllowed() {
        return mOneNumberQueryAllowed;
    }

    public void setOneNumberQueryAllowed(Boolean oneNumberQueryAllowed) {
        mOneNumberQueryAllowed = oneNumberQueryAllowed;
    }

    public Boolean isManageSubscriptionSupport() {
        return mManageSubscriptionSupport;
    }

    public void setManageSubscriptionSupport(Boolean manageSubscriptionSupport) {
        mManageSubscriptionSupport = manageSubscriptionSupport;
    }

    public Boolean isUnSubscribeSupport() {
        return mUnSubscribeSupport;
    }

    public void setUnSubscribeSupport(Boolean unSubscribeSupport) {
        mUnSubscribeSupport = unSubscribeSupport;
    }

    public Boolean isDisableVersionControl() {
        return mDisableVersionControl;
    }

    public void setDisableVersionControl(Boolean disableVersionControl) {
        mDisableVersionControl = disableVersionControl;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public EsimSGCManualSettingTestModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null Booleans are written and read back as
        // null.
        dest.writeValue(mEsSupport);
        dest.writeValue(mOnlineSupport);
        dest.writeValue(mQrSupport);
        dest.writeValue(mOfflineSupport);
        // A null list is written as null and comes back null from createStringArrayList, while an
        // empty list comes back empty.
        dest.writeStringList(mSmdpAddress);
        dest.writeValue(mCallforking);
        dest.writeStringList(mEsAddress);
        dest.writeString(mOperatorName);
        dest.writeValue(mExtendedAuthSupport);
        dest.writeString(mGmFeature);
        dest.writeValue(mOneNumberQueryAllowed);
        dest.writeValue(mManageSubscriptionSupport);
        dest.writeValue(mUnSubscribeSupport);
        dest.writeValue(mDisableVersionControl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android looks up this field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<EsimSGCManualSettingTestModel> CREATOR = new Creator<EsimSGCManualSettingTestModel>() {
        @Override
        public EsimSGCManualSettingTestModel createFromParcel(Parcel parcel) {
            return new EsimSGCManualSettingTestModel(parcel);
        }

        @Override
        public EsimSGCManualSettingTestModel[] newArray(int size) {
            return new EsimSGCManualSettingTestModel[size];
        }
    };

    /**
     * Used by CREATOR. Fields are filled only through readFromParcel.
     */
    public EsimSGCManualSettingTestModel(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Public, so an existing instance can be refilled from a parcel. Reads must mirror
     * writeToParcel in order and method; for example, mSmdpAddress is fifth in both.
     */
    public void readFromParcel(Parcel source) {
        mEsSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mOnlineSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mQrSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mOfflineSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        // createStringArrayList pairs with the writeStringList call in writeToParcel.
        mSmdpAddress = source.createStringArrayList();
        mCallforking = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mEsAddress = source.createStringArrayList();
        mOperatorName = source.readString();
        mExtendedAuthSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mGmFeature = source.readString();
        mOneNumberQueryAllowed = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mManageSubscriptionSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mUnSubscribeSupport = (Boolean) source.readValue(Boolean.class.getClassLoader());
        mDisableVersionControl = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }
}
