/*
 * Loads the onboarding-finished status from the remote repository through a callback. A successful
 * result is wrapped in ResponseValues and sent to notifyResponse, and an exception goes to
 * notifyError. The request type is empty, so the result depends on no caller input.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.OnBoardingFinished;

import java.util.Objects;

public class GetBixbyOnBoardingStatus extends EventUseCase<GetBixbyOnBoardingStatus.RequestValues, GetBixbyOnBoardingStatus.ResponseValues> {

    private final BixbyConfigRemoteContract mRepository;

    public GetBixbyOnBoardingStatus(BixbyConfigRemoteContract repository) {
        this.mRepository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // Takes no arguments from values; the repository call alone decides what is loaded.
        mRepository.loadOnBoardingStatus(new BaseCallback.Callback<OnBoardingFinished>() {
            @Override
            public void onSuccess(OnBoardingFinished onBoardingFinished) {
                notifyResponse(new ResponseValues(onBoardingFinished));
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public static final class ResponseValues implements  EventUseCase.ResponseValue{

        /**
         * The field is assigned once by the package-private constructor and is not changed
         * afterwards.
         */
        private OnBoardingFinished onBoardingFinished;

        ResponseValues(OnBoardingFinished onBoardingFinished){
            this.onBoardingFinished = onBoardingFinished;
        }

        /**
         * Despite the is prefix, this returns the OnBoardingFinished object itself rather than a
         * boolean, and it is null if the repository delivered null.
         */
        public OnBoardingFinished isOnboadingFinished(){return this.onBoardingFinished;}
    }

    public static final class RequestValues implements EventUseCase.RequestValues{

    }
}
