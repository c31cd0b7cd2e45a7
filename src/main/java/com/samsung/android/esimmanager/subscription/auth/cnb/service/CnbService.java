/*
 * Declares the two-step CNB request sequence, plus network and URL protocol controls; implementers
 * also receive their REST client through the inherited RestBaseSettable setter.
 */
package com.samsung.android.esimmanager.subscription.auth.cnb.service;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

public interface CnbService extends RestBaseSettable {

    void initialRequest();

    void secondRequest();

    void isMobileDataOnlyUsed(int setValue, int delay, int retryCount);

    void setHttpProtocolOnUrl(String region);

    void setHttpsProtocolOnUrl(String region);

    void useAllNetworkConnection();

}
