package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuLocationGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTimeZoneGSon timeZone;

    AccuGeoPositionGSon geoPosition;

    String englishName;

    String localizedName;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCountryGSon country;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuAdministrativeAreaGSon administrativeArea;

    String key;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDetailGSon details;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuDetailGSon getDetails() {
        return details;
    }

    public String getKey() {
        return key;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuAdministrativeAreaGSon getAdministrativeArea() {
        return administrativeArea;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuCountryGSon getCountry() {
        return country;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public AccuGeoPositionGSon getGeoPosition() {
        return geoPosition;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuTimeZoneGSon getTimeZone() {
        return timeZone;
    }
}
