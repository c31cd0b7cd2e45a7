/*
 * Holds the topic section of a response: a warning object, a radar object and a list of news
 * items.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WNITopicGSon extends GSonBase {

    @SerializedName("warning")
    @Expose
    private WNIWarningGSon warning;

    @SerializedName("radar")
    @Expose
    private WNIRadarGSon radar;

    /**
     * The explicit null equals the default. An absent news key leaves it null, so check before
     * iterating.
     */
    @SerializedName("news")
    @Expose
    private List<WNINewsGSon> news = null;

    public WNIWarningGSon getWarning() {
        return warning;
    }

    public void setWarning(WNIWarningGSon warning) {
        this.warning = warning;
    }

    public WNIRadarGSon getRadar() {
        return radar;
    }

    public void setRadar(WNIRadarGSon radar) {
        this.radar = radar;
    }

    public List<WNINewsGSon> getNews() {
        return news;
    }

    public void setNews(List<WNINewsGSon> news) {
        this.news = news;
    }
}
