/*
 * Holds fixed settings for each supported carrier: API timeout in milliseconds, retry count, which
 * SIM identifier requests carry, and the EPS service components. The settings live in two static
 * instances built once, and get picks the one for a carrier. The mock instance is hidden on user
 * builds, so there MOCK behaves like an unknown carrier.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.mnoe.api.carrier.VerizonEpsComponent;

public class CarrierConfig {
    /**
     * Mock settings: a 10000 ms timeout, zero retries, the ICCID as identifier, and a single plain
     * EpsComponent.
     */
    private static CarrierConfig MockCarrierConfig = new CarrierConfig(Carrier.MOCK, 10000,
            0, SubscriptionIdType.ICCID,
            new EpsComponent("com.samsung.mockmvs", "com.samsung.mockmvs.MockMvsService"));
    /**
     * Verizon settings: a 60000 ms timeout, two retries, the IMSI as identifier, and two
     * VerizonEpsComponent entries, each with a package, a service class and a required permission.
     */
    private static CarrierConfig VerizonCarrierConfig = new CarrierConfig(Carrier.VERIZON, 60000,
            2, SubscriptionIdType.IMSI,
            new VerizonEpsComponent("com.verizon.mips.services", "com.verizon.eps.EuiccProvisioningService",
                    "android.permission.READ_PHONE_STATE"),
            new VerizonEpsComponent("com.verizon.loginengine.unbranded", "com.verizon.eps.EuiccProvisioningService",
                    "android.permission.READ_PHONE_STATE"));

    /**
     * Chooses the identifier a request carries. With ICCID, CheckEligibleOnlyExecutionHandler
     * sends the SIM serial number. With IMSI, it sends Util.getSubscriptionId.
     */
    enum SubscriptionIdType {
        IMSI,
        ICCID
    }

    private Carrier mCarrier;
    private int mApiTimeout;
    private int mRetryCount;
    private SubscriptionIdType mSubscriptionIdType;
    private EpsComponent[] mEpsComponents;

    public Carrier getCarrier() {
        return mCarrier;
    }

    public EpsComponent[] getEpsComponents() {
        return mEpsComponents;
    }

    public int getApiTimeout() {
        return mApiTimeout;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public SubscriptionIdType getSubscriptionIdType() {
        return mSubscriptionIdType;
    }

    private CarrierConfig(Carrier carrier, int apiTimeoutMs, int retryCount,
                          SubscriptionIdType subscriptionIdType, EpsComponent... epsComponents) {
        this.mCarrier = carrier;
        this.mApiTimeout = apiTimeoutMs;
        this.mRetryCount = retryCount;
        this.mSubscriptionIdType = subscriptionIdType;
        // The varargs array is stored as passed, and getEpsComponents returns that same array, so
        // every caller shares one array.
        this.mEpsComponents = epsComponents;
    }

    public static CarrierConfig get(Carrier carrier) {
        // A null carrier, as getCarrierFromMccMnc returns for an unknown code, gives null rather
        // than throwing in the switch.
        if (carrier == null) {
            return null;
        }

        switch (carrier) {
            case VERIZON:
                return VerizonCarrierConfig;
            case MOCK:
                // On builds whose Build.TYPE is "user" the mock config is withheld, so lookups by
                // MOCK get null.
                return Build.TYPE.equals("user") ? null : MockCarrierConfig;
            default:
                return null;
        }
    }
}
