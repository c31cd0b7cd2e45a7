/*
 * Holds one city: a Key, a LocalizedName and an EngName, an AdministrativeArea and a Country each
 * as a WJPAreaGSon, and a WJPLocGSon under loc. No field has a default, so unset entries read as
 * null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPAreaGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPLocGSon;

public class WJPCityGSon extends GSonBase {
    /**
     * Capitalized field names are kept as they are. Under default field naming they are the keys
     * that are matched, so lowering their case would change the binding.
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

    /**
     * Setters assign without this. where the parameter's case differs from the field's. setEngName
     * needs this. because its parameter has the same name as the field.
     */
    public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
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

    public void setEngName(String EngName) {
        this.EngName = EngName;
    }

    public WJPLocGSon getLoc() {
        return loc;
    }

    public void setLoc(WJPLocGSon loc) {
        this.loc = loc;
    }
}
