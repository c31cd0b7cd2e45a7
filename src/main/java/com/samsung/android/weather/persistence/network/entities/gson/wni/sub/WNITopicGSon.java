/*
 * Groups the topic parts of a response: a warning, a list of news items and a radar entry. Gson
 * builds each as a nested object from the JSON key with the same name.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNITopicGSon extends GSonBase {
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWarningGSon warning;

    /**
     * Null when the key is absent. An empty JSON array gives an empty list instead.
     */
    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNINewsGSon> news;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIRadarGSon radar;


    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIRadarGSon getRadar() {
        return radar;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNINewsGSon> getNews() {
        return news;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIWarningGSon getWarning() {
        return warning;
    }
}
