/*
 * Mutable holder for the tokens and endpoints of an authentication session. Its four public string
 * fields start null and callers fill them in directly; construction only writes a log line.
 */
package com.samsung.android.numbersync.authentication.model;

import com.samsung.android.numbersync.authentication.adapter.HaloAdapter;
import com.samsung.android.numbersync.common.NSLog;

public class NumberSyncAuthInfo {

    private final String TAG = HaloAdapter.class.getName();

    public String accessToken, refreshToken, fqdnUrl, token_endpoint;


    public NumberSyncAuthInfo(){
        NSLog.i(TAG, "NumberSyncAuthInfo", "NumberSyncAuthInfo Constructor is called");
    }
}
