/*
 * Asks the repository to unlink a provider from a capsule and reports the outcome as use-case
 * events through a callback. On success an empty ResponseValue goes to notifyResponse, and on
 * error the exception goes to notifyError. This mirrors Link but uses only the capsule and
 * provider ids.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;

public class UnLink extends EventUseCase<UnLink.RequestValues, UnLink.ResponseValue> {
    private final AssistantHomeRemoteContract mRepository;

    public UnLink(AssistantHomeRemoteContract mRepository) {
        this.mRepository = mRepository;
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.unlink(requestValues.getCapsuleId(), requestValues.getProviderId(), new BaseCallback.VoidCallback() {
            @Override
            public void onSuccess() {
                // Emitted from inside the repository callback, so listeners hear of success only
                // when the repository invokes onSuccess.
                notifyResponse(new ResponseValue());
            }

            @Override
            public void onError(Exception e) {
                notifyError(e);
            }
        });
    }

    public  static final class RequestValues implements EventUseCase.RequestValues{
        private String capsuleId;
        private String providerId;
        public RequestValues(String capsuleId, String providerId) {
            this.capsuleId = capsuleId;
            this.providerId = providerId;
        }
        /**
         * These private getters are still reachable from UnLink's executeUseCase, because an
         * enclosing class can see the private members of its nested classes.
         */
        private String getCapsuleId(){
            return this.capsuleId;
        }
        private String getProviderId(){
            return this.providerId;
        }

    }
    public static final class ResponseValue implements EventUseCase.ResponseValue{

    }
}
