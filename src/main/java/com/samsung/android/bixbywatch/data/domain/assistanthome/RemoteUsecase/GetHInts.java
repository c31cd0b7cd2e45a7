/*
 * Asks the remote repository to load hints for one capsule: executeUseCase reads the capsule id
 * from RequestValues and passes it to loadHint, returning nothing itself.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetHInts extends UseCase<GetHInts.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GetHInts(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException rather than when hints are
        // requested.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadHint(requestValues.getCapsuleId());

    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;

        public RequestValues(String capsuleId) {
            // The id is not checked, so a null id goes to loadHint unchanged.
            this.capsuleId = capsuleId;
        }

        public String getCapsuleId() {
            return capsuleId;
        }
    }
}
