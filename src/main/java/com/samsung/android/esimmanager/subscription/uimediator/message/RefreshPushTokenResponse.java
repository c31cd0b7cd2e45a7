/*
 * Response that carries WebViewData. It is built either through the Lombok builder, with result,
 * code and error, or from the data alone.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.OperationResult;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

import lombok.Builder;
import lombok.Getter;

@Getter
public class RefreshPushTokenResponse extends Response {
    private WebViewData mWebViewData;

    public static RefreshPushTokenResponseBuilder builder() {
        return new RefreshPushTokenResponseBuilder();
    }

    @Builder
    public RefreshPushTokenResponse(OperationResult result, int resultCode,
                             WebViewData webViewData, EsErrorCode esErrorCode) {
        super(result, resultCode, esErrorCode);
        mWebViewData = webViewData;
    }

    /**
     * Implicitly calls the no-argument Response constructor, so result and error code stay null
     * and result code stays 0.
     */
    public RefreshPushTokenResponse(WebViewData webViewData) {
        mWebViewData = webViewData;
    }
}
