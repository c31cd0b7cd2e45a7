/*
 * Carries the outcome of starting a subscription: web view data to show, profile download details
 * and whether provisioning is still required, on top of the result, numeric code and error detail
 * kept by Response.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.DownloadInfo;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = false)
public class StartSubscriptionResponse extends Response {

    private WebViewData mWebViewData;
    private DownloadInfo mDownloadInfo;
    private boolean mProvisioningRequired;

    public StartSubscriptionResponse(WebViewData webViewData, DownloadInfo downloadInfo, boolean provisioningRequired) {
        mWebViewData = webViewData;
        mDownloadInfo = downloadInfo;
        mProvisioningRequired = provisioningRequired;
    }

    /**
     * Lombok builds builder() from this constructor; any argument left unset on the builder
     * arrives as null, 0 or false.
     */
    @Builder
    public StartSubscriptionResponse(OperationResult result, int resultCode, WebViewData webViewData,
                              DownloadInfo downloadInfo, boolean provisioningRequired, EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        mWebViewData = webViewData;
        mDownloadInfo = downloadInfo;
        mProvisioningRequired = provisioningRequired;
    }
}
