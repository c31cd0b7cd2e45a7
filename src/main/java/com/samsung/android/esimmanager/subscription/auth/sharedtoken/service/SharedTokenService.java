/*
 * Contract for reading a shared token and toggling its broadcast receiver.
 */
package com.samsung.android.esimmanager.subscription.auth.sharedtoken.service;

public interface SharedTokenService {
    String getToken();
    void registerSharedTokenReceiver();
    void unregisterSharedTokenReceiver();
}
