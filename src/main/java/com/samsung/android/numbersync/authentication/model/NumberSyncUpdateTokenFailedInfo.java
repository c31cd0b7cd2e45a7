/*
 * Value object for a failed refresh-token response, carrying the server's error code and
 * description exactly as given.
 */
package com.samsung.android.numbersync.authentication.model;

import com.samsung.android.numbersync.common.NSLog;

public class NumberSyncUpdateTokenFailedInfo {

    public String error, error_description;

    /**
     * Instance initializers run before the constructor body, so TAG is already set when the
     * constructor logs, even though it is declared after the public fields.
     */
    private final String TAG = NumberSyncUpdateTokenInfo.class.getName();

    public NumberSyncUpdateTokenFailedInfo(String error, String error_description) {
        NSLog.i(TAG, "NumberSyncUpdateTokenFailedInfo", "Constructor is called");
        NSLog.i(TAG, "NumberSyncUpdateTokenFailedInfo", "error: " + error + "\n error_description: " + error_description);
        this.error = error;
        this.error_description = error_description;
    }

    @Override
    public String toString() {
        return "NumberSyncUpdateTokenFailedInfo{" +
                "error='" + error + '\'' +
                ", error_description='" + error_description + '\'' +
                '}';
    }
}
