/*
 * Mutable holder for the request parameters of a members banner call: locale, device, network, app
 * and build values plus an app id and secret key. Every setter stores its argument unchanged and
 * returns this, so a caller can fill the object in one chained expression, and each getter reads
 * the matching field back. Nothing is validated or defaulted, so any field left unset stays null.
 */
package com.samsung.android.weather.persistence.source.remote.service.banner.members;

public class MembersBannerParam {

    /**
     * Fields are package-private, so code in the same package can read them without the getters;
     * all are kept as strings, so any number formatting is up to the caller.
     */
    String language  ;
    String country   ;
    String appId     ;
    String secretKey ;
    String salesCode ;
    String mcc       ;
    String mnc       ;
    String model     ;
    String packageName ;
    String osVer     ;
    String versionCode ;

    /**
     * Returns this rather than void so setters chain, e.g. new
     * MembersBannerParam().setLanguage(a).setCountry(b); calling a setter again overwrites the
     * earlier value.
     */
    public MembersBannerParam setLanguage(String language) {
        this.language = language;
        return this;
    }

    public MembersBannerParam setCountry(String country) {
        this.country = country;
        return this;
    }

    public MembersBannerParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public MembersBannerParam setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public MembersBannerParam setSalesCode(String salesCode) {
        this.salesCode = salesCode;
        return this;
    }

    public MembersBannerParam setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    public MembersBannerParam setMnc(String mnc) {
        this.mnc = mnc;
        return this;
    }

    public MembersBannerParam setModel(String model) {
        this.model = model;
        return this;
    }

    public MembersBannerParam setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public MembersBannerParam setOsVer(String osVer) {
        this.osVer = osVer;
        return this;
    }

    public MembersBannerParam setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getModel() {
        return model;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
