/*
 * Gives entitlement version 1.12 its own EAP-AKA service class; all behaviour is inherited
 * unchanged from the 1.11 service, which receives the auth handler and telephony wrapper.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_12;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;

/**
 * EAP-AKA service of entitlement version 1.12; it authenticates as version 1.11 does.
 */
public class SamsungEapAkaService extends com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_11.SamsungEapAkaService {

    public SamsungEapAkaService(Handler authHandler, ITelephonyManagerWrapper telMgrWrapper) {
        super(authHandler, telMgrWrapper);
    }
}
