/*
 * Contract for IP authentication: two network-connection calls, the request trigger, and the
 * inherited REST base setter.
 */
package com.samsung.android.esimmanager.subscription.auth.ipauth.service;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

public interface IpAuthService extends RestBaseSettable {
    void isMobileDataOnlyUsed(int slotId, int priority, int mobileDataServiceId);

    void useAllNetworkConnection();

    void executeIpAuth();

}
