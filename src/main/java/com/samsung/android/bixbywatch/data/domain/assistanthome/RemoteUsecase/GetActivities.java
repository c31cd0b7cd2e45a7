/*
 * Asks the remote repository to load activities, optionally for one capsule: executeUseCase takes
 * the id from RequestValues and passes it to loadActivities, returning nothing itself.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetActivities extends UseCase<GetActivities.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GetActivities(AssistantHomeRemoteContract repository) {
        // A null repository is rejected here with a NullPointerException instead of at execution
        // time.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadActivities(requestValues.getCapsuleId());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;

        public RequestValues() {
            // Leaves capsuleId null; that null goes to loadActivities unchanged, so how an
            // unscoped request behaves is decided by the repository.
            this.capsuleId = null;
        }

        public RequestValues(String capsuleId) {
            this.capsuleId = capsuleId;
        }

        /**
         * Package-private, so only code in this package, such as the enclosing use case, reads it.
         */
        String getCapsuleId() {
            return capsuleId;
        }
    }
}
