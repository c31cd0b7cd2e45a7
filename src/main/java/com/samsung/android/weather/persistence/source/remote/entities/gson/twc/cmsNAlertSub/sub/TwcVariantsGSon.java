package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.sub;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcVariantsGSon extends GSonBase {
    @SerializedName("0")
    String variant0;


    public String get0() {
        return variant0;
    }
}
