/*
 * Sends the onboarding outcome to the Bixby config repository. executeUseCase reads the flag and
 * the error code from RequestValues and passes them, in that order, to setOnBoardingStatus.
 * Nothing is reported back by this class.
 */
package com.samsung.android.bixbywatch.data.domain.bixbyconfig.UseCase;

import com.samsung.android.bixbywatch.data.domain.bixbyconfig.BixbyConfigRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class SetOnBoardingStatus extends UseCase<SetOnBoardingStatus.RequestValues> {

    private final BixbyConfigRemoteContract mRepository;

    public SetOnBoardingStatus(BixbyConfigRemoteContract repository) {
        // A null repository is rejected at construction.
        Objects.requireNonNull(repository, "repository is null");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.setOnBoardingStatus(requestValues.isOnboarded(), requestValues.getErrorCode());
    }

    public static final class RequestValues implements UseCase.RequestValues {

        private final boolean isOnboarded;
        private final String errorCode;

        /**
         * errorCode is stored without a check, so a null value reaches setOnBoardingStatus as
         * given. Both fields are final, so a request cannot change after it is built.
         */
        public RequestValues(boolean isOnboarded, String errorCode) {
            this.isOnboarded = isOnboarded;
            this.errorCode = errorCode;
        }

        public boolean isOnboarded() {
            return isOnboarded;
        }
        public String getErrorCode() {
            return errorCode;
        }
    }
}
