/*
 * Requests the authorization address for a capsule and provider pair: executeUseCase reads both
 * ids from RequestValues and passes them to loadAuthUrl together with an inline callback.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;

public class GetAuthUrl extends UseCase<GetAuthUrl.RequestValues> {
    private static final String TAG = "GetAuthUrl";
    private final AssistantHomeRemoteContract mRepository;

    public GetAuthUrl(AssistantHomeRemoteContract repository) {
        // Stored without a null check, so a null repository only shows up as a
        // NullPointerException when executeUseCase calls loadAuthUrl.
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Both ids come through private getters of the nested RequestValues, which the outer class
        // is allowed to call.
        mRepository.loadAuthUrl(requestValues.getCapsuleId(), requestValues.getProviderId(), new BaseCallback.Callback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;
        private String providerId;

        /**
         * Neither id is checked; null values reach loadAuthUrl unchanged.
         */
        public RequestValues(String capsuleId, String providerId) {
            this.capsuleId = capsuleId;
            this.providerId = providerId;
        }

        private String getCapsuleId() {
            return capsuleId;
        }

        private String getProviderId() {
            return providerId;
        }
    }
}
