/*
 * Carries a sales code, a current-only flag and a package name, which are read through getters and
 * printed by toString. The values are set on Builder, whose setters each write into one Param and
 * return the builder for chaining. build then wraps that Param in a new entity.
 */
package com.samsung.android.weather.gear.provider.entity;

public class WXGDeviceEntity {

    private Param params;

    private WXGDeviceEntity(Param params) {
        this.params = params;
    }

    public String getSalesCode() {
        return params.mSalesCode;
    }

    public boolean isCurrentOnly() {
        return params.isCurrentOnly;
    }

    public String getGearPackage() {
        return params.mGearPackage;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, or as false for the flag.
        return " SalesCode : " + params.mSalesCode + " isCurrentOnly : " + params.isCurrentOnly + " package : " + params.mGearPackage;
    }

    static class Param {
        String mSalesCode;
        boolean isCurrentOnly;
        String mGearPackage;
    }

    public static class Builder {

        /**
         * build hands over this same Param without copying it. Setter calls made after build
         * therefore also change every entity already built from this builder.
         */
        Param param = new Param();

        public Builder setSalesCode(String salesCode) {
            param.mSalesCode = salesCode;
            return this;
        }

        public Builder setCurrentOnly(boolean isOnlyCurrent) {
            param.isCurrentOnly = isOnlyCurrent;
            return this;
        }

        public Builder setGearPackage(String appPkg) {
            param.mGearPackage = appPkg;
            return this;
        }

        public WXGDeviceEntity build() {
            return new WXGDeviceEntity(param);
        }
    }
}
