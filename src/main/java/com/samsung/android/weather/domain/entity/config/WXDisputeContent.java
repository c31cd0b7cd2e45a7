/*
 * Holds a sales code, a block flag and a list of strings, created only through the nested Builder,
 * which fills a Param record that the private constructor adopts as is. The getters read straight
 * from that Param, and toString flattens it into one line.
 */
package com.samsung.android.weather.domain.entity.config;

import java.util.List;

public class WXDisputeContent {
    /**
     * When built by the Builder this is never null, so the getters skip null checks; fields left
     * unset stay null or false.
     */
    Param data;

    private WXDisputeContent(Param param) {
        data = param;
    }

    public String getSalesCode() {
        return data.salesCode;
    }

    public boolean isBlockContent() {
        return data.blockContent;
    }

    /**
     * Returns the same list reference given to setContents, with no copy, so later changes the
     * caller makes to that list show up here.
     */
    public List<String> getContents() {
        return data.contents;
    }

    static class Param {
        String salesCode;
        boolean blockContent;
        List<String> contents;

        @Override
        public String toString() {
            return "salesCode='" + salesCode +
                    ", blockContent='" + blockContent +
                    ", contents'" + (contents == null ? null : contents.toString()) + '\'';
        }
    }

    public static class Builder {
        Param data;

        {
            data = new Param();
        }

        public Builder setSalesCode(String salesCode) {
            data.salesCode = salesCode;
            return this;
        }

        public Builder setBlockContent(boolean blockContent) {
            data.blockContent = blockContent;
            return this;
        }

        public Builder setContents(List<String> contents) {
            data.contents = contents;
            return this;
        }

        /**
         * Passes the builder's own Param on, so setter calls after build change the built object,
         * and two builds from one builder share state.
         */
        public WXDisputeContent build() {
            return new WXDisputeContent(data);
        }
    }

    @Override
    public String toString() {
        // For salesCode "A", blockContent true and no contents, this yields WXTopBannerConfig
        // {salesCode='A, blockContent='true, contents'null''}.
        return "WXTopBannerConfig {" +
                ("" + (data != null ? data.toString() : "")) + '\'' +
                '}';
    }
}
