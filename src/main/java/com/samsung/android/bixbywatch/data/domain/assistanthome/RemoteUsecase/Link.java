/*
 * Asks the repository to link a provider to a capsule and turns the outcome into use-case events.
 * executeUseCase forwards the four request strings together with a callback. On success the
 * callback emits an empty ResponseValue through notifyResponse, and on failure it passes the
 * exception to notifyError, so listeners learn the result from these notifications rather than
 * from a return value.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;

public class Link extends EventUseCase<Link.RequestValues, Link.ResponseValue>{
    private final AssistantHomeRemoteContract mRepository;

    public Link(AssistantHomeRemoteContract mRepository) {
        this.mRepository = mRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        mRepository.link(requestValues.getCapsuleId(), requestValues.getProviderId(),
                requestValues.getAuthCode(), requestValues.getState(), new BaseCallback.VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // The response carries no data; its arrival alone signals that linking
                        // succeeded.
                        notifyResponse(new Link.ResponseValue());
                    }

                    @Override
                    public void onError(Exception e) {
                        notifyError(e);
                    }
                });
    }

    public static final class RequestValues implements EventUseCase.RequestValues{
        private String capsuleId;
        private String providerId;
        private String authCode;
        private String state;
        public RequestValues(String capsuleId, String providerId, String authCode, String state) {
            this.capsuleId = capsuleId;
            this.providerId = providerId;
            this.authCode = authCode;
            this.state = state;
        }
        /**
         * This getter is private, but the enclosing Link can still call it because Java lets an
         * outer class reach the private members of its nested classes.
         */
        private String getCapsuleId(){
            return this.capsuleId;
        }
        private String getProviderId(){
            return this.providerId;
        }
        public String getAuthCode(){
            return this.authCode;
        }
        public String getState(){
            return this.state;
        }
    }

    public static final class ResponseValue implements EventUseCase.ResponseValue{

    }
}
