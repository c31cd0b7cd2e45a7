/*
 * Requests an auth code with a GET to "/bixby/plugin/authCode", adding login and client ids to the
 * base attributes and allowing 30000 instead of the default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import org.json.JSONException;
import org.json.JSONObject;

public class GettingAuthCodeCommandBuilder extends OutgoingCommandBuilder {

    private String mLoginId;
    private String mClientId;

    @Override
    protected CommandType getCommandType() {
        return CommandType.GET;
    }

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        attributeObject.put("x.com.samsung.requestTime", String.valueOf(getRequestTime()));
        // A login or client id left unset is null, and org.json's put with a null value removes
        // the key, so it is simply omitted from the attributes.
        attributeObject.put("x.com.samsung.loginId", mLoginId);
        attributeObject.put("x.com.samsung.clientId", mClientId);

        return attributeObject;
    }

    public GettingAuthCodeCommandBuilder setLoginId(String loginId) {
        this.mLoginId = loginId;
        return this;
    }

    public GettingAuthCodeCommandBuilder setClientId(String clientId) {
        this.mClientId = clientId;
        return this;
    }

    @Override
    protected String getCommand() {
        return "/bixby/plugin/authCode";
    }

    @Override
    protected int getCommandTimeOut() {
        return 30000;
    }
}
