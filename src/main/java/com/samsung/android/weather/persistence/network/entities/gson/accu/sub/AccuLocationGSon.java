package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocationGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDetailGSon details;

    String geoPosition;

    String key;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCountryGSon country;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuAdministrativeAreaGSon administrativeArea;

    String englishName;

    String localizedName;

    com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTimeZoneGSon timeZone;


    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuTimeZoneGSon getTimeZone() {
        return timeZone;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuAdministrativeAreaGSon getAdministrativeArea() {
        return administrativeArea;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuCountryGSon getCountry() {
        return country;
    }

    public String getKey() {
        return key;
    }

    public String getGeoPosition() {
        return geoPosition;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuDetailGSon getDetails() {
        return details;
    }
}
