/*
 * Shared integer and string constants: scenario results, push-token refresh results, entitlement
 * server vendor codes 1 to 6, host addresses, TS43 IMSI format names and push-token readiness
 * states.
 */
package com.samsung.android.esimmanager.subscription.flow.data;

public class Constants {
    /* Fail Scenario */
    public static final int SCENARIO_SUCCESS = 0;
    public static final int SCENARIO_FAIL_UNKNOWN = 1;
    public static final int SCENARIO_FAIL_PROFILE_DOWNLOAD = 2;

    /* Refresh Push Token Result */
    public static final int REFRESH_TOKEN_FAIL = 0;
    /**
     * The polarity differs from the scenario codes above: here 0 means failure, while
     * SCENARIO_SUCCESS is 0, so the two sets cannot be tested the same way.
     */
    public static final int REFRESH_TOKEN_SUCCESS = 1;

    /* Entitlement server vendor */
    public static final int ES_VENDOR_HPE = 1;
    public static final int ES_VENDOR_ERICSSON = 2;
    public static final int ES_VENDOR_NOKIA = 3;
    public static final int ES_VENDOR_ELITNET = 4;
    public static final int ES_VENDOR_DIGITALROUTE = 5;
    public static final int ES_VENDOR_MNOE = 6;

    public static final String HOST_ADDR_SGC = "https://host-sgc.example/";
    public static final String ERICSSON_HOST_ADDRESS = "https://entitlement-server.example:12880/";
    public static final String SMS_OTP_CANCEL = "CANCEL";

    public static final String TS43_IMSI_NAI = "nai";
    public static final String TS43_IMSI_NONE = "none";
    public static final String TS43_IMSI_PLAIN = "plain";

    /* Push Token */
    public static final int PUSH_TOKEN_NOT_READY = 0;
    /**
     * Readiness rises from 0 to 2, moving from not ready through in progress to ready.
     */
    public static final int PUSH_TOKEN_ON_GOING = 1;
    public static final int PUSH_TOKEN_READY = 2;
}
