/*
 * Forwards a single integer permission code, with no capsule id, to the repository's
 * grantSystemPermission call, taking the same request shape as RevokeSystemPermission.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GrantSystemPermission extends UseCase<GrantSystemPermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GrantSystemPermission(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException here rather than when the use case runs.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(RequestValues requestValues) {
        repository.grantSystemPermission(requestValues.getPermissionCode());
    }

    /**
     * Holds only a primitive int, so no null can reach the repository, unlike the string-based
     * requests.
     */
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
