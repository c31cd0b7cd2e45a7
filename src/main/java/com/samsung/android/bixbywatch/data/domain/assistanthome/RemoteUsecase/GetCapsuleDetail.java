/*
 * Asks the remote repository to load the detail of one capsule: executeUseCase reads the capsule
 * id from RequestValues and passes it to loadCapsuleDetail, returning nothing itself.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetCapsuleDetail extends UseCase<GetCapsuleDetail.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GetCapsuleDetail(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException, not when the use case runs.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadCapsuleDetail(requestValues.getCapsuleId());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;

        public RequestValues(String capsuleId) {
            // The id is not checked, so a null id is passed to loadCapsuleDetail unchanged.
            this.capsuleId = capsuleId;
        }

        public String getCapsuleId() {
            return capsuleId;
        }
    }
}
