package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

/**
 * Request checking only whether a secondary device is eligible; it carries the device and the
 * auth data of Request and nothing more.
 */
public class CheckEligibleOnlyRequest extends Request {

    public CheckEligibleOnlyRequest(String secondaryDeviceImei, String secondaryDeviceModel,
            String secondaryDeviceSwVersion, String authCode, String acToken, String openIdState,
            String esAddress, String redirectUrl, String msisdn, String otpCode) {
        super(secondaryDeviceImei, secondaryDeviceModel, secondaryDeviceSwVersion, authCode, acToken,
                openIdState, esAddress, redirectUrl, msisdn, otpCode);
    }

    public boolean isValidRequest() {
        if (mSecondaryDeviceImei == null || mSecondaryDeviceImei.isEmpty()) {
            SubsLog.d("incorrect secondaryDeviceIMEI");
            return false;
        }
        return true;
    }
}
