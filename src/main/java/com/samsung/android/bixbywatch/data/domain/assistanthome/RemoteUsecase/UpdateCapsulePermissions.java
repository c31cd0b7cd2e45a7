/*
 * Sends a whole RequestCapsulePermission object to the repository's
 * updateCapsulePermissionsToServer call. The other grant and revoke use cases pass single ids and
 * codes instead.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;
import com.samsung.android.bixbywatch.rest.assist_home.pojo.RequestCapsulePermission;

import java.util.Objects;

public class UpdateCapsulePermissions extends UseCase<UpdateCapsulePermissions.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public UpdateCapsulePermissions(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException with "repository is null".
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
      // Passes the same reference the caller supplied, without copying or validating it; a null
      // capsulePermission is passed on as well.
      repository.updateCapsulePermissionsToServer(requestValues.getCapsulePermission());
    }

    public static final class RequestValues implements UseCase.RequestValues{
        private RequestCapsulePermission capsulePermission;

        public RequestValues(RequestCapsulePermission capsulePermission) {
            this.capsulePermission = capsulePermission;
        }

        public RequestCapsulePermission getCapsulePermission() {
            return capsulePermission;
        }

    }
}
