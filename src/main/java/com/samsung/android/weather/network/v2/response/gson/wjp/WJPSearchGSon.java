/*
 * Holds one location record made of a key, two names, two WJPAreaGSon parts and a WJPLocGSon, with
 * plain unchecked accessors.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPLocGSon;

public class WJPSearchGSon extends GSonBase {
    /**
     * Five fields keep a leading capital; only loc is lowercase.
     */
    WJPAreaGSon AdministrativeArea;
    WJPAreaGSon Country;
    String Key;
    String LocalizedName;
    String EngName;
    WJPLocGSon loc;

    public WJPAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
        // Parameter and field differ only in first-letter case, so no this. is needed.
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
        // The field has the same name as the parameter, so this. is required; without it the field
        // would stay unchanged.
        this.loc = loc;
    }

}
