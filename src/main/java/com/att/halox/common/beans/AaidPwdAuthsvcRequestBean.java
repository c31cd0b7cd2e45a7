/*
 * Holds a user ID and password login request on top of the shared OAuth and device fields that the
 * long constructor hands to BaseRequest. The build methods set a value and return the same
 * instance so that calls can be chained. Extra form parameters collect in a map that starts empty
 * and only grows.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

import java.util.HashMap;
import java.util.Map;

public class AaidPwdAuthsvcRequestBean extends BaseRequest {
    private String userID;
    private String password;
    /**
     * Created with the instance, so getExtraPostParams never returns null; entries are only ever
     * added, never removed.
     */
    private Map<String, String> extraPostParams = new HashMap<>();

    /**
     * Leaves userID and password null until a setter or build method fills them.
     */
    public AaidPwdAuthsvcRequestBean() {

    }

    public AaidPwdAuthsvcRequestBean(String userID, String password, ResponseType[] response_type, String client_id, String redirect_uri, ScopeItem[] scope, String state, String nonce, String response_mode, String eap, String msptoken, String deviceMake, String deviceModel, String deviceType, String deviceIdentifier, String deviceOS, String deviceOSVersion, String pushToken, String mkUUID, String mkVersion, String mkSDKVersion, CCLanguage mkLanguage, String code_challenge, String code_challenge_method, String mcc, String mnc) {
        super(response_type, client_id, redirect_uri, scope, state, response_mode, nonce, eap, msptoken, deviceMake, deviceModel, deviceType, deviceIdentifier, deviceOS, deviceOSVersion, pushToken, mkUUID, mkVersion, mkSDKVersion, mkLanguage, code_challenge, code_challenge_method, mcc, mnc);
        this.userID = userID;
        this.password = password;
    }


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public AaidPwdAuthsvcRequestBean buildUserID(String userID) {
        this.userID = userID;
        return this;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AaidPwdAuthsvcRequestBean buildPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Merges the given entries into the existing map, so repeated calls accumulate and a key seen
     * again takes its newest value, e.g. {a=1} then {a=2, b=3} leaves {a=2, b=3}; null or empty
     * input changes nothing.
     */
    public AaidPwdAuthsvcRequestBean buildExtraPostParameters(Map<String, String> post) {
        if (post != null && !post.isEmpty()) {
            extraPostParams.putAll(post);
        }
        return this;
    }

    /**
     * Returns the bean's own map rather than a copy, so changes the caller makes are seen by the
     * bean.
     */
    public Map<String, String> getExtraPostParams() {
        return extraPostParams;
    }


    @Override
    public String toString() {
        return super.toString() + ",AaidPwAuthNAuthsvcRequestBean{" +
                "userID=" + userID +
                ", password=" + password +
                '}';
    }
}
