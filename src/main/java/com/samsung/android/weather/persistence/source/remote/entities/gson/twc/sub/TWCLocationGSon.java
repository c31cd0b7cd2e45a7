/*
 * Describes one location: identifiers, coordinates, names, time-zone and daylight-saving strings,
 * plus disputed-area data held in lists.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCLocationGSon extends GSonBase {
    String countryCode;

    /**
     * The three disputed lists are independent fields. Nothing here checks that their sizes match,
     * and each is null when its key is absent.
     */
    List<String> disputedCountries;

    List<Boolean> disputedShowCountry;

    /**
     * Each element is itself a list of strings, so callers iterate two levels.
     */
    List<List<String>> disputedCustomers;

    /**
     * Primitive, so a missing key reads as false.
     */
    boolean disputedArea;

    String ianaTimeZone;

    String dstEnd;

    String dstStart;

    String country;

    String adminDistrict;

    String displayName;

    /**
     * Coordinates arrive as strings and are not parsed here. A caller that converts them must
     * handle null and malformed text.
     */
    String longitude;

    String latitude;

    String placeId;


    public String getPlaceId() {
        return placeId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAdminDistrict() {
        return adminDistrict;
    }

    public String getCountry() {
        return country;
    }

    public String getDstStart() {
        return dstStart;
    }

    public String getDstEnd() {
        return dstEnd;
    }

    public String getIanaTimeZone() {
        return ianaTimeZone;
    }

    public boolean isDisputedArea() {
        return disputedArea;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows in this object too.
     */
    public List<List<String>> getDisputedCustomers() {
        return disputedCustomers;
    }

    public List<Boolean> getDisputedShowCountry() {
        return disputedShowCountry;
    }

    public List<String> getDisputedCountries() {
        return disputedCountries;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
