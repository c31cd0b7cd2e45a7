/*
 * Result of a service-status check: the check type, a list of CheckServiceData and web view data,
 * on top of Response's result, result code and error code. Instances come from either constructor
 * or the builder, which passes all six values to the full constructor in build. equals and
 * hashCode are not overridden here.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceData;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.CheckServiceType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

import java.util.List;

public class CheckServiceStatusResponse extends Response {
    private CheckServiceType type;
    /**
     * Held by reference and returned as it is, so callers share the same list; it may be null.
     */
    private List<CheckServiceData> checkServiceData;
    private WebViewData webViewData;

    /**
     * Uses Response's no-argument constructor, so the outcome fields keep their defaults.
     */
    public CheckServiceStatusResponse(CheckServiceType type, List<CheckServiceData> checkServiceData, WebViewData webViewData) {
        this.type = type;
        this.checkServiceData = checkServiceData;
        this.webViewData = webViewData;
    }

    public CheckServiceStatusResponse(OperationResult result, int resultCode, CheckServiceType type,
            List<CheckServiceData> checkServiceData, WebViewData webViewData, EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        this.type = type;
        this.checkServiceData = checkServiceData;
        this.webViewData = webViewData;
    }

    /**
     * Public entry to the builder, whose constructor is package-private.
     */
    public static CheckServiceStatusResponseBuilder builder() {
        return new CheckServiceStatusResponseBuilder();
    }

    public CheckServiceType getType() {
        return type;
    }

    public List<CheckServiceData> getCheckServiceData() {
        return checkServiceData;
    }

    public WebViewData getWebViewData() {
        return webViewData;
    }

    public static class CheckServiceStatusResponseBuilder {
        private List<CheckServiceData> checkServiceData;
        private EsErrorCode esErrorCode;
        private OperationResult result;
        private int resultCode;
        private CheckServiceType type;
        private WebViewData webViewData;

        /**
         * Unset fields stay null and resultCode stays 0.
         */
        CheckServiceStatusResponseBuilder() {
        }

        /**
         * Creates a new response from the current values each time it is called.
         */
        public CheckServiceStatusResponse build() {
            return new CheckServiceStatusResponse(result, resultCode, type, checkServiceData, webViewData, esErrorCode);
        }

        /**
         * Stores the list reference, not a copy.
         */
        public CheckServiceStatusResponseBuilder checkServiceData(List<CheckServiceData> checkServiceData) {
            this.checkServiceData = checkServiceData;
            return this;
        }

        public CheckServiceStatusResponseBuilder esErrorCode(EsErrorCode esErrorCode) {
            this.esErrorCode = esErrorCode;
            return this;
        }

        public CheckServiceStatusResponseBuilder result(OperationResult result) {
            this.result = result;
            return this;
        }

        public CheckServiceStatusResponseBuilder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public CheckServiceStatusResponseBuilder type(CheckServiceType type) {
            this.type = type;
            return this;
        }

        public CheckServiceStatusResponseBuilder webViewData(WebViewData webViewData) {
            this.webViewData = webViewData;
            return this;
        }

        @Override
        public String toString() {
            return "CheckServiceStatusResponse.CheckServiceStatusResponseBuilder(result=" + result + ", resultCode="
                    + resultCode + ", type=" + type + ", checkServiceData=" + checkServiceData + ", webViewData="
                    + webViewData + ", esErrorCode=" + esErrorCode + ")";
        }
    }
}
