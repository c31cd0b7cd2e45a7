/*
 * Forwards a capsule id and an integer permission code to the repository's revokeServicePermission
 * call, taking the same inputs as GrantServicePermission.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class RevokeServicePermission extends UseCase<RevokeServicePermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public RevokeServicePermission(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException with "repository is null".
        this.repository = Objects.requireNonNull(repository,"repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Neither value is checked: a null or empty capsule id, or any int code including
        // negatives, goes to the repository as given.
        repository.revokeServicePermission(requestValues.getCapsuleId(), requestValues.getPermissionCode());
    }

    public static final class RequestValues implements UseCase.RequestValues{
        private String capsuleId;
        private int permissionCode;
        public RequestValues(String capsuleId, int permissionCode) {
            this.capsuleId = capsuleId;
            this.permissionCode = permissionCode;
        }
        /**
         * Package-private, like getPermissionCode, so only code in this package reads the values.
         */
        String getCapsuleId(){
            return this.capsuleId;
        }
        int getPermissionCode(){
            return this.permissionCode;
        }
    }
}
