/*
 * Static state for the whole process, shared by the library's classes: the stored application
 * context, device type and version, the current nonce, and the flag that marks queued data as
 * waiting to be sent. Nothing here synchronizes access, so callers rely on their own ordering.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;

class WearableMessageLibVariables {

    private static int mLibVersion = 170614026;
    private static double mVersion; // wearable message library version

    private static Context mAppContext;
    /**
     * 0 means no nonce is held; the socket manager requests a nonce whenever it reads 0 and sets
     * it back to 0 on failure, timeout or disconnect.
     */
    private static long mNonceNumber = 0;
    private static String mDeviceType;
    /**
     * Set when a message is queued, and cleared when the queue is drained or the connection is
     * reset.
     */
    private static boolean isNeedToSendData = false;

    private WearableMessageLibVariables() {

    }

    public static int getmLibVersion() {
        return mLibVersion;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static void setAppContext(Context mAppContext) {
        WearableMessageLibVariables.mAppContext = mAppContext;
    }

    public static long getNonceNumber() {
        return mNonceNumber;
    }

    public static void setNonceNumber(long mNonceNumber) {
        WearableMessageLibVariables.mNonceNumber = mNonceNumber;
    }

    public static String getDeviceType() {
        return mDeviceType;
    }

    public static void setDeviceType(String mDeviceType) {
        WearableMessageLibVariables.mDeviceType = mDeviceType;
    }

    public static boolean isNeedToSendData() {
        return isNeedToSendData;
    }

    public static void setIsNeedToSendData(boolean isSending) {
        WearableMessageLibVariables.isNeedToSendData = isSending;
    }

    public static double getVersion() {
        return mVersion;
    }

    public static void setVersion(double mVersion) {
        WearableMessageLibVariables.mVersion = mVersion;
    }
}
