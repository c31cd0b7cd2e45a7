/*
 * Builds the JSON body for one auth service call and hands it to HttpProvider.startAuthNSvc. The
 * subclass's LoadParameters writes first, then each non-null common field of the BaseRequest is
 * added, then the request's extra post data. Because JSONObject.put replaces an existing key, a
 * later step wins whenever two steps use the same name. The context, logic part, request, listener
 * and map are passed through unchanged.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.oauth.OAuthContext;
import com.dalvarel.itool.SystemUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for auth service calls: a subclass fills the request body, then this class adds the
 * common request fields and sends it through HttpProvider.
 */
public abstract class BaseAuthsvcLogic {

    /**
     * Called first, on an empty object. Any key it writes is overwritten if the same name is later
     * set from the common request fields or the extra post data.
     */
    public abstract void LoadParameters(JSONObject jSONObject);

    public void runSvcLogic(Context context, OAuthContext.LOGIC_PART logic_part, final BaseRequest baseRequest, AuthsvcRequestListener authsvcRequestListener, Map<String, String> map) {
        final JSONObject jSONObject = new JSONObject();
        // Subclass fields must go in before the common ones, so on a name clash the request's own
        // value is the one sent.
        LoadParameters(jSONObject);

        try {
            // Each common field is added only when its getter returns non-null, so an unset field
            // is left out of the body rather than sent as a JSON null.
            if (baseRequest.getEapToken() != null) {
                jSONObject.put("eapToken", baseRequest.getEapToken());
            }
            if (baseRequest.getMspToken() != null) {
                jSONObject.put("mspToken", baseRequest.getMspToken());
            }
            if (baseRequest.getDeviceMake() != null) {
                jSONObject.put("deviceMake", baseRequest.getDeviceMake());
            }
            if (baseRequest.getDeviceModel() != null) {
                jSONObject.put("deviceModel", baseRequest.getDeviceModel());
            }
            if (baseRequest.getDeviceType() != null) {
                jSONObject.put("deviceType", baseRequest.getDeviceType());
            }
            if (baseRequest.getDeviceIdentifier() != null) {
                jSONObject.put("deviceIdentifier", baseRequest.getDeviceIdentifier());
            }
            if (baseRequest.getDeviceOS() != null) {
                jSONObject.put("deviceOS", baseRequest.getDeviceOS());
            }
            if (baseRequest.getDeviceOSVersion() != null) {
                jSONObject.put("deviceOSVersion", baseRequest.getDeviceOSVersion());
            }
            if (baseRequest.getPushToken() != null) {
                jSONObject.put("pushToken", baseRequest.getPushToken());
            }
            if (baseRequest.getMkUUID() != null) {
                jSONObject.put("mkUUID", baseRequest.getMkUUID());
            }
            if (baseRequest.getMkVersion() != null) {
                jSONObject.put("mkVersion", baseRequest.getMkVersion());
            }
            if (baseRequest.getMkSDKVersion() != null) {
                jSONObject.put("mkSDKVersion", baseRequest.getMkSDKVersion());
            }
            if (baseRequest.getMkLanguage() != null) {
                // The language is sent as its getValue() result, not as the object itself.
                jSONObject.put("mkLanguage", baseRequest.getMkLanguage().getValue());
            }
            if (baseRequest.getMcc() != null) {
                jSONObject.put("mcc", baseRequest.getMcc());
            }
            if (baseRequest.getMnc() != null) {
                jSONObject.put("mnc", baseRequest.getMnc());
            }

            // getExtraPostData must return a non-null map, because isEmpty is called on it with no
            // null check.
            Map<String, String> extraData = baseRequest.getExtraPostData();
            if(!extraData.isEmpty()) {
                Set<String> keys = extraData.keySet();
                for(final String key : keys) {
                    // Entries whose key or value SystemUtil.isTxtEmpty rejects are skipped. An
                    // extra key equal to a common field name replaces that field, for example
                    // extra "deviceOS" -> "x" overrides the request's deviceOS.
                    if (SystemUtil.isTxtEmpty(key)) {
                        continue;
                    }
                    String value = extraData.get(key);
                    if (SystemUtil.isTxtEmpty(value)) {
                        continue;
                    }
                    jSONObject.put(key, value);
                }
            }
        } catch (JSONException e) {
            // Fields put before the exception stay in the body, and the request is still sent
            // below.
            LogUtils.e("JSONException in runSvcLogic", e.getMessage());
        }
        if (jSONObject == null)
            throw new IllegalArgumentException("parameter is null in AuthsvcLogic!");

        HttpProvider.startAuthNSvc(context, logic_part, jSONObject, baseRequest, authsvcRequestListener, map);
    }
}
