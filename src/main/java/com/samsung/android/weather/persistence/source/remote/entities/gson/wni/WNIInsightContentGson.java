/*
 * Models insight content as nested public fields: a time zone string, one Major entry and a list
 * of Insight entries, with Major holding its own list of Content items. Each field names its JSON
 * key through @SerializedName and carries @Expose, so it is read both by a default Gson instance
 * and by one limited to exposed fields. The class has no accessors and no logic.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WNIInsightContentGson extends GSonBase {

    public static class Major {

        public static class Content {
            @SerializedName("title") @Expose public String title;
            @SerializedName("description") @Expose public String description;
            /**
             * The key subdescription fills the camel-case field subDescription, so the Java name
             * and the key differ.
             */
            @SerializedName("subdescription") @Expose public String subDescription;
        }

        @SerializedName("reportDate") @Expose public String reportDate;
        @SerializedName("locationName") @Expose public String locationName;
        /**
         * The singular key content fills the list field contents.
         */
        @SerializedName("content") @Expose public List<Content> contents;
        @SerializedName("url") @Expose public String url;
        /**
         * The key img fills imgUrl; Insight uses the same mapping.
         */
        @SerializedName("img") @Expose public String imgUrl;
        @SerializedName("contentName") @Expose public String contentName;
    }

    public static class Insight {
        @SerializedName("reportDate") @Expose public String reportDate;
        @SerializedName("title") @Expose public String title;
        @SerializedName("description") @Expose public String description;
        @SerializedName("url") @Expose public String url;
        @SerializedName("img") @Expose public String imgUrl;
    }

    @SerializedName("timeZone") @Expose public String timeZone;
    @SerializedName("major") @Expose public Major major;
    @SerializedName("insights") @Expose public List<Insight> insights;
}
