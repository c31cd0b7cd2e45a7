/*
 * Single web content item with a title, description, image and URL, created by a Builder that
 * fills a package-private Param and passes it to the public constructor; the getters read the
 * Param back.
 */
package com.samsung.android.weather.domain.entity.web;

public class WXWebContentInfo {
    Param contentInfoParam;

    public WXWebContentInfo(Param param) {
        this.contentInfoParam = param;
    }

    public String getTitle() {
        return contentInfoParam.title;
    }

    public String getDescription() {
        return contentInfoParam.description;
    }

    public String getImage() {
        return contentInfoParam.image;
    }

    public String getUrl() {
        return contentInfoParam.url;
    }

    @Override
    public String toString() {
        // Fields print in the order title, image, url, description, and null values appear as the
        // text null.
        return  "WXWebContentInfo {" +
                "title=" + contentInfoParam.title +
                ", image=" + contentInfoParam.image +
                ", url=" + contentInfoParam.url +
                ", description=" + contentInfoParam.description + "}";
    }

    /**
     * Fields are protected, so same-package code such as the Builder and the outer class can read
     * and write them.
     */
    static class Param {
        protected String title;
        protected String description;
        protected String image;
        protected String url;

        Param() {}
    }
    public static class Builder {
        Param contentInfoParam;

        public Builder() {
            contentInfoParam = new Param();
        }

        public Builder setTitle(String title) {
            contentInfoParam.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            contentInfoParam.description = description;
            return this;
        }

        public Builder setImage(String image) {
            contentInfoParam.image = image;
            return this;
        }

        public Builder setUrl(String url) {
            contentInfoParam.url = url;
            return this;
        }

        /**
         * Repeated build calls return distinct wrappers around one shared Param.
         */
        public WXWebContentInfo build() {
            return new WXWebContentInfo(contentInfoParam);
        }
    }
}
