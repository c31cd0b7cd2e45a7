package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main function of class is fill the parameters which are needed in the second running of eapaka call
 */
public class EapAkaSecondRequest extends BaseEapAkaRequest {

    private Env env;

    public EapAkaSecondRequest(Env env, String deviceImsi, String deviceId) {
        super(deviceImsi, deviceId);
        this.env = env;
    }

    @Override
    public EndPointUrl loadUrl() {
        // Any env other than PROD, including null, resolves to the lab endpoint.
        return Env.PROD.equals(env) ? EndPointUrl.URL_PROD : EndPointUrl.URL_LAB;
    }

    public Env getEnv() {
        return env;
    }

    @Override
    public void addLastParameter(final JSONObject ob, String authResponse) {
        try {
            ob.put("message-id", 2);
            ob.put("aka-challenge-rsp", authResponse);
        } catch (JSONException e) {
            LogUtil.LogMe("error in EapAkaSecondRequest:" + e.getMessage());
        }
    }

}
