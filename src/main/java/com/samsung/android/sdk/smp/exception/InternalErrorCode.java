/*
 * Integer codes for internal failure kinds such as network, disk, timeout, auth and
 * server-response errors, kept apart from the public SMP_ string codes.
 */
package com.samsung.android.sdk.smp.exception;

public class InternalErrorCode {

    /**
     * Values are not declared in numeric order and some numbers in 1002 to 1015 are unused, so
     * check the whole list before adding a code; two equal values could not be told apart.
     */
    public static final int INTERNAL_NETWORK_NOT_AVAILABLE = 1002;
    public static final int INTERNAL_DISC_FULL = 1004;
    public static final int INTERNAL_UNKNOWN_EXCEPTION = 1100;
    public static final int INTERNAL_UNZIP_FAIL = 1007;
    public static final int INTERNAL_PARAMETER_ERROR = 1008;
    public static final int INTERNAL_OVER_RETRY_COUNT = 1009;
    public static final int INTERNAL_NETWORK_ERROR = 1010;
    public static final int INTERNAL_AUTH_FAIL_ERROR = 1011;
    public static final int INTERNAL_TIMEOUT = 1003;
    public static final int INTERNAL_INTERRUPTED = 1014;
    public static final int INTERNAL_SERVER_RESPONSE_ERROR = 1015;

}
