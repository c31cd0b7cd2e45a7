/*
 * Deletes user data for one capsule through the remote assistant-home repository: the caller
 * builds RequestValues with a capsule id, and executeUseCase hands that id straight to
 * deleteUserData without returning anything.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class DeleteUserData extends UseCase<DeleteUserData.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public DeleteUserData(AssistantHomeRemoteContract repository) {
        // Fails fast with a NullPointerException at construction, so executeUseCase never has to
        // check the repository itself.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.deleteUserData(requestValues.getCapsuleId());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;

        public RequestValues(String capsuleId) {
            this.capsuleId = capsuleId;
        }

        /**
         * Private, yet the enclosing use case can still call it because RequestValues is nested
         * inside it.
         */
        private String getCapsuleId() {
            return capsuleId;
        }
    }
}
