/*
 * Receives registration, unregistration, token-change and message results from a push service
 * implementation.
 */
package com.samsung.android.hostmanager.pushService;

public interface PushServiceCallbacks {
    void onRegisterationComplete(String regId);
    void onUnregisterationComplete(boolean result);
    void onTokenChanged(String token);
    void onMessage(String message);
}
