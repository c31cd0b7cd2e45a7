/*
 * Holds a companion configuration with a vendor code, an ICCID, a companion device service string
 * and a service status. Outside the package, an instance can only be made through builder(), then
 * the field setters, then build(). The getters only read the fields, which nothing changes after
 * construction.
 */
package com.samsung.android.esimmanager.subscription.flow.data;

public class CompanionConfigurationTS43 {
    private int mEntitlementServerVendor;
    private String mIccid;
    private String mCompanionDeviceService;
    private int mServiceStatus;

    /**
     * Package-private, so code in other packages has to go through builder() to make an instance.
     */
    CompanionConfigurationTS43(int entitlementServerVendor, String iccid,
                               String companionDeviceService, int serviceStatus) {
        this.mEntitlementServerVendor = entitlementServerVendor;
        this.mIccid = iccid;
        this.mCompanionDeviceService = companionDeviceService;
        this.mServiceStatus = serviceStatus;
    }

    public static CompanionConfigurationTS43Builder builder() {
        return new CompanionConfigurationTS43Builder();
    }

    public int getEntitlementServerVendor() {
        return mEntitlementServerVendor;
    }

    public String getIccid() {
        return mIccid;
    }

    public String getCompanionDeviceService() {
        return mCompanionDeviceService;
    }

    public int getServiceStatus() {
        return mServiceStatus;
    }

    /**
     * Mutable staging object; each setter stores one value and returns the same builder so calls
     * can be chained in any order.
     */
    public static class CompanionConfigurationTS43Builder {
        private int entitlementServerVendor;
        private String iccid;
        private String companionDeviceService;
        private int serviceStatus;

        CompanionConfigurationTS43Builder() {
        }

        /**
         * Fields never set stay at their Java defaults, 0 for the ints and null for the strings.
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several configurations.
         */
        public CompanionConfigurationTS43 build() {
            return new CompanionConfigurationTS43(entitlementServerVendor, iccid, companionDeviceService, serviceStatus);
        }

        public CompanionConfigurationTS43Builder companionDeviceService(String companionDeviceService) {
            this.companionDeviceService = companionDeviceService;
            return this;
        }

        public CompanionConfigurationTS43Builder entitlementServerVendor(int entitlementServerVendor) {
            this.entitlementServerVendor = entitlementServerVendor;
            return this;
        }

        public CompanionConfigurationTS43Builder iccid(String iccid) {
            this.iccid = iccid;
            return this;
        }

        public CompanionConfigurationTS43Builder serviceStatus(int serviceStatus) {
            this.serviceStatus = serviceStatus;
            return this;
        }

        @Override
        public String toString() {
            return "CompanionConfigurationTS43.CompanionConfigurationTS43Builder(entitlementServerVendor=" + this.entitlementServerVendor + ", iccid=" + this.iccid + ", companionDeviceService=" + this.companionDeviceService + ", serviceStatus=" + this.serviceStatus + ")";
        }
    }
}
