/*
 * Requests a Samsung account OAuth auth code for a provider through an AccountLinkingContract and
 * reports it as a ResponseValue. executeUseCase reads the provider and account ids from
 * RequestValues, calls getSaAuthCode, and forwards the callback outcome: an AuthResult goes to
 * notifyResponse wrapped in a ResponseValue, and an exception goes to notifyError as is.
 */
package com.samsung.android.bixbywatch.data.domain.accountlinking.usecase;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.AuthResult;

/**
 * Acquire AuthResult from the server
 */
@SuppressWarnings({"RedundantIfStatement", "unused"})
public class GetSaAuthCode extends EventUseCase<GetSaAuthCode.RequestValues, GetSaAuthCode.ResponseValue> {

    private AccountLinkingContract accountLinkingRepository;

    public GetSaAuthCode(AccountLinkingContract repository) {
        this.accountLinkingRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        String accountId = requestValues.getAccountId();
        // Arguments map by position onto getSaAuthCode(cpName, state, requestId). The provider id
        // becomes cpName, the account id is sent as the state value, and the request id is always
        // an empty string.
        accountLinkingRepository.getSaAuthCode(requestValues.getProviderId(),
                accountId,
                "",
                new BaseCallback.Callback<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult data) {
                        notifyResponse(new ResponseValue(data));
                    }

                    @Override
                    public void onError(Exception exception) {
                        notifyError(exception);
                    }
                });
    }

    // Both ids are stored as given; null is not rejected here and is passed straight to the
    // repository.
    public static final class RequestValues implements EventUseCase.RequestValues {

        private String providerId;

        private String accountId;

        public RequestValues(String providerId, String accountId) {
            this.providerId = providerId;
            this.accountId = accountId;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        private AuthResult authResult;

        public ResponseValue(AuthResult authResult) {
            this.authResult = authResult;
        }

        public AuthResult getAuthResult() {
            return authResult;
        }
    }

}
