/*
 * Carries one location record from JSON: its key, English and localized names, country,
 * administrative area, time zone, details and geographic position. Under Gson's default naming,
 * each JSON key must match its field name exactly, capitals included, so renaming a field stops it
 * from being filled.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocationGSon extends GSonBase {
    /**
     * Details has its own Key, separate from the top-level Key below, and it is null when the key
     * is absent.
     */
    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDetailGSon Details;

    /**
     * GeoPosition is declared as a String, so Gson accepts a string, number or boolean under this
     * key, and a JSON object here makes parsing fail.
     */
    String GeoPosition;

    String Key;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCountryGSon Country;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuAdministrativeAreaGSon AdministrativeArea;

    String EnglishName;

    String LocalizedName;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTimeZoneGSon TimeZone;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuAdministrativeAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCountryGSon getCountry() {
        return Country;
    }

    public String getKey() {
        return Key;
    }

    public String getGeoPosition() {
        return GeoPosition;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDetailGSon getDetails() {
        return Details;
    }
}
