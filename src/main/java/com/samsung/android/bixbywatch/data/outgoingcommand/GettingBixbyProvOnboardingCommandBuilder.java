/*
 * Describes a GET to "/bixby/provisioning/onboarding" that adds the login id to the base
 * attributes, keeping the default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import org.json.JSONException;
import org.json.JSONObject;

public class GettingBixbyProvOnboardingCommandBuilder extends OutgoingCommandBuilder {

    private String mLoginId;

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        // If setLoginId was never called the value is null, and org.json's put then drops the key
        // instead of sending null.
        attributeObject.put("x.com.samsung.loginId", mLoginId);

        return attributeObject;
    }

    public GettingBixbyProvOnboardingCommandBuilder setLoginId(final String loginId) {
        this.mLoginId = loginId;
        return this;
    }

    @Override
    protected String getCommand() {
        return "/bixby/provisioning/onboarding";
    }
}
