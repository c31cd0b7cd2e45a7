/*
 * Holds a list of content items plus a single more string; each item is a WNIContentGson with url,
 * title and thumbnail strings. thumb is null rather than empty when its key is absent. getThumb
 * hands back the stored list itself, so changes made to it show in this object.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIContentGson;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNILifeContentGson extends GSonBase {
    String more;

    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIContentGson> thumb;


    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIContentGson> getThumb() {
        return thumb;
    }

    public String getMore() {
        return more;
    }
}
