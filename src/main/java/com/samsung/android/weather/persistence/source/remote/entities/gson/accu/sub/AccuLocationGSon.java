/*
 * Describes a place: its key, English and localized names, country and administrative area,
 * coordinates, time zone and a details record. Callers read nested values through chained getters
 * such as getGeoPosition().getLatitude() or getTimeZone().getGmtOffset(). All of these come back
 * as strings, so callers parse coordinates and offsets themselves.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocationGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTimeZoneGSon TimeZone;

    AccuGeoPositionGSon GeoPosition;

    String EnglishName;

    String LocalizedName;

    /**
     * Country and AdministrativeArea have the same members, an ID plus English and localized
     * names.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCountryGSon Country;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuAdministrativeAreaGSon AdministrativeArea;

    /**
     * Separate from Details.Key: the two are read from different JSON keys, so one can be set
     * while the other is null.
     */
    String Key;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDetailGSon Details;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDetailGSon getDetails() {
        return Details;
    }

    public String getKey() {
        return Key;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuAdministrativeAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCountryGSon getCountry() {
        return Country;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public AccuGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTimeZoneGSon getTimeZone() {
        return TimeZone;
    }
}
