/*
 * Holds one location record that Gson parses from JSON, binding each private field to the key in
 * its SerializedName annotation and offering plain getters and setters. Gson writes the fields by
 * reflection, so parsing does not go through the setters. When a key is absent from the JSON, a
 * String or object field stays null and the boolean stays false. The NonNull and Nullable marks
 * are lint hints only and are not checked at runtime, so a field marked NonNull can still be null
 * when the source leaves its key out. The nested locale object is parsed into its own
 * TWCLocaleGSon instance.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is only the implicit no-argument constructor, so each field holds its default value until
 * Gson or a setter assigns it.
 */
public class TWCLocationGSon {
    @SerializedName("address")
    @Expose
    @Nullable
    private String address;
    /**
     * Latitude and longitude arrive as text, not numbers, so a caller doing arithmetic must parse
     * them and handle a null or non-numeric value itself.
     */
    @SerializedName("latitude")
    @Expose
    @NonNull
    private String latitude;
    @SerializedName("longitude")
    @Expose
    @NonNull
    private String longitude;
    @SerializedName("city")
    @Expose
    @Nullable
    private String city;
    /**
     * Bound to a JSON object rather than a string; if the key is missing, the reference stays null
     * despite the NonNull mark.
     */
    @SerializedName("locale")
    @Expose
    @NonNull
    private TWCLocaleGSon locale;
    @Nullable
    @Expose
    @SerializedName("neighborhood")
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
    @Expose
    @SerializedName("ianaTimeZone")
    @Nullable
    private String ianaTimeZone;
    /**
     * Being primitive, this field can never be null: it reads false both when the key is absent
     * and when the JSON says false, and the two cases cannot be told apart.
     */
    @Expose
    @SerializedName("disputedArea")
    @NonNull
    private boolean disputedArea;
    @Expose
    @SerializedName("dstEnd")
    @Nullable
    private String dstEnd;
    @Expose
    @SerializedName("dstStart")
    @Nullable
    private String dstStart;
    @Expose
    @SerializedName("displayName")
    @NonNull
    private String displayName;
    @Expose
    @SerializedName("placeId")
    @NonNull
    private String placeId;

    /**
     * Each accessor here reads or writes its field directly, with no copying, validation or
     * conversion, so a null passed to a setter comes back as null from the getter.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public TWCLocaleGSon getLocale() {
        return locale;
    }

    public void setLocale(TWCLocaleGSon locale) {
        this.locale = locale;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getAdminDistrict() {
        return adminDistrict;
    }

    public void setAdminDistrict(String adminDistrict) {
        this.adminDistrict = adminDistrict;
    }

    public String getAdminDistrictCode() {
        return adminDistrictCode;
    }

    public void setAdminDistrictCode(String adminDistrictCode) {
        this.adminDistrictCode = adminDistrictCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalKey() {
        return postalKey;
    }

    public void setPostalKey(String postalKey) {
        this.postalKey = postalKey;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIanaTimeZone() {
        return ianaTimeZone;
    }

    public void setIanaTimeZone(String ianaTimeZone) {
        this.ianaTimeZone = ianaTimeZone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDstEnd() {
        return dstEnd;
    }

    public void setDstEnd(String dstEnd) {
        this.dstEnd = dstEnd;
    }

    public String getDstStart() {
        return dstStart;
    }

    public void setDstStart(String dstStart) {
        this.dstStart = dstStart;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public boolean isDisputedArea() {
        return disputedArea;
    }

    public void setIsDisputedArea(boolean isDisputedArea) {
        this.disputedArea = isDisputedArea;
    }
}
