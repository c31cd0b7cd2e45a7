/*
 * Holds the result of a change-subscription operation: web view data and a change type, on top of
 * the result, result code and error code kept by Response. Instances come from either constructor
 * or from the builder, whose build passes all five values to the full constructor. Equality and
 * hashing look only at the web view data and the type.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.ChangeSubscriptionType;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

public class ChangeSubscriptionResponse extends Response {
    private WebViewData webViewData;
    private ChangeSubscriptionType type;

    /**
     * Leaves the Response fields to its no-argument constructor, so result, code and error code
     * keep whatever defaults that gives.
     */
    public ChangeSubscriptionResponse(WebViewData webViewData, ChangeSubscriptionType type) {
        this.webViewData = webViewData;
        this.type = type;
    }

    public ChangeSubscriptionResponse(OperationResult result, int resultCode, ChangeSubscriptionType type,
            WebViewData webViewData, EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        this.webViewData = webViewData;
        this.type = type;
    }

    /**
     * The builder's constructor is package-private, so code outside this package has to start
     * here.
     */
    public static ChangeSubscriptionResponseBuilder builder() {
        return new ChangeSubscriptionResponseBuilder();
    }

    public WebViewData getWebViewData() {
        return webViewData;
    }

    public ChangeSubscriptionType getType() {
        return type;
    }

    /**
     * Lets a subclass that overrides canEqual refuse equality with this type, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChangeSubscriptionResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChangeSubscriptionResponse)) {
            return false;
        }
        ChangeSubscriptionResponse other = (ChangeSubscriptionResponse) o;
        // Asked of the other object, so a subclass can opt out even when this side would accept
        // it.
        if (!other.canEqual(this)) {
            return false;
        }
        WebViewData thisWebViewData = getWebViewData();
        WebViewData otherWebViewData = other.getWebViewData();
        if (thisWebViewData == null ? otherWebViewData != null : !thisWebViewData.equals(otherWebViewData)) {
            return false;
        }
        ChangeSubscriptionType thisType = getType();
        ChangeSubscriptionType otherType = other.getType();
        return thisType == null ? otherType == null : thisType.equals(otherType);
    }

    @Override
    public int hashCode() {
        WebViewData thisWebViewData = getWebViewData();
        int result = (thisWebViewData == null ? 43 : thisWebViewData.hashCode()) + 59;
        ChangeSubscriptionType thisType = getType();
        return result * 59 + (thisType != null ? thisType.hashCode() : 43);
    }

    public static class ChangeSubscriptionResponseBuilder {
        private EsErrorCode esErrorCode;
        private OperationResult result;
        private int resultCode;
        private ChangeSubscriptionType type;
        private WebViewData webViewData;

        /**
         * Fields left unset stay null, and resultCode stays 0.
         */
        ChangeSubscriptionResponseBuilder() {
        }

        /**
         * May be called more than once, and each call makes a new response from the builder's
         * current values.
         */
        public ChangeSubscriptionResponse build() {
            return new ChangeSubscriptionResponse(result, resultCode, type, webViewData, esErrorCode);
        }

        public ChangeSubscriptionResponseBuilder esErrorCode(EsErrorCode esErrorCode) {
            this.esErrorCode = esErrorCode;
            return this;
        }

        public ChangeSubscriptionResponseBuilder result(OperationResult result) {
            this.result = result;
            return this;
        }

        public ChangeSubscriptionResponseBuilder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public ChangeSubscriptionResponseBuilder type(ChangeSubscriptionType type) {
            this.type = type;
            return this;
        }

        public ChangeSubscriptionResponseBuilder webViewData(WebViewData webViewData) {
            this.webViewData = webViewData;
            return this;
        }

        @Override
        public String toString() {
            return "ChangeSubscriptionResponse.ChangeSubscriptionResponseBuilder(result=" + result + ", resultCode="
                    + resultCode + ", type=" + type + ", webViewData=" + webViewData + ", esErrorCode=" + esErrorCode
                    + ")";
        }
    }
}
