/*
 * Holds an error reply's result code and message. Each getter turns a missing value into the text
 * "null", so callers always get a string to log or compare.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class FaultPayload {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        if (resultCode == null) {
            return "null";
        }
        return resultCode;
    }

    public String getResultMessage() {
        if (resultMessage == null) {
            return "null";
        }
        return resultMessage;
    }
}
