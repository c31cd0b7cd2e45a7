package com.samsung.android.esimmanager.subscription;

/**
 * The telephony values of one SIM slot that the subscription flows and the auth services read.
 */
public interface ITelephonyManagerWrapper {

    String getDeviceId();

    String getIccid();

    String getSubscriberId();

    String getSubscriptionId();

    String getImsiEap();

    int getSimState();

    int getDataState();

    String getIccAuthentication(int authType, String data);

    String getGroupIdLevel1();
}
