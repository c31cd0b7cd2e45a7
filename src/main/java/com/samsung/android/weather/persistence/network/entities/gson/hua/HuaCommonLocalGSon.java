package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaCommonLocalGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon geoPosition;

    String key;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon country;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon administrativeArea;

    String englishName;

    String localizedName;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon timeZone;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaTimeZoneGSon getTimeZone() {
        return timeZone;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon getAdministrativeArea() {
        return administrativeArea;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaAreaGSon getCountry() {
        return country;
    }

    public String getKey() {
        return key;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaGeoPositionGSon getGeoPosition() {
        return geoPosition;
    }
}
