/*
 * Carries insight content with one covid19 section. Gson reads its counts, dates and insight
 * strings into public fields, which callers access directly because there are no getters.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class TWCInsightContentGson extends GSonBase {

    @Expose
    @SerializedName("covid19")
    public Covid19Gson covid19;

    /**
     * Nested static class, so Gson can create it without an enclosing TWCInsightContentGson
     * instance.
     */
    public static class Covid19Gson extends GSonBase {

        @Expose
        @SerializedName("locationName")
        public String locationName;

        @Expose
        @SerializedName("locationType")
        public String locationType;

        /**
         * The four count fields are int, so a missing or null key reads as 0, the same value as a
         * reported zero.
         */
        @Expose
        @SerializedName("cumulativeCases")
        public int cumulativeCases;

        @Expose
        @SerializedName("cumulativeDeaths")
        public int cumulativeDeaths;

        @Expose
        @SerializedName("dailyNewCases")
        public int dailyNewCases;

        @Expose
        @SerializedName("dailyNewDeaths")
        public int dailyNewDeaths;

        @Expose
        @SerializedName("dailyNewReportDate")
        public String dailyNewReportDate;

        /**
         * insight and validTimeUtc are separate string lists, and nothing here ties their lengths
         * or order to each other.
         */
        @Expose
        @SerializedName("insight")
        public List<String> insight;

        @Expose
        @SerializedName("validTimeUtc")
        public List<String> validTimeUtc;

        /**
         * sourceUrl and url have no annotations. When Expose is required, Gson leaves them null;
         * otherwise they match the keys sourceUrl and url.
         */
        public String sourceUrl;

        public String url;
    }
}
