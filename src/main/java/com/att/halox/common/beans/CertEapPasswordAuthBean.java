/*
 * Builds the request body and query string for a login with a password or PIN, plus one of two
 * tokens, in a single constructor pass. The constructor stores the token, OAuth query values, auth
 * type and user-agent value, then joins those query values into postUrl. It then picks one of four
 * JSON bodies, depending on whether eapToken and password are non-empty. Each body is built twice:
 * once for sending, and once with the secret masked for logging. Both strings are fixed at
 * construction, so the setters that follow change fields only and never rebuild postData, postUrl
 * or postDataToPrint. The device and app values, mkPIN and redirect_uri are used only inside those
 * strings and are not kept as fields here.
 */
package com.att.halox.common.beans;

import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebServiceTask;

/**
 * Bean to send a password or PIN.
 * <p>
 * Valid combinations
 * 0) eapToken && password
 * 1) mkPin && eapToken
 * 2) mspToken && password
 * 3) mkPin && mspToken
 */
public class CertEapPasswordAuthBean extends BaseRequest {
    private String alias;
    private String userID;
    private String password;
    private String userAgentValue;
    private String eapToken;

    private String policyId;
    private String response_type;
    private String client_id;
    private String scope;
    private String state;
    private String response_mode;
    private String nonce;
    private String code_challenge;
    private String code_challenge_method;
    /**
     * Holds the JSON body to send. setPostData replaces it without touching postDataToPrint, so
     * after a call the logged copy may no longer match what is sent.
     */
    private String postData;
    /**
     * Final and assigned in every constructor branch, so it always exists and has no setter. It
     * copies postData with the password or PIN replaced by '#' characters.
     */
    private final String postDataToPrint;
    /**
     * Starts with '?' and holds ten key=value pairs joined by '&'. Values go in exactly as given,
     * with no URL encoding, and a null value becomes the text null.
     */
    private String postUrl;
    private WebServiceTask.AUTH_TYPE auth_type;
    private String mspToken;

