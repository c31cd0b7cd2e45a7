/*
 * Forwards three strings (a capsule id, an id and a state) to the repository's updatePreference
 * call. The state is a String rather than a boolean or enum, so any text, empty included, passes
 * through unchecked.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class UpdatePreference extends UseCase<UpdatePreference.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public UpdatePreference(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException at construction.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // All three arguments are Strings, so a swapped order would still compile; keep capsule
        // id, id, state in step with the repository method.
        repository.updatePreference(requestValues.getCapsuleId(), requestValues.getId(), requestValues.getState());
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
        public String getCapsuleId(){
            return this.capsuleId;
        }
        public String getId(){
            return id;
        }
        public String getState(){
            return this.state;
        }
    }
}
