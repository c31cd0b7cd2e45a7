/*
 * Requests BixbyClientInfoV2 from the Bixby config repository and publishes it as an event.
 * executeUseCase gives getBixbyClientInfoV2 an anonymous callback. On success the info is wrapped
 * in ResponseValue and sent through notifyResponse, and on error the exception is forwarded to
 * notifyError. Unlike GetSummaryList, the constructor here relies on the base class's no-argument
 * constructor.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase.v2;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.parameters.BixbyClientInfoV2;

import java.util.Objects;

public class GetBixbyClientInfoV2 extends EventUseCase<GetBixbyClientInfoV2.RequestValues, GetBixbyClientInfoV2.ResponseValue> {

    private final BixbyConfigRemoteContract mRepository;

    public GetBixbyClientInfoV2(BixbyConfigRemoteContract repository) {
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(GetBixbyClientInfoV2.RequestValues requestValues) {
        mRepository.getBixbyClientInfoV2(new BaseCallback.Callback<BixbyClientInfoV2>() {
            @Override
            public void onSuccess(BixbyClientInfoV2 v) {
                // The info is wrapped without a null check, so if the repository returns null, the
                // resulting ResponseValue returns null from getInfo.
                notifyResponse(new ResponseValue(v));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });

    }

    public static final class RequestValues implements EventUseCase.RequestValues {

        public RequestValues() {
        }

    }

    public static final class ResponseValue implements EventUseCase.ResponseValue {
        private final BixbyClientInfoV2 mInfo;

        /**
         * The constructor is package-private, so code outside this package can read a response
         * through getInfo but cannot create one.
         */
        ResponseValue(BixbyClientInfoV2 info) {
            mInfo = info;
        }
        public BixbyClientInfoV2 getInfo() {
            return mInfo;
        }
    }
}
