/*
 * Carries one location record from JSON: its key, English and localized names, country,
 * administrative area, time zone and geographic position. HuaSearchGSon keeps a list of these as
 * Cities and HuaLocalWeatherGSon keeps one as Location, so a change to a field here affects both
 * responses.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCommonLocalGSon extends GSonBase {
    /**
     * Unlike the text GeoPosition of AccuLocationGSon, this one is a nested object, and it is null
     * when the key is absent.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon GeoPosition;

    String Key;

    /**
     * Country and AdministrativeArea share the HuaAreaGSon type, so both JSON objects are read
     * with the same shape.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon Country;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon AdministrativeArea;

    String EnglishName;

    String LocalizedName;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon TimeZone;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon getCountry() {
        return Country;
    }

    public String getKey() {
        return Key;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }
}
