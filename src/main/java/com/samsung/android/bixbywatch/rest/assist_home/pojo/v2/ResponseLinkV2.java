/*
 * Holds only a Result status pair for a link response. getResult returns null when no result was
 * set.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class ResponseLinkV2 {
    private static final String TAG = ResponseLinkV2.class.getSimpleName();

    public ResponseLinkV2() {}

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
            // A null code or message appears as the text null, for example ResponseLinkV2 {
            // resultCode: null, resultMessage: null }.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
