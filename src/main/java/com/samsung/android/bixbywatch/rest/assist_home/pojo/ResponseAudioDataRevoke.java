/*
 * Response carrying a result with a code and a message. It has the same shape as
 * ResponseAudioDataGrant and its toString prints both fields.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

public class ResponseAudioDataRevoke {
    /**
     * Null unless filled, so check it before reading the code.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String resultCode;
        private String resultMessage;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        @Override
        public String toString() {
            return "Result{resultCode='" + resultCode + "', resultMessage='" + resultMessage + "'}";
        }
    }
}
