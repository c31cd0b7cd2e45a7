/*
 * Result of an eligibility-only check: web view data plus the result, result code and error code
 * held by Response. It is made through either constructor or the builder, whose build passes all
 * four values to the full constructor. equals and hashCode are not overridden here, so comparison
 * follows Response.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

public class CheckEligibleOnlyResponse extends Response {
    private WebViewData webViewData;

    /**
     * The outcome fields come from Response's no-argument constructor.
     */
    public CheckEligibleOnlyResponse(WebViewData webViewData) {
        this.webViewData = webViewData;
    }

    public CheckEligibleOnlyResponse(OperationResult result, int resultCode, WebViewData webViewData,
            EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        this.webViewData = webViewData;
    }

    /**
     * Needed outside the package because the builder's constructor is package-private.
     */
    public static CheckEligibleOnlyResponseBuilder builder() {
        return new CheckEligibleOnlyResponseBuilder();
    }

    public WebViewData getWebViewData() {
        return webViewData;
    }

    public static class CheckEligibleOnlyResponseBuilder {
        private EsErrorCode esErrorCode;
        private OperationResult result;
        private int resultCode;
        private WebViewData webViewData;

        /**
         * Unset fields stay null and resultCode stays 0.
         */
        CheckEligibleOnlyResponseBuilder() {
        }

        /**
         * Returns a new response on each call, built from the values set so far.
         */
        public CheckEligibleOnlyResponse build() {
            return new CheckEligibleOnlyResponse(result, resultCode, webViewData, esErrorCode);
        }

        public CheckEligibleOnlyResponseBuilder esErrorCode(EsErrorCode esErrorCode) {
            this.esErrorCode = esErrorCode;
            return this;
        }

        public CheckEligibleOnlyResponseBuilder result(OperationResult result) {
            this.result = result;
            return this;
        }

        public CheckEligibleOnlyResponseBuilder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public CheckEligibleOnlyResponseBuilder webViewData(WebViewData webViewData) {
            this.webViewData = webViewData;
            return this;
        }

        @Override
        public String toString() {
            return "CheckEligibleOnlyResponse.CheckEligibleOnlyResponseBuilder(result=" + result + ", resultCode="
                    + resultCode + ", webViewData=" + webViewData + ", esErrorCode=" + esErrorCode + ")";
        }
    }
}
