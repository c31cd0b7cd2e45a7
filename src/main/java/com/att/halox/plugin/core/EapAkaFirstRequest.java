/*
 * Describes the first EAP-AKA request. It keeps the chosen Env next to the device id and IMSI
 * handed to BaseEapAkaRequest, picks the production or lab endpoint from that Env, and stamps the
 * body with message-id 1.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *The Request of The first call.
 */
public class EapAkaFirstRequest extends BaseEapAkaRequest {
    private Env env;

    public EapAkaFirstRequest(Env env, String device_id, String imsi) {
        super(device_id, imsi);
        this.env = env;
    }

    @Override
    public EndPointUrl loadUrl() {
        // Only Env.PROD selects the production URL; a null or any other Env falls back to the lab
        // URL.
        if(Env.PROD.equals(env)){
            return EndPointUrl.URL_PROD;
        }
        return EndPointUrl.URL_LAB;
    }

    public Env getEnv() {
        return env;
    }

    @Override
    public void addLastParameter(JSONObject body, String mTransactionId) {
        try {
            // A JSONException here is only logged, so the body goes out without message-id.
            body.put("message-id", 1);
        } catch (JSONException e) {
            LogUtil.LogMe("error in "+EapAkaFirstRequest.class.getSimpleName()+":"+e.getMessage());
        }
    }
}
