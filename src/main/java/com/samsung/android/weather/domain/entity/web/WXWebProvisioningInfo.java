/*
 * Provisioning entry holding a country name, an ISO code, an MCC list, and restricted network and
 * CSC lists. It is created through a Builder that fills a package-private Param and passes it to
 * the public constructor, and the getters return the stored lists themselves.
 */
package com.samsung.android.weather.domain.entity.web;

import java.util.List;

public class WXWebProvisioningInfo {
    Param provisioningParam;

    public WXWebProvisioningInfo(Param param) {
        this.provisioningParam = param;
    }

    public String getCountry() {
        return provisioningParam.mCountry;
    }

    public String getCountryISO() {
        return provisioningParam.mCountryISO;
    }

    /**
     * Returns the list passed to setMcc, not a copy, so changes to that list show in this entry.
     */
    public List<String> getMcc() {
        return provisioningParam.mMcc;
    }

    public List<String> getRestrictedNetworks() {
        return provisioningParam.mRestrictedNetworks;
    }

    public List<String> getRestrictedCsc() {
        return provisioningParam.mRestrictedCsc;
    }

    @Override
    public String toString() {
        // Lists are joined by string concatenation, so a null list prints as null instead of
        // throwing; a list holding a and b prints as [a, b].
        return  "WXWebContent {" +
                ", mCountry=" + provisioningParam.mCountry +
                ", mCountryISO=" + provisioningParam.mCountryISO +
                ", mMcc=" + provisioningParam.mMcc +
                ", mRestrictedNetworks=" + provisioningParam.mRestrictedNetworks +
                ", mRestrictedCsc=" + provisioningParam.mRestrictedCsc + "}";
    }

    static class Param {
        protected String mCountry;
        protected String mCountryISO;
        protected List<String> mMcc;
        protected List<String> mRestrictedNetworks;
        protected List<String> mRestrictedCsc;

        /**
         * Leaves all fields null, so the getters return null for anything the Builder did not set.
         */
        Param() {
        }
    }

    public static class Builder {
        Param provisioningParam;

        public Builder() {
            provisioningParam = new Param();
        }

        public Builder setCountry(String country) {
            provisioningParam.mCountry = country;
            return this;
        }

        public Builder setCountryISO(String countryISO) {
            provisioningParam.mCountryISO = countryISO;
            return this;
        }

        public Builder setMcc(List<String> mcc) {
            provisioningParam.mMcc = mcc;
            return this;
        }

        public Builder setRestrictedNetworks(List<String> restrictedNetworks) {
            provisioningParam.mRestrictedNetworks = restrictedNetworks;
            return this;
        }

        public Builder setRestrictedCsc(List<String> restrictedCsc) {
            provisioningParam.mRestrictedCsc = restrictedCsc;
            return this;
        }

        /**
         * The entry keeps this Param, so setters called after build still change it.
         */
        public WXWebProvisioningInfo build() {
            return new WXWebProvisioningInfo(provisioningParam);
        }
    }
}
