package com.att.halox.plugin.core;

/**
 * The main function of class is listing some response code in the first call for EapAka
 */
public enum EapAkaResponseCode {
    /**
     * The codes are sent as strings, so comparisons must use getValue rather than the constant
     * name; the list is not in numeric order.
     */
    REQUEST_SUCCESSFUL("1000"),
    INVALID_TOKEN("1001"),
    EXPIRED_TOKEN("1002"),
    AKA_CHALLENGE("1003"),
    INVALID_REQUEST("1004"),
    UNKNOWN_DEVICE("1020"),
    INVALID_DEVICE_REALM("1027"),
    ACCOUNT_SUSPEND("1063"),
    INVALID_MSISDN("1070"),
    SERVER_ERROR("1111"),
    AKA_AUTH_FAILED_AAA("1006");

    private final String value;

    private EapAkaResponseCode(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}