    /**
     * Parameters that are not assigned to fields, such as the device values, mkPIN and
     * redirect_uri, are used only in the strings built below. The device values are never passed
     * to BaseRequest, so the BaseRequest getters that toString uses do not see them.
     */
    public CertEapPasswordAuthBean(String alias, String userID, String password, String mkPIN, String eapToken, String mspToken, String deviceOS, String deviceMake, String deviceModel, String deviceType, String deviceIdentifier, String deviceOSVersion, String pushToken, String mkUUID, String mkVersion, String mkSDKVersion, String mkLanguage, String policyId, String response_type, String client_id, String redirect_uri, String scope, String state, String response_mode, String nonce, String code_challenge, String code_challenge_method, String mcc, String mnc, WebServiceTask.AUTH_TYPE auth_type, String userAgentValueTemp) {

        this.alias = alias;
        this.userID = userID;
        this.password = password;
        this.eapToken = eapToken;
        this.mspToken = mspToken;
        this.policyId = policyId;
        this.response_type = response_type;
        this.client_id = client_id;
        this.scope = scope;
        this.state = state;
        this.response_mode = response_mode;
        this.nonce = nonce;
        this.code_challenge = code_challenge;
        this.code_challenge_method = code_challenge_method;
        this.auth_type = auth_type;
        this.userAgentValue = userAgentValueTemp;



        // Example: policyId "P1" and response_type "code" start the string as
        // "?PolicyId=P1&response_type=code&client_id=...". The pairs always follow this fixed
        // order.
        this.postUrl = "?PolicyId=" + policyId + "&response_type=" + response_type + "&client_id=" + client_id +
                "&redirect_uri=" + redirect_uri + "&scope=" + scope + "&state=" + state +
                "&response_mode=" + response_mode + "&nonce=" + nonce + "&code_challenge=" + code_challenge +
                "&code_challenge_method=" + code_challenge_method;

        // TextUtils.isEmpty treats null and "" alike. An empty eapToken therefore sends the
        // request down the mspToken branch, even when mspToken is empty too; in that case the body
        // carries "mspToken":"null" or "mspToken":"".
        if (!TextUtils.isEmpty(eapToken)) {

            // A non-empty password always wins. If both password and mkPIN are given, the PIN is
            // dropped from the body.
            if (!TextUtils.isEmpty(password)) {
                // Only userID and the password pass through jsonEscape. Every other value is
                // inserted raw between quotes, so a quote inside a token or device value would end
                // up in the JSON text as it is.
                this.postData = "{\"userID\":\"" + jsonEscape(userID) + "\",\"password\":\"" + jsonEscape(password) + "\"," +
                        "\"eapToken\":\"" + eapToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" +
                        deviceModel + "\",\"deviceType\":\"" + deviceType +
                        "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" +
                        mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";

                // Keeps the same keys in the same order as postData, but userID is left unescaped
                // and the password becomes nine '#' characters. Any field change made in the body
                // above must be repeated here so that logs keep matching.
                this.postDataToPrint = "{\"userID\":\"" + userID + "\",\"password\":\"#########\"," +
                        "\"eapToken\":\"" + eapToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" +
                        deviceModel + "\",\"deviceType\":\"" + deviceType +
                        "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" +
                        mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";
            } else {
                // Reached when password is empty. mkPIN is used even if it is null, in which case
                // jsonEscape returns null and the body holds "mkPIN":"null".
                this.postData = "{\"userID\":\"" + jsonEscape(userID) + "\",\"mkPIN\":\"" + jsonEscape(mkPIN) + "\"," +
                        "\"eapToken\":\"" + eapToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" + deviceModel +
                        "\",\"deviceType\":\"" + deviceType + "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" + mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";

                // The PIN is masked with six '#' characters, while the password branches use nine.
                this.postDataToPrint = "{\"userID\":\"" + userID + "\",\"mkPIN\":\"######\"," +
                        "\"eapToken\":\"" + eapToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" + deviceModel +
                        "\",\"deviceType\":\"" + deviceType + "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" + mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";
            }
        } else {
            // Mirrors the eapToken branch, but with the key "mspToken" in place of "eapToken"; the
            // password-over-PIN rule is the same.
            if (!TextUtils.isEmpty(password)) {
                this.postData = "{\"userID\":\"" + jsonEscape(userID) + "\",\"password\":\"" + jsonEscape(password) + "\"," +
                        "\"mspToken\":\"" + mspToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" +
                        deviceModel + "\",\"deviceType\":\"" + deviceType +
                        "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" +
                        mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";

                this.postDataToPrint = "{\"userID\":\"" + userID + "\",\"password\":\"#########\"," +
                        "\"mspToken\":\"" + mspToken + "\"," + "\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" +
                        deviceModel + "\",\"deviceType\":\"" + deviceType +
                        "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion +
                        "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" +
                        mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";
            } else {
                // The PIN variant of the mspToken body, with the same key order as the eapToken
                // PIN body.
                this.postData = "{\"userID\":\"" + jsonEscape(userID) + "\",\"mkPIN\":\"" + jsonEscape(mkPIN) + "\"," +
                        "\"mspToken\":\"" + mspToken + "\",\"deviceOS\":\"" + deviceOS +
                        "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" + deviceModel +
                        "\",\"deviceType\":\"" + deviceType + "\",\"deviceIdentifier\":\"" + deviceIdentifier +
                        "\",\"deviceOSVersion\":\"" + deviceOSVersion + "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" + mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";

                // Masked copy of the body above, with the PIN shown as six '#' characters.
                this.postDataToPrint = "{\"userID\":\"" + userID + "\",\"mkPIN\":\"######\"," + "\"mspToken\":\"" + mspToken + "\"," +
                        "\"deviceOS\":\"" + deviceOS + "\",\"deviceMake\":\"" + deviceMake + "\",\"deviceModel\":\"" + deviceModel +
                        "\",\"deviceType\":\"" + deviceType + "\",\"deviceIdentifier\":\"" + deviceIdentifier + "\",\"deviceOSVersion\":\"" + deviceOSVersion + "\",\"pushToken\":\"" + pushToken +
                        "\",\"mkUUID\":\"" + mkUUID + "\",\"mkVersion\":\"" + mkVersion + "\",\"mkSDKVersion\":\"" + mkSDKVersion +
                        "\",\"mkLanguage\":\"" + mkLanguage + "\"}";

            }
        }
    }

