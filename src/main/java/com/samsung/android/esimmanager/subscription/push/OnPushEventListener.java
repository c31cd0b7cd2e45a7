package com.samsung.android.esimmanager.subscription.push;

/**
 * Told of the push token state: 1 while the token is fetched, 2 when it is ready, 3 when it could
 * not be had; and when the token was refreshed on request.
 */
public interface OnPushEventListener {

    void onPushTokenReady(int status);

    void onPushTokenRefreshed();
}
