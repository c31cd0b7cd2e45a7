/*
 * Value object carrying the websheet settings: a pre-activation flag and URL, a management
 * websheet URL, a terms URL and a webview session token. Outside the package, it is built only
 * through builder(), then the setters, then build(). Equality and hashing cover all five fields.
 * hasWebSheetPreActivationField and hasTcUrl tell a caller whether a usable URL is present.
 */
package com.samsung.android.esimmanager.subscription.flow.ericsson.model;

public class WebSheetInfo {
    private boolean mWebSheetPreActivation;
    private String mWebSheetPreActivationUrl;
    private String mManagementWebSheetUrl;
    private String mTcUrl;
    private String mWebViewSessionToken;

    /**
     * equals calls other.canEqual(this), so a subclass that overrides this to reject the base type
     * cannot equal a base instance in either direction.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WebSheetInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference returns true at once, before any field is compared.
        if (o == this) return true;
        if (!(o instanceof WebSheetInfo)) return false;
        WebSheetInfo other = (WebSheetInfo) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.isWebSheetPreActivation() != other.isWebSheetPreActivation()) return false;
        Object this$mWebSheetPreActivationUrl = this.getWebSheetPreActivationUrl();
        Object other$mWebSheetPreActivationUrl = other.getWebSheetPreActivationUrl();
        // This check is null-safe: two nulls count as equal, and null against a non-null value
        // counts as unequal. The URL, token and terms checks below use the same rule.
        if (this$mWebSheetPreActivationUrl == null ? other$mWebSheetPreActivationUrl != null : !this$mWebSheetPreActivationUrl.equals(other$mWebSheetPreActivationUrl))
            return false;
        Object this$mManagementWebSheetUrl = this.getManagementWebSheetUrl();
        Object other$mManagementWebSheetUrl = other.getManagementWebSheetUrl();
        if (this$mManagementWebSheetUrl == null ? other$mManagementWebSheetUrl != null : !this$mManagementWebSheetUrl.equals(other$mManagementWebSheetUrl))
            return false;
        Object this$mTcUrl = this.getTcUrl();
        Object other$mTcUrl = other.getTcUrl();
        if (this$mTcUrl == null ? other$mTcUrl != null : !this$mTcUrl.equals(other$mTcUrl))
            return false;
        Object this$mWebViewSessionToken = this.getWebViewSessionToken();
        Object other$mWebViewSessionToken = other.getWebViewSessionToken();
        if (this$mWebViewSessionToken == null ? other$mWebViewSessionToken != null : !this$mWebViewSessionToken.equals(other$mWebViewSessionToken))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds that field's hash. The flag
        // adds 79 for true or 97 for false, and a null string adds 43. With a false flag and a
        // null first URL, the result is 1*59+97=156, then 156*59+43=9247. It reads the same fields
        // as equals, so equal objects hash equally.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isWebSheetPreActivation() ? 79 : 97);
        Object $mWebSheetPreActivationUrl = this.getWebSheetPreActivationUrl();
        result = result * PRIME + ($mWebSheetPreActivationUrl == null ? 43 : $mWebSheetPreActivationUrl.hashCode());
        Object $mManagementWebSheetUrl = this.getManagementWebSheetUrl();
        result = result * PRIME + ($mManagementWebSheetUrl == null ? 43 : $mManagementWebSheetUrl.hashCode());
        Object $mTcUrl = this.getTcUrl();
        result = result * PRIME + ($mTcUrl == null ? 43 : $mTcUrl.hashCode());
        Object $mWebViewSessionToken = this.getWebViewSessionToken();
        result = result * PRIME + ($mWebViewSessionToken == null ? 43 : $mWebViewSessionToken.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WebSheetInfo(mWebSheetPreActivation=" + this.isWebSheetPreActivation() + ", mWebSheetPreActivationUrl=" + this.getWebSheetPreActivationUrl() + ", mManagementWebSheetUrl=" + this.getManagementWebSheetUrl() + ", mTcUrl=" + this.getTcUrl() + ", mWebViewSessionToken=" + this.getWebViewSessionToken() + ")";
    }

    /**
     * Package-private; code in other packages creates instances through builder().
     */
    WebSheetInfo(boolean mWebSheetPreActivation, String mWebSheetPreActivationUrl, String mManagementWebSheetUrl, String mTcUrl, String mWebViewSessionToken) {
        this.mWebSheetPreActivation = mWebSheetPreActivation;
        this.mWebSheetPreActivationUrl = mWebSheetPreActivationUrl;
        this.mManagementWebSheetUrl = mManagementWebSheetUrl;
        this.mTcUrl = mTcUrl;
        this.mWebViewSessionToken = mWebViewSessionToken;
    }

    public static WebSheetInfoBuilder builder() {
        return new WebSheetInfoBuilder();
    }

    public boolean isWebSheetPreActivation() {
        return this.mWebSheetPreActivation;
    }

    public String getWebSheetPreActivationUrl() {
        return this.mWebSheetPreActivationUrl;
    }

    public String getManagementWebSheetUrl() {
        return this.mManagementWebSheetUrl;
    }

    public String getTcUrl() {
        return this.mTcUrl;
    }

    public String getWebViewSessionToken() {
        return this.mWebViewSessionToken;
    }

    /**
     * Both conditions are needed. The flag is true with a URL of "" gives false, and a valid URL
     * with the flag false also gives false.
     */
    public boolean hasWebSheetPreActivationField() {
        if (mWebSheetPreActivation
                && (mWebSheetPreActivationUrl != null && !mWebSheetPreActivationUrl.isEmpty())) {
            return true;
        }
        return false;
    }

    public boolean hasTcUrl() {
        // A null or empty terms URL both count as absent.
        if (mTcUrl != null && !mTcUrl.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static class WebSheetInfoBuilder {
        private boolean webSheetPreActivation;
        private String webSheetPreActivationUrl;
        private String managementWebSheetUrl;
        private String tcUrl;
        private String webViewSessionToken;

        WebSheetInfoBuilder() {
        }

        public WebSheetInfoBuilder webSheetPreActivation(boolean webSheetPreActivation) {
            this.webSheetPreActivation = webSheetPreActivation;
            return this;
        }

        public WebSheetInfoBuilder webSheetPreActivationUrl(String webSheetPreActivationUrl) {
            this.webSheetPreActivationUrl = webSheetPreActivationUrl;
            return this;
        }

        public WebSheetInfoBuilder managementWebSheetUrl(String managementWebSheetUrl) {
            this.managementWebSheetUrl = managementWebSheetUrl;
            return this;
        }

        public WebSheetInfoBuilder tcUrl(String tcUrl) {
            this.tcUrl = tcUrl;
            return this;
        }

        public WebSheetInfoBuilder webViewSessionToken(String webViewSessionToken) {
            this.webViewSessionToken = webViewSessionToken;
            return this;
        }

        /**
         * Unset values stay at their defaults, false and null, so a freshly built object reports
         * false from both hasWebSheetPreActivationField and hasTcUrl.
         */
        public WebSheetInfo build() {
            return new WebSheetInfo(webSheetPreActivation, webSheetPreActivationUrl, managementWebSheetUrl, tcUrl, webViewSessionToken);
        }

        @Override
        public String toString() {
            return "WebSheetInfo.WebSheetInfoBuilder(webSheetPreActivation=" + this.webSheetPreActivation + ", webSheetPreActivationUrl=" + this.webSheetPreActivationUrl + ", managementWebSheetUrl=" + this.managementWebSheetUrl + ", tcUrl=" + this.tcUrl + ", webViewSessionToken=" + this.webViewSessionToken + ")";
        }
    }
}
