/*
 * Fetches the Bixby Samsung account info through an AccountLinkingContract and returns it as a
 * ResponseValue. executeUseCase ignores its request values, calls getSAInfo, and relays the
 * callback: a result is wrapped and passed to notifyResponse, and an exception is passed unchanged
 * to notifyError.
 */
package com.samsung.android.bixbywatch.data.domain.accountlinking.usecase;

import com.samsung.android.bixbywatch.data.domain.accountlinking.AccountLinkingContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;

/**
 * Acquire bixbySaInfo from the server
 */
@SuppressWarnings({"RedundantIfStatement", "unused"})
public class GetAuthToken extends EventUseCase<GetAuthToken.RequestValues, GetAuthToken.ResponseValue> {

    private AccountLinkingContract accountLinkingRepository;

    public GetAuthToken(AccountLinkingContract repository) {
        this.accountLinkingRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        accountLinkingRepository.getSAInfo(new BaseCallback.Callback<BixbySaInfo>() {
            @Override
            public void onSuccess(BixbySaInfo data) {
                notifyResponse(new ResponseValue(data));
            }

            @Override
            public void onError(Exception exception) {
                notifyError(exception);
            }
        });
    }

    // Has no fields, because getSAInfo takes no arguments.
    public static final class RequestValues implements EventUseCase.RequestValues {
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        /**
         * Holds whatever the repository handed to onSuccess, null included, since no check is
         * made.
         */
        private BixbySaInfo bixbySaInfo;

        public ResponseValue(BixbySaInfo bixbySaInfo) {
            this.bixbySaInfo = bixbySaInfo;
        }

        public BixbySaInfo getSaInfo() {
            return bixbySaInfo;
        }
    }
}
