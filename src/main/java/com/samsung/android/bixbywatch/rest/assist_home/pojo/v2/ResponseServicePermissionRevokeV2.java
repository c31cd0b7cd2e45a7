/*
 * Wraps only a Result status pair for a service permission revoke. A missing result makes
 * getResult return null, and a missing code or message passes through as null.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class ResponseServicePermissionRevokeV2 {
    private static final String TAG = ResponseServicePermissionRevokeV2.class.getSimpleName();

    public ResponseServicePermissionRevokeV2() {}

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
            // Null fields print as the text null through string concatenation.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
