/*
 * Common contract for the GCM and SPP back ends: register, unregister, attach callbacks, report a
 * type code, replay a stored id and expose an app key.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.Context;

public interface PushServiceInterface {
    boolean registerAtPushService(Context context, String wearableDeviceId, boolean pushAppInstallCheck, boolean doRetry);
    boolean unregisterAtPushService(Context context);
    void registerCallbacks(Context context, PushServiceCallbacks callbacks);
    void unregisterCallbacks(Context context);
    int getPushServiceType();
    void invokeRegistrationCompleteCallback(String regId);
    String getAppKey();
}
