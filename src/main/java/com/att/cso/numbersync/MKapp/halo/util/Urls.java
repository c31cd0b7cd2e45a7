/*
 * Supplies authorization endpoints. getDiscoveryAPIUrl returns the production discovery address
 * when VariableKeeper.environment is PROD and the stage address otherwise. getAuthzCodeAPIUrl
 * builds the parameters of a PKCE authorization-code request. Each call makes a fresh verifier and
 * stores it in VariableKeeper.code_verifier, so it is there for a later step, while only its S256
 * challenge goes into the query.
 */
package com.att.cso.numbersync.MKapp.halo.util;

import android.text.TextUtils;

import com.att.PKCEHelper;

public class Urls {

    public static final String DISCOVERY_API_URL = "https://oidc.stage.auth.example/fnAMAPI/IAMALLVERT/V1/HDiscovery/";
    public static final String DISCOVERY_API_PROD_URL = "https://oidc.prod.auth.example/fnAMAPI/IAMALLVERT/V1/HDiscovery/";

    public static String getDiscoveryAPIUrl() {
        // TextUtils.equals accepts null, so an unset environment falls through to the stage URL.
        if (TextUtils.equals("PROD", VariableKeeper.environment)) {
            return DISCOVERY_API_PROD_URL;
        }
        return DISCOVERY_API_URL;
    }

    public static String getAuthzCodeAPIUrl() {

        PKCEHelper pkceHelper = new PKCEHelper();
        // This verifier is 43 characters long.
        String code_verifier = PKCEHelper.getAlphaNumericString(43);
        // Each call overwrites the stored verifier, so only the challenge from the latest query
        // matches it.
        VariableKeeper.code_verifier = code_verifier;
        String code_challenge = pkceHelper.getCodeChallenge(code_verifier);
        String query = "";
        LogUtil.log("Authz Call:  Code_Verifier: " + code_verifier);
        LogUtil.log("Authz Call:  Code_Challenge: " + code_challenge);

        // The string begins with & and carries no host or path, so it is only the parameter part
        // of the request.
        query = "&response_type=code"
                + "&client_id=" + VariableKeeper.client_id
                + "&scope=openid+profile+email"
                + "&state=" + Utils.generateRandomString()
                + "&response_mode=fragment"
                + "&nonce=" + Utils.generateRandomString()
                + "&code_challenge=" + code_challenge
                + "&code_challenge_method=S256";

        // Append redirect_uri only when one is configured.
        if (!TextUtils.isEmpty(VariableKeeper.redirect_uri)) {
            query += "&redirect_uri=" + VariableKeeper.redirect_uri;
        }
        return query;
    }

}
