package com.att.halox.common.conf;

import com.att.halox.common.beans.AuthsvcResponse;

/**
 * Interface to be implemented in order to be notified on AuthServiceResponse
 */
public interface AuthLifeCycleManager {
    /**
     * Callback function which will receive the
     * AuthsvcResponse result
     * @param svcResponse AuthsvcResponse result
     */
    void onBrandNewRefreshToken(AuthsvcResponse svcResponse);
}
