/*
 * Carries a sales code, a country code and a show-country flag, assembled by the nested Builder
 * into a Param record that the private constructor takes over without copying. The getters read
 * that Param directly, and toString renders its fields for logging.
 */
package com.samsung.android.weather.domain.entity.config;

public class WXDisputeNotation {
    /**
     * Never null when made through the Builder; unset strings read as null and the flag as false.
     */
    Param data;

    private WXDisputeNotation(Param param) {
        data = param;
    }

    public String getSalesCode() {
        return data.salesCode;
    }

    public String getCountryCode() {
        return data.countryCode;
    }

    public boolean isShowCountry() {
        return data.showCountry;
    }

    static class Param {
        String salesCode;
        String countryCode;
        boolean showCountry;

        @Override
        public String toString() {
            return "salesCode='" + salesCode +
                    ", countryCode='" + countryCode +
                    ", showCountry='" + showCountry + '\'';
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

        public Builder setCountryCode(String countryCode) {
            data.countryCode = countryCode;
            return this;
        }

        public Builder setShowCountry(boolean showCountry) {
            data.showCountry = showCountry;
            return this;
        }

        public WXDisputeNotation build() {
            // The built object keeps this builder's Param, so further setter calls on the builder
            // still reach it.
            return new WXDisputeNotation(data);
        }
    }

    @Override
    public String toString() {
        // For salesCode "A", countryCode "B" and showCountry false, this gives WXTopBannerConfig
        // {salesCode='A, countryCode='B, showCountry='false''}.
        return "WXTopBannerConfig {" +
                ("" + (data != null ? data.toString() : "")) + '\'' +
                '}';
    }
}
