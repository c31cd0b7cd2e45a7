/*
 * Gson maps one location record from the reply onto this holder: address parts, coordinates, a
 * nested locale, time zone and daylight-saving bounds, a display name, a place id and a
 * disputed-area flag. Each field is read and replaced through a plain getter and setter with no
 * checks or conversion. The @Nullable and @NonNull marks are lint hints that Gson does not
 * enforce, so any object field whose key is absent stays null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocationGSon {
    /**
     * The address parts may each be missing on their own, so text built from them needs a null
     * check per field.
     */
    @Expose
    @SerializedName("address")
    @Nullable
    private String address;

    /**
     * Gson fills these String fields from either a JSON string or a JSON number, so callers get
     * text and must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("latitude")
    @NonNull
    private String latitude;

    @Expose
    @SerializedName("longitude")
    @NonNull
    private String longitude;

    @Expose
    @SerializedName("city")
    @Nullable
    private String city;

    @Expose
    @SerializedName("locale")
    @NonNull
    private TWCLocaleGSon locale;

    @Expose
    @SerializedName("neighborhood")
    @Nullable
    private String neighborhood;

    @Expose
    @SerializedName("adminDistrict")
    @Nullable
    private String adminDistrict;

    @Expose
    @SerializedName("adminDistrictCode")
    @Nullable
    private String adminDistrictCode;

    @Expose
    @SerializedName("postalCode")
    @Nullable
    private String postalCode;

    @Expose
    @SerializedName("postalKey")
    @Nullable
    private String postalKey;

    @Expose
    @SerializedName("country")
    @Nullable
    private String country;

    @Expose
    @SerializedName("countryCode")
    @Nullable
    private String countryCode;

    /**
     * The zone id is kept as text and not validated here, so a malformed id passes through
     * unchanged.
     */
    @Expose
    @SerializedName("ianaTimeZone")
    @Nullable
    private String ianaTimeZone;

    @Expose
    @SerializedName("displayName")
    @NonNull
    private String displayName;

    /**
     * Both daylight-saving bounds are kept as raw strings; any date parsing is left to callers.
     */
    @Expose
    @SerializedName("dstStart")
    @Nullable
    private String dstStart;

    @Expose
    @SerializedName("dstEnd")
    @Nullable
    private String dstEnd;

    @Expose
    @SerializedName("placeId")
    @NonNull
    private String placeId;

    @Expose
    @SerializedName("disputedArea")
    @NonNull
    private boolean disputedArea;

    /*
    * Address(String)
    * */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /*
    * Latitude(String)
    * */
    public String getLatitude() {
        // Returns the raw text, e.g. "37.5", which must go through Double.parseDouble or similar
        // before use as a number.
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /*
    * Longitude(String)
    * */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /*
    * City(String)
    * */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /*
    * TWCLocaleGSon
    * */
    public TWCLocaleGSon getLocale() {
        // Returns the nested locale object itself, so edits made through it change this record.
        return locale;
    }

    public void setLocale(TWCLocaleGSon locale) {
        this.locale = locale;
    }

    /*
    * Neighborhood(String)
    * */
    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    /*
    * AdminDistrict(String)
    * */
    public String getAdminDistrict() {
        return adminDistrict;
    }

    public void setAdminDistrict(String adminDistrict) {
        this.adminDistrict = adminDistrict;
    }

    /*
    * AdminDistrictCode(String)
    * */
    public String getAdminDistrictCode() {
        return adminDistrictCode;
    }

    public void setAdminDistrictCode(String adminDistrictCode) {
        this.adminDistrictCode = adminDistrictCode;
    }

    /*
    * PostalCode(String)
    * */
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /*
    * PostalKey(String)
    * */
    public String getPostalKey() {
        return postalKey;
    }

    public void setPostalKey(String postalKey) {
        this.postalKey = postalKey;
    }

    /*
    * Country(String)
    * */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /*
    * CountryCode(String)
    * */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /*
    * IanaTimeZone(String)
    * */
    public String getIanaTimeZone() {
        return ianaTimeZone;
    }

    public void setIanaTimeZone(String ianaTimeZone) {
        this.ianaTimeZone = ianaTimeZone;
    }

    /*
    * DisplayName(String)
    * */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /*
    * DstEnd(String)
    * */
    public String getDstEnd() {
        return dstEnd;
    }

    public void setDstEnd(String dstEnd) {
        this.dstEnd = dstEnd;
    }

    /*
    * DstStart(String)
    * */
    public String getDstStart() {
        return dstStart;
    }

    public void setDstStart(String dstStart) {
        this.dstStart = dstStart;
    }

    /*
    * PlaceId(String)
    * */
    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /*
    * DisputedArea(boolean)
    * */
    public boolean isDisputedArea() {
        // False unless the reply set the flag to true or setIsDisputedArea was called.
        return disputedArea;
    }

    /**
     * Gson writes the field directly rather than through setters, so this setter's name plays no
     * part in parsing.
     */
    public void setIsDisputedArea(boolean disputedArea) {
        this.disputedArea = disputedArea;
    }
}
