/*
 * Holds the status of a fault response as a code and message pair. Result's getters turn a missing
 * value into the text "null", so callers and toString always get a non-null String.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class FaultPayloadV2 {
    private static final String TAG = FaultPayloadV2.class.getSimpleName();

    public FaultPayloadV2() {}

    /**
     * No code in this class assigns this field, so it stays null until filled from outside the
     * class and getResult can then return null.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String resultCode;
        private String resultMessage;

        public String getResultCode(){
            if (resultCode == null) {
                return "null";
            }
            return resultCode;
        }
        public String getResultMessage(){
            if (resultMessage == null) {
                return "null";
            }
            return resultMessage;
        }

        @Override
        public String toString() {
            return TAG + ":Result { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
