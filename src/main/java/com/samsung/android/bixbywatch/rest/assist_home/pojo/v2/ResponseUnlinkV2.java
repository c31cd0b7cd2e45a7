/*
 * Wraps only a Result status pair for an unlink response. A missing result makes getResult return
 * null, and a missing code or message passes through as null.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class ResponseUnlinkV2 {
    private static final String TAG = ResponseUnlinkV2.class.getSimpleName();

    public ResponseUnlinkV2() {}

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String resultCode;
        private String resultMessage;

        public String getResultCode(){
            return resultCode;
        }

        public String getResultMessage(){
            return resultMessage;
        }

        @Override
        public String toString() {
            // Null fields print as the text null through string concatenation, for example
            // ResponseUnlinkV2 { resultCode: X, resultMessage: null }.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
