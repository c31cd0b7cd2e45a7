/*
 * Request subtype that passes all ten values to Request unchanged and adds a validity check that
 * needs only the secondary device IMEI.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class RefreshPushTokenRequest extends Request {

    public RefreshPushTokenRequest(String secondaryDeviceImei, String secondaryDeviceModel,
                                   String secondarydeviceSwVersion, String authCode,
                                   String acToken, String openIdState, String esAddress,
                                   String redirectUrl, String msisdn, String otpCode) {
        super(secondaryDeviceImei, secondaryDeviceModel, secondarydeviceSwVersion, authCode,
                acToken, openIdState, esAddress, redirectUrl, msisdn, otpCode);
    }

    /**
     * Returns false and logs the reason when the IMEI is null or empty; no other field is checked,
     * so a request carrying only an IMEI passes.
     */
    public boolean isValidReqeust() {
        if(mSecondaryDeviceImei == null || mSecondaryDeviceImei.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceIMEI");
            return false;
        }
        return true;
    }
}
