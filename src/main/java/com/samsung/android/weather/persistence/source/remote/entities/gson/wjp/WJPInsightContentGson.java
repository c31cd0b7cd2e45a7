/*
 * Maps an insight response into a major block, a list of Insight entries and a description, all as
 * public fields with no accessors. Gson binds each field through its @SerializedName key, and
 * @Expose keeps the field in when Gson is set to skip fields without that annotation. The nested
 * classes are static, so Gson can build them without an enclosing instance.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WJPInsightContentGson extends GSonBase {

    @SerializedName("major")
    @Expose
    public Major major;
    @SerializedName("insights")
    @Expose
    public List<Insight> insights;
    @SerializedName("description")
    @Expose
    public String description;

    public static class Major {

        @SerializedName("contentName")
        @Expose
        public String contentName;
        @SerializedName("locationName")
        @Expose
        public String locationName;
        /**
         * contents is bound to the singular key content, so the payload must use that key for the
         * list to fill.
         */
        @SerializedName("content")
        @Expose
        public List<Content> contents;
        /**
         * imgUrl is bound to the key img, so the key in the annotation, not the Java name, is what
         * must match the payload.
         */
        @SerializedName("img")
        @Expose
        public String imgUrl;
        @SerializedName("reportDate")
        @Expose
        public String reportDate;
        @SerializedName("url")
        @Expose
        public String url;

        public static class Content {

            @SerializedName("title")
            @Expose
            public String title;
            @SerializedName("description")
            @Expose
            public String description;
            /**
             * subDescription binds to the all-lowercase key subdescription.
             */
            @SerializedName("subdescription")
            @Expose
            public String subDescription;
        }
    }

    public static class Insight {

        @SerializedName("title")
        @Expose
        public String title;
        /**
         * As in Major, imgUrl here reads the img key.
         */
        @SerializedName("img")
        @Expose
        public String imgUrl;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("reportDate")
        @Expose
        public String reportDate;
        @SerializedName("url")
        @Expose
        public String url;
    }
}
