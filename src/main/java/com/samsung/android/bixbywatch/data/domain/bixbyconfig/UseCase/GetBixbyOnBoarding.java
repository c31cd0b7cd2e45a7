/*
 * Requests onboarding data for one account. The caller puts an accountId in RequestValues, and
 * executeUseCase passes it with a callback to getProvisioningOnBoarding. The callback wraps a
 * returned OnBoarding in ResponseValue for notifyResponse, or forwards any exception to
 * notifyError.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OnBoarding;

import java.util.Objects;

public class GetBixbyOnBoarding extends EventUseCase<GetBixbyOnBoarding.RequestValues, GetBixbyOnBoarding.ResponseValue> {

    private final BixbyConfigRemoteContract mRepository;

    public GetBixbyOnBoarding(BixbyConfigRemoteContract repository) {
        this.mRepository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // The accountId is passed on unchecked, so a null id from the request reaches the
        // repository.
        mRepository.getProvisioningOnBoarding(values.getAccountId(),new BaseCallback.Callback<OnBoarding>() {
            @Override
            public void onSuccess(OnBoarding onBoarding) {
                notifyResponse(new ResponseValue(onBoarding));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public static final class RequestValues implements EventUseCase.RequestValues{
        /**
         * The field is not final, but it is set only in the constructor and read only through
         * getAccountId.
         */
        private String accountId;

        public RequestValues(String accountId){
            this.accountId = accountId;
        }
        public String getAccountId(){return this.accountId;}
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue{

        private final OnBoarding onBoarding;

        /**
         * Only classes in this package can build a response; the OnBoarding is kept as passed,
         * without a null check.
         */
        ResponseValue(OnBoarding onBoarding){this.onBoarding = onBoarding;}

        public OnBoarding getOnBoarding(){return onBoarding;}
    }
}
