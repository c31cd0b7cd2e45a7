/*
 * Describes web content with a type, a home value, an update time and a list of content entries.
 * The Builder's chained setters fill a package-private Param, and build() passes that Param to the
 * public constructor. Getters return the Param fields directly, including the list reference as
 * stored. equals and hashCode both use type, home and update time and leave out the content list,
 * so equal objects always produce equal hashes.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;
import java.util.Objects;

public class WXWebContent {
    Param contentParam;

    public WXWebContent(Param param) {
        this.contentParam = param;
    }

    public int getType() {
        return contentParam.mType;
    }

    public String getHome() {
        return contentParam.mHome;
    }

    public long getUpdateTime() {
        return contentParam.mUpdateTime;
    }

    public List<WXWebContentInfo> getContents() {
        return contentParam.mContents;
    }

    @Override
    public String toString() {
        return  "WXWebContent {" +
                ", mType=" + contentParam.mType +
                ", mHome=" + contentParam.mHome +
                contentParam.mContents.toString() + "}";
    }

    /**
     * Compares type, home and update time only. A null home is compared as a value.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof WXWebContent) {
            WXWebContent other = (WXWebContent)obj;
            if (other.getType() ==  this.getType() &&
                    Objects.equals(other.getHome(), this.getHome()) &&
                    other.getUpdateTime() == this.getUpdateTime()) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the three values into an array and combines them. It accepts a null
        // home, matching how equals treats that field.
        return Objects.hash(getType(), getHome(), getUpdateTime());
    }

    static class Param {
        protected int mType;
        protected String mHome;
        protected long mUpdateTime;
        protected List<WXWebContentInfo> mContents;
        Param() {}
    }

    public static class Builder {
        Param contentParam;

        public Builder() {
            contentParam = new Param();
        }

        public Builder setType(int type) {
            contentParam.mType = type;
            return this;
        }

        public Builder setHome(String home) {
            contentParam.mHome = home;
            return this;
        }

        public Builder setUpdateTime(long updateTime) {
            contentParam.mUpdateTime = updateTime;
            return this;
        }

        /**
         * Only the list reference is stored, so later changes to that list show through
         * getContents.
         */
        public Builder setContent(List<WXWebContentInfo> contents) {
            contentParam.mContents = contents;
            return this;
        }

        public WXWebContent build() {
            // The builder's own Param goes into the new object without copying, so setters called
            // afterwards on this builder also change the built content.
            return new WXWebContent(contentParam);
        }
    }
}
