/*
 * Carries the result of a download-info check: web view data and a DownloadInfo, along with the
 * result, result code and error code held by Response. The builder gathers all five values and
 * hands them to the full constructor. The two-argument constructor leaves the Response fields at
 * their defaults, and equals and hashCode use only the web view data and the download info.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.DownloadInfo;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

public class CheckDownloadInfoResponse extends Response {
    private WebViewData webViewData;
    private DownloadInfo downloadInfo;

    /**
     * Relies on Response's no-argument constructor for the outcome fields.
     */
    public CheckDownloadInfoResponse(WebViewData webViewData, DownloadInfo downloadInfo) {
        this.webViewData = webViewData;
        this.downloadInfo = downloadInfo;
    }

    public CheckDownloadInfoResponse(OperationResult result, int resultCode, WebViewData webViewData,
            DownloadInfo downloadInfo, EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        this.webViewData = webViewData;
        this.downloadInfo = downloadInfo;
    }

    /**
     * Entry point for code outside the package, since the builder's constructor is
     * package-private.
     */
    public static CheckDownloadInfoResponseBuilder builder() {
        return new CheckDownloadInfoResponseBuilder();
    }

    public WebViewData getWebViewData() {
        return webViewData;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * A subclass can override this to refuse equality; equals checks it against the other object
     * so the relation stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CheckDownloadInfoResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CheckDownloadInfoResponse)) {
            return false;
        }
        CheckDownloadInfoResponse other = (CheckDownloadInfoResponse) o;
        if (!other.canEqual(this)) {
            return false;
        }
        WebViewData thisWebViewData = getWebViewData();
        WebViewData otherWebViewData = other.getWebViewData();
        if (thisWebViewData == null ? otherWebViewData != null : !thisWebViewData.equals(otherWebViewData)) {
            return false;
        }
        DownloadInfo thisDownloadInfo = getDownloadInfo();
        DownloadInfo otherDownloadInfo = other.getDownloadInfo();
        return thisDownloadInfo == null ? otherDownloadInfo == null : thisDownloadInfo.equals(otherDownloadInfo);
    }

    @Override
    public int hashCode() {
        WebViewData thisWebViewData = getWebViewData();
        int result = (thisWebViewData == null ? 43 : thisWebViewData.hashCode()) + 59;
        DownloadInfo thisDownloadInfo = getDownloadInfo();
        return result * 59 + (thisDownloadInfo != null ? thisDownloadInfo.hashCode() : 43);
    }

    public static class CheckDownloadInfoResponseBuilder {
        private DownloadInfo downloadInfo;
        private EsErrorCode esErrorCode;
        private OperationResult result;
        private int resultCode;
        private WebViewData webViewData;

        /**
         * Unset fields stay null and resultCode stays 0 until their setters run.
         */
        CheckDownloadInfoResponseBuilder() {
        }

        /**
         * Each call builds a fresh response, so one builder can make several.
         */
        public CheckDownloadInfoResponse build() {
            return new CheckDownloadInfoResponse(result, resultCode, webViewData, downloadInfo, esErrorCode);
        }

        public CheckDownloadInfoResponseBuilder downloadInfo(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            return this;
        }

        public CheckDownloadInfoResponseBuilder esErrorCode(EsErrorCode esErrorCode) {
            this.esErrorCode = esErrorCode;
            return this;
        }

        public CheckDownloadInfoResponseBuilder result(OperationResult result) {
            this.result = result;
            return this;
        }

        public CheckDownloadInfoResponseBuilder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public CheckDownloadInfoResponseBuilder webViewData(WebViewData webViewData) {
            this.webViewData = webViewData;
            return this;
        }

        @Override
        public String toString() {
            return "CheckDownloadInfoResponse.CheckDownloadInfoResponseBuilder(result=" + result + ", resultCode="
                    + resultCode + ", webViewData=" + webViewData + ", downloadInfo=" + downloadInfo + ", esErrorCode="
                    + esErrorCode + ")";
        }
    }
}