    /**
     * Escapes backslashes before quotes; the order matters. Doing quotes first would make the
     * backslash added before each quote get doubled in the next step. Example: a"b\ becomes
     * a\"b\\. Only these two characters are handled, and null comes back as null.
     */
    private static String jsonEscape(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias( String alias ) {
        this.alias = alias;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID( String userID ) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Changes only the field. postData still holds the password captured by the constructor.
     */
    public void setPassword( String password ) {
        this.password = password;
    }

    /**
     * Overrides the BaseRequest accessor, so any code that reads the token through BaseRequest
     * sees this class's field.
     */
    @Override
    public String getEapToken() {
        return eapToken;
    }

    @Override
    public void setEapToken( String eapToken ) {
        this.eapToken = eapToken;
    }

    public String getPostData() {
        return postData;
    }

    /**
     * Does not rebuild or mask postDataToPrint, so toString keeps showing the body built by the
     * constructor.
     */
    public void setPostData( String postData ) {
        this.postData = postData;
    }

    public String getPostUrl() {
        return postUrl;
    }

    /**
     * Replaces the whole query string. The separate query-value fields are not rebuilt into it,
     * and they are not read from it either.
     */
    public void setPostUrl( String postUrl ) {
        this.postUrl = postUrl;
    }

    /**
     * Overrides the BaseRequest accessor. Changing policyId later leaves the PolicyId value
     * already placed in postUrl unchanged.
     */
    @Override
    public String getPolicyId() {
        return policyId;
    }

    @Override
    public void setPolicyId( String policyId ) {
        this.policyId = policyId;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type( String response_type ) {
        this.response_type = response_type;
    }

    @Override
    public String getClient_id() {
        return client_id;
    }

    @Override
    public void setClient_id( String client_id ) {
        this.client_id = client_id;
    }

    public String getScope() {
        return scope;
    }

    public void setScope( String scope ) {
        this.scope = scope;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState( String state ) {
        this.state = state;
    }

    @Override
    public String getResponse_mode() {
        return response_mode;
    }

    @Override
    public void setResponse_mode( String response_mode ) {
        this.response_mode = response_mode;
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    @Override
    public void setNonce( String nonce ) {
        this.nonce = nonce;
    }

    @Override
    public String getCode_challenge() {
        return code_challenge;
    }

    @Override
    public void setCode_challenge( String code_challenge ) {
        this.code_challenge = code_challenge;
    }

    @Override
    public String getCode_challenge_method() {
        return code_challenge_method;
    }

    @Override
    public void setCode_challenge_method( String code_challenge_method ) {
        this.code_challenge_method = code_challenge_method;
    }


    public WebServiceTask.AUTH_TYPE getAuth_type() {
        return auth_type;
    }

    /**
     * Set from the constructor's userAgentValueTemp parameter; it is not involved in postData or
     * postUrl.
     */
    public String getUserAgentValue() {
        return userAgentValue;
    }

    public String getPostDataToPrint() {
        return postDataToPrint;
    }

    public void setUserAgentValue( String userAgentValue ) {
        this.userAgentValue = userAgentValue;
    }


    public void setAuth_type( WebServiceTask.AUTH_TYPE auth_type ) {
        this.auth_type = auth_type;
    }

    @Override
    public String getMspToken() {
        return mspToken;
    }

    @Override
    public void setMspToken(String mspToken) {
        this.mspToken = mspToken;
    }

    /**
     * The password is always printed as '#' whatever its value, and the body is printed through
     * the masked copy. Device values and redirect_uri come from BaseRequest getters, not from the
     * constructor arguments, which this class does not store. mspToken is not included in the
     * output.
     */
    @Override
    public String toString() {
        return "CertEapPasswordAuthBean{" +
                "alias=" + alias +
                ", userID=" + userID +
                ", password=###########" +
                ", eapToken=" + eapToken +
                ", deviceOS=" + super.getDeviceOS() +
                ", deviceMake=" + super.getDeviceMake() +
                ", deviceModel=" + super.getDeviceModel() +
                ", deviceType=" + super.getDeviceType() +
                ", deviceIdentifier=" + super.getDeviceIdentifier() +
                ", deviceOSVersion=" + super.getDeviceOSVersion() +
                ", pushToken=" + super.getPushToken() +
                ", mkUUID=" + super.getMkUUID() +
                ", mkVersion=" + super.getMkVersion() +
                ", mkSDKVersion=" + super.getMkSDKVersion() +
                ", mkLanguage=" + super.getMkLanguage() +
                ", postData=" + postDataToPrint +
                ", postUrl=" + postUrl +
                ", redirect_uri=" + super.getRedirect_uri() +
                "}";
    }
}
