/*
 * Value object for the result of an authentication step, built through Lombok's builder. The m
 * prefix is stripped from accessor names, so the getters are getResult, getWebViewData,
 * getEsErrorCode and getFlowState, and the only setter is setFlowState.
 */
package com.samsung.android.esimmanager.subscription.auth.data;

import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Builder
@Getter
@EqualsAndHashCode
@ToString
@Accessors(prefix = "m")
public class AuthResponse {
    private AuthResult mResult;
    private WebViewData mWebViewData;
    private EsErrorCode mEsErrorCode;
    @Setter
    private int mFlowState;
}
