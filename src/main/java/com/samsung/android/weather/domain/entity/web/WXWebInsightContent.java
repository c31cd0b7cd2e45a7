/*
 * Groups three plain public data holders for web insight content: Major with a list of
 * MajorContent entries, and Normal items. Each constructor sets its String fields to empty
 * strings.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;

public class WXWebInsightContent {

    public static class Major {
        public String locationName;
        public String contentName;
        public List<MajorContent> contents;
        public String url;
        public String subUrl;
        public String imgUrl;
        public String reportDate;

        /**
         * contents is not set here, so it stays null until assigned.
         */
        public Major() {
            this.locationName = "";
            this.contentName = "";
            this.url = "";
            this.subUrl = "";
            this.imgUrl = "";
            this.reportDate = "";
        }
    }

    public static class MajorContent {
        public String title;
        public String description;
        public String subDescription;

        /**
         * Starting from empty strings lets callers use the text fields without null checks, unless
         * they assign null.
         */
        public MajorContent() {
            this.title = "";
            this.description = "";
            this.subDescription = "";
        }
    }

    public static class Normal {
        public String title;
        public String description;
        public String url;
        public String imgUrl;
        public String reportDate;

        public Normal() {
            this.title = "";
            this.description = "";
            this.url = "";
            this.imgUrl = "";
            this.reportDate = "";
        }
    }
}
