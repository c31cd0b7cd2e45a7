/*
 * Forwards an integer permission code to the repository's revokeSystemPermission call; it is the
 * counterpart of GrantSystemPermission.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class RevokeSystemPermission extends UseCase<RevokeSystemPermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public RevokeSystemPermission(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException at construction.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // The code is passed unchanged; any int value, zero or negative included, is accepted
        // here.
        repository.revokeSystemPermission(requestValues.getPermissionCode());
    }

    public static final class RequestValues implements UseCase.RequestValues{
        private int permissionCode;
        public RequestValues( int permissionCode) {
            this.permissionCode = permissionCode;
        }
        int getPermissionCode(){
            return this.permissionCode;
        }
    }
}
