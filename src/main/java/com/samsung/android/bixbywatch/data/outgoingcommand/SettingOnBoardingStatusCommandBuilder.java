/*
 * Posts the onboarding result to "/bixby/bixbyvoice/onboardingFinished" as a "true" or "false"
 * flag plus a status code, both set together by setStatus.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingOnBoardingStatusCommandBuilder extends OutgoingCommandBuilder {

    private String isOnBoarded;
    private String errorCode;

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        attributeObject.put("x.com.samsung.onboardingFinished", isOnBoarded);
        // The errorCode argument goes under "BixbyDeviceStatusCode"; without setStatus both fields
        // are null and their keys are dropped by put.
        attributeObject.put("x.com.samsung.BixbyDeviceStatusCode", errorCode);

        return attributeObject;
    }

    public SettingOnBoardingStatusCommandBuilder setStatus(final boolean isOnBoarded, final String errorCode) {
        // Only the flag is converted to text; errorCode is stored as given, null included.
        this.isOnBoarded = isOnBoarded ? "true" : "false";
        this.errorCode = errorCode;
        return this;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/onboardingFinished";
    }
}
