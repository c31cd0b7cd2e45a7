/*
 * Value object for a successful refresh-token response that stores all five fields as strings.
 * Because expires_in stays as text, callers must parse it before doing arithmetic with it.
 */
package com.samsung.android.numbersync.authentication.model;

import com.samsung.android.numbersync.common.NSLog;

public class NumberSyncUpdateTokenInfo {

    public String access_token, refresh_token, scope, token_type, expires_in;

    private final String TAG = NumberSyncUpdateTokenInfo.class.getName();

    public NumberSyncUpdateTokenInfo(String access_token, String refresh_token, String scope, String token_type, String expires_in) {
        NSLog.i(TAG, "NumberSyncUpdateTokenInfo", "Constructor is called");
        // Only the non-secret fields are logged; both tokens are left out of this line.
        NSLog.i(TAG, "NumberSyncUpdateTokenInfo", "scope: " + scope + " token_type: " + token_type + " expires_in: " + expires_in);
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.scope = scope;
        this.token_type = token_type;
        this.expires_in = expires_in;
    }

    /**
     * Unlike the constructor's log line, the text built here includes access_token and
     * refresh_token verbatim.
     */
    @Override
    public String toString() {
        return "NumberSyncUpdateTokenInfo{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", scope='" + scope + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in='" + expires_in + '\'' +
                '}';
    }
}
