/*
 * Ties each authentication method to its display name and to its start and fail event codes from
 * AuthEvent; for example, CNB maps to 40 and 43.
 */
package com.samsung.android.esimmanager.subscription.auth.data;

import static com.samsung.android.esimmanager.subscription.auth.data.AuthEvent.*;

public enum AuthType {
    SHARED_TOKEN(SHARED_TOKEN_NAME, START_SHARED_TOKEN, FAIL_SHARED_TOKEN),
    EAP_AKA(EAP_AKA_NAME, START_EAP_AKA_SERVICE, FAIL_EAP_AKA),
    OPEN_ID(OPEN_ID_NAME, START_OPEN_ID, FAIL_OPEN_ID),
    OAUTH2(OAUTH2_ID_NAME, START_OAUTH2, FAIL_OAUTH2),
    CNB(CELLULAR_NETWORK_BASED_NAME, START_CNB, FAIL_CNB),
    SMS_OTP(SMS_OTP_NAME, START_SMS_OTP, FAIL_SMS_OTP),
    IP_AUTH(IP_AUTH_NAME, START_IP_AUTH, FAIL_IP_AUTH);

    /**
     * Separate from the built-in name() method, which still returns the constant identifier, such
     * as CNB.
     */
    private String name;

    private int startAuthEvent;
    private int failAuthEvent;

    AuthType(String name, int startAuthEvent, int failAuthEvent) {
        this.name = name;

        this.startAuthEvent = startAuthEvent;
        this.failAuthEvent = failAuthEvent;
    }

    /**
     * Each getter reads from the type passed in, not from the constant it is called on, so
     * EAP_AKA.getStartAuthEvent(CNB) returns 40; getFailAuthEvent and getName work the same way.
     */
    public int getStartAuthEvent(AuthType type) {
        return type.startAuthEvent;
    }

    public int getFailAuthEvent(AuthType type) {
        return type.failAuthEvent;
    }

    public String getName(AuthType type) {
        return type.name;
    }
}
