/*
 * Holds developer-option override values as plain fields with getters and setters: device identity
 * strings, a location with a timestamp, integer version and server selectors, and feature
 * switches. WXSystemFeature reads the model, manufacturer and brand from this entity through
 * WXDevOpts.getEntity() while WXDevOpts.isEnabled() is true, so these values replace the real
 * build fields. Setters store their argument unchecked and getters return it as stored, except
 * getModel, getManufacturer and getBrand, which fall back to the android.os.Build values.
 */
package com.samsung.android.weather.infrastructure.debug.entity;

import android.os.Build;
import android.text.TextUtils;

public class WXDevOptsEntity {
    /**
     * Works out to 1000 * 60 * 60 = 3,600,000 milliseconds.
     */
    public static final long DEFAULT_LIFE_TIME = 1000 * 60 * 60; // 1 hour

    /**
     * Fields are package-private, so code in this package can read or write them directly,
     * bypassing the getters and the Build fallbacks of getModel, getManufacturer and getBrand.
     */
    String apiLanguage;
    String salesCode;
    /**
     * model, manufacturer and brand may be left null or empty; their getters then return
     * Build.MODEL, Build.MANUFACTURER and Build.BRAND instead.
     */
    String model;
    String manufacturer;
    String brand;
    String packageName;

    /**
     * Coordinates are kept as unparsed strings, so any number format or an invalid value passes
     * through unchanged; they stay null until set.
     */
    String latitude;
    String longitude;
    long timeStamp;

    /**
     * Starts as an empty string, unlike the other String fields, which start as null;
     * getForecastProvider returns "" until a value is set, though setForecastProvider can still
     * store null.
     */
    String forecastProvider = "";

    /**
     * Unset int fields read as 0 and unset boolean fields as false, so a fresh entity reports
     * every switch off.
     */
    int dbVersion;
    int androidVersion;
    int sepVersion;

    int gearMode;

    int remoteConfigServer;
    int membersBannerServer;

    boolean enableRadar;
    boolean enableWebLink;
    boolean enableEdgeScreen;
    boolean enableAODScreen;
    boolean slogEnc;
    /**
     * isSamsung and isCurrentOnly carry the is prefix in the field name, so their accessors are
     * isSamsung/setSamsung and isCurrentOnly/setCurrentOnly, and those setters assign without this
     * because the parameter names differ.
     */
    boolean isSamsung;
    /**
     * Read through isGalaxyStoreStaging and written through setGalaxyStoreServerType; the two
     * accessors have different names but share this one field.
     */
    boolean galaxyStoreServerType;
    boolean timeLimitApply;
    boolean isCurrentOnly;

    boolean geoEnable;
    boolean minimizeKeyboard;
    boolean massDevice;

    boolean usVendor;
    boolean disputeArea;
    boolean limitedDisputeArea;

    boolean verizon;

    public String getForecastProvider() {
        return forecastProvider;
    }

    public void setForecastProvider(String forecastProvider) {
        this.forecastProvider = forecastProvider;
    }

    public boolean isVerizon() {
        return verizon;
    }

    public void setVerizon(boolean verizon) {
        this.verizon = verizon;
    }

    public boolean isUsVendor() {
        return usVendor;
    }

    public void setUsVendor(boolean usVendor) {
        this.usVendor = usVendor;
    }

    public boolean isDisputeArea() {
        return disputeArea;
    }

    public void setDisputeArea(boolean disputeArea) {
        this.disputeArea = disputeArea;
    }

    public boolean isLimitedDisputeArea() {
        return limitedDisputeArea;
    }

    public void setLimitedDisputeArea(boolean limitedDisputeArea) {
        this.limitedDisputeArea = limitedDisputeArea;
    }

    public boolean isMinimizeKeyboard() {
        return minimizeKeyboard;
    }

    public void setMinimizeKeyboard(boolean minimizeKeyboard) {
        this.minimizeKeyboard = minimizeKeyboard;
    }

    public boolean isMassDevice() {
        return massDevice;
    }

    public void setMassDevice(boolean massDevice) {
        this.massDevice = massDevice;
    }

    public boolean isGeoEnable() {
        return geoEnable;
    }

    public void setGeoEnable(boolean geoEnable) {
        this.geoEnable = geoEnable;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isSlogEnc() {
        return slogEnc;
    }

    public void setSlogEnc(boolean slogEnc) {
        this.slogEnc = slogEnc;
    }

    public boolean isSamsung() {
        return isSamsung;
    }

    public void setSamsung(boolean samsung) {
        isSamsung = samsung;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getModel() {
        // TextUtils.isEmpty is true for both null and "", so either falls back to Build.MODEL; a
        // model set to "" yields the device's own model string, while a whitespace-only value is
        // returned as stored.
        return TextUtils.isEmpty(model) ? Build.MODEL : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        // Same fallback rule as getModel, here to Build.MANUFACTURER.
        return TextUtils.isEmpty(manufacturer) ? Build.MANUFACTURER : manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return TextUtils.isEmpty(brand) ? Build.BRAND : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public boolean isGalaxyStoreStaging() {
        return galaxyStoreServerType;
    }

    public void setGalaxyStoreServerType(boolean galaxyStoreStaging) {
        this.galaxyStoreServerType = galaxyStoreStaging;
    }

    public boolean isTimeLimitApply() {
        return timeLimitApply;
    }

    public void setTimeLimitApply(boolean timeLimitApply) {
        this.timeLimitApply = timeLimitApply;
    }

    public String getApiLanguage() {
        return apiLanguage;
    }

    public void setApiLanguage(String apiLanguage) {
        this.apiLanguage = apiLanguage;
    }

    public boolean isEnableRadar() {
        return enableRadar;
    }

    public boolean isEnableWebLink() {
        return enableWebLink;
    }

    public void setEnableRadar(boolean enableRadar) {
        this.enableRadar = enableRadar;
    }

    public void setEnableWebLink(boolean enableWebLink) {
        this.enableWebLink = enableWebLink;
    }

    public boolean isEnableEdgeScreen() {
        return enableEdgeScreen;
    }

    public void setEnableEdgeScreen(boolean enable) {
        this.enableEdgeScreen = enable;
    }

    public boolean isEnableAODScreen() {
        return enableAODScreen;
    }

    public void setEnableAODScreen(boolean enable) {
        this.enableAODScreen = enable;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getSepVersion() {
        return sepVersion;
    }

    public void setSepVersion(int sepVersion) {
        this.sepVersion = sepVersion;
    }

    public boolean isCurrentOnly() {
        return isCurrentOnly;
    }

    public void setCurrentOnly(boolean currentOnly) {
        isCurrentOnly = currentOnly;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getGearMode() {
        return gearMode;
    }

    public void setGearMode(int gearMode) {
        this.gearMode = gearMode;
    }

    public int getRemoteConfigServer() {
        return remoteConfigServer;
    }

    public int getMembersBannerServer() {
        return membersBannerServer;
    }

    public void setRemoteConfigServer(int remoteConfigServer) {
        this.remoteConfigServer = remoteConfigServer;
    }

    public void setMembersBannerServer(int membersBannerServer) {
        this.membersBannerServer = membersBannerServer;
    }

}
