/*
 * Adds a user ID and a PIN string to the request data held by BaseRequest. The long constructor
 * passes the request and device parameters to BaseRequest, then sets the two fields of its own.
 * The no-argument constructor leaves both fields null, and they can then be filled with setters or
 * with the chaining build methods.
 */
package com.att.halox.common.beans;

import com.att.halox.common.conf.CCLanguage;
import com.att.halox.common.conf.ResponseType;
import com.att.halox.common.conf.ScopeItem;

public class XID_PinAuthsvcRequestBean extends BaseRequest
{
    private String userID;
    private String mkPIN;

    public XID_PinAuthsvcRequestBean(String userID, String mkPIN, ResponseType[] response_type,
                                   String client_id, String redirect_uri, ScopeItem[] scope, String state, String nonce, String response_mode,
                                   String eap, String msptoken, String deviceMake, String deviceModel, String deviceType,
                                   String deviceIdentifier, String deviceOS, String deviceOSVersion, String pushToken,
                                   String mkUUID, String mkVersion, String mkSDKVersion, CCLanguage mkLanguage,
                                   String code_challenge, String code_challenge_method)
    {
        // The last two arguments are fixed as empty strings, so callers of this constructor cannot
        // set them.
        super(response_type, client_id, redirect_uri, scope, state, response_mode, nonce,
                eap, msptoken, deviceMake, deviceModel, deviceType, deviceIdentifier, deviceOS, deviceOSVersion,
                pushToken, mkUUID, mkVersion, mkSDKVersion, mkLanguage, code_challenge, code_challenge_method, "", "");

        this.userID = userID;
        this.mkPIN = mkPIN;
    }

    public XID_PinAuthsvcRequestBean()
    {

    }


    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    /**
     * Stores the value and returns this same instance, so calls can be chained, as in new
     * XID_PinAuthsvcRequestBean().buildUserID(id).buildMkPIN(pin).
     */
    public XID_PinAuthsvcRequestBean buildUserID(final String userID)
    {
        this.userID = userID;
        return this;
    }

    public String getMkPIN()
    {
        return mkPIN;
    }

    public void setMkPIN(String mkPIN)
    {
        this.mkPIN = mkPIN;
    }

    public XID_PinAuthsvcRequestBean buildMkPIN(final String mkPIN)
    {
        this.mkPIN = mkPIN;
        return this;
    }

    @Override
    public String toString() {

        // BaseRequest's text comes first. The PIN prints as **** when set and as null when unset,
        // which shows whether a PIN was given without showing its value.
        return super.toString() + ",CCIDPinAuthsvcRequestBean"
                + "{" + "userID=" + userID + ", mkPIN=" + (mkPIN == null ? null : "****") + "}";
    }
}
