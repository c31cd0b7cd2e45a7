/*
 * Base for error replies shaped as a status plus a requestError object that holds a code, a
 * message and an array of variables, as in the sample in the class comment. Subclasses either pass
 * the four values in or hand over the parsed JSONObject. The second constructor reads that object
 * key by key and logs through HaloXCommonCore's static loggers.
 */
package com.att.halox.common.beans;

import com.att.halox.common.base.HaloXCommonCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * status : FAIL
 * requestError : {"code":"HEC-4008","message":"Request validation error","variables":["Password doesn't follow the password guidelines  - Password fails the check - does not have sufficient uniqueness from recent PWs"]}
 */


public abstract class BaseErrorResponseBean {
    private String status;
    private String code;
    private String message;
    private JSONArray variables;

    public BaseErrorResponseBean(String status, String code, String message, JSONArray variables) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.variables = variables;
    }

    /**
     * A null object throws IllegalArgumentException, and every key is optional, so a missing key
     * leaves its field null; with the sample reply, status becomes "FAIL", code "HEC-4008",
     * message "Request validation error" and variables a one-element array.
     */
    public BaseErrorResponseBean(JSONObject jSONObject) {
        if (jSONObject == null) {
            throw new IllegalArgumentException("JSONObject is null in BaseErrorResponseBean...");
        }
        HaloXCommonCore.yeslog.d("ChangePasswordFirstNet error:" + jSONObject.toString());
        // A JSONException, such as requestError not being an object or variables not being an
        // array, is caught and logged, so fields read before it keep their values and the rest
        // stay null.
        try {
            if (jSONObject.has("status")) {
                status = jSONObject.getString("status");
            }
            HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "status:" + status);
            if (jSONObject.has("requestError")) {
                JSONObject requestError = jSONObject.getJSONObject("requestError");
                if (requestError.has("code")) {
                    code = requestError.getString("code");
                }
                if (requestError.has("message")) {
                    message = requestError.getString("message");
                }
                HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "code:" + code + ",message:" + message);
                if (requestError.has("variables")) {
                    variables = requestError.getJSONArray("variables");
                }
                HaloXCommonCore.logProvider.d(getClass().getSimpleName(), "variables jSONArray:" + variables);
            }
        } catch (JSONException e) {
            HaloXCommonCore.logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
        }

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored JSONArray itself, so changes the caller makes alter this bean's
     * variables.
     */
    public JSONArray getVariables() {
        return variables;
    }

    public void setVariables(JSONArray variables) {
        this.variables = variables;
    }

    @Override
    public String toString() {
        return "BaseErrorResponseBean{" +
                "status=" + status +
                ", code=" + code +
                ", message=" + message +
                ", variables=" + variables +
                '}';
    }
}
