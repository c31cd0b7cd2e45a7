package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaPastTempGSon extends GSonBase {
    String pd;

    String pc;


    public String getPc() {
        return pc;
    }

    public String getPd() {
        return pd;
    }
}
