/*
 * Asks the remote repository to load service permission details for one capsule: executeUseCase
 * reads the capsule id from RequestValues and passes it to loadServicePermissionsDetails,
 * returning nothing itself.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GetServicePermissionDetails extends UseCase<GetServicePermissionDetails.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GetServicePermissionDetails(AssistantHomeRemoteContract repository) {
        // A null repository fails here with a NullPointerException rather than during execution.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.loadServicePermissionsDetails(requestValues.getCapsuleId());
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private String capsuleId;

        public RequestValues(String capsuleId) {
            // The id is not checked, so a null id reaches loadServicePermissionsDetails unchanged.
            this.capsuleId = capsuleId;
        }

        public String getCapsuleId() {
            return capsuleId;
        }
    }
}
