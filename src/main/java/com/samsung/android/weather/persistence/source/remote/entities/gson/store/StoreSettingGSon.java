/*
 * Holds a single csc string, which Gson reads from the key csc; the field is null when that key is
 * missing.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.store;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class StoreSettingGSon extends GSonBase {
    String csc;

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }
}
