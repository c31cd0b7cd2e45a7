/*
 * Two-step SMS OTP contract; the REST client is supplied through RestBaseSettable before either
 * request is made.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp.service;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

public interface SmsOtpService extends RestBaseSettable {
    void initialRequest();
    void initialRequest(String entitlementId);
    void secondRequest(String smsOtpCode);
}
