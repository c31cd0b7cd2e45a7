package com.samsung.android.bixbywatch.data.domain.accountlinking;

import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;

/**
 * Account linking remote interface.
 */
public interface AccountLinkingContract {

    /**
     * checking whether the CP account is linked.
     *
     * @param cpId
     * @param rcVersion
     * @param callback
     */
    void isCpAccountLinked(String cpId, String rcVersion, BaseCallback.Callback<Boolean> callback);

    /**
     * checking getting Oauth auth code
     *
     * @param cpName
     * @param state
     * @param requestId
     * @param callback
     */
    void getSaAuthCode(String cpName, String state, String requestId, BaseCallback.Callback<AuthResult> callback);

    /**
     * get Bixby SA Information
     *
     * @param callback
     */
    void getSAInfo(BaseCallback.Callback<BixbySaInfo> callback);
}
