/*
 * Fetches client info from the remote configuration repository and republishes it as a use-case
 * event. executeUseCase hands getBixbyClientInfo an anonymous callback. On success the info is
 * wrapped in ResponseValue and passed to notifyResponse, and on failure the exception goes
 * unchanged to notifyError. The empty RequestValues carries no input.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfo;

import java.util.Objects;

public class GetBixbyClientInfo extends EventUseCase<GetBixbyClientInfo.RequestValues, GetBixbyClientInfo.ResponseValue> {

    private final BixbyConfigRemoteContract mRepository;

    public GetBixbyClientInfo(BixbyConfigRemoteContract repository) {
        this.mRepository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // The request values are not read; the result reaches callers only through the notify
        // methods, never as a return value.
        mRepository.getBixbyClientInfo(new BaseCallback.Callback<BixbyClientInfo>() {
            @Override
            public void onSuccess(BixbyClientInfo response) {
                notifyResponse(new ResponseValue(response));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public static final class RequestValues implements EventUseCase.RequestValues {
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {

        private final BixbyClientInfo mInfo;

        /**
         * Package-private, so only this use case builds responses; the info is stored exactly as
         * the repository delivered it, null included.
         */
        ResponseValue(BixbyClientInfo bixbyClientInfo) {
            this.mInfo = bixbyClientInfo;
        }

        public BixbyClientInfo getInfo() {
            return mInfo;
        }
    }
}
