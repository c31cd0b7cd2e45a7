/*
 * Carries a call-forwarding configuration between processes as a Parcelable. It covers support
 * flag, type, carrier with MCC/MNC, SIM policy, forwarding and disable numbers, carrier
 * requirement, SMS forwarding, primary-number and multi-SIM settings. The full constructor sets
 * all fifteen fields, and writeToParcel and readFromParcel walk the same fifteen fields in the
 * same order, with each boolean as a single byte. The Parcel constructor and CREATOR both delegate
 * to readFromParcel, and toString gives a multi-line dump for logs.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallForwardSetup implements Parcelable {
    private boolean mCfSupport;
    private String mCfType;
    private String mCarrier;
    private String mMcc;
    private String mMnc;
    private String mSimPolicy;
    private boolean mFreeSrv;
    private String mFwdNum;
    private String mDisableNum;
    private String mCarrierReq;
    private boolean mSmsFwd;
    private boolean mSupportPrimary;
    private String mPrimaryNum;
    private boolean mMultiSim;
    /**
     * Private, and set in this class only by the full constructor or readFromParcel.
     */
    private String mMultiSimCategory;

    /**
     * Fills every field from a parcel written by writeToParcel.
     */
    public CallForwardSetup(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Argument order follows the field declarations, which is also the parcel order.
     */
    public CallForwardSetup(boolean cfSupport, String cfType, String carrier, String mcc, String mnc
            ,String simPolicy, boolean freeSrv, String fwdNum, String disableNum, String carrierReq, boolean smsFwd
            ,boolean supportPrimary, String primaryNum, boolean multiSim,String multiSimCategory) {
        mCfSupport = cfSupport;
        mCfType = cfType;
        mCarrier = carrier;
        mMcc = mcc;
        mMnc = mnc;
        mSimPolicy = simPolicy;
        mFreeSrv = freeSrv;
        mFwdNum = fwdNum;
        mDisableNum = disableNum;
        mCarrierReq = carrierReq;
        mSmsFwd = smsFwd;
        mSupportPrimary = supportPrimary;
        mPrimaryNum = primaryNum;
        mMultiSim = multiSim;
        mMultiSimCategory = multiSimCategory;
    }

    public void setCfSupport(boolean cfSupport) {
        mCfSupport = cfSupport;
    }

    public void setCfType(String cfType) {
        mCfType = cfType;
    }

    public void setCarrier(String carrier) {
        mCarrier = carrier;
    }

    public void setMcc(String mcc) {
        mMcc = mcc;
    }

    public void setMnc(String mnc) {
        mMnc = mnc;
    }

    public void setSimPolicy(String simPolicy) {
        mSimPolicy = simPolicy;
    }

    public void setFreeSrv(boolean freeSrv) {
        mFreeSrv = freeSrv;
    }

    public void setFwdNum(String fwdNum) {
        mFwdNum = fwdNum;
    }

    public void setDisableNum(String disableNum) {
        mDisableNum = disableNum;
    }

    public void setCarrierReq(String carrierReq) {
        mCarrierReq = carrierReq;
    }

    public void setSmsFwd(boolean smsFwd) {
        mSmsFwd = smsFwd;
    }

    public void setSupportPrimary(boolean supportPrimary) {
        mSupportPrimary = supportPrimary;
    }

    public void setPrimaryNum(String primaryNum) {
        mPrimaryNum = primaryNum;
    }

    public void setMultiSim(boolean multiSim) {
        mMultiSim = multiSim;
    }

    public boolean getCfSupport() {
        return mCfSupport;
    }

    public String getCfType() {
        return mCfType;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getMnc() {
        return mMnc;
    }

    public String getSimPolicy() {
        return mSimPolicy;
    }

    public boolean getFreeSrv() {
        return mFreeSrv;
    }

    public String getFwdNum() {
        return mFwdNum;
    }

    public String getDisableNum() {
        return mDisableNum;
    }

    public String getCarrierReq() {
        return mCarrierReq;
    }

    public boolean getSmsFwd() {
        return mSmsFwd;
    }

    public boolean getSupportPrimary() {
        return mSupportPrimary;
    }

    public String getPrimaryNum() {
        return mPrimaryNum;
    }

    public boolean getMultiSim() {
        return mMultiSim;
    }

    public String getMultiSimCategory() {
        return mMultiSimCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 0x01 or 0x00 bytes interleaved with strings. The exact sequence
        // is what readFromParcel replays, so inserting a field means adding it at the same
        // position in both methods.
        dest.writeByte((byte) (mCfSupport ? 0x01 : 0x00));
        dest.writeString(mCfType);
        dest.writeString(mCarrier);
        dest.writeString(mMcc);
        dest.writeString(mMnc);
        dest.writeString(mSimPolicy);
        dest.writeByte((byte) (mFreeSrv ? 0x01 : 0x00));
        dest.writeString(mFwdNum);
        dest.writeString(mDisableNum);
        dest.writeString(mCarrierReq);
        dest.writeByte((byte) (mSmsFwd ? 0x01 : 0x00));
        dest.writeByte((byte) (mSupportPrimary ? 0x01 : 0x00));
        dest.writeString(mPrimaryNum);
        dest.writeByte((byte) (mMultiSim ? 0x01 : 0x00));
        dest.writeString(mMultiSimCategory);
    }

    public void readFromParcel(Parcel p) {
        // Only a byte equal to 1 reads as true, so any other value, including 0x00, becomes false.
        mCfSupport = (p.readByte() == 1) ? true : false;
        mCfType = p.readString();
        mCarrier = p.readString();
        mMcc = p.readString();
        mMnc = p.readString();
        mSimPolicy = p.readString();
        mFreeSrv = (p.readByte() == 1) ? true : false;
        mFwdNum = p.readString();
        mDisableNum = p.readString();
        mCarrierReq = p.readString();
        mSmsFwd = (p.readByte() == 1) ? true : false;
        mSupportPrimary = (p.readByte() == 1) ? true : false;
        mPrimaryNum = p.readString();
        mMultiSim = (p.readByte() == 1) ? true : false;
        mMultiSimCategory = p.readString();
    }

    /**
     * Both methods only construct objects: createFromParcel reads through the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CallForwardSetup> CREATOR = new Parcelable.Creator<CallForwardSetup>() {
        public CallForwardSetup createFromParcel(Parcel p) {
            return new CallForwardSetup(p);
        }

        public CallForwardSetup[] newArray(int size) {
            return new CallForwardSetup[size];
        }
    };

    @Override
    public String toString() {
        // Concatenates one line per field as name and value. For example, a supported setup starts
        // with "\n[-- CallForwardSetup --]\nmCfSupport : true".
        String s = "\n[-- CallForwardSetup --]";
        s += "\nmCfSupport : " + mCfSupport;
        s += "\nmCfType : " + mCfType;
        s += "\nmCarrier : " + mCarrier;
        s += "\nmMcc : " + mMcc;
        s += "\nmMnc : " + mMnc;
        s += "\nmSimPolicy : " + mSimPolicy;
        s += "\nmFreeSrv : " + mFreeSrv;
        s += "\nmFwdNum : " + mFwdNum;
        s += "\nmDisableNum : " + mDisableNum;
        s += "\nmCarrierReq : " + mCarrierReq;
        s += "\nmSmsFwd : " + mSmsFwd;
        s += "\nmSupportPrimary : " + mSupportPrimary;
        s += "\nmPrimaryNum : " + mPrimaryNum;
        s += "\nmMultiSim : " + mMultiSim;
        s += "\nmMultiSimCategory : " + mMultiSimCategory;
        s += "\n-------------------------";
        return s;
    }
}
