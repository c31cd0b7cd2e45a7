/*
 * Holds one watch's identity and region values (model, versions, sale code, country, CSC, MCC,
 * MNC) as a mutable bean whose setters return the object, so calls can be chained.
 * GearInfoProvider fills it, isKoreaGear reads the country code, and toJsonString turns the whole
 * object into JSON through Gson.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

public class GearInfo{
    /**
     * The id, sale code, country code, CSC, MCC and MNC start as empty strings while the other
     * fields start null; Gson leaves null fields out by default, so unset model or version fields
     * are absent from the JSON.
     */
    String mDeviceId = "";
    String mSoftwareVersion;
    String mModel;
    String mModelName;
    String mSaleCode = "";
    String mSerialNumber;
    String mOsVersion;
    String mCountryCode = "";

    String mCsc = "";
    String mMcc = "";
    String mMnc = "";

    public String getDeviceId() {
        return mDeviceId;
    }

    public GearInfo setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
        return this;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public GearInfo setSoftwareVersion(String mSoftwareVersion) {
        this.mSoftwareVersion = mSoftwareVersion;
        return this;
    }

    public String getModel() {
        return mModel;
    }

    public GearInfo setModel(String mModel) {
        this.mModel = mModel;
        return this;
    }

    public String getModelName() {
        return mModelName;
    }

    public GearInfo setModelName(String mModelName) {
        this.mModelName = mModelName;
        return this;
    }

    public String getSaleCode() {
        return mSaleCode;
    }

    public GearInfo setSaleCode(String mSaleCode) {
        this.mSaleCode = mSaleCode;
        return this;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public GearInfo setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
        return this;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public GearInfo setOsVersion(String mOsVersion) {
        this.mOsVersion = mOsVersion;
        return this;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public GearInfo setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
        return this;
    }

    public String getCsc() {
        return mCsc;
    }

    public GearInfo setCsc(String mCsc) {
        this.mCsc = mCsc;
        return this;
    }

    public String getMcc() {
        return mMcc;
    }

    public GearInfo setMcc(String mMcc) {
        this.mMcc = mMcc;
        return this;
    }

    public String getMnc() {
        return mMnc;
    }

    public GearInfo setMnc(String mMnc) {
        this.mMnc = mMnc;
        return this;
    }

    /**
     * Gson names the JSON keys after the field names, e.g. {"mCountryCode":"KR"}, so renaming a
     * field changes the output format.
     */
    public String toJsonString(){
        return new GsonBuilder().create().toJson(this, GearInfo.class);
    }

    /**
     * Returns false for a null or empty country code; otherwise compares by upper-casing, so "kr"
     * and "KR" both give true.
     */
    public boolean isKoreaGear() {
        if(TextUtils.isEmpty(mCountryCode))
            return false;
        return TextUtils.equals(mCountryCode.toUpperCase(),"KR");
    }
}
