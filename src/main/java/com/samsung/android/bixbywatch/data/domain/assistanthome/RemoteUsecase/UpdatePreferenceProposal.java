/*
 * Forwards capsule id, id and state strings to the repository's updatePreferenceProposal call. It
 * uses the same request shape as UpdatePreference but a separate repository method.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class UpdatePreferenceProposal extends UseCase<UpdatePreferenceProposal.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public UpdatePreferenceProposal(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException with "repository is null" here.
        this.repository =  Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Because every argument is a String, the compiler cannot catch a swapped order; keep
        // capsule id, id, state.
        repository.updatePreferenceProposal(requestValues.getCapsuleId(), requestValues.getId(), requestValues.getState());
    }

    public static final class RequestValues implements UseCase.RequestValues{
        private String capsuleId;
        private String id;
        private String state;
        public RequestValues(String capsuleId, String id, String state) {
            this.capsuleId = capsuleId;
            this.id = id;
            this.state = state;
        }
        /**
         * These getters are private, yet executeUseCase can call them because Java lets an
         * enclosing class use a nested class's private members; code outside this file cannot read
         * the values back.
         */
        private String getCapsuleId(){
            return this.capsuleId;
        }
        private String getId(){
            return id;
        }
        private String getState(){
            return this.state;
        }
    }
}
