/*
 * Models one city entry: a key, a localized and an English name, a location object, and two area
 * objects for the administrative area and the country. The capitalized fields mirror the JSON keys
 * as Gson reads them by default, so their case must stay as it is.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPAreaGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPLocGSon;

public class WJPCityGSon extends GSonBase {
    String EngName;
    String Key;
    String LocalizedName;
    WJPLocGSon loc;

    /**
     * AdministrativeArea and Country share one area type, so both parse with the same structure.
     */
    WJPAreaGSon AdministrativeArea;
    WJPAreaGSon Country;

    public WJPAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
        // The setters assign without this because the lower-case parameter already differs from
        // the capitalized field.
        AdministrativeArea = administrativeArea;
    }

    public WJPAreaGSon getCountry() {
        return Country;
    }

    public void setCountry(WJPAreaGSon country) {
        Country = country;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        LocalizedName = localizedName;
    }

    public String getEngName() {
        return EngName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public WJPLocGSon getLoc() {
        return loc;
    }

    public void setLoc(WJPLocGSon loc) {
        this.loc = loc;
    }
}
