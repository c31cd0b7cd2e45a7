package com.samsung.accessory.goproviders.shealthproviders.util;

/**
 * Process-wide state of the health sync: the connection mode, the test switches, the sync
 * counters and the nonces and error code of the current request.
 */
public class ShealthProvidersSettingVariables {
    /** Logs the timing of each sync step when true. */
    public static boolean Performtest = false;
    /** Sends secured even when the device does not report secure send support. */
    public static boolean SecureTest = false;
    /** The two-way socket connection is in use. */
    public static boolean IsUse2waySocket = false;
    /** The current sync runs over the socket connection. */
    public static boolean useSocket = false;
    /** Time in ms of the previous timed sync step. */
    public static long previousTime = 0;
    /** Index of the current timed sync step. */
    public static int syncIndex = 0;

    private static boolean sIsTest = false;
    private static long sNonceNum = 0L;
    private static long sNonceNumWearableMessage = 0L;
    private static int sErrorReasonCode = 0;

    private ShealthProvidersSettingVariables() {
    }

    public static boolean isIsTest() {
        return sIsTest;
    }

    public static long getNonce_Num() {
        return sNonceNum;
    }

    public static void setNonce_Num(long nonce) {
        sNonceNum = nonce;
    }

    public static long getNonceNumWearableMessage() {
        return sNonceNumWearableMessage;
    }

    public static void setNonceNumWearableMessage(long nonce) {
        sNonceNumWearableMessage = nonce;
    }

    public static int getErrorReasonCode() {
        return sErrorReasonCode;
    }

    public static void setErrorReasonCode(int errorReasonCode) {
        sErrorReasonCode = errorReasonCode;
    }
}
