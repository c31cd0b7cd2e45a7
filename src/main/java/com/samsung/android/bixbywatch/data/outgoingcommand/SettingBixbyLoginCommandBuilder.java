/*
 * Posts login data to "/bixby/bixbyvoice/saLogin": an auth code, API and auth server URLs, a
 * device security code and a login id, set through chained setters before build. Each value goes
 * under its own attribute next to the base request time, with the default 6000 timeout.
 */
package com.samsung.android.bixbywatch.data.outgoingcommand;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingBixbyLoginCommandBuilder extends OutgoingCommandBuilder {

    private String mAuthCode;
    private String mApiServerUrl;
    private String mAuthServerUrl;
    private String mDeviceSecurityCode;
    private String mLoginId;

    @Override
    protected JSONObject createAttributes() throws JSONException {
        final JSONObject attributeObject = super.createAttributes();
        // Any setter not called leaves its field null, and org.json's put removes a null-valued
        // key, so that attribute is omitted rather than sent as null; the auth code key is spelled
        // "authcode" in lower case.
        attributeObject.put("x.com.samsung.authcode", mAuthCode);
        attributeObject.put("x.com.samsung.apiServerUrl", mApiServerUrl);
        attributeObject.put("x.com.samsung.authServerUrl", mAuthServerUrl);
        attributeObject.put("x.com.samsung.deviceSecurityCode", mDeviceSecurityCode);
        attributeObject.put("x.com.samsung.loginId", mLoginId);

        return attributeObject;
    }

    @Override
    protected CommandType getCommandType() {
        return CommandType.POST;
    }

    public SettingBixbyLoginCommandBuilder setAuthCode(final String authCode) {
        this.mAuthCode = authCode;
        return this;
    }

    public SettingBixbyLoginCommandBuilder setApiServerUrl(final String apiServerUrl) {
        this.mApiServerUrl = apiServerUrl;
        return this;
    }

    public SettingBixbyLoginCommandBuilder setAuthServerUrl(final String authServerUrl) {
        this.mAuthServerUrl = authServerUrl;
        return this;
    }

    public SettingBixbyLoginCommandBuilder setDeviceSecurityCode(final String deviceSecurityCode) {
        this.mDeviceSecurityCode = deviceSecurityCode;
        return this;
    }

    public SettingBixbyLoginCommandBuilder setLoginId(final String loginId) {
        this.mLoginId = loginId;
        return this;
    }

    @Override
    protected String getCommand() {
        return "/bixby/bixbyvoice/saLogin";
    }
}
