/*
 * Pairs an int type with an int limit, built through the nested Builder into a Param that the
 * private constructor keeps as is.
 */
package com.samsung.android.weather.domain.entity.config;

public class WXTopBannerContent {
    /**
     * Never null via the Builder; type and limit read 0 when unset.
     */
    Param data;

    private WXTopBannerContent(Param param) {
        data = param;
    }

    public int getType() {
        return data.type;
    }

    public int getLimit() {
        return data.limit;
    }

    static class Param {
        int type;
        int limit;

        @Override
        public String toString() {
            return ", type'" + type +
                    ", limit='" + limit + '\'';
        }
    }

    public static class Builder {
        Param data;

        {
            data = new Param();
        }

        public Builder setType(int type) {
            data.type = type;
            return this;
        }

        public Builder setLimit(int limit) {
            data.limit = limit;
            return this;
        }

        public WXTopBannerContent build() {
            // The result shares this builder's Param, so later setter calls alter it.
            return new WXTopBannerContent(data);
        }
    }

    @Override
    public String toString() {
        // For type 2 and limit 5 this gives WXTopBannerConfig {, type'2, limit='5''}.
        return "WXTopBannerConfig {" +
                ("" + (data != null ? data.toString() : "")) + '\'' +
                '}';
    }
}
