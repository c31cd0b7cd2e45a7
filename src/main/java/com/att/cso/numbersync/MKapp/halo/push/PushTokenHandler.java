package com.att.cso.numbersync.MKapp.halo.push;

/**
 * API for push token callback.
 */

public interface PushTokenHandler {

    /**
     *
     * @param pushToken push token
     */
    public void handlePushToken(String pushToken);
}
