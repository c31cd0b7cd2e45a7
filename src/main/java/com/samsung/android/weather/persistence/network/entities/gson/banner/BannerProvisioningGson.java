/*
 * Holds a country name, an iso string, a list of mcc strings and a restriction object. The
 * restriction field names the RestrictionGSon in the sub package, not the same-named class beside
 * this one, so edits must go to that type.
 */
package com.samsung.android.weather.persistence.network.entities.gson.banner;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class BannerProvisioningGson extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.banner.sub.RestrictionGSon restriction;

    List<String> mcc;

    String iso;

    String country;


    public String getCountry() {
        return country;
    }

    public String getIso() {
        return iso;
    }

    public List<String> getMcc() {
        return mcc;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.banner.sub.RestrictionGSon getRestriction() {
        return restriction;
    }
}
