/*
 * Models a response made of a Result code and message plus a Detail that holds one url. Either
 * part stays null when absent, and every getter passes nulls through unchanged.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class ResponseAuthUrlV2 {
    private static final String TAG = ResponseAuthUrlV2.class.getSimpleName();

    public ResponseAuthUrlV2() {}

    private Result result;
    private Detail detail;

    public Result getResult() {
        return result;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * The nested toString methods use the outer TAG as a prefix, so a Detail with url "u" prints
     * as ResponseAuthUrlV2:Detail { url: u }, and a null url prints as the text null.
     */
    public static class Detail {
        private String url;

        public String getUrl(){
            return url;
        }

        @Override
        public String toString() {
            return TAG + ":Detail { url: " + getUrl() + " }";
        }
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
            return TAG + ":Result { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
