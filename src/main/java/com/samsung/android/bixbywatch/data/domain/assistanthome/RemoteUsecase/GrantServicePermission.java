/*
 * Forwards a capsule id and an integer permission code to the remote repository's
 * grantServicePermission call. The caller wraps both in a RequestValues, and executeUseCase, an
 * override of UseCase, hands them over without returning anything itself.
 */
package com.samsung.android.bixbywatch.data.domain.assistanthome.RemoteUsecase;

import com.samsung.android.bixbywatch.data.domain.assistanthome.AssistantHomeRemoteContract;
import com.samsung.android.bixbywatch.data.repository.UseCase;

import java.util.Objects;

public class GrantServicePermission extends UseCase<GrantServicePermission.RequestValues> {
    private final AssistantHomeRemoteContract repository;

    public GrantServicePermission(AssistantHomeRemoteContract repository) {
        // A null repository throws NullPointerException with "repository is null" at construction
        // time.
        this.repository = Objects.requireNonNull(repository, "repository is null");
    }
    @Override
    protected void executeUseCase(GrantServicePermission.RequestValues requestValues) {
        // The capsule id and code are passed through unchanged.
        repository.grantServicePermission(requestValues.getCapsuleId(), requestValues.getPermissionCode());
    }

    /**
     * Fields are set only in the constructor and never changed in this class; the getters are
     * package-private, so only code in this package can read the values back.
     */
    public static final class RequestValues implements UseCase.RequestValues{
        private String capsuleId;
        private int permissionCode;
        public RequestValues(String capsuleId, int permissionCode) {
            this.capsuleId = capsuleId;
            this.permissionCode = permissionCode;
        }
        String getCapsuleId(){
            return this.capsuleId;
        }
        int getPermissionCode(){
            return this.permissionCode;
        }
    }
}
